/*
 * One page of results in a response: the page size, the total count over all pages, and the page's
 * items.
 */
package nc.core.systemutil.base.page;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PagedListWithDetails<T> {
    private int pageSize;
    private long totalElements;
    private List<T> list;
}
