/*
 * Form that creates a new MiguelQuery or edits one passed in the QUERY_KEY extra. The name and URL
 * come from two text fields and are written into the held query by readQueryFromForm. Parameters
 * and functions are edited in separate screens that get the query through QUERY_KEY and send back
 * a changed copy, and onActivityResult copies only the matching fields from it. Saving needs at
 * least one parameter and goes through QueryCreateListener or QueryUpdateListener on the
 * TABLE_ADMIN node, chosen by whether the query has an _id. This activity is their
 * QueryWriteCallback: onSuccess returns RESULT_OK to the list screen, and onFailure shows an
 * error.
 */
package it.melvevex.miguelxlibrary.view.miguelquery.addedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.util.AppHelper;
import app.util.SessionHelper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.R;
import app.activity.BaseActivity;
import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import app.query.sync.QueryCreateListener;
import app.query.sync.QueryUpdateListener;
import app.query.sync.QueryWriteCallback;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;
import it.melvevex.miguelxlibrary.view.miguelquery.MiguelQueryBackEndActivity;

import java.util.ArrayList;

public class MiguelQueryEditDetailActivity extends BaseActivity implements QueryWriteCallback {
    public CoordinatorLayout coordinatorLayout;
    public View progressBar;

    public TextInputLayout visualizedNameLayout;
    public TextInputLayout backendUrlLayout;
    /**
     * The query being edited; form fields and sub-screen results are written into this object, and
     * it is what gets saved.
     */
    public MiguelQuery query;
    public TextView parametersText;
    public CardView functionsCard;
    public TextView functionsText;
    /**
     * True only when an existing query arrived in the intent; returned to the caller as
     * IS_EDITABLE_KEY.
     */
    public boolean editable;

    /**
     * Package-private so the list screen can start this screen and match its result.
     */
    static final int ACTIVITY_RESULT_REQUEST_CODE = 22;
    /**
     * These two codes tell the parameters and functions sub-screen results apart in
     * onActivityResult.
     */
    private static final int ACTIVITY_RESULT_PARAMETERS_REQUEST_CODE = 55;
    private static final int ACTIVITY_RESULT_FUNCTIONS_REQUEST_CODE = 66;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the inherited setup already sees them.
        isRootScreen = false;
        emptyWhenNoUser = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miguel_query_edit_detail_activity);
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
        visualizedNameLayout = findViewById(R.id.til_visualized_name);
        backendUrlLayout = findViewById(R.id.til_backend_url);

        // Test button
        ExtendedFloatingActionButton testUrlButton = findViewById(R.id.efab_test_url);
        testUrlButton.setOnClickListener(this::onTestUrlClicked);

        // Parameters button
        CardView addParameterButton = findViewById(R.id.cv_add_parameter);
        addParameterButton.setOnClickListener(this::onAddParameterClicked);
        parametersText = addParameterButton.findViewById(R.id.tv_add_parameter);

        // Functions button
        functionsCard = findViewById(R.id.cv_add_parameters_function);
        functionsCard.setOnClickListener(this::onAddFunctionClicked);
        functionsText = functionsCard.findViewById(R.id.tv_add_parameters_function);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Default result, so leaving by back reports cancel and the list screen does not reload.
        setResult(Activity.RESULT_CANCELED);
        refreshViews();
        // The instanceof check also skips an absent extra, leaving query null and the screen in
        // add mode.
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQuery) {
            query = (MiguelQuery) getIntent().getSerializableExtra("QUERY_KEY");
        }
        // Populate fields
        if (query != null) {
            setTitle(query.getName());
            editable = true;
        } else {
            setTitle(R.string.add_value);
            // A fresh query has no _id, so saving it takes the create path.
            query = new MiguelQuery();
            editable = false;
        }
        progressBar.setVisibility(View.GONE);
        String visualizedName = query.getName();
        String backendUrl = query.getUrl();
        if (visualizedNameLayout.getEditText() != null) {
            visualizedNameLayout.getEditText().setText(visualizedName);
        }
        if (backendUrlLayout.getEditText() != null) {
            backendUrlLayout.getEditText().setText(backendUrl);
        }

        // Summary of the mapping parameters, set again whenever they change.
        parametersText.setText(query.getMappingDescription(this));

        refreshFunctionsCard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_PARAMETERS_REQUEST_CODE
                && Activity.RESULT_OK == resultCode) {
            try {
                MiguelQuery resultQuery = (MiguelQuery) data.getSerializableExtra("QUERY_KEY");
                if(resultQuery != null) {
                    // Only the mapping values and search index are taken from the returned copy,
                    // so the held query keeps the name and URL already stored in it.
                    query.setMappingValues(resultQuery.getMappingValues());
                    query.setSearch_index(resultQuery.getSearch_index());
                    parametersText.setText(query.getMappingDescription(this));
                    // The functions card depends on the parameters, so it is refreshed too.
                    refreshFunctionsCard();
                }
            } catch (Exception e) {
                // A missing data intent or a wrong extra type ends here and leaves query
                // unchanged.
                e.printStackTrace();
            }
        }else {

            if (requestCode == ACTIVITY_RESULT_FUNCTIONS_REQUEST_CODE
                    && Activity.RESULT_OK == resultCode) {
                try {
                    MiguelQuery resultQuery = (MiguelQuery) data.getSerializableExtra("QUERY_KEY");
                    if(resultQuery != null) {
                        // Only the functions are copied back.
                        query.setFunctions(resultQuery.getFunctions());
                        refreshFunctionsCard();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a save is in progress.
        if (this.progressBar.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess() {
        // Tells the caller whether an existing query was updated; the list screen reacts to
        // RESULT_OK with a saved message and a reload.
        Intent intent = new Intent().putExtra("IS_EDITABLE_KEY", editable);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailure(String msg) {
        progressBar.setVisibility(View.GONE);
        int messageResId = R.string.unknown_error;
        // Only this message, compared ignoring case, gets the duplicate-name text; any other
        // failure shows the generic error.
        if("MIGUEL FIREBASE: Name already used".equalsIgnoreCase(msg)){
            // Duplicate name

            messageResId = R.string.duplicate_call_name;

        }
        Snackbar.make(coordinatorLayout, messageResId, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standard_abm_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_action_save) {
            // Null when a required field failed its check; the save item is still consumed by
            // returning true.
            MiguelQuery query = readQueryFromForm();
            if (query != null) {
                ArrayList<MiguelQueryObject> parameters = query.getMappingValues();
                boolean hasParameters = parameters != null && !parameters.isEmpty();
                // A query needs at least one parameter before it can be saved.
                if (hasParameters) {
                    // Shown before the checks below; onFailure hides it again on a failed check or
                    // an exception.
                    progressBar.setVisibility(View.VISIBLE);
                    // A missing or blank _id means a new query and takes the create listener;
                    // otherwise the update listener runs. Both read the TABLE_ADMIN node once.
                    if(query.get_id() == null || query.get_id().trim().isEmpty()){
                        FirebaseApplication application = (FirebaseApplication) getApplication();
                        try {
                            if(AppHelper.isNetworkAvailable(application)){
                                if(SessionHelper.isSignedIn()){
                                    if (application.currentUser != null) {
                                        FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE_ADMIN).addListenerForSingleValueEvent(new QueryCreateListener(query, this));
                                    }else {
                                        this.onFailure("MIGUEL FIREBASE: No user access");
                                    }
                                } else {
                                    this.onFailure("MIGUEL FIREBASE: No user login");
                                }
                            } else {
                                this.onFailure("MIGUEL FIREBASE: No internet connection");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.onFailure("MIGUEL FIREBASE: Unkonw error");
                        }
                    }else {
                        FirebaseApplication application = (FirebaseApplication) getApplication();
                        try {
                            if (AppHelper.isNetworkAvailable(application)) {
                                if (SessionHelper.isSignedIn()) {
                                    if (application.currentUser != null) {
                                        FirebaseDatabase.getInstance()
                                                .getReference().child(MiguelQuery.TABLE_ADMIN).addListenerForSingleValueEvent(new QueryUpdateListener(query, MiguelQueryEditDetailActivity.this));
                                    }else {
                                        this.onFailure("MIGUEL FIREBASE: No user access");
                                    }
                                } else {
                                    this.onFailure("MIGUEL FIREBASE: No user login");
                                }
                            } else {
                                this.onFailure("MIGUEL FIREBASE: No internet connection");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.onFailure("MIGUEL FIREBASE: Unkonw error");
                        }
                    }
                } else {
                    Snackbar.make(coordinatorLayout, R.string.add_one_parameter, Snackbar.LENGTH_LONG).show();
                }
            }
            return true;
        } else {
            return (super.onOptionsItemSelected(menuItem));
        }
    }

    public void onTestUrlClicked(View view) {
        // Opens the backend screen with the current form values and the test flag; no result is
        // expected back.
        MiguelQuery query = readQueryFromForm();
        if (query != null) {
            Intent intent = new Intent(this, MiguelQueryBackEndActivity.class);
            intent.putExtra("QUERY_KEY", query);
            intent.putExtra("QUERY_TEST_KEY", true);
            startActivity(intent);
        }
    }

    public void onAddParameterClicked(View view) {
        // readQueryFromForm first stores the typed name and URL in query, so they survive the
        // round trip through the parameters screen.
        MiguelQuery query = readQueryFromForm();
        if (query != null) {
            Intent intent =
                    new Intent(this, MiguelQueryEditDetailParametersActivity.class);
            intent.putExtra("QUERY_KEY", query);
            startActivityForResult(intent, ACTIVITY_RESULT_PARAMETERS_REQUEST_CODE);
        }
    }

    public void onAddFunctionClicked(View view) {
        MiguelQuery query = readQueryFromForm();
        if (query != null) {
            Intent intent =
                    new Intent(this, MiguelQueryEditDetailFunctionsActivity.class);
            intent.putExtra("QUERY_KEY", query);
            startActivityForResult(intent, ACTIVITY_RESULT_FUNCTIONS_REQUEST_CODE);
        }
    }

    public final MiguelQuery readQueryFromForm() {

        // Returns null when either field fails; the URL is not checked when the name already
        // failed.
        if (!AppHelper.checkRequired(this, visualizedNameLayout)
                || !AppHelper.checkRequired(this, backendUrlLayout)) {
            return null;
        }

        // Returns the held query itself, not a copy, so callers and later saves see these changes.
        MiguelQuery query = this.query;
        // A missing EditText stores null.
        String visualizedName = visualizedNameLayout.getEditText() != null ? visualizedNameLayout.getEditText().getText().toString() : null;
        String backendUrl = backendUrlLayout.getEditText() != null ? backendUrlLayout.getEditText().getText().toString() : null;
        query.setName(visualizedName);
        query.setUrl(backendUrl);

        return query;
    }

    public final void refreshFunctionsCard() {
        // Example: with no parameters the card is hidden and functionsText is left as it was. With
        // parameters and a blank function description, the card shows without the text.
        ArrayList<MiguelQueryObject> parameters = query.getMappingValues();
        boolean hasParameters = parameters != null && !parameters.isEmpty();
        if (hasParameters) {
            functionsCard.setVisibility(View.VISIBLE);
        } else {
            functionsCard.setVisibility(View.GONE);
        }
        if (hasParameters) {
            String text = query.getFunctionDescription();
            if (text != null && !text.trim().isEmpty()) {
                functionsText.setText(text);
                functionsText.setVisibility(View.VISIBLE);
            } else {
                functionsText.setVisibility(View.GONE);
            }
        }
    }




}
