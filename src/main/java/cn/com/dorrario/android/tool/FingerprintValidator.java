/*
 * Holds static state shared by all callers: one flag for the most recently parsed answer,
 * overwritten on each parse. Checks for cached values are recomputed with the current secret key
 * rather than stored keys.
 */
package cn.com.dorrario.android.tool;

/**
 * Checks on what the server sent: the signature of the last parsed answer, and the check part
 * of the cached "fingerprint#interval#traceId#check" value.
 */
public class FingerprintValidator {

    // Result of the signature check of the answer FingerprintDataUtils.parseResponse read last.
    private static boolean responseValid = false;

    static void setResponseValid(boolean valid) {
        responseValid = valid;
    }

    /**
     * True when the last answer given to FingerprintDataUtils.parseResponse carried a matching
     * signature.
     */
    public static boolean validateSignature() {
        return responseValid;
    }

    /**
     * The check stored next to a cached fingerprint: HMAC-SHA256 of "interval=" + interval with
     * the secret key.
     */
    public static String check(String interval) {
        return FingerprintDataUtils.sign(FingerprintConfig.secretKey, "interval=" + interval);
    }

    /**
     * Recomputes the check from interval and compares it exactly. With no secret key the expected
     * value is "" and the result is false, and an interval changed after storing no longer
     * matches.
     */
    public static boolean verify(String interval, String check) {
        String expected = check(interval);
        return expected.length() > 0 && expected.equals(check);
    }
}
