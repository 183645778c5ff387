/*
 * Checks the reward screens of a logged-in user. Each test logs in first through
 * Lender.loggedIn(), which also fills the phone field, and the session is cleared afterwards.
 * Setup happens over HTTP: operator() posts operator commands that grant, use or expire rewards,
 * and app() sends requests the way the app does, Des3-encrypted JSON, both through call(). The
 * tests then open screens with the Screens helpers and read lists and views through small helpers.
 * amounts() and productList() reach into ViewPager pages, and pull() fakes the drag gestures of
 * the pull-to-refresh list.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.open;
import static com.talvarex.creditloan.Screens.type;
import static com.talvarex.creditloan.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.refresh.PullToRefreshListView;
import com.talvarex.creditloan.activity.AccreditSocialActivity;
import com.talvarex.creditloan.activity.CashCouponActivity;
import com.talvarex.creditloan.activity.ChangeRealNameActivity;
import com.talvarex.creditloan.activity.CommodityDetailsActivity;
import com.talvarex.creditloan.activity.ConversionDetails2Activity;
import com.talvarex.creditloan.activity.ConversionDetailsActivity;
import com.talvarex.creditloan.activity.ConvertFailActivity;
import com.talvarex.creditloan.activity.ConvertSuccessActivity;
import com.talvarex.creditloan.activity.CouponActivity;
import com.talvarex.creditloan.activity.CouponDetailsActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.IntegralStoreActivity;
import com.talvarex.creditloan.activity.MyIntegralActivity;
import com.talvarex.creditloan.bean.CashCouponBean;
import com.talvarex.creditloan.bean.CommodityBean;
import com.talvarex.creditloan.fragment.CashCouponListFragment;
import com.talvarex.creditloan.fragment.ImproveCreditFragment;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The reward jobs (red packets, cash coupons, points, the points mall, improve credit), logged in, against the stand-in. */
@RunWith(AppTestRunner.class)
public class RewardJobsTest {

	/**
	 * The logged-in user's phone, set before each test; operator() and the exchange forms use it.
	 */
	private String phone;

	@Before
	public void logIn() {
		// This runs before every test, so each one starts logged in with a fresh phone value.
		phone = Lender.loggedIn();
	}

	@After
	public void clearSession() {
		// Clears the singleton session so the next test does not start logged in.
		UserInfoManager.getInstance().clear();
	}

	@Test
	public void redPackets_listFromMyRow_detail_noneShowsItsMessage() {
		myTab().findViewById(R.id.rel_red_packet).performClick();
		Activity packets = open(expect(CouponActivity.class));
		assertTrue(waitFor(() -> packets.findViewById(R.id.coupon_listview) != null, 5000));
		ListView list = packets.findViewById(R.id.coupon_listview);
		// A new user is expected to hold exactly one red packet.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		List<String> detail = Screens.texts(open(expect(CouponDetailsActivity.class)));
		// The red packet is worth 20.0 and valid until 30 days from today. The list is included in
		// the message so a failure shows what was on screen.
		assertTrue(detail.toString(), detail.contains("20.0") && detail.contains("至 " + LocalDate.now().plusDays(30)));

		// Marks red packet 1 as used on the server.
		operator("kind=redPacket&use=1");
		// A new CouponActivity is opened, because the one already open still shows the earlier
		// list.
		Activity none = open(new Intent(packets, CouponActivity.class));
		assertTrue(waitFor(() -> none.findViewById(R.id.msg) != null && none.findViewById(R.id.msg).isShown(), 5000));
		assertTrue(Screens.texts(none).contains("您当前暂无红包"));
	}

	@Test
	public void cashCoupons_threeTabsByState_inStepWithTheRadioButtons() throws Exception {
		// days=-1 makes the 30 coupon already expired. The 40 coupon is then marked used, so each
		// tab has one coupon of its own: 50 unused, 40 used, 30 expired.
		operator("kind=coupon&amount=30&days=-1");
		operator("kind=coupon&amount=40&days=10");
		operator("kind=coupon&use=3");
		myTab().findViewById(R.id.rel_coupon).performClick();
		CashCouponActivity coupons = (CashCouponActivity) open(expect(CashCouponActivity.class));
		ViewPager pager = coupons.findViewById(R.id.lv_cash_coupon);
		assertEquals("[50]", amounts(pager, 0));
		coupons.findViewById(R.id.used).performClick();
		// Clicking the radio button must move the pager.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("[40]", amounts(pager, 1));
		pager.setCurrentItem(2);
		// Moving the pager must check the matching radio button.
		assertTrue(((RadioButton) coupons.findViewById(R.id.expired)).isChecked());
		assertEquals("[30]", amounts(pager, 2));
		// After the process is recreated, the list fragments must still show the used and expired
		// amounts.
		assertTrue(Screens.texts(Screens.afterProcessDeath(coupons, CashCouponListFragment.class)).containsAll(List.of("40", "30")));
	}

	@Test
	public void pointsHistory_andAnExchangesDetail() {
		// The exchange is made directly through the app's request, not the UI. "priductId" is the
		// key name as sent.
		JsonObject order = app("userSignHis/integralExchange", "{\"token\":\"" + token() + "\",\"productNum\":1,"
				+ "\"priductId\":1,\"consigneePhone\":\"" + phone + "\",\"consigneeAddress\":\"北京路 1 号\"}");
		assertEquals("0000", order.get("flag").getAsString());
		Activity history = open(new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
		ListView list = history.findViewById(R.id.lv_integral);
		assertTrue(waitFor(() -> list.getAdapter() != null, 5000));
		// The points balance is expected to be 250, that is 300 − 50 after the exchange.
		assertEquals("250", SharedPreferencesUtil.getInstance(history).getString("integral"));
		View exchange = list.getAdapter().getView(0, null, list);
		assertEquals(List.of("兑换礼品", "-50"), texts(exchange));
		// Row 0's view is passed in as the recycled view, so the adapter must rebind it fully with
		// the sign-in row.
		View signIn = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("每日签到", texts(signIn).get(0));
		// A sign-in row has no click action, so performClick() returns false.
		assertFalse(signIn.performClick());
		Activity rename = open(new Intent(RuntimeEnvironment.getApplication(), ChangeRealNameActivity.class));
		type(rename, R.id.et_real_name, "张三丰");
		rename.findViewById(R.id.btn_save).performClick();
		// The real name is changed before the exchange detail is opened, so the detail is expected
		// to show the new name.
		assertEquals("修改成功", Screens.waitToast());
		exchange.performClick();
		List<String> detail = Screens.texts(open(expect(ConversionDetails2Activity.class)));
		// The detail screen must show the product, quantity, points, shipping state, address,
		// phone and the new real name.
		assertTrue(detail.toString(), detail.containsAll(List.of("保温杯", "1", "50", "待发货", "北京路 1 号", phone, "张三丰")));
	}

	@Test
	public void mall_exchangeFromPointsHistory_successThenFailByTheServersAnswer() {
		Activity history = open(new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
		assertTrue(waitFor(() -> ((ListView) history.findViewById(R.id.lv_integral)).getAdapter() != null, 5000));
		history.findViewById(R.id.tv_goto_store).performClick();
		Activity store = open(expect(IntegralStoreActivity.class));
		// Page 0 is the unsorted list, holding 10 products.
		ListView list = productList(store, 0, 10);
		assertEquals("[保温杯, 300]", exchange(list, 1));
		open(expect(ConvertSuccessActivity.class));
		// the preference still says 300 points, the server 250: it refuses the 260-point product
		assertEquals("[雨伞, 300]", exchange(list, 4));
		// Even though the local count allowed the exchange, the server refuses it: 300 − 50 = 250,
		// which is less than 260, so the fail screen opens.
		open(expect(ConvertFailActivity.class));
	}

	@Test
	public void mall_pagesSortsAndPullToRefresh() {
		Activity store = open(new Intent(RuntimeEnvironment.getApplication(), IntegralStoreActivity.class));
		ListView list = productList(store, 0, 10);
		// Position 0 is the header, so the first product is at position 1.
		assertEquals("保温杯", product(list, 1).getProductName());
		pull(list, -1);
		// Pulling up loads the next page: 12 products plus header and footer make 14.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 14, 5000));
		assertEquals("鼠标", product(list, 12).getProductName());
		pull(list, 1);
		// Pulling down refreshes back to the first page only, so the count returns to 12.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12, 5000));

		store.findViewById(R.id.rb_integral).performClick();
		// Page 3 is the points-sorted list. Positions 1 to 10 must be in ascending order of
		// required points.
		ListView byPoints = productList(store, 3, 10);
		for (int i = 2; i <= 10; i++) {
			assertTrue(product(byPoints, i - 1).getRequiredIntegral() <= product(byPoints, i).getRequiredIntegral());
		}
		assertTrue(((RadioButton) store.findViewById(R.id.rb_integral)).isChecked());
	}

	@Test
	public void exchangeChecksItsFields() {
		// A stored balance of 100 points is what the exchange form checks against.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setString("integral", "100");
		Activity dear = conversion("{\"id\":2,\"productName\":\"蓝牙耳机\",\"requiredIntegral\":120}");
		// The required points start at 0 before a quantity is entered. The product needs 120,
		// which is more than the 100 available.
		assertEquals("0", text(dear, R.id.tv_integral_conversion));
		assertEquals("积分不足", confirm(dear, phone, "北京路 1 号"));
		Activity cheap = conversion("{\"id\":1,\"productName\":\"保温杯\",\"requiredIntegral\":50}");
		type(cheap, R.id.et_integral_count, "2");
		// 2 × 50 = 100, exactly the balance, so the field checks below are reached.
		assertEquals("100", text(cheap, R.id.tv_integral_conversion));
		assertEquals("手机号不能为空", confirm(cheap, "", "北京路 1 号"));
		// A seven-digit number fails the format check.
		assertEquals("手机号格式不对", confirm(cheap, "1380000", "北京路 1 号"));
		assertEquals("地址不能为空", confirm(cheap, phone, ""));
		type(cheap, R.id.et_integral_count, "3");
		// 3 × 50 = 150, which is more than 100.
		assertEquals("积分不足", confirm(cheap, phone, "北京路 1 号"));
	}

	@Test
	public void improveCredit_pagesToast_socialSecurityOpensItsScreen() throws Exception {
		FragmentActivity home = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeFragmentHost.class));
		// The toasts are matched exactly, so the trailing space in the last one matters.
		String[] toasts = { "身份证", "学历证", "行驶证", "社保账号", "京东账号", "淘宝账号 " };
		for (int i = 0; i < toasts.length; i++) {
			ImproveCreditFragment page = ImproveCreditFragment.newInstance(home, i);
			home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
			// Runs the pending transaction at once, so getView() is not null on the next line.
			home.getSupportFragmentManager().executePendingTransactions();
			page.getView().findViewById(R.id.iv_improve_card).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// Only the social security page also opens a screen.
			if (i == ImproveCreditFragment.FRAGMENT_CREDIT_SOCIAL_SECURITY) {
				assertTrue(Screens.texts(open(expect(AccreditSocialActivity.class))).contains("社保账号授权"));
			}
		}
		// After the process is recreated, the restored page must still show its card.
		assertTrue(Screens.afterProcessDeath(home, ImproveCreditFragment.class).findViewById(R.id.iv_improve_card).isShown());
	}

	private static Activity myTab() {
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeFragmentHost.class));
		home.findViewById(R.id.radio_my).performClick();
		// The result of the wait is ignored. If the row never shows, the caller's findViewById
		// returns null and the click fails there.
		waitFor(() -> home.findViewById(R.id.rel_coupon) != null, 2000);
		return home;
	}

	private static String amounts(ViewPager pager, int page) {
		List<String> out = new ArrayList<String>();
		// Polls until the page's fragment has a view, because pages are created after the pager
		// gets its adapter.
		assertTrue(waitFor(() -> pager.getAdapter() != null && ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null, 5000));
		View root = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		Adapter rows = ((ListView) root.findViewById(R.id.lv_coupon)).getAdapter();
		// If the list has no adapter yet, the result is "[]" rather than a failure.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			out.add(((CashCouponBean) rows.getItem(i)).getAmount());
		}
		return out.toString();
	}

	/** The refreshable list on a page of the store, once it shows rows (header and footer make two more). */
	private static ListView productList(Activity store, int page, int rows) {
		ViewPager pager = store.findViewById(R.id.vp_commodity);
		// Waits for the page's fragment to have a view before descending into it.
		assertTrue(waitFor(() -> ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null, 5000));
		View root = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		// The refreshable list is found by following first children down from the page's root; it
		// must be on that first-child path.
		while (!(root instanceof PullToRefreshListView)) {
			root = ((android.view.ViewGroup) root).getChildAt(0);
		}
		ListView list = ((PullToRefreshListView) root).getRefreshableView();
		// The rows count excludes the header and footer, hence rows + 2.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == rows + 2, 5000));
		return list;
	}

	private static CommodityBean product(ListView list, int position) {
		return (CommodityBean) list.getAdapter().getItem(position);
	}

	/** Taps a product, then 立即兑换, fills in the exchange and confirms; returns the name and points shown. */
	private String exchange(ListView list, int position) {
		// Positions count the header, so callers pass the list position, not the product index.
		list.performItemClick(null, position, 0);
		open(expect(CommodityDetailsActivity.class)).findViewById(R.id.btn_convert).performClick();
		Activity convert = open(expect(ConversionDetailsActivity.class));
		// The name and points are read before the form is filled and confirmed, so they show what
		// the screen offered.
		List<String> shown = List.of(text(convert, R.id.tv_commodity_name), text(convert, R.id.tv_integral_able).replace("可用积分：", ""));
		type(convert, R.id.et_phone_value, phone);
		type(convert, R.id.et_address_value, "北京路 1 号");
		convert.findViewById(R.id.ib_confirm).performClick();
		return shown.toString();
	}

	/** Drags the store's list down (1, refresh) or up (-1, more) past the threshold. */
	private static void pull(ListView list, int direction) {
		for (int i = 0; i < 20; i++) {
			// Twenty scrolls of 300 px bring the list to the end that the drag starts from: the
			// top for a refresh, the bottom for more.
			list.scrollListBy(-direction * 300);
		}
		View frame = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// For a refresh, the drag starts near the top, at 50, and moves down. For more, it starts
		// lower, at 320, and moves up.
		float y = direction > 0 ? 50 : 320;
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 3; i++) {
			// Three moves of 60 px each. For example, with direction −1 the finger goes 320 → 260
			// → 200 → 140.
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + direction * 60 * i, 0));
		}
		// The release lands 180 px from the start, the same point as the last move.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, 100, y + direction * 180, 0));
	}

	private static Activity conversion(String commodity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversionDetailsActivity.class);
		// The product is built from JSON by Gson, so a test can set only the fields it needs.
		intent.putExtra("data", new Gson().fromJson(commodity, CommodityBean.class));
		return open(intent);
	}

	private static String confirm(Activity convert, String phone, String address) {
		// Clears earlier toasts, so a confirm that shows none returns null instead of an old
		// message.
		ShadowToast.reset();
		type(convert, R.id.et_phone_value, phone);
		type(convert, R.id.et_address_value, address);
		convert.findViewById(R.id.ib_confirm).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<String> texts(View row) {
		List<String> out = new ArrayList<String>();
		// Reads a points-history row as name then points, in that order.
		for (int id : new int[] { R.id.tv_name, R.id.tv_integral }) {
			out.add(((android.widget.TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	private static String token() {
		return UserInfoManager.getInstance().getToken();
	}

	/** The lender's operator command for this user's rewards. */
	private void operator(String query) {
		// Fails the test at once unless the server answers with flag "0000".
		assertEquals("0000", call("operator/reward?phone=" + phone + "&" + query, "").get("flag").getAsString());
	}

	/** A call as the app sends it: Des3 JSON in, Des3 JSON out. */
	private static JsonObject app(String route, String json) {
		// The body is Des3-encoded JSON. A reply that is not JSON comes back wrapped under "text",
		// and that text is Des3-decoded and parsed again.
		return JsonParser.parseString(Des3.decode(call("fxd-esb/esb//" + route, Des3.encode(json)).get("text").getAsString()))
				.getAsJsonObject();
	}

	private static JsonObject call(String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("https://h5.lender.example:8020/" + path).openConnection();
			// setDoOutput makes HttpURLConnection send a POST, and the body is written even when
			// it is empty.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// Only a body starting with "{" is parsed as JSON; anything else is wrapped so that
			// every caller gets a JsonObject.
			if (text.startsWith("{")) {
				return JsonParser.parseString(text).getAsJsonObject();
			}
			JsonObject wrapped = new JsonObject();
			wrapped.addProperty("text", text);
			return wrapped;
		} catch (Exception e) {
			// Network and parse failures are turned into an unchecked exception, so they fail the
			// test where they happen.
			throw new IllegalStateException(e);
		}
	}
}
