/*
 * Transfer form of a StringValue: its generated id, its locale and the text in that locale.
 */
package nc.core.util.domain.stringValue;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import nc.core.systemutil.enums.LocaleEnum;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class StringValueDetails {
    private Integer id;
    private LocaleEnum localeEnum;
    private String value;
}
