/*
 * Singleton that sets or cancels a single one-shot wall-clock alarm, which broadcasts to
 * FingerprintUpdateReceiver after the current interval. init must run first to supply the context
 * and AlarmManager. setInterval must be called before scheduleNextUpdate, and both callers do so
 * in that order.
 */
package cn.com.dorrario.android.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.dorrario.android.tool.FingerprintLog;

public class UpdateAlarmScheduler {

    private AlarmManager alarmManager;
    private Context context;
    /**
     * Delay in milliseconds from now; it starts at zero and must be set before scheduling can
     * happen.
     */
    private long interval;

    public static UpdateAlarmScheduler getInstance() {
        return UpdateAlarmSchedulerHolder.instance;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Get a context object
     * For Library, context object must set by App
     */
    public void init(Context con) {
        context = con;
        // A later init replaces both fields, so the most recent caller's context is the one used.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Schedule an alarm
     * Alarm Callback
     * - UpdateReceiver
     */
    public void scheduleNextUpdate() {

        if (context == null || alarmManager == null) {
            FingerprintLog.warn("Start Sending Next Update Broadcast failed");
            return;
        }

        long alarm = interval;

        // Zero is also the value when setInterval was never called.
        if (alarm == 0) {
            FingerprintLog.error("Interval Time too close");
            return;
        }

        FingerprintLog.info("Start Sending Next Update Broadcast");

        // Use Explicit Intent
        Intent intent = new Intent(context, FingerprintUpdateReceiver.class);
        intent.putExtra("TAG", "DORRARIO");

        // Using the same request code and an equal intent yields the same PendingIntent each time,
        // so a new alarm replaces a pending one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // RTC does not wake the device; an alarm that falls due while asleep is delivered on the
        // next wake. Example: an interval of 3600000 fires about one hour after now.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + alarm, alarmIntent);
    }

    /**
     * Cancel Alarm
     */
    public void cancelUpdate() {

        if (context == null || alarmManager == null) {
            FingerprintLog.warn("Start Sending Next Update Broadcast failed");
            return;
        }

        FingerprintLog.info("Cancel Sending Next Update Broadcast");

        // Use Explicit Intent
        Intent intent = new Intent(context, FingerprintUpdateReceiver.class);
        intent.putExtra("TAG", "DORRARIO");
        // Built exactly as in scheduleNextUpdate so AlarmManager can match the pending alarm and
        // remove it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        alarmManager.cancel(alarmIntent);
    }
}
