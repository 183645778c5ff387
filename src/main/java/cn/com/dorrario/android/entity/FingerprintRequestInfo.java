/*
 * Plain holder of the five request fields, turned into a JSON object by the static toJson. The
 * signature is computed by FingerprintDataUtils.generateSignature from customerId, deviceInfo,
 * partnerCode and token. Those four must therefore be set before the signature, and changing any
 * of them afterwards leaves a stale signature.
 */
package cn.com.dorrario.android.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the fingerprint request, POSTed as JSON to FingerprintConfig.url.
 */
public class FingerprintRequestInfo {

    /**
     * Kept as one string, and toJson writes it as a single JSON string value, not as a nested
     * object.
     */
    private String deviceInfo;
    private String token;
    private String customerId;
    private String partnerCode;
    private String signature;

    public FingerprintRequestInfo() {
    }

    /**
     * JSON keys: deviceInfo, token, customerId, partnerCode, signature. A null field is left out.
     */
    public static JSONObject toJson(FingerprintRequestInfo info) {
        // info must not be null, since its getters are called directly; the signature is computed
        // over its own fixed string, not over this JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("deviceInfo", info.getDeviceInfo());
            json.put("token", info.getToken());
            json.put("customerId", info.getCustomerId());
            json.put("partnerCode", info.getPartnerCode());
            json.put("signature", info.getSignature());
        } catch (JSONException e) {
            // only thrown for non-finite numbers; all fields are strings
        }
        return json;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
