/*
 * A utility class for permission details that declares no members.
 */
package nc.core.util.utils.permission;

public class PermissionDetailsUtils {
}
