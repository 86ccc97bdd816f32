/*
 * Maps one permission row: its owner, the right it grants on a Resource, its validity window and
 * its status, with both enums stored by constant name.
 */
package nc.core.baseDb.entity;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import org.hibernate.annotations.Type;

/**
 * An owner's access right on a resource, valid from dateFrom to dateTo (either open when null).
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class Permission extends IdIdentityEntity {
    /**
     * uuid-char stores the UUID as text, not binary.
     */
    @Type(type = "uuid-char")
    private UUID owner;
    /**
     * Stored by name, so renaming a constant leaves existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    private AccessRightEnum accessRightEnum;
    private Timestamp dateFrom;
    private Timestamp dateTo;
    /**
     * Many permissions point at one Resource; this side holds the foreign key that
     * Resource.permissionList maps back to.
     */
    @ManyToOne
    private Resource resource;
    @Enumerated(EnumType.STRING)
    private PermissionStatusEnum permissionStatusEnum;

    /**
     * Passes id up to IdIdentityEntity; give null to let the database assign it.
     */
    public Permission(Integer id, UUID owner, AccessRightEnum accessRightEnum, Timestamp dateFrom, Timestamp dateTo,
                      Resource resource, PermissionStatusEnum permissionStatusEnum) {
        super(id);
        this.owner = owner;
        this.accessRightEnum = accessRightEnum;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.resource = resource;
        this.permissionStatusEnum = permissionStatusEnum;
    }
}
