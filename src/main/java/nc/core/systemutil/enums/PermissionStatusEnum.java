/*
 * Status of a permission; the tests expect only ACTIVE ones to grant.
 */
package nc.core.systemutil.enums;

public enum PermissionStatusEnum {
    ACTIVE, INACTIVE
}
