package com.talvarex.creditloan.widget;

import com.talvarex.creditloan.widget.wheel.WheelView;

/**
 * Listener for taps on a wheel item, separate from scrolling and value changes.
 */
public interface OnWheelClickedListener extends com.talvarex.creditloan.widget.wheel.OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
