/*
 * Provides a device fingerprint, either from the value cached in shared preferences or by asking
 * the server. A network request collects device information, signs it with the configured secret
 * key and posts it through a new FingerprintRequester. A cached entry has the form
 * "fingerprint#interval#traceId#check". It is used only when it splits into four parts and the
 * check verifies the interval; otherwise a network request is made. Both paths end by scheduling a
 * refresh, and that alarm later calls fetchFingerprint. FRMS must fill FingerprintConfig before
 * these methods run.
 */
package cn.com.dorrario.android.function;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorrario.android.collection.DeviceInfoCollector;
import cn.com.dorrario.android.controller.FingerprintRequester;
import cn.com.dorrario.android.controller.UpdateAlarmScheduler;
import cn.com.dorrario.android.entity.FingerprintRequestInfo;
import cn.com.dorrario.android.fingerprint.FingerCallBack;
import cn.com.dorrario.android.tool.FingerprintConfig;
import cn.com.dorrario.android.tool.FingerprintDataUtils;
import cn.com.dorrario.android.tool.FingerprintLog;
import cn.com.dorrario.android.tool.FingerprintValidator;

import java.util.Map;

public class FingerprintService {

    public static FingerprintService getInstance() {
        return FingerprintServiceHolder.instance;
    }

    /**
     * Replaced on every request, so only the most recent requester is kept.
     */
    private FingerprintRequester requester;

    public FingerprintService() {
    }

    public void attach(Context context) {
    }

    private void requestFingerprint(Context context, FingerCallBack callBack) {
        // Collect Device Info
        DeviceInfoCollector collector = new DeviceInfoCollector(context);
        // The customer id comes from FingerprintConfig, which FRMS sets before loadFingerprint
        // runs.
        Map deviceInfo = collector.collect(FingerprintConfig.customerId);

        // Construct Request
        FingerprintRequestInfo request = new FingerprintRequestInfo();
        request.setDeviceInfo(FingerprintDataUtils.encodeDeviceInfo(deviceInfo));
        // The token is always sent as an empty string.
        request.setToken("");
        request.setCustomerId(FingerprintConfig.customerId);
        request.setPartnerCode(FingerprintConfig.partnerCode);
        // The signature is generated from the request as filled so far and then stored on the same
        // object.
        String signature = FingerprintDataUtils.generateSignature(FingerprintConfig.secretKey, request);
        request.setSignature(signature);

        // Send request and get response
        if (callBack != null) {
            // With a callback, the listeners report the outcome; the context-only requester leaves
            // them silent.
            requester = new FingerprintRequester(callBack, context);
            requester.sendRequest(request);
        } else {
            requester = new FingerprintRequester(context);
            requester.sendRequest(request);
        }
    }

    private String readStoredFingerprint(Context context) {
        SharedPreferences settings = context.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
        // Returns "" when nothing is stored, and loadFingerprint treats that as a cache miss.
        return settings.getString("FINGERPRINT", "");
    }

    public void fetchFingerprint(Context context) {
        // Background refresh used by the alarm receiver; with no callback, results only reach the
        // shared data, storage and the next alarm.
        requestFingerprint(context, null);
    }

    public void loadFingerprint(Context context, FingerCallBack callBack) {
        String finger = readStoredFingerprint(context);
        if (finger == null || finger.equals("")) {
            // Launch Fingerprint Request
            requestFingerprint(context, callBack);
        } else {
            // Example: "abc#3600000#t1#s" gives four parts: fingerprint abc, interval 3600000 ms,
            // trace id t1 and check s. Any other number of parts triggers a fresh request.
            String[] fingers = finger.split("#");
            if (fingers.length != 4) {
                // Launch Fingerprint Request
                requestFingerprint(context, callBack);
            } else {
                String fingerPrint = fingers[0];
                String interval = fingers[1];
                String traceId = fingers[2];
                // verify receives only the interval and the fourth part; a failed check discards
                // the cache and requests anew.
                if (!FingerprintValidator.verify(interval, fingers[3])) {
                    // Launch Fingerprint Request
                    requestFingerprint(context, callBack);
                } else {
                    if (callBack != null) {
                        // The shared data is filled from the cache only when a callback exists.
                        FingerPrintData.getInstance().setFingerPrint(fingerPrint);
                        FingerPrintData.getInstance().setTraceId(traceId);
                        callBack.onSuccess(FingerPrintData.getInstance());
                    }

                    if (UpdateAlarmScheduler.getInstance() != null) {
                        FingerprintLog.info("--- call manager ---");
                        // Long.valueOf throws NumberFormatException if the stored interval is not
                        // numeric, and by then onSuccess has already run.
                        UpdateAlarmScheduler.getInstance().setInterval(Long.valueOf(interval));
                        // init is called here because this path builds no FingerprintRequester,
                        // whose constructor would otherwise initialise the scheduler.
                        UpdateAlarmScheduler.getInstance().init(context);
                        UpdateAlarmScheduler.getInstance().scheduleNextUpdate();
                        FingerprintLog.info("--- call done manager ---");
                    } else {
                        FingerprintLog.error("--- AlarmManager is null ---");
                    }

                }

            }
        }
    }

    public void stopUpdates() {
        // If the scheduler was never initialised, this only logs a warning.
        UpdateAlarmScheduler.getInstance().cancelUpdate();
    }
}
