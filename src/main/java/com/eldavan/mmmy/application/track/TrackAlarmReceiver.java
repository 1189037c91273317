/*
 * Starts a track upload each time TrackAdmin's alarm fires, logging any exception so it does not
 * escape onReceive.
 */
package com.eldavan.mmmy.application.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TrackAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TrackAdmin.getInstance().uploadTracks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
