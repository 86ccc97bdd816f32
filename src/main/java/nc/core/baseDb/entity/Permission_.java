/*
 * JPA static metamodel of Permission: typed attribute handles for criteria queries, plus their
 * names as string constants.
 */
package nc.core.baseDb.entity;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;

/**
 * The persistence provider fills these static fields when the persistence unit starts; they stay
 * null before that.
 */
@StaticMetamodel(Permission.class)
public abstract class Permission_ extends IdIdentityEntity_ {

	// Attributes
	public static volatile SingularAttribute<Permission, UUID> owner;
	public static volatile SingularAttribute<Permission, AccessRightEnum> accessRightEnum;
	public static volatile SingularAttribute<Permission, Timestamp> dateFrom;
	public static volatile SingularAttribute<Permission, Timestamp> dateTo;
	public static volatile SingularAttribute<Permission, Resource> resource;
	public static volatile SingularAttribute<Permission, PermissionStatusEnum> permissionStatusEnum;


	// Attribute names
	public static final String OWNER = "owner";
	/**
	 * Each string must match the name of the Permission field it stands for.
	 */
	public static final String ACCESS_RIGHT_ENUM = "accessRightEnum";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String RESOURCE = "resource";
	public static final String PERMISSION_STATUS_ENUM = "permissionStatusEnum";
}
