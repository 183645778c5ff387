/*
 * Builds the JSON body from a FingerprintRequestInfo and POSTs it to the configured URL through a
 * Volley queue. The reply goes to FingerprintResponseListener and a failure goes to
 * FingerprintErrorListener. Both listeners read this object's callback and context. Constructing a
 * requester also initialises the shared alarm scheduler with the same context.
 */
package cn.com.dorrario.android.controller;

import android.content.Context;

import cn.com.dorrario.android.entity.FingerprintRequestInfo;
import cn.com.dorrario.android.fingerprint.FingerCallBack;
import cn.com.dorrario.android.tool.FingerprintConfig;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class FingerprintRequester {

    private RequestQueue requestQueue;

    Context context;
    /**
     * Null when the one-argument constructor is used; the listeners then skip all callback
     * reporting.
     */
    FingerCallBack callBack;

    public FingerprintRequester(Context context) {
        this.context = context;
        // Each requester creates its own queue, and FingerprintService builds a new requester per
        // request.
        requestQueue = Volley.newRequestQueue(context);
        // Initialize Alarm Manager
        UpdateAlarmScheduler.getInstance().init(context);
    }

    public FingerprintRequester(FingerCallBack callBack, Context context) {
        this(context);
        this.callBack = callBack;
    }

    public void sendRequest(FingerprintRequestInfo info) {
        // Use the RequestQueue instance to send our request
        JSONObject json = FingerprintRequestInfo.toJson(info);

        // FingerprintConfig.url must already be set, which FRMS.getFingerPrint does before any
        // request is made.
        JsonObjectRequest jsObjRequest = new FingerprintJsonRequest(this, Request.Method.POST, FingerprintConfig.url, json,
                                                                    new FingerprintResponseListener(this), new FingerprintErrorListener(this));
        // Add the request to the RequestQueue.
        requestQueue.add(jsObjRequest);
    }
}
