/*
 * Holds the server base URL and paths, request codes, SharedPreferences file and key names, and
 * helpers that read and write the current user's values in the default shared preferences. The
 * helpers share their keys with the constants here: setUserImage writes under Upic, and
 * getUserImage later reads that same key. getMemberID reads UserID, and getNickName reads
 * UserNickName, falling back to a default label. Every helper treats a null Context as a no-op or
 * returns a default, so none of them fails on null.
 */
package com.zaldavia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import im.yixin.sdk.util.StringUtil;

public class Constfinal {
	public final static String _USERPATH = "/GhrApp.asmx/";
	public final static String _IMAGEPATH = "/content/Do.aspx";
	public final static boolean MODE_DUG = false;
	/**
	 * Read once at class load from the chatwithme.server system property, falling back to the
	 * built-in address. DataService joins it straight onto servlet names and onto _USERPATH or
	 * _IMAGEPATH with no separator added.
	 */
	public final static String WEISPORT_SERVICE_URL = System.getProperty("chatwithme.server", "https://203.0.113.10/bufuservers/");
	public final static String APP_DIR_NAME = "/weisport/";
	public final static String APP_IMAGE_DIR_NAME = "weisport/Image";
	/**
	 * Not final, so other code can replace these share addresses at runtime.
	 */
	public static String currimage = "http://203.0.113.10/weisport/erweima.png";
	public static String shareurl = "http://203.0.113.10/weisport/download/erweima.jsp";
	/**
	 * A fixed list of 23 photo URLs, numbered in order.
	 */
	public final static String[] IMAGES = {
			"http://203.0.113.20:1001/Images/Photo/G0001.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0002.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0003.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0004.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0005.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0006.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0007.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0008.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0009.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0010.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0011.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0012.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0013.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0014.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0015.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0016.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0017.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0018.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0019.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0020.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0021.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0022.jpg",
			"http://203.0.113.20:1001/Images/Photo/G0023.jpg" };

	public final static String WEBSERVICE_URL = "http://192.168.1.102:8005/Image/"; // 图片
	/**
	 * Integer request codes; keeping them distinct lets a result handler tell which request came
	 * back.
	 */
	public final static int REQUEST_CODE_PAYMENT = 10111;
	public final static int CAMERA_WITH_DATA = 3023;
	public final static int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * From here on the u_-prefixed strings serve as key names for user profile fields.
	 */
	public final static String ULove = "u_goodat_sport";

	public final static String UQQ = "u_qq";
	public final static String Ubloodtype = "u_bloodtype";
	public final static String Uemail = "u_email";
	public final static String Ucity = "u_city";
	public final static String Udays = "u_days";
	public final static String Umous = "u_mous";
	public final static String Ubirthday = "u_birthday";
	public final static String Udesc = "u_auto";
	public final static String Uyears = "u_years";
	/**
	 * An alias of Ubirthday, so both names resolve to the same key.
	 */
	public final static String Ubrithday = Ubirthday;
	public final static String Uweixin = "u_weixin";
	public final static String Ujifen = "u_jifen";
	public final static String Ujobs = "u_jobs";
	public final static String Ulevel = "u_level";
	public final static String Upic = "u_pic";
	public final static String Uisvip = "u_is_vip";
	public final static String Uviplevel = "u_vip_level";
	public final static String Ufirends = "u_firends";
	public final static String Ugolds = "u_golds";
	public final static String Uhob = "u_hobs";
	public final static String Ugift = "u_gift";
	public final static String Uxiangce = "u_xiangce";
	public final static String Upet = "u_pet";
	public final static String Uheigh = "u_height";
	public final static String Uweight = "u_weight";
	public final static String Uxingzuo = "u_xingzuo";
	public final static String Usign = "u_sign";
	public final static String Utel = "u_tel";
	public final static String Uzans = "u_zans";
	public final static String UserNickName = "u_name";
	public final static String Usex = "u_sex";
	public static final String UserLogin = "userlogin";// app的登陆设置了数据的存放
	public static final String UserNo = "userno";

	//
	public static final String UserName = "u_real_name";// 姓名
	public static final String Mobile = "Mobile"; // 手机
	public static final String Email = "Email"; // 邮箱
	public static final String HomeAdress = "HomeAdress"; // 家庭住址
	public static final String Native = "Native"; // 籍贯
	public static final String CompanyID = "CompanyID";

	public static final String TelExtend = "TelExtend"; // 手机号码扩展
	public static final String MarriageType = "MarriageType"; // 婚姻状况
	public static final String StaffID = "StaffId";
	public static final String StaffPhoto = "StaffPhoto"; // 职业
	public static final String RelationMan = "RelationMan";
	public static final String RelationTel = "RelationTel";

	public static final String LangID = "langid"; // 本地语言标示
	public static final String ShangBang = "shangbang"; // 是否资料提交上
	//
	public static final String mysp_userinfo = "userinfo";// sp存用户
	public static final String mysp_push = "mysp_push";// sp推送开关
	public static final String mysp_usersetting = "mysp_usersetting";// sp用户设置
	public static final String myjpush_count = "myjpush_count";// 验证消息提示count
	public static final String myjpush_laifang = "myjpush_laifang";// SP好友来访标识
	public static final String myjpush_liuyan = "myjpush_liuyan";// SP好友留言标识
	public static final String myjpush_countpengyou = "myjpush_countpengyou";// 通讯录朋友新消息提醒
	public static final String myjpush_countchat = "myjpush_countchat";// 聊天消息提示
	public static final String myjpush_countpengyou_flag = "myjpush_countpengyou_flag";// 是否有请求朋友的标识
	public static final String xinxishengyin = "xinxishengyin";// 声音系统消息提示环信和推送共用
	public static final String Longitude = "Longitude"; // 经度
	public static final String Latitude = "Latitude"; // 纬度

	public final static String ImageFolder = "/GHR/Image/";
	public final static String ThumbFolder = "/GHR/Thumb/";
	public final static String ImgeNameFaceImage = "faceImage.jpg";
	public final static String ImgeNameBgImage = "bgImage.jpg";
	/**
	 * Mutable process-wide login values; nothing in this class persists them.
	 */
	public static String currentUsername = "demo_user";
	public static String currentPassword = "PASSWORD_PLACEHOLDER";

	public static final String VIP = "vip";

	/**
	 * Returns the stored UserID value; a null context and a missing key both give an empty string.
	 */
	public static String getMemberID(Context context) {
		if (context == null)
			return "";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(Constfinal.UserID, "");
	}

	/**
	 * Declared after its first use, which is legal because the method reads it when called, and as
	 * a compile-time constant its value is inlined.
	 */
	public final static String UserID = "u_id";

	public static String getUserImage(Context context) {
		if (context == null)
			return "";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(Constfinal.Upic, "");
	}

	/**
	 * 获取用户昵称
	 */
	public static String getNickName(Context context) {
		// The default label is returned both for a null context and for a blank stored nickname.
		String user_nickname = "昵称";
		if (context == null) {

		} else {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The preference is read twice: once for the blank test and once for the returned
			// value.
			if (!StringUtil.isBlank(sp.getString(Constfinal.UserNickName, ""))) {
				user_nickname = sp.getString(Constfinal.UserNickName, "");
			} else {
				user_nickname = "昵称";
			}
		}
		return user_nickname;
	}

	public static void setUserImage(Context context, String user_image) {
		// With a null context the call does nothing.
		if (context == null) {

		} else {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor e = sp.edit();
			e.putString(Constfinal.Upic, user_image);
			// commit writes synchronously and returns a success flag, which is ignored here.
			e.commit();
		}
	}

	public static final String Sex = "Sex";
	public static final String Age = "Age";
	public static final String HighSchool = "HighSchool";// 毕业院校
	/**
	 * Mutable and process-wide; starts at 0.
	 */
	public static long LAST_CLICK_TIME = 0;

}
