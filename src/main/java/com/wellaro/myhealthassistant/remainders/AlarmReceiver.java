/*
 * Receives alarm broadcasts and, when the intent's "week" extra matches today, starts the ringtone
 * service and wakefully starts AlarmService.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.wellaro.myhealthassistant.helpers.UIHelpers;

import java.util.Calendar;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7, so 8 matches every day.
     */
    int defaultWeeks= 8;
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("ON");

        UIHelpers.instance();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // A missing "week" key yields 0, which never matches.
        int reqWeek = intent.getExtras().getInt("week");
        // On Monday, day is 2, so an extra of 2 or 8 passes.
        if(reqWeek == day || reqWeek==defaultWeeks) {
            Intent dialogIntent = new Intent(context, RingtonePlayingService.class);
            context.startService(dialogIntent);
            ComponentName com = new ComponentName(context.getPackageName(), AlarmService.class.getName());
            //Start service
            startWakefulService(context, (intent.setComponent(com)));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
