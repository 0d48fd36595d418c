/*
 * Turns a reminder alarm's intent into a status-bar notification, working on the IntentService
 * background thread. onHandleIntent reads the message and title extras, sendNotification builds a
 * notification that opens SplashActivity when tapped, and the intent is then passed to
 * AlarmReceiver.completeWakefulIntent.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.SplashActivity;

public class AlarmService extends IntentService {

    private NotificationManager alarmNotificationManager;
    /**
     * Every notification uses this fixed id, so a new reminder replaces the one already shown
     * rather than stacking.
     */
    int mNotificationId = 1;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Expects the intent to carry string extras under the keys notify (body text) and title.
        sendNotification(intent.getExtras().getString("notify"), intent.getExtras().getString("title"));
        AlarmReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String notify, String title) {
        Log.d("AlarmService", "Preparing to send notification...: " + notify);
        // The manager is fetched again on each call and stored in the field.
        alarmNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        //Create the intent thats fired when the alarm is triggered and the notification is selected
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(),
                new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),PendingIntent.FLAG_UPDATE_CURRENT);
        // BigTextStyle lets long reminder text expand in the notification shade; auto-cancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(
                this).setContentTitle(title).setSmallIcon(R.drawable.logo_symbol_45h)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notify))
                .setContentText(notify).setAutoCancel(true);
        alarmNotificationBuilder.setContentIntent(contentIntent);
        alarmNotificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        alarmNotificationManager.notify(mNotificationId, alarmNotificationBuilder.build());
        alarmNotificationManager.cancel(mNotificationId);
        Log.d("AlarmService", "Notification sent.");
         NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
       mNotifyMgr.notify(mNotificationId, alarmNotificationBuilder.build());
    }
}
