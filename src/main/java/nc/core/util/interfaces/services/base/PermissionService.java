/*
 * Declares the permission endpoints, each a POST with a JSON body, shared by the server side and
 * its clients.
 */
package nc.core.util.interfaces.services.base;

import java.util.List;

import nc.core.systemutil.base.page.PagedListWithDetails;
import nc.core.util.domain.permission.PermissionDetails;
import nc.core.util.domain.permission.PermissionFilter;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The REST contract of the permission store, shared by the service and its callers.
 */
public interface PermissionService {

    /**
     * The tests expect a repeated save without an id to return the same id, an id with no row to
     * fail, and roleName to set the owner.
     */
    @PostMapping("/permission/save")
    PermissionDetails save(@RequestBody PermissionDetails permissionDetails);

    /**
     * The tests expect an empty list to fail with GEN_RequiredParameterEmpty.
     */
    @PostMapping("/permission/saveList")
    List<PermissionDetails> saveList(@RequestBody List<PermissionDetails> list);

    /**
     * Removes the permissions the filter matches.
     */
    @PostMapping("/permission/delete")
    void delete(@RequestBody PermissionFilter filter);

    /**
     * totalElements counts all matches, not only those on the returned page.
     */
    @PostMapping("/permission/list")
    PagedListWithDetails<PermissionDetails> list(@RequestBody PermissionFilter permissionFilter);
}
