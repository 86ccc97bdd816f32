package nc.core.user.util.utils.domain.role;

import feign.FeignException;
import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

public class RoleDetailsUtils {

    /**
     * Asks the role service for the role of this name, failing with GEN_ResourceNotFound when it
     * has none.
     */
    public static RoleDetails getRole(RoleFeignService roleService, String name) {
        try {
            return roleService.getRole(name);
        } catch (FeignException.NotFound e) {
            throw new GeneralException(MessageCodes.GEN_ResourceNotFound, String.format("Role '%s' not found", name));
        }
    }
}
