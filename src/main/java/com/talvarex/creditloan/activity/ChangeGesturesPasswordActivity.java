/*
 * Changes the stored gesture pattern in two stages on one GestureLockView. The first stage accepts
 * a drawing only if it equals the pattern saved under "gesture_key". The second stage asks for a
 * new pattern twice and saves it once both drawings agree and differ from the old one. State
 * carries between strokes in flag, skey and num, and a shake animation marks each rejected
 * drawing.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.view.GestureLockView;

/**
 * 修改手势密码
 */

public class ChangeGesturesPasswordActivity extends BaseActivity  implements View.OnClickListener{

    private View rl_title;
    private TextView tv_title;
    private GestureLockView gestureLockView;
    private TextView tv_gesture;
    private Animation animation;
    /**
     * Pattern that each drawing is compared with: the stored pattern at first, then the first new
     * drawing, or empty after a failed confirmation.
     */
    private String skey = "";
    private boolean flag = false;//是否进行第二次绘制解锁图案，默认为false：第一次；true：第二次
    private int limitNum = 2;//限制输入密码的次数
    /**
     * Drawings made in the second stage since the last reset; 1 means the first new drawing and 2
     * means the confirmation.
     */
    private int num = 0;

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_setgesture);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        rl_title = findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改手势密码");
        tv_gesture = (TextView) findViewById(R.id.tv_gesture);
        gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
    }

    @Override
    public void setListener() {
        rl_title.setOnClickListener(this);
    }

    @Override
    public void setData() {
        tv_gesture.setText("请输入原手势密码");
        // Shakes the hint 20 pixels to either side. A 50 ms duration with two reverse repeats
        // gives three passes.
        animation = new TranslateAnimation(-20, 20, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        skey = LockPatternUtils.getLockPattern(this, "gesture_key");
        gestureLockView.setKey(skey);
        gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean success, String key) {
                // This check comes before any stage logic, so a key shorter than four characters
                // never advances or resets the state.
                if (key.length() < 4) {
                    ToastAlone.showToast(mActivity, "密码长度大于3位！", Toast.LENGTH_LONG);
                } else {
                    if (!flag) {//是否进行第二次绘制解锁图案，默认为false：第一次；true：第二次
                        // The view's success argument is not used; matching is done by this string
                        // comparison against skey.
                        if (skey.equals(key)) {//相等，进入第二次绘制
                            tv_gesture.setText("请绘制最新解锁图案");
                            flag = true;
                        } else {
                            tv_gesture.setText("请重新输入原手势密码");
                            tv_gesture.setVisibility(View.VISIBLE);
                            tv_gesture.startAnimation(animation);
                        }
                    } else {
                        // Trace after old pattern A is verified: drawing A with num 1 is rejected
                        // as unchanged. Drawing B with num 1 makes B the target, and drawing B
                        // again with num 2 saves it. Drawing C instead with num 2 clears the
                        // target and resets num, so the next drawing starts a new pair.
                        num = num + 1;
                        if (skey.equals(key)) {//与记录的图案相等
                            if (num == 1) {
                                tv_gesture.setText("您设置的手势与原来的一致！");
                                tv_gesture.setVisibility(View.VISIBLE);
                                tv_gesture.startAnimation(animation);
                                // Resets the count so the next drawing is again treated as the
                                // first new pattern.
                                num = 0;
                            }else{
                                // Reached only with num 2, which means the confirmation matched
                                // the first new drawing.
                                LockPatternUtils.saveLockPattern(mActivity, "gesture_key", key);
                                // Sets the shared flag on IApplication before the screen closes.
                                IApplication.isSavePassword = true;
                                finish();
                            }
                        } else {
                            if (num < limitNum) {
                                gestureLockView.setKey(key);
                                skey = key;
                                tv_gesture.setText("请再次绘制解锁图案");
                            } else {
                                // With skey empty, no key of four or more characters can match, so
                                // the next drawing is taken as a fresh first pattern.
                                gestureLockView.setKey("");
                                skey = "";
                                tv_gesture.setText("请重新输入解锁图案");
                                num = 0;
                            }
                            tv_gesture.startAnimation(animation);
                            tv_gesture.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
        }
    }
}
