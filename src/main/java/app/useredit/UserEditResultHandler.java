package app.useredit;

import android.view.View;

import app.query.sync.QueryCallback;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserEditActivity;

import java.util.List;

/**
 * Query callback for the user edit screen. Both outcomes refresh the view and hide progressBar.
 * Only onResults replaces activity.selectedQueries, so an error leaves the previous selection on screen.
 */
public class UserEditResultHandler implements QueryCallback {
    public final MiguelUserEditActivity activity;

    public UserEditResultHandler(MiguelUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResults(List<MiguelQuery> queries) {
        activity.selectedQueries = queries;
        MiguelUserEditActivity.refreshView(activity);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        MiguelUserEditActivity.refreshView(activity);
        activity.progressBar.setVisibility(View.GONE);
    }
}
