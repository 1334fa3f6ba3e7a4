package it.melvevex.miguelxlibrary.view.settings;

import android.os.Bundle;

import b.n.d.q;
import b.n.d.w;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import app.settings.SettingsFragment;

import lib.common.core.activity.BaseActivity;

/**
 * The MiguelSettingsActivity.
 *
 */
public class MiguelSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place when the base
        // activity's setup runs.
        showTitle = false;

        super.onCreate(savedInstanceState);

        // This layout must contain settings_container, the target of the fragment transaction
        // below.
        setContentView(LayoutRes.miguel_settings_activity);

        final q supportFragmentManager = V();

        // Transaction on the fragment manager.
        final w fragmentTransaction = new b.n.d.a_2(supportFragmentManager);

        fragmentTransaction.i(IdRes.settings_container, new SettingsFragment(), null);

        fragmentTransaction.d();
    }
}
