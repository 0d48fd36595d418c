/*
 * Handles each woken daily tip. onHandleIntent starts a background tip download, posts a reminder
 * notification at once, and then releases the wake lock taken by DialyTipReceiver without waiting
 * for the download. When the download reports true, GetDownloadTips starts AppKillService and the
 * ringtone service and posts a second notification under the same id, which replaces the first.
 * Removing the app's task schedules this service to start again one second later.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.TipsHistoryActivity;
import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;

public class DialyTipService extends IntentService {

    private NotificationManager alarmNotificationManager;
    /**
     * Every notification here uses this one id, so each post replaces the last instead of
     * stacking.
     */
    int mNotificationId = 1;
    MasterServiceHelper masterServiceHelper;

    public DialyTipService() {
        super("DialyTipService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        masterServiceHelper = new MasterServiceHelper(this);
        getTips();

        String notifyStr = "MHA Daily Tip Reminder";
        sendNotification(notifyStr);
        // Called while the download may still be running, so the wake lock covers only the first
        // notification.
        DialyTipReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {
        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        alarmNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, TipsHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens TipsHistoryActivity; CLEAR_TOP closes any activities
        // above an existing instance in its task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("MHA daily tip remainder")
                .setSmallIcon(R.drawable.logo_symbol_45h)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        mBuilder.setColor(getResources().getColor(R.color.colorPrimary));

        // Posted, cancelled and posted again under the same id, so only the second post stays on
        // screen.
        alarmNotificationManager.notify(mNotificationId, mBuilder.build());
        alarmNotificationManager.cancel(mNotificationId);
        Log.d("AlarmService", "Notification sent.");

        NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        myNotificationManager.notify(mNotificationId, mBuilder.build());
    }

    private void getTips() {
        new GetDownloadTips().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartService = new Intent(getApplicationContext(), DialyTipService.class);
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart comes one second later or at
        // the next wake-up after that.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
        super.onTaskRemoved(rootIntent);
    }

    private class GetDownloadTips extends AsyncTask<Void, Void, Void> {

        /**
         * Stays false when downloadTips throws, so a failed download posts nothing more.
         */
        boolean notify;

        @Override
        protected Void doInBackground(Void... params) {
            try{
                notify = masterServiceHelper.downloadTips(false);
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (notify){
                // AppKillService is started so that its onTaskRemoved can re-arm the tip alarm if
                // the task is later removed.
                startService(new Intent(getApplicationContext(), AppKillService.class));
                Intent intent = new Intent(getApplicationContext(), RingtonePlayingService.class);
                intent.setAction("com.wellaro.myhealthassistant.ACTION");
                getApplicationContext().startService(intent);
                sendNotification("Please check your Daily Tip");
            }
        }
    }
}
