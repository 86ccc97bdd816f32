/*
 * Transfer form of a SimpleFileContent: its generated id and the file's bytes.
 */
package nc.core.util.domain.simpleFile;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimpleFileContentDetails {
    private Integer id;
    private byte[] bytes;
}
