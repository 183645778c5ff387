package com.talvarex.creditloan.widget;

public interface OnWheelChangedListener {

    /**
     * Both the old and the new value are passed, so listeners need not track the previous one.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
