/*
 * Handles an HTTP reply by parsing it and checking the signature. When the result is usable, it
 * writes the fingerprint and trace id into the shared FingerPrintData and notifies the callback.
 * It then persists the response and schedules the next refresh using the interval the server
 * returned. A failed signature check, an unparsable body, a missing fingerprint or an interval of
 * -1 are reported as failures through the callback when one exists.
 */
package cn.com.dorrario.android.controller;

import cn.com.dorrario.android.entity.FingerprintException;
import cn.com.dorrario.android.entity.FingerprintResponseInfo;
import cn.com.dorrario.android.function.FingerPrintData;
import cn.com.dorrario.android.storage.FingerprintStorage;
import cn.com.dorrario.android.tool.FingerprintDataUtils;
import cn.com.dorrario.android.tool.FingerprintLog;
import cn.com.dorrario.android.tool.FingerprintValidator;
import com.android.volley.Response;

import org.json.JSONObject;

class FingerprintResponseListener implements Response.Listener<JSONObject> {
    final FingerprintRequester requester;

    FingerprintResponseListener(FingerprintRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        FingerprintResponseInfo responseInfo = FingerprintDataUtils.parseResponse(response);
        boolean isValidate = FingerprintValidator.validateSignature();

        if (isValidate) {
            // Any of these three conditions counts as a failed generation: nothing is stored and
            // no refresh is scheduled.
            if (responseInfo == null || responseInfo.getFingerPrint() == null || responseInfo.getInterval() == -1) {
                if (requester.callBack != null) {
                    requester.callBack.onFailed(new FingerprintException("fingerprint generate failed"));
                }
            } else {
                // The singleton is filled before onSuccess so the callback receives the new
                // values.
                FingerPrintData.getInstance().setFingerPrint(responseInfo.getFingerPrint());
                FingerPrintData.getInstance().setTraceId(responseInfo.getTraceId());
                if (requester.callBack != null) {
                    requester.callBack.onSuccess(FingerPrintData.getInstance());
                }

                // Store
                FingerprintStorage.store(requester.context, responseInfo);
                // schedule next update
                if (UpdateAlarmScheduler.getInstance() != null) {
                    // The scheduler was initialised by the requester's constructor, so it has a
                    // context here.
                    FingerprintLog.info("--- call manager ---");
                    // The interval is used in milliseconds, since scheduleNextUpdate adds it to
                    // the current time; a value of 0 makes scheduleNextUpdate log and skip.
                    UpdateAlarmScheduler.getInstance().setInterval(responseInfo.getInterval());
                    UpdateAlarmScheduler.getInstance().scheduleNextUpdate();
                    FingerprintLog.info("--- call done manager ---");
                } else {
                    FingerprintLog.error("--- AlarmManager is null ---");
                }
            }
        } else {
            // On a signature failure the parsed response is ignored entirely, even if it holds a
            // fingerprint.
            FingerprintLog.error("Response Signature Validate Error");
            if (requester.callBack != null) {
                requester.callBack.onFailed(new FingerprintException("Validate Error", "Response Signature Validate Error"));
            }
        }
    }
}
