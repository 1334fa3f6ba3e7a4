// Stand-in for firebase-ui-auth (not served): the sign-in intent opens the stand-in
// KickoffActivity, which signs in the account of the standin.signin setting (see FirebaseAuth).
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * Only FirebaseAuth is signed out and the task comes back already complete; the library also
     * signs out of the identity providers and completes later.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in method; the stand-in account is reported as signed in with the first one. */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class Builder {
            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }

        public static final class PhoneBuilder extends Builder {
            public PhoneBuilder() {
                super("phone");
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }
    }

    /** The look and Smart Lock options have nothing to change in the stand-in. */
    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            // Duplicates are kept here, where the library throws IllegalArgumentException for a
            // provider set twice.
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        /** An explicit intent for KickoffActivity in the application's package. */
        public Intent build() {
            Intent intent = new Intent(ActivityThread.currentApplication(), KickoffActivity.class);
            // An empty list sends no provider, where the library falls back to e-mail sign-in.
            if (!providers.isEmpty()) intent.putExtra(KickoffActivity.EXTRA_PROVIDER, providers.get(0).getProviderId());
            return intent;
        }
    }
}
