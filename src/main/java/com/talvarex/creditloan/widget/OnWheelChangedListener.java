/*
 * Wheel-change callback that reports the old and new value of a WheelView.
 */
package com.talvarex.creditloan.widget;

import com.talvarex.creditloan.widget.wheel.WheelView;

public interface OnWheelChangedListener extends com.talvarex.creditloan.widget.wheel.OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
