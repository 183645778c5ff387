/*
 * Carries a failure code apart from the message. The one-argument constructor uses the code as the
 * message too, the two-argument one keeps them separate, and getCode always returns the code.
 */
package cn.com.dorrario.android.entity;

/**
 * Failure handed to FingerCallBack.onFailed: a short code such as "Network Error" or
 * "Validate Error", and a message with the detail (may be null).
 */
public class FingerprintException extends Exception {

    private String code;

    public FingerprintException(String code) {
        super(code);
        this.code = code;
    }

    public FingerprintException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
