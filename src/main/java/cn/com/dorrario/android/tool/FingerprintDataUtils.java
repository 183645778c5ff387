/*
 * Static helpers used around one request: encodeDeviceInfo and generateSignature prepare the
 * outgoing data, and parseResponse reads the answer and records its signature check in
 * FingerprintValidator. Both signing paths go through sign, keyed with FingerprintConfig.secretKey
 * or a passed key. A missing key therefore yields an empty signature everywhere and makes every
 * answer count as invalid.
 */
package cn.com.dorrario.android.tool;

import android.util.Base64;

import cn.com.dorrario.android.entity.FingerprintRequestInfo;
import cn.com.dorrario.android.entity.FingerprintResponseInfo;

import java.nio.charset.Charset;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Encoding, signing and parsing for the fingerprint exchange.
 * <p>
 * Signatures are HMAC-SHA256 with the BS_SIGNATURE secret as key, written as lower-case hex:
 * <ul>
 * <li>request: over "customerId=..&amp;deviceInfo=..&amp;partnerCode=..&amp;token=.." (a null field as "")</li>
 * <li>response: over "fingerprint=..&amp;interval=..&amp;traceId=.." (the values as the JSON holds them,
 * a missing or null value as "")</li>
 * </ul>
 */
public class FingerprintDataUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Reads fingerprint, traceId and interval (ms, -1 when absent) from the answer and checks its
     * signature field; FingerprintValidator.validateSignature() then reports that check.
     */
    public static FingerprintResponseInfo parseResponse(JSONObject response) {
        // A null answer is marked invalid before returning, so validateSignature never reports the
        // result of an earlier answer.
        if (response == null) {
            FingerprintValidator.setResponseValid(false);
            return null;
        }
        // Built from the raw JSON text before any conversion. For example, interval 60000
        // contributes "60000" and a missing or null traceId contributes "", giving
        // "fingerprint=abc&interval=60000&traceId=".
        String content = "fingerprint=" + text(response, "fingerprint")
                + "&interval=" + text(response, "interval")
                + "&traceId=" + text(response, "traceId");
        String expected = sign(FingerprintConfig.secretKey, content);
        // The compare ignores case, so an upper-case hex signature also passes; an empty expected
        // value fails even when the answer's signature is empty too.
        FingerprintValidator.setResponseValid(expected.length() > 0 && expected.equalsIgnoreCase(text(response, "signature")));

        FingerprintResponseInfo info = new FingerprintResponseInfo();
        info.setFingerPrint(response.isNull("fingerprint") ? null : response.optString("fingerprint"));
        info.setTraceId(response.isNull("traceId") ? null : response.optString("traceId"));
        // A present but non-numeric interval also becomes -1 through optLong's fallback.
        info.setInterval(response.isNull("interval") ? -1 : response.optLong("interval", -1));
        return info;
    }

    /**
     * The collected device info as a JSON object, Base64 encoded (UTF-8, no line breaks).
     */
    public static String encodeDeviceInfo(Map deviceInfo) {
        String json = new JSONObject(deviceInfo).toString();
        return Base64.encodeToString(json.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * Uses the passed key rather than FingerprintConfig.secretKey. With only customerId c1 set,
     * the signed text is "customerId=c1&deviceInfo=&partnerCode=&token=".
     */
    public static String generateSignature(String secretKey, FingerprintRequestInfo request) {
        String content = "customerId=" + nvl(request.getCustomerId())
                + "&deviceInfo=" + nvl(request.getDeviceInfo())
                + "&partnerCode=" + nvl(request.getPartnerCode())
                + "&token=" + nvl(request.getToken());
        return sign(secretKey, content);
    }

    /**
     * HMAC-SHA256 of content keyed with secretKey, as lower-case hex; "" when there is no key.
     */
    static String sign(String secretKey, String content) {
        if (secretKey == null || secretKey.equals("")) {
            FingerprintLog.warn("No secret key, nothing signed");
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(UTF8), "HmacSHA256"));
            // The 32 digest bytes become 64 hex characters; b & 0xff turns a negative byte such as
            // -1 into 255, printed as "ff".
            byte[] digest = mac.doFinal(content.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            FingerprintLog.error("Sign failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Treats a missing key and an explicit JSON null alike as "", since isNull is true for both.
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    private static String nvl(String value) {
        return value == null ? "" : value;
    }
}
