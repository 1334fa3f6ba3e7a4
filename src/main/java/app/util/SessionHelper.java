package app.util;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.InstanceIdResult;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

/**
 * The app's session helpers: the signed-in user, the user's record and the messaging token.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    /**
     * True while a user is signed in.
     */
    public static boolean isSignedIn() {
        return currentUser() != null;
    }

    /**
     * The signed-in user's uid, or null when signed out.
     */
    public static String currentUid() {
        FirebaseUser user = currentUser();
        return user != null ? user.getUid() : null;
    }

    /**
     * The signed-in user, or null.
     */
    public static FirebaseUser currentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * The name to show for the signed-in user: the display name, else the e-mail; null when
     * signed out.
     */
    public static String displayName() {
        FirebaseUser user = currentUser();
        if (user == null) return null;
        String name = user.getDisplayName();
        if (name == null || name.trim().isEmpty()) name = user.getEmail();
        return name;
    }

    /**
     * Saves the user who has just signed in under uc_user_for_read/<uid>, with the uid and, when
     * the instance id task succeeded, its instance id and token. The listener always hears the
     * end of it.
     */
    public static void saveUser(MiguelUser user, DatabaseReference.CompletionListener listener, Task<InstanceIdResult> task) {
        try {
            FirebaseApplication.saveToken(task);
            user.setUid(currentUid());
            if (task.isSuccessful() && task.getResult() != null) {
                user.setFirebaseInstanceId(task.getResult().getId());
                user.setToken(task.getResult().getToken());
            }
            FirebaseDatabase.getInstance().getReference().child("uc_user_for_read").child(user.getUid())
                    .setValue(user.toMap(), listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onComplete(DatabaseError.fromException(e), null);
        }
    }

    /**
     * Keeps the messaging token in the signed-in user's record; signed out, the next sign-in
     * saves it with the record.
     */
    public static void saveUserToken(String token) {
        String uid = currentUid();
        if (uid != null) {
            FirebaseDatabase.getInstance().getReference().child("uc_user_for_read").child(uid).child("token")
                    .setValue(token);
        }
    }
}
