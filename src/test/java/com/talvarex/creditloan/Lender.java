package com.talvarex.creditloan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvarex.creditloan.utils.Des3;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/** A test's side of the lender server stand-in: the SMS codes it sends, and users set up directly. */
public class Lender {

	/**
	 * A relative path, read here and never written. Each line that matters looks like "SMS to
	 * <phone> [<type>]: <code>".
	 */
	private static final File SMS_LOG = new File("target/lender-sms.log");
	private static final Random RANDOM = new Random();

	public static String newPhone() {
		// "13" followed by nine zero-padded random digits gives an 11-digit number. For example,
		// nextInt returning 42 gives "13000000042".
		return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
	}

	/** The last code the stand-in's SMS gateway sent to the phone for this purpose (waits for it). */
	public static String smsCode(String phone, String type) {
		// The log is read in full on every poll and each matching line overwrites code[0], so the
		// last code sent wins. If none shows up within 5000 ms, the result is null.
		String prefix = "SMS to " + phone + " [" + type + "]: ";
		String[] code = new String[1];
		Screens.waitFor(() -> {
			try {
				// A log that does not exist yet counts as no lines, so the wait goes on instead of
				// failing.
				List<String> lines = SMS_LOG.exists() ? Files.readAllLines(SMS_LOG.toPath()) : List.of();
				for (String line : lines) {
					if (line.startsWith(prefix)) {
						code[0] = line.substring(prefix.length());
					}
				}
			} catch (Exception e) {
				// A read failure is rethrown unchecked from inside the polled lambda, which ends
				// the wait with that error.
				throw new IllegalStateException(e);
			}
			return code[0] != null;
		}, 5000);
		return code[0];
	}

	/** Registers a user straight with the server, as if on the given device. */
	public static void register(String phone, String password, String device) {
		// The SMS has to be requested first so that a MSG_REG_ code exists in the log before
		// smsCode reads it for the register call. The password is sent Des3-encoded.
		post("common/sendSMS.jhtml", "mobile_phone_", phone, "msg_type_", "MSG_REG_");
		post("register/register.jhtml", "mobile_phone_", phone, "password_", Des3.encode(password),
				"verify_code_", smsCode(phone, "MSG_REG_"), "register_device_", device);
	}

	/** A new user registered on the stand-in and logged in from the login screen; the app is at home. Returns the phone. */
	public static String loggedIn() {
		String phone = newPhone();
		register(phone, "secret1", "device-a");
		// The Android ID is set to the same device the user registered with, so the UI login comes
		// from that device.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "device-a");
		AccountJobsTest.login(phone, "secret1");
		Screens.expect(com.talvarex.creditloan.activity.HomeFragmentHost.class);
		return phone;
	}

	/**
	 * `pairs` alternates names and values. An odd count makes pairs[i + 1] go out of range, and
	 * that error is wrapped like any other failure.
	 */
	public static JsonObject post(String route, String... pairs) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < pairs.length; i += 2) {
				// Only values are URL-encoded; names go in as given. For example, ("a", "x y",
				// "b", "1") becomes "a=x+y&b=1".
				form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("https://h5.lender.example:8020/app-esb/esb/" + route).openConnection();
			// Turning on output makes HttpURLConnection send a POST. The body stream is closed
			// before the response is read.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// The answer must be a JSON object. An HTTP error or a non-object body throws, and
			// that ends up as an IllegalStateException.
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
