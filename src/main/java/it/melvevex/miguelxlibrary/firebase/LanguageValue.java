/*
 * Holds text read from Firebase or Gson: a base value tagged with its language, plus a list of
 * translations. getLocaleValue resolves the text for the device language, and equals, hashCode,
 * compareTo and toString all work on that resolved text. Their results therefore depend on
 * Locale.getDefault() at call time. Two objects are equal when both their resolved texts and their
 * base languages match, ignoring case.
 */
package it.melvevex.miguelxlibrary.firebase;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@IgnoreExtraProperties
public class LanguageValue implements Serializable, Comparable<LanguageValue> {
    
    @SerializedName("language")
    public String language;
    @SerializedName("languages")
    public List<LanguageValue> languages;
    @SerializedName("value")
    public String value;
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LanguageValue) {
            LanguageValue languageValue = (LanguageValue) obj;
            // A null resolved text counts as empty, so two objects with no text and the same base
            // language are equal.
            String thisLocaleValue = getLocaleValue() == null ? "" : getLocaleValue();
            String objLocaleValue = languageValue.getLocaleValue() == null ? "" : languageValue.getLocaleValue();
            if (thisLocaleValue.equalsIgnoreCase(objLocaleValue)) {
                String thisLanguage = getLanguage() == null ? "" : getLanguage();
                String objLanguage = languageValue.getLanguage() == null ? "" : languageValue.getLanguage();
                return thisLanguage.equalsIgnoreCase(objLanguage);
            }
        }
        return false;
    }
    
    public String getLanguage() {
        return this.language;
    }
    
    public List<LanguageValue> getLanguages() {
        return this.languages;
    }
    
    /**
     * Example: device "it", base language "en", translations [de:"Hallo", it:"Ciao"] gives "Ciao".
     * Device "fr", base "it", translations [en:"Hello"] gives "Hello". A null base language, a
     * base language equal to the device language, or no translations returns value directly.
     * Excluded from Firebase mapping.
     */
    @Exclude
    public String getLocaleValue() {
        String localeLanguage = Locale.getDefault().getLanguage();
        // A blank default language falls back to "en", the language of Locale.US.
        if (localeLanguage.trim().isEmpty())
            localeLanguage = Locale.US.getLanguage();
        localeLanguage = localeLanguage.toLowerCase(Locale.getDefault());
        // Looks for a translation in the device language, then in English, else uses the base value
        if (this.language != null)
            if (!this.language.equalsIgnoreCase(localeLanguage))
                if (this.languages != null && !this.languages.isEmpty()) {
                    String enValue = null;
                    for (LanguageValue languageValue : this.languages) {
                        String language = languageValue.getLanguage();
                        if (localeLanguage.equalsIgnoreCase(language))
                            return languageValue.getValue();
                        // The device-language match returns at once wherever it sits, while a
                        // later "en" entry overwrites an earlier one.
                        if (Locale.US.getLanguage().equalsIgnoreCase(language))
                            enValue = languageValue.getValue();
                    }
                    if (enValue != null)
                        return enValue;
                }
        return this.value;
    }
    
    public String getValue() {
        return this.value;
    }
    
    @Override
    public int hashCode() {
        // Example: resolved "Ciao" with language "it" hashes "ciaoit".
        String hashKey = "";
        hashKey += getLocaleValue() != null ? getLocaleValue() : "";
        hashKey += getLanguage() != null ? getLanguage() : "";
        // Folded to lower case, as equals ignores case.
        return hashKey.toLowerCase(Locale.ROOT).hashCode();
    }
    
    public void setLanguage(String language) {
        this.language = language;
    }
    
    public void setLanguages(List<LanguageValue> languages) {
        this.languages = languages;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    /**
     * The languages list is put in as LanguageValue objects, not as nested maps.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("language", this.language);
        result.put("languages", this.languages);
        result.put("value", this.value);
        return result;
    }
    
    @Override
    public String toString() {
        // Gives an empty string rather than "null" when no text resolves.
        return getLocaleValue() != null ? getLocaleValue() : "";
    }
    
    @Override
    public int compareTo(LanguageValue o) {
        // Orders by resolved text alone and is case-sensitive; the base language is not used.
        String thisLocaleValue = getLocaleValue() == null ? "" : getLocaleValue();
        String objLocaleValue = o.getLocaleValue() == null ? "" : o.getLocaleValue();
        return thisLocaleValue.compareTo(objLocaleValue);
    }
}
