/*
 * Runs the login screen in two stages. A click on the login button first signs in through
 * EMChatManager. On success, on the UI thread, it stores the credentials in DemoApplication,
 * builds the contact map, saves it in memory and through UserDao, and fetches groups. It then
 * calls userLogin, which posts the same tel/psw to the web service on a background thread and
 * passes the outcome to the Handler ha. The handler writes the returned profile into the
 * "userinfo" preferences and opens the homepage. The fields tel and psw carry the credentials
 * across all of these stages.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;
import com.zaldavia.mytoast.ToastFail;
import com.zaldavia.mytoast.ToastUtils;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.LoginApplication;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录的主页面
 *
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Progress dialog helper. It is started before each network stage and stopped in the SDK
	 * callbacks and in the handler, so each stage shows and clears its own dialog.
	 */
	private Wating wating = new Wating();
	private AlertDialog.Builder conflictBuilder;
	private AlertDialog.Builder accountRemovedBuilder;
	/**
	 * Set by showConflictDialog and checked in onCreate, so that a dialog already shown is not
	 * raised again.
	 */
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;
	/**
	 * Set to true only after the conflict dialog has actually been created and shown.
	 */
	public boolean isConflict = false;
	private SharedPreferences myshared;

	private TextView tv_login_regist;
	private Button bt_login_login;
	private EditText et_login_zhanghao;
	private EditText et_login_password;

	/**
	 * Captured when the login button is clicked, then read later by the SDK callback and by the
	 * background thread in userLogin. Edits made to the fields after the click do not change what
	 * is sent.
	 */
	private String tel;
	private String psw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Registers this activity with both application-level registries; onKeyDown later calls
		// SysApplication's exit().
		LoginApplication.getInstance().addActivity(this);
		SysApplication.getInstance().addActivity(this);

		myshared = getSharedPreferences("userinfo", MODE_PRIVATE);

		// 判断是否退出登陆的时候出现冲突
		if (getIntent().getBooleanExtra("conflict", false)
				&& !isConflictDialogShow) {
			// The "conflict" extra and the "account_removed" extra both lead to this same logoff
			// dialog. The check runs before the views are bound.
			showConflictDialog();
		} else if (getIntent().getBooleanExtra("account_removed", false)
				&& !isAccountRemovedDialogShow) {
			showConflictDialog();
		}

		findView();
		fillData();
		setLisenter();
	}

	/*
	 * 弹出网络冲突的时候
	 */
	private void showConflictDialog() {
		// The flag is set before the isFinishing check, so it becomes true even when no dialog
		// ends up being shown.
		isConflictDialogShow = true;
		String st = getResources().getString(
				com.ralteren.chatwithme.R.string.Logoff_notification);
		// No dialog is attempted on a finishing activity, and any exception while building or
		// showing it is swallowed.
		if (!isFinishing()) {
			try {
				// An existing builder is reused. The OK listener sets it back to null, so the next
				// call starts from a fresh builder.
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(MainActivity.this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								conflictBuilder = null;
							}
						});
				// Not cancelable, so only the OK button closes the dialog.
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
			}
		}
	}

	private void findView() {
		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		bt_login_login = (Button) findViewById(R.id.bt_login_login);
		et_login_zhanghao = (EditText) findViewById(R.id.et_login_zhanghao);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
	}

	private void fillData() {

	}

	private void setLisenter() {
		tv_login_regist.setOnClickListener(this);
		bt_login_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the register link and the login button are handled; any other view id falls through
		// and does nothing.
		switch (v.getId()) {
		case R.id.tv_login_regist:
			intent.setClass(MainActivity.this, ChatWithMe_00_RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_login_login:
			tel = et_login_zhanghao.getText().toString();
			psw = et_login_password.getText().toString();
			// Both fields must be non-empty. Text is not trimmed, so a single space passes this
			// check.
			if (tel != null && !"".equals(tel)) {
				if (psw != null && !"".equals(psw)) {
					// Stopped again either in onSuccess, after the contact setup, or in onError.
					wating.startProgressDialog(MainActivity.this);

					// 环信登录
					EMChatManager.getInstance().login(tel, psw,
							new EMCallBack() {// 回调
								@Override
								public void onSuccess() {
									// The callback work is moved to the UI thread because it
									// touches the dialog and then calls userLogin, which shows a
									// new dialog.
									runOnUiThread(new Runnable() {
										public void run() {
											System.out
													.println("环信登录我执行了！");
											Log.e("onSuccess", "onSuccess");
											DemoApplication
													.getInstance()
													.setUserName(tel);
											DemoApplication
													.getInstance()
													.setPassword(psw);
											// 获取当前用户的好友和群聊列表
											try {
												// Each contact username becomes a User whose header
												// letter is set by setUserHearder before it is put
												// in the map keyed by username.
												List<String> usernames = EMChatManager
														.getInstance()
														.getContactUserNames();
												Map<String, User> userlist = new HashMap<String, User>();
												for (String username : usernames) {
													User user = new User();
													user.setUsername(username);
													setUserHearder(username,
															user);
													userlist.put(username, user);
												}
												// 添加user"申请与通知"
												User newFriends = new User();
												// Two fixed entries, "item_new_friends" and
												// "item_groups", both with empty headers. They are
												// inserted after the loop, so they replace any
												// contact with the same key.
												newFriends
														.setUsername("item_new_friends");
												newFriends.setNick("申请与通知");
												newFriends.setHeader("");
												userlist.put(
														"item_new_friends",
														newFriends);
												// 添加"群聊"
												User groupUser = new User();

												groupUser
														.setUsername("item_groups");
												groupUser.setNick("群聊");
												groupUser.setHeader("");
												userlist.put(
														"item_groups",
														groupUser);

												// 存入内存
												((DemoHXSDKHelper) HXSDKHelper
														.getInstance())
														.setContactList(userlist);
												// 存入db
												UserDao dao = new UserDao(
														MainActivity.this);
												// The same map goes to memory through
												// DemoHXSDKHelper and to the database as a list
												// built from its values.
												List<User> users = new ArrayList<User>(
														userlist.values());
												dao.saveContactList(users);
												// 从服务器获取群聊列表
												EMGroupManager.getInstance()
														.getGroupsFromServer();
											} catch (Exception e) {
												// A failure anywhere in the contact or group sync is
												// only logged. The flow still stops the dialog and
												// goes on to userLogin.
												e.printStackTrace();
											}

											if (!isFinishing())
												wating.stopProgressDialog();

											System.out
													.println("环信登录成功！");

											// Second stage: the web-service login with the same
											// credentials.
											userLogin();

										}
									});
								}

								@Override
								public void onProgress(int progress,
										String status) {
									Log.e("onProgress", "onProgress");
								}

								@Override
								public void onError(final int code,
										final String message) {
									System.out.println("环信登录异常！");
									runOnUiThread(new Runnable() {
										public void run() {
											wating.stopProgressDialog();
											// An SDK error message containing the capital-letters
											// text gets its own toast; any other error shows the
											// generic failure toast.
											if (message
													.indexOf("not support the capital letters") != -1) {
												ToastFail
														.show(getApplicationContext(),
																"用户名不支持大写字母",
																ToastUtils
																		.isSound(),
																Toast.LENGTH_SHORT).show();
											} else {
												ToastFail
														.show(getApplicationContext(),
																"登录失败",
																ToastUtils
																		.isSound(),
																Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
				} else {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

	/**
	 * 用户登录
	 */
	public void userLogin() {
		// Repeats the empty checks because this public method can be called on its own, outside
		// the click path.
		if (tel != null && !"".equals(tel)) {
			if (psw != null && !"".equals(psw)) {
				wating.startProgressDialog(MainActivity.this);
				// The network call runs off the main thread; its result comes back only through
				// ha.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// POSTs to Constfinal.WEISPORT_SERVICE_URL plus "users/userLogin". The
						// name array and the value array are parallel, so u_tel=tel and u_psw=psw.
						String res = ConnectWeb
								.sendPost(
										/* 网络路径 */Constfinal.WEISPORT_SERVICE_URL + "users/userLogin",
										/* 传递参数名 */new String[] { "u_tel",
												"u_psw" },
										/* 传递参数的值 */new String[] { tel, psw });

						// Maps the response to a message: null, empty or the literal text "null"
						// sends what=0; any other body sends what=11 with the body as obj.
						if (res != null && !"".equals(res)
								&& res != null) {
							try {
								if (!"null".equals(res)) {
									Message message = Message.obtain();
									message.what = 11;
									message.obj = res;
									ha.sendMessage(message);
								} else {
									ha.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								Message message = Message.obtain();
								message.what = 0;
								message.obj = res;
								ha.sendMessage(message);
							}
						} else {
							ha.sendEmptyMessage(0);
						}
					}
				}).start();

			} else {
				ToastUtils.showToast(MainActivity.this,
						"请输入密码");
			}
		} else {
			ToastUtils
					.showToast(MainActivity.this,
							"请输入手机号");
		}
	}

	/**
	 * Created at field initialisation on the main thread, so handleMessage runs on the UI thread.
	 * The dialog is stopped for every message, whatever its code.
	 */
	private Handler ha = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			wating.stopProgressDialog();
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(MainActivity.this, "网络信号不佳");
				break;
			case 11:
				// 登录是否成功
				try {
					// Expects an object of the form {"state":boolean,"res":...}. When state is
					// true, res is an object; when it is false, res is a string shown as the
					// toast.
					JSONObject jo = new JSONObject(msg.obj.toString());
					if (jo.getBoolean("state")) {
						// Each field is read with getString or getInt. A missing key throws
						// JSONException and jumps to the catch before commit, so nothing from this
						// response is stored.
						JSONObject jo2 = jo.getJSONObject("res");
						SharedPreferences myshared = getSharedPreferences(
								"userinfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = myshared.edit();
						editor.putString("u_birthday",
								jo2.getString("u_birthday"));
						// Integer fields are stored as strings through + "", for example u_id 42
						// becomes "42", so every stored value in "userinfo" is a String.
						editor.putString("u_id", jo2.getInt("u_id") + "");
						editor.putString("u_real_name",
								jo2.getString("u_name"));
						editor.putString("u_email", jo2.getString("u_email"));
						editor.putString("u_tel", jo2.getString("u_tel"));
						editor.putString("u_pic", jo2.getString("u_pic"));
						editor.putString("u_xingzuo",
								jo2.getString("u_xingzuo"));
						editor.putString("u_city", jo2.getString("u_city"));
						editor.putString("u_bloodtype",
								jo2.getString("u_bloodtype"));
						editor.putString("u_sign", jo2.getString("u_sign"));
						editor.putString("u_jobs", jo2.getString("u_jobs"));
						// Some preference keys differ from the JSON keys: u_hobs comes from u_hob,
						// and u_real_name comes from u_name.
						editor.putString("u_hobs", jo2.getString("u_hob"));
						editor.putString("u_xiangce",
								jo2.getString("u_xiangce"));
						editor.putString("u_birthday",
								jo2.getString("u_birthday"));
						editor.putString("u_pet", jo2.getString("u_pet"));
						editor.putString("u_firends",
								jo2.getString("u_firends"));
						editor.putString("u_height",
								jo2.getString("u_height"));
						editor.putString("u_sex", jo2.getInt("u_sex") + "");
						editor.putString("u_zans", jo2.getInt("u_zans") + "");
						editor.putString("u_golds", jo2.getInt("u_golds") + "");
						editor.putString("u_jifen", jo2.getInt("u_jifen") + "");
						editor.putString("u_level", jo2.getInt("u_level") + "");
						editor.putString("u_vip_level",
								jo2.getInt("u_vip_level") + "");
						editor.putString("u_gift", jo2.getInt("u_gift") + "");
						editor.putString("u_is_vip", jo2.getString("u_is_vip")
								+ "");
						// Marks the stored profile as belonging to a logged-in user.
						editor.putString("userlogin", "1");
						// commit writes synchronously, so the homepage started next can already
						// read these values.
						editor.commit();

						Intent intent = new Intent();
						intent.setClass(MainActivity.this,
								ChatWithMe_01_HomepageActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so Back from the homepage does not
						// return here.
						finish();
					} else {
						ToastUtils.showToast(
								MainActivity.this,
								jo.getString("res"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(MainActivity.this, "登录失败");
				}
				break;
			}
		}
	};

	/**
	 * 将username转成拼音放入user中，供排序用，
	 */
	protected void setUserHearder(String username, User user) {
		// The nick is used when it is non-empty, otherwise the username. Its first character
		// decides the header: for "8user" the first character is a digit, so the header is "#".
		// Otherwise the header is the upper-cased first letter of the HanziToPinyin target, and
		// any result outside a–z falls back to "#".
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "item_new_friends" key always gets an empty header, whatever its name.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * Time of the last Back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	long firstTime = 0;

	// 双击退出监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Example: a press at t=10000 ms shows the toast and sets firstTime=10000. A press at
			// 11500 ms is 1500 ms later, within the 2000 ms window, so it calls exit(). A press at
			// 12500 ms would instead show the toast again.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				SysApplication.getInstance().exit();
			}
		}
		// Other keys, and a Back press that called exit(), return false, so default key handling
		// still runs.
		return false;
	}

}
