// Stands in for a user record of the app's backend HTTP server (the real one can't be had).
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class User {
	public final int id;
	public final String tel;
	public String psw;
	public String name = "", pic = "", birthday = "", email = "", city = "", sign = "", hob = "", xingzuo = "",
			height = "", bloodtype = "", jobs = "", pet = "", realPic = "";
	public int sex, golds, zans, jifen, level = 1, gift, vipType;
	public long vipExpiry, lastLogin;
	public boolean online;
	public double lat, lng;
	public final List<String> xiangce = new ArrayList<>();
	public final int[] stock = new int[11], received = new int[11], props = new int[5];
	public final List<Integer> blacklist = new ArrayList<>(), contacts = new ArrayList<>(), visitors = new ArrayList<>(),
			greeted = new ArrayList<>();

	public User(int id, String tel, String psw) {
		this.id = id;
		this.tel = tel;
		this.psw = psw;
	}

	public boolean isVip() {
		return vipExpiry > System.currentTimeMillis();
	}

	public int vipLevel() {
		return isVip() ? vipType : 0;
	}

	public int isYear() {
		return isVip() && vipType == 4 ? 1 : 0;
	}

	/** UserItem of every user list. */
	public JsonObject item() {
		return Store.obj("u_id", id, "u_name", name, "u_pic", pic, "u_sex", sex, "u_sign", sign, "u_level", level,
				"u_vip_level", vipLevel(), "u_gift", gift, "u_firends", contacts.size(), "isvip", isVip() ? 1 : 0,
				"u_vip_isyear", isYear());
	}

	/** The 24 keys of users/userLogin. */
	public JsonObject profile() {
		JsonArray album = new JsonArray();
		xiangce.forEach(album::add);
		return Store.obj("u_id", id, "u_sex", sex, "u_zans", zans, "u_golds", golds, "u_jifen", jifen, "u_level", level,
				"u_vip_level", vipLevel(), "u_gift", gift, "u_birthday", birthday, "u_name", name, "u_email", email,
				"u_tel", tel, "u_pic", pic, "u_xingzuo", xingzuo, "u_city", city, "u_bloodtype", bloodtype, "u_sign", sign,
				"u_jobs", jobs, "u_hob", hob, "u_xiangce", album, "u_pet", pet, "u_firends", contacts.size(),
				"u_height", height, "u_is_vip", isVip() ? "true" : "false");
	}
}
