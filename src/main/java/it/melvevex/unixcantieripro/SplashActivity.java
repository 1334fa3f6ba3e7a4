/*
 * Launch screen. It sets checkVersionFirst before the splash base's onCreate runs and names
 * MainActivity as the activity that follows.
 */
package it.melvevex.unixcantieripro;

import android.os.Bundle;

import app.splash.SplashBaseActivity;

/**
 * The SplashActivity.
 *
 */
public class SplashActivity extends SplashBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.checkVersionFirst = true;

        super.onCreate(savedInstanceState);
    }

    @Override
    public Class<?> getNextActivityClass() {
        return MainActivity.class;
    }
}
