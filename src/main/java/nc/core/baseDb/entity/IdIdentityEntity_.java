/*
 * JPA static metamodel for IdIdentityEntity, giving typed criteria access to its Integer id and
 * its name as a constant.
 */
package nc.core.baseDb.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(IdIdentityEntity.class)
public abstract class IdIdentityEntity_ {

	// Attributes
	public static volatile SingularAttribute<IdIdentityEntity, Integer> id;


	// Attribute names
	public static final String ID = "id";
}
