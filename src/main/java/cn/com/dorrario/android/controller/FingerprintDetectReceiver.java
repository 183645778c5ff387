/*
 * Broadcast receiver whose onReceive ignores every intent, so registering it or sending it
 * broadcasts triggers no work.
 */
package cn.com.dorrario.android.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FingerprintDetectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Do nothing
    }
}
