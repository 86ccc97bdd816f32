/*
 * Maps a named, typed file keyed by a caller-given UUID, with its bytes held in a separate
 * SimpleFileContent row.
 */
package nc.core.baseDb.entity;

import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import nc.core.util.enums.SimpleFileTypeEnum;

@Entity
@Getter
@Setter
@NoArgsConstructor
public class SimpleFile extends UUIDEntity {
    private String name;
    private String type;
    /**
     * CascadeType.ALL means saving or deleting the file does the same to its content row; this
     * side owns the foreign key.
     */
    @OneToOne(cascade = CascadeType.ALL)
    private SimpleFileContent content;
    /**
     * Stored by constant name.
     */
    @Enumerated(EnumType.STRING)
    private SimpleFileTypeEnum simpleFileTypeEnum;

    public SimpleFile(UUID uuid, String name, String type, SimpleFileContent content, SimpleFileTypeEnum simpleFileTypeEnum) {
        super(uuid);
        this.name = name;
        this.type = type;
        this.content = content;
        this.simpleFileTypeEnum = simpleFileTypeEnum;
    }
}
