// Stands in for the data and rules of the app's backend HTTP server (the real one can't be had).
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Store {
	public static final String[] GIFTS = { "床咚", "壁咚", "钻戒", "大白", "房子", "车子", "钻石", "包包", "比基尼", "鞋子" };
	public static final int[] GIFT_GOLDS = { 288, 188, 288, 88, 800, 400, 160, 50, 10, 5 };
	public static final int[] GIFT_GOLDS_VIP = { 258, 168, 258, 78, 720, 360, 144, 45, 9, 5 };
	public static final String[] PROPS = { "免答卡", "反转卡", "冒险卡", "邀请卡" };
	public static final int[] PROP_PRICES = { 10, 20, 10, 5 };
	static final int[] VIP_DAYS = { 0, 30, 70, 180, 365 };
	public int goldsPrice = 1, vip30 = 30, vip70 = 60, vip180 = 150, vip365 = 288, speakerPrice = 10, zansScale = 1000;

	public final Path dir;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<Post> posts = new ArrayList<>();
	private final List<Question> questions = new ArrayList<>();
	private final List<Msg> msgs = new ArrayList<>();
	private final List<Broadcast> broadcasts = new ArrayList<>();
	public final List<String[]> suggestions = new ArrayList<>();
	private final Random random = new Random();
	private Map<String, String> p;
	private int fileSeq, chargeSeq;

	static class Post {
		int id, uid, zans;
		String title, desc, pic, address;
		long date;
		final Set<Integer> likers = new HashSet<>();
		final List<Object[]> comments = new ArrayList<>();
	}

	record Question(int id, int type, String content) {}

	record Msg(int id, int from, int to) {}

	record Broadcast(int from, String to, String content, long time) {}

	public Store() {
		try {
			dir = Files.createTempDirectory("chatwithme-upload");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String q : new String[] { "你最近一次哭是因为什么？", "你做过最尴尬的事是什么？", "你的初恋是在几岁？", "你最想对在场的谁说一句心里话？",
				"你手机里最不想让人看到的是什么？" })
			questions.add(new Question(questions.size() + 1, 0, q));
		for (String q : new String[] { "对着窗外大喊三声“我是最棒的”", "给通讯录第一个人发一条晚安", "模仿一种动物的叫声" })
			questions.add(new Question(questions.size() + 1, 1, q));
	}

	public synchronized String authCode(String tel) {
		return codes.get(tel);
	}

	public synchronized User user(int id) {
		return users.get(id);
	}

	public synchronized User userByTel(String tel) {
		for (User u : users.values())
			if (u.tel.equals(tel))
				return u;
		return null;
	}

	public synchronized User register(String tel, String psw) {
		if (userByTel(tel) != null)
			throw new IllegalArgumentException("registered: " + tel);
		User u = new User(users.size() + 1, tel, psw);
		users.put(u.id, u);
		return u;
	}

	/** Answers one call ("area/method") with params p; null for an unknown call. */
	public synchronized JsonObject handle(String m, Map<String, String> params, String base, String fileName, byte[] file) {
		p = params;
		long now = System.currentTimeMillis();
		switch (m) {
		case "users/sendAuthCode": {
			String tel = param("tel");
			if (tel.isEmpty())
				return reply(false, "手机号不能为空");
			if (userByTel(tel) != null)
				return reply(false, "该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			return reply(true, "验证码已发送:" + code);
		}
		case "users/userRegNoPic": {
			String tel = param("u_tel"), psw = param("u_psw"), code = param("a_code");
			if (tel.isEmpty() || psw.isEmpty() || code.isEmpty())
				return reply(false, "请填写完整信息");
			if (userByTel(tel) != null)
				return reply(false, "该手机号已注册");
			if (!code.equals(codes.get(tel)))
				return reply(false, "验证码错误");
			codes.remove(tel);
			register(tel, psw);
			return reply(true, "注册成功");
		}
		case "users/userLogin": {
			User u = userByTel(param("u_tel"));
			if (u == null)
				return reply(false, "用户不存在");
			if (!u.psw.equals(param("u_psw")))
				return reply(false, "密码错误");
			u.online = true;
			u.lastLogin = now;
			return reply(true, u.profile());
		}
		case "users/userExit": {
			User u = userParam("u_id");
			if (u == null)
				return reply(false, "false");
			u.online = false;
			return reply(true, "true");
		}
		case "users/getUsersOnline":
			return reply(true, wrap(items(users.values().stream().filter(u -> u.online && sexOk(u))
					.sorted(Comparator.comparingLong((User u) -> u.lastLogin).reversed()))));
		case "users/getUserByDis":
		case "users/getUserByDisBySex": {
			User me = userParam("u_id");
			double lat = dbl(param("u_lat"), me == null ? 0 : me.lat), lng = dbl(param("u_lng"), me == null ? 0 : me.lng);
			if (me != null) {
				me.lat = lat;
				me.lng = lng;
			}
			JsonArray a = new JsonArray();
			users.values().stream().filter(u -> u != me && sexOk(u)).sorted(Comparator.comparingDouble(u -> dist(lat, lng, u)))
					.forEach(u -> {
						JsonObject o = u.item();
						double d = dist(lat, lng, u);
						o.addProperty("disc", d < 1000 ? (int) d + "m" : String.format(Locale.US, "%.1fkm", d / 1000));
						a.add(o);
					});
			return reply(true, obj("listusers", a));
		}
		case "users/getRankedByPages": {
			String sx = param("u_sex");
			if (!sx.equals("1") && !sx.equals("2") && users.size() < 3)
				return reply(true, obj("Listdates", null));
			return reply(true, wrap(items(users.values().stream().filter(this::sexOk).sorted(Comparator.comparingInt((User u) -> -u.gift)))));
		}
		case "users/yaoYao": {
			User me = userParam("u_id");
			List<User> c = users.values().stream().filter(u -> u != me && sexOk(u)).toList();
			return c.isEmpty() ? reply(false, null) : reply(true, c.get(random.nextInt(c.size())).item());
		}
		case "users/getUserIsVip": {
			User u = userParam("u_id");
			return reply(true, u != null && u.isVip());
		}
		case "users/getUserdesc": {
			User u = userByTel(param("u_id"));
			if (u == null)
				u = userParam("u_id");
			return u == null ? reply(false, null) : reply(true, obj("u_id", u.id, "u_name", u.name, "u_pic", u.pic));
		}
		case "users/getSBspace": {
			User me = userParam("u_from_id"), u = userParam("u_to_id");
			if (u == null)
				return reply(false, null);
			if (me != null && me != u) {
				u.visitors.remove((Integer) me.id);
				u.visitors.add(me.id);
			}
			JsonObject o = u.profile();
			o.addProperty("isvip", u.isVip() ? 1 : 0);
			o.addProperty("u_vip_isyear", u.isYear());
			o.addProperty("u_last_login_str", u.lastLogin == 0 ? "" : fmt(u.lastLogin));
			o.addProperty("u_dis", String.valueOf(me == null ? 0 : Math.round(dist(me.lat, me.lng, u))));
			return reply(true, o);
		}
		case "users/changeUsers": {
			User u = userParam("u_id");
			String sx = p.get("u_sex");
			if (u == null || sx != null && !sx.equals("1") && !sx.equals("2"))
				return reply(false, "false");
			if (sx != null)
				u.sex = num(sx);
			u.name = set("u_name", u.name);
			u.birthday = set("u_birthday", u.birthday);
			u.city = set("u_city", u.city);
			u.sign = set("u_sign", u.sign);
			u.hob = set("u_hob", u.hob);
			u.xingzuo = set("u_xingzuo", u.xingzuo);
			u.height = set("u_height", u.height);
			u.bloodtype = set("u_bloodtype", u.bloodtype);
			u.jobs = set("u_jobs", u.jobs);
			u.pet = set("u_pet", u.pet);
			return reply(true, "true");
		}
		case "users/getGolds": {
			User u = userParam("u_id");
			return u == null ? reply(false, null) : reply(true, u.golds);
		}
		case "users/GoldsToZans": {
			User u = userParam("u_id");
			int n = intParam("nums");
			if (u == null || n <= 0)
				return reply(true, "1001");
			if (u.golds < n)
				return reply(true, "1000");
			u.golds -= n;
			u.zans += 10 * n;
			return reply(true, "0000");
		}
		case "users/sendZans": {
			User a = userParam("u_from_id"), b = userParam("u_to_id");
			int n = intParam("nums");
			if (a == null || b == null || a == b || n <= 0)
				return reply(true, "302");
			if (a.zans < n)
				return reply(true, "301");
			a.zans -= n;
			b.zans += n;
			contact(a, b);
			return reply(true, "200");
		}
		case "users/toblacklist": {
			User a = userParam("fromuid"), b = userParam("touid");
			if (a == null || b == null || a == b)
				return reply(false, "false");
			if (!a.blacklist.contains(b.id))
				a.blacklist.add(b.id);
			return reply(true, "true");
		}
		case "users/removeblack": {
			User a = userParam("fromuid"), b = userParam("touid");
			if (a == null || b == null)
				return reply(false, "false");
			a.blacklist.remove((Integer) b.id);
			return reply(true, "true");
		}
		case "users/getblacklist": {
			User u = userParam("u_id");
			return reply(true, wrap(items(u == null ? Stream.empty() : u.blacklist.stream().map(users::get))));
		}
		case "users/zuijinLianxi": {
			User u = userParam("u_id");
			return reply(true, obj("fList", wrap(items(latest(u == null ? List.of() : u.contacts)))));
		}
		case "users/getStrangerNews": {
			User u = userParam("u_id");
			JsonArray a = items(latest(u == null ? List.of() : u.visitors));
			a.forEach(o -> o.getAsJsonObject().addProperty("s_zhaohu", u.greeted.contains(o.getAsJsonObject().get("u_id").getAsInt()) ? "1" : "0"));
			return reply(true, wrap(a));
		}
		case "users/sayHi": {
			User a = userParam("u_to_id"), b = userParam("u_from_id");
			if (a == null || b == null)
				return reply(false, "false");
			if (!a.greeted.contains(b.id))
				a.greeted.add(b.id);
			return reply(true, "true");
		}
		case "users/findUser": {
			String q = param("u_name");
			return reply(true, items(q.isEmpty() ? Stream.empty()
					: users.values().stream().filter(u -> u.name.contains(q) || u.tel.equals(q) || String.valueOf(u.id).equals(q))));
		}
		case "users/getXiangCe": {
			User u = userParam("u_id");
			JsonArray a = new JsonArray();
			if (u != null)
				u.xiangce.forEach(a::add);
			return reply(true, obj("u_xiangce", a));
		}
		case "users/uploadXiangce": {
			User u = userParam("u_id");
			if (u == null || file == null || u.xiangce.size() >= 10)
				return reply(false, "false");
			String url = base + "users/" + save(u.id, fileName, file);
			u.xiangce.add(url);
			return reply(true, url);
		}
		case "users/removeXiangce": {
			User u = userParam("u_id");
			if (u != null)
				u.xiangce.remove(param("u_xiangce"));
			return reply(true, "true");
		}
		case "users/uploadPic": {
			User u = userParam("u_id");
			if (u == null || file == null)
				return reply(false, "false");
			String rel = save(u.id, fileName, file);
			u.pic = base + "users/" + rel;
			return reply(true, rel);
		}
		case "users/getRealPic": {
			User u = userParam("u_id");
			return reply(true, u == null ? "" : u.realPic);
		}
		case "users/uploadRealPic": {
			User u = userParam("u_id");
			if (u == null || file == null)
				return reply(false, "false");
			u.realPic = base + "users/" + save(u.id, fileName, file);
			return reply(true, u.realPic);
		}
		case "users/addSuggest": {
			if (param("s_content").isEmpty())
				return reply(false, "false");
			suggestions.add(new String[] { param("u_id"), param("s_content"), param("s_tel"), param("s_pic") });
			return reply(true, "true");
		}
		case "users/delGolds": {
			User u = userParam("u_id"), o = userByTel(param("u_to_id"));
			int n = intParam("nums");
			if (u == null || o == null || n <= 0)
				return reply(true, "1001");
			if (u.golds < n)
				return reply(true, "1000");
			u.golds -= n;
			contact(u, o);
			return reply(true, "0000");
		}
		case "helpme/getHelpMePages": {
			JsonArray a = new JsonArray();
			for (int i = posts.size() - 1; i >= 0; i--) {
				Post h = posts.get(i);
				User u = users.get(h.uid);
				a.add(obj("h_id", h.id, "h_uid", h.uid, "h_title", h.title, "h_desc", h.desc, "h_pic", h.pic, "h_address", h.address,
						"h_date", fmt(h.date), "h_zans_sums", h.zans, "h_comment_sums", h.comments.size(), "u_name", u.name, "u_pic",
						u.pic, "u_level", u.level));
			}
			return reply(true, wrap(a));
		}
		case "helpme/uploadPic":
			return file == null ? reply(false, "false") : reply(true, base + "users/" + save(Math.max(0, intParam("u_id")), fileName, file));
		case "helpme/addHelp": {
			User u = userParam("h_uid");
			if (u == null || param("h_title").isEmpty() || param("h_desc").isEmpty())
				return reply(false, "false");
			Post h = new Post();
			h.id = posts.size() + 1;
			h.uid = u.id;
			h.title = param("h_title");
			h.desc = param("h_desc");
			h.pic = param("h_pic");
			h.address = param("h_address");
			h.date = now;
			posts.add(h);
			return reply(true, "true");
		}
		case "helpme/addZans": {
			User u = userParam("zh_uid");
			Post h = post("zh_hid");
			if (u == null || h == null)
				return reply(true, "2");
			if (!h.likers.add(u.id))
				return reply(true, "1");
			h.zans++;
			return reply(true, "3");
		}
		case "helpme/getComments": {
			Post h = post("h_id");
			JsonArray a = new JsonArray();
			if (h != null)
				for (Object[] c : h.comments) {
					User u = users.get((Integer) c[0]);
					a.add(obj("u_pic", u.pic, "u_name", u.name, "u_sign", c[1]));
				}
			return reply(true, wrap(a));
		}
		case "helpme/addComment": {
			User u = userParam("u_id");
			Post h = post("h_id");
			if (u == null || h == null || param("h_content").isEmpty())
				return reply(false, "false");
			h.comments.add(new Object[] { u.id, param("h_content") });
			return reply(true, "true");
		}
		case "gifts/getAllGifts": {
			JsonArray a = new JsonArray();
			for (int g = 1; g <= 10; g++)
				a.add(obj("g_id", g, "g_name", GIFTS[g - 1], "g_golds", GIFT_GOLDS[g - 1], "g_golds_vip", GIFT_GOLDS_VIP[g - 1],
						"g_meilizhi", GIFT_GOLDS[g - 1], "g_isxianliang", g == 5 || g == 6 ? 1 : 0));
			return reply(true, a);
		}
		case "gifts/buyGifts": {
			User u = userParam("u_id");
			int g = intParam("g_id"), n = intParam("nums");
			if (u == null || g < 1 || g > 10 || n <= 0)
				return reply(false, "false");
			long cost = (long) (u.isVip() ? GIFT_GOLDS_VIP : GIFT_GOLDS)[g - 1] * n;
			if (u.golds < cost)
				return reply(false, "false");
			u.golds -= cost;
			u.stock[g] += n;
			return reply(true, "true");
		}
		case "gifts/getSendGetGift": {
			User u = userParam("u_id");
			int[] c = u == null ? new int[11] : "2".equals(param("g_type")) ? u.received : u.stock;
			JsonArray a = new JsonArray();
			for (int g = 1; g <= 10; g++)
				a.add(obj("g_id", g, "g_gid", g, "g_name", GIFTS[g - 1], "g_golds_vip", GIFT_GOLDS_VIP[g - 1], "g_isxianliang",
						g == 5 || g == 6 ? 1 : 0, "nums", c[g]));
			return reply(true, wrap(a));
		}
		case "gifts/sendGifts": {
			User a = userParam("u_id_send"), b = userParam("u_id_get");
			int g = intParam("g_gid"), n = intParam("nums");
			if (a == null || b == null || a == b || g < 1 || g > 10 || n <= 0)
				return reply(true, "302");
			if (a.stock[g] < n)
				return reply(true, "301");
			a.stock[g] -= n;
			b.received[g] += n;
			a.gift += n;
			contact(a, b);
			return reply(true, "200");
		}
		case "gifts/getDaoJu": {
			JsonArray a = new JsonArray();
			for (int t = 1; t <= 4; t++)
				a.add(obj("d_type", t, "d_name", PROPS[t - 1], "d_price", PROP_PRICES[t - 1]));
			return reply(true, a);
		}
		case "gifts/getXiaoLaBa":
			return reply(true, obj("d_price", speakerPrice));
		case "systembuy/getZans": {
			User u = userParam("u_id");
			return u == null ? reply(false, null) : reply(true, u.zans);
		}
		case "systembuy/getGoldsPriceForApp":
			return reply(true, obj("golds_price", goldsPrice, "vip30", vip30, "vip70", vip70, "vip180", vip180, "vip365", vip365));
		case "systembuy/buyVip": {
			User u = userParam("v_uid");
			int t = intParam("v_type");
			if (u == null || t < 1 || t > 4)
				return reply(false, "false");
			u.vipExpiry = Math.max(now, u.vipExpiry) + VIP_DAYS[t] * 86400000L;
			u.vipType = t;
			return reply(true, "true");
		}
		case "systembuy/getDaoJuMe": {
			User u = userParam("u_id");
			JsonArray a = new JsonArray();
			for (int t = 1; t <= 4; t++)
				a.add(obj("d_type", t, "nums", u == null ? 0 : u.props[t]));
			return reply(true, a);
		}
		case "systembuy/buyDaoJu": {
			User u = userParam("d_uid");
			int t = intParam("d_type");
			if (u == null || t < 1 || t > 4 || u.golds < PROP_PRICES[t - 1])
				return reply(false, "false");
			u.golds -= PROP_PRICES[t - 1];
			u.props[t]++;
			return reply(true, "true");
		}
		case "systembuy/zansScale":
			return reply(true, zansScale);
		case "systembuy/zansToRMB": {
			User u = userParam("z_uid");
			int rmb = intParam("z_rmb");
			if (u == null || rmb <= 0 || rmb % 100 != 0 || u.zans < rmb / 100 * zansScale)
				return reply(false, "false");
			u.zans -= rmb / 100 * zansScale;
			return reply(true, "true");
		}
		case "systembuy/biaobai": {
			User u = userParam("b_u_id");
			if (u == null || param("b_desc").isEmpty() || u.golds < speakerPrice)
				return reply(false, "false");
			u.golds -= speakerPrice;
			broadcasts.add(new Broadcast(u.id, param("b_u_tel_get"), param("b_desc"), now));
			return reply(true, "true");
		}
		case "systembuy/getBiaoBao": {
			if (broadcasts.isEmpty())
				return reply(false, null);
			Broadcast b = broadcasts.get(broadcasts.size() - 1);
			User f = users.get(b.from), t = userByTel(b.to);
			return reply(true, obj("reform", f.name.isEmpty() ? f.tel : f.name, "reto", t == null || t.name.isEmpty() ? b.to : t.name,
					"content", b.content));
		}
		case "users/getSystemNews": {
			JsonArray a = new JsonArray();
			for (int i = broadcasts.size() - 1; i >= 0; i--)
				a.add(obj("s_date", fmt(broadcasts.get(i).time), "s_content", broadcasts.get(i).content));
			return reply(true, wrap(a));
		}
		case "zhenxinhua/getQuestion": {
			List<Question> t = new ArrayList<>(questions.stream().filter(q -> q.type == 0).toList());
			Collections.shuffle(t, random);
			JsonArray a = new JsonArray();
			t.stream().limit(3).forEach(q -> a.add(obj("z_id", q.id, "z_content", q.content)));
			return reply(true, a);
		}
		case "zhenxinhua/addZhenxinhua": {
			String t = param("z_type");
			if (param("z_content").isEmpty() || !t.equals("0") && !t.equals("1"))
				return reply(false, "false");
			questions.add(new Question(questions.size() + 1, num(t), param("z_content")));
			return reply(true, "true");
		}
		case "zhenxinhua/addmessagezhenxinhua": {
			User a = userParam("m_from_uid"), b = userParam("m_to_uid");
			if (a == null || b == null || a == b)
				return reply(false, "false");
			msgs.add(new Msg(msgs.size() + 1, a.id, b.id));
			contact(a, b);
			return reply(true, "true");
		}
		case "zhenxinhua/getallmessagezhenxinhua": {
			User me = userParam("u_id");
			JsonArray a = new JsonArray();
			for (int i = msgs.size() - 1; me != null && i >= 0; i--) {
				Msg g = msgs.get(i);
				if (g.to != me.id && g.from != me.id)
					continue;
				User o = users.get(g.to == me.id ? g.from : g.to);
				a.add(obj("m_id", g.id, "m_type", g.to == me.id ? "0" : "1", "u_id", o.id, "u_name", o.name, "u_tel", o.tel, "u_pic",
						o.pic));
			}
			return reply(true, a);
		}
		case "pings/createCharge": {
			String no = "CWM" + now + (++chargeSeq);
			return obj("state", true, "orderNo", no, "order_no", no, "channel", param("channel").isEmpty() ? "alipay" : param("channel"),
					"amount", (int) Math.round(dbl(param("amount"), 0)), "paid", false);
		}
		default:
			return null;
		}
	}

	private String param(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private String set(String k, String old) {
		String v = p.get(k);
		return v == null ? old : v;
	}

	private int intParam(String k) {
		return num(param(k));
	}

	private User userParam(String k) {
		return users.get(intParam(k));
	}

	private Post post(String k) {
		int i = intParam(k);
		return i >= 1 && i <= posts.size() ? posts.get(i - 1) : null;
	}

	private boolean sexOk(User u) {
		String sx = param("u_sex");
		return !sx.equals("1") && !sx.equals("2") || u.sex == num(sx);
	}

	private Stream<User> latest(List<Integer> ids) {
		List<User> l = new ArrayList<>();
		for (int id : ids)
			l.add(0, users.get(id));
		return l.stream();
	}

	private void contact(User a, User b) {
		if (a == b)
			return;
		a.contacts.remove((Integer) b.id);
		a.contacts.add(b.id);
		b.contacts.remove((Integer) a.id);
		b.contacts.add(a.id);
	}

	private String save(int uid, String fileName, byte[] data) {
		String ext = "png";
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}"))
			ext = fileName.substring(dot + 1).toLowerCase();
		String name = uid + "_" + (++fileSeq) + "." + ext;
		try {
			Files.write(dir.resolve(name), data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return "upload/" + name;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static double dbl(String v, double d) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return d;
		}
	}

	static double dist(double lat, double lng, User u) {
		double a = Math.toRadians(lat), b = Math.toRadians(u.lat), dl = Math.toRadians(u.lng - lng);
		double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	static String fmt(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	static JsonElement json(Object v) {
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement e)
			return e;
		if (v instanceof Number n)
			return new JsonPrimitive(n);
		if (v instanceof Boolean b)
			return new JsonPrimitive(b);
		return new JsonPrimitive(v.toString());
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static JsonObject reply(boolean state, Object res) {
		return obj("state", state, "res", res);
	}

	static JsonObject wrap(JsonArray a) {
		return obj("Listdates", a);
	}

	static JsonArray items(Stream<User> s) {
		JsonArray a = new JsonArray();
		s.forEach(u -> a.add(u.item()));
		return a;
	}
}
