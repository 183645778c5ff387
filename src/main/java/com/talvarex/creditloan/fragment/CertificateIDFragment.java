/*
 * Collects three identity photos (the card's front, its back and a selfie holding the card) and
 * uploads each one as soon as it has been cropped. Tapping a photo slot records that slot in
 * imgFlag and opens the photo picker. The picked image goes through the system crop action, and
 * the cropped bitmap comes back to onActivityResult, where it is shown, written to the cache
 * directory and handed to uploadMethod with slot index 0, 1 or 2. HttpCallBack stores the server's
 * result for that index in positivePath, oppositivePath or userPath and in shared preferences.
 * Confirm proceeds only once all three fields hold a value, and passes them on in a Bundle.
 */
package com.talvarex.creditloan.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.WebviewActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.ImageHandleUtil;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.widget.XCRoundRectImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能描述: 认证中心--上传身份证照片
 */
public class CertificateIDFragment extends BaseFragment implements View.OnClickListener {
	private ImageView positiveIDCard,oppsitvieIDCard,personIDCard;
	/**
	 * Only a successful upload callback sets these, to the server's result string; uploadPictures
	 * checks all three to decide whether confirm can proceed.
	 */
	private String oppositivePath,userPath,positivePath;
	/**
	 * Holds the last file handed to uploadMethod; both upload callbacks delete it when the request
	 * finishes, whether it succeeded or failed.
	 */
	private File file;
	private Bitmap photo;
	/**
	 * Request codes that route onActivityResult: CHOOSE_PICTURE answers the photo picker and
	 * CROP_PICTURE answers the crop activity.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_PICTURE = 3;
	private static final String PERSON_PHOTO_CUT = "person_photo_cut";
	private static final String IDCARD_POSITIVE_CUT = "idcard_positive_cut";
	private static final String IDCARD_OPPOSITE_CUT = "idcard_opposite_cut";
	/**
	 * Slot of the photo in progress: "01" is the front, "02" the back and "03" the selfie. Each
	 * tap sets it, and it is read again only when the crop returns, so it must still hold the slot
	 * chosen before the picker opened.
	 */
	private String imgFlag = "";
	private TextView detail_introduction;
	private LoanInformation mLoanInformation;
	private SharedPreferences sharedPreference;
	private Button  btnConfirm; //确认按钮
	private ArrayList<PhotoModel> photoList;
	private String photoPath;
	private XCRoundRectImageView picPositive,picOppsitvie,picPerson;
	private BaseBean3 baseBean;
	@Override
	public void loadXml() {
		root = LayoutInflater.from(mContext).inflate(R.layout.edit_certification_id_fragment, null);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		positiveIDCard=(ImageView) root.findViewById(R.id.idcard_positivie);
		oppsitvieIDCard=(ImageView)root.findViewById(R.id.idcard_oppsite);
		personIDCard=(ImageView)root.findViewById(R.id.person_idcard);
		btnConfirm=(Button)root.findViewById(R.id.btn_confirm);
		picPositive=(XCRoundRectImageView)root.findViewById(R.id.iv_idcard_positivie);
		picOppsitvie=(XCRoundRectImageView)root.findViewById(R.id.iv_idcard_oppsite);
		picPerson=(XCRoundRectImageView)root.findViewById(R.id.iv_idcard_person);
		detail_introduction = (TextView) root.findViewById(R.id.detail_introduction);
		detail_introduction.setOnClickListener(this);

	}

	@Override
	public void setListener() {
		positiveIDCard.setOnClickListener(this);
		oppsitvieIDCard.setOnClickListener(this);
		personIDCard.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			uploadPictures();

			break;
		case R.id.idcard_positivie:
			
			imgFlag = "01";
			// Started from the host activity, so Android delivers the result to the activity's
			// onActivityResult; this fragment's onActivityResult runs only if the host passes the
			// result on.
			getActivity().startActivityForResult(new Intent(mContext, PhotoSelectorActivity.class), CHOOSE_PICTURE);
			break;
		case R.id.idcard_oppsite:
			imgFlag = "02";
			getActivity().startActivityForResult(new Intent(mContext, PhotoSelectorActivity.class), CHOOSE_PICTURE);
			break;
		case R.id.person_idcard:
			imgFlag = "03";
			getActivity().startActivityForResult(new Intent(mContext, PhotoSelectorActivity.class), CHOOSE_PICTURE);
			break;
		case R.id.detail_introduction:
			Intent intent = new Intent(getActivity(),WebviewActivity.class);
			intent.putExtra(Constant.INFO_URL_KEY, "http://h5.loan.example/web/v1/zpDesc.action");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		Uri uri = null;
		switch (requestCode) {
		case CHOOSE_PICTURE: {
			if (data != null) {
				Bundle bundle = data.getExtras();
				// The picker returns type 0 with a single path, or type 1 with a list of
				// PhotoModel of which only the first entry is used. Both lead to a 250x250 crop,
				// and a null data, as on cancel, does nothing.
				if (bundle.getInt("type") == 0) {
					String path = bundle.getString("path");
					uri = Uri.fromFile(new File(path));
					cropImage(uri, 250, 250, CROP_PICTURE);
				} else if (bundle.getInt("type") == 1) {
					photoList = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
					String path = photoList.get(0).getOriginalPath();
					uri = Uri.fromFile(new File(path));
					cropImage(uri, 250, 250, CROP_PICTURE);
				}
			}
		}
			break;
		case CROP_PICTURE: // 从剪切图片返回的数据
			try {
				// The crop was requested with return-data true, so the bitmap arrives in the
				// "data" extra. If data is null, the exception is caught and printed and no slot
				// changes.
				photo = (Bitmap) data.getParcelableExtra("data");
				// All three slots save under the same name, and each path built below points at
				// <cacheDir>/person_photo_cut.png whatever the slot.
				ImageHandleUtil.savePhotoToSDCard(photo, mContext.getCacheDir().getAbsolutePath(), PERSON_PHOTO_CUT);
				if (imgFlag.equals("01")) {
					picPositive.setImageBitmap(photo);
					// This local shadows the field of the same name, so the field stays unset
					// here. The preference first holds this cache path and is overwritten with the
					// server's result if the upload succeeds.
					String positivePath = mContext.getCacheDir().getAbsolutePath() + "/" + PERSON_PHOTO_CUT + ".png";
					SharedPreferencesUtil.getInstance(getActivity()).setString(Constant.ID_POSITIVE_KEY, positivePath);
					// Index 0 tells HttpCallBack to store the result as the front photo; 1 and 2
					// below select the back and the selfie.
					uploadMethod(positivePath, 0);
				} else if (imgFlag.equals("02")) {
					picOppsitvie.setImageBitmap(photo);
					String oppositivePath = mContext.getCacheDir().getAbsolutePath() + "/" + PERSON_PHOTO_CUT + ".png";
					SharedPreferencesUtil.getInstance(getActivity()).setString(Constant.ID_OPPOSITIVE_KEY,oppositivePath);
					uploadMethod(oppositivePath,1);
				} else if (imgFlag.equals("03")) {
					picPerson.setImageBitmap(photo);
					String userPath  = mContext.getCacheDir().getAbsolutePath() + "/" + PERSON_PHOTO_CUT + ".png";
					SharedPreferencesUtil.getInstance(getActivity()).setString(Constant.ID_USER_KEY, userPath);			
					uploadMethod(userPath,2);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Asks a system crop activity to crop uri to outputX by outputY and return the bitmap inline
	 * rather than as a file. requestCode is passed through so that the result arrives as
	 * CROP_PICTURE.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 0.631);
		intent.putExtra("aspectY", 0.631);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		getActivity().startActivityForResult(intent, requestCode);
	}
	/**
	 * Checks the server results in the order front, back, selfie and shows a toast for the first
	 * one missing. With all three present, it hands them on under SPEC_CERTIFICATION; if no
	 * listener is set, the bundle is built and nothing else happens.
	 */
	private void uploadPictures() {
		if (TextUtils.isEmpty(positivePath)) {
			ToastAlone.showShortToast(getActivity(), "请选择身份证正面");
		} else if (TextUtils.isEmpty(oppositivePath)) {
			ToastAlone.showShortToast(getActivity(), "请选择身份证反面");
		} else if (TextUtils.isEmpty(userPath)) {
			ToastAlone.showShortToast(getActivity(), "请选择持证自拍");
		} else {
			mBundle = new Bundle();
			mBundle.putString(Constant.ID_POSITIVE_KEY, positivePath);
			mBundle.putString(Constant.ID_OPPOSITIVE_KEY, oppositivePath);
			mBundle.putString(Constant.ID_USER_KEY, userPath);
			if (mLoanActionChangeListener != null) {
				mLoanActionChangeListener.setStatus(FragmentStack.SPEC_CERTIFICATION, mBundle);
			}
		}

	}
	// 身份证照片上传
	public synchronized void uploadMethod(String filePathName, int index) {
		// Builds a multipart form carrying the image file, its name and the stored login token,
		// and posts it to the upload endpoint.
		RequestParams params = new RequestParams();
		// Kept in the shared field so the callback can delete it; a second upload started before
		// the first finishes replaces this reference.
		file = new File(filePathName);
		
		String fileName = file.getName();
			params.addBodyParameter("headimg", file);
			params.addBodyParameter("fileName", fileName);// 上传文件名称
		  params.addBodyParameter("token", SharedPreferencesUtil.getInstance(getActivity()).getString("token"));
			params.addBodyParameter("Accept-Charset", "multipart/form-data");
			// The callback carries index so that its result lands in the matching slot.
			HttpUtils.UploadUniteHttp("https://h5.loan.example:8020/app-esb/esb//userWs/updateAvatar", params,new HttpCallBack(index));

	}
	/**
	 * Receives the outcome of one upload, with index 0, 1 or 2 selecting front, back or selfie.
	 * Every callback casts the host to LoanActionActivity for the progress indicator, so the
	 * fragment must sit in that activity.
	 */
	class HttpCallBack implements HttpUtilsCallBack {
		private int index;

		public HttpCallBack(int index) {
			this.index = index;
		}

		@Override
		public void startCallBack() {
			((LoanActionActivity)getActivity()).showProgress();
		}

		@Override
		public void loadingCallBack(long total, long current, boolean isUploading) {
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			((LoanActionActivity)getActivity()).hideProgress();
			file.delete();
			try {
				// The body passes through CommonUtils.parse and is then mapped to BaseBean3. Flag
				// "0000" means success and result holds the value stored for the slot; any other
				// flag shows the server's message and leaves the slot empty.
				String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
				Logger.d("responseInfo:"+decodeMsg);
				baseBean = new Gson().fromJson(decodeMsg, BaseBean3.class);
				if ("0000".equals(baseBean.flag)) {
					if (index == 0) {
						positivePath = baseBean.result.toString();
						SharedPreferencesUtil.getInstance(getActivity()).setString(Constant.ID_POSITIVE_KEY, positivePath);
					} else if(index == 1) {
						oppositivePath = baseBean.result.toString();
						SharedPreferencesUtil.getInstance(getActivity()).setString(Constant.ID_OPPOSITIVE_KEY, oppositivePath);
					}
					else if (index == 2) {
						userPath = baseBean.result.toString();
						SharedPreferencesUtil.getInstance(getActivity()).setString(Constant.ID_USER_KEY, userPath);
					}
				} else {
					Toast.makeText(getActivity(),baseBean.getMsg(), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A parse failure or a null result ends here with a generic failure toast, and the
				// slot stays empty.
				Toast.makeText(getActivity(), "上传失败!", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			((LoanActionActivity)getActivity()).hideProgress();
			// On a failed request the slot field stays unset, so confirm keeps asking for this
			// photo.
			file.delete();
			Toast.makeText(getActivity(), "上传失败!", Toast.LENGTH_LONG).show();
		}
	}
}
