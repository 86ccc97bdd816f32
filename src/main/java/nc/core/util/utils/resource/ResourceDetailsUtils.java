/*
 * A utility class for resource details that declares no members.
 */
package nc.core.util.utils.resource;

public class ResourceDetailsUtils {
}
