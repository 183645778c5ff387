/*
 * Holds the single FRMS object, created once when this class is first loaded.
 */
package cn.com.dorrario.android.fingerprint;

class FRMSHolder {
    /**
     * Eager singleton; FRMS.getInstance always returns this one instance.
     */
    public static final FRMS instance = new FRMS();

    private FRMSHolder() {}
}
