/*
 * Shows a disclaimer read from Firebase Realtime Database on the disclaimer screen, or closes that
 * screen with an error toast. The snapshot is read as a LanguageValue, and a non-blank locale
 * value is parsed as HTML into the activity's disclaimerText. A null value, blank text, a read
 * exception or a cancelled read all end in goBackToMenu. The DisclaimerView given to the
 * constructor must be a MiguelDisclaimerActivity, because both paths cast it to that class.
 */
package app.disclaimer;

import android.app.Activity;
import android.text.Spanned;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import app.resources2.StringRes;

import it.melvevex.miguelxlibrary.firebase.LanguageValue;
import it.melvevex.miguelxlibrary.view.settings.MiguelDisclaimerActivity;

public final class DisclaimerLoadListener implements ValueEventListener {
	public final DisclaimerView disclaimerView;

	public DisclaimerLoadListener(DisclaimerView disclaimerView) {
		this.disclaimerView = disclaimerView;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		try {
			GenericTypeIndicator<LanguageValue> tokenLanguageValue = new GenericTypeIndicator<LanguageValue>() {};
			LanguageValue languageValue = dataSnapshot.getValue(tokenLanguageValue);
			if (languageValue != null && languageValue.getLocaleValue() != null
					&& !languageValue.getLocaleValue().trim().isEmpty()) {
				MiguelDisclaimerActivity activity = (MiguelDisclaimerActivity) disclaimerView;
				String localeValue = languageValue.getLocaleValue();
				if (localeValue != null && !localeValue.trim().isEmpty()) {
					// Legacy mode parses the stored text as HTML, so tags in it become styled
					// spans instead of appearing as literal text.
					Spanned spanned = HtmlCompat.fromHtml(localeValue, HtmlCompat.FROM_HTML_MODE_LEGACY);
					activity.disclaimerText.setText(spanned);
				} else {
					goBackToMenu();
				}

				// Returning here skips the fallback below, which would otherwise close the screen
				// right after the text was set.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		goBackToMenu();
	}

	@Override
	public void onCancelled(DatabaseError error) {
		goBackToMenu();
	}

	private void goBackToMenu() {
		Activity activity = (MiguelDisclaimerActivity) disclaimerView;
		// The check keeps a second failure from showing another toast on an activity that is
		// already finishing.
		if (!activity.isFinishing()) {
			Toast.makeText(activity, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
