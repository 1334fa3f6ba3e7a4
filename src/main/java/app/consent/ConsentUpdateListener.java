/*
 * Decides, once the consent status has been refreshed, whether a consent form is needed. A form is
 * built and loaded only when the request is from the EEA or an unknown location and the status is
 * UNKNOWN; it offers both personalized and non-personalized ads. Every other status or location
 * reports success at once, and a failed update reports its error.
 */
package app.consent;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.URL;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {

    public final ConsentFormLoader formListener;

    public ConsentUpdateListener(ConsentFormLoader formListener) {

        this.formListener = formListener;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {

        // User's consent status successfully updated.
        if (ConsentInformation
                .getInstance(formListener.context)
                .isRequestLocationInEeaOrUnknown()) {

            if (consentStatus == ConsentStatus.UNKNOWN) {

                try {

                    // A malformed formUrl throws here and is reported through onError without
                    // building a form.
                    URL privacyUrl = new URL(formListener.formUrl);
                    // The loader is both the listener and the holder of the form, so the form must
                    // be stored in it before load() can trigger onConsentFormLoaded.
                    formListener.consentForm = new ConsentForm.Builder(formListener.context, privacyUrl)
                            .withListener(formListener)
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption()
                            .build();

                    formListener.consentForm.load();
                } catch (Exception e) {

                    e.printStackTrace();

                    formListener.callback.onError(e.getMessage());
                }
            } else {

                formListener.callback.onSuccess();
            }
        } else {

            formListener.callback.onSuccess();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {

        formListener.callback.onError(errorDescription);
    }
}
