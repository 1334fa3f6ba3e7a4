/*
 * Closes the edit screen with RESULT_OK when a write succeeds, and shows a fixed error message
 * when it fails.
 */
package app.user.firebase.callback;

import android.app.Activity;

import app.query.sync.QueryWriteCallback;

import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserEditActivity;

public final class UserEditCallback implements QueryWriteCallback {

    public final UserEditView view;

    public UserEditCallback(UserEditView view){
        this.view = view;
    }

    @Override
    public void onSuccess() {
        ((MiguelUserEditActivity)view).setResult(Activity.RESULT_OK);
        ((MiguelUserEditActivity)view).finish();
    }

    /**
     * The error text passed in is not shown; the message is always the same.
     */
    @Override
    public void onFailure(String error) {
        ((MiguelUserEditActivity)view).showError("MIGUEL FIREBASE: Error update list miguel user");
    }
}
