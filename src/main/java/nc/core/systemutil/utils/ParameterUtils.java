/*
 * Builds named message parameters, such as a GeneralException carries, from a flat argument list.
 */
package nc.core.systemutil.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterUtils {

    /**
     * Maps alternating keys and values, e.g. mapParameters("maxSize", "10") gives {maxSize=10}.
     */
    public static Map<String, String> mapParameters(String... keysAndValues) {
        Map<String, String> parameters = new LinkedHashMap<>();
        // The i + 1 < length test drops an unpaired last key, so mapParameters("a", "1", "b")
        // gives {a=1}; a repeated key keeps its last value but its first position.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return parameters;
    }
}
