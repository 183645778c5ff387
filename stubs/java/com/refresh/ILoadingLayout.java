/* Stand-in for Chris Banes' Android-PullToRefresh library (copied by the app as com.refresh), not served by
 * Maven Central: only the members the app calls. */
package com.refresh;

/**
 * The text shown by the pull indicators.
 */
public interface ILoadingLayout {

	/**
	 * Sets the second line of the indicators, e.g. the time of the last refresh.
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
