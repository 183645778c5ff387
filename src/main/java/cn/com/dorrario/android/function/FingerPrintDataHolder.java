/*
 * Holds the one FingerPrintData instance, created when this class first loads.
 */
package cn.com.dorrario.android.function;

class FingerPrintDataHolder {
    public static final FingerPrintData instance = new FingerPrintData();

    private FingerPrintDataHolder() {}
}
