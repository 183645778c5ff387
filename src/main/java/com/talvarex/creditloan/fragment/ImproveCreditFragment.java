/*
 * Shows one credit-information card chosen by an integer index. Taps on the card image are handled
 * for that index. newInstance puts the index in the argument Bundle so it outlives re-creation.
 * onCreateView inflates once, reads the index and lets setView choose the card image. onClick uses
 * the same index to pick a toast and, for social security, to open AccreditSocialActivity.
 */
package com.talvarex.creditloan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.AccreditSocialActivity;
import com.talvarex.creditloan.adapter.CashCouponAdapter;
import com.talvarex.creditloan.bean.CashCouponBean;

import java.util.ArrayList;

/**
 * 完善信息
 *
 * @类名 ImproveCreditFragment
 *
 */
public class ImproveCreditFragment extends Fragment implements View.OnClickListener {
    /**
     * These six values are the indexes newInstance accepts; each one selects both the image in
     * setView and the action in onClick.
     */
    public static final int FRAGMENT_LICENSE_ID_CARD = 0;
    public static final int FRAGMENT_LICENSE_EDUCATION = 1;
    public static final int FRAGMENT_LICENSE_DRIVING = 2;
    public static final int FRAGMENT_CREDIT_SOCIAL_SECURITY = 3;
    public static final int FRAGMENT_ESHOP_JINGDONG = 4;
    public static final int FRAGMENT_ESHOP_TAOBAO = 5;

    /**
     * Bundle key under which newInstance stores the index and onCreateView reads it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Static, so it holds the context from the most recent newInstance call and is shared by every
     * instance. A fragment the system re-creates after the process died finds it null and takes its
     * activity.
     */
    private static Context mContext;

    private ImageView improveCard;
    private LinearLayout mFragmentView;
    /**
     * Stays -1 when no arguments were set. That matches no case, so the layout's own image stays
     * and taps show nothing.
     */
    private int mCurIndex = -1;
    private boolean mHasLoadedOnce;
    private ListView mListView;
    private CashCouponAdapter adapter;

    /**
     * Each call overwrites the shared static context before building a new fragment with the index
     * in its arguments.
     */
    public static ImproveCreditFragment newInstance(Context context, int index) {
        mContext = context;
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        ImproveCreditFragment f = new ImproveCreditFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached in a field, so later onCreateView calls return the same view and
        // setView runs only on the first one.
        if (mFragmentView == null) {
            if (mContext == null) {
                mContext = getActivity();
            }

            // attachToRoot is false: the container only supplies layout params, and the fragment
            // manager adds the view itself.
            mFragmentView = (LinearLayout) inflater.inflate(
                    R.layout.fragment_improve_credit, container, false);
            improveCard = (ImageView) mFragmentView.findViewById(R.id.iv_improve_card);
            improveCard.setOnClickListener(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
            }
            setView();
        }

        // The cached view may still sit in an earlier container, and a View can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }


    /**
     * Returns a new list holding, in their original order, the beans whose getType equals type.
     * data must not be null, and an empty input gives an empty list. Example: types [1, 2, 1]
     * filtered with 1 give the first and third beans.
     */
    public ArrayList<CashCouponBean> filter(ArrayList<CashCouponBean> data, int type) {
        ArrayList<CashCouponBean> filterData = new ArrayList<CashCouponBean>();
        for (CashCouponBean bean : data) {
            if (type == bean.getType()) {
                filterData.add(bean);
            }
        }
        return filterData;
    }

    /**
     * An index outside 0 to 5 matches no case and leaves the image as the layout set it.
     */
    private void setView() {
        switch (mCurIndex) {
            case FRAGMENT_LICENSE_ID_CARD:
                improveCard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.improve_id_card));
                break;
            case FRAGMENT_LICENSE_EDUCATION:
                improveCard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.improve_education));
                break;
            case FRAGMENT_LICENSE_DRIVING:
                improveCard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.improve_drive));
                break;
            case FRAGMENT_CREDIT_SOCIAL_SECURITY:
                improveCard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.improve_shebao));
                break;
            case FRAGMENT_ESHOP_JINGDONG:
                improveCard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.improve_jingdong));
                break;
            case FRAGMENT_ESHOP_TAOBAO:
                improveCard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.improve_taobao));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_improve_card:
                switch (mCurIndex) {
                    case FRAGMENT_LICENSE_ID_CARD:
                        Toast.makeText(mContext, "身份证", Toast.LENGTH_SHORT).show();
                        break;
                    case FRAGMENT_LICENSE_EDUCATION:
                        Toast.makeText(mContext, "学历证", Toast.LENGTH_SHORT).show();
                        break;
                    case FRAGMENT_LICENSE_DRIVING:
                        Toast.makeText(mContext, "行驶证", Toast.LENGTH_SHORT).show();
                        break;
                    case FRAGMENT_CREDIT_SOCIAL_SECURITY:
                        Toast.makeText(mContext, "社保账号", Toast.LENGTH_SHORT).show();
                        // Social security is the only index that navigates: the toast is shown
                        // first, then AccreditSocialActivity starts.
                        Intent intent=new Intent(mContext, AccreditSocialActivity.class);
                        startActivity(intent);
                        break;
                    case FRAGMENT_ESHOP_JINGDONG:
                        Toast.makeText(mContext, "京东账号", Toast.LENGTH_SHORT).show();
                        break;
                    case FRAGMENT_ESHOP_TAOBAO:

                        Toast.makeText(mContext, "淘宝账号 ", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

}
