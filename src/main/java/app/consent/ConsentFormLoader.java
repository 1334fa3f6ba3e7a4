/*
 * Follows the consent form's lifecycle and passes its outcome to a ConsentChangeListener.
 * ConsentUpdateListener builds the form into consentForm and loads it. Once it has loaded, this
 * class shows it; closing the form reports success, and a load or show failure reports onError.
 */
package app.consent;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

public class ConsentFormLoader extends ConsentFormListener {

    public Context context;
    /**
     * Assigned by ConsentUpdateListener before load(), so onConsentFormLoaded has a form to show.
     */
    public ConsentForm consentForm;
    public ConsentChangeListener callback;
    public String formUrl;

    public ConsentFormLoader(Context context, ConsentChangeListener callback, String formUrl) {
        this.context = context;
        this.callback = callback;
        this.formUrl = formUrl;
    }

    @Override
    public void onConsentFormLoaded() {
        // Consent form loaded successfully.
        try {

            consentForm.show();

        } catch (Exception e) {

            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void onConsentFormOpened() {
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

        // Consent form was closed.

        Log.d("Consent", "Status : " + consentStatus);

        // Success is reported whatever status or ad-free choice the user made; the status is only
        // logged.
        callback.onSuccess();
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // Consent form error.

        callback.onError(errorDescription);
    }
}
