package nc.core.util.domain.permission;

import java.sql.Timestamp;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import nc.core.util.domain.resource.ResourceDetails;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PermissionDetails {
    /**
     * Null for a new permission. A set id updates that row, and an id with no row fails with
     * PERM_PermissionNotFound.
     */
    private Integer id;
    private UUID ownerUuid;
    private AccessRightEnum accessRightEnum;
    private Timestamp dateFrom;
    private Timestamp dateTo;
    /**
     * Only the uuid is needed when saving.
     */
    private ResourceDetails resourceDetails;
    private PermissionStatusEnum permissionStatusEnum;
    /**
     * When set, the owner is the role of this name, resolved through the role service on save.
     */
    private String roleName;
}
