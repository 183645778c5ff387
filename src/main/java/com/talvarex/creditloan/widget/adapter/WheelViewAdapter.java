package com.talvarex.creditloan.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter. View for items will be provided by adapter.
 */
public interface WheelViewAdapter {

  /**
   * @return Items count
   */
  int getItemsCount();

  /**
   * @param index The item position in adapter
   * @param convertView Recyclable view
   * @param parent The item's parent (WheelView)
   * @return Item view
   */
  View getItem(int index, View convertView, ViewGroup parent);

  /**
   * @param convertView Recyclable view
   * @param parent The item's parent (WheelView)
   * @return Empty item view, or null
   */
  View getEmptyItem(View convertView, ViewGroup parent);

  /**
   * Register an observer that is called when changes happen to the data used by this adapter.
   *
   * @param observer the object that gets notified when the data set changes.
   */
  void registerDataSetObserver(DataSetObserver observer);

  /**
   * Unregister an observer that has previously been registered with this adapter through call of
   * {@link #registerDataSetObserver(DataSetObserver)}.
   *
   * @param observer the object to unregister.
   */
  void unregisterDataSetObserver(DataSetObserver observer);
}
