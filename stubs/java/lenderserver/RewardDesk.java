package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's red packets, cash coupons, points and points mall. */
class RewardDesk extends LenderServer.Desk {

	RewardDesk(LenderServer lender) {
		super(lender);
	}
}
