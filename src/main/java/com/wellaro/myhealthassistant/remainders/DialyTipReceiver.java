/*
 * Gates each daily tip broadcast by weekday. When the intent's week extra equals today's Calendar
 * weekday, or is 8, the same intent is redirected to DialyTipService and started under a wake
 * lock, which the service releases.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.wellaro.myhealthassistant.helpers.UIHelpers;

import java.util.Calendar;

public class DialyTipReceiver extends WakefulBroadcastReceiver {

    /**
     * 8 matches no Calendar weekday (1 to 7), so it marks an every-day alarm.
     */
    int defaultWeeks = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceive of DialyTipReceiver is called");

        UIHelpers.instance();

        Calendar cal = Calendar.getInstance();
        int currentWeek = cal.get(Calendar.DAY_OF_WEEK);
        int week = intent.getExtras().getInt("week");

        if (week == currentWeek || week == defaultWeeks) {
            ComponentName comp = new ComponentName(context.getPackageName(), DialyTipService.class.getName());
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
