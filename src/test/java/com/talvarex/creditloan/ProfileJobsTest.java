package com.talvarex.creditloan;

import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.type;
import static com.talvarex.creditloan.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.talvarex.creditloan.activity.BankcardInfoActivity;
import com.talvarex.creditloan.activity.ChangeDetailAddressActivity;
import com.talvarex.creditloan.activity.EducationActivity;
import com.talvarex.creditloan.activity.IDCardActivity;
import com.talvarex.creditloan.activity.LoanHomeActivity;
import com.talvarex.creditloan.activity.LocationActivity;
import com.talvarex.creditloan.activity.PersonalInfoActivity;
import com.talvarex.creditloan.activity.SelectSchoolActivity;
import com.talvarex.creditloan.bean.RecordInformation;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.activity.ChangePasswordActivity;
import com.talvarex.creditloan.activity.ChangeRealNameActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.ModifyBaseInfoActivity;
import com.talvarex.creditloan.activity.ModifyOccuptionInfoActivity;
import com.talvarex.creditloan.activity.MyInfoActivity;
import com.talvarex.creditloan.activity.PersonalDataActivity;
import com.talvarex.creditloan.controller.GetCityInforController;
import com.talvarex.creditloan.controller.UserInfoController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.widget.wheel.WheelView;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** The profile jobs, from the app's screens, against the lender server stand-in. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

	@After
	public void clearSession() {
		// The session lives in a singleton across tests, so it is cleared after each one.
		UserInfoManager.getInstance().clear();
	}

	@Test
	public void personalDataShowsWhatWasSaved() {
		savedAndLoggedInAgain();
		List<String> texts = Screens.texts(personalData());
		// The saved codes come back as display text: education level 3 becomes 本科, the region
		// codes become names before the street, and the work phone is shown as area code and
		// number joined by "-".
		assertTrue(texts.toString(), texts.containsAll(List.of("李明", "33010619900101123X", "本科", "浙江省杭州市西湖区文三路100号",
				"李父", "13900000001", "王同", "杭州云科技有限公司", "0571-88886666")));
	}

	@Test
	public void editBasicDataWithPickersChecksThenSavesAndShows() {
		savedAndLoggedInAgain();
		Activity data = personalData();
		data.findViewById(R.id.personal_base_modify).performClick();
		Activity edit = Screens.open(expect(ModifyBaseInfoActivity.class));
		edit.findViewById(R.id.education_type).performClick();
		// Wheel item 1 is stored as degree "2", as asserted below, and is shown as 硕士.
		pick(R.id.education, 1);
		type(edit, R.id.modify_contact_phone, "12345");
		edit.findViewById(R.id.modify_base_submit).performClick();
		// The phone check runs locally and synchronously, so the toast is already there without
		// waiting.
		assertEquals("请填写正确的联系人手机号", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.modify_contact_phone, "13900000009");
		// The address picker needs the region tree, so the test waits for it before clicking.
		assertTrue(Screens.waitFor(() -> regionsLoaded(edit), 5000));
		edit.findViewById(R.id.address_type).performClick();
		// Only the province wheel is turned. City and district stay on their first items, which
		// gives 北京市北京市东城区.
		pick(R.id.id_province, 0);
		type(edit, R.id.modify_address_details, "长安街1号");
		edit.findViewById(R.id.modify_base_submit).performClick();
		// The edit screen finishes once the server has accepted the save.
		assertTrue(Screens.waitFor(edit::isFinishing, 5000));

		assertEquals("2", UserInfoManager.getInstance().getDegree());
		reloadProfile();
		assertTrue(Screens.texts(personalData()).containsAll(List.of("13900000009", "硕士", "北京市北京市东城区长安街1号")));
	}

	@Test
	public void editJobDataChecksThenSavesAndShows() {
		savedAndLoggedInAgain();
		personalData().findViewById(R.id.personal_modify_occuption).performClick();
		Activity edit = Screens.open(expect(ModifyOccuptionInfoActivity.class));
		type(edit, R.id.modify_company_districtNum, "571");
		edit.findViewById(R.id.modify_occupotion_submit).performClick();
		// "571" lacks the leading zero and is rejected locally.
		assertEquals("请填写正确的区号", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.modify_company_districtNum, "0571");
		type(edit, R.id.modify_company_name, "西湖数据有限公司");
		type(edit, R.id.modify_company_phone, "87654321");
		edit.findViewById(R.id.modify_occupotion_submit).performClick();
		assertTrue(Screens.waitFor(edit::isFinishing, 5000));
		// A finished save also leaves no loading dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		reloadProfile();
		assertTrue(Screens.texts(personalData()).containsAll(List.of("西湖数据有限公司", "0571-87654321")));
	}

	@Test
	public void changeDetailAddressAndContact() {
		savedAndLoggedInAgain();
		Activity my = myInfo();
		my.findViewById(R.id.rl_detail_address).performClick();
		Activity change = Screens.open(expect(ChangeDetailAddressActivity.class));
		change.findViewById(R.id.btn_confirm_address).performClick();
		// An empty detail address is the first thing rejected.
		assertEquals("请输入详细地址信息", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_address_detail, "文一路9号");
		type(change, R.id.et_urge_people, "赵六");
		type(change, R.id.et_urge_phone, "12345");
		type(change, R.id.et_urge_address, "杭州市西湖区");
		change.findViewById(R.id.btn_confirm_address).performClick();
		// The short contact phone is not caught locally. It goes to the server, and the failure
		// toast arrives asynchronously.
		assertEquals("修改失败", waitToast());
		type(change, R.id.et_urge_phone, "13700000003");
		change.findViewById(R.id.btn_confirm_address).performClick();
		assertEquals("修改成功", waitToast());

		reloadProfile();
		// The saved province, city and district still come before the new street.
		assertTrue(Screens.texts(personalData()).contains("浙江省杭州市西湖区文一路9号"));
	}

	@Test
	public void changeAvatarPickCropUploadShown_failedUploadShowsItsMessage() throws Exception {
		Lender.loggedIn();
		MyInfoActivity my = (MyInfoActivity) myInfo();
		// A solid 250×250 colour lets both the uploaded size and a shown pixel be checked.
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		pickAndCrop(my, cropped);
		assertEquals("上传成功", waitToast());
		String url = prefs().getString("person_center_photo");
		// The URL kept in preferences serves the uploaded image, and its width proves the cropped
		// bitmap was the one sent.
		try (InputStream in = new URL(url).openStream()) {
			Bitmap served = BitmapFactory.decodeStream(in);
			assertEquals(250, served.getWidth());
		}
		Bitmap shown = ((BitmapDrawable) ((ImageView) my.findViewById(R.id.ib_avatar)).getDrawable()).getBitmap();
		assertEquals(0xff3366cc, shown.getPixel(0, 0));

		// Ending the session on the server directly makes the next upload fail with the session
		// message. The stored avatar URL must stay unchanged afterwards.
		Lender.post("logout/logout.jhtml", "juid", UserInfoManager.getInstance().getJuid(), "token", UserInfoManager.getInstance().getToken());
		pickAndCrop(my, cropped);
		assertEquals("登录已失效，请重新登录", waitToast());
		assertEquals(url, prefs().getString("person_center_photo"));
	}

	@Test
	public void changeRealNameAndPassword_newPasswordLogsInOldNot() {
		String phone = Lender.loggedIn();
		Activity my = myInfo();
		my.findViewById(R.id.rl_real_name).performClick();
		Activity name = Screens.open(expect(ChangeRealNameActivity.class));
		type(name, R.id.et_real_name, "Tom");
		name.findViewById(R.id.btn_save).performClick();
		// The Latin name fails the local name check without a server call.
		assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
		type(name, R.id.et_real_name, "张三丰");
		name.findViewById(R.id.btn_save).performClick();
		assertEquals("修改成功", waitToast());
		assertEquals("张三丰", UserInfoManager.getInstance().getRealName());

		my.findViewById(R.id.rl_change_password).performClick();
		Activity pwd = Screens.open(expect(ChangePasswordActivity.class));
		type(pwd, R.id.et_old_password, "wrong1");
		type(pwd, R.id.et_new_password, "newpass1");
		type(pwd, R.id.et_confirm_password, "newpass2");
		pwd.findViewById(R.id.btn_sure).performClick();
		// The mismatch between new and confirm passwords is caught locally before the old password
		// is sent. The wrong old password is only rejected by the server, which is why waitToast
		// follows.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.et_confirm_password, "newpass1");
		pwd.findViewById(R.id.btn_sure).performClick();
		assertEquals("原密码错误", waitToast());
		type(pwd, R.id.et_old_password, "secret1");
		pwd.findViewById(R.id.btn_sure).performClick();
		assertEquals("密码修改成功", waitToast());

		// After clearing the session, the old password is refused and the new one reaches home
		// with a juid.
		UserInfoManager.getInstance().clear();
		AccountJobsTest.login(phone, "secret1");
		assertEquals("密码错误", waitToast());
		AccountJobsTest.login(phone, "newpass1");
		expect(HomeFragmentHost.class);
		assertFalse(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
	}

	@Test
	public void occupationStepWithSchoolEducationLocationPickers_thenBankcard() {
		Lender.loggedIn();
		// The calculator's confirm goes straight to the ID step, with no amount typed.
		Robolectric.buildActivity(LoanHomeActivity.class).setup().get().findViewById(R.id.btn_confirm).performClick();
		Activity id = Screens.open(expect(IDCardActivity.class));
		type(id, R.id.real_name, "张三");
		type(id, R.id.identity_id, "110101199003074514");
		id.findViewById(R.id.btn_next).performClick();
		Activity personal = Screens.open(expect(PersonalInfoActivity.class));
		// The save checks run in a fixed order: company name, then education, then region, then
		// work phone.
		assertEquals("请填写公司名称", saveToast(personal));
		type(personal, R.id.company, "杭州云科技有限公司");
		assertEquals("请选择学历", saveToast(personal));

		personal.findViewById(R.id.rl_school).performClick();
		Activity school = pickIn(SelectSchoolActivity.class);
		ListView schools = school.findViewById(R.id.lv_list);
		assertTrue(Screens.waitFor(() -> schools.getCount() == 16, 5000));
		// A fixed 500 ms pause, since the condition never holds.
		Screens.waitFor(() -> false, 500);
		type(school, R.id.search_school, "交通");
		// The layout pass follows the typed search. The list then narrows from 16 schools to 1.
		school.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		assertTrue(Screens.waitFor(() -> schools.getCount() == 1, 5000));
		choose(personal, school, 0);
		assertEquals("上海交通大学", text(personal, R.id.school));

		personal.findViewById(R.id.rl_education).performClick();
		// Item 2 is shown as 本科 and carried as degree "3" in the record below.
		choose(personal, pickIn(EducationActivity.class), 2);
		assertEquals("本科", text(personal, R.id.education));
		assertEquals("请选择省市区", saveToast(personal));

		assertTrue(Screens.waitFor(() -> regionsLoaded(personal), 5000));
		personal.findViewById(R.id.rl_location).performClick();
		Activity location = pickIn(LocationActivity.class);
		// One tap per level of the same list: province, then city, then district. Only the last
		// tap finishes the picker and returns the joined text.
		for (int item : new int[] { 2, 0, 1 }) {
			choose(personal, location, item);
		}
		assertEquals("浙江省 杭州市 西湖区", text(personal, R.id.address));
		type(personal, R.id.specific_address, "学院路8号");
		type(personal, R.id.area_code, "0571");
		type(personal, R.id.phone, "123");
		// A three-digit number fails the work-phone check even with a valid area code.
		assertEquals("请输入正确的单位电话", saveToast(personal));
		type(personal, R.id.phone, "88886666");
		personal.findViewById(R.id.btn_save).performClick();

		Intent bankcard = expect(BankcardInfoActivity.class);
		RecordInformation information = (RecordInformation) bankcard.getSerializableExtra(Constant.RECORD_INFO_KEY);
		assertEquals("3", information.getDegree());
		// The region text and the street are joined with no separator between them.
		assertEquals("浙江省 杭州市 西湖区学院路8号", information.getUnitAddress());
		assertEquals("0571-88886666", information.getUnitTelephone());
		// The bank card screen opens with an empty card number.
		assertEquals("", text(Screens.open(bankcard), R.id.bank_number));
	}

	private static String saveToast(Activity personal) {
		// Reset first, then read without waiting. The result is null when the click raised no
		// toast, for example once the checks pass.
		ShadowToast.reset();
		personal.findViewById(R.id.btn_save).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The picker screen started for a result, opened. */
	private static Activity pickIn(Class<? extends Activity> picker) {
		return Screens.open(expect(picker));
	}

	/** Taps the item of the picker's list; when the picker finishes, its result goes back to the caller. */
	private static void choose(Activity caller, Activity picker, int item) {
		ListView list = picker.findViewById(R.id.lv_list);
		// The adapter's view for the item is built fresh, and the item is passed as both position
		// and id.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		// Only a finished picker has a result. Intermediate taps in a multi-level picker leave it
		// open, and nothing is passed back for them.
		if (picker.isFinishing()) {
			shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
	}

	/** A user with saved personal and career data, logged in again so that the app loads it. */
	private static void savedAndLoggedInAgain() {
		String phone = Lender.loggedIn();
		String juid = UserInfoManager.getInstance().getJuid(), token = UserInfoManager.getInstance().getToken();
		// Codes such as 330000/330100/330106 and education level 3 are what the personal data
		// screen later turns into names.
		Lender.post("customer/saveCustomerBase.jhtml", "juid", juid, "token", token, "customer_name_", "李明", "id_type_", "1",
				"id_code_", "33010619900101123X", "education_level_", "3", "province_", "330000", "city_", "330100",
				"county_", "330106", "home_address_", "文三路100号", "relationship_", "1", "contact_name_", "李父",
				"contact_phone_", "13900000001", "relationship1_", "4", "contact_name1_", "王同", "contact_phone1_", "13900000002");
		Lender.post("customer/saveCustomerCarrer.jhtml", "juid", juid, "token", token, "organization_name_", "杭州云科技有限公司",
				"organization_telephone_", "0571-88886666", "industry_", "3", "province_", "330000", "city_", "330100",
				"country_", "330106", "organization_address_", "学院路8号");
		// Clearing the session and logging in through the UI makes the app fetch the saved data
		// the way it does on a real login.
		UserInfoManager.getInstance().clear();
		AccountJobsTest.login(phone, "secret1");
		expect(HomeFragmentHost.class);
		// Company and address are filled only by that fetch, so both being non-empty means it
		// finished.
		assertTrue(Screens.waitFor(() -> !TextUtils.isEmpty(UserInfoManager.getInstance().getCompany()) && !TextUtils.isEmpty(UserInfoManager.getInstance().getAddress()), 5000));
	}

	/** Loads the profile again as the login does, and waits for it. */
	private static void reloadProfile() {
		// Blanking them first means the wait below only passes once a fresh fetch has filled them
		// again.
		UserInfoManager.getInstance().setCompany("");
		UserInfoManager.getInstance().setAddress("");
		// The activity is built without setup and used only as the context for the request.
		UserInfoController.getUserInfo(Robolectric.buildActivity(HomeFragmentHost.class).get());
		assertTrue(Screens.waitFor(() -> !TextUtils.isEmpty(UserInfoManager.getInstance().getCompany()) && !TextUtils.isEmpty(UserInfoManager.getInstance().getAddress()), 5000));
	}

	/** The personal data screen, opened from the My tab's personal row. */
	private static Activity personalData() {
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		host.findViewById(R.id.radio_my).performClick();
		// The wait result is ignored. If the row never appears, the click below fails with a null
		// view.
		Screens.waitFor(() -> host.findViewById(R.id.rel_personal_info) != null, 2000);
		host.findViewById(R.id.rel_personal_info).performClick();
		return Screens.open(expect(PersonalDataActivity.class));
	}

	/** MyInfoActivity, which nothing in the app starts: opened as a plain screen, without extras. */
	private static Activity myInfo() {
		return Robolectric.buildActivity(MyInfoActivity.class).setup().get();
	}

	/** Turns the latest popup's wheel to the item and confirms. */
	private static void pick(int wheel, int item) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(wheel)).setCurrentItem(item);
		popup.getContentView().findViewById(R.id.btn_ok).performClick();
	}

	/** Taps the avatar, picks a photo in the selector, and the system crop answers with the cropped bitmap. */
	private static void pickAndCrop(Activity my, Bitmap cropped) throws Exception {
		// The bitmap is written as a PNG to a temporary file, whose path stands as the picked
		// photo.
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		my.findViewById(R.id.ib_avatar).performClick();
		Intent selector = expect(PhotoSelectorActivity.class);
		// The selector's answer gives type 0 and the photo's path. The app then starts a system
		// crop intent.
		shadowOf(my).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("type", 0).putExtra("path", photo.getPath()));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's answer carries the bitmap under "data", which the screen then shows and
		// uploads.
		shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	private static SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Whether the region tree the address pickers need has come. */
	private static boolean regionsLoaded(Activity activity) {
		// Non-null province data means the controller has the tree the region pickers read from.
		return GetCityInforController.getInstance(activity).getmProvinceDatas(activity) != null;
	}
}
