/*
 * Holds one field of a query record (a key, a display name, a type code stored as a digit string,
 * a raw string value and optional text styles) in a shape that both Firebase Realtime Database and
 * Gson can map; @Exclude keeps the helper methods and constants out of the Firebase mapping.
 * getValueForView turns the raw value into display text according to the type code.
 * getValueTextViewForType picks which MiguelQueryObjectTextValue style applies, choosing between
 * the true and false styles for boolean fields. The int-based style setters build a style or clear
 * it to null, and equality and hashing rest on the key alone, compared without case.
 */
package it.melvevex.miguelxlibrary.firebase.mlquery.model;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import app.resources2.ArrayRes;
import app.resources2.StringRes;
import app.util.MiguelUtils;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@IgnoreExtraProperties
public class MiguelQueryObject implements Serializable {

    /**
     * Type codes compared against the type field; getTypeIndex and getTypeDescription also read
     * the same code as an index into miguel_types_array.
     */
    @Exclude
    public static final String TEXT_KEY = "0";
    @Exclude
    public static final String EURO_KEY = "2";
    @Exclude
    public static final String TIMESTAMP_KEY = "3";
    @Exclude
    public static final String ADDRESS_KEY = "4";
    @Exclude
    public static final String PHONE_KEY = "5";
    @Exclude
    public static final String LIST_OF_TEXT_KEY = "6";
    @Exclude
    public static final String BOOLEAN_KEY = "7";
    /**
     * Same code as BOOLEAN_KEY, in the int form that getTypeIndex returns.
     */
    @Exclude
    public static final int BOOLEAN_INT_KEY = 7;
    /**
     * Compared without case against value to choose the true or false label and style.
     */
    @Exclude
    public static final String BOOLEAN_TRUE_KEY = "true";
    @Exclude
    public static final String BOOLEAN_FALSE_KEY = "false";
    /**
     * Pattern of stored timestamp values, which getValueForView reformats to the dd/MM/yyyy
     * pattern.
     */
    @Exclude
    public static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss";

    @SerializedName("display_name")
    public String display_name;
    @SerializedName("display_name_text_view")
    public MiguelQueryObjectTextValue display_name_text_view;
    @SerializedName("invisible")
    public boolean invisible;
    @SerializedName("key")
    public String key;
    /**
     * A null, blank or non-numeric code counts as index 0 in getTypeIndex, and getValueForView
     * returns the raw value for any code it has no branch for.
     */
    @SerializedName("type")
    public String type; //"7" boolean, "0" text
    /**
     * Label shown for a boolean value of "true"; it is used only when both the true and false
     * labels are non-blank.
     */
    @SerializedName("type_boolean_true_value")
    public String type_boolean_true_value;
    @SerializedName("type_boolean_true_value_text_view")
    public MiguelQueryObjectTextValue type_boolean_true_value_text_view;
    @SerializedName("type_boolean_false_value")
    public String type_boolean_false_value;
    @SerializedName("type_boolean_false_value_text_view")
    public MiguelQueryObjectTextValue type_boolean_false_value_text_view;
    /**
     * Raw stored text whose layout depends on type, such as phone numbers joined by " - " or a
     * quoted array text for lists.
     */
    @SerializedName("value")
    public String value;
    @SerializedName("value_text_view")
    public MiguelQueryObjectTextValue value_text_view;


    public MiguelQueryObject() {
    }

    /**
     * Copies every field of base except value, which becomes previewValue; the style objects are
     * the same instances as base's, so changing one on the copy changes base's too.
     */
    public MiguelQueryObject(MiguelQueryObject base, String previewValue) {
        this();
        display_name = base.getDisplay_name();
        display_name_text_view = base.getDisplay_name_text_view();
        invisible = base.getInvisible();
        key = base.getKey();
        type = base.getType();
        type_boolean_true_value = base.getType_boolean_true_value();
        type_boolean_true_value_text_view = base.getType_boolean_true_value_text_view();
        type_boolean_false_value = base.getType_boolean_false_value();
        type_boolean_false_value_text_view = base.getType_boolean_false_value_text_view();
        value = previewValue;
        value_text_view = base.getValue_text_view();
    }

    @Exclude
    public boolean isABooleanType() {
        return BOOLEAN_KEY.equals(type);
    }

    @Exclude
    public boolean isAListOfTextType() {
        return LIST_OF_TEXT_KEY.equals(type);
    }

    @Exclude
    public boolean isAPhoneType() {
        return PHONE_KEY.equals(type);
    }

    @Exclude
    public boolean isAnAdressType() {
        return ADDRESS_KEY.equals(type);
    }

    @Exclude
    public boolean isEuroType() {
        return EURO_KEY.equals(type);
    }

    @Exclude
    public boolean isTimeStampType() {
        return TIMESTAMP_KEY.equals(type);
    }

    /**
     * Returns value unchanged when context is null, value is null or blank, the type is text or
     * has no branch, or a branch finds nothing to show; context is only checked for null, never
     * read.
     */
    @Exclude
    public String getValueForView(Context context) {
        if (context != null && value != null && !value.trim().isEmpty() && !TEXT_KEY.equals(type)) {
            // If parseRoundedDouble throws, the trace is printed and control falls through to
            // return the raw value.
            if (EURO_KEY.equals(type)) {
                try {
                    return "\u20ac " + MiguelUtils.parseRoundedDouble(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TIMESTAMP_KEY.equals(type)) {
                return MiguelUtils.convertDateFormat(value, TIMESTAMP, "dd/MM/yyyy");
            } else if (PHONE_KEY.equals(type)) {
                // Phone numbers are joined by " - " in storage; pieces that are blank, "null" or a
                // leftover array tail are dropped and the rest are rejoined with a comma and
                // newline, so "111 - null - 222" becomes "111,\n222".
                String[] splittedPhoneNumbers = value.split(" - ");
                if (splittedPhoneNumbers.length > 0) {
                    StringBuilder phones = new StringBuilder();
                    for (String aPhoneNumber : splittedPhoneNumbers) {
                        if (aPhoneNumber != null && !aPhoneNumber.trim().isEmpty() && !aPhoneNumber.equalsIgnoreCase("null") && !aPhoneNumber.equalsIgnoreCase("\",null]")) {
                            if (phones.length() > 0) phones.append(",\n");
                            phones.append(aPhoneNumber);
                        }
                    }
                    if (phones.length() > 0) return phones.toString();
                }
            } else if (LIST_OF_TEXT_KEY.equals(type)) {
                // strips the array brackets of the stored list and splits its quoted items
                if (value.startsWith("[\"")) value = value.substring(2);
                if (value.startsWith("[null,")) value = value.substring(6);
                if (value.endsWith("\"]")) value = value.substring(0, value.length() - 2);
                // For example, ["a","b"] becomes a","b after stripping and splits into a and b,
                // shown as "a,\nb".
                String[] splittedItems = value.split("\",\"");
                if (splittedItems.length > 0) {
                    StringBuilder items = new StringBuilder();
                    for (String aListItem : splittedItems) {
                        if (aListItem != null && !aListItem.trim().isEmpty() && !aListItem.equalsIgnoreCase("null") && !aListItem.equalsIgnoreCase("\",null]")) {
                            // Escaped quotes are turned back into plain quotes before a trailing
                            // ",null] remnant is cut off.
                            aListItem = aListItem.replace("\\\"","\"");
                            if (aListItem.endsWith("\",null]")) {
                                aListItem = aListItem.replace("\",null]","");
                            }
                            if (items.length() > 0) items.append(",\n");
                            // A null element between quoted items leaves ",null," inside one
                            // piece, so it is split again; for example, ["a",null,"b"] is stripped
                            // to a",null,"b and shown as "a,\nb".
                            String[] splittedSubItems = aListItem.split("\",null,\"");
                            if (splittedSubItems.length > 1) {
                                int i = 0;
                                for (String aSubItem : splittedSubItems){
                                    items.append(aSubItem);
                                    if(i < splittedSubItems.length - 1)items.append(",\n");
                                    i++;
                                }
                            }else{
                                items.append(aListItem);
                            }
                        }
                    }
                    if (items.length() > 0) return items.toString();
                }

            } else if (BOOLEAN_KEY.equals(type)) {
                // Because the comparison ignores case, "TRUE" also picks the true label; values
                // other than true or false, and booleans lacking either label, fall through to the
                // raw value.
                if (type_boolean_true_value != null && !type_boolean_true_value.trim().isEmpty() && type_boolean_false_value != null && !type_boolean_false_value.trim().isEmpty()) {
                    if (BOOLEAN_TRUE_KEY.equalsIgnoreCase(value)) return type_boolean_true_value;
                    else if (BOOLEAN_FALSE_KEY.equalsIgnoreCase(value)) return type_boolean_false_value;
                }
            }
        }
        return value;
    }

    /**
     * Uses the style chosen by getValueTextViewForType, or the platform small appearance when
     * there is none; the one-argument setTextAppearance exists only from API 23, hence the version
     * check.
     */
    @Exclude
    public void setValueTextView(TextView view) {
        if (getValueTextViewForType() != null) {
            getValueTextViewForType().setValue(view);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextAppearance(android.R.style.TextAppearance_Small);
            } else {
                view.setTextAppearance(view.getContext(), android.R.style.TextAppearance_Small);
            }
        }
    }

    /**
     * Same fallback as setValueTextView, but for the display name's own style.
     */
    @Exclude
    public void setDisplayNameTextView(TextView view) {
        if (display_name_text_view != null) display_name_text_view.setValue(view);
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextAppearance(android.R.style.TextAppearance_Small);
            } else {
                view.setTextAppearance(view.getContext(), android.R.style.TextAppearance_Small);
            }
        }
    }

    /**
     * Null, blank or non-numeric codes give 0, the text type.
     */
    @Exclude
    public int getTypeIndex() {
        int result = 0;
        try {
            if (type != null && !type.trim().isEmpty()) result = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The code is used as an index into miguel_types_array, so "7" gives the type_2p string, a
     * space and entry 7; null, blank, non-numeric or out-of-range codes are caught and fall back
     * to entry 0.
     */
    @Exclude
    public String getTypeDescription(Context context) {
        String[] types = context.getResources().getStringArray(ArrayRes.miguel_types_array);
        String aType = null;
        try {
            if (type != null && !type.trim().isEmpty()) {
                aType = types[Integer.parseInt(type)];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String desc = context.getString(StringRes.type_2p);
        return aType != null ? desc + " " + aType : desc + " " + types[0];
    }

    /**
     * A non-blank name gets a trailing colon; null or blank names are returned as they are.
     */
    @Exclude
    public String getDisplayNameForView() {
        if (display_name != null && !display_name.trim().isEmpty()) return display_name + ":";
        return display_name;
    }


    /**
     * Same split and filtering as the phone branch of getValueForView, but the pieces come back as
     * a list, or null when none survive; value must not be null, since split is called on it
     * directly.
     */
    @Exclude
    public List<String> getPhoneNumbers() {
        String[] splittedPhoneNumbers = value.split(" - ");
        if (splittedPhoneNumbers.length > 0) {
            List<String> phones = new ArrayList<>();
            for (String aPhoneNumber : splittedPhoneNumbers) {
                if (aPhoneNumber != null && !aPhoneNumber.trim().isEmpty()
                        && !aPhoneNumber.equalsIgnoreCase("null")
                        && !aPhoneNumber.equalsIgnoreCase("\",null]")
                ) {
                    phones.add(aPhoneNumber);
                }
            }
            if (!phones.isEmpty()) return phones;
        }
        return null;
    }

    /**
     * For a boolean with both labels set, only a "true" value with a non-null true style returns
     * that style; every other value gets the false style, which may itself be null; all other
     * cases use value_text_view.
     */
    @Exclude
    public MiguelQueryObjectTextValue getValueTextViewForType() {
        if (BOOLEAN_KEY.equals(type)) {
            if (type_boolean_true_value != null && !type_boolean_true_value.trim().isEmpty() && type_boolean_false_value != null && !type_boolean_false_value.trim().isEmpty()) {
                if (BOOLEAN_TRUE_KEY.equalsIgnoreCase(value) && type_boolean_true_value_text_view != null)
                    return type_boolean_true_value_text_view;
                else return type_boolean_false_value_text_view;
            }
        }
        return value_text_view;
    }

    /**
     * A new style is stored only if some index is non-zero, and all zeros clear it to null; within
     * the new style, each zero index is itself stored as null.
     */
    @Exclude
    public void setValueTextView(int textSize, int textStyle, int textColor) {
        if (textSize != 0 || textStyle != 0 || textColor != 0) {
            MiguelQueryObjectTextValue result = new MiguelQueryObjectTextValue();
            result.setTextSizeIndex(textSize);
            result.setTextStyleIndex(textStyle);
            result.setTextColorIndex(textColor);
            value_text_view = result;
        } else value_text_view = null;
    }

    /**
     * Same all-zero rule, applied to the style of the true label.
     */
    @Exclude
    public void setTypeBooleanTrueValueTextView(int textSize, int textStyle, int textColor) {
        if (textSize != 0 || textStyle != 0 || textColor != 0) {
            MiguelQueryObjectTextValue result = new MiguelQueryObjectTextValue();
            result.setTextSizeIndex(textSize);
            result.setTextStyleIndex(textStyle);
            result.setTextColorIndex(textColor);
            type_boolean_true_value_text_view = result;
        } else type_boolean_true_value_text_view = null;
    }

    /**
     * Same all-zero rule, applied to the style of the false label.
     */
    @Exclude
    public void setTypeBooleanFalseValueTextView(int textSize, int textStyle, int textColor) {
        if (textSize != 0 || textStyle != 0 || textColor != 0) {
            MiguelQueryObjectTextValue result = new MiguelQueryObjectTextValue();
            result.setTextSizeIndex(textSize);
            result.setTextStyleIndex(textStyle);
            result.setTextColorIndex(textColor);
            type_boolean_false_value_text_view = result;
        } else type_boolean_false_value_text_view = null;
    }

    /**
     * Same all-zero rule, applied to the display name's style.
     */
    @Exclude
    public void setDisplayNameTextView(int textSize, int textStyle, int textColor) {
        if (textSize != 0 || textStyle != 0 || textColor != 0) {
            MiguelQueryObjectTextValue result = new MiguelQueryObjectTextValue();
            result.setTextSizeIndex(textSize);
            result.setTextStyleIndex(textStyle);
            result.setTextColorIndex(textColor);
            display_name_text_view = result;
        } else display_name_text_view = null;
    }

    /**
     * A null key on the other object is treated as empty; when this object's key is null the
     * result is false.
     */
    @Override
    @Exclude
    public boolean equals(Object o) {
        if (o instanceof MiguelQueryObject) {
            String objectKey = ((MiguelQueryObject) o).getKey();
            if (objectKey == null) objectKey = "";
            return objectKey.equalsIgnoreCase(key);
        }
        return false;
    }

    /**
     * Built from the key in lower case, as equals ignores case.
     */
    @Override
    @Exclude
    public int hashCode() {
        return key == null ? 0 : key.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The keys match the SerializedName names, and the style entries hold the
     * MiguelQueryObjectTextValue objects rather than their own maps.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("display_name", display_name);
        result.put("display_name_text_view", display_name_text_view);
        result.put("invisible", invisible);
        result.put("key", key);
        result.put("type", type);
        result.put("type_boolean_true_value", type_boolean_true_value);
        result.put("type_boolean_true_value_text_view", type_boolean_true_value_text_view);
        result.put("type_boolean_false_value", type_boolean_false_value);
        result.put("type_boolean_false_value_text_view", type_boolean_false_value_text_view);
        result.put("value", value);
        result.put("value_text_view", value_text_view);
        return result;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public MiguelQueryObjectTextValue getDisplay_name_text_view() {
        return display_name_text_view;
    }

    public void setDisplay_name_text_view(MiguelQueryObjectTextValue display_name_text_view) {
        this.display_name_text_view = display_name_text_view;
    }

    public boolean getInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_boolean_true_value() {
        return type_boolean_true_value;
    }

    public void setType_boolean_true_value(String type_boolean_true_value) {
        this.type_boolean_true_value = type_boolean_true_value;
    }

    public MiguelQueryObjectTextValue getType_boolean_true_value_text_view() {
        return type_boolean_true_value_text_view;
    }

    public void setType_boolean_true_value_text_view(MiguelQueryObjectTextValue type_boolean_true_value_text_view) {
        this.type_boolean_true_value_text_view = type_boolean_true_value_text_view;
    }

    public String getType_boolean_false_value() {
        return type_boolean_false_value;
    }

    public void setType_boolean_false_value(String type_boolean_false_value) {
        this.type_boolean_false_value = type_boolean_false_value;
    }

    public MiguelQueryObjectTextValue getType_boolean_false_value_text_view() {
        return type_boolean_false_value_text_view;
    }

    public void setType_boolean_false_value_text_view(MiguelQueryObjectTextValue type_boolean_false_value_text_view) {
        this.type_boolean_false_value_text_view = type_boolean_false_value_text_view;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MiguelQueryObjectTextValue getValue_text_view() {
        return value_text_view;
    }

    public void setValue_text_view(MiguelQueryObjectTextValue value_text_view) {
        this.value_text_view = value_text_view;
    }

    /**
     * Returns a copy carrying a sample value suited to the type. Text and unknown types get a
     * plain sample, and the boolean sample "true" shows the true label and style. The list sample
     * has no brackets or quoted separators, so getValueForView shows it unchanged as one item.
     */
    @Exclude
    public MiguelQueryObject getPreviewObject() {
        String previewValue = "AaBbCc";
        if (isEuroType()) {
            previewValue = "1234.56";
        } else if (isTimeStampType()) {
            previewValue = "2001-01-01T01:01:01";
        } else if (isAnAdressType()) {
            previewValue = "via Condotti, Roma";
        } else if (isAPhoneType()) {
            previewValue = "+39 012 3456 789";
        } else if (isAListOfTextType()) {
            previewValue = "AaBbCc,\nDdEeFf, \nGgHhIi";
        } else if (isABooleanType()) {
            previewValue = BOOLEAN_TRUE_KEY;
        }
        return new MiguelQueryObject(this, previewValue);
    }
}
