/*
 * Criteria and paging for listing or deleting permissions, sent as a JSON request body.
 */
package nc.core.util.domain.permission;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;

/**
 * Every criterion left null or empty does not narrow the list; page is 1-based.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PermissionFilter {
    /**
     * Turned into an offset together with pageSize: page 2 of size 2 starts at row 2.
     */
    private Integer page;
    private Integer pageSize;
    /**
     * A Permission field name; sortDirection ASC or DESC, and a missing or unknown direction means
     * ascending.
     */
    private String sortBy;
    private String sortDirection;
    private UUID ownerUuid;
    private List<UUID> ownerUuidList;
    private List<UUID> resourceUuidList;
    private PermissionStatusEnum permissionStatusEnum;
    private AccessRightEnum accessRightEnum;
    private List<Integer> idList;
}
