/*
 * Displays the terms and conditions page from a string resource, using a WebView as the whole
 * content view. When that throws, a centered 22 sp text view is shown instead, with a single link
 * to the address labelled with the terms string.
 */
package it.melvevex.miguelxlibrary.view.settings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.resources2.StringRes;

import app.activity.BaseActivity;

/**
 * The MiguelTermsActivity.
 *
 */
public class MiguelTermsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRootScreen = false;

        super.onCreate(savedInstanceState);

        // The URL is read before the try, so the fallback branch can reuse it for its link.
        final String termAndCondUrl = getString(StringRes.terms_url);

        try{
            final WebView webView = new WebView(this);
            this.setContentView(webView);
            webView.loadUrl(termAndCondUrl);
        } catch (Exception exc) {
            exc.printStackTrace();
            final TextView tv = new TextView(this);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(22);
            this.setContentView(tv);
            tv.setText(HtmlCompat.fromHtml("<a href=\"" + termAndCondUrl + "\">" + getString(StringRes.terms_and_cond) + "</a>", HtmlCompat.FROM_HTML_MODE_LEGACY));
            // LinkMovementMethod makes the anchor open on tap; without it the text only looks like
            // a link.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
