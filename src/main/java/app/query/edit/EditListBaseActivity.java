package app.query.edit;

import android.os.Bundle;
import android.widget.Toast;

import c.e.b.d.e.l.s;
import c.e.b.d.i.a.w92;
import c.e.c.j.h_2;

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
 * supply the adapter, the save action and the cancel action.
 */
public abstract class EditListBaseActivity extends MiguelQueryEditActivity implements DeleteQueryView {

    public MiguelQuery currentQuery;

    @Override
    public SelectableAdapter<?, MiguelQuery> createAdapter() {
        return createAdapter2();
    }

    public abstract SelectableAdapter<?, MiguelQuery> createAdapter2();

    @Override
    public void loadQueriesFromFirebase() {
        FirebaseApplication firebaseApplication = (FirebaseApplication) getApplication();
        String fatherQueryId = currentQuery.get_id();
        List<MiguelQuery> list = deletedQueries;
        try {
            // The checks run in order. The first one that fails shows its own message and returns,
            // so the delete transaction starts only when all of them pass.
            if (w92.B0(firebaseApplication)) {
                String userLogin = s.r();
                if (userLogin != null && !userLogin.trim().isEmpty()) {
                    String userAccess = w92.y0(fatherQueryId);
                    if (userAccess != null && !userAccess.trim().isEmpty()) {
                        // The transaction gets the deletedQueries list and this activity, which
                        // receives the results as the DeleteQueryView.
                        h_2.a().b().c(userAccess).c(userLogin).e(new DeleteQueriesTransaction(list, this));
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
        // This screen only ever edits an existing query, never creates one.
        isNewQuery = false;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Requires a MiguelQuery with a non-blank id under "QUERY_KEY"; the condition also assigns
        // currentQuery. On failure the superclass still gets onPostCreate before the error toast
        // and finish.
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
        // Keeps the title field and the window title in step.
        setTitle(title = currentQuery.getName());
    }

    @Override
    public void onInitialLoadCompleted() {
        // As soon as the initial load finishes, control goes to the subclass cancel action.
        doCancel();
    }

    public abstract void performSave();

    @Override
    public void openAddQuery() {
        // The add action is routed to save on this screen.
        performSave();
    }

    public abstract void doCancel();

    public void showMessage(String text){
        super.showError(text);
    }
}
