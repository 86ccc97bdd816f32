/*
 * Converts SimpleFile entities, each holding a SimpleFileContent, to and from SimpleFileDetails,
 * and applies incoming details lists to entity lists. Conversion from details leaves the
 * SimpleFileTypeEnum null, and conversion to details can skip the content. sync removes entities
 * whose UUID no longer appears in the details and appends new entities for details without a UUID.
 * validateSimpleFileDetailsList checks content presence, size and extension on those same
 * UUID-less entries, so existing files are never validated or updated.
 */
package nc.core.baseDb.utils.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nc.core.baseDb.entity.SimpleFile;
import nc.core.baseDb.entity.SimpleFileContent;
import nc.core.systemutil.utils.ParameterUtils;
import nc.core.util.domain.simpleFile.SimpleFileContentDetails;
import nc.core.util.domain.simpleFile.SimpleFileDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.SimpleFileTypeEnum;
import nc.core.util.exceptions.GeneralException;

public class SimpleFileUtils {

    /**
     * Creates an unsaved file with a null uuid and null type enum; the bytes are wrapped in a new
     * content object with a null id.
     */
    public static SimpleFile newSimpleFile(String name, String type, byte[] content) {
        return new SimpleFile(null, name, type, new SimpleFileContent(null, content, null), null);
    }

    /**
     * Only the bytes and the type enum are set; name and type string are null.
     */
    public static SimpleFile newSimpleFile(byte[] content, SimpleFileTypeEnum simpleFileTypeEnum) {
        return new SimpleFile(null, null, null, new SimpleFileContent(null, content, null), simpleFileTypeEnum);
    }


    /**
     * Null details give null. The type enum is left null, and getContent() must be non-null
     * because newSimpleFileContent dereferences it.
     */
    public static SimpleFile newSimpleFile(SimpleFileDetails simpleFileDetails) {
        if (simpleFileDetails == null) return null;
        return new SimpleFile(simpleFileDetails.getUuid(), simpleFileDetails.getName(), simpleFileDetails.getType(),
                newSimpleFileContent(simpleFileDetails.getContent()), null);
    }

    public static SimpleFileContent newSimpleFileContent(SimpleFileContentDetails contentDetails) {
        // Copies id and bytes; the third content field is always null.
        return new SimpleFileContent(contentDetails.getId(), contentDetails.getBytes(), null);
    }

    /**
     * Null gives null. With lazy true the content is not read and the details carry null content;
     * with lazy false the entity's content must be non-null.
     */
    public static SimpleFileDetails newSimpleFileDetails(SimpleFile simpleFile, boolean lazy) {
        if (simpleFile == null) return null;
        return new SimpleFileDetails(simpleFile.getUuid(), simpleFile.getName(), simpleFile.getType(),
                lazy ? null : newSimpleFileContentDetails(simpleFile.getContent()));
    }

    public static SimpleFileContentDetails newSimpleFileContentDetails(SimpleFileContent fileContent) {
        return new SimpleFileContentDetails(fileContent.getId(), fileContent.getBytes());
    }

    /**
     * A null list gives null rather than an empty list.
     */
    public static List<SimpleFile> newSimpleFileList(List<SimpleFileDetails> simpleFileDetailsList) {
        return simpleFileDetailsList == null ? null : simpleFileDetailsList
                .stream()
                .map(SimpleFileUtils::newSimpleFile)
                .collect(Collectors.toList());
    }

    /**
     * ignoreFileContents is passed as the lazy flag, so true yields details with null content for
     * every file.
     */
    public static List<SimpleFileDetails> newSimpleFileDetailsList(List<SimpleFile> simpleFileList, boolean ignoreFileContents) {
        return simpleFileList == null ? null : simpleFileList
                .stream()
                .map(simpleFile -> newSimpleFileDetails(simpleFile, ignoreFileContents))
                .collect(Collectors.toList());
    }

    /**
     * Synchronizes entity list of simple files with provided details list. Only new files (without uuid)
     * will be added and existing files missing from the details list will be removed. Updates for the existing
     * files are not supported.
     *
     * @param simpleFileList entity simple file list to synchronize to
     * @param simpleFileDetailsList details list to synchronize from
     */
    public static void sync(List<SimpleFile> simpleFileList, List<SimpleFileDetails> simpleFileDetailsList) {
        // A null details list leaves the entity list untouched, while an empty one removes every
        // file. simpleFileList must be non-null.
        if(simpleFileDetailsList == null) return;

        // Removals are collected first because removing inside the for-each loop would throw
        // ConcurrentModificationException.
        List<SimpleFile> filesToRemove = new ArrayList<>();
        for(SimpleFile file : simpleFileList) {
            // Details with a null UUID are filtered out before equals is called. An entity is kept
            // only if some details entry carries its UUID, so an entity whose own UUID is null is
            // always removed.
            long count = simpleFileDetailsList
                    .stream()
                    .filter(fd -> fd.getUuid() != null)
                    .filter(fd -> fd.getUuid().equals(file.getUuid()))
                    .count();
            if (count == 0) {
                // no match found
                filesToRemove.add(file);
            }
        }

        simpleFileList.removeAll(filesToRemove);

        // Only UUID-less details become new entities. Details carrying a UUID never change an
        // existing entity, even if their name or content differ.
        simpleFileList.addAll(simpleFileDetailsList
                .stream()
                .filter(fileDetails -> fileDetails.getUuid() == null)
                .map(SimpleFileUtils::newSimpleFile)
                .collect(Collectors.toList()));
    }

    public static void validateSimpleFileDetailsList(List<SimpleFileDetails> simpleFileDetailsList, int maxSize, List<String> allowedExtensions) {
        // Uses the default SIMPLE_FILE size and extension error codes.
        validateSimpleFileDetailsList(simpleFileDetailsList, maxSize, allowedExtensions,
                MessageCodes.SIMPLE_FILE_SizeIsTooBig, MessageCodes.SIMPLE_FILE_InvalidFileExtension);
    }

    public static void validateSimpleFileDetailsList(List<SimpleFileDetails> simpleFileDetailsList, int maxSize, List<String> allowedExtensions,
                                                MessageCodes fileTooBigError,
                                                MessageCodes fileExtensionInvalidError) {
        // A null list passes validation.
        if (simpleFileDetailsList == null) return;
        for (SimpleFileDetails simpleFileDetails : simpleFileDetailsList) {
            // Entries with a UUID are existing files and skip every check below.
            if (simpleFileDetails.getUuid() == null) {
                if (simpleFileDetails.getContent() == null) {
                    throw new GeneralException(MessageCodes.GEN_IncorrectParameterValue, "Missing SimpleFile content");
                }
                String fileName = simpleFileDetails.getName();
                int size = simpleFileDetails.getContent().getBytes().length;

                // A maxSize of zero or below disables the limit. For example, maxSize 1000 with a
                // 1500-byte file throws fileTooBigError with parameters maxSize "1000" and
                // currentSize "1500".
                if(maxSize > 0 && size > maxSize) {
                    throw new GeneralException(fileTooBigError,
                            String.format("File '%s' is too big. Maximum allowed size '%s'. Current size '%s'",
                                fileName, maxSize, size),
                            ParameterUtils.mapParameters(
                                    "maxSize", Integer.toString(maxSize),
                                    "currentSize", Integer.toString(size)));
                }

                // A null or empty allowed list disables the extension check.
                if(allowedExtensions != null && allowedExtensions.size() > 0) {
                    // The extension is the last dot-separated piece, compared case-sensitively and
                    // without the dot: "a.tar.gz" gives "gz", "README" gives "README", and "file."
                    // gives "file", because split drops trailing empty strings. Allowed entries
                    // must therefore be written like "pdf", not ".pdf".
                    String[] nameSplit = fileName.split("\\.");
                    String extension = nameSplit[nameSplit.length - 1];
                    boolean found = allowedExtensions.stream().filter(extension::equals).count() > 0;
                    if(!found) {
                        throw new GeneralException(fileExtensionInvalidError,
                                String.format("File '%s' extension is not allowed. Allowed extensions '%s'", fileName, allowedExtensions),
                                ParameterUtils.mapParameters(
                                        "allowedExtensions", allowedExtensions.toString()));
                    }
                }
            }
        }
    }
}
