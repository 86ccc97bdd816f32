/*
 * Transfer form of a Resource: its key, owner, timestamps, status and the permissions granted on
 * it.
 */
package nc.core.util.domain.resource;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.enums.ResourceStatusEnum;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResourceDetails {
    /**
     * In the controller tests, the only field sent to point a permission at its resource.
     */
    private UUID uuid;
    private UUID ownerUuid;
    private Timestamp createdDate;
    private Timestamp lastModifiedDate;
    private List<PermissionDetails> permissionDetailsList;
    private ResourceStatusEnum resourceStatusEnum;
}
