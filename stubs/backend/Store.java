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
			String tel = s("tel");
			if (tel.isEmpty())
				return r(false, "手机号不能为空");
			if (userByTel(tel) != null)
				return r(false, "该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			return r(true, "验证码已发送:" + code);
		}
		case "users/userRegNoPic": {
			String tel = s("u_tel"), psw = s("u_psw"), code = s("a_code");
			if (tel.isEmpty() || psw.isEmpty() || code.isEmpty())
				return r(false, "请填写完整信息");
			if (userByTel(tel) != null)
				return r(false, "该手机号已注册");
			if (!code.equals(codes.get(tel)))
				return r(false, "验证码错误");
			codes.remove(tel);
			register(tel, psw);
			return r(true, "注册成功");
		}
		case "users/userLogin": {
			User u = userByTel(s("u_tel"));
			if (u == null)
				return r(false, "用户不存在");
			if (!u.psw.equals(s("u_psw")))
				return r(false, "密码错误");
			u.online = true;
			u.lastLogin = now;
			return r(true, u.profile());
		}
		case "users/userExit": {
			User u = u("u_id");
			if (u == null)
				return r(false, "false");
			u.online = false;
			return r(true, "true");
		}
		case "users/getUsersOnline":
			return r(true, wrap(items(users.values().stream().filter(u -> u.online && sexOk(u))
					.sorted(Comparator.comparingLong((User u) -> u.lastLogin).reversed()))));
		case "users/getUserByDis":
		case "users/getUserByDisBySex": {
			User me = u("u_id");
			double lat = dbl(s("u_lat"), me == null ? 0 : me.lat), lng = dbl(s("u_lng"), me == null ? 0 : me.lng);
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
			return r(true, obj("listusers", a));
		}
		case "users/getRankedByPages": {
			String sx = s("u_sex");
			if (!sx.equals("1") && !sx.equals("2") && users.size() < 3)
				return r(true, obj("Listdates", null));
			return r(true, wrap(items(users.values().stream().filter(this::sexOk).sorted(Comparator.comparingInt((User u) -> -u.gift)))));
		}
		case "users/yaoYao": {
			User me = u("u_id");
			List<User> c = users.values().stream().filter(u -> u != me && sexOk(u)).toList();
			return c.isEmpty() ? r(false, null) : r(true, c.get(random.nextInt(c.size())).item());
		}
		case "users/getUserIsVip": {
			User u = u("u_id");
			return r(true, u != null && u.isVip());
		}
		case "users/getUserdesc": {
			User u = userByTel(s("u_id"));
			if (u == null)
				u = u("u_id");
			return u == null ? r(false, null) : r(true, obj("u_id", u.id, "u_name", u.name, "u_pic", u.pic));
		}
		case "users/getSBspace": {
			User me = u("u_from_id"), u = u("u_to_id");
			if (u == null)
				return r(false, null);
			if (me != null && me != u) {
				u.visitors.remove((Integer) me.id);
				u.visitors.add(me.id);
			}
			JsonObject o = u.profile();
			o.addProperty("isvip", u.isVip() ? 1 : 0);
			o.addProperty("u_vip_isyear", u.isYear());
			o.addProperty("u_last_login_str", u.lastLogin == 0 ? "" : fmt(u.lastLogin));
			o.addProperty("u_dis", String.valueOf(me == null ? 0 : Math.round(dist(me.lat, me.lng, u))));
			return r(true, o);
		}
		case "users/changeUsers": {
			User u = u("u_id");
			String sx = p.get("u_sex");
			if (u == null || sx != null && !sx.equals("1") && !sx.equals("2"))
				return r(false, "false");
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
			return r(true, "true");
		}
		case "users/getGolds": {
			User u = u("u_id");
			return u == null ? r(false, null) : r(true, u.golds);
		}
		case "users/GoldsToZans": {
			User u = u("u_id");
			int n = n("nums");
			if (u == null || n <= 0)
				return r(true, "1001");
			if (u.golds < n)
				return r(true, "1000");
			u.golds -= n;
			u.zans += 10 * n;
			return r(true, "0000");
		}
		case "users/sendZans": {
			User a = u("u_from_id"), b = u("u_to_id");
			int n = n("nums");
			if (a == null || b == null || a == b || n <= 0)
				return r(true, "302");
			if (a.zans < n)
				return r(true, "301");
			a.zans -= n;
			b.zans += n;
			contact(a, b);
			return r(true, "200");
		}
		case "users/toblacklist": {
			User a = u("fromuid"), b = u("touid");
			if (a == null || b == null || a == b)
				return r(false, "false");
			if (!a.blacklist.contains(b.id))
				a.blacklist.add(b.id);
			return r(true, "true");
		}
		case "users/removeblack": {
			User a = u("fromuid"), b = u("touid");
			if (a == null || b == null)
				return r(false, "false");
			a.blacklist.remove((Integer) b.id);
			return r(true, "true");
		}
		case "users/getblacklist": {
			User u = u("u_id");
			return r(true, wrap(items(u == null ? Stream.empty() : u.blacklist.stream().map(users::get))));
		}
		case "users/zuijinLianxi": {
			User u = u("u_id");
			return r(true, obj("fList", wrap(items(latest(u == null ? List.of() : u.contacts)))));
		}
		case "users/getStrangerNews": {
			User u = u("u_id");
			JsonArray a = items(latest(u == null ? List.of() : u.visitors));
			a.forEach(o -> o.getAsJsonObject().addProperty("s_zhaohu", u.greeted.contains(o.getAsJsonObject().get("u_id").getAsInt()) ? "1" : "0"));
			return r(true, wrap(a));
		}
		case "users/sayHi": {
			User a = u("u_to_id"), b = u("u_from_id");
			if (a == null || b == null)
				return r(false, "false");
			if (!a.greeted.contains(b.id))
				a.greeted.add(b.id);
			return r(true, "true");
		}
		case "users/findUser": {
			String q = s("u_name");
			return r(true, items(q.isEmpty() ? Stream.empty()
					: users.values().stream().filter(u -> u.name.contains(q) || u.tel.equals(q) || String.valueOf(u.id).equals(q))));
		}
		case "users/getXiangCe": {
			User u = u("u_id");
			JsonArray a = new JsonArray();
			if (u != null)
				u.xiangce.forEach(a::add);
			return r(true, obj("u_xiangce", a));
		}
		case "users/uploadXiangce": {
			User u = u("u_id");
			if (u == null || file == null || u.xiangce.size() >= 10)
				return r(false, "false");
			String url = base + "users/" + save(u.id, fileName, file);
			u.xiangce.add(url);
			return r(true, url);
		}
		case "users/removeXiangce": {
			User u = u("u_id");
			if (u != null)
				u.xiangce.remove(s("u_xiangce"));
			return r(true, "true");
		}
		case "users/uploadPic": {
			User u = u("u_id");
			if (u == null || file == null)
				return r(false, "false");
			String rel = save(u.id, fileName, file);
			u.pic = base + "users/" + rel;
			return r(true, rel);
		}
		case "users/getRealPic": {
			User u = u("u_id");
			return r(true, u == null ? "" : u.realPic);
		}
		case "users/uploadRealPic": {
			User u = u("u_id");
			if (u == null || file == null)
				return r(false, "false");
			u.realPic = base + "users/" + save(u.id, fileName, file);
			return r(true, u.realPic);
		}
		case "users/addSuggest": {
			if (s("s_content").isEmpty())
				return r(false, "false");
			suggestions.add(new String[] { s("u_id"), s("s_content"), s("s_tel"), s("s_pic") });
			return r(true, "true");
		}
		case "users/delGolds": {
			User u = u("u_id"), o = userByTel(s("u_to_id"));
			int n = n("nums");
			if (u == null || o == null || n <= 0)
				return r(true, "1001");
			if (u.golds < n)
				return r(true, "1000");
			u.golds -= n;
			contact(u, o);
			return r(true, "0000");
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
			return r(true, wrap(a));
		}
		case "helpme/uploadPic":
			return file == null ? r(false, "false") : r(true, base + "users/" + save(Math.max(0, n("u_id")), fileName, file));
		case "helpme/addHelp": {
			User u = u("h_uid");
			if (u == null || s("h_title").isEmpty() || s("h_desc").isEmpty())
				return r(false, "false");
			Post h = new Post();
			h.id = posts.size() + 1;
			h.uid = u.id;
			h.title = s("h_title");
			h.desc = s("h_desc");
			h.pic = s("h_pic");
			h.address = s("h_address");
			h.date = now;
			posts.add(h);
			return r(true, "true");
		}
		case "helpme/addZans": {
			User u = u("zh_uid");
			Post h = post("zh_hid");
			if (u == null || h == null)
				return r(true, "2");
			if (!h.likers.add(u.id))
				return r(true, "1");
			h.zans++;
			return r(true, "3");
		}
		case "helpme/getComments": {
			Post h = post("h_id");
			JsonArray a = new JsonArray();
			if (h != null)
				for (Object[] c : h.comments) {
					User u = users.get((Integer) c[0]);
					a.add(obj("u_pic", u.pic, "u_name", u.name, "u_sign", c[1]));
				}
			return r(true, wrap(a));
		}
		case "helpme/addComment": {
			User u = u("u_id");
			Post h = post("h_id");
			if (u == null || h == null || s("h_content").isEmpty())
				return r(false, "false");
			h.comments.add(new Object[] { u.id, s("h_content") });
			return r(true, "true");
		}
		case "gifts/getAllGifts": {
			JsonArray a = new JsonArray();
			for (int g = 1; g <= 10; g++)
				a.add(obj("g_id", g, "g_name", GIFTS[g - 1], "g_golds", GIFT_GOLDS[g - 1], "g_golds_vip", GIFT_GOLDS_VIP[g - 1],
						"g_meilizhi", GIFT_GOLDS[g - 1], "g_isxianliang", g == 5 || g == 6 ? 1 : 0));
			return r(true, a);
		}
		case "gifts/buyGifts": {
			User u = u("u_id");
			int g = n("g_id"), n = n("nums");
			if (u == null || g < 1 || g > 10 || n <= 0)
				return r(false, "false");
			long cost = (long) (u.isVip() ? GIFT_GOLDS_VIP : GIFT_GOLDS)[g - 1] * n;
			if (u.golds < cost)
				return r(false, "false");
			u.golds -= cost;
			u.stock[g] += n;
			return r(true, "true");
		}
		case "gifts/getSendGetGift": {
			User u = u("u_id");
			int[] c = u == null ? new int[11] : "2".equals(s("g_type")) ? u.received : u.stock;
			JsonArray a = new JsonArray();
			for (int g = 1; g <= 10; g++)
				a.add(obj("g_id", g, "g_gid", g, "g_name", GIFTS[g - 1], "g_golds_vip", GIFT_GOLDS_VIP[g - 1], "g_isxianliang",
						g == 5 || g == 6 ? 1 : 0, "nums", c[g]));
			return r(true, wrap(a));
		}
		case "gifts/sendGifts": {
			User a = u("u_id_send"), b = u("u_id_get");
			int g = n("g_gid"), n = n("nums");
			if (a == null || b == null || a == b || g < 1 || g > 10 || n <= 0)
				return r(true, "302");
			if (a.stock[g] < n)
				return r(true, "301");
			a.stock[g] -= n;
			b.received[g] += n;
			a.gift += n;
			contact(a, b);
			return r(true, "200");
		}
		case "gifts/getDaoJu": {
			JsonArray a = new JsonArray();
			for (int t = 1; t <= 4; t++)
				a.add(obj("d_type", t, "d_name", PROPS[t - 1], "d_price", PROP_PRICES[t - 1]));
			return r(true, a);
		}
		case "gifts/getXiaoLaBa":
			return r(true, obj("d_price", speakerPrice));
		case "systembuy/getZans": {
			User u = u("u_id");
			return u == null ? r(false, null) : r(true, u.zans);
		}
		case "systembuy/getGoldsPriceForApp":
			return r(true, obj("golds_price", goldsPrice, "vip30", vip30, "vip70", vip70, "vip180", vip180, "vip365", vip365));
		case "systembuy/buyVip": {
			User u = u("v_uid");
			int t = n("v_type");
			if (u == null || t < 1 || t > 4)
				return r(false, "false");
			u.vipExpiry = Math.max(now, u.vipExpiry) + VIP_DAYS[t] * 86400000L;
			u.vipType = t;
			return r(true, "true");
		}
		case "systembuy/getDaoJuMe": {
			User u = u("u_id");
			JsonArray a = new JsonArray();
			for (int t = 1; t <= 4; t++)
				a.add(obj("d_type", t, "nums", u == null ? 0 : u.props[t]));
			return r(true, a);
		}
		case "systembuy/buyDaoJu": {
			User u = u("d_uid");
			int t = n("d_type");
			if (u == null || t < 1 || t > 4 || u.golds < PROP_PRICES[t - 1])
				return r(false, "false");
			u.golds -= PROP_PRICES[t - 1];
			u.props[t]++;
			return r(true, "true");
		}
		case "systembuy/zansScale":
			return r(true, zansScale);
		case "systembuy/zansToRMB": {
			User u = u("z_uid");
			int rmb = n("z_rmb");
			if (u == null || rmb <= 0 || rmb % 100 != 0 || u.zans < rmb / 100 * zansScale)
				return r(false, "false");
			u.zans -= rmb / 100 * zansScale;
			return r(true, "true");
		}
		case "systembuy/biaobai": {
			User u = u("b_u_id");
			if (u == null || s("b_desc").isEmpty() || u.golds < speakerPrice)
				return r(false, "false");
			u.golds -= speakerPrice;
			broadcasts.add(new Broadcast(u.id, s("b_u_tel_get"), s("b_desc"), now));
			return r(true, "true");
		}
		case "systembuy/getBiaoBao": {
			if (broadcasts.isEmpty())
				return r(false, null);
			Broadcast b = broadcasts.get(broadcasts.size() - 1);
			User f = users.get(b.from), t = userByTel(b.to);
			return r(true, obj("reform", f.name.isEmpty() ? f.tel : f.name, "reto", t == null || t.name.isEmpty() ? b.to : t.name,
					"content", b.content));
		}
		case "users/getSystemNews": {
			JsonArray a = new JsonArray();
			for (int i = broadcasts.size() - 1; i >= 0; i--)
				a.add(obj("s_date", fmt(broadcasts.get(i).time), "s_content", broadcasts.get(i).content));
			return r(true, wrap(a));
		}
		case "zhenxinhua/getQuestion": {
			List<Question> t = new ArrayList<>(questions.stream().filter(q -> q.type == 0).toList());
			Collections.shuffle(t, random);
			JsonArray a = new JsonArray();
			t.stream().limit(3).forEach(q -> a.add(obj("z_id", q.id, "z_content", q.content)));
			return r(true, a);
		}
		case "zhenxinhua/addZhenxinhua": {
			String t = s("z_type");
			if (s("z_content").isEmpty() || !t.equals("0") && !t.equals("1"))
				return r(false, "false");
			questions.add(new Question(questions.size() + 1, num(t), s("z_content")));
			return r(true, "true");
		}
		case "zhenxinhua/addmessagezhenxinhua": {
			User a = u("m_from_uid"), b = u("m_to_uid");
			if (a == null || b == null || a == b)
				return r(false, "false");
			msgs.add(new Msg(msgs.size() + 1, a.id, b.id));
			contact(a, b);
			return r(true, "true");
		}
		case "zhenxinhua/getallmessagezhenxinhua": {
			User me = u("u_id");
			JsonArray a = new JsonArray();
			for (int i = msgs.size() - 1; me != null && i >= 0; i--) {
				Msg g = msgs.get(i);
				if (g.to != me.id && g.from != me.id)
					continue;
				User o = users.get(g.to == me.id ? g.from : g.to);
				a.add(obj("m_id", g.id, "m_type", g.to == me.id ? "0" : "1", "u_id", o.id, "u_name", o.name, "u_tel", o.tel, "u_pic",
						o.pic));
			}
			return r(true, a);
		}
		case "pings/createCharge": {
			String no = "CWM" + now + (++chargeSeq);
			return obj("state", true, "orderNo", no, "order_no", no, "channel", s("channel").isEmpty() ? "alipay" : s("channel"),
					"amount", (int) Math.round(dbl(s("amount"), 0)), "paid", false);
		}
		default:
			return null;
		}
	}

	private String s(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private String set(String k, String old) {
		String v = p.get(k);
		return v == null ? old : v;
	}

	private int n(String k) {
		return num(s(k));
	}

	private User u(String k) {
		return users.get(n(k));
	}

	private Post post(String k) {
		int i = n(k);
		return i >= 1 && i <= posts.size() ? posts.get(i - 1) : null;
	}

	private boolean sexOk(User u) {
		String sx = s("u_sex");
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

	static JsonElement j(Object v) {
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
			o.add((String) kv[i], j(kv[i + 1]));
		return o;
	}

	static JsonObject r(boolean state, Object res) {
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
