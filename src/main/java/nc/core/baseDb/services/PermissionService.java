package nc.core.baseDb.services;

import java.util.List;
import java.util.UUID;

import nc.core.baseDb.entity.Resource;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.domain.permission.PermissionFilter;

import org.springframework.transaction.annotation.Transactional;

/**
 * Each check has four forms: a single UUID or resource, or a list, against one owner or a list of
 * owners.
 */
public interface PermissionService {

    /**
     * The throwIfNo methods fail when no permission is found; the has methods return false in that
     * case.
     */
    void throwIfNoResourcePermission(UUID resourceUuid,
                                     UUID ownerUuid,
                                     AccessRightEnum accessRightEnum);

    void throwIfNoResourcePermission(UUID resourceUuid,
                                     List<UUID> ownerUuidList,
                                     AccessRightEnum accessRightEnum);

    /**
     * The ToAny forms succeed when at least one of the resources carries the permission, not all
     * of them.
     */
    void throwIfNoPermissionToAnyResourceUuid(List<UUID> resourceUuidList,
                                              UUID ownerUuid,
                                              AccessRightEnum accessRightEnum);

    void throwIfNoPermissionToAnyResourceUuid(List<UUID> resourceUuidList,
                                              List<UUID> ownerUuidList,
                                              AccessRightEnum accessRightEnum);

    void throwIfNoResourcePermission(Resource resource,
                                     UUID ownerUuid,
                                     AccessRightEnum accessRightEnum);

    void throwIfNoResourcePermission(Resource resource,
                                     List<UUID> ownerUuidList,
                                     AccessRightEnum accessRightEnum);

    void throwIfNoPermissionToAnyResource(List<? extends Resource> resourceList,
                                          UUID ownerUuid,
                                          AccessRightEnum accessRightEnum);

    void throwIfNoPermissionToAnyResource(List<? extends Resource> resourceList,
                                          List<UUID> ownerUuidList,
                                          AccessRightEnum accessRightEnum);

    /**
     * Owner lists allow a check to succeed through any of several UUIDs.
     */
    boolean hasResourcePermission(UUID resourceUuid, UUID ownerUuid, AccessRightEnum accessRightEnum);

    boolean hasResourcePermission(UUID resourceUuid, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum);

    boolean hasResourcePermissionToAnyResourceUuid(List<UUID> resourceUuidList,
                                                   UUID ownerUuid,
                                                   AccessRightEnum accessRightEnum);

    boolean hasResourcePermissionToAnyResourceUuid(List<UUID> resourceUuidList,
                                                   List<UUID> ownerUuidList,
                                                   AccessRightEnum accessRightEnum);

    boolean hasResourcePermission(Resource resource, UUID ownerUuid, AccessRightEnum accessRightEnum);

    /**
     * Resource overloads give the entity, so grants on its resource types can count as well as
     * grants on the resource itself.
     */
    boolean hasResourcePermission(Resource resource, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum);

    boolean hasResourcePermissionToAnyResource(List<? extends Resource> resourceList,
                                               UUID ownerUuid,
                                               AccessRightEnum accessRightEnum);

    boolean hasResourcePermissionToAnyResource(List<? extends Resource> resourceList,
                                               List<UUID> ownerUuidList,
                                               AccessRightEnum accessRightEnum);

    /**
     * Get the highest access right on a resource when multiple owner UUIDs are given.
     *
     * @param resourceUuid     the resource UUID
     * @param ownerUuidList    the list of users to check
     * @param accessRightEnum  the minimal access right
     * @return the highest access right available
     */
    @Transactional(readOnly = true)
    AccessRightEnum getHighestAccessRightToResource(UUID resourceUuid,
                                                    List<UUID> ownerUuidList,
                                                    AccessRightEnum accessRightEnum);

    /**
     * Save a permission
     *
     * @param permissionDetails the permission to save
     * @return the saved permission
     */
    PermissionDetails save(PermissionDetails permissionDetails);

    /**
     * Save a list of permissions
     *
     * @param permissionDetailsList       the permissions to save
     * @return the list of saved permissions
     */
    List<PermissionDetails> save(List<PermissionDetails> permissionDetailsList);

    /**
     * Delete the permissions using the filter
     *
     * @param filter the filter to list
     */
    void delete(PermissionFilter filter);

    /**
     * List the Permission and return them along with details
     *
     * @param filter the filter to apply
     * @return the list of permissions that match the filter
     */
    PagedListWithDetails<PermissionDetails> list(PermissionFilter filter);

}
