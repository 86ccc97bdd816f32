/*
 * A utility class for string value details that declares no members.
 */
package nc.core.util.utils.stringValue;

public class StringValueDetailsUtils {
}
