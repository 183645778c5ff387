/*
 * Process-wide static settings read by the collector, signer and validator; every reader sees
 * whatever was last assigned, and lite starts false.
 */
package cn.com.dorrario.android.tool;

/**
 * Settings FRMS loads before each request: url from network.properties (url1), customerId,
 * lite and secretKey from the manifest meta-data BS_KEY, BS_LITE and BS_SIGNATURE.
 */
public class FingerprintConfig {

    public static String url;
    public static String customerId;
    public static String secretKey;
    public static String partnerCode;
    public static boolean lite = false;
}
