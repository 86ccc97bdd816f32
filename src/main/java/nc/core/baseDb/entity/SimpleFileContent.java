package nc.core.baseDb.entity;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The bytes of a SimpleFile, kept apart so a file can be read without them.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class SimpleFileContent extends IdIdentityEntity {
    /**
     * A large-object column, so the bytes are not bound by an ordinary column's length.
     */
    @Lob
    private byte[] bytes;
    /**
     * The inverse side: SimpleFile.content holds the foreign key.
     */
    @OneToOne(mappedBy = "content")
    private SimpleFile simpleFile;

    public SimpleFileContent(Integer id, byte[] bytes, SimpleFile simpleFile) {
        super(id);
        this.bytes = bytes;
        this.simpleFile = simpleFile;
    }
}
