/*
 * A role as the role service returns it: its UUID and its name.
 */
package nc.core.user.util.domain.role;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoleDetails {
    private UUID uuid;
    private String name;
}
