/*
 * After the device finishes booting, starts AlarmSetterService; any other broadcast action is
 * ignored.
 */
package com.wellaro.myhealthassistant.remainders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, AlarmSetterService.class));
        }
    }
}
