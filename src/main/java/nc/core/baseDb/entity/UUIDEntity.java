package nc.core.baseDb.entity;

import java.util.UUID;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.hibernate.annotations.Type;

/**
 * Base of the entities whose key is a UUID given by the caller.
 */
@MappedSuperclass
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public abstract class UUIDEntity {
    /**
     * Nothing generates this key, so set the UUID before saving. It is stored as text.
     */
    @Id
    @Type(type = "uuid-char")
    private UUID uuid;
}
