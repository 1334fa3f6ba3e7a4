/*
 * Shows the workers of one parent record in a list and opens the detail screen to edit or add one.
 * loadItems asks AppHelper.loadWorkers for currentQuery's id with this activity as the WorkerView,
 * and the answer arrives in onWorkersLoaded or onWorkersError. pendingQuery carries a tapped
 * worker from the adapter's click listener to openDetail, which clears it once the detail screen
 * is started.
 */
package it.melvevex.unixcantieripro.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.firebase.query.WorkerView;
import app.query.edit.EditListBaseActivity;
import app.selection.SelectableAdapter;
import app.worker.list.WorkerAdapter;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the workers under currentQuery. A tap opens the detail screen for that worker, and with no
 * selection the detail screen opens empty for a new one.
 */
public class MiguelWorkersEditActivity extends EditListBaseActivity implements WorkerView {

    public AdView adView;

    @Override
    public void initRecyclerAdapter() {
        // listAdapter is cast to WorkerAdapter, so it has to be the adapter createAdapter
        // returned.
        WorkerAdapter adapter = (WorkerAdapter) listAdapter;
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
        return new WorkerAdapter(this, items);
    }

    @Override
    public void loadItems() {
        // Loading needs a parent with a non-blank id; without one the list is left as is and no
        // refresh indicator shows.
        if (currentQuery != null && currentQuery.get_id() != null && !currentQuery.get_id().trim().isEmpty()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
            }
            AppHelper.loadWorkers((FirebaseApplication) getApplication(), currentQuery.get_id(), this);
        }
    }

    @Override
    public void openDetail() {
        Intent intent = new Intent(this, MiguelWorkerEditDetailActivity.class);
        if (currentQuery != null) {
            // The parent is always sent when present, because the detail screen saves only under a
            // parent id.
            intent.putExtra("FATHER_QUERY_KEY", currentQuery);
        }
        // With pendingQuery null the detail gets a title extra instead of a worker, so it keeps a
        // new, empty worker.
        if (pendingQuery != null) {
            intent.putExtra("QUERY_KEY", pendingQuery);
        } else {
            intent.putExtra("TITLE_KEY", getString(R.string.worker_new));
        }
        // 22 is the request code the detail screen's result comes back with.
        startActivityForResult(intent, 22);
        // Cleared after launch so a later open without a tap starts a new worker instead of
        // reopening the last one.
        pendingQuery = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_miguel_worker_edit;
        super.onCreate(savedInstanceState);

        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppHelper.loadBanner(this, adView);
    }

    @Override
    public void onWorkersLoaded(List<MiguelWorker> items) {
        // The loaded list is copied into a fresh ArrayList that replaces this.items before the
        // refresh.
        this.items = new ArrayList<>(items);
        updateList();
    }

    @Override
    public void onWorkersError(String message) {
        // The message goes to the base class's onError unchanged.
        super.onError(message);
    }

}
