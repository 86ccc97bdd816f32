/*
 * Maps Resource entities to ResourceDetails and back using only the UUID, and turns Spring Data
 * pages into PagedListWithDetails through a caller-supplied mapper. It also finds details by UUID
 * and guards resource status changes, where hasStatusChanged decides whether a status differs and
 * validateStatusTransition rejects transitions the saved entity disallows.
 */
package nc.core.baseDb.utils.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import nc.core.baseDb.entity.Resource;
import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.util.domain.resource.ResourceDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.utils.resource.ResourceDetailsUtils;

import org.springframework.data.domain.Page;

public class ResourceUtils extends ResourceDetailsUtils {

    /**
     * Null in gives null out; the five remaining fields are always null.
     */
    public static ResourceDetails toDetails(Resource resource) {
        if (resource == null) {
            return null;
        }
        return new ResourceDetails(
                resource.getUuid(), null, null, null, null, null);
    }

    /**
     * Builds a UUID-only placeholder Resource; every other field is null.
     */
    public static Resource getResource(UUID uuid) {
        return new Resource(uuid, null, null, null);
    }

    /**
     * Returns the first element whose UUID equals the argument, or null when none matches or the
     * list is empty. The list must be non-null, and each element's UUID must be non-null, since
     * equals is called on it.
     */
    public static <T extends ResourceDetails> T  findResourceDetailsByUuid(List<T> resourceDetailsList, UUID uuid) {
        if(!resourceDetailsList.isEmpty()) {
            return resourceDetailsList.stream()
                    .filter(resourceDetails -> resourceDetails.getUuid().equals(uuid))
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    /**
     * A null page yields an empty list with page size 0 and total 0. Otherwise elements are mapped
     * in page order, and the size is Page.getSize(), the requested page size, not the number of
     * elements returned.
     */
    public static <TDetails, TEntity> PagedListWithDetails<TDetails> newDetailsList(
            Page<TEntity> entityPage, Function<TEntity, TDetails> newDetailsFunction) {
        List<TDetails> list = new ArrayList<>();
        if (entityPage != null) {
            for (TEntity entity : entityPage) {
                list.add(newDetailsFunction.apply(entity));
            }
        }
        return new PagedListWithDetails<>(entityPage == null ? 0 : entityPage.getSize(),
                entityPage == null ? 0L : entityPage.getTotalElements(), list);
    }

    public static boolean hasStatusChanged(ResourceDetails details, Resource savedEntity) {
        // A null saved entity always counts as changed; statuses are compared by enum identity.
        return savedEntity == null || details.getResourceStatusEnum() != savedEntity.getResourceStatusEnum();
    }

    public static void validateStatusTransition(Resource savedEntity, ResourceDetails newDetails, String entityName) {
        // savedEntity must be non-null. Failure raises PERM_NotGranted with a message like "Entity
        // '<uuid>' status 'A'. Cannot change to 'B'".
        if (!savedEntity.isStateTransitionAllowed(newDetails.getResourceStatusEnum())) {
            throw new GeneralException(MessageCodes.PERM_NotGranted,
                    String.format("%s '%s' status '%s'. Cannot change to '%s'",
                            entityName,
                            savedEntity.getUuid(),
                            savedEntity.getResourceStatusEnum(),
                            newDetails.getResourceStatusEnum()));
        }
    }
}
