/*
 * Shows the signed-in user's profile screen. onResume does the work each time the screen comes
 * back: it binds the views, shows the cached avatar, wires up clicks, loads the profile fields
 * from the "userinfo" SharedPreferences, and starts a background request for the photo album.
 * Background threads post their results to two Handlers, which stop the one shared progress dialog
 * and update preferences and views on the main thread. A new avatar comes back through
 * onActivityResult: camera and gallery results go to CropHelper, and the cropped bitmap is shown,
 * saved to the SD card, then uploaded.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.example.cropimage.CropHelper;
import com.example.cropimage.OSUtils;
import com.example.cropimage.UploadUtil;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.DateTimePickDialogUtil;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.RoundImageView;
import com.ralteren.chatwithme.utils.SysApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatWithMe_05_PersonalDataActivity extends Activity implements
		View.OnClickListener {

	private Button bt_login_left;
	private TextView tv_login_middle;
	private TextView tv_personaldata_more;
	private LinearLayout ll_personal_data_nickname;
	private TextView tv_personaldata_nickname;
	private TextView tv_personaldata_sex;
	private TextView tv_personaldata_birthday;
	private TextView tv_personaldata_city;
	private TextView tv_personaldata_qianming;
	private LinearLayout ll_pesonaldata_sex;
	private LinearLayout ll_personaldata_birthday;// 生日
	private LinearLayout ll_personal_qianming;// 个人签名
	private RelativeLayout rl_personaldata_avatar;
	private RelativeLayout rl_setheadphoto;// 设置头像
	private RoundImageView riv_personaldata_roundimageview;
	/**
	 * Album image URLs, filled by getXiangCe from index 0 upward. The server array is copied
	 * inside a try block, so an array longer than ten entries throws there and is reported as code
	 * 222.
	 */
	String[] albums = new String[10]; //相册地址
	/**
	 * Number of album entries copied into albums. The handler persists it under "bj".
	 */
	int biaoji=0;//相册的角标
	private LinearLayout ll_live_city;// 居住城市
	private RelativeLayout rl_photo_album;

	private RoundImageView riv_personaldata_roundimageview1;
	private RoundImageView riv_personaldata_roundimageview2;
	private RoundImageView riv_personaldata_roundimageview3;
	private RoundImageView riv_personaldata_roundimageview4;
	String u_birthday;
	String u_sex;
	String u_nikename;
	String u_city;
	String u_sign;
	String u_id;
	private ChooseDialog mDialog;// 上传头像图片选择对话框
	private CropHelper mCropHelper;// 裁剪操作辅助类

	private String nowdate = "";//为时间控件默认赋值当前时间为默认
	
	/**
	 * One progress dialog is shared by the avatar upload and the album load, and each Handler
	 * stops it when its message arrives.
	 */
	private Wating wating = new Wating();
	/**
	 * Raw response from the avatar upload, written by the upload thread and read back into the
	 * message it posts.
	 */
	String str = "";
	/**
	 * The "res" value parsed from the upload response, used as the path of the new avatar under
	 * the "users/" service URL.
	 */
	String strs = "";
protected ImageLoader imageLoader =ImageLoader.getInstance();
	/**
	 * Receives the avatar upload result. It builds the full avatar URL from "res" and caches it,
	 * along with the nickname, in "userinfo". If the JSON fails to parse, commit is skipped and
	 * the cached preferences stay unchanged.
	 */
	private Handler has = new Handler() {
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			JSONObject jo;
			SharedPreferences myshared = getSharedPreferences(
					"userinfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = myshared.edit();
			try {
				jo = new JSONObject(msg.obj.toString());
				strs = jo.getString("res");
				editor.putString("u_pic", Constfinal.WEISPORT_SERVICE_URL + "users/"+strs);
				// u_nikename was loaded from "u_real_name" by getUserInf, so that value is copied
				// under the "u_name" key.
				editor.putString("u_name", u_nikename);
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Receives album-load results. Code 222 shows a network-unavailable toast. Code 111 persists
	 * the album count and loads the album images into the round image views.
	 */
	private Handler handler = new Handler() {
				@SuppressLint("NewApi")
				public void handleMessage(android.os.Message msg) {
					wating.stopProgressDialog();
					switch (msg.what) {
					case 222:
						Toast.makeText(ChatWithMe_05_PersonalDataActivity.this,"当前网络不可用", Toast.LENGTH_SHORT).show();
						break;
					case 111:
						SharedPreferences myshared = getSharedPreferences(
								"userinfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = myshared.edit();

						try {
							editor.putInt("bj", biaoji);
							// Only indices 0 to 3 have views. Later filled slots fall through the
							// switch, which has no default, so they are ignored.
							for (int i = 0; i < albums.length; i++) {
								// 未填满的相册位置为空
								if (albums[i] == null) {
									continue;
								}
								String s=albums[i];
								switch (i) {
								case 0:									
									imageLoader.displayImage(s, riv_personaldata_roundimageview1);
									break;
								case 1:
									imageLoader.displayImage(s, riv_personaldata_roundimageview2);
									break;
								case 2:
									imageLoader.displayImage(s, riv_personaldata_roundimageview3);
									break;
								case 3:
									imageLoader.displayImage(s, riv_personaldata_roundimageview4);
									break;
								}

								
							}
							
							// Only the "bj" count is written. The URLs themselves are not stored.
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}
				}

		};

	/**
	 * Only the layout is set here. View binding and data loading run in onResume, so they repeat
	 * after each return from the child editing screens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__personal_data);
	}

	/**
	 * Besides looking up the views, it builds a new CropHelper and ChooseDialog on every call,
	 * because onResume calls it each time.
	 */
	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_personaldata_more = (TextView) findViewById(R.id.tv_personaldata_more);
		ll_personal_data_nickname = (LinearLayout) findViewById(R.id.ll_personal_data_nickname);
		tv_personaldata_nickname = (TextView) findViewById(R.id.tv_personaldata_nickname);
		tv_personaldata_sex = (TextView) findViewById(R.id.tv_personaldata_sex);
		tv_personaldata_birthday = (TextView) findViewById(R.id.tv_personaldata_birthday);
		tv_personaldata_city = (TextView) findViewById(R.id.tv_personaldata_city);
		tv_personaldata_qianming = (TextView) findViewById(R.id.tv_personaldata_qianming);
		ll_pesonaldata_sex = (LinearLayout) findViewById(R.id.ll_pesonaldata_sex);
		ll_personaldata_birthday = (LinearLayout) findViewById(R.id.ll_personaldata_birthday);
		ll_personal_qianming = (LinearLayout) findViewById(R.id.ll_personal_qianming);
		rl_personaldata_avatar = (RelativeLayout) findViewById(R.id.rl_personaldata_avatar);
		rl_setheadphoto = (RelativeLayout) findViewById(R.id.rl_setheadphoto);
		riv_personaldata_roundimageview = (RoundImageView) findViewById(R.id.riv_personaldata_roundimageview);
		rl_photo_album = (RelativeLayout) findViewById(R.id.rl_photo_album);
		ll_live_city = (LinearLayout) findViewById(R.id.ll_live_city);

		riv_personaldata_roundimageview1 = (RoundImageView) findViewById(R.id.riv_personaldata_roundimageview1);
		riv_personaldata_roundimageview2 = (RoundImageView) findViewById(R.id.riv_personaldata_roundimageview2);
		riv_personaldata_roundimageview3 = (RoundImageView) findViewById(R.id.riv_personaldata_roundimageview3);
		riv_personaldata_roundimageview4 = (RoundImageView) findViewById(R.id.riv_personaldata_roundimageview4);
		// 初始化裁剪辅助类对象,并指定图片拍摄以及裁剪后图片保存路径为SD卡的根目录
		mCropHelper = new CropHelper(ChatWithMe_05_PersonalDataActivity.this,
				OSUtils.getSdCardDirectory() + "/exercise.png");
		mDialog = new ChooseDialog(ChatWithMe_05_PersonalDataActivity.this,
				mCropHelper);
	}

	/**
	 * The order matters. findView must come before anything that touches views. Placeholders are
	 * set before getXiangCe overwrites them. getUserInf must set u_id before getXiangCe posts it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		findView();
		riv_personaldata_roundimageview1.setImageResource(R.drawable.bannertr);
		riv_personaldata_roundimageview2.setImageResource(R.drawable.bannertr);
		riv_personaldata_roundimageview3.setImageResource(R.drawable.bannertr);
		riv_personaldata_roundimageview4.setImageResource(R.drawable.bannertr);

		fillData();
		setLisenter();
		getUserInf();
		getXiangCe();

	}

	/**
	 * nowdate is formatted with the pattern yyyy年MM月dd日 and serves as the initial value of the
	 * birthday picker. The avatar URL comes from the cached "u_pic" key, or an empty string if
	 * none is cached.
	 */
	private void fillData() {
		tv_login_middle.setText("个人资料");
		//初始化时间

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		nowdate = sdf.format(date);
		
		//显示头像（下载）
	String s = getSharedPreferences("userinfo",
				MODE_PRIVATE).getString("u_pic", "");
	imageLoader.displayImage(s, riv_personaldata_roundimageview);
		
	}

	/**
	 * All ten clickable areas route to this activity's onClick.
	 */
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_personaldata_more.setOnClickListener(this);
		ll_personal_data_nickname.setOnClickListener(this);
		ll_pesonaldata_sex.setOnClickListener(this);
		ll_personaldata_birthday.setOnClickListener(this);
		ll_personal_qianming.setOnClickListener(this);
		rl_personaldata_avatar.setOnClickListener(this);
		rl_setheadphoto.setOnClickListener(this);
		rl_photo_album.setOnClickListener(this);
		ll_live_city.setOnClickListener(this);
	}

	/**
	 * A fresh Intent is made on every click, but only the navigation cases use it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.rl_setheadphoto:// 更换头像
			// 弹出选择更改头像提示框
			mDialog.popSelectDialog();
			break;
		case R.id.rl_photo_album:// 相册
			intent.setClass(this, ChatWithMe_05_Photo_AlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_personaldata_avatar:// 我的个人主页
			intent.setClass(this, ChatWithMe_05_AvatarActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_personal_data_nickname:// 修改昵称
			intent.setClass(this, ChatWithMe_05_ChangeNicknameActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_pesonaldata_sex:// 修改性别
			intent.setClass(this, ChatWithMe_05_PersonalSexActivity.class);
			// Passes the raw sex code string as loaded by getUserInf, for example "1" or the
			// default "0".
			intent.putExtra("sex", u_sex);
			startActivity(intent);
			break;
		case R.id.ll_personaldata_birthday:// 修改生日

			// 弹出选择更改生日提示框
			DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
					ChatWithMe_05_PersonalDataActivity.this, nowdate);
			dateTimePickDialog.dateTimePicKDialog(tv_personaldata_birthday,
					u_id);

			break;
		case R.id.ll_live_city:// 修改居住城市
			intent.setClass(this, ChatWithMe_05_LiveCityActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_personal_qianming:// 修改个人签名
			intent.setClass(this, ChatWithMe_05_MyhabbyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_personaldata_more:// 更多
			intent.setClass(this, ChatWithMe_05_MorePersonalActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_login_left:// 返回
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Any missing key falls back to "0", so a field the user never saved is shown as "0".
	 */
	private void getUserInf() {
		SharedPreferences sp = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");
		u_nikename = sp.getString("u_real_name", "0");
		u_sex = sp.getString("u_sex", "0");
		u_birthday = sp.getString("u_birthday", "0");
		u_city = sp.getString("u_city", "0");
		u_sign = sp.getString("u_sign", "0");

		tv_personaldata_qianming.setText(u_sign);
		tv_personaldata_nickname.setText(u_nikename);
		// Only "1" shows 男. Every other value, including the default "0", shows 女.
		if (u_sex.equals("1")) {
			tv_personaldata_sex.setText("男");

		} else {
			tv_personaldata_sex.setText("女");

		}
		tv_personaldata_birthday.setText(u_birthday);
		tv_personaldata_city.setText(u_city);
	}

	/**
	 * Any cancelled result is ignored. The three request codes handled here are the camera photo
	 * (2107), the gallery pick (2106) and the crop result (2108).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("onActivityResult", requestCode + "**" + resultCode);
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 2107:
				mCropHelper.getDataFromCamera(data);// 调用CropHelper类的此方法,获取拍摄的照片
				Log.e("onActivityResult", "接收到拍照图片");
				break;
			case 2106:
				mCropHelper.getDataFromAlbum(data);// 调用CropHelper类的此方法,获取相册里选择的图片
				Log.e("onActivityResult", "接收到图库图片");
				break;
			case 2108:
				// 裁剪完成后显示并上传头像
				if (data != null && data.getParcelableExtra("data") != null) {
					Bitmap bt = data.getParcelableExtra("data");
					riv_personaldata_roundimageview.setImageBitmap(bt);
					// head.png is written before the upload thread starts, because that thread
					// reads the same file back.
					mCropHelper.savePhoto(
							data,
							OSUtils.getSdCardDirectory()
							+ "/head.png");
										wating.startProgressDialog(ChatWithMe_05_PersonalDataActivity.this);
					// The upload runs off the main thread, and its result is handed to the has
					// Handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							str = UploadUtil
									.uploadFile(
											new File(OSUtils
													.getSdCardDirectory()
													+ "/head.png"),
											Constfinal.WEISPORT_SERVICE_URL + "users/uploadPic?u_id="+u_id);
							android.os.Message ms = new android.os.Message();
							ms.obj = str;
							has.sendMessage(ms);
						}
					}).start();
				}
				break;

			default:
				break;
			}

		}

	}
	//显示相册（相册显示为4张）
		private void getXiangCe() {
			wating.startProgressDialog(this);
			albums = new String[10];
			biaoji = 0;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] keys = { "u_id" };
					String[] values = { u_id };
					String res = ConnectWeb
							.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "users/getXiangCe",
									keys, values);
					System.out.println("res[][]++" + res);

					// A null or empty response is reported as code 222. The check on
					// "".equals(res) works even when res is null.
					if (!("".equals(res)) && null != res) {
						JSONObject jo;
						try {
							jo = new JSONObject(res);

							// Concatenating with "" turns a JSON null into the string "null", so a
							// null result from the server is caught here and reported as 222.
							String tuijian = "" + jo.get("res");
							if ("null".equals(tuijian)) {
								handler.sendEmptyMessage(222);
								return;
							}
							JSONObject jos = new JSONObject(tuijian);
							// A null album list posts 111 with albums still empty, so all four
							// placeholders stay and "bj" is saved as 0.
							String tuijians = jos.getString("u_xiangce");
							if (tuijians == null
									|| "null".equals(tuijians)) {
								handler.sendEmptyMessage(111);
								return;
							}
							// For example, ["a","b","c"] fills albums[0] to albums[2] and sets
							// biaoji to 3. The handler then loads the first three views, and the
							// fourth keeps its placeholder.
							JSONArray ja = new JSONArray(tuijians);
							for (int i = 0; i < ja.length(); i++) {
								 albums[i]= (String) ja.get(i);
								biaoji += 1;
							}
							Message message = Message.obtain();
							message.what = 111;
							handler.sendMessage(message);

						} catch (Exception e) {

							Message message = Message.obtain();
							message.what = 222;
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(222);
					}
				}
			}).start();
		}
}
