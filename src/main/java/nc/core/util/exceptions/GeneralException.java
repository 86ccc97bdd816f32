package nc.core.util.exceptions;

import java.util.Collections;
import java.util.Map;

import lombok.Getter;
import nc.core.util.enums.MessageCodes;

/**
 * The back end's error: a message code for the caller, a text, and named parameters for the
 * message.
 */
@Getter
public class GeneralException extends RuntimeException {
    private final MessageCodes code;
    private final Map<String, String> parameters;

    public GeneralException(MessageCodes code, String message) {
        this(code, message, Collections.emptyMap());
    }

    /**
     * The map is kept as given, not copied. The two-argument constructor passes an immutable empty
     * map.
     */
    public GeneralException(MessageCodes code, String message, Map<String, String> parameters) {
        super(message);
        this.code = code;
        this.parameters = parameters;
    }
}
