/*
 * Decides whether owners hold an active permission on resources, and also saves, lists and deletes
 * permission records. Every check overload narrows to one of two paths. UUID-based checks fetch
 * rows through getPermissionsOfOwnersByUuid, while entity-based checks go straight to
 * getPermissionsOfOwners. Both paths feed the rows into containsRequestedAccessRight, which yields
 * either a boolean or, through the private throwIfNoResourcePermission, a PERM_NotGranted
 * GeneralException. Saving turns role names into owner UUIDs through the role client, then merges
 * each item into an existing row or creates a new one; listing and deleting share listInternal.
 */
package nc.core.baseDb.services.impl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import nc.core.baseDb.annotations.TransactionalForThrowable;
import nc.core.baseDb.dao.PermissionDao;
import nc.core.baseDb.dao.ResourceDao;
import nc.core.baseDb.entity.Permission;
import nc.core.baseDb.entity.Resource;
import nc.core.baseDb.entity.UUIDEntity;
import nc.core.baseDb.services.PermissionService;
import nc.core.baseDb.utils.entity.PermissionUtils;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.domain.permission.PermissionFilter;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;
import static nc.core.baseDb.utils.entity.ResourceUtils.newDetailsList;
import static nc.core.baseDb.utils.entity.PermissionUtils.getHighestAccessRight;
import static nc.core.baseDb.utils.entity.PermissionUtils.mergePermission;
import static nc.core.baseDb.utils.entity.PermissionUtils.newPermissionDetailsList;
import static nc.core.systemutil.enums.PermissionStatusEnum.ACTIVE;
import static nc.core.systemutil.utils.DateUtils.nowTimeStamp;
import static nc.core.user.util.utils.domain.role.RoleDetailsUtils.getRole;
import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;

@Service
@TransactionalForThrowable
public class PermissionServiceImpl implements PermissionService {

    /**
     * The only collaborator that the one-argument constructor sets; the other two fields are
     * filled by field injection alone.
     */
    @Autowired
    private PermissionDao permissionDao;
    /**
     * Read only when a UUID-based check has more than one owner, to load the Resource entities
     * that findAllBy needs.
     */
    @Autowired
    private ResourceDao resourceDao;
    /**
     * Used only by save(List), to turn role names into owner UUIDs.
     */
    @Autowired
    private RoleFeignService roleService;

    //构造方法
    public PermissionServiceImpl(PermissionDao permissionDao) {
        // Only the permission DAO is assigned here, so resourceDao and roleService rely on field
        // injection.
        this.permissionDao = permissionDao;
    }
    /**
     * Leaves every collaborator to field injection.
     */
    protected PermissionServiceImpl() {

    }

    //region permission checks
    //check是否有resource的权限。如果没有，抛出异常（一个静默异常）
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoResourcePermission(UUID resourceUuid, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        // A single owner is wrapped in a one-element list, so this call later takes the
        // single-owner branch of getPermissionsOfOwnersByUuid.
        throwIfNoResourcePermission(resourceUuid, Arrays.asList(ownerUuid), accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoResourcePermission(UUID resourceUuid, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {

        // With one owner the lookup goes through the filter query in listInternal; with several it
        // goes through resourceDao and findAllBy.
        throwIfNoPermissionToAnyResourceUuid(Arrays.asList(resourceUuid), ownerUuidList, accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoPermissionToAnyResourceUuid(List<UUID> resourceUuidList, UUID ownerUuid, AccessRightEnum accessRightEnum) {

        throwIfNoPermissionToAnyResourceUuid(resourceUuidList, Arrays.asList(ownerUuid), accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoPermissionToAnyResourceUuid(List<UUID> resourceUuidList, List<UUID> ownerUuidList,
                                                     AccessRightEnum accessRightEnum) {

        // An empty owner list skips the single-owner branch and fails in getPermissionsOfOwners
        // with GEN_IncorrectParameterValue. If none of the UUIDs resolves to a Resource, that
        // method rejects the empty resource list first.
        List<Permission> permissionList = getPermissionsOfOwnersByUuid(resourceUuidList, ownerUuidList, accessRightEnum);
        //验证是否有某个resourceUuid的权限。如果没有，抛出异常（一个静默异常）
        throwIfNoResourcePermission(resourceUuidList, permissionList);
    }
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoResourcePermission(Resource resource, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        // Entity overloads skip the resource lookup and always query findAllBy with the current
        // time, whatever the number of owners.
        throwIfNoPermissionToAnyResource(Arrays.asList(resource), Arrays.asList(ownerUuid), accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoResourcePermission(Resource resource, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {
        throwIfNoPermissionToAnyResource(Arrays.asList(resource), ownerUuidList, accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoPermissionToAnyResource(List<? extends Resource> resourceList, UUID ownerUuid, AccessRightEnum accessRightEnum) {

        throwIfNoPermissionToAnyResource(resourceList, Arrays.asList(ownerUuid), accessRightEnum);
    }
    /**
     * An empty resourceList is rejected inside getPermissionsOfOwners with
     * GEN_IncorrectParameterValue, so GEN_ResourceNotFound is never reached on this path. The
     * UUIDs are passed on so that the error message can list them.
     */
    @Override
    @Transactional(readOnly = true)
    public void throwIfNoPermissionToAnyResource(List<? extends Resource> resourceList, List<UUID> ownerUuidList,
                                                 AccessRightEnum accessRightEnum) {
        //获取所有的权限条目（满足ownerUuidList & accessRightList & resourceList）
        List<Permission> permissionList = getPermissionsOfOwners(resourceList, ownerUuidList, accessRightEnum);
        //验证是否有某个resourceUuid的权限。如果没有，抛出异常（一个静默异常）
        throwIfNoResourcePermission(resourceList.stream().map(UUIDEntity::getUuid).collect(toList()), permissionList);
    }

    // same checks but they only return boolean result
    //步骤	操作
    // 1️⃣	根据 resourceUuidList、ownerUuidList、accessRightEnum 查询可能有权限的 permissionList
    // 2️⃣	如果 resourceUuidList 为空，抛出 GeneralException
    // 3️⃣	如果 permissionList 不为空 → 返回 true
    // 4️⃣	否则 → 返回 false（权限不足）

    //param:如果没有查到，则返回false
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermission(UUID resourceUuid, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        //无权限时返回false，不抛出异常
        return hasResourcePermission(resourceUuid, Arrays.asList(ownerUuid), accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermission(UUID resourceUuid, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {
        //无权限时返回false，不抛出异常
        return hasResourcePermissionToAnyResourceUuid(Arrays.asList(resourceUuid), ownerUuidList, accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermissionToAnyResourceUuid(List<UUID> resourceUuidList, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        //无权限时返回false，不抛出异常
        return hasResourcePermissionToAnyResourceUuid(resourceUuidList, Arrays.asList(ownerUuid), accessRightEnum);
    }
    /**
     * A grant on any one listed resource is enough: for resources A and B with a single row on A,
     * the result is true.
     */
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermissionToAnyResourceUuid(List<UUID> resourceUuidList, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {

        List<Permission> permissionList = getPermissionsOfOwnersByUuid(resourceUuidList, ownerUuidList, accessRightEnum);
        //无权限时返回false，不抛出异常
        return containsRequestedAccessRight(resourceUuidList, permissionList);
    }
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermission(Resource resource, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        //无权限时返回false，不抛出异常
        return hasResourcePermission(resource, Arrays.asList(ownerUuid), accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermission(Resource resource, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {
        //无权限时返回false，不抛出异常
        return hasResourcePermissionToAnyResource(Collections.singletonList(resource), ownerUuidList, accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermissionToAnyResource(List<? extends Resource> resourceList, UUID ownerUuid, AccessRightEnum accessRightEnum) {
        //无权限时返回false，不抛出异常
        return hasResourcePermissionToAnyResource(resourceList, Collections.singletonList(ownerUuid), accessRightEnum);
    }
    @Override
    @Transactional(readOnly = true)
    public boolean hasResourcePermissionToAnyResource(List<? extends Resource> resourceList, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {

        // The empty-list rule of getPermissionsOfOwners runs here, before the UUIDs are gathered
        // below.
        List<Permission> permissionList = getPermissionsOfOwners(resourceList, ownerUuidList, accessRightEnum);
        // Only the UUIDs are needed for the containment check, since the query above already used
        // the entities.
        List<UUID> uuidList = defaultIfNull(resourceList, new ArrayList<Resource>()).stream().map(Resource::getUuid).collect(toList());
        //无权限时返回false，不抛出异常
        return containsRequestedAccessRight(uuidList, permissionList);
    }

    @Override
    @Transactional(readOnly = true)
    public AccessRightEnum getHighestAccessRightToResource(UUID resourceUuid, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {

        // With several owners this goes through resourceDao, so a UUID with no Resource row ends
        // in GEN_IncorrectParameterValue rather than an empty result.
        List<Permission> permissionList = getPermissionsOfOwnersByUuid(Collections.singletonList(resourceUuid), ownerUuidList, accessRightEnum);
        // This goes through the single-owner path when ownerUuidList has one element.
        return getHighestAccessRight(permissionList);
    }
    //endregion

    //region crud

    //保存信息。底层调用方法——save(List)
    @Override
    public PermissionDetails save(PermissionDetails permissionDetails) {

        // The list form maps each input item to one entity before saving, so the first returned
        // entry belongs to this item.
        return save(Arrays.asList(permissionDetails)).get(0);
    }

    //保存信息。1.验证有效性、2.通过roleService获取role信息(owner)，3.保存
    @Override
    public List<PermissionDetails> save(List<PermissionDetails> list) {

        // Rejects a null list and a list whose items are all null; a list with at least one
        // non-null item passes.
        if (list == null || list.stream().filter(Objects::nonNull).count() == 0) {
            throw new GeneralException(MessageCodes.GEN_RequiredParameterEmpty, "Permission details empty");
        }
        //通过roleService获取role信息(owner)
        //获取roleName
        Set<String> roleNameList = list.stream().map(PermissionDetails::getRoleName).filter(Objects::nonNull).collect(toSet());
        //调用核心服务：roleService/getRole(roleName获取details)
        List<RoleDetails> roleDetailsList = roleNameList.stream().map(x -> getRole(roleService, x)).collect(toList());
        //按name建立roleDetails映射
        Map<String, RoleDetails> roleByNameMap = roleDetailsList.stream().collect(toMap(RoleDetails::getName, Function.identity()));
        // Only items with a non-blank role name get their ownerUuid replaced by the role's UUID;
        // the others keep the ownerUuid they came with. Each distinct name costs one getRole call,
        // because the names were gathered into a set. A name of only spaces is still looked up but
        // not applied.
        list.stream().filter(x -> StringUtils.isNotBlank(x.getRoleName())).forEach(x -> {
            RoleDetails roleDetails = roleByNameMap.get(x.getRoleName());
            x.setOwnerUuid(roleDetails.getUuid());
        });

        //保存
        List<Permission> permissionList = list.stream().map(details -> {
            Permission permission;
            // An id means update: the row must exist, since getPermission throws
            // PERM_PermissionNotFound otherwise, and the details are merged onto it.
            if (details.getId() != null) {
                permission = getPermission(details.getId());
                permission = mergePermission(permission, details, false);
            } else {
                //查找完全相同条件的已有记录，有则合并
                List<Permission> savedPermissionList = permissionDao.findExactBy(details.getOwnerUuid(), details.getAccessRightEnum(), details.getDateFrom(), details.getDateTo(), details.getResourceDetails().getUuid(), details.getPermissionStatusEnum());
                // A row that matches on owner, access right, date range, resource UUID and status
                // is reused, so saving the same grant twice updates one row instead of adding a
                // second. Only the first match is merged.
                if (savedPermissionList.size() > 0) {
                    permission = savedPermissionList.get(0);
                    //利用permissionDetails来设置permission的属性：PermissionUtils.mergePermission
                    permission = mergePermission(permission, details, false);
                } else {
                    permission = PermissionUtils.toEntity(details);
                }
            }
            return permission;
        }).collect(toList());
        // All rows, new and merged, are written in one saveAll call, and the returned entities are
        // what gets converted back to details.
        permissionList = permissionDao.saveAll(permissionList);

        return newPermissionDetailsList(permissionList);
    }

    //根据filter条件删除信息
    @Override
    public void delete(PermissionFilter filter) {
        //查找list
        List<Permission> list = listInternal(filter).getContent();
        // An empty match deletes nothing and raises no error. Only the content of the page that
        // listInternal returns is deleted, so a paged filter limits the deletion to that page.
        if (!CollectionUtils.isEmpty(list)) {
            permissionDao.deleteAll(list);
        }
    }
    //endregion

    //region utils

    //查找信息：listInternal + toDetails
    @Override
    @Transactional(readOnly = true)
    public PagedListWithDetails<PermissionDetails> list(PermissionFilter permissionFilter) {

        // listInternal may append the filter's ownerUuid to its owner list, so the caller's filter
        // object changes.
        Page<Permission> page = listInternal(permissionFilter);

        return newDetailsList(page, PermissionUtils::toDetails);
    }

    //1、分页查询权限记录
    private Page<Permission> listInternal(PermissionFilter filter) {

        // A set ownerUuid is appended to ownerUuidList, which is created when null, so the DAO
        // sees a single owner list. For example, ownerUuid O with list [P] becomes [P, O]. The
        // filter is changed in place, so reusing it appends O again.
        if (filter.getOwnerUuid() != null) {
            if (filter.getOwnerUuidList() == null) {
                filter.setOwnerUuidList(new ArrayList<>());
            }
            filter.getOwnerUuidList().add(filter.getOwnerUuid());
        }

        return permissionDao.list(filter);
    }

    private Permission getPermission(int id) {

        // An absent id becomes PERM_PermissionNotFound, with the id in the message.
        Permission permission = permissionDao.findById(id).orElse(null);
        if (permission != null) return permission;
        throw new GeneralException(MessageCodes.PERM_PermissionNotFound, String.format("Permission with id %d not found", id));
    }

    //判断：是否有对resourceUuidList的对应的权限
    //1、如果resourceUuidList为空，抛出GeneralException。
    //2、如果permissionList不为空，返回true，否则返回false
    private boolean containsRequestedAccessRight(List<UUID> resourceUuidList, List<Permission> permissionList) {
        // With a non-empty resource list, the result is true exactly when permissionList has at
        // least one row. Resources A and B with one row on A give true through the first operand.
        // With no rows the first operand is false; for A the inner noneMatch is then true, so the
        // outer noneMatch, and with it the whole result, is false.
        if (CollectionUtils.isEmpty(resourceUuidList)) {//如果为null、空列表，抛出GeneralException
            throw new GeneralException(MessageCodes.GEN_ResourceNotFound, "Resources not found");
        }
        return !CollectionUtils.isEmpty(permissionList)
                || resourceUuidList.stream().noneMatch(x -> permissionList.stream().noneMatch(y -> y.getResource().getUuid().equals(x)));
    }

    //1、正常情况先查resource，再用permissionDao.findAllBy(resourceList, ownerUuidList, accessRightEnum, PermissionStatusEnum.ACTIVE, now)
    //2、若用户Uuid只有一个，用permissionDao.list(permissionFilter)，再按accessRight筛选
    // 返回的权限集合。根据owner和resource
    private List<Permission> getPermissionsOfOwnersByUuid(List<UUID> resourceUuidList, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {

        // ownerUuidList must not be null, since its size is read here; an empty list goes to the
        // else branch.
        if (ownerUuidList.size() == 1) {

            // Here access rights are filtered in memory, keeping only rows whose right is in the
            // list that PermissionUtils gives for the requested one; the else branch leaves this
            // to findAllBy.
            List<AccessRightEnum> accessRightList = PermissionUtils.getAccessRightList(accessRightEnum);
            // No page is set, so every matching row is read before the access-right filter runs.
            PermissionFilter permissionFilter = new PermissionFilter(null, null, null, null, ownerUuidList.get(0), null, resourceUuidList, ACTIVE, null, null);

            // listInternal moves the single owner UUID into a new owner list on this fresh filter,
            // so no caller state is touched.
            List<Permission> list = listInternal(permissionFilter).getContent();
            return list.stream().filter(x-> accessRightList.contains(x.getAccessRightEnum())).collect(toList());
        } else {
            // UUIDs with no Resource row are dropped here; if none match, getPermissionsOfOwners
            // rejects the empty list.
            List<Resource> resourceList = resourceDao.findAllById(resourceUuidList);
            return getPermissionsOfOwners(resourceList, ownerUuidList, accessRightEnum);
        }
    }

    //核心方法
    //获取所有的权限条目（满足ownerUuidList & accessRightList & resourceList）
    //用户，resource，accessRight，status
    private List<Permission> getPermissionsOfOwners(List<? extends Resource> resourceList, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {
        // The current time is read once and handed to findAllBy together with ACTIVE status.
        Timestamp now = nowTimeStamp();
        if (resourceList.size() == 0) {
            throw new GeneralException(MessageCodes.GEN_IncorrectParameterValue, "Cannot check permission to empty list of resources");
        }
        if (ownerUuidList == null || ownerUuidList.size() == 0) {
            throw new GeneralException(MessageCodes.GEN_IncorrectParameterValue, "Cannot check permission if owners list is empty");
        }
        return permissionDao.findAllBy(resourceList, ownerUuidList, accessRightEnum, PermissionStatusEnum.ACTIVE, now);
    }

    //验证是否有某个resourceUuid的权限。如果没有，抛出异常（一个静默异常）
    private void throwIfNoResourcePermission(List<UUID> resourceUuidList, List<Permission> permissionList) {

        // An empty list fails with GEN_ResourceNotFound before any check is made.
        if (CollectionUtils.isEmpty(resourceUuidList)) {
            throw new GeneralException(MessageCodes.GEN_ResourceNotFound, "Resources not found");
        }
        if (!containsRequestedAccessRight(resourceUuidList, permissionList)) {
            // Every requested UUID is listed, comma-separated, giving for example "Permission to
            // resource uuid A, B is not granted!".
            String joined = resourceUuidList.stream().map(Object::toString).collect(Collectors.joining(", "));
            throw new GeneralException(MessageCodes.PERM_NotGranted, String.format("Permission to resource uuid %s is not granted!", joined));
        }
    }
    //endregion

}
