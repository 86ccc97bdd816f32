/*
 * Spring Data repository giving CRUD over Resource rows, keyed by UUID.
 */
package nc.core.baseDb.dao;

import java.util.UUID;

import nc.core.baseDb.entity.Resource;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceDao extends JpaRepository<Resource, UUID> {
}
