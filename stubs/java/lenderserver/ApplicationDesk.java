package lenderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): the customer's data, regions, products and the loan
 * application with its status. */
class ApplicationDesk extends LenderServer.Desk {

	/** The region data set: GB/T 2260 codes and names; a province's code ends in 0000, a city's in 00. */
	static final String REGIONS = "110000 北京市|110100 北京市|110101 东城区|110102 西城区|110105 朝阳区|110108 海淀区|"
			+ "310000 上海市|310100 上海市|310101 黄浦区|310104 徐汇区|310115 浦东新区|"
			+ "330000 浙江省|330100 杭州市|330102 上城区|330106 西湖区|330200 宁波市|330203 海曙区|330212 鄞州区|"
			+ "440000 广东省|440100 广州市|440104 越秀区|440106 天河区|440300 深圳市|440304 福田区|440305 南山区|"
			+ "510000 四川省|510100 成都市|510104 锦江区|510107 武侯区";
	/** The products on offer: id, name, least and most amount, weeks. */
	static final String PRODUCTS = "P001 周周借 500 3000 30|P002 周周借 500 3000 50";
	/** Application statuses after which a new application may be made (none yet, refused, closed). */
	static final String REAPPLY = "1080 12 13";

	/** Region code to name, in data set order. */
	final Map<String, String> regions = new LinkedHashMap<String, String>();

	ApplicationDesk(LenderServer lender) {
		super(lender);
		for (String region : REGIONS.split("\\|")) {
			regions.put(region.substring(0, 6), region.substring(7));
		}
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		switch (route) {
		case "customer/getCustomerBase.jhtml":
			JsonObject base = user.base.deepCopy();
			if (!base.has("contactBean")) {
				base.add("contactBean", new JsonArray());
			}
			return LenderServer.answer("0000", "成功", base);
		case "customer/getCustomerCarrer.jhtml":
			return LenderServer.answer("0000", "成功", user.career.size() == 0 ? null : user.career);
		case "customer/saveCustomerBase.jhtml":
			return saveBase(form, user);
		case "customer/saveCustomerCarrer.jhtml":
			return saveCareer(form, user);
		case "getRegionList/getAllRegionByOrderList.jhtml":
			return LenderServer.answer("0000", "成功", regionTree());
		case "getRegionList/getRegionCodeByName.jhtml":
			return regionCode(form.get("provinceName"), form.get("cityName"), form.get("districtName"));
		case "getProductList/getProductList.jhtml":
			return LenderServer.answer("0000", "成功", products());
		case "applicant/createApplication.jhtml":
			return createApplication(form, user);
		case "caseInfo/applyStatus.jhtml":
			if (user.apply == null) {
				// no application yet: the customer is to fill in the form
				JsonObject none = new JsonObject();
				none.addProperty("apply_status_", "1080");
				none.addProperty("apply_flag_", "0000");
				return LenderServer.answer("0000", "暂无借款申请", none);
			}
			return LenderServer.answer("0000", "成功", user.apply);
		default:
			return null;
		}
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Null when the codes name a district of a city of a province in the data set, else the refusal. */
	JsonObject checkRegion(String province, String city, String district) {
		if (blank(province) || blank(city) || blank(district) || !province.endsWith("0000")
				|| !city.startsWith(province.substring(0, 2)) || !city.endsWith("00") || city.endsWith("0000")
				|| !district.startsWith(city.substring(0, 4)) || district.endsWith("00")
				|| !regions.containsKey(province) || !regions.containsKey(city) || !regions.containsKey(district)) {
			return LenderServer.answer("0001", "地区信息有误", null);
		}
		return null;
	}

	JsonObject saveBase(Map<String, String> form, LenderServer.User user) {
		String county = form.containsKey("county_") ? form.get("county_") : form.get("country_");
		for (String key : new String[] { "customer_name_", "id_code_", "education_level_", "home_address_",
				"relationship_", "contact_name_", "contact_phone_", "relationship1_", "contact_name1_", "contact_phone1_" }) {
			if (blank(form.get(key))) {
				return LenderServer.answer("0001", "请填写完整的个人信息", null);
			}
		}
		if (!form.get("id_code_").matches("\\d{17}[\\dXx]")) {
			return LenderServer.answer("0001", "身份证号有误", null);
		}
		JsonObject refusal = checkRegion(form.get("province_"), form.get("city_"), county);
		if (refusal != null) {
			return refusal;
		}
		JsonObject base = user.base;
		for (String key : new String[] { "customer_name_", "id_type_", "id_code_", "education_level_", "province_",
				"city_", "home_address_" }) {
			base.addProperty(key, form.get(key));
		}
		base.addProperty("county_", county);
		base.addProperty("province_name_", regions.get(form.get("province_")));
		base.addProperty("city_name_", regions.get(form.get("city_")));
		base.addProperty("county_name_", regions.get(county));
		JsonArray contacts = new JsonArray();
		for (String n : new String[] { "", "1" }) {
			JsonObject contact = new JsonObject();
			contact.addProperty("relationship_", form.get("relationship" + n + "_"));
			contact.addProperty("contact_name_", form.get("contact_name" + n + "_"));
			contact.addProperty("contact_phone_", form.get("contact_phone" + n + "_"));
			contacts.add(contact);
		}
		base.add("contactBean", contacts);
		return LenderServer.answer("0000", "保存成功", null);
	}

	JsonObject saveCareer(Map<String, String> form, LenderServer.User user) {
		String county = form.containsKey("country_") ? form.get("country_") : form.get("county_");
		for (String key : new String[] { "organization_name_", "organization_telephone_", "industry_",
				"organization_address_" }) {
			if (blank(form.get(key))) {
				return LenderServer.answer("0001", "请填写完整的工作信息", null);
			}
		}
		if (!form.get("organization_telephone_").matches("0\\d{2,3}-\\d{7,8}")) {
			return LenderServer.answer("0001", "单位电话有误", null);
		}
		JsonObject refusal = checkRegion(form.get("province_"), form.get("city_"), county);
		if (refusal != null) {
			return refusal;
		}
		JsonObject career = user.career;
		for (String key : new String[] { "organization_name_", "organization_telephone_", "industry_", "province_",
				"city_", "organization_address_" }) {
			career.addProperty(key, form.get(key));
		}
		career.addProperty("country_", county);
		career.addProperty("province_name_", regions.get(form.get("province_")));
		career.addProperty("city_name_", regions.get(form.get("city_")));
		career.addProperty("country_name_", regions.get(county));
		return LenderServer.answer("0000", "保存成功", null);
	}

	/** Provinces, each with its cities, each with its districts: [{name, code, sub: [...]}]. */
	JsonArray regionTree() {
		JsonArray provinces = new JsonArray();
		JsonArray cities = null, districts = null;
		for (Map.Entry<String, String> region : regions.entrySet()) {
			JsonObject node = new JsonObject();
			node.addProperty("name", region.getValue());
			node.addProperty("code", region.getKey());
			if (region.getKey().endsWith("0000")) {
				provinces.add(node);
				node.add("sub", cities = new JsonArray());
			} else if (region.getKey().endsWith("00")) {
				cities.add(node);
				node.add("sub", districts = new JsonArray());
			} else {
				districts.add(node);
			}
		}
		return provinces;
	}

	JsonObject regionCode(String provinceName, String cityName, String districtName) {
		String province = find(provinceName, "", true), city = null, district = null;
		if (province != null) {
			city = find(cityName, province.substring(0, 2), true);
		}
		if (city != null) {
			district = find(districtName, city.substring(0, 4), false);
		}
		if (district == null) {
			return LenderServer.answer("0001", "未找到该地区", null);
		}
		JsonObject codes = new JsonObject();
		codes.addProperty("provinceCode", province);
		codes.addProperty("cityCode", city);
		codes.addProperty("districtCode", district);
		return LenderServer.answer("0000", "成功", codes);
	}

	/** The code of the region of this name under the prefix: a province or city (code ending 00) or a district. */
	String find(String name, String prefix, boolean area) {
		for (Map.Entry<String, String> region : regions.entrySet()) {
			String code = region.getKey();
			boolean top = prefix.isEmpty() ? code.endsWith("0000") : code.startsWith(prefix) && !code.endsWith("0000")
					&& (area ? code.endsWith("00") : !code.endsWith("00"));
			if (top && region.getValue().equals(name)) {
				return code;
			}
		}
		return null;
	}

	JsonArray products() {
		JsonArray products = new JsonArray();
		for (String line : PRODUCTS.split("\\|")) {
			String[] p = line.split(" ");
			JsonObject product = new JsonObject();
			product.addProperty("id", p[0]);
			product.addProperty("product_name_", p[1]);
			product.addProperty("min_amount_", Integer.parseInt(p[2]));
			product.addProperty("max_amount_", Integer.parseInt(p[3]));
			product.addProperty("weeks_", Integer.parseInt(p[4]));
			products.add(product);
		}
		return products;
	}

	JsonObject createApplication(Map<String, String> form, LenderServer.User user) {
		if (user.apply != null && !Arrays.asList(REAPPLY.split(" ")).contains(user.apply.get("apply_status_").getAsString())) {
			return LenderServer.answer("0001", "您已有一笔借款申请", null);
		}
		if (!user.base.has("id_code_") || !user.career.has("organization_name_")) {
			return LenderServer.answer("0001", "请先完善个人信息和工作信息", null);
		}
		boolean product = false;
		for (String line : PRODUCTS.split("\\|")) {
			product |= line.startsWith(form.get("product_id_") + " ");
		}
		if (!product) {
			return LenderServer.answer("0001", "产品不存在", null);
		}
		if (!"0".equals(form.get("if_family_know_")) && !"1".equals(form.get("if_family_know_"))) {
			return LenderServer.answer("0001", "请选择是否愿意家人知晓", null);
		}
		JsonObject apply = new JsonObject();
		apply.addProperty("apply_status_", "1");
		apply.addProperty("apply_flag_", "0004");
		apply.addProperty("modify_date_", String.valueOf(System.currentTimeMillis()));
		apply.addProperty("days", 0);
		apply.addProperty("identifier", false);
		apply.addProperty("apply_again_", user.apply == null ? 0 : 1);
		apply.addProperty("product_id_", form.get("product_id_"));
		apply.addProperty("if_family_know_", form.get("if_family_know_"));
		apply.addProperty("plantform_source", form.get("plantform_source"));
		user.apply = apply;
		return LenderServer.answer("0000", "申请已提交", apply);
	}
}
