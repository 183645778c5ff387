package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's certification calls (carrier phone, face result, photos, credit card). */
class CertificationDesk extends LenderServer.Desk {

	CertificationDesk(LenderServer lender) {
		super(lender);
	}
}
