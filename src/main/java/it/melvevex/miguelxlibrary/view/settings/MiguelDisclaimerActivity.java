/*
 * Loads a disclaimer and passes the outcome to a DisclaimerLoadListener bound to this activity as
 * its DisclaimerView. onCreate inflates the layout. onPostCreate then reads the
 * "miguel_disclaimer" node from Firebase Realtime Database once. When offline, or when the setup
 * throws, it instead calls the listener's onCancelled directly, so those failures take the same
 * path as a failed read.
 */
package it.melvevex.miguelxlibrary.view.settings;

import android.os.Bundle;
import android.widget.TextView;

import app.disclaimer.DisclaimerLoadListener;
import app.disclaimer.DisclaimerView;

import app.util.AppHelper;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import app.activity.BaseActivity;

/**
 * The MiguelDisclaimerActivity.
 *
 */
public class MiguelDisclaimerActivity extends BaseActivity implements DisclaimerView {

    /** The disclaimer view. */
    public TextView disclaimerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRootScreen = false;

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_disclaimer_activity);

        this.disclaimerText = findViewById(IdRes.tv_disclaimer);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final DisclaimerLoadListener disclaimerListener = new DisclaimerLoadListener(this);

        try {
            // Load the disclaimer from Firebase only when a connection is available.
            if (AppHelper.isNetworkAvailable(this)) {
                // addListenerForSingleValueEvent delivers one result, onDataChange or onCancelled,
                // and then detaches.
                FirebaseDatabase.getInstance().getReference().child("miguel_disclaimer").addListenerForSingleValueEvent(disclaimerListener);
            } else {
                disclaimerListener.onCancelled(DatabaseError.fromException(new Exception("MIGUEL FIREBASE: No internet connection")));
            }
        } catch(Exception exc) {
            exc.printStackTrace();
            // The stack trace is printed and a generic error is passed on, so the listener never
            // sees the original cause.
            disclaimerListener.onCancelled(DatabaseError.fromException(new Exception("MIGUEL FIREBASE: Unkonw error")));
        }
    }
}
