/*
 * Lets the user change their avatar and opens the screens that edit other profile details. Tapping
 * the avatar starts a photo picker, then a 250x250 square crop. The cropped bitmap is saved to
 * external storage and uploaded as multipart form data. On success, the server's result is stored
 * under "person_center_photo", which setData reads to show the avatar later. The nested
 * HttpCallBack passes outcomes to the main-thread handler as message codes 1–3. On exit, the
 * cropped file path (null if nothing was cropped) is returned under the "data" extra.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.ImageHandleUtil;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息界面
 */
public class MyInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private CircleImageView ibAvatar;
    private View rlAvatar;
    private View rlRealName;
    private View rlChangePassword;
    private View rlChangeGesturesPassword;
    private View rlDetailAddress;
    private TextView realName;
    private SharedPreferences sharedPreference;
    // 个人信息拍照
    private ArrayList<PhotoModel> photoList;
    private static final int CHOOSE_PICTURE = 0;
    private static final int TAKE_PICTURE = 1;
    private static final int CROP_PICTURE = 3;
    /**
     * Base name of the saved crop; the upload path in onActivityResult adds ".png" to it in the
     * external storage root.
     */
    private static final String PERSON_PHOTO_CUT = "person_photo_cut";
    private File file;// 上传图片
    /**
     * Bitmap returned by the crop screen; it is shown in the avatar view only after the upload
     * succeeds.
     */
    private Bitmap photo;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Stays null until a crop finishes, so leaving without cropping returns a null "data" extra.
     */
    private String filePathName;
    /**
     * Set by HttpCallBack before it sends message 1 or 2, so the handler can read its flag message
     * and result.
     */
    private BaseBean3 baseBean;
    /**
     * Local image path passed in by the caller; when present it takes priority over the remote
     * avatar stored in preferences.
     */
    private String photoPath;

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_my_info);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        photoPath = getIntent().getStringExtra("data");
    }

    @Override
    public void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getText(R.string.title_my_info));
        rlAvatar = findViewById(R.id.rl_avatar);
        ibAvatar = (CircleImageView) findViewById(R.id.ib_avatar);
        rlRealName = findViewById(R.id.rl_real_name);
        realName = (TextView) findViewById(R.id.tv_real_name);
        rlChangePassword = findViewById(R.id.rl_change_password);
        rlChangeGesturesPassword = findViewById(R.id.rl_change_gestures_password);
        rlDetailAddress = findViewById(R.id.rl_detail_address);
        // The name is read once here, so a change made in ChangeRealNameActivity shows only when
        // this activity is recreated.
        realName.setText(UserInfoManager.getInstance().getRealName());
    }

    // 设置监听
    @Override
    public void setListener() {
        ibAvatar.setOnClickListener(this);
        rlRealName.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        rlChangeGesturesPassword.setOnClickListener(this);
        rlDetailAddress.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // A local file path wins; it is decoded on the main thread at its full size.
        if (photoPath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            ibAvatar.setImageBitmap(bitmap);
        } else {
            // The default avatar drawable stands in while loading, for an empty URI and on
            // failure, so the view never stays blank.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.avatar)
                    .showImageForEmptyUri(R.drawable.avatar)
                    .showImageOnFail(R.drawable.avatar).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(mActivity));
            String photo = mSharedPreferencesUtil
                    .getString("person_center_photo");
            // Both null and "" fall through to the bundled default avatar instead of a request to
            // ImageLoader.
            if (!"".equals(photo) && photo != null) {
                ImageLoader.getInstance().displayImage(photo, ibAvatar, options);
            } else {
                ibAvatar.setImageDrawable(getResources().getDrawable(
                        R.drawable.avatar));
            }
        }

    }

    @Override
    public void setOther() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // The same "data" key that getIntentData reads, so the caller can pass this path
                // back in the next time it opens the screen.
                intent.putExtra("data", filePathName);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
                break;
            case R.id.rl_change_gestures_password:
                goToActivity(this, GesturesChangePasswordActivity.class);
                break;
            case R.id.ib_avatar:
                Intent intent2 = new Intent(this, PhotoSelectorActivity.class);
                // The answer comes back to onActivityResult under CHOOSE_PICTURE (0).
                startActivityForResult(intent2, CHOOSE_PICTURE);
                break;
            case R.id.rl_real_name:
                goToActivity(this, ChangeRealNameActivity.class);
                break;
            case R.id.rl_change_password:
                goToActivity(this, ChangePasswordActivity.class);
                break;
            case R.id.rl_detail_address:
                goToActivity(this, ChangeDetailAddressActivity.class);
                break;
            default:
                break;
        }
    }

    // 图片上传请求
    private Runnable myRunnable = new Runnable() {
        // Posted to the main-thread handler from onActivityResult, so the upload starts after that
        // callback returns.
        public void run() {
            uploadMethod();
        }
    };

    // 接收图片上传返回数据
    Handler handler = new Handler() {
        // The handler is created on the main thread as a field, so these UI updates run there even
        // though the HTTP callbacks send the messages.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 上传图片成功
                    // Saves the server's result so later setData calls load the new avatar through
                    // ImageLoader.
                    mSharedPreferencesUtil.setString(
                            "person_center_photo", baseBean.result.toString());
                    Toast.makeText(mActivity, baseBean.getMsg(),
                            Toast.LENGTH_LONG).show();
                    // The new bitmap replaces the old avatar only after the server accepts it; a
                    // rejected upload keeps the old image.
                    ibAvatar.setImageBitmap(photo);
                    break;
                case 2:// 上传图片失败
                    Toast.makeText(mActivity, baseBean.getMsg(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Only the network-failure path hides the progress here; successCallBack
                    // already hides it before sending 1 or 2.
                    hideProgress();
                    Toast.makeText(mActivity, "上传失败!", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {// 选择照片返回的结果
            case CHOOSE_PICTURE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The picker reports either a single path (type 0) or a serializable photo
                    // list (type 1); with a list, only the first photo is cropped.
                    if (bundle.getInt("type") == 0) {
                        String path = bundle.getString("path");
                        Uri uri = Uri.fromFile(new File(path));
                        cropImage(uri, 250, 250, CROP_PICTURE);
                    } else if (bundle.getInt("type") == 1) {
                        photoList = (ArrayList<PhotoModel>) bundle
                                .getSerializable("photos");
                        String path = photoList.get(0).getOriginalPath();
                        Uri uri = Uri.fromFile(new File(path));
                        cropImage(uri, 250, 250, CROP_PICTURE);
                    }
                }
                break;
            case CROP_PICTURE:
                
                try {
                    // Needs "return-data" from cropImage; a cancelled crop leaves data null, and
                    // the catch below swallows the resulting exception, so nothing is uploaded.
                    photo = data.getParcelableExtra("data");
                    Logger.d("照片路径：" + Environment.getExternalStorageDirectory().getAbsolutePath());
                    ImageHandleUtil.savePhotoToSDCard(photo, Environment
                                    .getExternalStorageDirectory().getAbsolutePath(),
                            PERSON_PHOTO_CUT);
                    // Rebuilds the path that savePhotoToSDCard is expected to write, for example
                    // "<external root>/person_photo_cut.png".
                    filePathName = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/" + PERSON_PHOTO_CUT + ".png";
                    // A separate preferences file named "person_center_photo", not the
                    // mSharedPreferencesUtil store that setData reads.
                    sharedPreference = getSharedPreferences("person_center_photo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putString("selected_photo", filePathName);
                    editor.commit();
                    // The upload reads filePathName, so it must be queued after that field is set.
                    handler.post(myRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 截取Uri指定的图片
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Calls the system crop action and asks for the cropped bitmap inline instead of as a
        // file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values force a square crop; with outputX and outputY the result is, for
        // example, 250x250.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A plain launch with no result, so changes made on these screens do not come back through
     * onActivityResult.
     */
    private void goToActivity(Context context, Class c) {
        Intent intent = new Intent(context, c);
        context.startActivity(intent);
    }

    //上传照片
    public void uploadMethod() {
        // Sends the image file, its name and the stored token as multipart body fields; the
        // response is handled by HttpCallBack.
        RequestParams params = new RequestParams();
        file = new File(filePathName);
        String fileName = file.getName();
        params.addBodyParameter("headimg", file);
        params.addBodyParameter("fileName", fileName);
        params.addBodyParameter("token", mSharedPreferencesUtil.getString("token"));
        params.addBodyParameter("Accept-Charset", "multipart/form-data");
        HttpUtils.UploadUniteHttp("https://h5.lender.example:8020/fxd-esb/esb//userWs/updateAvatar", params, new HttpCallBack());
    }

    class HttpCallBack implements HttpUtilsCallBack {
        @Override
        public void startCallBack() {
            // Shows the progress indicator that successCallBack or handler message 3 later hides.
            showProgress();
        }

        @Override
        public void loadingCallBack(long total, long current,
                                    boolean isUploading) {

        }

        @Override
        public void successCallBack(ResponseInfo<String> responseInfo) {
            hideProgress();
            try {
                // The body is passed through CommonUtils.parse before JSON mapping; a parse or
                // mapping exception goes to the catch below and shows a generic toast.
                String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + decodeMsg);
                baseBean = new Gson().fromJson(decodeMsg, BaseBean3.class);
                // Only flag "0000" counts as success; any other flag shows the server's message
                // through message 2.
                if ("0000".equals(baseBean.flag)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                ToastAlone.showToast(MyInfoActivity.this, "请求失败", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            // Sent through the handler so the toast and hideProgress run on the main thread.
            handler.sendEmptyMessage(3);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same result as the iv_back button, but without the slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("data", filePathName);
            setResult(RESULT_OK, intent);
            finish();
        }
        // Still calls the superclass, which may also handle the back key after finish.
        return super.onKeyDown(keyCode, event);
    }
}
