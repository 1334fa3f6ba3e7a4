package it.melvevex.miguelxlibrary.view.firebaseui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.HtmlCompat;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.activity.BaseActivity;

import app.util.AppHelper;
import app.util.SessionHelper;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

/**
 * Sign-in and sign-out screen. The two onComplete(...) methods are the callbacks this activity registers for
 * itself in onClick and in the error paths.
 */
public class FirebaseUILoginActivity extends BaseActivity implements View.OnClickListener, OnCompleteListener<Void>, DatabaseReference.CompletionListener {
    // keys
    private static final int RC_GET_USER = 666;

    //view
    public CoordinatorLayout coordinatorLayout;
    public View loginContainer;
    public View logoutContainer;
    public View progressBar;
    public TextView userText;

    public ExtendedFloatingActionButton loginButton;
    public ExtendedFloatingActionButton logoutButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees it during setup.
        isRootScreen = false;

        // Call the super implementation
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(LayoutRes.firebase_ui_login_activity);

        // find the views
        coordinatorLayout = findViewById(IdRes.coordinator_layout);
        progressBar = findViewById(IdRes.v_progress_bar);

        loginContainer = findViewById(IdRes.v_login);
        loginButton = findViewById(IdRes.efab_login);
        loginButton.setOnClickListener(this);

        userText = findViewById(IdRes.tv_user);

        logoutContainer = findViewById(IdRes.v_logout);
        logoutButton = findViewById(IdRes.efab_logout);
        logoutButton.setOnClickListener(this);

        // update the UI
        updateLoginState(SessionHelper.currentUser() != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RC_GET_USER must match the request code passed to AppHelper.startSignIn in onClick.
        if (requestCode == RC_GET_USER) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                // the login process done successfully

                // check if there is valid data
                if (response != null) {
                    // import the data in the app data model
                    MiguelUser privateUser = new MiguelUser();
                    privateUser.setEmail(response.getEmail());
                    privateUser.setPhoneNumber(response.getPhoneNumber());
                    privateUser.setToken(response.getIdpToken());
                    // The key must be created before getFirebaseKeyIfOk is checked. A null key
                    // falls through to the generic error below.
                    privateUser.createFirebaseKey();

                    // check the data integrity
                    if (privateUser.getFirebaseKeyIfOk() != null) {
                        try {
                            // check the internet connection
                            if (AppHelper.isNetworkAvailable(this)) {
                                // fetch the instance id, then save the user
                                OnCompleteListener<InstanceIdResult> listener = completedTask -> SessionHelper.saveUser(privateUser, this, completedTask);
                                // The user is saved inside SessionHelper.saveUser only once the instance id task has
                                // completed.
                                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                            } else {
                                // manage the error
                                onComplete(DatabaseError.fromException(new Exception("MIGUEL FIREBASE: No internet connection")),
                                        FirebaseDatabase.getInstance().getReference());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // manage the error
                            onComplete(DatabaseError.fromException(new Exception("MIGUEL FIREBASE: Unkonw error")), FirebaseDatabase.getInstance().getReference());
                        }

                        // Once the key is valid, the generic error below is always skipped.
                        // Connection and unexpected errors here are reported through onComplete instead.
                        return;
                    }
                }
            } else {
                // check if the user pressed the back button
                if (response == null) {
                    // show the message
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.sign_in_cancelled, Snackbar.LENGTH_LONG);
                    snackbar.show();

                    // update the UI
                    updateLoginState(false);
                    return;
                } else {
                    FirebaseUiException firebaseUiException = response.getError();

                    // error code 1: no network
                    if (firebaseUiException != null && firebaseUiException.getErrorCode() == ErrorCodes.NO_NETWORK) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.no_internet_connection, Snackbar.LENGTH_LONG);
                        snackbar.show();

                        // update the UI
                        updateLoginState(false);

                        return;
                    }
                }
            }

            // show the message
            Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG);
            snackbar.show();

            // update the UI
            updateLoginState(false);
        }
    }

    @Override
    public void onClick(View view) {
        // check the view id
        if (view.getId() == loginButton.getId()) {
            // show the progress bar
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until updateLoginState hides it.
            try {
                // ask for login information
                AppHelper.startSignIn(this, coordinatorLayout, true, RC_GET_USER, true, false, true, true, true);
            } catch (Exception e) {
                e.printStackTrace();

                // show the message
                Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG);
                snackbar.show();

                // update the UI
                updateLoginState(false);
            }
        } else if (view.getId() == logoutButton.getId()) {
            // show the progress bar
            progressBar.setVisibility(View.VISIBLE);

            // log out
            AppHelper.signOut(this, this);
        }
    }

    /**
     * Sign-out completion. Whatever the task outcome, the UI switches to the logged-out state.
     */
    @Override
    public void onComplete(Task<Void> task) {
        //hide the progress bar
        AppHelper.followUserAccess(this);

        // update the UI
        updateLoginState(false);
    }

    /**
     * A null error means the save succeeded and the logged-in state is shown. An error also
     * triggers sign-out, whose completion then calls onComplete(Task).
     */
    @Override
    public void onComplete(DatabaseError databaseError, DatabaseReference reference) {
        //hide the progress bar
        AppHelper.followUserAccess(this);

        // check if the data are valid
        if (databaseError != null) {
            // show the message
            Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG);
            snackbar.show();

            // log out
            AppHelper.signOut(this, this);
        }

        //update the UI
        updateLoginState(databaseError == null);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress bar is visible, so the screen cannot be left
        // mid-request.
        if (progressBar.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    public final void updateLoginState(boolean loggedIn) {
        // No views are touched once the activity is finishing.
        if (!isFinishing()) {
            // update the UI
            progressBar.setVisibility(View.GONE);
            if (loggedIn) {
                setTitle(StringRes.logout_button);

                String logoutText = getString(StringRes.logout_text, SessionHelper.displayName());
                Spanned result = HtmlCompat.fromHtml(logoutText, HtmlCompat.FROM_HTML_MODE_LEGACY);

                userText.setText(result);
                loginContainer.setVisibility(View.GONE);
                logoutContainer.setVisibility(View.VISIBLE);
            } else {
                setTitle(StringRes.login_button);

                logoutContainer.setVisibility(View.GONE);
                loginContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
