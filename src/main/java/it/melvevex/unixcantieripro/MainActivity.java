/*
 * Home screen of the app. It wires the toolbar and navigation drawer, shows a banner ad, and lists
 * five fixed entries in a RecyclerView: workers, working days, work sites, work stages and work
 * tasks. refreshViews builds these entries as MiguelQuery objects. populateQueryList binds them
 * with a click handler that stores the tapped entry in selectedQuery, and openSelectedQuery maps
 * its id to an edit activity and then clears the selection. Ten seconds after onPostCreate the
 * screen requests ad consent, and the ConsentChangeListener callbacks reload the banner. The
 * drawer routes Share, Settings and two admin menu groups to other activities.
 */
package it.melvevex.unixcantieripro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.resources2.StringRes;

import app.activity.DrawerActivity;
import app.consent.ConsentChangeListener;
import app.query.adapter.FrontEndQueryAdapter;
import app.workingdays.model.WorkStage;
import app.workingdays.model.WorkingDay;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditActivity;
import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserActivity;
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
public class MainActivity extends DrawerActivity implements ConsentChangeListener {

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
        // The flag is set before super.onCreate, so its value is in place when the base activity
        // runs its setup.
        isRootScreen = true;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);

        // The drawer is wired only when the layout has a toolbar, and the toggle only when it also
        // has a drawer layout. Without either, the screen still works, just with no drawer.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            drawerLayout = findViewById(R.id.drawer_layout);

            if (drawerLayout != null) {
                final NavigationView navigationView = findViewById(R.id.nav_view);

                // Activate the Navigation Drawer Toggle
                actionBarDrawerToggle = new ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        StringRes.navigation_drawer_open,
                        StringRes.navigation_drawer_close);

                // Register the toggle in the drawer's listener list.
                this.drawerLayout.addDrawerListener(actionBarDrawerToggle);
                // syncState makes the toolbar icon match the drawer's current open or closed
                // state.
                actionBarDrawerToggle.syncState();
                // Taps on drawer items arrive in onNavigationItemSelected below.
                navigationView.setNavigationItemSelectedListener(this);
            }
        }

        // Initialize view variables.
        this.emptyView = findViewById(R.id.tv_logout);
        this.refreshView = findViewById(R.id.srl_no_access);
        this.contentView = findViewById(R.id.ll_login);
        this.swipeRefreshLayout = findViewById(R.id.srl_value);
        // Pull-to-refresh rebuilds the same default list through refreshViews.
        this.swipeRefreshLayout.setOnRefreshListener(this::refreshViews);
        this.recyclerView = findViewById(R.id.rv_value);
        // Vertical and not reversed, so the entries appear top to bottom in the order refreshViews
        // adds them.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adView = findViewById(R.id.av_ads);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The banner is requested at once, before any consent result; onError or onSuccess may
        // request it again later.
        AppHelper.loadBanner(this, this.adView);
        // postDelayed runs requestAdConsent on the UI thread 10000 ms, that is 10 seconds, after
        // this call.
        this.adView.postDelayed(this::requestAdConsent, 10000);

        // First build of the list; pull-to-refresh repeats the same call.
        this.refreshViews();
    }

    /**
     * This method is used to populate query list.
     */
    public final void populateQueryList() {
        // With a null or empty list the method returns early, and any adapter already on the
        // RecyclerView stays as it was.
        if (this.queries == null || this.queries.isEmpty()) {
            return;
        }

        // A new adapter is made on each call, so each refresh replaces the one bound before.
        final FrontEndQueryAdapter adapter = new FrontEndQueryAdapter(this.queries);

        this.recyclerView.setAdapter(adapter);

        // A tap stores the row's model and opens it at once. Because openSelectedQuery clears it,
        // selectedQuery is non-null only during that call.
        adapter.clickListener = (position, model) -> {
            selectedQuery = model;
            openSelectedQuery();
        };
    }

    /**
     * This method is used to open selected query.
     */
    public final void openSelectedQuery() {
        // A null selection returns with no change. Below, each table constant is the receiver of
        // equals, so a null id matches no branch and throws nothing.
        if (this.selectedQuery == null) {
            return;
        }

        // The ids "0" to "4" must match those assigned in refreshViews. Any other id starts nothing
        // but still clears the selection.
        Intent intent = null;

        // Default Query
        final String _id = this.selectedQuery.get_id();

        // 0: Workers
        if (MiguelWorker.TABLE_WORKERS_ID.equals(_id)) {
            intent = new Intent(this, MiguelWorkersEditActivity.class);
            // Example: tapping the Workers row, whose id is MiguelWorker.TABLE_WORKERS_ID, starts
            // MiguelWorkersEditActivity with that MiguelQuery under the "QUERY_KEY" extra. Every
            // branch uses this same extra key.
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 1: Working Days
        } else if (WorkingDay.TABLE_WORKING_DAY_ID.equals(_id)) {
            intent = new Intent(this, MiguelWorkingDaysEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 2: Work Sites
        } else if (MiguelWorkSite.TABLE_WORK_SITE_ID.equals(_id)) {
            intent = new Intent(this, MiguelWorkSitesEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 3: Work Stages
        } else if (WorkStage.TABLE_WORK_STAGE_ID.equals(_id)) {
            intent = new Intent(this, MiguelWorkStagesEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        // 4: Work Tasks
        } else if (MiguelWorkTask.TABLE_WORK_TASK_ID.equals(_id)) {
            intent = new Intent(this, MiguelWorkTasksEditActivity.class);
            intent.putExtra("QUERY_KEY", selectedQuery);
        }

        if (intent != null) {
            this.startActivity(intent);
        }

        // Clear selected query.
        this.selectedQuery = null;
    }

    @Override
    public void refreshViews() {
        // refreshViews runs before the visibility check below, so the check sees contentView
        // after that call.
        super.refreshViews();

        // Only when the login view is visible.
        if (this.contentView == null || this.contentView.getVisibility() != View.VISIBLE) {
            // No list is built unless contentView is showing.
            return;
        }

        // Check Refresh Layout.
        if (this.swipeRefreshLayout != null) {
            // Making the layout visible and stopping its spinner also ends any pull-to-refresh
            // that called this method.
            this.swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.swipeRefreshLayout.setRefreshing(false);
        }

        // Default Queries.
        final List<MiguelQuery> defaultQueries = new ArrayList<>();

        // 0: Workers.
        MiguelQuery defaultQuery = new MiguelQuery();
        // The ids are the model classes' table constants, the same ones openSelectedQuery tests,
        // so the list and the routing stay in step.
        defaultQuery.set_id(MiguelWorker.TABLE_WORKERS_ID);
        // Row labels are string resources, read again on each refresh.
        defaultQuery.setName(getString(StringRes.workers));
        defaultQueries.add(defaultQuery);

        // 1: Working Days.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id(WorkingDay.TABLE_WORKING_DAY_ID);
        defaultQuery.setName(getString(StringRes.working_days));
        defaultQueries.add(defaultQuery);

        // 2: Work Sites.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id(MiguelWorkSite.TABLE_WORK_SITE_ID);
        defaultQuery.setName(getString(StringRes.construction_sites));
        defaultQueries.add(defaultQuery);

        // 3: Work Stages.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id(WorkStage.TABLE_WORK_STAGE_ID);
        defaultQuery.setName(getString(StringRes.construction_sites_stages));
        defaultQueries.add(defaultQuery);

        // 4: Work Tasks.
        defaultQuery = new MiguelQuery();
        defaultQuery.set_id(MiguelWorkTask.TABLE_WORK_TASK_ID);
        defaultQuery.setName(getString(StringRes.work_tasks));
        defaultQueries.add(defaultQuery);

        // Fill Queries.
        this.queries = defaultQueries;

        // Populate list of queries.
        this.populateQueryList();
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Only Home returns true. Share, Settings and the admin items start an activity and return
        // false.
        boolean popBackStack = false;

        // Handle navigation view item clicks here.
        final int itemId = item.getItemId();

        // Home.
        if (itemId == R.id.nav_home) {
            popBackStack = true;
        // Share.
        } else if (itemId == R.id.nav_share) {
            final String subject = getString(R.string.share_title);
            // The package name is appended right after the message text. For example, message "Get
            // it: " and package "a.b" give "Get it: a.b".
            final String message = getString(R.string.share_message) + this.getPackageName();
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            // ACTION_SEND is started without a chooser, so the system picks the receiving app or
            // asks the user.
            this.startActivity(sendIntent);
        // Settings.
        } else if (itemId == R.id.nav_settings) {
            this.startActivity(new Intent(this, MiguelSettingsActivity.class));
        // Admin groups.
        } else if (item.getGroupId() == R.id.nav_miguel_query_menu) {
            // Admin entries are matched by menu group, not item id, so every item in a group opens
            // the same activity. These checks run only when no item id above matched.
            this.startActivity(new Intent(this, MiguelQueryEditActivity.class));
        } else if (item.getGroupId() == R.id.nav_user_menu) {
            this.startActivity(new Intent(this, MiguelUserActivity.class));
        }

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer is closed after every item, including those that start another activity.
        drawerLayout.closeDrawer(Gravity.START);

        return popBackStack;
    }

    @Override
    public void onBackPressed() {
        // Back while refreshing stops the spinner and rebinds the current list instead of leaving
        // the screen.
        if (this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing()) {
            this.swipeRefreshLayout.setRefreshing(false);
            this.populateQueryList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onError(final String consentStatus) {
        // Only a null status reloads the banner; any non-null status leaves it as it is.
        if (consentStatus == null) {
            AppHelper.loadBanner(this, this.adView);
        }
    }

    @Override
    public void onSuccess() {
        // A successful consent result always requests the banner again.
        AppHelper.loadBanner(this, this.adView);
    }

    /**
     * This method is used to request for ad consent.
     */
    public void requestAdConsent() {
        try {
            // The publisher id is passed as a one-element array.
            final String[] publisherId = new String[1];
            publisherId[0] = getString(R.string.ad_mob_publisher_id);
            final String privacyUrl = getString(R.string.privacy_url);

            // The activity is passed twice. It implements ConsentChangeListener, whose onError and
            // onSuccess reload the banner.
            AppHelper.requestConsent(this, this, privacyUrl, publisherId, true);
        } catch (Exception exception) {
            // A failure is only printed. No retry is scheduled, and the banner requested in
            // onPostCreate stays.
            exception.printStackTrace();
        }
    }
}
