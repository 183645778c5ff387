/*
 * Shows one tab of cash coupons. newInstance records the tab index and the coupon list, and
 * onCreateView builds the view once and fills it through setView. setView keeps only coupons whose
 * type equals the tab index (0 unused, 1 used, 2 expired). The list and context are static, so
 * every instance shares the ones from the latest newInstance call.
 */
package com.talvarex.creditloan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.CashCouponAdapter;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.CashCouponBean;

import java.util.ArrayList;
import java.util.List;

public class CashCouponListFragment extends BaseFragment {
    private static final String FRAGMENT_INDEX = "fragment_index";
    private static final String FRAGMENT_DATA = "fragment_data";
    /**
     * Shared by all instances; the Bundle copy is the fallback when this is null after the process
     * is recreated.
     */
    private static List<CashCouponBean> mData;
    public static final int UNUSED_FRAGMENT = 0;
    public static final int USED_FRAGMENT = 1;
    public static final int EXPIRED_FRAGMENT = 2;
    private RelativeLayout mFragmentView;
    //当前fragment的索引
    private int mCurIndex = -1;
    private ListView mListView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private CashCouponAdapter adapter;
    private static Context mContext;
    private View llNoCoupon;

    /**
     * Stores the list in the static field and a copy in the arguments as a Serializable ArrayList,
     * so the tab can rebuild its data after recreation.
     */
    public static CashCouponListFragment newInstance(Context context, int index, List<CashCouponBean> data) {
        mContext = context;
        mData = data;
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        bundle.putSerializable(FRAGMENT_DATA, new ArrayList<CashCouponBean>(data));
        CashCouponListFragment fragment = new CashCouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and filled only once per instance; later calls reuse the cached
        // view.
        if (mFragmentView == null) {
            mFragmentView = (RelativeLayout) inflater.inflate(R.layout.fragment_cash_coupon, container, false);
            mListView = (ListView) mFragmentView.findViewById(R.id.lv_coupon);
            llNoCoupon = mFragmentView.findViewById(R.id.ll_no_coupon);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
                // 进程被回收后由系统重建时 newInstance 未执行，从参数取回数据，上下文取自所在界面
                if (mData == null) {
                    mData = (List<CashCouponBean>) bundle.getSerializable(FRAGMENT_DATA);
                    mContext = getActivity();
                }
            }
            isPrepared = true;
            setView();
        }
        // 缓存的rootView需要判断是否已被加过parent，如有则需要从parent那删除
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    /**
     * 根据type过滤
     */
    public List<CashCouponBean> filter(List<CashCouponBean> data, int type) {
        ArrayList<CashCouponBean> filterData = new ArrayList<>();
        for (CashCouponBean bean : data) {
            if (type == bean.getType()) {
                filterData.add(bean);
            }
        }
        return filterData;
    }

    private void setView() {
        List<CashCouponBean> cashCoupon = new ArrayList<>();
        // Indices other than 0, 1 or 2 leave the list empty, which shows the no-coupon view.
        switch (mCurIndex) {
            case UNUSED_FRAGMENT:
                cashCoupon = filter(mData, UNUSED_FRAGMENT);
                break;
            case USED_FRAGMENT:
                cashCoupon = filter(mData, USED_FRAGMENT);
                break;
            case EXPIRED_FRAGMENT:
                cashCoupon = filter(mData, EXPIRED_FRAGMENT);
                break;
        }

        // With no matches the adapter is never set, so only the placeholder is visible.
        if (cashCoupon.size() < 1) {
            llNoCoupon.setVisibility(View.VISIBLE);
        } else {
            llNoCoupon.setVisibility(View.GONE);
            adapter = new CashCouponAdapter(mContext, cashCoupon);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void loadXml() {
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    public void init() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void setData() {
    }

    @Override
    public void setOther() {
    }
}
