/*
 * Thin wrapper over android.util.Log: warn and error always log, while info logs only while the
 * static debugEnabled flag is true.
 */
package cn.com.dorrario.android.tool;

import android.util.Log;

/**
 * Logs under the tag "FRMS". Info lines only appear when FRMS.isDebug(true) was called.
 */
public class FingerprintLog {

    private static final String TAG = "FRMS";

    public static boolean debugEnabled = false;

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
