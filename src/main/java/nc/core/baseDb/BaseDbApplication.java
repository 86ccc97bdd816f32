/*
 * Starts the Spring Boot application and registers RoleFeignService as its Feign client, so role
 * lookups can be injected as a bean.
 */
package nc.core.baseDb;

import nc.core.user.util.services.feign.RoleFeignService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients(clients = RoleFeignService.class)
public class BaseDbApplication {

    public static void main(String[] args) {
        SpringApplication.run(BaseDbApplication.class, args);
    }
}
