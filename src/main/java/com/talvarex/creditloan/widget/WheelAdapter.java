/*
 * Supplies a wheel's item strings, item count and maximum item length.
 */
package com.talvarex.creditloan.widget;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
