/*
 * Checks how LanguageValue.getLocaleValue picks one string from a base language/value pair and a
 * list of translations, by switching the JVM default Locale between calls. The value helper builds
 * these trees and stores null rather than an empty list when no translations are given.
 * restoreLocale puts back the locale captured when the instance was created, after every test.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

import it.melvevex.miguelxlibrary.firebase.LanguageValue;

/** LanguageValue.getLocaleValue's choices: the device language, then English, then the base value. */
public class LanguageValueTest {
    /**
     * Read when JUnit creates the instance for each test, so before any setDefault call in that
     * test.
     */
    private final Locale device = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(device);
    }

    private static LanguageValue value(String language, String value, LanguageValue... languages) {
        LanguageValue languageValue = new LanguageValue();
        languageValue.setLanguage(language);
        languageValue.setValue(value);
        // An empty varargs array becomes a null list, so the cases below also cover a value with
        // no translation list at all.
        languageValue.setLanguages(languages.length == 0 ? null : Arrays.asList(languages));
        return languageValue;
    }

    @Test
    public void theDeviceLanguageWinsThenTheLastEnglishEntryThenTheBaseValue() {
        // English appears twice, as en and EN. Under German, Hello is chosen, which shows the
        // match ignores case and the later English entry wins over the earlier one.
        LanguageValue text = value("it", "Ciao", value("en", "Hi"), value("fr", "Salut"), value("EN", "Hello"));
        Locale.setDefault(Locale.FRANCE);
        assertEquals("Salut", text.getLocaleValue());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Hello", text.getLocaleValue());
        Locale.setDefault(Locale.ITALY);
        assertEquals("Ciao", text.getLocaleValue());
        Locale.setDefault(Locale.GERMANY);
        // With German as default, the base value comes back when there is no English entry, no
        // translations, or a null base language.
        assertEquals("Ciao", value("it", "Ciao", value("fr", "Salut")).getLocaleValue());
        assertEquals("Ciao", value("it", "Ciao").getLocaleValue());
        assertEquals("Ciao", value(null, "Ciao", value("en", "Hello")).getLocaleValue());
    }
}
