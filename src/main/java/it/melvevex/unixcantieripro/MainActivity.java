package it.melvevex.unixcantieripro;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.c_2;

import c.e.b.d.i.a.w92;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.resources2.StringRes;

import lib.common.core.ads.ConsentChangeListener;
import lib.common.core.activity.DrawerBaseActivity;
import lib.common.core.view.query.adapter.QueryAdapter;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.settings.MiguelSettingsActivity;
import it.melvevex.unixcantieripro.worker.MiguelWorkersEditActivity;
import it.melvevex.unixcantieripro.workingday.MiguelWorkingDaysEditActivity;
import it.melvevex.unixcantieripro.worksite.MiguelWorkSitesEditActivity;
import it.melvevex.unixcantieripro.workstage.MiguelWorkStagesEditActivity;
import it.melvevex.unixcantieripro.worktask.MiguelWorkTasksEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The MainActivity.
 *
 */
public class MainActivity extends DrawerBaseActivity implements ConsentChangeListener {

    /** The ad view. */
    public AdView adView;

    /** The recycler view. */
    public RecyclerView recyclerView;

    /** The query list. */
    public List<MiguelQuery> queries;

    /** The selected query. */
    public MiguelQuery selectedQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so their values are in place when the drawer
        // base activity runs its setup.
        enableDrawer = true;
        showBackButton = false;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Set up the toolbar.
        actionBarToolbar = findViewById(R.id.toolbar);

        // Drawer setup is skipped when the toolbar or drawer is missing. The views bound below are
        // still used without null checks, so their ids must exist.
        if (actionBarToolbar != null) {
            e0(actionBarToolbar);
            Drawer = findViewById(R.id.drawer_layout);

            if (Drawer != null) {
                // nav_view must exist whenever drawer_layout does, because navigationView is used
                // unchecked below.
                final NavigationView navigationView = findViewById(R.id.nav_view);

                // Activate the Navigation Drawer Toggle
                drawerToggle = new c_2(
                        this,
                        Drawer,
                        actionBarToolbar,
                        StringRes.navigation_drawer_open,
                        StringRes.navigation_drawer_close);
                final DrawerLayout mDrawerLayout = this.Drawer;

                // Register the toggle in the drawer's listener list.
                if (mDrawerLayout.v == null) {
                    mDrawerLayout.v = new ArrayList();
                }
                mDrawerLayout.v.add(drawerToggle);
                drawerToggle.h();
                navigationView.setNavigationItemSelectedListener(this);
            }
        }

        // Initialize view variables.
        this.logoutView = findViewById(R.id.tv_logout);
        this.noAccessView = findViewById(R.id.srl_no_access);
        this.loginView = findViewById(R.id.ll_login);
        this.refreshLayout = findViewById(R.id.srl_value);
        // Pull-to-refresh rebuilds the same default list through loadQueries.
        this.refreshLayout.setOnRefreshListener(this::loadQueries);
        this.recyclerView = findViewById(R.id.rv_value);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adView = findViewById(R.id.av_ads);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        w92.W0(this, this.adView);
        // Posted on adView, so it runs on the UI thread 10000 ms (10 s) after onPostCreate.
        this.adView.postDelayed(this::requestAdConsent, 10000);

        this.loadQueries();
    }

    /**
     * This method is used to populate query list.
     */
    public final void populateQueryList() {
        // A null or empty list returns early and leaves the current adapter as it is, rather than
        // clearing the list.
        if (this.queries == null || this.queries.isEmpty()) {
            return;
        }

        final QueryAdapter adapter = new QueryAdapter(this.queries);

        this.recyclerView.setAdapter(adapter);

        // The selection is stored in the field so that openSelectedQuery can clear it after use.
        adapter.onItemClickListener = (position, model) -> {
            selectedQuery = model;
            openSelectedQuery();
        };
    }

    /**
     * This method is used to open selected query.
     */
    public final void openSelectedQuery() {
        // Does nothing when no query is selected, for example on a second call after the field was
        // cleared.
        if (this.selectedQuery == null) {
            return;
        }

        // The ids "0" to "4" must match those assigned in loadQueries. Any other id starts nothing
        // but still clears the selection.
        Intent intent = null;

        // Default Query
        final String _id = this.selectedQuery.get_id();

        // 0: Workers
        if ("0".equals(_id)) {
            intent = new Intent(this, MiguelWorkersEditActivity.class);
            // Passing MiguelQuery through putExtra requires it to be Serializable or Parcelable.
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 1: Working Days
        } else if ("1".equals(_id)) {
            intent = new Intent(this, MiguelWorkingDaysEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 2: Work Sites
        } else if ("2".equals(_id)) {
            intent = new Intent(this, MiguelWorkSitesEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 3: Work Stages
        } else if ("3".equals(_id)) {
            intent = new Intent(this, MiguelWorkStagesEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 4: Work Tasks
        } else if ("4".equals(_id)) {
            intent = new Intent(this, MiguelWorkTasksEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        }

        // Still null when the id matched none of the five cases.
        if (intent != null) {
            this.startActivity(intent);
        }

        // Clear selected query.
        this.selectedQuery = null;
    }

    @Override
    public void loadQueries() {
        super.loadQueries();
        // updateLoginViews runs before the visibility check below, so the check sees loginView
        // after that call.
        super.updateLoginViews();

        // Only when the login view is visible.
        if (this.loginView == null || this.loginView.getVisibility() != View.VISIBLE) {
            // No list is built unless loginView is showing.
            return;
        }

        // Check Refresh Layout.
        if (this.refreshLayout != null) {
            this.refreshLayout.setVisibility(View.VISIBLE);
            // Stops the spinner right away, since the list below is built synchronously.
            this.refreshLayout.setRefreshing(false);
        }

        // Default Queries.
        final List<MiguelQuery> defaultQueries = new ArrayList<>();

        // 0: Workers.
        MiguelQuery defaultQuery = new MiguelQuery();
        // The ids are the strings "0" to "4". openSelectedQuery compares against these exact
        // values.
        defaultQuery.set_id("0");
        defaultQuery.setName(getString(StringRes.workers));
        defaultQueries.add(defaultQuery);

        // 1: Working Days.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id("1");
        defaultQuery.setName(getString(StringRes.working_days));
        defaultQueries.add(defaultQuery);

        // 2: Work Sites.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id("2");
        defaultQuery.setName(getString(StringRes.construction_sites));
        defaultQueries.add(defaultQuery);

        // 3: Work Stages.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id("3");
        defaultQuery.setName(getString(StringRes.construction_sites_stages));
        defaultQueries.add(defaultQuery);

        // 4: Work Tasks.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id("4");
        defaultQuery.setName(getString(StringRes.work_tasks));
        defaultQueries.add(defaultQuery);

        // Fill Queries.
        this.queries = defaultQueries;

        // Populate list of queries.
        this.populateQueryList();
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Only Home returns true. Share and Settings start an activity and return false.
        boolean popBackStack = false;

        // Handle navigation view item clicks here.
        final int itemId = item.getItemId();

        // Home.
        if (itemId == R.id.nav_home) {
            popBackStack = true;
        // Share.
        } else if (itemId == R.id.nav_share) {
            final String subject = getString(R.string.share_title);
            // The package name is appended directly after share_message, with nothing inserted
            // between them.
            final String message = getString(R.string.share_message) + this.getPackageName();
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            this.startActivity(sendIntent);
        // Settings.
        } else if (itemId == R.id.nav_settings) {
            this.startActivity(new Intent(this, MiguelSettingsActivity.class));
        }

        // Reached for every item, including ids that match no branch. drawer_layout must be
        // present, or the call below throws a NullPointerException.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // 8388611 is Gravity.START.
        drawerLayout.b(8388611);

        return popBackStack;
    }

    @Override
    public void onBackPressed() {
        // While this flag is set, Back stops the spinner and redraws the list instead of leaving
        // the activity.
        if (this.refreshLayout != null && this.refreshLayout.e) {
            this.refreshLayout.setRefreshing(false);
            this.populateQueryList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdConsentChanged(final String consentStatus) {
        // Ads are loaded again only for a null status. Any non-null status leaves adView
        // untouched.
        if (consentStatus == null) {
            w92.W0(this, this.adView);
        }
    }

    @Override
    public void loadAds() {
        w92.W0(this, this.adView);
    }

    /**
     * This method is used to request for ad consent.
     */
    public void requestAdConsent() {
        // Any exception, including a missing string resource, is logged and swallowed, so the
        // delayed callback cannot crash the activity.
        try {
            // The publisher id is passed as a one-element array.
            final String[] publisherId = new String[1];
            publisherId[0] = getString(R.string.ad_mob_publisher_id);
            final String privacyUrl = getString(R.string.privacy_url);

            w92.q1(this, this, privacyUrl, publisherId, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
