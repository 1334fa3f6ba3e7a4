/*
 * Lists the mapping values (parameters) of one MiguelQuery passed in the intent and lets the user
 * add, edit, delete and select them, then returns the changed query. The add button and the
 * adapter's edit action open MiguelQueryEditParameterActivity with request code 33, and
 * onActivityResult replaces or appends the returned parameter. The adapter holds the selected row
 * in selectedPosition, and the query holds it as its search index. refreshParameterList builds
 * each new adapter from the query's index, so the adapter's value is written back into the query
 * before each rebuild and on save. Deleting goes through a confirm dialog and onPositive.
 */
package it.melvevex.miguelxlibrary.view.miguelquery.addedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StandardIds;
import app.resources2.StringRes;
import app.activity.BaseActivity;
import app.splash.dialog.ConfirmDialogFragment;
import app.query.edit.adapter.MiguelQueryParameterAdapter;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;

import java.util.ArrayList;

public class MiguelQueryEditDetailParametersActivity extends BaseActivity implements MiguelQueryParameterAdapter.OnParameterActionListener, ConfirmDialogFragment.ResultListener {

    public RecyclerView recyclerView;
    public MiguelQuery query;
    public MiguelQueryObject selectedParameter;
    /**
     * Current list adapter, or null when the list is empty; its selectedPosition may hold a
     * selection not yet written to the query.
     */
    public MiguelQueryParameterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isRootScreen = false;

        emptyWhenNoUser = true;

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_query_edit_detail_parameters_activity);

        toolbar = findViewById(IdRes.toolbar);
        setupToolbar();

        emptyView = findViewById(IdRes.tv_logout);

        refreshView = findViewById(IdRes.srl_no_access);
        contentView = findViewById(IdRes.ll_login);

        ExtendedFloatingActionButton fab = findViewById(IdRes.efab_add);
        // Opens the parameter editor for a new entry.
        fab.setOnClickListener(view -> addParameter(view));

        recyclerView = findViewById(IdRes.rv_parameters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // hide the button while scrolling down, show it again while scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    fab.hide();
                } else if (dy < 0) {
                    fab.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StandardIds.standard_abm_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menu_action_save) {
            MiguelQuery toReturn = query;
            // With no adapter the list is empty, and the query's search index is returned
            // unchanged.
            if (adapter != null) { // save selected status
                toReturn.setSearch_index(adapter.selectedPosition);
            }
            setResult(RESULT_OK, new Intent().putExtra("QUERY_KEY", toReturn));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        refreshViews();

        // instanceof is false for a missing extra, so query stays null and the screen closes with
        // an error toast.
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQuery) {
            query = (MiguelQuery) getIntent().getSerializableExtra("QUERY_KEY");
        }

        if (null != query) {
            setTitle(StringRes.parameters_to_display);
            refreshParameterList();
        } else {
            Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * position is not used; the parameter is kept so onPositive can find it again with indexOf.
     */
    public void confirmDeleteParameter(int position, MiguelQueryObject parameter) {
        try {
            selectedParameter = parameter;
            ConfirmDialogFragment.newInstance(0, null, getString(StringRes.delete_dialog), null).
                    show(getSupportFragmentManager(), "DialogConfirmMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the parameter under QUERY_KEY; unlike the functions screen, the query itself is not
     * sent to the editor.
     */
    public void editParameter(int position, MiguelQueryObject parameter) {
        Intent intent = new Intent(MiguelQueryEditDetailParametersActivity.this, MiguelQueryEditParameterActivity.class);
        if (null != parameter) {
            intent.putExtra("QUERY_KEY", parameter);
        }
        // Add and edit share request code 33 and are told apart by IS_EDITABLE_KEY in the result.
        startActivityForResult(intent, 33);
    }

    public final void refreshParameterList() {

        ArrayList<MiguelQueryObject> parameters = query.getMappingValues();

        if (parameters != null && !parameters.isEmpty()) {
            // The stored search index is handed to the new adapter as its starting selection.
            int selected = query.getSearch_index();
            adapter = new MiguelQueryParameterAdapter(parameters, selected);
            adapter.clickListener = MiguelQueryEditDetailParametersActivity.this;
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
            // Clearing the field stops save, onActivityResult and onPositive from copying a stale
            // selection into the query.
            adapter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33 && RESULT_OK == resultCode) {
            try {
                MiguelQueryObject parameter = (MiguelQueryObject) data.getSerializableExtra("QUERY_KEY");
                if (parameter != null) {
                    ArrayList<MiguelQueryObject> parameters = query.getMappingValues();
                    if (parameters == null) {
                        parameters = new ArrayList<>();
                    }
                    boolean isEditable = data.getBooleanExtra("IS_EDITABLE_KEY", false);
                    if (isEditable) {
                        // The old entry is found with indexOf, so this relies on
                        // MiguelQueryObject.equals matching the returned object to the one sent
                        // out.
                        parameters.set(parameters.indexOf(parameter), parameter);
                    } else {
                        parameters.add(parameter);
                    }
                    query.setMappingValues(parameters);
                    // The on-screen selection is kept, as in onPositive, before the adapter is
                    // rebuilt from the query's search index.
                    if (adapter != null) {
                        query.setSearch_index(adapter.selectedPosition);
                    }
                    refreshParameterList();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onPositive(int requestCode) {
        if (selectedParameter != null) {
            // The selection on screen is stored first, so the index adjustment below starts from
            // what the user sees.
            if (adapter != null) {
                query.setSearch_index(adapter.selectedPosition);
            }
            ArrayList<MiguelQueryObject> parameters = query.getMappingValues();
            if (parameters != null && !parameters.isEmpty()) {
                int index = parameters.indexOf(selectedParameter);
                if (index >= 0 && index < parameters.size()) {
                    parameters.remove(selectedParameter);
                    query.setMappingValues(parameters);
                    // Gets the removed entry's old position after the list has shrunk, so the
                    // query can adjust its search index.
                    query.updateSearchIndexAfterDelete(index);
                    refreshParameterList();
                }
            }
        }
    }

    @Override
    public void onNegative(int requestCode) {
        selectedParameter = null;
    }

    /**
     * Starts the same editor with no parameter extra and request code 33.
     */
    public void addParameter(View view) {
        Intent intent = new Intent(MiguelQueryEditDetailParametersActivity.this, MiguelQueryEditParameterActivity.class);
        startActivityForResult(intent, 33);
    }
}
