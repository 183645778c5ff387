/*
 * Shared singleton holding the latest fingerprint and trace id. The response listener and the
 * cached path in FingerprintService both overwrite it, and callbacks receive this same instance.
 */
package cn.com.dorrario.android.function;

public class FingerPrintData {
    /**
     * Both fields stay null until a fingerprint has been delivered once.
     */
    private String fingerPrint = null;
    private String traceId = null;

    public static FingerPrintData getInstance() {
        return FingerPrintDataHolder.instance;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
