/*
 * Wraps the caller's adapter so that every row becomes a horizontal LinearLayout. The row holds
 * the caller's view, plus menu buttons when it is the open row. A swipe is judged only at
 * touch-up, from the net horizontal distance since touch-down. A leftward move past 40 dp opens
 * the row that was touched, and a rightward one closes whatever is open. Opening or closing only
 * changes openPosition and refreshes the wrapper, so the menu appears through getView. At most one
 * row is open at a time.
 */
package com.talvarex.creditloan.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的列表：向左滑动一行露出它的菜单（由 SwipeMenuCreator 创建），点菜单项回调
 * OnMenuItemClickListener，向右滑动或点菜单项后收起。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Adapter position of the row whose menu is shown, or INVALID_POSITION when none is.
     */
    private int openPosition = INVALID_POSITION;
    /**
     * Row under the finger at ACTION_DOWN, or INVALID_POSITION when the touch started outside any
     * row.
     */
    private int downPosition = INVALID_POSITION;
    private float downX;
    private MenuAdapter menuAdapter;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter on this list returns the wrapper and not the
        // object passed in.
        menuAdapter = new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The swipe threshold is 40 dp, for example 120 px on a density-3 screen.
        int slop = (int) (40 * getResources().getDisplayMetrics().density);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Only the net horizontal distance between down and up counts. Vertical motion and
                // the path in between are ignored, so a diagonal move that ends far enough left
                // still opens the row.
                if (dx < -slop && downPosition != INVALID_POSITION) {
                    openPosition = downPosition;
                    menuAdapter.notifyDataSetChanged();
                    // Returning true keeps the up event from the ListView, so the swipe is not
                    // also taken as an item click.
                    return true;
                } else if (dx > slop && openPosition != INVALID_POSITION) {
                    // A right swipe closes the open menu whichever row it started on.
                    openPosition = INVALID_POSITION;
                    menuAdapter.notifyDataSetChanged();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passing on the inner adapter's changes keeps the wrapped rows in step with the data.
            // An invalidation also closes the menu, because its position may no longer exist.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    openPosition = INVALID_POSITION;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are wrapper rows, so the caller's own view is their first child, and
            // it is offered back to the inner adapter for reuse.
            LinearLayout row = (LinearLayout) convertView;
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            // A new wrapper is built on every call, so menu buttons from a previously open row
            // never carry over.
            row = new LinearLayout(getContext());
            // The reused content is still inside its old wrapper, and a View can have only one
            // parent, so it is detached before being added here.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Zero width with weight 1 lets the content take all the space that the menu buttons
            // leave.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition && menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu();
                // The creator fills a new menu each time the open row is drawn, so its items can
                // change between redraws.
                menuCreator.create(menu);
                for (int i = 0; i < menu.items.size(); i++) {
                    final int index = i;
                    SwipeMenuItem item = menu.items.get(i);
                    ImageView view = new ImageView(getContext());
                    view.setBackground(item.background);
                    view.setImageResource(item.icon);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu closes before the listener runs, so a listener that changes
                            // the data sees no open row.
                            openPosition = INVALID_POSITION;
                            if (onMenuItemClickListener != null) {
                                onMenuItemClickListener.onMenuItemClick(position, menu, index);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    row.addView(view, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }
    }
}
