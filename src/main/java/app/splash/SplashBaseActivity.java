package app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.notification.PayloadUtils;
import app.resources2.LayoutRes;

/**
 * Splash screen: shows the app, then opens the next activity, handing on the notification
 * payload that started the app, and closes.
 */
public abstract class SplashBaseActivity extends AppCompatActivity {

    // How long the splash stays when nothing has to be checked first.
    private static final long SPLASH_DELAY_MILLIS = 1000;

    /**
     * Set before super.onCreate. The app has no version source, so a version check has nothing
     * to wait for and the next activity opens at once; otherwise it opens after a short delay.
     */
    public boolean checkVersionFirst;

    /**
     * The activity that the splash opens.
     */
    public abstract Class<?> getNextActivityClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.splash_activity);

        if (checkVersionFirst) {
            openNextActivity();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::openNextActivity, SPLASH_DELAY_MILLIS);
        }
    }

    public void openNextActivity() {
        // Back pressed during the delay has already closed the splash.
        if (isFinishing()) return;
        Intent intent = PayloadUtils.attachPayload(this, new Intent(this, getNextActivityClass()));
        startActivity(intent);
        finish();
    }
}
