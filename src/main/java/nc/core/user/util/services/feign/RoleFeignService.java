package nc.core.user.util.services.feign;

import nc.core.user.util.domain.role.RoleDetails;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * The client of the user service's roles, at the address in the setting role.service.url.
 */
@FeignClient(name = "role", url = "${role.service.url}")
public interface RoleFeignService {

    /**
     * The name goes into the path. An unknown role is a 404, raised as FeignException.NotFound.
     */
    @GetMapping("/role/{name}")
    RoleDetails getRole(@PathVariable("name") String name);
}
