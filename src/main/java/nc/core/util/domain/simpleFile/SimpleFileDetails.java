/*
 * Transfer form of a SimpleFile: its UUID, name and type, and its content with the bytes.
 */
package nc.core.util.domain.simpleFile;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimpleFileDetails {
    private UUID uuid;
    private String name;
    private String type;
    private SimpleFileContentDetails content;
}
