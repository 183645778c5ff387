/*
 * Provides the settings screen. It opens the about, question, feedback, rate-query,
 * gesture-password and message-center pages, shows share, hotline and logout dialogs, and starts a
 * version check. The view is inflated once in `onCreate` and reused by every `onCreateView`.
 * Logout posts through `netUtils`, and the `NetUtilsListener` callbacks (`start`, `success`,
 * `fail`) report back to this fragment. Those callbacks share `isLoginOut` with the confirm
 * button, so only one request runs at a time, and they dismiss whichever dialog `dialog` last
 * held.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.DataBase.MessageManagerDao;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.AboutActivity;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.CommonQuestionActivity;
import com.talvarex.creditloan.activity.FeedEditActivity;
import com.talvarex.creditloan.activity.MessageCenterActivity;
import com.talvarex.creditloan.activity.RateQueryActivity;
import com.talvarex.creditloan.activity.SettingGesturePwdActivity;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.UpdateUtil;

import org.json.JSONObject;

public class SettingFragment extends Fragment implements
        View.OnClickListener, NetUtils.NetUtilsListener {
    private View root;
    private TextView btn_signout;
    private View rl_about_us, rl_common_question, rl_feedback, rl_share,
            rl_high_praise, rl_service_phone, rl_gesture_pwd, rl_update_version;
    private Context mContext;
    private MessageManagerDao mDao;
    /**
     * One field is reused by the share, hotline and logout dialogs. The network callbacks dismiss
     * whichever dialog was assigned last.
     */
    private CustomerDialog dialog;
    private ImageView iv_message;
    private NetUtils netUtils;
    /**
     * True from the request's `start` callback until a `success` or `fail` callback. The confirm
     * button skips posting while it is true.
     */
    private boolean isLoginOut;
    private UpdateUtil mUpdateUtil;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the view here, not in `onCreateView`, means `root` already exists and
        // `getActivity()` is non-null when the view is requested.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same `root` is handed out each time the view is recreated, so it must first be
        // detached from any earlier parent. Otherwise adding it to the new container throws
        // `IllegalStateException`.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void init() {
        mContext = getActivity();
        mDao = new MessageManagerDao(mContext);
        // Inflated with a null parent, so the layout's root layout-params are dropped. The view is
        // only attached when the fragment container adds it.
        root = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_setting, null);
        btn_signout = (TextView) root.findViewById(R.id.btn_signout);
        iv_message = (ImageView) root.findViewById(R.id.iv_message);
        rl_about_us = root.findViewById(R.id.rl_about_us);
        rl_common_question = root.findViewById(R.id.rl_common_question);
        rl_feedback = root.findViewById(R.id.rl_feedback);
        rl_share = root.findViewById(R.id.rl_share);
        rl_high_praise = root.findViewById(R.id.rl_high_praise);
        rl_service_phone = root.findViewById(R.id.rl_service_phone);
        rl_gesture_pwd = root.findViewById(R.id.rl_gesture_pwd);
        rl_update_version = root.findViewById(R.id.rl_update_version);

        btn_signout.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_common_question.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_high_praise.setOnClickListener(this);
        rl_service_phone.setOnClickListener(this);
        rl_gesture_pwd.setOnClickListener(this);
        rl_update_version.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        root.findViewById(R.id.ll_more_query).setOnClickListener(this);
        netUtils = new NetUtils(getActivity(), this);
        // Progress and toasts are off, so the only feedback during logout is the dialog staying
        // open until a callback dismisses it.
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_us:
                goToActivity(mContext, AboutActivity.class);
                break;
            case R.id.iv_message:
                // 启动消息中心的页面
                Intent intent = new Intent(mContext,
                        MessageCenterActivity.class);
                // Started from the fragment with request code 0, so any result is delivered to
                // this fragment's `onActivityResult`.
                startActivityForResult(
                        intent,
                        0);
                break;
            case R.id.ll_more_query:
                goToActivity(mContext, RateQueryActivity.class);
                break;
            case R.id.rl_common_question:
                goToActivity(mContext, CommonQuestionActivity.class);
                break;
            case R.id.rl_feedback:
                goToActivity(mContext, FeedEditActivity.class);
                break;
            case R.id.rl_share:
                // A new dialog is built on every tap and replaces the previous one held in
                // `dialog`.
                dialog = new CustomerDialog(mContext);
                dialog.showShareDialog();
                dialog.show();
                break;
            case R.id.rl_service_phone:
                phoneDialog();
                break;
            case R.id.rl_update_version:
                checkVersionFromNet();
                break;
            case R.id.rl_gesture_pwd:
                goToActivity(mContext, SettingGesturePwdActivity.class);
                break;
            case R.id.btn_signout:
                isExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转页面
     *
     * @param context       上下文
     * @param targetSimpleName 目标页面类名
     */
    private void goToActivity(Context context, Class targetSimpleName) {
        Intent intent = new Intent(context, targetSimpleName);
        context.startActivity(intent);
        // The slide transition is applied to the host activity right after launch. It needs the
        // fragment to be attached, or `getActivity()` is null.
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * 是否退出登陆
     */
    private void isExitDialog() {
        dialog = new CustomerDialog(mContext);
        dialog.showChoiceDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.ll_sure) {
                    // Pressing confirm again while a request is in flight does nothing. The dialog
                    // stays open until `success` or `fail` dismisses it.
                    if (!isLoginOut) {
                        try {
                            netUtils.postRequest("https://h5.lender.example:8020/lender-esb/esb/logout/logout.jhtml");
                        } catch (Exception e) {
                            // If posting throws, the error is only printed. `isLoginOut` stays
                            // false and the dialog stays open, so the user can press confirm
                            // again.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new String[]{"您确认要退出登录吗？", "", "取消","确定"});
        dialog.show();
    }

    /**
     * 拨打客服电话
     */
    private void phoneDialog() {
        dialog = new CustomerDialog(mContext);
        dialog.showHotLineDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.tv_title) {
                    // Tapping the title row places the call, and the dialog is left open.
                    CommonUtils.callPhone(mContext, "4001234567");
                }

            }
        });
        dialog.show();
    }

    /**
     * 开始登出
     */
    @Override
    public void start() {
        // Called by `netUtils` when the logout request begins. It arms the duplicate-request
        // guard.
        isLoginOut = true;
    }

    /**
     * JSON字符串返回成功
     */
    @Override
    public void success(JSONObject msg, String flag) {
        isLoginOut = false;
        // The stored credentials are overwritten with empty strings under the keys `"uesrname"`
        // and `"password"`, rather than removed.
        SharedPreferencesUtil.getInstance(getActivity()).setString("uesrname", "");
        SharedPreferencesUtil.getInstance(getActivity()).setString("password", "");
        // 清除登录信息
        UserInfoManager.getInstance().clear();
        // 启动登录的页面
        Intent logoutIntent = new Intent(mContext,
                AccountLoginActivity.class);
        startActivity(logoutIntent);
        // Finishing the host activity after launching the login page leaves the login screen as
        // the visible task entry.
        getActivity().finish();
        // `dialog` here is the logout confirmation, since it was the last one assigned before
        // confirming.
        dialog.dismiss();
    }


    /**
     * JSON字符串返回失败
     */
    @Override
    public void fail(String msg) {
        dialog.dismiss();
        isLoginOut = false;
    }

    /**
     * JSON字符串解析失败
     */
    @Override
    public void success(String msg) {
        // A response that cannot be parsed is treated like a failure: the dialog closes and the
        // guard resets, so confirm can be pressed again.
        dialog.dismiss();
        isLoginOut = false;

    }

    private void checkVersionFromNet() {
        // The cast holds because `mContext` was set from `getActivity()`. A new `UpdateUtil` is
        // created on each tap.
        mUpdateUtil = new UpdateUtil((Activity) mContext);
        mUpdateUtil.checkVersion();
    }


}
