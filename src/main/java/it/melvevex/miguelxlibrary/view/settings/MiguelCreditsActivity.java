/*
 * Shows the credits screen. onCreate inflates the layout and keeps its text view, and
 * onPostCreate, which Android calls after onCreate, fills that view with the credits string
 * rendered as HTML.
 */
package it.melvevex.miguelxlibrary.view.settings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;

import app.activity.BaseActivity;

/**
 * The MiguelCreditsActivity.
 *
 */
public class MiguelCreditsActivity extends BaseActivity {

    /** The credits text view. */
    public TextView creditsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while that call runs.
        isRootScreen = false;

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_credits_activity);

        this.creditsText = findViewById(IdRes.tv_credits);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final String creditsText = getString(StringRes.credits_descr);

        this.creditsText.setText(HtmlCompat.fromHtml(creditsText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the anchors from the HTML would be drawn but would not
        // respond to taps.
        this.creditsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
