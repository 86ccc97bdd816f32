package nc.core.baseDb.entity;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A resource standing for a class of resources: a permission on it grants on every resource of
 * that class or of its subclasses.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class ResourceType extends Resource {
    /**
     * The class whose resources this type covers. For example, Resource.class covers every
     * resource.
     */
    private Class<? extends Resource> resourceExtendingEntity;
}
