/*
 * Drives the permission REST endpoints end to end through MockMvc against an in-memory H2
 * database, with the role client mocked. Requests are plain maps serialized by the shared
 * ObjectMapper, so their keys must match the fields of PermissionDetails and PermissionFilter. One
 * test covers save: insert, saving the same body again, update by id, an unknown id, and an owner
 * named by role. The other covers saveList, paged listing and delete by filter. Resources are
 * inserted directly through ResourceDao, and fresh random UUIDs keep rows from other tests out of
 * the counts.
 */
package nc.core.baseDb.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import nc.core.baseDb.dao.ResourceDao;
import nc.core.baseDb.entity.Resource;
import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * DB_CLOSE_DELAY=-1 keeps the named in-memory database open between connections while the JVM
 * runs, so each request sees what earlier ones stored, and any class using this URL shares it.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:baseDb;DB_CLOSE_DELAY=-1")
@AutoConfigureMockMvc
class PermissionControllerTest {
    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private ResourceDao resourceDao;
    /**
     * Replaces the Feign client with a Mockito mock, so no role service has to run; calls that are
     * not stubbed return null.
     */
    @MockBean
    private RoleFeignService roleFeignService;

    @Test
    void saveStoresMergesUpdatesAndResolvesRoles() throws Exception {
        UUID resource = newResource();
        UUID owner = UUID.randomUUID();
        // A VIEW grant to a fresh owner on a fresh resource, sent with no id.
        Map<String, Object> body = permission(owner, resource, "VIEW");

        // The first save must insert a row and return a generated integer id.
        JsonNode saved = call("save", body);
        assertThat(saved.get("id").isInt()).isTrue();
        // Saving the same body again, still with no id, must return the same id instead of adding
        // a second row.
        assertThat(call("save", body).get("id")).isEqualTo(saved.get("id"));

        Map<String, Object> update = permission(owner, resource, "EDIT");
        // With the id set, save updates that row; listing by resource then shows one row, now
        // EDIT.
        update.put("id", saved.get("id").asInt());
        call("save", update);
        JsonNode stored = list(Map.of("resourceUuidList", List.of(resource)));
        assertThat(stored.get("totalElements").asInt()).isEqualTo(1);
        assertThat(stored.get("list").get(0).get("accessRightEnum").asText()).isEqualTo("EDIT");

        // An id taken to match no stored row: save must fail with PERM_PermissionNotFound instead
        // of inserting.
        update.put("id", 999999);
        assertFails(MessageCodes.PERM_PermissionNotFound, "save", update);

        UUID roleUuid = UUID.randomUUID();
        // With the lookup stubbed, a body with roleName ADMIN and no ownerUuid must come back
        // owned by the role's UUID.
        when(roleFeignService.getRole("ADMIN")).thenReturn(new RoleDetails(roleUuid, "ADMIN"));
        Map<String, Object> byRole = permission(null, resource, "VIEW");
        byRole.put("roleName", "ADMIN");
        assertThat(call("save", byRole).get("ownerUuid").asText()).isEqualTo(roleUuid.toString());
    }

    @Test
    void saveListListAndDeleteByFilter() throws Exception {
        UUID resource = newResource();
        UUID other = newResource();
        UUID owner = UUID.randomUUID();
        // saveList returns one saved item per input, two here, both on the same resource.
        assertThat(call("saveList", List.of(permission(owner, resource, "VIEW"), permission(owner, resource, "EDIT"))))
                .hasSize(2);
        // A third grant for the same owner on another resource, so the owner filter and the
        // resource filter give different counts.
        call("save", permission(owner, other, "VIEW"));

        assertThat(total(Map.of("resourceUuidList", List.of(resource)))).isEqualTo(2);
        // ownerUuid alone matches all three rows across both resources.
        assertThat(total(Map.of("ownerUuid", owner))).isEqualTo(3);
        // Pages are 1-based: page 2 of size 2 over 3 rows sorted by id holds only the third row,
        // while totalElements still counts 3.
        JsonNode page = list(Map.of("ownerUuid", owner, "page", 2, "pageSize", 2, "sortBy", "id"));
        assertThat(page.get("totalElements").asInt()).isEqualTo(3);
        assertThat(page.get("list")).hasSize(1);

        // Only the two rows on resource are deleted; the one on other must stay.
        call("delete", Map.of("resourceUuidList", List.of(resource)));
        assertThat(total(Map.of("resourceUuidList", List.of(resource)))).isZero();
        assertThat(total(Map.of("resourceUuidList", List.of(other)))).isEqualTo(1);

        // An empty list must be rejected with GEN_RequiredParameterEmpty.
        assertFails(MessageCodes.GEN_RequiredParameterEmpty, "saveList", List.of());
    }

    private UUID newResource() {
        // Stored directly with a random UUID; owner, permission list and status stay null.
        return resourceDao.save(new Resource(UUID.randomUUID(), null, null, null)).getUuid();
    }

    /**
     * Builds a body shaped like PermissionDetails, whose resourceDetails carries only the uuid; it
     * is copied into a HashMap so callers can add id or roleName, which Map.of would refuse with
     * UnsupportedOperationException.
     */
    private static Map<String, Object> permission(UUID owner, UUID resource, String accessRight) {
        Map<String, Object> body = new HashMap<>(Map.of("accessRightEnum", accessRight,
                "permissionStatusEnum", "ACTIVE", "resourceDetails", Map.of("uuid", resource)));
        // Left out when null, so a role-owned permission sends no ownerUuid at all.
        if (owner != null) {
            body.put("ownerUuid", owner);
        }
        return body;
    }

    private JsonNode list(Map<String, Object> filter) throws Exception {
        return call("list", filter);
    }

    private int total(Map<String, Object> filter) throws Exception {
        return list(filter).get("totalElements").asInt();
    }

    /**
     * Posts the body as JSON to /permission/ plus the path, requires HTTP 200 and parses the reply
     * into a tree.
     */
    private JsonNode call(String path, Object body) throws Exception {
        String response = mockMvc.perform(post("/permission/" + path).contentType(MediaType.APPLICATION_JSON)
                        .content(objectMapper.writeValueAsString(body)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return objectMapper.readTree(response);
    }

    /**
     * MockMvc rethrows a handler's exception wrapped in a servlet exception, so the
     * GeneralException is read from the cause and its code compared.
     */
    private void assertFails(MessageCodes code, String path, Object body) {
        Exception exception = assertThrows(Exception.class, () -> call(path, body));
        assertThat(exception.getCause()).isInstanceOf(GeneralException.class);
        assertThat(((GeneralException) exception.getCause()).getCode()).isEqualTo(code);
    }
}
