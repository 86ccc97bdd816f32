/*
 * Converts between Permission entities and PermissionDetails, and derives access-right lists and
 * the highest right from AccessRightEnum values. Both directions route the resource through
 * ResourceUtils, so only the resource UUID crosses over: toDetails gets UUID-only ResourceDetails,
 * while toEntity and mergePermission get a UUID-only Resource. newPermissionList builds a paged
 * result by sending each entity through newPermissionDetailsList and toDetails.
 */
package nc.core.baseDb.utils.entity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import nc.core.baseDb.entity.Permission;
import nc.core.baseDb.entity.Resource;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.utils.permission.PermissionDetailsUtils;

public class PermissionUtils extends PermissionDetailsUtils {

    /**
     * Only the id is set; owner, right, dates, resource and status are all null.
     */
    public static Permission newEntity(Integer id) {
        return new Permission(id, null, null, null, null, null, null);
    }

    public static Permission newEntity(Integer id, UUID owner, AccessRightEnum accessRightEnum,
                                       Timestamp dateFrom, Timestamp dateTo, Resource resource, PermissionStatusEnum permissionStatusEnum) {
        return new Permission(id, owner, accessRightEnum, dateFrom, dateTo, resource, permissionStatusEnum);
    }

    /**
     * Each permission is converted with toDetails in list order; a null list throws
     * NullPointerException at stream().
     */
    public static List<PermissionDetails> newPermissionDetailsList(List<Permission> permissionList) {
        return permissionList.stream()
                .map((x) -> PermissionUtils.toDetails(x))
                .collect(Collectors.toList());
    }

    /**
     * Overwrites every field except the id with the details' values, nulls included, so a details
     * object without a status clears the entity's status instead of keeping it. The resource
     * becomes a new UUID-only Resource, and getResourceDetails() must be non-null.
     */
    public static Permission mergePermission(Permission permission, PermissionDetails permissionDetails,
                                             boolean rewritePermissions) {
        permission.setAccessRightEnum(permissionDetails.getAccessRightEnum());
        permission.setDateFrom(permissionDetails.getDateFrom());
        permission.setDateTo(permissionDetails.getDateTo());
        permission.setOwner(permissionDetails.getOwnerUuid());
        permission.setPermissionStatusEnum(permissionDetails.getPermissionStatusEnum());
        permission.setResource(ResourceUtils.getResource(permissionDetails.getResourceDetails().getUuid()));
        return permission;
    }

    /**
     * The entity gets a null id. A missing status defaults to ACTIVE, unlike mergePermission,
     * which copies a null. getResourceDetails() must be non-null.
     */
    public static Permission toEntity(PermissionDetails permissionDetails) {
        PermissionStatusEnum statusEnum = permissionDetails.getPermissionStatusEnum();
        if (statusEnum == null) {
            statusEnum = PermissionStatusEnum.ACTIVE;
        }
        return new Permission(null, permissionDetails.getOwnerUuid(), permissionDetails.getAccessRightEnum(),
                permissionDetails.getDateFrom(), permissionDetails.getDateTo(), ResourceUtils.getResource(permissionDetails.getResourceDetails().getUuid()),
                statusEnum);
    }

    /**
     * The resource details hold only the UUID, or are null when the permission has no resource,
     * and the last constructor argument is always null.
     */
    public static PermissionDetails toDetails(Permission permission) {
        return new PermissionDetails(
                permission.getId(), permission.getOwner(), permission.getAccessRightEnum(), permission.getDateFrom(), permission.getDateTo(),
                ResourceUtils.toDetails(permission.getResource()), permission.getPermissionStatusEnum(), null);
    }


    /**
     * pageSize and totalElements are passed through unchanged; only the element list is converted.
     */
    public static PagedListWithDetails<PermissionDetails> newPermissionList(int pageSize, int totalElements, List<Permission> list) {
        List<PermissionDetails> permissionDetailsList = newPermissionDetailsList(list);
        return new PagedListWithDetails<>(pageSize, totalElements, permissionDetailsList);
    }

    /**
     * Each right maps to a fixed list: EDIT gives [EDIT], VIEW gives [EDIT, VIEW], UPLOAD gives
     * [EDIT, UPLOAD], NO_RIGHT gives all three. Null or any other value gives an empty ArrayList.
     * The Arrays.asList results are fixed-size, so callers can't add to them.
     */
    public static List<AccessRightEnum> getAccessRightList(AccessRightEnum accessRightEnum) {
        if (accessRightEnum == AccessRightEnum.EDIT) {
            return Arrays.asList(AccessRightEnum.EDIT);
        } else if (accessRightEnum == AccessRightEnum.VIEW) {
            return Arrays.asList(AccessRightEnum.EDIT, AccessRightEnum.VIEW);
        } else if (accessRightEnum == AccessRightEnum.UPLOAD) {
            return Arrays.asList(AccessRightEnum.EDIT, AccessRightEnum.UPLOAD);
        } else if (accessRightEnum == AccessRightEnum.NO_RIGHT) {
            return Arrays.asList(AccessRightEnum.EDIT, AccessRightEnum.VIEW, AccessRightEnum.UPLOAD);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The maximum uses Enum.compareTo, which orders by declaration position in AccessRightEnum, so
     * reordering the constants changes the result. An empty list yields NO_RIGHT.
     */
    public static AccessRightEnum getHighestAccessRight(List<Permission> permissionList) {
        return permissionList.stream()
                .map(x -> x.getAccessRightEnum())
                .max(Enum::compareTo)
                .orElse(AccessRightEnum.NO_RIGHT);
    }
}
