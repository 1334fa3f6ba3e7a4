/*
 * Shows the working days of one parent record in a list and opens the detail screen for a tapped
 * day or a new one. loadItems reads the current user's node in the table that AppHelper.tableName
 * maps currentQuery's id to. It reads through a one-time WorkingDayQueryListener that reports back
 * to this WorkingDayView. pendingQuery passes a tapped day from the adapter's listener to
 * openDetail, which clears it after launching.
 */
package it.melvevex.unixcantieripro.workingday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.firebase.query.WorkingDayQueryListener;
import app.firebase.query.WorkingDayView;
import app.query.edit.EditListBaseActivity;
import app.selection.SelectableAdapter;
import app.workingday.list.WorkingDayAdapter;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.AppHelper;
import app.util.SessionHelper;
import com.google.firebase.database.FirebaseDatabase;

import com.google.android.gms.ads.AdView;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

/**
 * Lists the working days under currentQuery. Every failure before the read goes to
 * onWorkingDaysError with its own message.
 */
public class MiguelWorkingDaysEditActivity extends EditListBaseActivity implements WorkingDayView {

    public AdView adView;

    @Override
    public void loadItems() {
        // Nothing loads without a parent that has a non-blank id, and then the refresh indicator
        // is not shown.
        if (currentQuery != null && currentQuery.get_id() != null && !currentQuery.get_id().trim().isEmpty()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
            }
            final FirebaseApplication app = (FirebaseApplication) getApplication();

            // The checks run in order: network, then the logged user's id, then a non-blank table
            // name. The first one that fails picks the error message.
            boolean internetConnection = false;
            try {
                internetConnection = AppHelper.isNetworkAvailable(app);
                if (internetConnection) {
                    String userUid = SessionHelper.currentUid();
                    if (userUid != null && !userUid.trim().isEmpty()) {
                        // A null or blank table name for the parent's id counts as no match.
                        String tableName = AppHelper.tableName(currentQuery.get_id());
                        if (tableName != null && !tableName.trim().isEmpty()) {
                            // Read the logged user's node in the matched table
                            FirebaseDatabase.getInstance().getReference()
                                    .child(tableName)
                                    .child(userUid)
                                    .addListenerForSingleValueEvent(new WorkingDayQueryListener(this));
                        } else {
                            onWorkingDaysError("ORION FIREBASE: No table matched");
                        }

                    } else {
                        onWorkingDaysError("ORION FIREBASE: No user login");
                    }
                } else {
                    onWorkingDaysError("ORION FIREBASE: No internet connection");
                }
            } catch (Exception e) {
                // Any exception thrown by the checks or while attaching the listener is printed
                // and reported as a generic error.
                e.printStackTrace();
                onWorkingDaysError("ORION FIREBASE: Unkonw error");
            }

        }
    }

    @Override
    public void initRecyclerAdapter() {
        // listAdapter is cast to WorkingDayAdapter, so it has to be the adapter createAdapter
        // returned.
        WorkingDayAdapter adapter = (WorkingDayAdapter) listAdapter;
        if (adapter != null) {
            adapter.attachHost(this, false);
            adapter.onItemClickListener = (position, item) -> {
                pendingQuery = item;
                openDetail();
            };
        }
    }

    @Override
    public SelectableAdapter<?, MiguelQuery> createAdapter() {
        // Unlike the worker list's adapter, this one is built from the items alone.
        return new WorkingDayAdapter(items);
    }

    @Override
    public void openDetail() {
        Intent intent = new Intent(this, MiguelWorkingDayEditDetailActivity.class);
        if (currentQuery != null) {
            intent.putExtra("FATHER_QUERY_KEY", currentQuery);
        }
        if (pendingQuery != null) {
            intent.putExtra("QUERY_KEY", pendingQuery);
        } else {
            intent.putExtra("TITLE_KEY", getString(R.string.working_day_new));
        }
        // 22 is the request code the detail screen's result comes back with, the same value the
        // worker list uses.
        startActivityForResult(intent, 22);
        // Cleared after launch so a later open without a tap starts a new day.
        pendingQuery = null;
    }

    public void onWorkingDaysError(String message) {
        // The message goes to the base class's onError unchanged.
        super.onError(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already in effect for anything super.onCreate builds.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        layoutResId = R.layout.activity_miguel_working_day_edit;
        super.onCreate(savedInstanceState);

        // Turned off only after super.onCreate returns, so the code run by super.onCreate still
        // sees the base class's value.
        searchEnabled = false;

        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppHelper.loadBanner(this, adView);
    }

}
