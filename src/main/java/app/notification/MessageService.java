/*
 * Receives Firebase Cloud Messaging pushes and turns each one that has a notification part into a
 * local notification, passing its data map along as the payload. New registration tokens are
 * stored in the session.
 */
package app.notification;

import app.util.SessionHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.melvevex.unixcantieripro.R;
import it.melvevex.unixcantieripro.SplashActivity;

import java.util.Map;

public abstract class MessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
            Map<String, String> data;

            // An empty data map becomes null, so the helper skips its payload step.
            if (remoteMessage.getData().size() > 0) {
                data = remoteMessage.getData();
            } else {
                data = null;
            }
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // Data-only messages show nothing here.
            if(notification != null) {
                String message = notification.getBody();
                // Id 0 is fixed, so a new message replaces the one still shown.
                NotificationHelper.showNotification(this, getString(R.string.default_notification_channel_id), 0, getString(R.string.app_name), message, data, R.drawable.ic_stat_name, R.color.notification_tint, getResources().getBoolean(R.bool.default_notification_is_public), SplashActivity.class, 48);
            }
    }

    @Override
    public void onNewToken(String token){
        SessionHelper.saveUserToken(token);
    }

}
