/*
 * Presents a wheel picker over a caller-supplied array of bank card type labels, with OK and
 * cancel buttons. The constructor inflates the layout, routes both buttons and the content view to
 * onClick, and sizes the window. Only after that does it call initWheel, which looks the wheel up
 * inside the inflated view. On OK, onClick reads the wheel's current index, stores the matching
 * label in mBankCardName, passes the index to the registered OnBankPopupWindow listener and then
 * dismisses.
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

public class BankCardTypePopupWindow extends PopupWindow implements View.OnClickListener {
    private WheelView bankCardType;
    private Activity context;
    private View mMenuView;
    private Button buttonOK, buttonCancel;
    public String[] mBankCard;
    public String mBankCardName;

    /**
     * Datas is held by reference and backs both the wheel adapter and the lookup in onClick, so an
     * index i sent to the listener always means Datas[i].
     */
    public BankCardTypePopupWindow(Activity context, String[] Datas) {
        super(context);
        this.context = context;
        this.mBankCard = Datas;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.bank_type_popupmenu, null);
        buttonOK = (Button) mMenuView.findViewById(R.id.btn_ok);
        buttonCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        mMenuView.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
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
                // Returning true consumes every touch the content view would handle itself; the OK
                // and cancel buttons still get their touches first through normal child dispatch.
                return true;
            }
        });
        // Must come after inflation, since initWheel finds the wheel inside mMenuView.
        initWheel();
    }

    // 设置内容视图的点击监听
    public void setMyOnClickListener(View.OnClickListener itemsOnClick) {
        // Replaces this popup as the content view's click listener; the OK and cancel buttons keep
        // routing to onClick.
        this.mMenuView.setOnClickListener(itemsOnClick);
    }

    private OnBankPopupWindow mBankCardPopupWindow = null;

    private void selectedCallback(int nameDataId) {
        // With no listener set, a confirmed choice is only visible through mBankCardName.
        if (mBankCardPopupWindow != null)
            mBankCardPopupWindow.onBankTypeClick(nameDataId);
    }

    /**
     * Receives the zero-based index into the constructor's array; mBankCardName already holds the
     * matching label when this is called.
     */
    public interface OnBankPopupWindow {
        public void onBankTypeClick(int nameDataId);
    }


    public void setOnBankPopupWindow(OnBankPopupWindow listener) {
        mBankCardPopupWindow = listener;
    }


    @Override
    public void onClick(View view) {
        if (buttonOK == view) {
            // An index past the end returns without dismissing, so the popup stays open.
            if (bankCardType.getCurrentItem() > mBankCard.length - 1)
                return;
            mBankCardName = mBankCard[bankCardType.getCurrentItem()];
            // An empty label also returns without notifying or dismissing: with labels {"A", "",
            // "C"} and the wheel on index 1, pressing OK does nothing visible.
            if (TextUtils.isEmpty(mBankCardName))
                return;
            selectedCallback(bankCardType.getCurrentItem());
        }
        // Reached for cancel, for a click on the content view, and after a successful OK.
        this.dismiss();
    }

    private boolean scrolling = false;

    private void initWheel() {
        bankCardType = (WheelView) mMenuView.findViewById(R.id.education);

        bankCardType.setVisibleItems(5);

        // With null or empty data no adapter is attached, so the wheel shows no entries.
        if (mBankCard != null && mBankCard.length > 0) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                    context, mBankCard);
            adapter.setTextSize(16);
            bankCardType.setViewAdapter(adapter);

            // Starts on the middle entry by integer division: 7 labels give index 3, and 4 labels
            // give index 2.
            bankCardType.setCurrentItem(mBankCard.length / 2);

            bankCardType.addScrollingListener(new OnWheelScrollListener() {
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
        mBankCardName = mBankCard[mProvinceRootId];
    }

    private void updateDistricts(WheelView district, int mDistrictRootId) {
    }
}
