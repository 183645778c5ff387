/*
 * Presents a caller-supplied array of labels as a tappable list under a heading, in a popup sized
 * to match its parent in both directions, and reports which row was picked. The constructor
 * inflates the layout, sets the heading from des, attaches the inner adapter and registers this
 * class for item taps. The adapter reads the public mDisplay array on each getCount and getView
 * call. A row tap passes its position to the OnSingleSelected listener, if one is set, and then
 * dismisses the window.
 */
package com.talvarex.creditloan.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvarex.creditloan.R;

public class SingleSelectPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private Context context;
    private View mMenuView;
    private SingleSelectAdapter adapter;
    public String[] mDisplay;
    public String mContactDatasName;
    private TextView description;

    /**
     * The array given here sets the row count and the row texts, because the adapter reads
     * mDisplay each time it is called.
     */
    public SingleSelectPopupWindow(Activity context, String des, String[] mDisplay) {
        super(context);
        this.context = context;
        this.mDisplay = mDisplay;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.single_selecte_popup_window, null);

        listView = (ListView) mMenuView.findViewById(R.id.listview);
        adapter = new SingleSelectAdapter(context);
        description = (TextView) mMenuView.findViewById(R.id.description);
        description.setText(des);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mMenuView.setOnClickListener(this);
        setContentView(mMenuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 拦截内容视图上的全部触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Consumes touches the content view would handle itself; the list still receives
                // taps on its rows through child dispatch first.
                return true;
            }
        });
    }

    private OnSingleSelected mOnSingleSelected = null;

    private void selectedCallback(int nameDataId) {
        // Without a listener the tap only closes the window.
        if (mOnSingleSelected != null)
            mOnSingleSelected.OnSingleSelectedClick(nameDataId);
    }

    /**
     * Receives the tapped row's position, which is also the index into mDisplay.
     */
    public interface OnSingleSelected {
         void OnSingleSelectedClick(int nameDataId);
    }


    public void setOnSingleSelected(OnSingleSelected listener) {
        mOnSingleSelected = listener;
    }


    /**
     * Clicks routed here from the content view are ignored.
     */
    @Override
    public void onClick(View view) {
    }

    private boolean scrolling = false;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is a valid mDisplay index because getView fills row i from mDisplay[i].
        selectedCallback(i);
        // Dismisses only after notifying, so the listener runs while the window is still showing.
        this.dismiss();
    }

    /**
     * Builds one text row for each entry of the outer mDisplay array.
     */
    private class SingleSelectAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public SingleSelectAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mDisplay.length;
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return placeholders; onItemClick identifies the selection by
            // position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when the list offers no recycled view, and its text view
            // is cached in a ViewHolder tag so later binds can skip the lookup.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_item_location, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.single_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The text must be reset on every call, since a recycled row still shows the label of
            // its previous position.
            holder.name.setText(mDisplay[i]);
            return view;
        }
    }


    /**
     * Holds a row's text view so getView can reach it through the view's tag.
     */
    private class ViewHolder {
        TextView name;
    }
}
