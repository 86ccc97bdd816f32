package nc.core.baseDb.dao.impl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import nc.core.base.utils.PageRequestUtils;
import nc.core.baseDb.dao.PermissionDaoCustom;
import nc.core.baseDb.entity.Permission;
import nc.core.baseDb.entity.Permission_;
import nc.core.baseDb.entity.Resource;
import nc.core.baseDb.entity.ResourceType;
import nc.core.baseDb.entity.ResourceType_;
import nc.core.baseDb.entity.Resource_;
import nc.core.baseDb.utils.CustomAbstractDao;
import nc.core.baseDb.utils.entity.PermissionUtils;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import nc.core.util.domain.permission.PermissionFilter;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

/**
 * The bean is named explicitly as "PermissionDao", which differs from the class name.
 */
@Repository(value = "PermissionDao")
public class PermissionDaoImpl extends CustomAbstractDao<Permission> implements PermissionDaoCustom {
    @PersistenceContext
    private EntityManager entityManager;


    /***
     * Find all Permission objects by a filter.
     * @param filter the PermissionFilter to be used
     * @return a Page of Permission objects that match this filter
     */
    @Override
    public Page<Permission> list(PermissionFilter filter) {
        // Each in() or equalValues() call receives a filter value that may be null or empty, so
        // any criterion left unset in the filter is expected not to narrow the query.
        CustomQuery<Permission> query = new CustomQuery<>(Permission.class);

        // A single resource UUID is matched by equality, otherwise by in()
        if (!CollectionUtils.isEmpty(filter.getResourceUuidList())
                && filter.getResourceUuidList().size() == 1) {
            // With one UUID this compares by equality instead of building a one-element IN list.
            query.equalValues(query.root.get(Permission_.resource).get(Resource_.uuid), filter.getResourceUuidList().iterator().next());
        } else {
            // This branch also runs for a null or empty list, so in() has to accept an empty
            // collection without matching nothing.
            query.in(query.root.get(Permission_.resource).get(Resource_.uuid), filter.getResourceUuidList());
        }
        query
                .in(Permission_.owner, filter.getOwnerUuidList())
                .equalValues(Permission_.accessRightEnum, filter.getAccessRightEnum())
                .equalValues(Permission_.permissionStatusEnum, filter.getPermissionStatusEnum())
                .in(Permission_.id, filter.getIdList());

        // Paging and sorting come from the filter through PageRequestUtils.
        return query.getPageResult(PageRequestUtils.newPageRequest(filter));
    }

    /***
     * Find all Permission objects granted on the given resources or on the resource types
     * of their classes, valid at the given time.
     * @param resourceList the resources to look for
     * @param ownerUuidList the permission owners to look for
     * @param accessRightEnum the requested access right
     * @param permissionStatusEnum the permission status
     * @param now the current time
     * @return the list of Permission found
     */
    @Override
    public List<Permission> findAllBy(List<? extends Resource> resourceList,
                                      List<UUID> ownerUuidList,
                                      AccessRightEnum accessRightEnum,
                                      PermissionStatusEnum permissionStatusEnum,
                                      Timestamp now) {
        // Query definitions
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        // Every predicate below is combined by getResults, and the query has no paging, so it
        // returns all matches.
        CriteriaQuery<Permission> permissionCriteriaQuery = builder.createQuery(Permission.class);
        Root<Permission> permissionRoot = permissionCriteriaQuery.from(Permission.class);

        // Subquery definitions
        Subquery<ResourceType> subQuery = permissionCriteriaQuery.subquery(ResourceType.class);
        // The subquery selects every ResourceType whose extending entity is the class of any given
        // resource or one of that class's superclasses. For a Document extending Resource, it
        // matches the types registered for both classes.
        Root<ResourceType> fromResourceType = subQuery.from(ResourceType.class);
        subQuery.select(fromResourceType);
        // An empty resourceList gives empty IN lists here and in criterion 6.
        subQuery.where(fromResourceType.get(ResourceType_.resourceExtendingEntity).in(
                resourceList.stream().flatMap(resource -> getParentClassList(resource).stream())
                        .distinct().collect(Collectors.toList())));

        // Query filters
        List<Predicate> criteriaList = new ArrayList<>();

        // Criteria 1: the permission owner must match any UUID in the List
        criteriaList.add(builder.isTrue(permissionRoot.get(Permission_.owner).in(ownerUuidList)));

        // Criteria 2: the permission status must exactly match
        criteriaList.add(builder.equal(permissionRoot.get(Permission_.permissionStatusEnum), permissionStatusEnum));

        // Criteria 3: the access right must be in the list derived from the requested access right
        criteriaList.add(builder.isTrue(permissionRoot.get(Permission_.accessRightEnum)
                .in(PermissionUtils.getAccessRightList(accessRightEnum))));

        // Criteria 4: the date from must be before or at now, or null
        criteriaList.add(builder.or(
                builder.lessThanOrEqualTo(permissionRoot.get(Permission_.dateFrom), now),
                builder.isNull(permissionRoot.get(Permission_.dateFrom))));

        // Criteria 5: the date to must be after or at now, or null
        criteriaList.add(builder.or(
                builder.greaterThanOrEqualTo(permissionRoot.get(Permission_.dateTo), now),
                builder.isNull(permissionRoot.get(Permission_.dateTo))));

        // Query matching for resources
        // Criteria #6 looking for permission based on the resource
        // Criteria #7 looking for permission based on the parent resource type
        criteriaList.add(builder.or(
                builder.isTrue(permissionRoot.get(Permission_.resource).in(resourceList)),
                builder.isTrue(permissionRoot.get(Permission_.resource).in(subQuery))));

        // Criteria 6 and 7 are joined by OR, so a grant on a type covers every resource of that
        // type.
        return getResults(permissionCriteriaQuery, permissionRoot, criteriaList, null);
    }

    /**
     * Find a permission where all the fields are exactly the same
     *
     * @param ownerUuid            The owner
     * @param accessRight          the access right
     * @param dateFrom             the permission date from
     * @param dateTo               the permission date to
     * @param resourceUuid         the resource UUID
     * @param permissionStatusEnum the permission status
     * @return the list of Permission found
     */
    @Override
    public List<Permission> findExactBy(UUID ownerUuid, AccessRightEnum accessRight, Timestamp dateFrom, Timestamp dateTo,
                                        UUID resourceUuid, PermissionStatusEnum permissionStatusEnum) {
        // Query definitions
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        // Unlike findAllBy, this finds only an identical permission, for example to spot a
        // duplicate before saving.
        CriteriaQuery<Permission> permissionCriteriaQuery = builder.createQuery(Permission.class);
        Root<Permission> root = permissionCriteriaQuery.from(Permission.class);

        // Query filters
        List<Predicate> criteriaList = new ArrayList<>();

        // Criteria 1: the permission owner
        criteriaList.add(builder.equal(root.get(Permission_.owner), ownerUuid));

        // Criteria 2: the access right must exactly match
        criteriaList.add(builder.equal(root.get(Permission_.accessRightEnum), accessRight));

        // Criteria 3: the date from
        if (dateFrom != null) {
            // A set date is compared by equality, not by range.
            criteriaList.add(builder.equal(root.get(Permission_.dateFrom), dateFrom));
        } else {
            // A null argument matches only a null column, because equal() with null would match no
            // rows.
            criteriaList.add(builder.isNull(root.get(Permission_.dateFrom)));
        }

        // Criteria 4: the date to
        if (dateTo != null) {
            criteriaList.add(builder.equal(root.get(Permission_.dateTo), dateTo));
        } else {
            criteriaList.add(builder.isNull(root.get(Permission_.dateTo)));
        }

        // Criteria 5: the status
        criteriaList.add(builder.equal(root.get(Permission_.permissionStatusEnum), permissionStatusEnum));

        // Criteria 6: the resource
        criteriaList.add(builder.equal(root.get(Permission_.resource.getName())
                .get(Resource_.uuid.getName()), resourceUuid));

        // No ordering is passed; several identical rows can come back.
        return getResults(permissionCriteriaQuery, root, criteriaList, null);
    }

    /**
     * Helper method to list the class of the resource and all the classes it derives from
     *
     * @param resource the resource whose parent list should be returned
     * @return the class of the resource followed by its superclasses, without Object
     */
    private List<Class<? extends Resource>> getParentClassList(Resource resource) {
        // The list starts with the resource's own class and then walks up the superclasses until
        // it reaches Object.
        List<Class<? extends Resource>> classList = new ArrayList<>();
        // On a proxy this is the runtime class, which may add an extra step to the list.
        Class<? extends Resource> clazz = resource.getClass();
        // The loop stops only at Object, so every class on the chain, Resource included, is added.
        while (!clazz.equals(Object.class)) {
            classList.add(clazz);
            // The cast is unchecked; above Resource the superclasses are not Resource types.
            clazz = (Class<? extends Resource>) clazz.getSuperclass();
        }
        return classList;
    }
}
