/*
 * Shows the settings screen: it loads a preference hierarchy, opens the privacy, terms, disclaimer
 * and credits screens when those entries are tapped, and keeps a personalized-ads switch in step
 * with the stored ad consent status. onCreatePreferences finds the entries and wires four of them
 * to onPreferenceClick. onActivityCreated then fills in the version entry and runs
 * updateConsentPreference, which also wires the switch. Turning the switch on starts a consent
 * request whose onSuccess and onError callbacks refresh the switch; turning it off resets consent
 * and refreshes at once.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.resources2.StringIds;
import app.resources2.StringRes;
import app.consent.ConsentChangeListener;

import app.util.AppHelper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import it.melvevex.miguelxlibrary.view.settings.MiguelCreditsActivity;
import it.melvevex.miguelxlibrary.view.settings.MiguelDisclaimerActivity;
import it.melvevex.miguelxlibrary.view.settings.MiguelPrivacyActivity;
import it.melvevex.miguelxlibrary.view.settings.MiguelTermsActivity;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, ConsentChangeListener {
    public Preference privacyPreference;
    public Preference termsPreference;
    public Preference disclaimerPreference;
    public Preference creditsPreference;
    /**
     * The switch gets its click listener only from updateConsentPreference, so taps on it reach
     * onPreferenceClick once that method has run with an attached activity.
     */
    public SwitchPreferenceCompat personalizedAdsSwitch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The hierarchy must be loaded before the findPreference calls below, which look entries
        // up by key inside it.
        setPreferencesFromResource(StringIds.preferences, rootKey);
        privacyPreference = findPreference("privacy");
        termsPreference = findPreference("terms");
        disclaimerPreference = findPreference("disclaimer");
        creditsPreference = findPreference("credits");
        personalizedAdsSwitch = findPreference("personalized_ads");
        // All four entries share this fragment as their listener; onPreferenceClick tells them
        // apart by key.
        privacyPreference.setOnPreferenceClickListener(this);
        termsPreference.setOnPreferenceClickListener(this);
        disclaimerPreference.setOnPreferenceClickListener(this);
        creditsPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public void onError(String errorMessage) {
        // A failed consent request still refreshes the switch, so it shows whatever status is
        // stored.
        this.updateConsentPreference();
    }

    public final void updateConsentPreference() {
        // Does nothing before the fragment is attached or before the switch has been found, since
        // ConsentInformation needs the activity as context.
        if ((this.getActivity() != null) && (this.personalizedAdsSwitch != null)) {
            boolean isConsentPresent = false;
            boolean isConsentNot = false;
            ConsentInformation consentInformation = ConsentInformation.getInstance(this.getActivity());
            // Maps the status to two flags: PERSONALIZED gives present=true and not=false,
            // NON_PERSONALIZED gives both true, and any other status leaves both false.
            if (consentInformation.getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
                isConsentPresent = true;

            } else if (consentInformation.getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)) {
                isConsentPresent = true;
                isConsentNot = true;
            }

            // For example NON_PERSONALIZED shows the "not" title and summary with the switch
            // checked, while any status other than the two above shows the default texts with the
            // switch unchecked.
            if (isConsentNot) {
                this.personalizedAdsSwitch.setTitle(StringRes.admob_consent_not);
                this.personalizedAdsSwitch.setSummary(StringRes.admob_consent_summary_not);
            } else {
                this.personalizedAdsSwitch.setTitle(StringRes.admob_consent);
                this.personalizedAdsSwitch.setSummary(StringRes.admob_consent_summary);
            }

            // Set the switch to ON if any consent is present
            this.personalizedAdsSwitch.setOnPreferenceClickListener(null);
            this.personalizedAdsSwitch.setChecked(isConsentPresent);
            // The listener is detached around the programmatic setChecked and put back afterwards;
            // this is the only place the switch is wired to onPreferenceClick.
            this.personalizedAdsSwitch.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The version entry is optional: when the key is absent nothing is done, otherwise its
        // title becomes the installed versionName.
        Preference versionPref = this.findPreference("app_version");
        if (versionPref != null) {
            try {
                if (this.getActivity() != null) {
                    versionPref.setTitle(this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package info cannot be read, the entry is hidden.
                versionPref.setVisible(false);
            }
        }

        // Runs once the activity exists, so the ConsentInformation lookup in
        // updateConsentPreference has its context.
        this.updateConsentPreference();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The switch is tested first; the other entries are matched by key, so the first branch
        // whose key equals the clicked one wins.
        if ((this.personalizedAdsSwitch != null) && preference.getKey().equals(this.personalizedAdsSwitch.getKey())) {
            if (this.getActivity() != null) {
                // show the consent form when the switch is checked, otherwise reset the consent
                if (this.personalizedAdsSwitch.isChecked()) {
                    Context context = this.getActivity();
                    AppHelper.requestConsent(context, this, context.getString(StringRes.privacy_url), new String[]{context.getString(StringRes.ad_mob_publisher_id)}, true);
                } else {
                    // reset consent
                    ConsentInformation consentInformation = ConsentInformation.getInstance(this.getActivity());
                    // Clears the stored consent so the refresh below reads the status anew.
                    consentInformation.reset();

                    this.updateConsentPreference();
                }

                // True marks the click as handled; with no attached activity every branch falls
                // through to false.
                return true;
            }
        } else if (preference.getKey().equals(this.privacyPreference.getKey())) {
            if (this.getActivity() != null) {
                this.startActivity(new Intent(this.getActivity(), MiguelPrivacyActivity.class));
                return true;
            }
        } else if ((this.termsPreference != null) && preference.getKey().equals(this.termsPreference.getKey())) {
            if (this.getActivity() != null) {
                this.startActivity(new Intent(this.getActivity(), MiguelTermsActivity.class));
                return true;
            }
        } else if ((this.disclaimerPreference != null) && preference.getKey().equals(this.disclaimerPreference.getKey())) {
            if (this.getActivity() != null) {
                this.startActivity(new Intent(this.getActivity(), MiguelDisclaimerActivity.class));
                return true;
            }
        } else if ((this.creditsPreference != null) && preference.getKey().equals(this.creditsPreference.getKey())) {
            if (this.getActivity() != null) {
                this.startActivity(new Intent(this.getActivity(), MiguelCreditsActivity.class));
                return true;
            }
        }

        // Reached for keys that match no entry or when no activity is attached, leaving the click
        // to default handling.
        return false;
    }

    @Override
    public void onSuccess() {
        // Refreshes the switch after the consent request completes, whichever choice was made.
        this.updateConsentPreference();
    }
}
