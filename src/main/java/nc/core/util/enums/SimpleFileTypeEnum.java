/*
 * Kinds a SimpleFile can be tagged with, stored by constant name.
 */
package nc.core.util.enums;

public enum SimpleFileTypeEnum {
}
