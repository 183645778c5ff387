package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's device location report. */
class DeviceDesk extends LenderServer.Desk {

	DeviceDesk(LenderServer lender) {
		super(lender);
	}
}
