package nc.core.base.utils;

import nc.core.util.domain.permission.PermissionFilter;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class PageRequestUtils {

    /**
     * Pages are 1-based. A filter without page or pageSize gives an unpaged request for every
     * match; a paged one is sorted by sortBy when the filter names it.
     */
    public static Pageable newPageRequest(PermissionFilter filter) {
        if (filter.getPage() == null || filter.getPageSize() == null) {
            return Pageable.unpaged();
        }
        Sort sort = filter.getSortBy() == null ? Sort.unsorted()
                : Sort.by(Sort.Direction.fromOptionalString(filter.getSortDirection()).orElse(Sort.Direction.ASC), filter.getSortBy());
        // Subtracting one turns the 1-based page into Spring's 0-based index. For example, page 2
        // with pageSize 2 skips the first two rows. A page below 1 makes PageRequest.of throw.
        return PageRequest.of(filter.getPage() - 1, filter.getPageSize(), sort);
    }
}
