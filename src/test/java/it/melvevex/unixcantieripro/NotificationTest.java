/*
 * Follows a push message from arrival to the opened app, and checks payload parsing along the way.
 * The first test passes RemoteMessages straight to MyFirebaseMessagingService.onMessageReceived
 * and reads the posted notification from the shadow NotificationManager. It then replays the
 * notification's content intent through AppDriver and reads the payload back from MainActivity's
 * intent with PayloadUtils.getPayload. The second test pins getPayload's rules: null when there is
 * no intent or nothing usable, known extras overridden by the notification_payload_key map text,
 * and malformed or empty entries dropped.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.notification.PayloadUtils;
import it.melvevex.unixcantieripro.service.MyFirebaseMessagingService;

/** A push message becomes a notification whose tap opens the app with the payload; PayloadUtils' parsing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void aMessageWithANotificationIsShownAndItsTapOpensTheAppWithThePayload() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("mlquery", "q7");
        service.onMessageReceived(new RemoteMessage(data));
        // A data-only message with no gcm.n keys posts nothing.
        assertEquals(0, shadowOf(manager).size());

        // Copying the data bundle keeps mlquery, so the tapped notification must carry it next to
        // notifi_title.
        Bundle message = new Bundle(data);
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "The site opens at 8");
        message.putString("notifi_title", "News");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("default_channel", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("default_channel"));
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The site opens at 8", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent targets SplashActivity, yet opening it must end on MainActivity with
        // the payload still on its intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        AppDriver app = new AppDriver();
        app.open(tap);
        assertTrue(app.current() instanceof MainActivity);
        // The gcm.n keys and the body text do not come back; the payload holds exactly
        // notifi_title and mlquery.
        assertEquals(Map.of("notifi_title", "News", "mlquery", "q7"), PayloadUtils.getPayload(app.current().getIntent()));
    }

    @Test
    public void getPayloadReadsTheKnownExtrasThenTheMapText() {
        assertNull(PayloadUtils.getPayload(null));
        assertNull(PayloadUtils.getPayload(new Intent()));
        // An empty map text with no known extras still gives null, not an empty map.
        assertNull(PayloadUtils.getPayload(new Intent().putExtra("notification_payload_key", "{}")));
        // The map text's notifi_title=New overrides the extra Old. update_app with a blank value
        // is dropped, and other is not a known key. In the map text, y, c= and q have no key with
        // a non-empty value and are skipped, which leaves exactly notifi_title, a, b and d.
        Intent intent = new Intent().putExtra("notifi_title", "Old").putExtra("update_app", " ").putExtra("other", "x")
                .putExtra("notification_payload_key", "{notifi_title=New, a=1, b=x, y, c=, d=p, q}");
        assertEquals(Map.of("notifi_title", "New", "a", "1", "b", "x", "d", "p"), PayloadUtils.getPayload(intent));
        assertEquals(Map.of("update_app", "yes"), PayloadUtils.getPayload(new Intent().putExtra("update_app", "yes")));
    }
}
