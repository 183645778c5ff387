/*
 * Lets the user pick one contact label from a caller-supplied array on a scrolling wheel, inside a
 * popup window with OK and cancel buttons. Construction inflates the picker layout, sends clicks
 * from both buttons and the content view to onClick, and then runs initWheel to attach the array
 * to the wheel. Confirming with OK copies the chosen label into mContactDatasName before handing
 * its index to the OnContactPopupWindow listener. Cancel simply closes the window.
 */
package com.talvarex.creditloan.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.widget.wheel.OnWheelScrollListener;
import com.talvarex.creditloan.widget.wheel.WheelView;
import com.talvarex.creditloan.widget.wheel.adapters.ArrayWheelAdapter;

public class ContactPopupWindow extends PopupWindow implements View.OnClickListener {
    private WheelView contact;
    private Activity context;
    private View mMenuView;
    private Button buttonOK, buttonCancel;
    public String[] mContactDatas;
    public String mContactDatasName;

    /**
     * The array is stored as given; the wheel adapter and onClick both index into this same array,
     * so positions reported to the listener match it directly.
     */
    public ContactPopupWindow(Activity context, String[] mContactDatas) {
        super(context);
        this.context = context;
        this.mContactDatas = mContactDatas;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.education_popupmenu, null);
        buttonOK = (Button) mMenuView.findViewById(R.id.btn_ok);
        buttonCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        mMenuView.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        // The content view is installed before the size, focus and background calls, which
        // configure the window that hosts it.
        setContentView(mMenuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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
                // Consuming the event here stops touches that reach the content view itself from
                // going further; the buttons are children and receive their taps before this
                // listener runs.
                return true;
            }
        });
        initWheel();
    }

    // 设置内容视图的点击监听
    public void setMyOnClickListener(View.OnClickListener itemsOnClick) {
        // Overrides the click listener set in the constructor for the content view only; the
        // button clicks still go to onClick.
        this.mMenuView.setOnClickListener(itemsOnClick);
    }

    private OnContactPopupWindow mContactPopupWindow = null;

    private void selectedCallback(int nameDataId) {
        // A missing listener is tolerated; the label stored in mContactDatasName is then the only
        // record of the choice.
        if (mContactPopupWindow != null)
            mContactPopupWindow.onContactClick(nameDataId);
    }

    /**
     * The callback argument is the wheel position, which equals the index into mContactDatas.
     */
    public interface OnContactPopupWindow {
        public void onContactClick(int nameDataId);
    }


    public void setOnContactPopupWindow(OnContactPopupWindow listener) {
        mContactPopupWindow = listener;
    }


    @Override
    public void onClick(View view) {
        if (buttonOK == view) {
            // Guards the array read below: an out-of-range position returns early and leaves the
            // popup showing.
            if (contact.getCurrentItem() > mContactDatas.length - 1)
                return;
            mContactDatasName = mContactDatas[contact.getCurrentItem()];
            // A null or empty entry blocks confirmation: for {"", "B"} with the wheel on 0, OK
            // neither calls back nor closes.
            if (TextUtils.isEmpty(mContactDatasName))
                return;
            selectedCallback(contact.getCurrentItem());
        }
        // Closes the window on cancel, on a content view click, and once a valid OK has been
        // reported.
        this.dismiss();
    }

    private boolean scrolling = false;

    private void initWheel() {
        contact = (WheelView) mMenuView.findViewById(R.id.education);

        contact.setVisibleItems(5);

        // Only a non-empty array gets an adapter; otherwise the wheel is left with nothing to
        // display.
        if (mContactDatas != null && mContactDatas.length > 0) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                    context, mContactDatas);
            adapter.setTextSize(16);
            contact.setViewAdapter(adapter);

            // Preselects the middle label: 5 entries select index 2, and 2 entries select index 1.
            contact.setCurrentItem(mContactDatas.length / 2);

            contact.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    scrolling = true;
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                }
            });
        }
    }

    private void updateCities(WheelView city, int mProvinceRootId) {
        mContactDatasName = mContactDatas[mProvinceRootId];
    }

    private void updateDistricts(WheelView district, int mDistrictRootId) {
    }
}
