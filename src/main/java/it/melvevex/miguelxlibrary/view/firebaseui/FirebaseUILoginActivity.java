package it.melvevex.miguelxlibrary.view.firebaseui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import applib.common.core.activity.BaseActivity;

import c.e.b.d.e.l.s;
import c.e.b.d.i.a.w92;
import c.e.b.d.o.j_2;
import c.e.c.j.c_2;
import c.e.c.p.u;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.User;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

/**
 * Sign-in and sign-out screen. e(...) and A(...) are the callbacks this activity registers for
 * itself in onClick and in the error paths.
 */
public class FirebaseUILoginActivity extends BaseActivity implements View.OnClickListener, c.e.b.d.o.d_2<Void>, c_2.b_2 {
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
        showToolbar = false;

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
        updateLoginState(s.s() != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RC_GET_USER must match the request code passed to w92.X0 in onClick.
        if (requestCode == RC_GET_USER) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                // the login process done successfully

                // check if there is valid data
                if (response != null) {
                    // import the data in the app data model
                    MiguelUser privateUser = new MiguelUser();
                    privateUser.setEmail(response.c());
                    User idpUser = response.c_4;
                    privateUser.setPhoneNumber(idpUser != null ? idpUser.e : null);
                    privateUser.setToken(response.e);
                    // The key must be created before getFirebaseKeyIfOk is checked. A null key
                    // falls through to the generic error below.
                    privateUser.createFirebaseKey();

                    // check the data integrity
                    if (privateUser.getFirebaseKeyIfOk() != null) {
                        try {
                            // check the internet connection
                            if (w92.B0(this)) {
                                // fetch the instance id, then save the user
                                c.e.b.d.o.d_2<u> listener = completedTask -> s.w(privateUser, this, completedTask);
                                // The user is saved inside s.w only once the instance id task has
                                // completed.
                                FirebaseInstanceId.g().h().c(j_2.a, listener);
                            } else {
                                // manage the error
                                A(c.e.c.j.b_2.a(new Exception("MIGUEL FIREBASE: No internet connection")),
                                        c.e.c.j.h_2.a().b());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // manage the error
                            A(c.e.c.j.b_2.a(new Exception("MIGUEL FIREBASE: Unkonw error")), c.e.c.j.h_2.a().b());
                        }

                        // Once the key is valid, the generic error below is always skipped.
                        // Connection and unexpected errors here are reported through A instead.
                        return;
                    }
                }
            } else {
                // check if the user pressed the back button
                if (response == null) {
                    // show the message
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.sign_in_cancelled, Snackbar.LENGTH_LONG);
                    snackbar.l();

                    // update the UI
                    updateLoginState(false);
                    return;
                } else {
                    FirebaseUiException firebaseUiException = response.h;

                    // error code 1: no network
                    if (firebaseUiException != null && firebaseUiException.c == 1) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.no_internet_connection, Snackbar.LENGTH_LONG);
                        snackbar.l();

                        // update the UI
                        updateLoginState(false);

                        return;
                    }
                }
            }

            // show the message
            Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG);
            snackbar.l();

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
                w92.X0(this, coordinatorLayout, true, RC_GET_USER, true, false, true, true, true);
            } catch (Exception e) {
                e.printStackTrace();

                // show the message
                Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG);
                snackbar.l();

                // update the UI
                updateLoginState(false);
            }
        } else if (view.getId() == logoutButton.getId()) {
            // show the progress bar
            progressBar.setVisibility(View.VISIBLE);

            // log out
            w92.Y0(this, this);
        }
    }

    /**
     * Sign-out completion. Whatever the task outcome, the UI switches to the logged-out state.
     */
    @Override
    public void e(c.e.b.d.o.h_2<Void> task) {
        //hide the progress bar
        w92.r1(this);

        // update the UI
        updateLoginState(false);
    }

    /**
     * A null error means the save succeeded and the logged-in state is shown. An error also
     * triggers sign-out, whose completion then calls e.
     */
    @Override
    public void A(c.e.c.j.b_2 databaseError, c_2 reference) {
        //hide the progress bar
        w92.r1(this);

        // check if the data are valid
        if (databaseError != null) {
            // show the message
            Snackbar snackbar = Snackbar.make(coordinatorLayout, StringRes.unknown_error, Snackbar.LENGTH_LONG);
            snackbar.l();

            // log out
            w92.Y0(this, this);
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

                String logoutText = getString(StringRes.logout_text, s.t());
                Spanned result = a.a.b.a.a_2.J(logoutText, 0);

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
