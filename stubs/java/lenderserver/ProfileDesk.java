package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's profile calls (address, avatar, school search, password). */
class ProfileDesk extends LenderServer.Desk {

	ProfileDesk(LenderServer lender) {
		super(lender);
	}
}
