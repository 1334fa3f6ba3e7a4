/*
 * Edits the list of functions attached to one MiguelQuery from the launching intent and hands the
 * changed query back to the caller. onPostCreate reads the query and fills the list. The add
 * button and the adapter's edit action open MiguelQueryEditFunctionActivity with request code 77.
 * onActivityResult then replaces or appends the returned function and rebuilds the list. Deleting
 * takes two steps: confirmDeleteFunction keeps the target in selectedFunction and shows a confirm
 * dialog, and onPositive removes it. The result stays RESULT_CANCELED unless the save menu item
 * returns the query under QUERY_KEY.
 */
package it.melvevex.miguelxlibrary.view.miguelquery.addedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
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
import app.query.edit.adapter.MiguelQueryFunctionAdapter;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryFunction;

import java.util.ArrayList;

public class MiguelQueryEditDetailFunctionsActivity extends BaseActivity implements MiguelQueryFunctionAdapter.OnFunctionActionListener, ConfirmDialogFragment.ResultListener {

    public TextView noFunctionsView;
    public RecyclerView recyclerView;
    /**
     * Query being edited; its function list is changed through getFunctions and setFunctions, and
     * it is null until onPostCreate reads the intent.
     */
    public MiguelQuery query;
    /**
     * Function waiting for delete confirmation; set before the dialog is shown, read by onPositive
     * and cleared by onNegative.
     */
    public MiguelQueryFunction selectedFunction;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isRootScreen = false;

        emptyWhenNoUser = true;

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_query_edit_detail_functions_activity);

        toolbar = findViewById(IdRes.toolbar);
        setupToolbar();

        emptyView = findViewById(IdRes.tv_logout);

        refreshView = findViewById(IdRes.srl_no_access);
        contentView = findViewById(IdRes.ll_login);

        ExtendedFloatingActionButton fab = findViewById(IdRes.efab_add_functions);
        // A null function makes the editor start a new entry, which comes back with
        // IS_EDITABLE_KEY false and is appended.
        fab.setOnClickListener(view -> openFunctionEditor(null));

        noFunctionsView = findViewById(IdRes.tv_no_functions);

        recyclerView = findViewById(IdRes.rv_functions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // hide the button while scrolling down, show it again while scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of zero leaves the button as it is.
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
            // The whole query with every function change made here is returned; leaving by back
            // keeps the RESULT_CANCELED set in onPostCreate.
            setResult(RESULT_OK, new Intent().putExtra("QUERY_KEY", query));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Default result, so leaving by back or through the error branch below reports a cancel.
        setResult(RESULT_CANCELED);
        refreshViews();

        // instanceof is false for a missing extra, so query stays null and the screen closes with
        // an error toast.
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQuery) {
            query = (MiguelQuery) getIntent().getSerializableExtra("QUERY_KEY");
        }

        if (null != query) {
            setTitle(StringRes.parameters_function);
            refreshFunctionList();
        } else {
            Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * position is not used; the function object is kept because onPositive finds it again with
     * indexOf.
     */
    public void confirmDeleteFunction(int position, MiguelQueryFunction function) {
        try {
            selectedFunction = function;
            // The dialog gets request code 0, which onPositive and onNegative ignore, so only one
            // pending delete is tracked at a time.
            ConfirmDialogFragment.newInstance(0, null, getString(StringRes.delete_dialog), null).
                    show(getSupportFragmentManager(), "DialogConfirmMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editFunction(int position, MiguelQueryFunction function) {
        openFunctionEditor(function);
    }

    /**
     * Builds a new adapter on every call; a null or empty list swaps the list for the no-functions
     * text.
     */
    public final void refreshFunctionList() {

        ArrayList<MiguelQueryFunction> functions = query.getFunctions();

        if (functions != null && !functions.isEmpty()) {
            noFunctionsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            MiguelQueryFunctionAdapter functionAdapter = new MiguelQueryFunctionAdapter(functions);
            // The activity, as OnFunctionActionListener, receives the adapter's item actions.
            functionAdapter.clickListener = MiguelQueryEditDetailFunctionsActivity.this;
            recyclerView.setAdapter(functionAdapter);
        } else {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            noFunctionsView.setVisibility(View.VISIBLE);
        }
    }

    public final void openFunctionEditor(MiguelQueryFunction function) {

        if (query != null) {
            // When editing, the function goes under QUERY_KEY. The whole query always goes under
            // MIGUEL_QUERY_KEY, which the editor reads for the query's parameters.
            Intent intent = new Intent(MiguelQueryEditDetailFunctionsActivity.this,
                    MiguelQueryEditFunctionActivity.class);
            if (null != function) {
                intent.putExtra("QUERY_KEY", function);
            }
            intent.putExtra("MIGUEL_QUERY_KEY", query);
            startActivityForResult(intent, 77);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 77 && RESULT_OK == resultCode) {
            try {
                // The editor returns the function under QUERY_KEY, with IS_EDITABLE_KEY true only
                // when it was opened with an existing function.
                MiguelQueryFunction function = (MiguelQueryFunction) data.getSerializableExtra("QUERY_KEY");
                if (function != null) {
                    ArrayList<MiguelQueryFunction> functions = query.getFunctions();
                    if (functions == null) {
                        functions = new ArrayList<>();
                    }
                    boolean isEditable = data.getBooleanExtra("IS_EDITABLE_KEY", false);
                    if (isEditable) {
                        // The old entry is found with indexOf, so this relies on
                        // MiguelQueryFunction.equals matching the returned object to the one sent
                        // out.
                        functions.set(functions.indexOf(function), function);
                    } else {
                        functions.add(function);
                    }
                    // Storing the list back matters when a new list was created above for a query
                    // that had none.
                    query.setFunctions(functions);
                    refreshFunctionList();
                }
            } catch (Exception ex) {
                // A failure while reading or merging the result is only printed, and the list is
                // not refreshed.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onPositive(int requestCode) {
        if (selectedFunction != null) {
            ArrayList<MiguelQueryFunction> functions = query.getFunctions();
            if (functions != null && !functions.isEmpty()) {
                // indexOf and remove(Object) both use equals, so the entry checked here is the
                // first match, which is the one removed.
                int index = functions.indexOf(selectedFunction);
                if (index >= 0 && index < functions.size()) {
                    functions.remove(selectedFunction);
                    query.setFunctions(functions);
                    refreshFunctionList();
                }
            }
        }
    }

    @Override
    public void onNegative(int requestCode) {
        selectedFunction = null;
    }
}
