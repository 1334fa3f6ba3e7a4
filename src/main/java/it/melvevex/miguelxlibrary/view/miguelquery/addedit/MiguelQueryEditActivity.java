/*
 * Lists the admin queries loaded through AppHelper.loadAdminQueries and lets the user open one for
 * editing or add a new one. It also deletes selected queries with an undo window. Loading ends in
 * onResults, which rebuilds the adapter and selection tracker through updateList, or in onError,
 * which switches to the empty layout. A delete removes the selected rows locally at once and
 * collects them in deletedQueries. The server delete runs only when the delete snackbar closes
 * without undo, through restoreOrReload and loadQueriesFromFirebase, and the undo, empty and
 * failure paths end in resetState, which reloads and clears the pending set.
 */
package it.melvevex.miguelxlibrary.view.miguelquery.addedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.selection.SelectionPredicates;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppHelper;
import app.util.SessionHelper;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.FirebaseDatabase;

import it.melvevex.miguelxlibrary.R;
import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import app.query.sync.QueryCallback;
import app.query.sync.QueryDeleteHandler;
import app.query.sync.QueryEditView;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import app.query.edit.adapter.MiguelQueryAdapter;
import app.selection.SearchableListActivity;
import app.selection.SelectableAdapter;
import app.selection.SelectionChangeObserver;
import app.selection.SelectionDetailsLookup;
import app.selection.SelectionKeyProvider;

import java.util.ArrayList;
import java.util.List;

public class MiguelQueryEditActivity extends SearchableListActivity<MiguelQuery> implements QueryCallback, QueryEditView {
    public View progressBar;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout emptyRefreshLayout;
    public RecyclerView recyclerView;
    public ExtendedFloatingActionButton addButton;
    public TextView descriptionView;

    /**
     * Queries removed locally by delete actions and not yet resolved, or null when nothing is
     * pending. Several deletes made while the snackbar is still up add to this list.
     */
    public List<MiguelQuery> deletedQueries;
    /**
     * Set by the snackbar's cancel action so restoreOrReload keeps the queries instead of deleting
     * them on the server. It is cleared again by restoreOrReload and by each new delete.
     */
    public boolean undoRequested;
    /**
     * Snackbar of the newest delete; its dismissal starts the server delete through
     * dismissCallback.
     */
    public Snackbar deleteSnackbar;
    /**
     * Query tapped in the list, handed to the detail screen by openAddQuery and cleared right
     * after; null opens the form for a new query.
     */
    public MiguelQuery pendingQuery;

    public int layoutResId = R.layout.miguel_query_edit_activity;

    // Once the delete snackbar is gone, either restore or delete on the server
    public Snackbar.Callback dismissCallback = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            // Runs on every dismissal, including the one that follows the cancel action. By then
            // that action has already reset undoRequested and nulled deletedQueries, so this
            // second pass only reloads.
            restoreOrReload();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so any use the inherited onCreate makes of them already
        // sees these values.
        isRootScreen = false;
        emptyWhenNoUser = true;
        searchEnabled = true;
        title = getString(R.string.miguel_query_up);
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);


        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        setupToolbar();

        // Empty data and no login initialization
        emptyView = findViewById(R.id.tv_logout);
        refreshView = findViewById(R.id.srl_no_access);
        contentView = findViewById(R.id.ll_login);

        // Activity
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        progressBar = findViewById(R.id.v_progress_bar);
        swipeRefreshLayout = findViewById(R.id.srl_value);
        // Both the list and the empty-state layouts reload through refreshViews, whichever one is
        // showing.
        swipeRefreshLayout.setOnRefreshListener(this::refreshViews);
        emptyRefreshLayout = findViewById(R.id.srl_no_value);
        emptyRefreshLayout.setOnRefreshListener(this::refreshViews);
        descriptionView = findViewById(R.id.tv_edit_description);
        addButton = findViewById(R.id.efab_add);
        addButton.setOnClickListener(v -> openAddQuery());
        recyclerView = findViewById(R.id.rv_value);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // FAB and RecyclerView interaction
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In selection mode the button stays as updateSelectionUi set it. Scrolling down
                // (dy > 0) hides it, scrolling up shows it, and a dy of 0 changes nothing.
                if (!isSelectionMode()) {
                    if (dy > 0) {
                        addButton.hide();
                    } else if (dy < 0) {
                        addButton.show();
                    }
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after every view field above has been bound.
        refreshViews();
    }

    @Override
    public View getEmptyStateView() {
        // Besides returning the bottom sheet, this wires its delete action again each time it is
        // called.
        View bottomSheet = findViewById(R.id.ll_bottom_sheet);
        if (bottomSheet != null) {
            View deleteButton = bottomSheet.findViewById(R.id.ll_delete);
            if (deleteButton != null) {
                deleteButton.setOnClickListener(v1 -> {
                    // With items null (error or empty state) the delete action does nothing.
                    if (items != null) {
                        // A deletion whose snackbar has not closed yet stays pending with this one.
                        List<MiguelQuery> pendingQueries = deletedQueries;
                        // The copy must be taken before excludeSelected replaces items. Otherwise
                        // removeAll below could not recover which queries were removed.
                        deletedQueries = new ArrayList<>(items);
                        items = excludeSelected(items);
                        // Keep only the elements that have been deleted
                        deletedQueries.removeAll(items);
                        if (pendingQueries != null) deletedQueries.addAll(pendingQueries);
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        // Rebuilds the adapter from the shortened list, or switches to the empty
                        // layout when nothing is left.
                        updateList();
                        undoRequested = false;
                        // Only the newest snackbar resolves the pending deletions: the one it
                        // replaces closes without acting.
                        if (deleteSnackbar != null) deleteSnackbar.removeCallback(dismissCallback);
                        deleteSnackbar = Snackbar.make(coordinatorLayout, R.string.complete_delete, Snackbar.LENGTH_LONG);
                        // Undo reloads the list from the server; nothing was deleted there yet, so
                        // the removed rows come back.
                        deleteSnackbar.setAction(android.R.string.cancel, v2 -> {
                            undoRequested = true;
                            restoreOrReload();
                        });
                        deleteSnackbar.addCallback(dismissCallback);
                        deleteSnackbar.show();
                        // Leaves selection mode, which shows the description and add button again.
                        if (hasSelectedItems()) {
                            clearSelection();
                            updateSelectionUi();
                        }
                    }
                });
            }
        }
        return bottomSheet;
    }

    @Override
    public void updateSelectionUi() {
        super.updateSelectionUi();
        // While selecting, the description is hidden and the delete snackbar is acted on, so a
        // pending deletion is resolved before a new selection.
        if (isSelectionMode()) {
            descriptionView.setVisibility(View.GONE);
            addButton.hide();
            if (deleteSnackbar != null && deleteSnackbar.isShown()) {
                deleteSnackbar.dismiss();
            }
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            addButton.show();
        }
    }

    /**
     * Runs after every updateList, which always creates a new adapter. Selection therefore starts
     * empty after each reload. The cast throws if listAdapter is a different adapter type.
     */
    public void initRecyclerAdapter() {
        MiguelQueryAdapter valueAdapter = (MiguelQueryAdapter) listAdapter;
        if (valueAdapter != null) {

            // Selection tracker
            RecyclerView recyclerView = this.recyclerView;
            // The tracker is stored under the id "_id" with Long keys and lets any row be
            // selected.
            SelectionKeyProvider selectionKeyProvider = new SelectionKeyProvider();
            SelectionDetailsLookup selectionDetailsLookup = new SelectionDetailsLookup(recyclerView);
            SelectionTracker<Long> selectionTracker = new SelectionTracker.Builder<>("_id", recyclerView, selectionKeyProvider, selectionDetailsLookup, StorageStrategy.createLongStorage())
                    .withSelectionPredicate(SelectionPredicates.<Long>createSelectAnything())
                    .build();

            this.selectionTracker = selectionTracker;
            valueAdapter.selectionTracker = selectionTracker;
            // The host reads the adapter's (possibly filtered) items when deleting the selection.
            valueAdapter.attachHost(this, true);
            // Applied before the observer is added, so the UI matches the new, empty selection.
            updateSelectionUi();

            SelectionTracker<Long> tracker2 = this.selectionTracker;
            if (tracker2 != null) {
                tracker2.addObserver(new SelectionChangeObserver(this));
            }
            valueAdapter.clickListener =
                    (pos, query) -> {
                        // A tap opens the detail screen for that query; openAddQuery consumes
                        // pendingQuery.
                        pendingQuery = query;
                        openAddQuery();
            };
        }
    }

    public SelectableAdapter<?, MiguelQuery> createAdapter() {
        // Called by updateList on each reload, over the current items list.
        return new MiguelQueryAdapter(this, items);
    }

    /**
     * Passes the queries removed by the last delete to a QueryDeleteHandler through FirebaseDatabase with
     * uta_query_admin. Each failed check and any exception go to showError, which resets state and
     * hides the progress bar.
     */
    public void loadQueriesFromFirebase() {
        FirebaseApplication application = (FirebaseApplication) getApplication();
        // Read once up front. resetState later only sets the field to null, so this list object
        // handed to QueryDeleteHandler is not emptied by it.
        List<MiguelQuery> queries = this.deletedQueries;
        try {
            if(AppHelper.isNetworkAvailable(application)){
                if(SessionHelper.isSignedIn()){
                    if (application.currentUser != null) {
                        // Runs a transaction on the TABLE_ADMIN node. The checks go network first,
                        // then sign-in, then current user, and the first one that fails picks the
                        // message.
                        FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE_ADMIN).runTransaction(new QueryDeleteHandler(queries, this));
                    }else {
                        this.showError("MIGUEL FIREBASE: No user access");
                    }
                } else {
                    this.showError("MIGUEL FIREBASE: No user login");
                }
            } else {
                this.showError("MIGUEL FIREBASE: No internet connection");
            }
        }catch (Exception e){
            e.printStackTrace();
            this.showError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    public void refreshQueries() {
        FirebaseApplication application = (FirebaseApplication) getApplication();
        // Hides the empty layout and shows the list layout with its spinner while loading. This
        // activity is passed as the QueryCallback, whose onResults and onError it implements.
        this.emptyRefreshLayout.setRefreshing(false);
        this.emptyRefreshLayout.setVisibility(View.GONE);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(true);
        }
        AppHelper.loadAdminQueries(application, this);
    }

    @Override
    public void onResults(List<MiguelQuery> list) {
        // Replaces the whole list. updateList then builds a fresh adapter and an empty selection,
        // or shows the empty layout for an empty list.
        items = list;
        updateList();
    }

    @Override
    public void onError(String msg) {
        // Show the empty layout instead of the list
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        emptyRefreshLayout.setRefreshing(false);
        emptyRefreshLayout.setVisibility(View.VISIBLE);
        // With items null, the delete action and updateList both treat the screen as empty;
        // detaching the adapter keeps stale rows from staying visible.
        items = null;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        descriptionView.setVisibility(View.GONE);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
    }

    @Override
    public void refreshViews() {
        // Hidden first, which also ends the progress shown by restoreOrReload.
        progressBar.setVisibility(View.GONE);
        super.refreshViews();
        // Fetches only when the inherited refresh left contentView visible.
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            refreshQueries();
        }
    }

    public void updateList() {
        if (items != null && !items.isEmpty()) {
            // A new adapter each time, so initRecyclerAdapter also builds a new selection tracker
            // and any earlier selection is lost.
            listAdapter = createAdapter();
            recyclerView.setAdapter(listAdapter);
            initRecyclerAdapter();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            // Empty case
            onError("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK only after a successful save, so leaving it by cancel
        // or back triggers nothing here.
        if (requestCode == MiguelQueryEditDetailActivity.ACTIVITY_RESULT_REQUEST_CODE
                && Activity.RESULT_OK == resultCode) {
            try {
                Snackbar.make(coordinatorLayout, R.string.complete_save, Snackbar.LENGTH_LONG).show();
                // Reload so the saved or new query shows in the list.
                refreshViews();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the progress bar is visible, such as during a server delete, back does nothing.
        // Otherwise each press handles one thing in order: it dismisses a shown delete snackbar,
        // which commits its deletion through dismissCallback, then it stops a running refresh, and
        // only then it closes the screen.
        if (this.progressBar.getVisibility() == View.GONE) {
            if (deleteSnackbar != null && deleteSnackbar.isShown()) {
                deleteSnackbar.dismiss();
            } else if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                updateList();
            } else if (emptyRefreshLayout != null && emptyRefreshLayout.isRefreshing()) {
                emptyRefreshLayout.setRefreshing(false);
            }else{
                super.onBackPressed();
            }
        }
    }



    public void openAddQuery() {
        Intent intent = new Intent(this, MiguelQueryEditDetailActivity.class);
        if(pendingQuery != null) {
            // Passing the query puts the detail screen in edit mode; without it the screen starts
            // a new query.
            intent.putExtra("QUERY_KEY", pendingQuery);
        }
        startActivityForResult(intent, MiguelQueryEditDetailActivity.ACTIVITY_RESULT_REQUEST_CODE);
        // Cleared after launch so the add button later opens an empty form.
        pendingQuery = null;
    }

    public void showError(String message) {
        // Reloads and drops pending deletions before showing the generic error.
        resetState();
        Snackbar.make(coordinatorLayout, R.string.unknown_error, Snackbar.LENGTH_LONG).show();
    }

    // Undo keeps the queries, otherwise the deleted ones are removed on the server
    public final void restoreOrReload() {
        if (undoRequested) {
            undoRequested = false;
            resetState();
        } else {
            // Shown while the server delete runs, which blocks back. refreshViews in resetState
            // hides it again.
            progressBar.setVisibility(View.VISIBLE);
            if (deletedQueries != null && !deletedQueries.isEmpty()) {
                loadQueriesFromFirebase();
            } else {
                resetState();
            }
        }
    }

    // The server delete is done: reload and drop the pending deletion
    public void onQueriesDeleted() {
        resetState();
    }

    public final void resetState() {
        // Reload first, then forget pending deletions so the next delete starts with none.
        refreshViews();
        deletedQueries = null;
    }



}
