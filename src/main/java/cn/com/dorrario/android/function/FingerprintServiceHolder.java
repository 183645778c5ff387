/*
 * Holds the one FingerprintService instance, created when this class first loads.
 */
package cn.com.dorrario.android.function;

class FingerprintServiceHolder {
    public static final FingerprintService instance = new FingerprintService();

    private FingerprintServiceHolder() {}
}
