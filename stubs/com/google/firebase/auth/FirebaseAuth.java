// Stand-in for firebase-auth (not served): holds the signed-in user of this process. Settings
// (system properties): standin.signin = "uid;email;Display Name", the account that the sign-in
// activity (com.firebase.ui.auth.KickoffActivity) signs in; standin.signedin=true starts with that
// account already signed in. Without standin.signin nobody can sign in.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            if (Boolean.getBoolean("standin.signedin")) instance.currentUser = accountOfSetting();
        }
        return instance;
    }

    /** null when nobody is signed in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Stand-in only, for KickoffActivity: signs in the standin.signin account and returns it, or
     * returns null (nobody signed in) when the setting is missing.
     */
    public synchronized FirebaseUser signInStandInAccount() {
        FirebaseUser user = accountOfSetting();
        if (user != null) currentUser = user;
        return user;
    }

    private static FirebaseUser accountOfSetting() {
        String setting = System.getProperty("standin.signin");
        if (setting == null || setting.trim().isEmpty()) return null;
        String[] parts = setting.split(";", -1);
        if (parts[0].trim().isEmpty()) return null;
        return new FirebaseUser(parts[0].trim(), part(parts, 1), part(parts, 2));
    }

    private static String part(String[] parts, int i) {
        return i < parts.length && !parts[i].trim().isEmpty() ? parts[i].trim() : null;
    }
}
