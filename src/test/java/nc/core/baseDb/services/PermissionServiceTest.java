/*
 * Tests the service's permission checks directly against the in-memory H2 database, writing
 * Permission and Resource rows through the DAOs. Each test makes fresh resources and owners with
 * random UUIDs, so rows from other tests in the shared database cannot satisfy its checks.
 * Together the tests fix the rules: only ACTIVE grants inside their date window count, a higher
 * right covers the lower ones in AccessRightEnum order, and a grant on a ResourceType covers
 * resources of its class. They also check that empty resource or owner lists fail with a
 * GeneralException code, and that the highest right over several owners is reported.
 */
package nc.core.baseDb.services;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import nc.core.baseDb.dao.PermissionDao;
import nc.core.baseDb.dao.ResourceDao;
import nc.core.baseDb.entity.Permission;
import nc.core.baseDb.entity.Resource;
import nc.core.baseDb.entity.ResourceType;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.systemutil.enums.PermissionStatusEnum;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;

import static nc.core.systemutil.enums.AccessRightEnum.EDIT;
import static nc.core.systemutil.enums.AccessRightEnum.NO_RIGHT;
import static nc.core.systemutil.enums.AccessRightEnum.UPLOAD;
import static nc.core.systemutil.enums.AccessRightEnum.VIEW;
import static nc.core.systemutil.enums.PermissionStatusEnum.ACTIVE;
import static nc.core.systemutil.enums.PermissionStatusEnum.INACTIVE;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:baseDb;DB_CLOSE_DELAY=-1")
class PermissionServiceTest {
    /**
     * One day in milliseconds, used to put validity bounds a day either side of now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Autowired
    private PermissionService permissionService;
    @Autowired
    private PermissionDao permissionDao;
    @Autowired
    private ResourceDao resourceDao;
    /**
     * Mocked so the context starts without a reachable role service; these tests do not stub it.
     */
    @MockBean
    private RoleFeignService roleFeignService;

    @Test
    void oneOwnerPathRanksRightsAndIgnoresInactive() {
        Resource resource = newResource();
        UUID owner = UUID.randomUUID();
        UUID uuid = resource.getUuid();
        // EDIT with no dates, so it must also satisfy lower requests such as VIEW.
        grant(owner, resource, EDIT, ACTIVE, null, null);
        Resource inactive = newResource();
        // An INACTIVE EDIT grant on a second resource must grant nothing, not even VIEW.
        grant(owner, inactive, EDIT, INACTIVE, null, null);

        assertThat(permissionService.hasResourcePermission(uuid, owner, VIEW)).isTrue();
        assertThat(permissionService.hasResourcePermission(inactive.getUuid(), owner, VIEW)).isFalse();
        // Returns silently when granted; only a refusal throws PERM_NotGranted.
        permissionService.throwIfNoResourcePermission(uuid, owner, EDIT);
        assertCode(MessageCodes.PERM_NotGranted, () -> permissionService.throwIfNoResourcePermission(inactive.getUuid(), owner, VIEW));

        Resource viewOnly = newResource();
        grant(owner, viewOnly, VIEW, ACTIVE, null, null);
        // VIEW does not imply EDIT, so the check over a list holding only viewOnly is false and
        // the throwing form gives PERM_NotGranted.
        assertThat(permissionService.hasResourcePermissionToAnyResourceUuid(List.of(viewOnly.getUuid()), owner, EDIT)).isFalse();
        assertCode(MessageCodes.PERM_NotGranted,
                () -> permissionService.throwIfNoPermissionToAnyResourceUuid(List.of(viewOnly.getUuid()), owner, EDIT));

        // The EDIT grant is found behind more than ten other rows of the same owner
        for (int i = 0; i < 10; i++) {
            grant(owner, viewOnly, VIEW, ACTIVE, null, null);
        }
        // Counting the earlier one, eleven VIEW rows on viewOnly come before this EDIT row; the
        // check must still find it, and the highest right must be EDIT even though the third
        // argument asks for only VIEW.
        grant(owner, viewOnly, EDIT, ACTIVE, null, null);
        assertThat(permissionService.hasResourcePermission(viewOnly.getUuid(), owner, EDIT)).isTrue();
        assertThat(permissionService.getHighestAccessRightToResource(viewOnly.getUuid(), List.of(owner), VIEW)).isEqualTo(EDIT);
    }

    @Test
    void findAllByPathsCheckDatesStatusAndResourceTypes() {
        UUID owner = UUID.randomUUID();
        // An unrelated UUID comes first, so a grant must count for any owner in the list, not just
        // the first.
        List<UUID> owners = List.of(UUID.randomUUID(), owner);
        long now = System.currentTimeMillis();
        Resource current = newResource();
        // A window from a day ago to a day ahead contains now, so this grant counts.
        grant(owner, current, VIEW, ACTIVE, new Timestamp(now - DAY), new Timestamp(now + DAY));
        Resource expired = newResource();
        // Open start with an end a day ago, so it has expired.
        grant(owner, expired, VIEW, ACTIVE, null, new Timestamp(now - DAY));
        Resource notYet = newResource();
        // Starts a day ahead with an open end, so it is not valid yet.
        grant(owner, notYet, VIEW, ACTIVE, new Timestamp(now + DAY), null);
        Resource inactive = newResource();
        grant(owner, inactive, VIEW, INACTIVE, null, null);

        assertThat(permissionService.hasResourcePermission(current.getUuid(), owners, VIEW)).isTrue();
        // The overload taking a Resource and one owner must agree with the one taking a UUID and
        // an owner list.
        assertThat(permissionService.hasResourcePermission(current, owner, VIEW)).isTrue();
        // Only VIEW was granted, so an EDIT request fails.
        assertThat(permissionService.hasResourcePermission(current.getUuid(), owners, EDIT)).isFalse();
        for (Resource resource : List.of(expired, notYet, inactive)) {
            assertThat(permissionService.hasResourcePermission(resource.getUuid(), owners, VIEW)).isFalse();
            assertThat(permissionService.hasResourcePermission(resource, owner, VIEW)).isFalse();
        }
        // Passes because current in the list is granted, although expired alone fails just below.
        permissionService.throwIfNoPermissionToAnyResource(List.of(expired, current), owners, VIEW);
        assertCode(MessageCodes.PERM_NotGranted,
                () -> permissionService.throwIfNoResourcePermission(expired, owners, VIEW));

        // A grant on the resource type of Resource counts for every resource
        UUID typeOwner = UUID.randomUUID();
        ResourceType resourceType = new ResourceType();
        resourceType.setUuid(UUID.randomUUID());
        // A ResourceType whose class is Resource itself, so the EDIT grant on it must cover
        // expired, whose own grant is out of date and only VIEW.
        resourceType.setResourceExtendingEntity(Resource.class);
        // Saved through ResourceDao, the parent repository of the JOINED tree, before the
        // permission refers to it.
        grant(typeOwner, resourceDao.save(resourceType), EDIT, ACTIVE, null, null);
        assertThat(permissionService.hasResourcePermissionToAnyResource(List.of(expired), typeOwner, EDIT)).isTrue();
        // Mixed with owner, typeOwner's type grant alone yields EDIT.
        assertThat(permissionService.hasResourcePermission(expired.getUuid(), List.of(typeOwner, owner), EDIT)).isTrue();
    }

    @Test
    void emptyResourceOrOwnerListsFail() {
        UUID owner = UUID.randomUUID();
        Resource resource = newResource();
        // Each empty list must throw instead of returning false: an empty UUID list gives
        // GEN_ResourceNotFound, while an empty Resource list or owner list gives
        // GEN_IncorrectParameterValue.
        assertCode(MessageCodes.GEN_ResourceNotFound,
                () -> permissionService.hasResourcePermissionToAnyResourceUuid(List.of(), owner, VIEW));
        assertCode(MessageCodes.GEN_IncorrectParameterValue,
                () -> permissionService.hasResourcePermissionToAnyResource(List.of(), owner, VIEW));
        assertCode(MessageCodes.GEN_IncorrectParameterValue,
                () -> permissionService.throwIfNoResourcePermission(resource, List.of(), VIEW));
        assertCode(MessageCodes.GEN_IncorrectParameterValue,
                () -> permissionService.hasResourcePermission(resource.getUuid(), List.of(), VIEW));
    }

    @Test
    void highestAccessRightToResource() {
        Resource resource = newResource();
        UUID viewer = UUID.randomUUID();
        UUID editor = UUID.randomUUID();
        UUID uploader = UUID.randomUUID();
        grant(viewer, resource, VIEW, ACTIVE, null, null);
        grant(editor, resource, EDIT, ACTIVE, null, null);
        grant(uploader, resource, UPLOAD, ACTIVE, null, null);

        // Ranked by AccessRightEnum order, so VIEW and UPLOAD give UPLOAD.
        assertThat(permissionService.getHighestAccessRightToResource(resource.getUuid(), List.of(viewer, uploader), NO_RIGHT))
                .isEqualTo(UPLOAD);
        assertThat(permissionService.getHighestAccessRightToResource(resource.getUuid(), List.of(viewer, editor, uploader), VIEW))
                .isEqualTo(EDIT);
        // The viewer's VIEW is below the EDIT asked for, so NO_RIGHT comes back instead of VIEW.
        assertThat(permissionService.getHighestAccessRightToResource(resource.getUuid(), List.of(viewer), EDIT))
                .isEqualTo(NO_RIGHT);
    }

    private Resource newResource() {
        // Stored directly with a random UUID and nothing else set.
        return resourceDao.save(new Resource(UUID.randomUUID(), null, null, null));
    }

    private void grant(UUID owner, Resource resource, AccessRightEnum accessRight, PermissionStatusEnum status,
                       Timestamp dateFrom, Timestamp dateTo) {
        // A null id lets the database assign one; a null date leaves that end of the window open.
        permissionDao.save(new Permission(null, owner, accessRight, dateFrom, dateTo, resource, status));
    }

    /**
     * Runs the call, requires a GeneralException and compares its code.
     */
    private static void assertCode(MessageCodes code, Executable executable) {
        assertThat(assertThrows(GeneralException.class, executable).getCode()).isEqualTo(code);
    }
}
