/*
 * Supplies a pager's fragments from a given list, with a page count equal to the list size.
 */
package com.talvarex.creditloan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

    private static int TAB_COUNT = 3;//ViewPager展示的页面数
    private List<Fragment> mFragmentList;

    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, int count) {
        super(fm);
        // Static, so each new adapter overwrites the threshold that getItem uses in every
        // instance.
        TAB_COUNT = count;
        mFragmentList = list;
    }



    // 列表中的 Fragment 少于 TAB_COUNT 时返回 null
    @Override
    public Fragment getItem(int position) {
        if (mFragmentList != null && mFragmentList.size() >= TAB_COUNT) {
            return mFragmentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Ignores TAB_COUNT: a list of 2 with a count of 3 gives 2 pages whose getItem returns
        // null.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
    
}
