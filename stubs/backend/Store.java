// Stands in for the app's backend data and logic (home_interface/user/service/...), which can't be
// had here: an in-memory store seeded from stubs/backend/seed.json; each reply is computed from the
// request and the store. Back-office moves the app can't make are plain public methods.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {
	static final long DAY = 86400000L;
	static final Pattern TIME = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})?\\s*(\\d{1,2}):(\\d{2})\\s*-\\s*(\\d{1,2}):(\\d{2})");
	static final String[] STATUS = {"订单已取消", "", "订单已提交，等待分配阿姨", "已分配阿姨，等待开工", "阿姨服务中",
			"服务完成，等待付款", "订单已付款", "服务完成，等待评价", "评价完成，订单完成", "", "", "待支付尾款"};

	/** Draws the shake prizes and SMS codes; a test may replace it with a seeded one. */
	public Random random = new Random();
	final String host;
	final Gson gson = new Gson();
	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final Path seed;
	JsonObject cfg;
	final Map<String, JsonObject> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	int smsSeq;

	public Store(String host, Path seed) throws IOException {
		this.host = host;
		this.seed = seed;
		reset();
	}

	/** Back office: drops everything and loads the seed again (each test starts from it). */
	public synchronized void reset() throws IOException {
		tables.clear();
		codes.clear();
		files.clear();
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		cfg = root.getAsJsonObject("config");
		for (Map.Entry<String, JsonElement> e : root.entrySet())
			if (e.getValue().isJsonArray())
				for (JsonElement o : e.getValue().getAsJsonArray()) tab(e.getKey()).add(o.getAsJsonObject());
		long now = System.currentTimeMillis();
		for (JsonObject c : tab("coupons")) if (i(c, "user_id") > 0) activate(c, now);
		for (JsonObject a : tab("aunts")) score(i(a, "id"));
	}

	// ---- helpers
	List<JsonObject> tab(String n) { return tables.computeIfAbsent(n, k -> new ArrayList<>()); }
	static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
	static double d(JsonObject o, String k) { try { return Double.parseDouble(s(o, k).trim()); } catch (RuntimeException e) { return 0; } }
	static int i(JsonObject o, String k) { return (int) d(o, k); }
	static double r2(double v) { return Math.round(v * 100) / 100.0; }
	static boolean empty(String v) { return v == null || v.trim().isEmpty(); }
	int cfg(String k) { return i(cfg, k); }

	JsonObject find(String table, String k, Object v) {
		if (v != null) for (JsonObject o : tab(table)) if (String.valueOf(v).equals(s(o, k))) return o;
		return null;
	}

	List<JsonObject> where(String table, String k, int v) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : tab(table)) if (i(o, k) == v) l.add(o);
		return l;
	}

	static List<JsonObject> newest(List<JsonObject> l) {
		l.sort((a, b) -> d(b, "create_time") != d(a, "create_time") ? Double.compare(d(b, "create_time"), d(a, "create_time")) : i(b, "id") - i(a, "id"));
		return l;
	}

	JsonObject add(String table, JsonObject o) {
		int id = 0;
		for (JsonObject x : tab(table)) id = Math.max(id, i(x, "id"));
		o.addProperty("id", id + 1);
		if (!o.has("create_time")) o.addProperty("create_time", System.currentTimeMillis());
		tab(table).add(o);
		return o;
	}

	JsonObject env(String code, String desc) {
		JsonObject r = new JsonObject();
		r.addProperty("request_id", UUID.randomUUID().toString());
		r.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		r.addProperty("result_code", code);
		r.addProperty("result_desc", desc);
		return r;
	}

	JsonObject ok(Object data, String desc) { JsonObject r = env("0", desc); if (data != null) r.add("data", gson.toJsonTree(data)); return r; }
	JsonObject ok(Object data) { return ok(data, "成功"); }
	JsonObject no(String desc) { return env("1", desc); }
	JsonObject noData(String desc) { JsonObject r = no(desc); r.addProperty("data", desc); return r; }

	JsonObject pub(JsonObject u) {
		JsonObject c = u.deepCopy();
		c.remove("user_password");
		c.remove("sign_date");
		c.addProperty("is_sign", LocalDate.now().toString().equals(s(u, "sign_date")) ? 1 : 0);
		return c;
	}

	void pointLog(JsonObject u, int type, String name, int delta) {
		u.addProperty("point", i(u, "point") + delta);
		JsonObject l = new JsonObject();
		l.addProperty("user_id", i(u, "id"));
		l.addProperty("type", type);
		l.addProperty("point_name", name);
		l.addProperty("get_point", (delta > 0 ? "+" : "") + delta);
		add("point_logs", l);
	}

	void activate(JsonObject c, long now) {
		c.addProperty("effective_start_time", now);
		c.addProperty("effective_end_time", now + i(c, "valid_days") * DAY);
	}

	void giveCoupon(JsonObject u, String name, double fee, int limit, int days) {
		JsonObject c = new JsonObject();
		c.addProperty("coupon_type", 2);
		c.addProperty("coupon_name", name);
		c.addProperty("coupon_code", "G" + System.nanoTime() % 100000000);
		c.addProperty("lowest_limit", limit);
		c.addProperty("coupon_fee", fee);
		c.addProperty("user_id", i(u, "id"));
		c.addProperty("coupon_status", 2);
		c.addProperty("valid_days", days);
		activate(c, System.currentTimeMillis());
		add("coupons", c);
	}

	void history(JsonObject o, int status, String text) {
		o.addProperty("status", status);
		JsonObject h = new JsonObject();
		h.addProperty("order_id", i(o, "id"));
		h.addProperty("order_status", status);
		h.addProperty("order_operation", text);
		add("history", h);
	}

	void score(int auntId) {
		List<JsonObject> l = where("comments", "technician_id", auntId);
		JsonObject a = find("aunts", "id", auntId);
		if (l.isEmpty() || a == null) return;
		int sum = 0, good = 0;
		for (JsonObject c : l) { sum += i(c, "score_value"); if (i(c, "score_value") >= 4) good++; }
		a.addProperty("avg_score_value", Math.round((float) sum / l.size()));
		a.addProperty("good_comment_rate", Math.round(1000.0 * good / l.size()) / 10.0);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.toRadians(lat2 - lat1), q = Math.toRadians(lng2 - lng1);
		double h = Math.sin(p / 2) * Math.sin(p / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q / 2) * Math.sin(q / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	boolean codeOk(String phone, JsonObject q) {
		JsonObject c = codes.get(phone);
		if (c == null || !s(c, "id").equals(s(q, "msg_id")) || !s(c, "code").equals(s(q, "msg_code"))) return false;
		codes.remove(phone);
		return true;
	}

	int drawsToday(JsonObject u) {
		int n = 0;
		for (JsonObject x : where("draws", "user_id", i(u, "id"))) if (LocalDate.now().toString().equals(s(x, "date"))) n++;
		return n;
	}

	// ---- endpoints
	/** Serves endpoint {@code name} for the request JSON {@code q}; null for an unknown name. */
	public synchronized JsonObject handle(String name, JsonObject q) {
		long now = System.currentTimeMillis();
		JsonObject u = find("users", "id", s(q, "user_id"));
		JsonObject o = find("orders", "id", s(q, "order_id"));
		double lat = d(q, "latitude"), lng = d(q, "longitude");
		List<JsonObject> l = new ArrayList<>();
		switch (name) {
		case "sendSMSVerification": {
			String phone = s(q, "phone");
			if (phone == null || !phone.matches("1\\d{10}")) return no("请填写正确手机号");
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(++smsSeq));
			c.addProperty("code", String.format("%06d", random.nextInt(1000000)));
			c.addProperty("status", "1");
			c.addProperty("time", 60);
			codes.put(phone, c);
			System.out.println("SMS to " + phone + ": 您的验证码是" + s(c, "code"));
			return ok(c, "验证码已发送");
		}
		case "userRegister": {
			String phone = s(q, "user_name"), pwd = s(q, "user_password");
			if (find("users", "user_name", phone) != null) return no("该手机号已注册");
			if (!codeOk(phone, q)) return no("验证码错误");
			if (pwd == null || pwd.length() < 6) return no("密码长度太小");
			JsonObject n = new JsonObject();
			n.addProperty("user_name", phone);
			n.addProperty("user_password", pwd);
			n.addProperty("mobile", phone);
			n.addProperty("nick_name", phone);
			n.addProperty("city_id", cfg("default_city_id"));
			n.addProperty("city_name", s(cfg, "default_city_name"));
			n.addProperty("user_photo", "");
			n.addProperty("money", 0.0);
			n.addProperty("point", 0);
			n.addProperty("status", 1);
			n.addProperty("source", 1);
			n.addProperty("report_count", 0);
			add("users", n).addProperty("referral_code", "FZ" + (10000 + i(n, "id")));
			return ok(null, "注册成功");
		}
		case "userLogin": {
			JsonObject x = find("users", "user_name", s(q, "user_name"));
			if (x == null) return no("该账号未注册");
			if (!s(x, "user_password").equals(s(q, "user_password"))) return no("密码错误");
			return ok(pub(x), "登录成功");
		}
		case "forgetPassword": {
			JsonObject x = find("users", "user_name", s(q, "user_name"));
			if (x == null) return no("该账号未注册");
			if (!codeOk(s(q, "user_name"), q)) return no("验证码错误");
			if (s(q, "new_user_password") == null || s(q, "new_user_password").length() < 6) return no("密码长度太小");
			x.addProperty("user_password", s(q, "new_user_password"));
			return ok(null, "密码重置成功");
		}
		case "updateUserInfo":
			if (u == null) return no("用户不存在");
			if (s(q, "user_photo") != null) u.addProperty("user_photo", s(q, "user_photo"));
			return ok(pub(u), "修改成功");
		case "getUserAddressList":
			return ok(where("addresses", "user_id", i(q, "user_id")));
		case "addUserAddress":
		case "updateUserAddress": {
			JsonObject a = name.startsWith("add") ? new JsonObject() : find("addresses", "id", s(q, "user_address_id"));
			if (a == null) return no("地址不存在");
			if (u == null) return no("用户不存在");
			if (empty(s(q, "real_name")) || empty(s(q, "mobile")) || empty(s(q, "address"))) return no("请填写完整");
			a.addProperty("user_id", i(q, "user_id"));
			a.addProperty("city_id", i(q, "city_id"));
			a.addProperty("status", i(q, "status"));
			for (String k : new String[] {"real_name", "mobile", "city_name", "address"}) a.addProperty(k, s(q, k));
			if (!a.has("id")) add("addresses", a);
			return ok(a, "保存成功");
		}
		case "delUserAddress":
			return tab("addresses").remove(find("addresses", "id", s(q, "user_address_id"))) ? ok(null, "删除成功") : no("地址不存在");
		case "searchCityList": {
			String str = s(q, "search_str");
			for (JsonObject c : tab("cities"))
				if (!empty(str) && (s(c, "city_name").contains(str) || str.contains(s(c, "city_name")))) l.add(c);
			return ok(l);
		}
		case "technicianTrajectoryList": {
			for (String kind : new String[] {"aunts", "shops"})
				for (JsonObject a : tab(kind)) {
					if (km(lat, lng, d(a, "latitude"), d(a, "longitude")) > d(q, "distance")) continue;
					JsonObject p = new JsonObject();
					p.addProperty("id", i(a, "id"));
					p.addProperty("latitude", d(a, "latitude"));
					p.addProperty("longitude", d(a, "longitude"));
					p.addProperty("address", s(a, "address"));
					p.addProperty("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
					p.addProperty("resultType", kind.equals("aunts") ? 1 : 0);
					p.addProperty("technician_id", kind.equals("aunts") ? i(a, "id") : 0);
					p.addProperty("name", s(a, kind.equals("aunts") ? "technician_name" : "name"));
					p.addProperty("phone", s(a, kind.equals("aunts") ? "mobile" : "phone"));
					l.add(p);
				}
			JsonObject r = new JsonObject();
			r.add("data", gson.toJsonTree(l));
			return r;
		}
		case "getTechnicianInfoList":
		case "getMyTechnicianInfoList": {
			Set<Integer> mine = new HashSet<>();
			for (JsonObject x : where("orders", "user_id", i(q, "user_id"))) if (i(x, "status") != 0) mine.add(i(x, "service_technician_id"));
			for (JsonObject a : tab("aunts")) {
				double k = km(lat, lng, d(a, "latitude"), d(a, "longitude"));
				if (i(q, "service_id") != 0 && i(a, "service_id") != i(q, "service_id")) continue;
				if (name.startsWith("getMy") ? !mine.contains(i(a, "id")) : k > cfg("near_km")) continue;
				JsonObject c = a.deepCopy();
				c.addProperty("range", r2(k));
				l.add(c);
			}
			l.sort(Comparator.comparingDouble(a -> d(a, "range")));
			JsonObject r = new JsonObject();
			r.addProperty("technician_count", l.size());
			r.add("technician_list", gson.toJsonTree(l));
			return ok(r);
		}
		case "reservationTime": {
			Map<String, List<JsonObject>> m = new LinkedHashMap<>();
			LocalDate day = LocalDate.parse(s(q, "date"));
			for (int n = 0; n < 3; n++, day = day.plusDays(1)) {
				List<JsonObject> slots = new ArrayList<>();
				for (JsonObject slot : tab("slots")) {
					JsonObject c = slot.deepCopy();
					Matcher sm = TIME.matcher(s(slot, "reservation_interval"));
					sm.find();
					int from = Integer.parseInt(sm.group(2)) * 60 + Integer.parseInt(sm.group(3)), to = Integer.parseInt(sm.group(4)) * 60 + Integer.parseInt(sm.group(5));
					c.addProperty("is_use", 0);
					for (JsonObject x : tab("orders")) {
						Matcher om = TIME.matcher(String.valueOf(s(x, "service_time")));
						if (i(x, "status") == 0 || !om.find() || !day.toString().equals(om.group(1))
								|| (i(x, "service_technician_id") != i(q, "technician_id") && i(x, "first_technician_id") != i(q, "technician_id"))) continue;
						int a = Integer.parseInt(om.group(2)) * 60 + Integer.parseInt(om.group(3)), b = Integer.parseInt(om.group(4)) * 60 + Integer.parseInt(om.group(5));
						if (a < to && b > from) c.addProperty("is_use", 1);
					}
					slots.add(c);
				}
				m.put(day.toString(), slots);
			}
			return ok(m);
		}
		case "getCleanPackageList":
			return ok(tab("kits"));
		case "getBannerList":
			return ok(tab("banners"));
		case "getProductList": {
			Map<String, List<JsonObject>> m = new LinkedHashMap<>();
			for (JsonObject p : tab("products")) m.computeIfAbsent(s(p, "product_type"), k -> new ArrayList<>()).add(p);
			JsonObject r = ok(m);
			r.addProperty("min_value", d(cfg, "min_value"));
			return r;
		}
		case "getInfoList":
			for (JsonObject x : where("life", "label", i(q, "label"))) {
				JsonObject c = x.deepCopy();
				c.addProperty("url", host + "life/" + i(x, "id") + ".html");
				l.add(c);
			}
			return ok(newest(l));
		case "addOrder": {
			if (u == null) return no("请先登录");
			if (empty(s(q, "service_time")) || empty(s(q, "address"))) return no("请填写完整");
			JsonObject n = new JsonObject();
			for (String k : new String[] {"user_name", "real_name", "mobile", "city_name", "area_name", "address", "personal_need",
					"service_content", "service_time", "remarks", "consumable", "clean_cloth"}) n.addProperty(k, s(q, k));
			n.addProperty("user_id", i(u, "id"));
			n.addProperty("order_type", i(q, "order_type"));
			n.addProperty("square_number", d(q, "square_number"));
			n.addProperty("front_fee", d(q, "front_fee"));
			n.addProperty("pay_type", i(q, "pay_type"));
			n.addProperty("coupon_id", 0);
			n.addProperty("coupon_fee", 0.0);
			JsonObject aunt = find("aunts", "id", s(q, "technician_id"));
			if (aunt != null) {
				n.addProperty("first_technician_id", i(aunt, "id"));
				n.addProperty("first_technician_name", s(aunt, "technician_name"));
				n.addProperty("first_technician_photo", s(aunt, "user_photo"));
			}
			double all = d(q, "order_all_fee");
			JsonArray lines = new JsonArray();
			if (q.has("order_details") && q.get("order_details").isJsonArray()) {
				all = 0;
				for (JsonElement e : q.getAsJsonArray("order_details")) {
					JsonObject p = find("products", "id", s(e.getAsJsonObject(), "product_id"));
					if (p == null) return no("商品不存在");
					JsonObject line = new JsonObject();
					line.addProperty("product_id", i(p, "id"));
					line.addProperty("product_name", s(p, "product_name"));
					line.addProperty("product_count", i(e.getAsJsonObject(), "product_count"));
					line.addProperty("per_price", d(p, "new_price"));
					all += d(p, "new_price") * i(e.getAsJsonObject(), "product_count");
					lines.add(line);
				}
				n.add("order_details_list", lines);
			}
			n.addProperty("order_all_fee", r2(all));
			n.addProperty("order_real_fee", r2(all));
			add("orders", n);
			n.addProperty("order_id", i(n, "id"));
			n.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + i(n, "id"));
			history(n, 2, STATUS[2]);
			return ok(n, "提交成功");
		}
		case "getOrderListByUser": {
			for (JsonObject x : where("orders", "user_id", i(q, "user_id"))) if (s(q, "type") == null || i(x, "order_type") == i(q, "type")) l.add(x);
			int size = i(q, "page_size") > 0 ? i(q, "page_size") : 10, from = Math.max(0, (i(q, "page_no") - 1) * size);
			newest(l);
			return ok(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
		}
		case "getOrderDetails": {
			if (o == null) return no("订单不存在");
			JsonObject c = o.deepCopy();
			JsonObject aunt = find("aunts", "id", i(o, "service_technician_id"));
			if (aunt != null) c.add("technician_info", aunt.deepCopy());
			return ok(c);
		}
		case "getOrderHistoryList":
			return ok(where("history", "order_id", i(q, "order_id")));
		case "updateOrder":
			if (o == null) return no("订单不存在");
			if (i(q, "status") == 6) return pay(o, q, 5, 4, 6);
			if (i(q, "status") != 0) return no("不支持的操作");
			if (i(q, "user_id") != i(o, "user_id")) return no("无权取消该订单");
			if (i(o, "status") != 2) return no("当前状态不可取消");
			JsonObject owner = find("users", "id", i(o, "user_id"));
			if (i(o, "pay_type") == 1) owner.addProperty("money", r2(d(owner, "money") + d(o, "front_fee")));
			history(o, 0, STATUS[0]);
			return ok(null, "取消成功");
		case "updateOrderByPay":
			return o == null ? no("订单不存在") : pay(o, q, 11, 11, 7);
		case "addUserComment": {
			if (o == null || i(o, "user_id") != i(q, "user_id")) return noData("订单不存在");
			if (i(o, "status") != 7) return noData("该订单不可评价");
			JsonObject c = new JsonObject();
			for (String k : new String[] {"order_id", "user_id", "score_value"}) c.addProperty(k, i(q, k));
			for (String k : new String[] {"user_name", "user_photo", "content"}) c.addProperty(k, s(q, k));
			c.addProperty("technician_id", i(o, "service_technician_id"));
			add("comments", c);
			score(i(o, "service_technician_id"));
			history(o, 8, STATUS[8]);
			return ok("评价成功");
		}
		case "getUserCommentList":
			return ok(newest(where("comments", "technician_id", i(q, "technician_id"))));
		case "IsSign":
		case "signPoint":
			if (u == null) return no("用户不存在");
			if (LocalDate.now().toString().equals(s(u, "sign_date"))) return no("今日已签到");
			if (name.equals("IsSign")) return ok(null, "今日未签到");
			u.addProperty("sign_date", LocalDate.now().toString());
			pointLog(u, 1, "每日签到", cfg("sign_point"));
			return ok(pub(u), "签到成功，获得" + cfg("sign_point") + "积分");
		case "getGiftList":
			return ok(where("gifts", "status", 1));
		case "exchangeGift": {
			JsonObject g = find("gifts", "id", s(q, "gift_id"));
			if (g == null || i(g, "status") != 1) return no("礼品不存在");
			if (u == null) return no("用户不存在");
			if (i(u, "point") < d(g, "need_point")) return no("积分不足");
			pointLog(u, 2, "兑换" + s(g, "gift_name"), -(int) d(g, "need_point"));
			JsonObject x = new JsonObject();
			x.addProperty("user_id", i(u, "id"));
			x.addProperty("gift_id", i(g, "id"));
			x.addProperty("gift_type", i(g, "gift_type"));
			x.addProperty("gift_name", s(g, "gift_name"));
			x.addProperty("status", 0);
			add("exchanges", x);
			if (i(g, "gift_type") == 2) giveCoupon(u, s(g, "gift_name"), d(g, "coupon_fee"), i(g, "coupon_limit"), i(g, "coupon_time"));
			return ok(i(u, "point"), "兑换成功");
		}
		case "getUserPointLogList":
			return ok(newest(where("point_logs", "user_id", i(q, "user_id"))));
		case "getMyExchangeGift":
			for (JsonObject x : newest(where("exchanges", "user_id", i(q, "user_id")))) {
				JsonObject c = x.deepCopy();
				c.add("gift_info", find("gifts", "id", i(x, "gift_id")));
				l.add(c);
			}
			return ok(l);
		case "getCountByUserId":
			return u == null ? no("用户不存在") : ok(drawsToday(u));
		case "YaoYiYao": {
			if (u == null) return noData("用户不存在");
			if (drawsToday(u) >= cfg("shake_free")) {
				if (i(u, "point") < cfg("shake_point")) return noData("积分不足");
				pointLog(u, 2, "摇一摇", -cfg("shake_point"));
			}
			JsonObject x = new JsonObject();
			x.addProperty("user_id", i(u, "id"));
			x.addProperty("date", LocalDate.now().toString());
			add("draws", x);
			int w = 0;
			for (JsonObject p : tab("prizes")) w += i(p, "weight");
			int r = random.nextInt(w);
			JsonObject p = null;
			for (Iterator<JsonObject> it = tab("prizes").iterator(); r >= 0; r -= i(p, "weight")) p = it.next();
			if (i(p, "type") == 1) pointLog(u, 1, "摇一摇奖励", i(p, "value"));
			if (i(p, "type") == 2) giveCoupon(u, s(p, "name"), d(p, "value"), i(p, "limit"), i(p, "days"));
			return ok(i(p, "type") == 0 ? "很遗憾，没有摇中奖品" : "恭喜您摇中" + s(p, "name"));
		}
		case "getCouponList":
			for (JsonObject c : where("coupons", "user_id", i(q, "user_id"))) {
				if (i(c, "coupon_status") == 2 && d(c, "effective_end_time") < now) c.addProperty("coupon_status", 4);
				if (s(q, "order_price") == null || (i(c, "coupon_status") == 2 && d(c, "lowest_limit") <= d(q, "order_price"))) l.add(c);
			}
			return ok(l);
		case "exchangeCoupon": {
			JsonObject c = find("coupons", "coupon_code", s(q, "coupon_code"));
			if (u == null) return no("用户不存在");
			if (c == null) return no("兑换码无效");
			if (i(c, "coupon_status") != 1) return no("该兑换码已被使用");
			c.addProperty("user_id", i(u, "id"));
			c.addProperty("coupon_status", 2);
			activate(c, now);
			return ok(c, "兑换成功");
		}
		case "feedback": {
			if (empty(s(q, "content"))) return no("请输入吐槽内容");
			JsonObject f = new JsonObject();
			for (String k : new String[] {"user_name", "mobile", "content"}) f.addProperty(k, s(q, k));
			add("feedback", f);
			return ok(null, "提交成功");
		}
		case "addUserPayLog": {
			if (u == null) return no("用户不存在");
			if (d(q, "total_fee") <= 0) return no("充值金额有误");
			JsonObject p = new JsonObject();
			p.addProperty("user_id", i(u, "id"));
			p.addProperty("total_fee", d(q, "total_fee"));
			p.addProperty("free_fee", d(q, "free_fee"));
			p.addProperty("pay_type", i(q, "pay_type"));
			p.addProperty("status", 0);
			p.addProperty("update_time", now);
			add("pay_logs", p).addProperty("order_no", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + i(p, "id"));
			JsonObject r = new JsonObject();
			r.addProperty("order_no", s(p, "order_no"));
			r.addProperty("alipay_notify_url", host + "home_interface/user/service/alipayNotify");
			return ok(r);
		}
		case "getUserPayList":
			return ok(newest(where("pay_logs", "user_id", i(q, "user_id"))));
		case "updateAppVersions": {
			JsonObject v = null;
			for (JsonObject x : tab("versions"))
				if (Objects.equals(s(x, "app_type"), s(q, "appType")) && Objects.equals(s(x, "app_tip"), s(q, "appTip"))
						&& (v == null || i(x, "version_code") > i(v, "version_code"))) v = x;
			if (v == null) return no("暂无版本信息");
			JsonObject c = v.deepCopy();
			c.addProperty("url", host + s(v, "url"));
			return ok(c);
		}
		case "queryRecommendByList": {
			Map<Integer, JsonObject> m = new LinkedHashMap<>();
			for (JsonObject x : where("referrals", "user_id", i(q, "user_id"))) {
				JsonObject a = find("aunts", "id", i(x, "technician_id"));
				JsonObject g = m.get(i(x, "technician_id"));
				if (g == null) {
					m.put(i(x, "technician_id"), g = new JsonObject());
					g.addProperty("id", i(x, "technician_id"));
					g.addProperty("technician_id", s(x, "technician_id"));
					g.addProperty("technician_name", s(a, "technician_name"));
					g.addProperty("technician_photo", s(a, "user_photo"));
				}
				g.addProperty("service_count", String.valueOf(i(g, "service_count") + 1));
				g.addProperty("service_total", String.valueOf(r2(d(g, "service_total") + d(x, "feedback_money"))));
			}
			return ok(m.values());
		}
		case "queryRecommendDetail":
			for (JsonObject x : where("referrals", "user_id", i(q, "user_id"))) {
				if (!String.valueOf(i(x, "technician_id")).equals(s(q, "recommend_id"))) continue;
				JsonObject c = new JsonObject();
				c.addProperty("recommend_id", s(x, "technician_id"));
				for (String k : new String[] {"feedback_type", "feedback_money", "service_min", "service_time", "order_type", "create_datetime", "order_id"})
					c.addProperty(k, s(x, k));
				l.add(c);
			}
			return ok(l);
		default:
			return null;
		}
	}

	/** Pays order o from status a or b to status to: coupon checked and used, balance (pay_type 1) taken. */
	JsonObject pay(JsonObject o, JsonObject q, int a, int b, int to) {
		if (i(o, "status") != a && i(o, "status") != b) return no("订单当前状态不可支付");
		JsonObject u = find("users", "id", i(o, "user_id"));
		JsonObject c = i(q, "coupon_id") > 0 ? find("coupons", "id", i(q, "coupon_id")) : null;
		if (i(q, "coupon_id") > 0 && (c == null || i(c, "user_id") != i(u, "id") || i(c, "coupon_status") != 2
				|| d(c, "effective_end_time") < System.currentTimeMillis() || d(c, "lowest_limit") > d(o, "order_all_fee")))
			return no("优惠券不可用");
		double due = r2(Math.max(0, d(o, "order_real_fee") - (c == null ? 0 : d(c, "coupon_fee"))));
		if (i(q, "pay_type") == 1 && d(u, "money") < due) return no("余额不足,请充值足够,再进行支付");
		o.addProperty("pay_type", i(q, "pay_type"));
		if (i(q, "pay_type") == 1) {
			u.addProperty("money", r2(d(u, "money") - due));
			if (c != null) {
				c.addProperty("coupon_status", 3);
				c.addProperty("use_time", System.currentTimeMillis());
				c.addProperty("order_no", s(o, "order_no"));
				o.addProperty("coupon_id", i(c, "id"));
				o.addProperty("coupon_code", s(c, "coupon_code"));
				o.addProperty("coupon_fee", r2(d(o, "coupon_fee") + d(c, "coupon_fee")));
			}
			o.addProperty("order_real_fee", due);
			history(o, to, to == 7 ? "尾款已支付，等待评价" : STATUS[to]);
		}
		JsonObject r = new JsonObject();
		r.addProperty("alipay_notify_url", host + "home_interface/user/service/alipayNotify");
		return ok(r, i(q, "pay_type") == 1 ? "支付成功" : "等待支付");
	}

	/** The avatar upload: keeps the image and gives its path relative to the host. */
	public synchronized JsonObject upload(String userId, byte[] image) {
		if (find("users", "id", userId) == null || image == null || image.length == 0) return no("上传失败");
		String path = "upload/" + userId + "_" + (files.size() + 1) + ".jpg";
		files.put(path, image);
		return ok(Collections.singletonList(path), "上传成功");
	}

	/** A file under the host: an upload, a placeholder image for images/..., or a life article page. */
	public synchronized byte[] file(String path) {
		if (files.containsKey(path)) return files.get(path);
		if (path.startsWith("images/")) return png(path.hashCode() & 0x7f7f7f | 0x808080);
		Matcher m = Pattern.compile("life/(\\d+)\\.html").matcher(path);
		JsonObject a = m.matches() ? find("life", "id", m.group(1)) : null;
		return a == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h3>"
				+ s(a, "title") + "</h3><p>" + s(a, "content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	static byte[] png(int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) raw.writeBytes(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
		}
		try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
			raw.writeTo(dz);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		out.writeBytes(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- back office and state for tests
	/** The SMS code last sent to phone (also printed to System.out), or null. */
	public synchronized String smsCode(String phone) { JsonObject c = codes.get(phone); return c == null ? null : s(c, "code"); }

	/** A copy of the user with that user_name (password included), or null. */
	public synchronized JsonObject user(String userName) { JsonObject u = find("users", "user_name", userName); return u == null ? null : u.deepCopy(); }

	/** A copy of the order with that id, or null. */
	public synchronized JsonObject order(int id) { JsonObject o = find("orders", "id", id); return o == null ? null : o.deepCopy(); }

	/** Copies of a table's rows: users, addresses, orders, history, comments, coupons, point_logs, exchanges, draws, pay_logs, feedback, versions... */
	public synchronized List<JsonObject> list(String table) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : tab(table)) l.add(o.deepCopy());
		return l;
	}

	/** Gives the order to the aunt: status 3. */
	public synchronized void assignAunt(int orderId, int auntId) {
		JsonObject o = find("orders", "id", orderId), a = find("aunts", "id", auntId);
		o.addProperty("service_technician_id", auntId);
		o.addProperty("service_technician_name", s(a, "technician_name"));
		o.addProperty("service_technician_photo", s(a, "user_photo"));
		history(o, 3, STATUS[3] + "：" + s(a, "technician_name"));
	}

	/** Moves the order to status; a price above 0 becomes its full fee and the fee due (less its coupon). */
	public synchronized void setStatus(int orderId, int status, double price) {
		JsonObject o = find("orders", "id", orderId);
		if (price > 0) {
			o.addProperty("order_all_fee", price);
			o.addProperty("order_real_fee", r2(Math.max(0, price - d(o, "coupon_fee"))));
		}
		history(o, status, status < STATUS.length ? STATUS[status] : "状态变更");
	}

	/** The aunt has done the service: her service count grows, the order waits for its comment (status 7). */
	public synchronized void serviceDone(int orderId) {
		JsonObject o = find("orders", "id", orderId), a = find("aunts", "id", i(o, "service_technician_id"));
		if (a != null) a.addProperty("order_count", i(a, "order_count") + 1);
		history(o, 7, STATUS[7]);
	}

	/** A recharge order was paid: the amount and its bonus go to the balance. */
	public synchronized void payRecharge(String orderNo) {
		JsonObject p = find("pay_logs", "order_no", orderNo), u = find("users", "id", i(p, "user_id"));
		p.addProperty("status", 1);
		p.addProperty("update_time", System.currentTimeMillis());
		u.addProperty("money", r2(d(u, "money") + d(p, "total_fee") + d(p, "free_fee")));
	}

	/** Empties a table, such as the laundry catalogue (products). */
	public synchronized void clear(String table) { tab(table).clear(); }

	/** Publishes a new Android version record. */
	public synchronized void addVersion(int versionCode, int coerce, String description) {
		JsonObject v = new JsonObject();
		v.addProperty("app_type", "Android");
		v.addProperty("app_tip", "user_versions");
		v.addProperty("version_code", versionCode);
		v.addProperty("coerce", coerce);
		v.addProperty("url", "download/app.apk");
		v.addProperty("description", description);
		add("versions", v);
	}
}
