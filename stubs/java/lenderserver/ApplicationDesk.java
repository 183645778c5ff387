package lenderserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): the customer's data, regions, products and the loan
 * application with its status. */
class ApplicationDesk extends LenderServer.Desk {

	ApplicationDesk(LenderServer lender) {
		super(lender);
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		switch (route) {
		case "customer/getCustomerBase.jhtml":
			return LenderServer.answer("0000", "成功", user.base.size() == 0 ? null : user.base);
		case "customer/getCustomerCarrer.jhtml":
			return LenderServer.answer("0000", "成功", user.career.size() == 0 ? null : user.career);
		case "applicant/createApplication.jhtml":
			user.apply = new JsonObject();
			user.apply.addProperty("apply_status_", "1");
			user.apply.addProperty("apply_flag_", "0004");
			user.apply.addProperty("modify_date_", String.valueOf(System.currentTimeMillis()));
			user.apply.addProperty("days", 0);
			user.apply.addProperty("identifier", false);
			user.apply.addProperty("apply_again_", 0);
			return LenderServer.answer("0000", "申请已提交", user.apply);
		case "caseInfo/applyStatus.jhtml":
			return LenderServer.answer("0000", user.apply == null ? "暂无借款申请" : "成功", user.apply);
		default:
			return null;
		}
	}
}
