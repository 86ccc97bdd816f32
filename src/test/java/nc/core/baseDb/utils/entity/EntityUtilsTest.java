/*
 * Exercises the entity helper classes on in-memory objects without a database: list merging,
 * per-locale string value syncing and comparison, file syncing and validation, and resource status
 * checks. Each test builds entities or detail objects, calls a helper, then asserts the resulting
 * list contents in order or the code carried by the thrown GeneralException; the two private
 * helpers at the end build sized file details and check that code.
 */
package nc.core.baseDb.utils.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nc.core.baseDb.entity.Resource;
import nc.core.baseDb.entity.SimpleFile;
import nc.core.baseDb.entity.StringValue;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.domain.resource.ResourceDetails;
import nc.core.util.domain.simpleFile.SimpleFileContentDetails;
import nc.core.util.domain.simpleFile.SimpleFileDetails;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.exceptions.GeneralException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static nc.core.systemutil.enums.LocaleEnum.en;
import static nc.core.systemutil.enums.LocaleEnum.lt;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.junit.jupiter.api.Assertions.assertThrows;

class EntityUtilsTest {

    @Test
    void listUtilsKeepOnlyListedAndAddMissing() {
        Resource a = ResourceUtils.getResource(UUID.randomUUID());
        Resource b = ResourceUtils.getResource(UUID.randomUUID());
        UUID c = UUID.randomUUID();
        // Existing [a, b] merged against wanted UUIDs [b, c]: a is dropped, b kept, and c is built
        // through the factory, so the expected order is b then c.
        List<Resource> merged = ListUtils.mergeList(new ArrayList<>(List.of(a, b)), List.of(b.getUuid(), c), ResourceUtils::getResource);
        assertThat(merged).extracting(Resource::getUuid).containsExactly(b.getUuid(), c);

        // The enum form needs no factory: [VIEW, EDIT] against [EDIT, UPLOAD] is expected to
        // become [EDIT, UPLOAD].
        assertThat(ListUtils.mergeList(new ArrayList<>(List.of(AccessRightEnum.VIEW, AccessRightEnum.EDIT)),
                List.of(AccessRightEnum.EDIT, AccessRightEnum.UPLOAD)))
                .containsExactly(AccessRightEnum.EDIT, AccessRightEnum.UPLOAD);

        Resource d = ResourceUtils.getResource(UUID.randomUUID());
        // A freshly built resource with b's UUID is expected to equal the existing b, while d is
        // appended and a is dropped.
        assertThat(ListUtils.merge(new ArrayList<>(List.of(a, b)), List.of(ResourceUtils.getResource(b.getUuid()), d)))
                .containsExactly(b, d);
    }

    @Test
    void stringValueUtilsSyncCompareAndFind() {
        List<StringValue> values = new ArrayList<>(List.of(new StringValue(1, lt, "old")));
        // The lt entry changes from "old" to "new" and an en entry is appended.
        StringValueUtils.sync(values, List.of(new StringValueDetails(null, lt, "new"), new StringValueDetails(null, en, "added")));
        assertThat(values).extracting(StringValue::getLocaleEnum, StringValue::getValue)
                .containsExactly(tuple(lt, "new"), tuple(en, "added"));
        // Syncing with only a blank en value is expected to empty the list: lt is not listed, and
        // the blank value is not kept.
        StringValueUtils.sync(values, List.of(new StringValueDetails(null, en, " ")));
        assertThat(values).isEmpty();

        List<StringValueDetails> list = List.of(new StringValueDetails(1, lt, "a"), new StringValueDetails(2, en, "b"));
        // Same locale/value pairs in a different order and with null ids still count as equal.
        assertThat(StringValueUtils.isValueListEqual(list, List.of(new StringValueDetails(null, en, "b"), new StringValueDetails(null, lt, "a")))).isTrue();
        assertThat(StringValueUtils.isValueListEqual(list, List.of(new StringValueDetails(null, en, "b"), new StringValueDetails(null, lt, "x")))).isFalse();
        // A shorter list is unequal even though its one pair matches.
        assertThat(StringValueUtils.isValueListEqual(list, list.subList(0, 1))).isFalse();

        StringValue only = new StringValue(1, lt, "a");
        // No en entry exists, yet the only (lt) entry is expected back, so lookup falls back when
        // the locale is absent.
        assertThat(StringValueUtils.findStringValueByLocale(List.of(only), en)).isSameAs(only);
    }

    @Test
    void simpleFileUtilsSyncAndValidate() {
        SimpleFile kept = new SimpleFile(UUID.randomUUID(), "kept.txt", null, null, null);
        SimpleFile removed = new SimpleFile(UUID.randomUUID(), "removed.txt", null, null, null);
        List<SimpleFile> files = new ArrayList<>(List.of(kept, removed));
        SimpleFileDetails added = file("added.pdf", 3);
        // Details carrying kept's UUID with a null name keep "kept.txt"; new details without a
        // UUID are added; a UUID unknown to the list adds nothing, and removed is dropped.
        SimpleFileUtils.sync(files, List.of(new SimpleFileDetails(kept.getUuid(), null, null, null), added,
                new SimpleFileDetails(UUID.randomUUID(), "unknown", null, null)));
        assertThat(files).extracting(SimpleFile::getName).containsExactly("kept.txt", "added.pdf");

        List<String> extensions = List.of("pdf");
        // 3 bytes against a limit of 3 passes, so the limit is inclusive; the 4-byte file in the
        // next check fails.
        SimpleFileUtils.validateSimpleFileDetailsList(List.of(added), 3, extensions);
        assertCode(MessageCodes.SIMPLE_FILE_SizeIsTooBig,
                () -> SimpleFileUtils.validateSimpleFileDetailsList(List.of(file("big.pdf", 4)), 3, extensions));
        // "pdf.exe" is rejected even though it contains "pdf", so the extension is judged by the
        // name's ending.
        assertCode(MessageCodes.SIMPLE_FILE_InvalidFileExtension,
                () -> SimpleFileUtils.validateSimpleFileDetailsList(List.of(file("pdf.exe", 1)), 3, extensions));
    }

    @Test
    void resourceUtilsStatusTransitionAndLookup() {
        Resource deleted = new Resource(UUID.randomUUID(), null, null, ResourceStatusEnum.DELETED);
        Resource active = new Resource(UUID.randomUUID(), null, null, ResourceStatusEnum.ACTIVE);
        ResourceDetails toActive = new ResourceDetails(null, null, null, null, null, ResourceStatusEnum.ACTIVE);
        // DELETED to ACTIVE is refused with PERM_NotGranted, while ACTIVE to DELETED on the next
        // line passes.
        assertCode(MessageCodes.PERM_NotGranted, () -> ResourceUtils.validateStatusTransition(deleted, toActive, "Resource"));
        ResourceUtils.validateStatusTransition(active, new ResourceDetails(null, null, null, null, null, ResourceStatusEnum.DELETED), "Resource");

        ResourceDetails details = ResourceUtils.toDetails(active);
        List<ResourceDetails> list = List.of(ResourceUtils.toDetails(deleted), details);
        // Lookup returns the very instance from the list, and null when the UUID is absent.
        assertThat(ResourceUtils.findResourceDetailsByUuid(list, active.getUuid())).isSameAs(details);
        assertThat(ResourceUtils.findResourceDetailsByUuid(list, UUID.randomUUID())).isNull();
    }

    /**
     * The file size is the length of the content byte array.
     */
    private static SimpleFileDetails file(String name, int size) {
        return new SimpleFileDetails(null, name, null, new SimpleFileContentDetails(null, new byte[size]));
    }

    /**
     * Fails unless the call throws a GeneralException carrying exactly the given code.
     */
    private static void assertCode(MessageCodes code, Executable executable) {
        assertThat(assertThrows(GeneralException.class, executable).getCode()).isEqualTo(code);
    }
}
