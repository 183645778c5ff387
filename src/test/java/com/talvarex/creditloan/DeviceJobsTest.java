/*
 * Checks two device jobs by driving the app's screens under Robolectric. The first is the
 * fingerprint: the login screen fetches it, caches it in shared preferences with its refresh
 * interval, sends it at login, and an alarm refreshes it. The second is the location report sent
 * after login, which carries the distance to the employer's address. Before each test, newProcess
 * resets the Map singleton and sets ANDROID_ID; afterwards the UserInfoManager session is cleared,
 * so no state leaks between tests. Outcomes are read back from the lender server's operator
 * endpoint through device(). Every asynchronous step is awaited with Screens.waitFor and a
 * timeout.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.type;
import static com.talvarex.creditloan.Screens.waitFor;

import android.app.AlarmManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.location.Map;
import com.talvarex.creditloan.manager.UserInfoManager;

import cn.com.dorrario.android.entity.FingerprintException;
import cn.com.dorrario.android.fingerprint.FRMS;
import cn.com.dorrario.android.fingerprint.FingerCallBack;
import cn.com.dorrario.android.function.FingerPrintData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

/** The device fingerprint at login and the location report after it, against the lender server stand-in. */
@RunWith(AppTestRunner.class)
@Config(shadows = DeviceJobsTest.PlatformGeocoder.class)
public class DeviceJobsTest {

	/** The platform geocoder of these runs: it knows the places a test names. */
	@Implements(Geocoder.class)
	public static class PlatformGeocoder {
		/**
		 * Maps an exact address string, as passed to getFromLocationName, to {latitude,
		 * longitude}. It is static and nothing removes entries, so a place added by one test stays
		 * visible to later tests in the same JVM.
		 */
		static final java.util.Map<String, double[]> PLACES = new HashMap<String, double[]>();

		/**
		 * Returning true tells any code that checks Geocoder.isPresent() that geocoding is
		 * available here.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Answers on the calling thread with zero or one Address. An unknown name gives an empty
		 * list, not an error, so callers see "no result" rather than a failure.
		 */
		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
			List<Address> found = new ArrayList<Address>();
			if (PLACES.containsKey(name)) {
				// The locale only labels the address; latitude and longitude are the only fields
				// filled.
				Address address = new Address(Locale.CHINA);
				address.setLatitude(PLACES.get(name)[0]);
				address.setLongitude(PLACES.get(name)[1]);
				found.add(address);
			}
			listener.onGeocode(found);
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		// the app's process starts without the location singleton an earlier test's screens made
		java.lang.reflect.Field instance = Map.class.getDeclaredField("instans");
		// Robolectric runs all tests in one JVM, so statics survive; nulling the private static
		// "instans" makes the next Map.getInstans() build a fresh object. If that field is
		// renamed, getDeclaredField throws NoSuchFieldException and every test here fails in
		// setup.
		instance.setAccessible(true);
		instance.set(null, null);
		// This value matches the device id given to Lender.register in the fingerprint test.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
	}

	@After
	public void clearSession() {
		UserInfoManager.getInstance().clear();
	}

	/** What the stand-in's operator sees of the user's device: the last login's fingerprint and location report. */
	private static JsonObject device(String phone) throws IOException {
		// The phone is appended to the query without encoding, which is fine only for digit
		// strings. The reply's "result" member holds the last login's "fingerprint" and a
		// "location" object whose fields the location test reads.
		URL url = new URL("https://h5.lender.example:8020/operator/device?mobile_phone_=" + phone);
		return com.google.gson.JsonParser.parseString(new String(url.openStream().readAllBytes(), "UTF-8"))
				.getAsJsonObject().getAsJsonObject("result");
	}

	private String cachedFingerprint() {
		// The file and key are both "FINGERPRINT" and mode 0 is private. An empty string means
		// nothing is cached, which the failure test relies on.
		return app.getSharedPreferences("FINGERPRINT", 0).getString("FINGERPRINT", "");
	}

	@Test
	public void fingerprintIsFetchedCachedSentAtLoginAndRefreshedByTheAlarm() throws Exception {
		String phone = Lender.newPhone();
		Lender.register(phone, "secret1", "device-a");
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		// The fetch starts when the login screen is created and completes asynchronously, so the
		// test polls for up to 5 s.
		assertTrue(waitFor(() -> UserInfoManager.getInstance().getFingerPrint() != null, 5000));
		String fingerprint = UserInfoManager.getInstance().getFingerPrint();
		// The cached entry is the fingerprint, "#", the refresh interval in ms, "#" and further
		// data this test does not check.
		assertTrue(cachedFingerprint().startsWith(fingerprint + "#3600000#"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The refresh alarm must fire one interval (3600000 ms) after now. The 60000 ms tolerance
		// absorbs the time between scheduling and this check.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 3600000) < 60000);

		type(login, R.id.et_userid, phone);
		type(login, R.id.et_password, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		expect(HomeFragmentHost.class);
		// Login sends the current fingerprint, so the server's record must equal the in-memory
		// value.
		assertEquals(fingerprint, device(phone).get("fingerprint").getAsString());

		// a second start within the interval takes the cached fingerprint at once
		UserInfoManager.getInstance().clear();
		// The cache is snapshotted so the next steps can prove no new fetch rewrote it.
		String cached = cachedFingerprint();
		Robolectric.buildActivity(AccountLoginActivity.class).setup();
		// No wait is needed: within the interval the login screen sets the cached fingerprint
		// synchronously during setup.
		assertEquals(fingerprint, UserInfoManager.getInstance().getFingerPrint());
		assertEquals(cached, cachedFingerprint());

		// the alarm fetches a new one through FingerprintUpdateReceiver
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		assertTrue(waitFor(() -> !cachedFingerprint().equals(cached), 5000));
	}

	@Test
	public void badSignatureAndServerFailureTakeTheFailurePath() throws Exception {
		List<String> failures = new ArrayList<String>();
		FingerCallBack callBack = new FingerCallBack() {
			@Override
			public void onSuccess(FingerPrintData data) {
				failures.add("success");
			}

			@Override
			public void onFailed(FingerprintException e) {
				failures.add(e.getCode());
			}
		};
		// metaData comes from the shadow package manager's mutable PackageInfo, so FRMS reads the
		// altered value at call time.
		android.os.Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		String secret = meta.getString("BS_SIGNATURE");
		// A wrong signature must end in onFailed with "Validate Error". The finally block restores
		// the real value, because the metadata belongs to the shared application object.
		meta.putString("BS_SIGNATURE", "not-the-key");
		try {
			FRMS.getInstance().getFingerPrint(app, callBack);
			assertTrue(waitFor(() -> failures.size() == 1, 5000));
		} finally {
			meta.putString("BS_SIGNATURE", secret);
		}

		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() { // the fingerprint server cannot be reached
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			FRMS.getInstance().getFingerPrint(app, callBack);
			assertTrue(waitFor(() -> failures.size() == 2, 10000));
		} finally {
			// ProxySelector.setDefault is JVM-wide, so the default must be put back even if the
			// wait fails.
			ProxySelector.setDefault(direct);
		}
		// The order matters: the callback appends failure codes in the order the two calls fail.
		assertEquals(List.of("Validate Error", "Network Error"), failures);
		// Neither failure path may write to the fingerprint cache.
		assertEquals("", cachedFingerprint());
	}

	@Test
	public void positionAndEmployerDistanceAreReportedAfterLogin_andAgainAtTheNextLogin() throws Exception {
		// This is the string the app is expected to geocode for the employer address saved below.
		// Any other string gets no coordinates from PlatformGeocoder.
		PlatformGeocoder.PLACES.put("广东省深圳市福田区深南大道1号", new double[] { 22.5410, 114.0560 });
		String phone = Lender.loggedIn();
		Lender.post("customer/saveCustomerCarrer.jhtml", "organization_name_", "某公司", "organization_telephone_", "0755-12345678",
				"industry_", "1", "province_", "440000", "city_", "440300", "country_", "440304", "organization_address_", "深南大道1号",
				"juid", UserInfoManager.getInstance().getJuid(), "token", UserInfoManager.getInstance().getToken());
		// The session is cleared and the user logs in again, so the post-login location job runs
		// with the career data already saved.
		UserInfoManager.getInstance().clear();
		AccountJobsTest.login(phone, "secret1");
		expect(HomeFragmentHost.class);
		// pt_addres becoming non-null shows the Map singleton finished its post-login setup before
		// a position is simulated.
		assertTrue(waitFor(() -> Map.getInstans().getPt_addres() != null, 5000));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5330);
		here.setLongitude(113.9300);
		here.setAccuracy(20);
		here.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to registered location listeners, which triggers the
		// report.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		float[] metres = new float[1];
		// The expected distance uses the same platform formula. Here about 0.008° of latitude and
		// 0.126° of longitude near 22.5°N come to roughly 13 km. That figure is compared with
		// distance_ in kilometres to within 0.01.
		Location.distanceBetween(22.5330, 113.9300, 22.5410, 114.0560, metres);
		assertTrue(waitFor(() -> {
			try {
				return device(phone).get("location").isJsonObject();
			} catch (IOException e) {
				// The lambda cannot throw the checked IOException, so it is rethrown unchecked.
				throw new IllegalStateException(e);
			}
		}, 5000));
		JsonObject location = device(phone).getAsJsonObject("location");
		assertEquals(113.9300, location.get("last_longitude_").getAsDouble(), 1e-6);
		assertEquals(22.5330, location.get("last_latitude_").getAsDouble(), 1e-6);
		assertEquals(metres[0] / 1000, location.get("distance_").getAsDouble(), 0.01);
		// A non-zero value shows the distance was computed rather than left at a default.
		assertNotEquals(0.0, location.get("distance_").getAsDouble());

		// logging in again in the same process reports the position again
		UserInfoManager.getInstance().clear();
		AccountJobsTest.login(phone, "secret1");
		expect(HomeFragmentHost.class);
		assertTrue(waitFor(() -> {
			try {
				// A report count of 2 shows the report is sent at each login, not once per
				// process.
				return device(phone).getAsJsonObject("location").get("reports").getAsInt() == 2;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}, 5000));
	}
}
