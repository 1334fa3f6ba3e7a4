/*
 * Requires a MiguelQuery with a non-blank id under QUERY_KEY, keeps it as currentQuery, and closes
 * the screen otherwise. Its Firebase load runs a DeleteQueriesTransaction for the inherited
 * deletedQueries list on a node named from that query's id and the signed-in user. refreshQueries
 * and the add action are routed to the subclass's loadItems and openDetail.
 */
package app.query.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.util.AppHelper;
import app.util.SessionHelper;
import com.google.firebase.database.FirebaseDatabase;

import app.resources2.StringRes;
import app.firebase.query.DeleteQueriesTransaction;
import app.firebase.query.DeleteQueryView;
import app.selection.SelectableAdapter;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditActivity;

import java.util.List;

/**
 * Base for screens that edit the child queries of the query passed under "QUERY_KEY". Subclasses
 * supply the adapter, the detail screen and the load of the items.
 */
public abstract class EditListBaseActivity extends MiguelQueryEditActivity implements DeleteQueryView {

    /**
     * Assigned in onPostCreate before super.onPostCreate; after a successful start it is non-null
     * with a non-blank id.
     */
    public MiguelQuery currentQuery;

    @Override
    public abstract SelectableAdapter<?, MiguelQuery> createAdapter();

    @Override
    public void loadQueriesFromFirebase() {
        // The checks run in order (network, signed-in user, then table name), and the first that
        // fails shows its message through showError.
        FirebaseApplication firebaseApplication = (FirebaseApplication) getApplication();
        String fatherQueryId = currentQuery.get_id();
        List<MiguelQuery> queries = deletedQueries;
        try {
            if (AppHelper.isNetworkAvailable(firebaseApplication)) {
                String userLogin = SessionHelper.currentUid();
                if (userLogin != null && !userLogin.trim().isEmpty()) {
                    String tableName = AppHelper.tableName(fatherQueryId);
                    if (tableName != null && !tableName.trim().isEmpty()) {
                        // This activity is passed as the DeleteQueryView callback of the
                        // transaction.
                        FirebaseDatabase.getInstance().getReference().child(tableName).child(userLogin).runTransaction(new DeleteQueriesTransaction(queries, this));
                        return;
                    }
                    showMessage("MIGUEL FIREBASE: No user access");
                    return;
                }
                showMessage("MIGUEL FIREBASE: No user login");
                return;
            }
            showMessage("MIGUEL FIREBASE: No internet connection");
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("MIGUEL FIREBASE: Unkonw error");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The items are the user's own, so no access rule is needed to see them.
        emptyWhenNoUser = false;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The screen closes when the extra is missing, is not a MiguelQuery, or has a null or
        // blank id; super.onPostCreate still runs first so the base setup finishes before finish.
        if ((
                getIntent() == null || !(getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQuery)) || (
                currentQuery = (MiguelQuery) getIntent().getSerializableExtra("QUERY_KEY")) == null ||
                currentQuery.get_id() == null ||
                currentQuery.get_id().trim().isEmpty()) {
            super.onPostCreate(bundle);
            Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        super.onPostCreate(bundle);
        // Both the inherited title field and the activity title take the query's name.
        setTitle(title = currentQuery.getName());
    }

    @Override
    public void refreshQueries() {
        // The list is loaded by the subclass instead of from uta_query_admin.
        emptyRefreshLayout.setVisibility(View.GONE);
        loadItems();
    }

    public abstract void openDetail();

    @Override
    public void openAddQuery() {
        // The add action is routed to the subclass detail screen.
        openDetail();
    }

    public abstract void loadItems();

    public void showMessage(String text){
        super.showError(text);
    }
}
