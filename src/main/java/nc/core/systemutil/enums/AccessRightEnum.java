package nc.core.systemutil.enums;

/**
 * Declared from the lowest right to the highest; PermissionUtils.getHighestAccessRight ranks by
 * this order.
 */
public enum AccessRightEnum {
    /**
     * A new right's position decides what it outranks, so insert it in rank order.
     */
    NO_RIGHT, VIEW, UPLOAD, EDIT
}
