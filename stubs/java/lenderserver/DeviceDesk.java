package lenderserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's device location report, kept per user with the
 * device fingerprint of the last login; the operator reads both with GET /operator/device?mobile_phone_=... */
class DeviceDesk extends LenderServer.Desk {

	/** User data keys: the last login's DORRARIO_DEVICEID, and the last location report. */
	static final String FINGERPRINT = "device.fingerprint", LOCATION = "device.location";

	DeviceDesk(LenderServer lender) {
		super(lender);
	}

	@Override
	boolean serve(HttpExchange exchange, String path, String body) throws IOException {
		if (!path.endsWith("/operator/device")) {
			return false;
		}
		Map<String, String> form = new HashMap<String, String>();
		LenderServer.parseForm(exchange.getRequestURI().getRawQuery(), form);
		LenderServer.User user = lender.users.get(form.get("mobile_phone_"));
		if (user == null) {
			LenderServer.send(exchange, LenderServer.answer("0001", "该手机号未注册", null));
			return true;
		}
		JsonObject device = new JsonObject();
		device.addProperty("fingerprint", (String) user.data.get(FINGERPRINT));
		device.add("location", (JsonObject) user.data.get(LOCATION));
		LenderServer.send(exchange, LenderServer.answer("0000", "成功", device));
		return true;
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		if (!route.equals("updateLastLongitudeAndLatitude/updateLastLongitudeAndLatitude.jhtml")) {
			return null;
		}
		double longitude, latitude, distance;
		try {
			longitude = Double.parseDouble(form.get("last_longitude_"));
			latitude = Double.parseDouble(form.get("last_latitude_"));
			distance = Double.parseDouble(form.get("distance_"));
		} catch (RuntimeException e) {
			return LenderServer.answer("0001", "位置信息有误", null);
		}
		if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90 || distance < 0) {
			return LenderServer.answer("0001", "位置信息有误", null);
		}
		JsonObject previous = (JsonObject) user.data.get(LOCATION);
		JsonObject location = new JsonObject();
		location.addProperty("last_longitude_", longitude);
		location.addProperty("last_latitude_", latitude);
		location.addProperty("tolerance_", form.get("tolerance_"));
		location.addProperty("distance_", distance);
		location.addProperty("reports", previous == null ? 1 : previous.get("reports").getAsInt() + 1);
		user.data.put(LOCATION, location);
		return LenderServer.answer("0000", "成功", null);
	}
}
