/*
 * JPA static metamodel of Resource. It extends the UUID entity metamodel, so queries reach uuid
 * through Resource_. The provider fills the volatile attribute fields at startup, and the string
 * constants serve string-based paths.
 */
package nc.core.baseDb.entity;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import nc.core.util.enums.ResourceStatusEnum;

@StaticMetamodel(Resource.class)
public abstract class Resource_ extends UUIDEntity_{
	
	// Attributes
	public static volatile SingularAttribute<Resource, UUID> ownerUuid;
	public static volatile SingularAttribute<Resource, Timestamp> createdDate;
	public static volatile SingularAttribute<Resource, Timestamp> lastModifiedDate;
	public static volatile ListAttribute<Resource, Permission> permissionList;
	public static volatile SingularAttribute<Resource, ResourceStatusEnum> resourceStatusEnum;
	
	
	// Attribute names
	public static final String OWNER_UUID = "ownerUuid";
	/**
	 * Each constant must equal the field name of its attribute, since string paths resolve by that
	 * name.
	 */
	public static final String CREATED_DATE = "createdDate";
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
	public static final String PERMISSION_LIST = "permissionList";
	public static final String RESOURCE_STATUS_ENUM = "resourceStatusEnum";
}
