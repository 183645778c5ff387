/*
 * Volley error listener that reports a failed HTTP request to the requester's callback as a
 * "Network Error" FingerprintException carrying the Volley message.
 */
package cn.com.dorrario.android.controller;

import cn.com.dorrario.android.entity.FingerprintException;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class FingerprintErrorListener implements Response.ErrorListener {
    final FingerprintRequester requester;

    FingerprintErrorListener(FingerprintRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no callback, as in alarm-driven background refreshes, the error is dropped without
        // notice.
        if (requester.callBack != null) {
            requester.callBack.onFailed(new FingerprintException("Network Error", error.getMessage()));
        }
    }
}
