package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): the app's version check, feedback and information. */
class InfoDesk extends LenderServer.Desk {

	static final String LATEST_VERSION = "1.0";

	InfoDesk(LenderServer lender) {
		super(lender);
	}

	@Override
	JsonObject open(String route, Map<String, String> form) {
		if (route.equals("appcommon/checkVersion.jhtml")) {
			return LATEST_VERSION.equals(form.get("app_version_")) ? LenderServer.answer("0000", "当前已是最新版本", null)
					: LenderServer.answer("0012", "发现新版本 " + LATEST_VERSION, null);
		}
		return null;
	}
}
