/*
 * Callbacks for when a WheelView starts scrolling and when its scrolling finishes.
 */
package com.talvarex.creditloan.widget;

import com.talvarex.creditloan.widget.wheel.WheelView;

public interface OnWheelScrollListener extends com.talvarex.creditloan.widget.wheel.OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
