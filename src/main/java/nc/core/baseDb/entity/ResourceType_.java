/*
 * Static metamodel of ResourceType, adding its class attribute to the inherited Resource_ handles
 * for criteria queries.
 */
package nc.core.baseDb.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ResourceType.class)
public abstract class ResourceType_ extends Resource_ {

	// Attributes
	public static volatile SingularAttribute<ResourceType, Class<? extends Resource>> resourceExtendingEntity;


	// Attribute names
	public static final String RESOURCE_EXTENDING_ENTITY = "resourceExtendingEntity";
}
