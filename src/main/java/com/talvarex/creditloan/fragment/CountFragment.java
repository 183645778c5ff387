/*
 * Shows a borrowing cost calculator: a seek bar picks an amount from 500 to 3000, and the 30-day
 * cost that Arithmetic.expenseByDayDouble gives for it is shown beside it. The view is inflated
 * and wired once in onCreate, and onCreateView only hands back that cached view.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.utils.Arithmetic;
import com.talvarex.creditloan.utils.Logger;

public class CountFragment extends Fragment implements View.OnClickListener{
    private Context mContext;
    private View root;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_borrow;
    private TextView tv_expenses;
    private SeekBar bar_money;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        Logger.d("ExampleFragment--onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // root already exists from onCreate. When the fragment's view is recreated, root is
        // detached from its old parent first, because a view can have only one parent.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }

        return root;
    }

    /*
     *
     * 界面初始化相关
     */

    private void init() {
        try {
            mContext = getActivity();
            // Inflated with no parent so that onCreateView can return it later.
            root = LayoutInflater.from(mContext).inflate(R.layout.activity_more_ratequery, null);
            iv_back = (ImageView) root.findViewById(R.id.iv_back);
            iv_back.setVisibility(View.GONE);
            tv_title =  (TextView) root.findViewById(R.id.tv_title);
            tv_title.setText(getResources().getText(R.string.title_rate));
            tv_borrow = (TextView) root.findViewById(R.id.tv_borrow);
            tv_expenses = (TextView) root.findViewById(R.id.tv_expenses);
            bar_money = (SeekBar) root.findViewById(R.id.bar_money);
            // The starting values match seek bar position 0, which maps to 500.
            tv_borrow.setText("500");
            tv_expenses.setText(Arithmetic.expenseByDayDouble(500, 30)+"");

            bar_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Integer math in this order gives steps of 10 from 500 to 3000. For a max of
                    // 100 and i=40: 40*250/100=100, times 10 is 1000, plus 500 is 1500. i equal to
                    // max always gives 3000.
                    int money = i*250/bar_money.getMax()*10+500;
                    tv_borrow.setText(money+"");
                    tv_expenses.setText(Arithmetic.expenseByDayDouble(money, 30)+"");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


            default:
                break;
        }

    }

}
