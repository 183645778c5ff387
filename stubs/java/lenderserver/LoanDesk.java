package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's review, drawdown, card and repayment calls, and the operator's review and payout command. */
class LoanDesk extends LenderServer.Desk {

	LoanDesk(LenderServer lender) {
		super(lender);
	}
}
