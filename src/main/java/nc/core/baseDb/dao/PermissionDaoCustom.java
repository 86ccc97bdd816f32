/*
 * Declares custom permission queries: a paged listing driven by a filter, a lookup of permissions
 * valid at a given time for any of several resources and owners, and a lookup that matches every
 * field exactly.
 */
package nc.core.baseDb.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import nc.core.baseDb.entity.Permission;
import nc.core.baseDb.entity.Resource;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import nc.core.util.domain.permission.PermissionFilter;

import org.springframework.data.domain.Page;

public interface PermissionDaoCustom {
    Page<Permission> list(PermissionFilter filter);

    /**
     * In the implementation, a permission matches if it is on one of the resources or on a
     * resource type for any class in their hierarchies.
     */
    List<Permission> findAllBy(List<? extends Resource> resourceList,
                               List<UUID> ownerUuidList,
                               AccessRightEnum accessRightEnum,
                               PermissionStatusEnum permissionStatusEnum,
                               Timestamp now);

    /**
     * A null date matches only rows whose date is also null.
     */
    List<Permission> findExactBy(UUID ownerUuid, AccessRightEnum accessRight, Timestamp dateFrom, Timestamp dateTo,
                                 UUID resourceUuid, PermissionStatusEnum permissionStatusEnum);
}
