/*
 * Lifecycle status of a Resource; Resource allows no change out of DELETED.
 */
package nc.core.util.enums;

public enum ResourceStatusEnum {
    ACTIVE, INACTIVE, DELETED
}
