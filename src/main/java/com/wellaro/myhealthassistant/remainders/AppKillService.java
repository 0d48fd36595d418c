/*
 * Keeps the daily tip alarm armed after the user removes the app's task. onTaskRemoved
 * re-registers the 09:00 daily broadcast to DialyTipReceiver under the stored tipid code, the same
 * code AlarmSetterService uses, so it replaces that alarm rather than adding a second one. The
 * service is only started, cannot be bound, and is not recreated by the system once killed.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.wellaro.myhealthassistant.backend.Settings;

import java.util.Calendar;

public class AppKillService extends Service {


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("-----Test-----");
        // the one daily tip alarm, under the code MasterServiceHelper.alarmforTips keeps
        Settings settings = new Settings(this);
        String tipid = settings.retrieve("tipid");
        if (tipid == null || tipid.equalsIgnoreCase("NA")) {
            tipid = String.valueOf((int) System.currentTimeMillis());
            settings.persist("tipid", tipid);
        }
        int mNotificationId = Integer.valueOf(tipid);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        Calendar curr = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        Intent intent = new Intent(this, DialyTipReceiver.class);
        // Lets the broadcast reach the app even while the app is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("notify", "Please check the tips for all your subscribed services.");
        intent.putExtra("title", "MHA daily tips remainder");

        intent.setAction("com.wellaro.myhealthassistant.ACTION");
        intent.putExtra("week", 8);
        // FLAG_UPDATE_CURRENT keeps the one pending intent but swaps in these extras, so the alarm
        // carries the extras of whichever service armed it last.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // If 09:00 has passed today, the first ring is 09:00 tomorrow plus 1 ms.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, (cal.getTimeInMillis() <= curr.getTimeInMillis() ? (cal.getTimeInMillis() + (AlarmManager.INTERVAL_DAY) + 1) : cal.getTimeInMillis()), AlarmManager.INTERVAL_DAY, pendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service does nothing of its own; its work happens only in onTaskRemoved.
        return START_NOT_STICKY;
    }
}
