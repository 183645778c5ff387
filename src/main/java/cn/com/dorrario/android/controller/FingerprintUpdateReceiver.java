/*
 * Receives the alarm broadcast set by UpdateAlarmScheduler and starts a background fingerprint
 * fetch through FingerprintService. A null intent, a missing or foreign TAG, or a null context is
 * logged and ignored.
 */
package cn.com.dorrario.android.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.dorrario.android.function.FingerprintService;
import cn.com.dorrario.android.tool.FingerprintLog;

public class FingerprintUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FingerprintLog.info("Received Update Broadcast");
        if (intent != null){
            String tag = intent.getStringExtra("TAG");
            // Only intents carrying TAG "DORRARIO", as the scheduler sets, trigger a fetch; others
            // are logged and dropped.
            if (tag != null && tag.equals("DORRARIO")){
                if (context != null){
                    // No callback is passed, so the result only updates the shared data and
                    // storage, and then schedules the next alarm.
                    FingerprintService.getInstance().fetchFingerprint(context);
                }else {
                    FingerprintLog.error("UpdateReceiver received Context is null");
                }
            }else {
                // Not Us Broadcast
                FingerprintLog.error("Illegal Broadcast TAG");
            }
        }else {
            FingerprintLog.error("UpdateReceiver received Intent is null");
        }
    }
}
