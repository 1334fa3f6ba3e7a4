/*
 * Base for an add-or-edit screen of one MiguelQuery. onCreate inflates the subclass's layoutResId
 * and binds the shared views. onPostCreate then reads the intent extras, chooses edit mode when a
 * query was passed or creates a new one, sets the toolbar title and calls setupContent. The save
 * menu item calls onSave, and a visible progress bar blocks back navigation until it is hidden.
 */
package app.query.edit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import app.resources2.IdRes;
import app.resources2.StandardIds;
import app.resources2.StringRes;
import app.activity.BaseActivity;
import app.firebase.query.QueryView;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

public abstract class EditDetailBaseActivity extends BaseActivity implements QueryView {
    public CoordinatorLayout coordinatorLayout;
    public MiguelQuery fatherQuery;
    public boolean isEditMode;
    /**
     * Must be set by the subclass before super.onCreate runs, because setContentView reads it
     * there.
     */
    public int layoutResId;
    public View progressBar;
    public MiguelQuery query;
    public String title;

    /**
     * Called when no query arrives under QUERY_KEY; subclasses can override it to start from a
     * prefilled query.
     */
    public MiguelQuery createQuery() {
        return new MiguelQuery();
    }

    @Override
    public void onBackPressed() {
        // Back works only when the progress bar is GONE; VISIBLE and INVISIBLE both block it.
        if (this.progressBar.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.layoutResId);
        this.toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(this.toolbar);
        this.emptyView = findViewById(IdRes.tv_logout);
        this.contentView = findViewById(IdRes.ll_login);
        this.coordinatorLayout = findViewById(IdRes.coordinator_layout);
        this.progressBar = findViewById(IdRes.v_progress_bar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StandardIds.standard_abm_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != IdRes.menu_action_save) {
            return super.onOptionsItemSelected(menuItem);
        }
        onSave();
        return true;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // RESULT_CANCELED stands unless a subclass sets another result.
        setResult(RESULT_CANCELED);
        refreshViews();
        readIntentExtras();
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setTitle(this.title);
        }
        // Edit mode means a query came in under QUERY_KEY; otherwise createQuery supplies one, so
        // query is non-null by the time setupContent runs.
        if (this.query != null) {
            this.isEditMode = true;
        } else {
            this.query = createQuery();
            this.isEditMode = false;
        }
        setupContent();
    }

    public void readIntentExtras() {
        if (getIntent() != null && (getIntent().getSerializableExtra("FATHER_QUERY_KEY") instanceof MiguelQuery)) {
            this.fatherQuery = (MiguelQuery) getIntent().getSerializableExtra("FATHER_QUERY_KEY");
        }
        if (getIntent() != null && (getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQuery)) {
            this.query = (MiguelQuery) getIntent().getSerializableExtra("QUERY_KEY");
        }
        // Title precedence is the query's name, then a TITLE_KEY string, then the add_value text;
        // a passed query with a null name leaves the title null.
        this.title = getString(StringRes.add_value);
        MiguelQuery query = this.query;
        if (query != null) {
            this.title = query.getName();
        } else if (getIntent() != null && (getIntent().getSerializableExtra("TITLE_KEY") instanceof String)) {
            this.title = (String) getIntent().getSerializableExtra("TITLE_KEY");
        }
    }

    public void showError(String message) {
        // Hiding the progress bar lets back navigation work again; the snackbar always shows the
        // generic unknown_error text.
        this.progressBar.setVisibility(View.GONE);
        Snackbar.make(this.coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG).show();
    }

    public abstract void onSave();

    public abstract void setupContent();
}
