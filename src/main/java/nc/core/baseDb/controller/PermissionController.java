/*
 * Exposes saving of one or many permissions, deletion by filter and paged listing as a REST
 * controller. Each call is forwarded unchanged to the database-layer permission service, and its
 * result is returned.
 */
package nc.core.baseDb.controller;

import java.util.List;

import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.domain.permission.PermissionFilter;
import nc.core.util.interfaces.services.base.PermissionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PermissionController implements PermissionService {
    /**
     * Qualified with its full package because the interface this class implements has the same
     * simple name, PermissionService.
     */
    @Autowired
    private nc.core.baseDb.services.PermissionService permissionService;

    @Override
    public PermissionDetails save(PermissionDetails permissionDetails) {
        return permissionService.save(permissionDetails);
    }

    @Override
    public List<PermissionDetails> saveList(List<PermissionDetails> list) {
        // The bulk call goes to the list overload of save on the delegate.
        return permissionService.save(list);
    }

    @Override
    public void delete(PermissionFilter filter) {
        permissionService.delete(filter);

    }

    @Override
    public PagedListWithDetails<PermissionDetails> list(PermissionFilter permissionFilter) {
        return permissionService.list(permissionFilter);
    }
}
