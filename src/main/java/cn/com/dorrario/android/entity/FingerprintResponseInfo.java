/*
 * Plain holder for the three values FingerprintDataUtils.parseResponse reads;
 * FingerprintStorage.store writes them back as one cached string.
 */
package cn.com.dorrario.android.entity;

/**
 * Fields read from the server answer. interval is in milliseconds: -1 marks a failed answer,
 * 0 means no refresh.
 */
public class FingerprintResponseInfo {

    private String fingerPrint;
    private String traceId;
    /**
     * Starts at -1, so an object whose interval was never set reads as a failed answer.
     */
    private long interval = -1;

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
