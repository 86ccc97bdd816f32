/*
 * Locales a StringValue can hold, stored by their lowercase constant names.
 */
package nc.core.systemutil.enums;

public enum LocaleEnum {
    lt, en
}
