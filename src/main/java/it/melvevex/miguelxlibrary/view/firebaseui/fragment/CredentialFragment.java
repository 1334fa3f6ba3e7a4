/*
 * Each time the fragment resumes, it re-reads the signed-in name and swaps which of its two views
 * is shown. The card therefore updates on its own when the user comes back from the login screen.
 * onCreateView routes both views to the same click handler. That handler first flags the host
 * BaseActivity with pendingRefresh and only then starts the login screen.
 */
package it.melvevex.miguelxlibrary.view.firebaseui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.activity.BaseActivity;

import app.util.SessionHelper;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import it.melvevex.miguelxlibrary.view.firebaseui.FirebaseUILoginActivity;

/**
 * Card that shows a login button, or the name from SessionHelper.displayName() once it is non-null. Both buttons open
 * FirebaseUILoginActivity.
 */
public class CredentialFragment extends Fragment implements View.OnClickListener {

    //views
    public ExtendedFloatingActionButton loginButton;
    public LinearLayout textButton;
    public TextView userText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(LayoutRes.fragment_credential, viewGroup, false);

        //views reference
        loginButton = view.findViewById(IdRes.efab_login);
        loginButton.setOnClickListener(this);

        textButton = view.findViewById(IdRes.ll_text_button);
        textButton.setOnClickListener(this);

        userText = view.findViewById(IdRes.tv_user);

        // return the view
        return view;
    }

    /**
     * Checking here rather than in onCreateView picks up a sign-in or sign-out that happened while
     * the fragment was off screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        //prepare card at the start
        String name = SessionHelper.displayName();
        if (name != null) {
            loginButton.setVisibility(View.GONE);
            textButton.setVisibility(View.VISIBLE);
            userText.setText(name);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            textButton.setVisibility(View.GONE);
            // Clearing the text keeps a name from an earlier session out of the hidden row.
            userText.setText(null);
        }
    }

    /**
     * The clicked view is never checked, since both views lead to the same screen.
     */
    @Override
    public void onClick(View view) {
        //mark the login request on the container
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).pendingRefresh = true;
        }

        // getActivity() is null while the fragment is detached, and then no screen is started.
        if (getActivity() != null) {
            //start the activity
            startActivity(new Intent(getActivity(), FirebaseUILoginActivity.class));
        }
    }
}
