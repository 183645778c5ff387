/*
 * Callback that gets the shared FingerPrintData on success or a FingerprintException on failure.
 */
package cn.com.dorrario.android.fingerprint;

import cn.com.dorrario.android.entity.FingerprintException;
import cn.com.dorrario.android.function.FingerPrintData;

public interface FingerCallBack {

    void onSuccess(FingerPrintData data);

    void onFailed(FingerprintException exception);
}
