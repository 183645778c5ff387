/*
 * Single-method callback interface that is handed a SwipeMenu through create.
 */
package com.talvarex.creditloan.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
