package com.talvarex.creditloan.view.wheelView;

import com.talvarex.creditloan.widget.wheel.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel is scrolling in two cases:
 * <li> User is scrolling wheel with a finger
 * <li> Wheel is scrolling to certain item
 */
public interface OnWheelScrollListener extends com.talvarex.creditloan.widget.wheel.OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
