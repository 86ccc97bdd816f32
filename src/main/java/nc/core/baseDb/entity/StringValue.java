package nc.core.baseDb.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import nc.core.systemutil.enums.LocaleEnum;

/**
 * A text in one locale.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class StringValue extends IdIdentityEntity {
    /**
     * Stored by constant name, so rows hold 'lt' or 'en'.
     */
    @Enumerated(EnumType.STRING)
    private LocaleEnum localeEnum;
    // VALUE is a keyword in H2 and in SQL itself
    @Column(name = "string_value")
    private String value;

    public StringValue(Integer id, LocaleEnum localeEnum, String value) {
        super(id);
        this.localeEnum = localeEnum;
        this.value = value;
    }
}
