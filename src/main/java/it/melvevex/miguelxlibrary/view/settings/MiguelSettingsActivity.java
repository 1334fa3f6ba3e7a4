/*
 * Hosts the settings screen. It inflates a layout that holds a container and places a new
 * SettingsFragment in it through one fragment transaction.
 */
package it.melvevex.miguelxlibrary.view.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import app.settings.SettingsFragment;

import app.activity.BaseActivity;

/**
 * The MiguelSettingsActivity.
 *
 */
public class MiguelSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRootScreen = false;

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_settings_activity);

        final FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Transaction on the fragment manager.
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        // replace removes any fragment already in the container before adding this one. The null
        // argument gives no tag, so the fragment cannot be found by tag.
        fragmentTransaction.replace(IdRes.settings_container, new SettingsFragment(), null);

        fragmentTransaction.commit();
    }
}
