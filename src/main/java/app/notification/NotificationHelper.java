package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import it.melvevex.unixcantieripro.R;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

/**
 * Building an instance creates the channel and sends the topic requests as side effects; the
 * wrapper keeps no state of its own.
 */
public class NotificationHelper extends ContextWrapper {

    
    public NotificationHelper(Context base, String channelId, String channelName, boolean importantChannel) {
        super(base);
        try {
            // Notification channels exist only from API 26 (O); older devices skip this block and
            // rely on the builder settings alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel;
                // Important channels use high importance and show on the lock screen; the others
                // use default importance and stay private there.
                if(importantChannel) {
                    channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(Color.BLUE);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                }else{
                    channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setLightColor(Color.GREEN);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                }
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
            }
        }catch (Exception e){ e.printStackTrace(); }

        // Blank names are skipped, and a failure for one name is logged so the loop still reaches
        // the rest.
        String[] channellistnames = base.getResources().getStringArray(R.array.default_notification_channels_name);
        for (String name : channellistnames) {
            if (name != null && !name.trim().isEmpty()) {
                String TOPIC_GLOBAL = name;
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_GLOBAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs after the array loop, so for a channelName that is also in the array, the
        // unsubscribe request comes after the subscribe one.
        try {
            String TOPIC_GLOBAL = channelName;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_GLOBAL);

        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Opens orderListActivity in a new, cleared task. Any exception is logged and nothing is
     * shown. A PendingIntent with the same request code and intent is reused, and
     * FLAG_UPDATE_CURRENT replaces its extras with this payload.
     */
    public static void showNotification(Context context,
                                        String default_notification_channel_id, int notificationId, String notification_alert_db, String message,
                                        Map<String, String> payload, int default_notification_icon, int default_notification_color,
                                        boolean default_notification_is_public, Class<?> orderListActivity, int notificationflag) {
        try {
            Intent main_activity_intent = new Intent(context, orderListActivity);
            main_activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A "notifi_title" entry overrides the title argument. The whole map travels as its
            // toString() text, which PayloadUtils.getPayload parses back.
            if(payload != null){
                if(payload.containsKey("notifi_title"))
                    notification_alert_db = payload.get("notifi_title");
                main_activity_intent.putExtra("notification_payload_key", payload.toString());
            }
            PendingIntent pending_intent = PendingIntent.getActivity(context, notificationflag, main_activity_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int default_notification_visibility = 0;
            if (default_notification_is_public) default_notification_visibility = 2;

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, default_notification_channel_id);
            mBuilder.setSmallIcon(default_notification_icon);
            mBuilder.setContentTitle(notification_alert_db);
            mBuilder.setContentText(message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setPriority(default_notification_visibility);
            mBuilder.setAutoCancel(true);
            mBuilder.setColor(ContextCompat.getColor(context, default_notification_color));
            mBuilder.setSound(alarmSound);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setContentIntent(pending_intent);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (mNotificationManager != null) {
                // Posting with an id that is already shown replaces that notification.
                mNotificationManager.notify(notificationId, mBuilder.build());
            }
        }catch (Exception e){ e.printStackTrace(); }
    }
}
