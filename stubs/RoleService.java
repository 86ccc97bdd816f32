// Stand-in for the user service's role endpoint, which is another service of the back end; not part of the product.
// Run: java stubs/RoleService.java [port]   (port 8081 unless given; roles from stubs/roles.properties, NAME=uuid)

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

public class RoleService {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        Path rolesFile = Path.of(System.getProperty("roles", "stubs/roles.properties"));
        Properties roles = new Properties();
        try (Reader reader = new FileReader(rolesFile.toFile(), StandardCharsets.UTF_8)) {
            roles.load(reader);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // GET /role/{name}: the role of that name, or 404
        server.createContext("/role/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/role/".length());
            String uuid = roles.getProperty(name);
            byte[] body = uuid == null
                    ? ("{\"error\": \"no role " + name + "\"}").getBytes(StandardCharsets.UTF_8)
                    : ("{\"uuid\": \"" + uuid + "\", \"name\": \"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(uuid == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Role stand-in on http://localhost:" + port + " with roles " + roles.stringPropertyNames());
    }
}
