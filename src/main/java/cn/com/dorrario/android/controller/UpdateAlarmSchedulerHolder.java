/*
 * Holds the one UpdateAlarmScheduler, which is created when this class first loads.
 */
package cn.com.dorrario.android.controller;

// Singleton Scheduler
class UpdateAlarmSchedulerHolder {
    public static final UpdateAlarmScheduler instance = new UpdateAlarmScheduler();

    private UpdateAlarmSchedulerHolder() {}
}
