/*
 * Static metamodel of UUIDEntity, exposing the uuid key to criteria queries on each UUID-keyed
 * entity.
 */
package nc.core.baseDb.entity;

import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UUIDEntity.class)
public abstract class UUIDEntity_ {

	// Attributes
	public static volatile SingularAttribute<UUIDEntity, UUID> uuid;


	// Attribute names
	public static final String UUID = "uuid";
}
