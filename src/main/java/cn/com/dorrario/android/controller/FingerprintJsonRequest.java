/*
 * Volley JSON request that keeps a reference to the requester that built it and sends a fixed JSON
 * content-type header.
 */
package cn.com.dorrario.android.controller;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FingerprintJsonRequest extends JsonObjectRequest {
    final FingerprintRequester requester;

    // Constructor
    FingerprintJsonRequest(FingerprintRequester requester, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.requester = requester;
    }

    @Override
    public Map getHeaders() {
        // A new map is built on each call, and it holds only this one header, so no other headers
        // are sent from here.
        Map headers = new HashMap();
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
