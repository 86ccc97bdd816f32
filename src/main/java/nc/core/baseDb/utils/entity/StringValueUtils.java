/*
 * Converts localized StringValue entities to StringValueDetails and back, and copies value lists.
 * It picks the value for a locale, falling back to the first entry. sync brings an entity's value
 * list in line with incoming details locale by locale, adding, updating or removing values in
 * place. isValueListEqual compares two details lists by locale and value only, ignoring ids.
 * Conversions differ on empty input: some return null, some an empty list, and the set variants
 * throw on null.
 */
package nc.core.baseDb.utils.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import nc.core.baseDb.entity.StringValue;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.utils.stringValue.StringValueDetailsUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class StringValueUtils extends StringValueDetailsUtils {

    public static List<StringValueDetails> toDetailsList(List<StringValue> list) {
        // Null gives null, unlike toEntityList, which returns an empty list.
        if(list == null) return null;

        return list.stream()
                .map(StringValueUtils::toDetails)
                .collect(Collectors.toList());
    }

    public static Set<StringValueDetails> toDetailsSet(Set<StringValue> set) {
        // A null set throws NullPointerException. Details that are equal by
        // StringValueDetails.equals collapse into one entry.
        return set.stream()
                .map(StringValueUtils::toDetails)
                .collect(Collectors.toSet());
    }

    public static StringValueDetails toDetails(StringValue stringValue) {
        return new StringValueDetails(stringValue.getId(), stringValue.getLocaleEnum(), stringValue.getValue());
    }

    public static List<StringValue> toEntityList(List<StringValueDetails> list) {
        // Null gives an empty ArrayList. Details whose value is null, empty or whitespace-only are
        // dropped, while toEntitySet keeps them.
        if(list == null) return new ArrayList<>();

        return list.stream()
                .filter(x -> StringUtils.isNotBlank(x.getValue()))
                .map(StringValueUtils::toEntity)
                .collect(Collectors.toList());
    }

    public static Set<StringValue> toEntitySet(Set<StringValueDetails> set) {
        return set.stream()
                .map(StringValueUtils::toEntity)
                .collect(Collectors.toSet());
    }

    public static StringValue toEntity(StringValueDetails details) {
        return new StringValue(details.getId(), details.getLocaleEnum(), details.getValue());
    }

    public static StringValue newStringValue(StringValue entity) {
        // Unlike copyStringValueList, the id is copied too, so the result still refers to the same
        // stored row.
        return new StringValue(entity.getId(), entity.getLocaleEnum(), entity.getValue());
    }

    public static StringValue newStringValue(LocaleEnum localeEnum, String value) {
        return new StringValue(null, localeEnum, value);
    }

    public static List<StringValue> newStringValueList(String valLt, String valEn) {
        // Returns a growable list with lt first and en second; either value may be null.
        return new ArrayList<>(Arrays.asList(new StringValue(null, LocaleEnum.lt, valLt), new StringValue(null, LocaleEnum.en, valEn)));
    }

    public static StringValue findStringValueByLocale(List<StringValue> list, LocaleEnum localeEnum) {
        // Returns any entry with the given locale, or the first element when none matches, so a
        // caller can get another locale's value. A null or empty list gives null.
        if(!CollectionUtils.isEmpty(list)) {
            return list.stream()
                    .filter(x -> x.getLocaleEnum() == localeEnum)
                    .findAny()
                    .orElse(list.get(0));
        }
        return null;
    }

    /**
     * Copies whole {@link StringValue} list and returns a new one without ids<br/>
     * Useful when values must be copied to another entity
     *
     * @param list string values to copy
     * @return new list with the same locales and values
     */
    public static List<StringValue> copyStringValueList(List<StringValue> list) {
        // Ids become null so the copies can be stored as new rows; a null list throws
        // NullPointerException.
        return list.stream()
                .map(oldValue -> newStringValue(oldValue.getLocaleEnum(), oldValue.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Synchronizes passed entity's strings with provided string details<br/>
     * Entity strings list is modified. New entity strings are added for locales present only in details,
     * existing ones get their value updated.<br/>
     *
     * Entity strings whose locale has no details, or whose details value is blank, are removed.
     *
     * @param valueList entity strings to modify
     * @param list details to modify entity with
     */
    public static void sync(List<StringValue> valueList, List<StringValueDetails> list) {
        // Only locales that are LocaleEnum constants are visited, so an entity value with a null
        // locale is never touched. Only the first value and first details per locale are used, and
        // duplicates stay.
        for(LocaleEnum localeEnum : LocaleEnum.values()) {
            StringValue stringValue = valueList.stream()
                    .filter(val -> val.getLocaleEnum() == localeEnum)
                    .findFirst()
                    .orElse(null);
            StringValueDetails stringValueDetails = list.stream()
                    .filter(val -> val.getLocaleEnum() == localeEnum)
                    .findFirst()
                    .orElse(null);

            // Blank details count as absent, so a blank incoming value deletes the stored one
            // instead of saving it.
            if(stringValueDetails != null && StringUtils.isBlank(stringValueDetails.getValue())) {
                stringValueDetails = null;
            }

            // For example, stored [lt "A"] with details [lt " ", en "B"] removes lt and adds en
            // "B" carrying the details' id.
            if(stringValue == null && stringValueDetails != null) {
                valueList.add(StringValueUtils.toEntity(stringValueDetails));
            }
            else if(stringValue != null && stringValueDetails == null) {
                valueList.remove(stringValue);
            } else if(stringValue != null && stringValueDetails != null) {
                // The existing entity keeps its id; only the value changes.
                stringValue.setValue(stringValueDetails.getValue());
            }
        }
    }

    /**
     * Returns true only if two provided string lists are equal by their content, and false otherwise.
     */
    public static boolean isValueListEqual(List<StringValueDetails> list, List<StringValueDetails> list2) {
        // A null list is treated as empty. Collectors.toMap throws IllegalStateException when one
        // list has two details with the same locale.
        Map<LocaleEnum, StringValueDetails> mapByLocale = Optional.ofNullable(list).orElse(new ArrayList<>())
                .stream()
                .collect(Collectors.toMap(StringValueDetails::getLocaleEnum, Function.identity()));
        Map<LocaleEnum, StringValueDetails> map2ByLocale = Optional.ofNullable(list2).orElse(new ArrayList<>())
                .stream()
                .collect(Collectors.toMap(StringValueDetails::getLocaleEnum, Function.identity()));

        Set<LocaleEnum> localeList = mapByLocale.keySet();
        Set<LocaleEnum> locale2List = map2ByLocale.keySet();

        // The size check is a quick exit before the set comparison; both are needed only for the
        // locale sets, since values are checked afterwards.
        if (locale2List.size() != localeList.size()) {
            return false;
        }

        if (!new HashSet<>(localeList).equals(new HashSet<>(locale2List))) {
            return false;
        }

        // A null value on either side counts as unequal, so two lists that both hold en=null
        // compare false. Values use case-sensitive equals: [lt "A"] vs [lt "a"] is false, and ids
        // are never compared.
        boolean notEqual = localeList.stream().anyMatch(x -> mapByLocale.get(x).getValue() == null ||
                map2ByLocale.get(x).getValue() == null ||
                !mapByLocale.get(x).getValue().equals(map2ByLocale.get(x).getValue()));

        return !notEqual;
    }
}
