// Stand-in for firebase-ui-auth (not served): the sign-in screen. It shows nothing: it signs in
// the account of the standin.signin setting and finishes with RESULT_OK and its IdpResponse, or
// with RESULT_CANCELED (no data, as after Back) when the setting is missing.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.firebase.ui.auth.data.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class KickoffActivity extends Activity {

    static final String EXTRA_PROVIDER = "standin_provider_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser user = FirebaseAuth.getInstance().signInStandInAccount();
        if (user == null) {
            setResult(RESULT_CANCELED);
        } else {
            String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
            User idpUser = new User.Builder(provider != null ? provider : "password", user.getEmail())
                    .setName(user.getDisplayName())
                    .setPhoneNumber(user.getPhoneNumber())
                    .build();
            setResult(RESULT_OK, new IdpResponse(idpUser, null, null).toIntent());
        }
        finish();
    }
}
