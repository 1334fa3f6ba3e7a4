/*
 * Drives the app through Robolectric with native graphics to check the settings screen opened from
 * the drawer, its web pages, the disclaimer and credits, the ad-consent switch, and the main
 * screen's banner and delayed consent request. Each test starts the app and reaches settings
 * through openSettings. Consent answers come from a system property, which the After method
 * clears.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import it.melvevex.miguelxlibrary.view.settings.MiguelDisclaimerActivity;
import it.melvevex.miguelxlibrary.view.settings.MiguelSettingsActivity;

/** Drawer > Settings, its pages, the consent switch, and the main screen's banner and consent request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own driver and no screens
     * carry over.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void noConsentAnswer() {
        // Clears the consent answer so that a test which sets none does not see the previous
        // test's answer.
        System.clearProperty("standin.consent");
    }

    private void openSettings() {
        app.start();
        ((DrawerLayout) app.current().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        app.waitFor(100);
        app.tap("Settings");
    }

    private String loadedUrl() {
        // Expects the page screen to put a WebView as the first child of its content view; the
        // shadow reports the last URL handed to that view.
        WebView page = (WebView) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void settingsShowTheVersionAndTheRows() {
        openSettings();
        assertTrue(app.current() instanceof MiguelSettingsActivity);
        // The expected text follows the screen dump in order: the version, then the consent row
        // with its switch off ("[ ] "), then the four link rows. The failure message shows the
        // whole screen.
        assertTrue(app.screen(), app.screen().contains("1.0\nApp version\nPersonalized ads\n"
                + "Ads are chosen for you. Turn off to see non-personalized ads.\n[ ] \n"
                + "Privacy policy\nTerms and conditions\nDisclaimer\nCredits\n"));
    }

    @Test
    public void privacyAndTermsShowTheirPages() {
        openSettings();
        app.tap("Privacy policy");
        assertEquals("https://example.com/privacy", loadedUrl());
        app.back();
        app.tap("Terms and conditions");
        assertEquals("https://example.com/terms", loadedUrl());
    }

    /**
     * The fr qualifier runs this test with a French device locale, so the stored fr entry is the
     * one expected first.
     */
    @Test
    @Config(qualifiers = "fr")
    public void disclaimerShowsTheTextInTheDeviceLanguageOrInEnglishAndClosesWithoutText() {
        openSettings();
        app.tap("Disclaimer");
        assertTrue(app.current() instanceof MiguelSettingsActivity);
        // With nothing stored under miguel_disclaimer, the tap stays on settings and shows the
        // unknown-error toast, which the dump lists right after the activity name.
        assertTrue(app.screen(), app.screen().startsWith("== MiguelSettingsActivity\ntoast: " + app.current().getString(R.string.unknown_error)));

        Map<String, Object> disclaimer = new HashMap<>();
        disclaimer.put("language", "it");
        disclaimer.put("value", "Testo");
        // The top-level entry is Italian, and the languages list offers fr and en, so a French
        // device shows "Texte".
        disclaimer.put("languages", Arrays.asList(Map.of("language", "fr", "value", "Texte"), Map.of("language", "en", "value", "Text")));
        // The disclaimer is written before the second tap, so this time the disclaimer screen
        // opens.
        FirebaseDatabase.getInstance().getReference().child("miguel_disclaimer").setValue(disclaimer);
        app.tap("Disclaimer");
        assertTrue(app.current() instanceof MiguelDisclaimerActivity);
        assertTrue(app.screen(), app.screen().contains("\nTexte\n"));
        app.back();
        // With a German default locale and no de entry, the English text is shown; the Italian
        // top-level value is not used.
        Locale.setDefault(Locale.GERMANY);
        app.tap("Disclaimer");
        assertTrue(app.screen(), app.screen().contains("\nText\n"));
    }

    @Test
    public void creditsShowTheirText() {
        openSettings();
        app.tap("Credits");
        assertTrue(app.screen(), app.screen().contains("Site Manager\nIcons and libraries: AndroidX, Material Components, Glide, Gson, Volley.\n"));
    }

    @Test
    public void theConsentSwitchRunsTheFormWhenTurnedOnAndResetsWhenTurnedOff() {
        // The consent answer starts as non-personalized. The first tap on the row (labelled
        // Personalized ads) runs the form, which returns that answer, and the row then reads
        // non-personalized with its switch checked.
        System.setProperty("standin.consent", "NON_PERSONALIZED");
        openSettings();
        app.tap("Personalized ads");
        assertTrue(app.screen(), app.screen().contains("Non-personalized ads\nAds are not personalized. Turn on to choose personalized ads.\n[x] \n"));
        app.tap("Non-personalized ads");
        assertTrue(app.screen(), app.screen().contains("Personalized ads\nAds are chosen for you. Turn off to see non-personalized ads.\n[ ] \n"));
        // Turning the switch off resets the stored consent to UNKNOWN rather than setting a
        // status.
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app.current()).getConsentStatus());
    }

    @Test
    public void theMainScreenLoadsItsBannerAndAsksForConsentAfterTenSeconds() {
        System.setProperty("standin.consent", "PERSONALIZED");
        Activity main = app.start();
        // The banner request is already loading as soon as the main screen is created.
        assertTrue(((MainActivity) main).adView.isLoading());
        // Nine seconds of main-looper time is not yet enough for the consent request. Two more
        // seconds pass the ten-second mark, and the PERSONALIZED answer is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(main).getConsentStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
    }
}
