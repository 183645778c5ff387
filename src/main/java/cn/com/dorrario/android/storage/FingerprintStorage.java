/*
 * Writes one FingerprintResponseInfo to private preferences, overwriting any value stored before,
 * so only the latest fingerprint is kept.
 */
package cn.com.dorrario.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorrario.android.entity.FingerprintResponseInfo;
import cn.com.dorrario.android.tool.FingerprintLog;
import cn.com.dorrario.android.tool.FingerprintValidator;

/**
 * Caches the last fingerprint in SharedPreferences "FINGERPRINT", key "FINGERPRINT", as
 * fingerprint#interval#traceId#check, the form FingerprintService.loadFingerprint reads back.
 */
public class FingerprintStorage {

    public static void store(Context context, FingerprintResponseInfo info) {
        if (context == null || info == null) {
            FingerprintLog.warn("Store Fingerprint failed");
            return;
        }
        // The same interval string goes into the value and into the check, so
        // FingerprintValidator.verify can recompute the check from the stored part. For example,
        // fingerprint abc, interval 60000 and traceId t1 give "abc#60000#t1#" followed by 64 hex
        // digits, or nothing after the last # when there is no secret key.
        String interval = String.valueOf(info.getInterval());
        String traceId = info.getTraceId() == null ? "" : info.getTraceId();
        String value = info.getFingerPrint() + "#" + interval + "#" + traceId + "#" + FingerprintValidator.check(interval);

        SharedPreferences settings = context.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
        // commit writes synchronously before returning, so a read right after sees the new value.
        settings.edit().putString("FINGERPRINT", value).commit();
        FingerprintLog.info("Fingerprint stored");
    }
}
