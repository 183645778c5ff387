package com.talvarex.creditloan.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views for a wheel by index, 0 to getItemsCount() - 1. convertView may be reused,
 * and getEmptyItem may return null. Registered observers are notified when the data set changes.
 */
public interface WheelViewAdapter {

  /**
   * @return Items count
   */
  public int getItemsCount();

  /**
   * @param index the item position in adapter
   * @param convertView Recyclable view
   * @param parent The item's parent (WheelView)
   * @return item view
   */
  public View getItem(int index, View convertView, ViewGroup parent);

  /**
   * @param convertView Recyclable view
   * @param parent The item's parent (WheelView)
   * @return empty item View, or null
   */
  public View getEmptyItem(View convertView, ViewGroup parent);

  /**
   * Register an observer that is called when changes happen to the data used by this adapter.
   *
   * @param observer the object that gets notified when the data set changes.
   */
  public void registerDataSetObserver(DataSetObserver observer);

  /**
   * Unregister an observer that has previously been registered with this adapter through call of
   * {@link #registerDataSetObserver(android.database.DataSetObserver)}.
   *
   * @param observer the object to unregister.
   */
  public void unregisterDataSetObserver(DataSetObserver observer);
}
