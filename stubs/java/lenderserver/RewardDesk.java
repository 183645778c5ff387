/*
 * Keeps each user's red packets, coupons and points as synchronized lists in User.data. All three
 * are created on first access by welcome, which locks the user and takes the presence of "points"
 * as its once-only flag. Grants, earnings and exchanges append records numbered by list size, and
 * the balance is the sum of the signed activityRecord values. exchange checks and debits that
 * balance under the user lock, so two exchanges cannot both spend the same points. Expiry is
 * applied only when packets or coupons are listed. The product catalogue is shared by all users
 * and guarded by locking the products list.
 */
package lenderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talvarex.creditloan.utils.Des3;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the lender server stand-in (see LenderServer): The lender's red packets, cash coupons, points and points mall.
 *
 * Grants. The first time the lender looks at a user's rewards (any reward call, or another desk through
 * redPackets/coupons/points) the user gets the welcome grant: a red packet "新人红包" of 20 yuan and a cash coupon
 * "新人现金券" of 50 yuan, both valid for 30 days from that day, and 300 points. The operator grants more, or uses one up as a repayment does:
 *   /operator/reward?phone=P&kind=redPacket|coupon|points&amount=A&days=D   (valid D days from today; D below 0 gives
 *                                                                          a grant already lapsed)
 *   /operator/reward?phone=P&kind=redPacket|coupon&use=ID                   (packet used up / coupon "1062")
 *
 * State per user (User.data): "redPackets" and "coupons", thread-safe lists of JsonObject in the shape of RedPacketVo
 * and CashCouponBean (vouchersStatus "1061" unused, "1062" used, "1063" expired: a coupon whose grantEndDate has
 * passed turns "1063" when looked at; a packet past validity_period_to_ turns valid_ false); "points", the points
 * records in IntegralBean's shape (activityType "0001" earned, "0002" an exchange with its orderBean and productBean;
 * activityRecord the signed amount, the balance being their sum).
 * The mall's products are the desk's own: a catalogue made at start whose exchange counts and popularity change
 * with the users' exchanges and views; the product list pages and sorts it (queryType 0 by id, 1 by exchanges,
 * 2 by popularity, 3 by points).
 */
class RewardDesk extends LenderServer.Desk {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String[] PRODUCTS = { "保温杯", "蓝牙耳机", "充电宝", "雨伞", "帆布包", "U盘 32G", "台灯", "毛巾礼盒",
			"电影票", "话费 10 元", "手机支架", "鼠标" };

	final List<JsonObject> products = new ArrayList<JsonObject>();

	RewardDesk(LenderServer lender) {
		super(lender);
		for (int i = 0; i < PRODUCTS.length; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("id", i + 1);
			p.addProperty("productName", PRODUCTS[i]);
			p.addProperty("requiredIntegral", 50 + (i * 70) % 400);
			p.addProperty("price", String.valueOf(10 + (i * 14) % 80));
			p.addProperty("convertCount", 0);
			p.addProperty("popularity", 0);
			products.add(p);
		}
	}

	@SuppressWarnings("unchecked")
	static List<JsonObject> list(LenderServer.User user, String key) {
		welcome(user);
		return (List<JsonObject>) user.data.get(key);
	}

	static List<JsonObject> redPackets(LenderServer.User user) {
		return list(user, "redPackets");
	}

	static List<JsonObject> coupons(LenderServer.User user) {
		return list(user, "coupons");
	}

	static List<JsonObject> points(LenderServer.User user) {
		return list(user, "points");
	}

	/** The welcome grant, once per user. */
	static void welcome(LenderServer.User user) {
		synchronized (user) {
			if (user.data.containsKey("points")) {
				return;
			}
			user.data.put("redPackets", Collections.synchronizedList(new ArrayList<JsonObject>()));
			user.data.put("coupons", Collections.synchronizedList(new ArrayList<JsonObject>()));
			user.data.put("points", Collections.synchronizedList(new ArrayList<JsonObject>()));
			grant(user, "redPacket", 20, 30);
			grant(user, "coupon", 50, 30);
			grant(user, "points", 300, 0);
		}
	}

	static void grant(LenderServer.User user, String kind, int amount, int days) {
		LocalDate today = LocalDate.now();
		LocalDate from = days < 0 ? today.plusDays(days - 30) : today;
		String to = today.plusDays(days).format(DAY);
		JsonObject o = new JsonObject();
		if (kind.equals("redPacket")) {
			List<JsonObject> packets = list(user, "redPackets");
			o.addProperty("id_", String.valueOf(packets.size() + 1));
			o.addProperty("redpacket_name_", packets.isEmpty() ? "新人红包" : "红包");
			o.addProperty("total_amount_", (double) amount);
			o.addProperty("residual_amount_", (double) amount);
			o.addProperty("valid_", days >= 0);
			o.addProperty("validity_period_from_", from.format(DAY));
			o.addProperty("validity_period_to_", to);
			o.addProperty("use_conditions_", "可抵扣借款利息");
			packets.add(o);
		} else if (kind.equals("coupon")) {
			List<JsonObject> coupons = list(user, "coupons");
			o.addProperty("id", coupons.size() + 1);
			o.addProperty("amount", String.valueOf(amount));
			o.addProperty("vochersSource", coupons.isEmpty() ? "新人现金券" : "现金券");
			o.addProperty("grantEndDate", to);
			o.addProperty("voucherType", "1");
			o.addProperty("vouchersStatus", "1061");
			coupons.add(o);
		} else {
			earn(user, amount);
		}
	}

	static void earn(LenderServer.User user, int amount) {
		List<JsonObject> points = list(user, "points");
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(points.size() + 1));
		o.addProperty("activityType", "0001");
		o.addProperty("activityRecord", "+" + amount);
		o.addProperty("createDate", LocalDateTime.now().format(TIME));
		points.add(o);
	}

	static int balance(LenderServer.User user) {
		int sum = 0;
		List<JsonObject> points = points(user);
		synchronized (points) {
			for (JsonObject o : points) {
				sum += Integer.parseInt(o.get("activityRecord").getAsString());
			}
		}
		return sum;
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		if (!route.equals("userWs/getUserAvailabelRedpacketList.jhtml")) {
			return null;
		}
		String today = LocalDate.now().format(DAY);
		JsonArray available = new JsonArray();
		List<JsonObject> packets = redPackets(user);
		synchronized (packets) {
			for (JsonObject p : packets) {
				if (p.get("validity_period_to_").getAsString().compareTo(today) < 0) {
					p.addProperty("valid_", false);
				}
				if (p.get("valid_").getAsBoolean() && p.get("residual_amount_").getAsDouble() > 0) {
					available.add(p.deepCopy());
				}
			}
		}
		return LenderServer.answer("0000", available.size() == 0 ? "您当前暂无红包" : "查询成功",
				available.size() == 0 ? null : available);
	}

	@Override
	boolean serve(HttpExchange exchange, String path, String body) throws IOException {
		if (path.endsWith("/operator/reward")) {
			Map<String, String> form = new HashMap<String, String>();
			LenderServer.parseForm(exchange.getRequestURI().getRawQuery(), form);
			LenderServer.parseForm(body, form);
			LenderServer.send(exchange, operator(form));
			return true;
		}
		String route = path.replaceAll("^.*/esb/+", "");
		if (!route.startsWith("userWs/findVoucher") && !route.startsWith("userSignHis/")
				&& !route.startsWith("productWS/")) {
			return false;
		}
		JsonObject request = JsonParser.parseString(Des3.decode(body)).getAsJsonObject();
		LenderServer.User user = lender.tokenUser(LenderServer.text(request, "token"));
		JsonObject answer = user == null ? LenderServer.answer("0003", "登录已失效，请重新登录", null)
				: answer(route, request, user);
		if (answer == null) {
			return false;
		}
		LenderServer.sendDes3(exchange, answer);
		return true;
	}

	JsonObject answer(String route, JsonObject request, LenderServer.User user) {
		switch (route) {
		case "userWs/findVoucher":
			return vouchers(user);
		case "userSignHis/findIntegralDetail":
			JsonObject detail = LenderServer.answer("0000", "查询成功", newestFirst(points(user)));
			detail.addProperty("integral", balance(user));
			return detail;
		case "userSignHis/integralExchange":
			return exchange(request, user);
		case "productWS/queryProduct":
			return products(request);
		case "productWS/updatePropularity":
			JsonObject product = product(request.get("id").getAsInt());
			if (product == null) {
				return LenderServer.answer("0001", "商品不存在", null);
			}
			synchronized (products) {
				product.addProperty("popularity", product.get("popularity").getAsInt() + 1);
			}
			return LenderServer.answer("0000", "已更新", product.deepCopy());
		default:
			return null;
		}
	}

	JsonObject vouchers(LenderServer.User user) {
		String today = LocalDate.now().format(DAY);
		JsonArray result = new JsonArray();
		List<JsonObject> coupons = coupons(user);
		synchronized (coupons) {
			for (JsonObject c : coupons) {
				if ("1061".equals(c.get("vouchersStatus").getAsString())
						&& c.get("grantEndDate").getAsString().compareTo(today) < 0) {
					c.addProperty("vouchersStatus", "1063");
				}
				result.add(c.deepCopy());
			}
		}
		return LenderServer.answer("0000", "查询成功", result);
	}

	static JsonArray newestFirst(List<JsonObject> records) {
		JsonArray result = new JsonArray();
		synchronized (records) {
			for (int i = records.size() - 1; i >= 0; i--) {
				result.add(records.get(i).deepCopy());
			}
		}
		return result;
	}

	JsonObject exchange(JsonObject request, LenderServer.User user) {
		JsonObject product = product(request.get("priductId").getAsInt());
		int num = request.get("productNum").getAsInt();
		String phone = LenderServer.text(request, "consigneePhone");
		String address = LenderServer.text(request, "consigneeAddress");
		if (product == null) {
			return LenderServer.answer("0001", "商品不存在", null);
		}
		if (num < 1 || !phone.matches("1\\d{10}") || address.trim().isEmpty()) {
			return LenderServer.answer("0001", "收货信息不完整", null);
		}
		int cost = num * product.get("requiredIntegral").getAsInt();
		JsonObject order = new JsonObject();
		synchronized (user) {
			if (balance(user) < cost) {
				return LenderServer.answer("0001", "积分不足", null);
			}
			List<JsonObject> points = points(user);
			order.addProperty("status", "待发货");
			order.addProperty("consigneePhone", phone);
			order.addProperty("consigneeAddress", address);
			order.addProperty("createDate", LocalDateTime.now().format(TIME));
			order.addProperty("productNum", String.valueOf(num));
			order.addProperty("integralSum", String.valueOf(cost));
			order.addProperty("expressNum", "");
			JsonObject bought = new JsonObject();
			bought.addProperty("productName", product.get("productName").getAsString());
			JsonObject image = new JsonObject();
			image.addProperty("id", product.get("id").getAsString());
			JsonObject record = new JsonObject();
			record.addProperty("id", String.valueOf(points.size() + 1));
			record.addProperty("activityType", "0002");
			record.addProperty("activityRecord", "-" + cost);
			record.addProperty("createDate", order.get("createDate").getAsString());
			record.add("orderBean", order);
			record.add("productBean", bought);
			record.add("productImgBean", image);
			points.add(record);
		}
		synchronized (products) {
			product.addProperty("convertCount", product.get("convertCount").getAsInt() + num);
		}
		JsonObject result = order.deepCopy();
		result.addProperty("integral", balance(user));
		return LenderServer.answer("0000", "兑换成功", result);
	}

	JsonObject product(int id) {
		synchronized (products) {
			for (JsonObject p : products) {
				if (p.get("id").getAsInt() == id) {
					return p;
				}
			}
		}
		return null;
	}

	JsonObject products(JsonObject request) {
		int page = Math.max(1, request.get("currentPage").getAsInt());
		int size = Math.max(1, request.get("totalPage").getAsInt());
		int type = request.get("queryType").getAsInt();
		List<JsonObject> sorted;
		synchronized (products) {
			sorted = new ArrayList<JsonObject>(products);
		}
		Comparator<JsonObject> byId = Comparator.comparingInt(p -> p.get("id").getAsInt());
		String key = type == 1 ? "convertCount" : type == 2 ? "popularity" : type == 3 ? "requiredIntegral" : "id";
		Comparator<JsonObject> order = Comparator.comparingInt(p -> p.get(key).getAsInt());
		sorted.sort((type == 1 || type == 2 ? order.reversed() : order).thenComparing(byId));
		JsonArray result = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
			result.add(sorted.get(i).deepCopy());
		}
		return LenderServer.answer("0000", "查询成功", result);
	}

	JsonObject operator(Map<String, String> form) {
		LenderServer.User user = lender.users.get(form.get("phone"));
		String kind = form.get("kind");
		if (user == null || kind == null) {
			return LenderServer.answer("0001", "no such user or kind", null);
		}
		if (form.get("use") != null) {
			boolean packet = kind.equals("redPacket");
			List<JsonObject> items = packet ? redPackets(user) : coupons(user);
			synchronized (items) {
				for (JsonObject o : items) {
					if (form.get("use").equals(o.get(packet ? "id_" : "id").getAsString())) {
						if (packet) {
							o.addProperty("residual_amount_", 0.0);
							o.addProperty("valid_", false);
						} else {
							o.addProperty("vouchersStatus", "1062");
						}
						return LenderServer.answer("0000", "used", o.deepCopy());
					}
				}
			}
			return LenderServer.answer("0001", "no such " + kind, null);
		}
		synchronized (user) {
			grant(user, kind, Integer.parseInt(form.get("amount")),
					form.get("days") == null ? 30 : Integer.parseInt(form.get("days")));
		}
		return LenderServer.answer("0000", "granted", null);
	}
}
