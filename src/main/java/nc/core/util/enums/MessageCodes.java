/*
 * Error codes a GeneralException carries; the prefixes group them into general, permission and
 * simple file codes.
 */
package nc.core.util.enums;

public enum MessageCodes {
    GEN_RequiredParameterEmpty,
    GEN_IncorrectParameterValue,
    GEN_ResourceNotFound,
    PERM_NotGranted,
    PERM_PermissionNotFound,
    SIMPLE_FILE_SizeIsTooBig,
    SIMPLE_FILE_InvalidFileExtension
}
