/*
 * Rebuilds a notification's data map from an intent and passes it on to the next one. Values come
 * from two sources: plain string extras under the fixed keys, and the one flattened-map string
 * that NotificationHelper writes. The flattened entries are added last, so they win when both have
 * the same key.
 */
package app.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayloadUtils {
    public static final ArrayList<String> payloadKeys = new ArrayList<String>() {
        {
            add("notifi_title");
            add("mlquery");
            add("activity_to_start");
            add("activity_to_start_extra");
            add("update_app");
        }
    };

    public static Map<String, String> getPayload(Intent intent) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Map<String, String> payloadMap = new HashMap<>();
                    // parse available keys
                    for (String key:payloadKeys){
                        // The empty default makes a missing or non-string extra count as blank, so
                        // it is left out.
                        String value = extras.getString(key, "");
                        if(!value.trim().isEmpty()) {
                            payloadMap.put(key, value);
                        }
                    }
                    // parse payload
                    String payload = intent.getStringExtra("notification_payload_key");
                    // More than two characters are needed, so an empty map string such as {} is
                    // ignored.
                    if (payload != null && payload.trim().length() > 2) {
                        if (payload.startsWith("{")) {
                            payload = payload.substring(1);
                        }
                        if (payload.endsWith("}")) {
                            payload = payload.substring(0, payload.length() - 1);
                        }
                        // Worked example: {notifi_title=Hi, mlquery=a} loses its braces, splits
                        // into notifi_title=Hi and mlquery=a, and each part splits at = into key
                        // and value.
                        String[] entries = payload.split(", ");
                        for (String entry : entries) {
                            try {
                                if (!TextUtils.isEmpty(entry) && entry.contains("=")) {
                                    String[] kv = entry.split("=");
                                    // A part such as k= splits into one element, so kv[1] throws
                                    // and only that part is dropped.
                                    payloadMap.put(kv[0], kv[1]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An empty result gives null, the same as when there is no intent or no
                    // extras.
                    if (payloadMap.size() > 0) {
                        return payloadMap;
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return null;
    }


    /**
     * Returns the same nextIntent with the current activity's payload flattened into it again, so
     * the next screen can read it with getPayload.
     */
    public static Intent attachPayload(Activity activity, Intent nextIntent){
        Map<String, String> payload = PayloadUtils.getPayload(activity.getIntent());
        if(payload!=null) {
            String payloadText = payload.toString();
            if (payloadText != null && !payloadText.trim().isEmpty()) {
                nextIntent.putExtra("notification_payload_key", payloadText);
            }
        }
        return nextIntent;
    }
}
