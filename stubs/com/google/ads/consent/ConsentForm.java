// Stand-in for the Consent SDK (com.google.ads.consent, not served): the form loads at once and
// shows nothing; it opens and closes with no ad-free preference. The user's answer is the setting
// standin.consent (PERSONALIZED or NON_PERSONALIZED), kept as the status; without it the kept
// status stays unchanged.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /** Answers onConsentFormLoaded on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        listener.onConsentFormOpened();
        String answer = System.getProperty("standin.consent");
        if (answer != null) ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.valueOf(answer));
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormClosed(
                ConsentInformation.getInstance(context).getConsentStatus(), false));
    }

    /** The options and the privacy policy page change nothing in a form that shows nothing. */
    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
