package nc.core.baseDb.utils.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import nc.core.baseDb.entity.Resource;

public class ListUtils {

    /**
     * Merges list of entities with list of entities IDs. Entities that have ID in 2nd list but missing as an
     * entity will be added to 1st list by provided getter method. First list will only contain entities with IDs
     * in 2nd list.
     *
     * Entities of first list will be modified.
     *
     * @param entityList entities to modify with IDs
     * @param uuidList Entities IDs list to be merged to entity list
     * @param getter method reference to get entity by uuid
     * @param <T> Entity class type
     */
    public static <T extends Resource> List<T> mergeList(List<T> entityList, List<UUID> uuidList, Function<UUID, T> getter) {
        // A null entity list with non-null IDs gets a fresh list, so callers must use the returned
        // list rather than assume the argument was filled; if both lists are null, null is
        // returned.
        List<T> list = (entityList == null && uuidList != null) ? new ArrayList<T>() : entityList;
        if (list != null && uuidList != null) {
            // Removal runs before additions so the add filter compares only against entities that
            // stay, and an entity with a null UUID fails here with a NullPointerException.
            list.removeIf(d -> uuidList.stream().noneMatch(dd -> d.getUuid().equals(dd)));
            // IDs repeated in uuidList are each fetched through getter, since the filter checks
            // the list before anything is added, e.g. [a, a] with an empty list adds two entities.
            list.addAll(uuidList.stream()
                    .filter(uuid -> list.stream().noneMatch(d -> d.getUuid().equals(uuid)))
                    .map(getter::apply)
                    .collect(Collectors.<T>toList()));
        }
        return list;
    }

    /**
     * Merges list of enums. Enums that are missing in 1st list but present in 2nd list will be added to 1st list.
     * First list will only contain enums that are present in 2nd list.
     *
     * Entities of first list will be modified.
     *
     * @param entityEnumList entity enums to modify
     * @param enumList Enums enums list to be merged to entity list
     * @param <T> Enum class type
     */
    public static <T extends Enum<T>> List<T> mergeList(List<T> entityEnumList, List<T> enumList) {
        // Same null handling as the UUID overload: the result may be a new list, and null in with
        // null enums gives null out.
        List<T> list = (entityEnumList == null && enumList != null) ? new ArrayList<>() : entityEnumList;
        if (list != null && enumList != null) {
            list.removeIf(d -> enumList.stream().noneMatch(d::equals));
            // Enum constants are singletons, so identity comparison here matches the equals used
            // in the removal step.
            list.addAll(enumList.stream().filter(dd -> list.stream().noneMatch(d -> d == dd)).collect(Collectors.toList()));
        }
        return list;
    }

    /**
     * Merges list of entities with list of entities details. Entities that have ID in details list but missing as an
     * entity will be added to resulting list. Resulting list will only contain entities with IDs that are present on
     * entities details list.
     *
     * Entities of first list will be modified.
     *
     * @param entityList entities to modify
     * @param detailsList Entity details list to be merged to entity list
     * @param <TEntity> Entity class type
     */
    public static <TEntity extends Resource> List<TEntity> merge(List<TEntity> entityList, List<TEntity> detailsList) {
        // The added elements are the detail objects themselves, not copies, so the result can hold
        // instances shared with detailsList.
        List<TEntity> list = (entityList == null && detailsList != null) ? new ArrayList<TEntity>() : entityList;
        if (list != null && detailsList != null) {
            // Entities are matched by UUID only; kept entities are not updated from their matching
            // details.
            list.removeIf(d -> detailsList.stream().noneMatch(dd -> d.getUuid().equals(dd.getUuid())));
            list.addAll(detailsList.stream()
                    .filter(details -> list.stream().noneMatch(d -> d.getUuid().equals(details.getUuid())))
                    .collect(Collectors.<TEntity>toList()));
        }
        return list;
    }
}
