package it.melvevex.miguelxlibrary.view.miguelquery;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.query.sync.QueryBackEndView;
import app.query.sync.QueryReadListener;
import app.util.MiguelUtils;
import app.splash.dialog.MessageDialogFragment;
import app.selection.SearchableListActivity;
import app.query.adapter.BackEndQueryAdapter;

import app.util.AppHelper;
import app.util.SessionHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.FirebaseDatabase;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

/**
 * Lists the rows of the MiguelQuery from the "QUERY_KEY" extra. In test mode it fetches the query
 * url directly. Otherwise it uses the stored url and mapping values, or first reads the query by
 * id from "uta_query_admin".
 */
public class MiguelQueryBackEndActivity extends SearchableListActivity<MiguelQuery> implements QueryBackEndView {
    //data
    public MiguelQuery miguelQuery;

    //data saved
    public boolean queryForTest;

    //views
    public RecyclerView recyclerView;
    public SwipeRefreshLayout noValueLayout;
    public TextView noValueText;

    //api
    public RequestQueue requestQueue;

    // define the life cycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so the base class sees them during setup.
        isRootScreen = false;
        searchEnabled = true;
        emptyWhenNoUser = true;

        // Call the super implementation
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(LayoutRes.miguel_query_back_end_content_activity);

        //init views
        emptyView = findViewById(IdRes.tv_logout);
        refreshView = findViewById(IdRes.srl_no_access);
        contentView = findViewById(IdRes.ll_login);
        swipeRefreshLayout = findViewById(IdRes.srl_value);
        // Both refresh layouts trigger the same refreshViews.
        swipeRefreshLayout.setOnRefreshListener(this::refreshViews);

        //define the recyclerview
        recyclerView = findViewById(IdRes.rv_value);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noValueLayout = findViewById(IdRes.srl_no_value);
        noValueLayout.setOnRefreshListener(this::refreshViews);

        noValueText = noValueLayout.findViewById(IdRes.tv_no_value);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // retrieve the boolean data
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            queryForTest = getIntent().getBooleanExtra("QUERY_TEST_KEY", false);
        }

        // retrieve data
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQuery) {
            miguelQuery = (MiguelQuery) getIntent().getSerializableExtra("QUERY_KEY");
            if (miguelQuery != null) {
                //update title
                setTitle(miguelQuery.getName());

                //load data
                refreshViews();
                return;
            }
        }

        // Reached when the extra is missing, has the wrong type, or is null; the activity closes.
        Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void refreshViews() {
        // Call to the super implementation
        super.refreshViews();

        // reset the no value text
        noValueText.setGravity(Gravity.CENTER);
        // Restores the default look, since showMessage switches to start-aligned 14sp text.
        noValueText.setTextSize(22f);
        noValueText.setText(StringRes.no_data);

        // Nothing loads unless contentView exists and is visible.
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            if (queryForTest) {
                // Test mode needs only a non-blank url; mapping values are not checked.
                if (miguelQuery != null && miguelQuery.getUrl() != null && !miguelQuery.getUrl().trim().isEmpty()) {
                    //hide no value layout
                    noValueLayout.setRefreshing(false);
                    noValueLayout.setVisibility(View.GONE);

                    //check if the progress bar should be visible
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    // import the url
                    String url = miguelQuery.getUrl();
                    // build the request
                    Request<String> request = new StringRequest(
                            Request.Method.GET, url, response -> MiguelUtils.handleJsonResponse(this, response),
                            error -> MiguelUtils.handleJsonError(this, error)
                    );

                    //config the request
                    request.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.0f));

                    //set the tag to the request
                    request.setTag(url);

                    // stop the previous load's queue, then create the app-internal RequestQueue
                    if (requestQueue != null) requestQueue.stop();
                    RequestQueue queue = Volley.newRequestQueue(this, new HurlStack());
                    // dispatch
                    queue.start();
                    //add to the request queue
                    queue.add(request);

                    //set the request queue
                    requestQueue = queue;
                }
            } else if (miguelQuery != null && miguelQuery.get_id() != null && !miguelQuery.get_id().trim().isEmpty()) {
                //hide no value layout
                noValueLayout.setRefreshing(false);
                noValueLayout.setVisibility(View.GONE);

                //check if the progress bar should be visible
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(true);
                }

                // execute the request
                if (miguelQuery.getUrl() != null && !miguelQuery.getUrl().trim().isEmpty() && miguelQuery.getMappingValues() != null && !miguelQuery.getMappingValues().isEmpty()) {
                    // A query that already has a url and mapping values is requested directly.
                    // Otherwise it is read by id and handed back to handleQuery through
                    // QueryReadListener.
                    requestQuery(miguelQuery);
                } else {
                    // import the application instance
                    FirebaseApplication firebaseApplication = (FirebaseApplication) getApplication();

                    // prepare the task
                    final String queryId = miguelQuery.get_id();
                    // execute the task
                    try {
                        // check the internet connection
                        if (AppHelper.isNetworkAvailable(firebaseApplication)) {
                            // Checks run in order: connection, then SessionHelper.isSignedIn(), then currentUser. Each
                            // failure closes the activity through failWithMessage.
                            if (SessionHelper.isSignedIn()) {
                                if (firebaseApplication.currentUser != null) {
                                    // read the query from the firebase database
                                    FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE_ADMIN).child(queryId).addListenerForSingleValueEvent(new QueryReadListener(this));
                                } else {
                                    // manage the error
                                    failWithMessage("MIGUEL FIREBASE: No user access");
                                }
                            } else {
                                // manage the error
                                failWithMessage("MIGUEL FIREBASE: No user login");
                            }
                        } else {
                            //manage the error
                            failWithMessage("MIGUEL FIREBASE: No internet connection");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // manage the error
                        failWithMessage("MIGUEL FIREBASE: Unkonw error");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // call the super implementation
        super.onDestroy();

        //check the request queue
        if (requestQueue != null && miguelQuery != null) {
            // Must mirror the tag set when the request was built: the url string in test mode, the
            // query object in requestQuery.
            if (queryForTest) {
                requestQueue.cancelAll(miguelQuery.getUrl());
            } else {
                requestQueue.cancelAll(miguelQuery);
            }
            // the screen is gone: its queue's threads stop too
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press stops a running refresh and shows the current items. A later press
        // leaves the screen.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);

            //manage UI
            showResults();
        } else if (noValueLayout != null && noValueLayout.isRefreshing()) {
            noValueLayout.setRefreshing(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces miguelQuery, so onDestroy cancels by the same object that requestQuery uses as the
     * tag.
     */
    public void handleQuery(MiguelQuery query) {
        this.miguelQuery = query;

        // execute the request
        if (query.getUrl() != null && !query.getUrl().trim().isEmpty() && query.getMappingValues() != null && !query.getMappingValues().isEmpty()) {
            requestQuery(query);
        } else {
            // show the error message and close
            Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Each call stops the previous queue and creates a new one in requestQueue, so onDestroy cancels
     * on the only queue still running.
     */
    public final void requestQuery(MiguelQuery query) {
        // import the url
        String url = query.getUrl();
        // build the request
        Request<String> request = new StringRequest(
                Request.Method.GET, url, response -> MiguelUtils.handleQueryResponse(query, this, response),
                error -> MiguelUtils.handleQueryError(this, error)
        );

        //config the request
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.0f));

        //set the tag to the request
        request.setTag(query);

        // stop the previous load's queue, then create the app-internal RequestQueue
        if (requestQueue != null) requestQueue.stop();
        RequestQueue queue = Volley.newRequestQueue(this, new HurlStack());
        // dispatch
        queue.start();
        //add to the request queue
        queue.add(request);

        //set the request queue
        requestQueue = queue;
    }

    /**
     * A non-blank message is shown inline, start-aligned at 14sp. A blank one falls back to the
     * no-value card without a dialog.
     */
    public void showMessage(String message) {
        //dismiss the progress bar and hide the search
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }

        //show the card
        if (message != null && !message.trim().isEmpty()) {
            //show the layout
            noValueLayout.setRefreshing(false);
            noValueLayout.setVisibility(View.VISIBLE);

            noValueText.setGravity(Gravity.START);
            noValueText.setTextSize(14f);
            noValueText.setText(message);
        } else {
            //Set the content
            showError("");
        }
    }

    /**
     * message must be non-null because it is trimmed below. Clears items and detaches the adapter;
     * a dialog is shown only for non-blank text.
     */
    public void showError(String message) {
        //dismiss the progress bar
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }

        //show the card
        noValueLayout.setRefreshing(false);
        noValueLayout.setVisibility(View.VISIBLE);

        //remove the content
        items = null;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        if (!message.trim().isEmpty()) {
            try {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(0, null, message, null, true);
                dialog.show(getSupportFragmentManager(), "DialogConfirmMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always closes the activity after showing the generic error toast.
     */
    public void failWithMessage(String message) {
        Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    public final void showResults() {
        // A null or empty list shows the no-value card and hides search.
        if (items != null && !items.isEmpty()) {
            int searchIndex = 0;
            if (miguelQuery != null) {
                // The search index defaults to 0 when no query is loaded.
                searchIndex = miguelQuery.getSearch_index();
            }

            //update the recycler view
            listAdapter = new BackEndQueryAdapter(this, items, searchIndex);
            recyclerView.setAdapter(listAdapter);

            //dismiss the progress bar and show the search
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
        }  else {
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }

            //Set the content
            showError("");
        }
    }
}
