/*
 * Plays the default notification sound once per intent received, on the IntentService worker
 * thread, without reading the intent.
 */
package com.wellaro.myhealthassistant.remainders;

import android.app.IntentService;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class RingtonePlayingService extends IntentService {

    public RingtonePlayingService() {
        super("RingtonePlayingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone gives null when the sound cannot be resolved; then nothing plays.
        if (ringtone != null)
            ringtone.play();
    }
}
