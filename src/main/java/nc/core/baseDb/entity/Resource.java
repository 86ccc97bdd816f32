/*
 * Maps the root of a JOINED inheritance tree, so each subclass has its own table joined on the
 * shared UUID key. A resource holds its owner, its creation and change times, its status and the
 * permissions granted on it. It guards status changes so that nothing leaves DELETED.
 */
package nc.core.baseDb.entity;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import nc.core.util.enums.ResourceStatusEnum;
import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Anything permissions are granted on. The back end's other services extend it with their own
 * entities, each in its own table.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Getter
@Setter
@NoArgsConstructor
public class Resource extends UUIDEntity {
    /**
     * Stored as text by uuid-char.
     */
    @Type(type = "uuid-char")
    private UUID ownerUuid;
    /**
     * Hibernate sets this on insert and lastModifiedDate on each update, overwriting values the
     * caller sets.
     */
    @CreationTimestamp
    private Timestamp createdDate;
    @UpdateTimestamp
    private Timestamp lastModifiedDate;
    /**
     * Inverse side of Permission.resource: the foreign key is in the permission table, so adding
     * to this list alone stores no link.
     */
    @OneToMany(mappedBy = "resource")
    private List<Permission> permissionList;
    @Enumerated(EnumType.STRING)
    private ResourceStatusEnum resourceStatusEnum;

    /**
     * Leaves both timestamps null for Hibernate to fill in on save.
     */
    public Resource(UUID uuid, UUID ownerUuid, List<Permission> permissionList, ResourceStatusEnum resourceStatusEnum) {
        super(uuid);
        this.ownerUuid = ownerUuid;
        this.permissionList = permissionList;
        this.resourceStatusEnum = resourceStatusEnum;
    }

    /**
     * Every status change is allowed except out of DELETED.
     */
    public boolean isStateTransitionAllowed(ResourceStatusEnum newStatus) {
        // E.g. DELETED to ACTIVE gives false, while DELETED to DELETED and ACTIVE to DELETED give
        // true; a null current status allows any change.
        return resourceStatusEnum != ResourceStatusEnum.DELETED || newStatus == ResourceStatusEnum.DELETED;
    }
}
