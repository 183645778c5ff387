package com.talvarex.creditloan.widget;

public interface OnWheelScrollListener {

    /**
     * Called when scrolling of the given wheel begins.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called when scrolling of the given wheel stops.
     */
    void onScrollingFinished(WheelView wheel);
}
