/*
 * Spring Data repository of Permission rows, keyed by Integer id, that also takes the
 * PermissionDaoCustom queries.
 */
package nc.core.baseDb.dao;

import nc.core.baseDb.entity.Permission;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PermissionDao extends JpaRepository<Permission, Integer>, PermissionDaoCustom {
}
