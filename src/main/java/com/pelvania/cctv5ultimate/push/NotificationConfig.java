/*
 * Turns a push payload JSON string into a posted system notification. The link, title and content
 * fields are read, and Forward.startActivity turns the link into an Intent, which is wrapped in a
 * PendingIntent used as the tap action. On Android O and later, a channel named after the package
 * is created before the notification is built; older versions use the compat builder.
 */
package com.pelvania.cctv5ultimate.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.selvezo.utils.app.SelvezoAppUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationConfig {
    public static void initNotification(String payload, Context context) throws JSONException {
        // Malformed text throws a JSONException to the caller, while optString returns a default
        // instead of throwing when a key is missing.
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(payload);
        String path = jsonObject.optString("link");
        String title = jsonObject.optString("title");
        String content = jsonObject.optString("content");
        String channelId = SelvezoAppUtils.getPackageName();
        // The id comes from the link's hash, so two pushes with the same link share an id. The
        // later notify replaces the earlier notification, and FLAG_CANCEL_CURRENT replaces its
        // PendingIntent as well.
        int notificationId = path.hashCode();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = null;
        Intent intent = Forward.startActivity(path,title,context,null,false);
        // When Forward returns null, pendingIntent stays null and the notification is posted
        // without a tap action.
        if(intent!=null){
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        }
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel= new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(context)
                    .setChannelId(channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        } else {
            // Only this pre-O branch marks the notification ongoing, so only there can it not be
            // swiped away.
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setChannelId(channelId)
                    .build();
        }
        notificationManager.notify(notificationId, notification);
    }
}
