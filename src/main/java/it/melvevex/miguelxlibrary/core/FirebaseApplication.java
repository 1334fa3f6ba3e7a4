/*
 * Keeps the signed-in user loaded from the Firebase Realtime Database in a field that the whole
 * app can reach, because the application object itself is the ValueEventListener for that data.
 * onDataChange and onCancelled share currentUser: a parsed snapshot sets it, and anything else
 * clears it. saveToken stores a non-blank instance ID token. At start-up the application follows
 * user access and may build the default notification channel.
 */
package it.melvevex.miguelxlibrary.core;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.InstanceIdResult;

import app.util.AppHelper;
import app.util.SessionHelper;
import it.melvevex.unixcantieripro.R;
import app.resources2.StringRes;
import app.notification.NotificationHelper;
import app.user.rule.RuledUser;

public class FirebaseApplication extends MultiDexApplication implements ValueEventListener {
    
    /**
     * Holds the last user parsed from a snapshot. It is null before the first callback, after an
     * empty or unreadable snapshot, and after cancellation.
     */
    public RuledUser currentUser;
    
    /**
     * The Task is untyped, so its result is cast to InstanceIdResult. Any exception here is
     * printed and dropped, including a failed cast or a null token, and blank tokens are not
     * saved.
     */
    public static void saveToken(Task<?> task) {
        try {
            if (task.isSuccessful() && task.getResult() != null) {
                String token = ((InstanceIdResult) task.getResult()).getToken();
                if (!token.trim().isEmpty()) {
                    SessionHelper.saveUserToken(token);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            RuledUser user = dataSnapshot.getValue(new GenericTypeIndicator<RuledUser>() {});
            if (user != null) {
                // The snapshot key is used as the user's id
                String uid = dataSnapshot.getKey();
                user.set_id(uid);
                user.setUid(uid);
                this.currentUser = user;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when getValue returns null or throws, so a removed or unreadable user clears the
        // field instead of leaving the previous user in place.
        this.currentUser = null;
    }
    
    @Override
    public void onCancelled(DatabaseError databaseError) {
        this.currentUser = null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // A user still signed in from an earlier run gets currentUser too, not only a new sign-in.
        AppHelper.followUserAccess(this);
    
        String defaultNotificationChannelId = getString(StringRes.default_notification_channel_id);
        String defaultNotificationChannel = getString(StringRes.default_notification_channel_name);
        boolean defaultNotificationIsPublic = getResources().getBoolean(R.bool.default_notification_is_public);
        // The helper is built only when both the channel id and name are non-blank; the new
        // instance is not kept in a field.
        if (!defaultNotificationChannelId.trim().isEmpty() && !defaultNotificationChannel.trim().isEmpty())
            new NotificationHelper(this, defaultNotificationChannelId, defaultNotificationChannel,
                    defaultNotificationIsPublic);
    }
}
