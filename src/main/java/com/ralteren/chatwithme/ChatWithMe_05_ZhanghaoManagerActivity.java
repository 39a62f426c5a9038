/*
 * Shows the account-management screen. It links to the personal-privacy and points screens and
 * handles logout. Logout first asks for confirmation in a MyDialog, then signs out of the Easemob
 * chat SDK. On success it shows a toast and notifies the server on a background thread through
 * users/userExit. It also clears every "userinfo" preference and returns to MainActivity. A failed
 * chat logout only shows a toast and leaves the stored login data as it is.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zaldavia.utils.ConnectWeb;
import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.SysApplication;

import org.json.JSONObject;

/**
 * 
 * 此类功能描述：账号管理
 * 
 */
public class ChatWithMe_05_ZhanghaoManagerActivity extends Activity implements View.OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle,tv_manager_out,tv_manager_personal,tv_dialog_sure,tv_manager_mygrade;
	private String u_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__zhanghao_manager);
		findView();
		fillData();
		setLisenter();
		SharedPreferences myshared = getSharedPreferences("userinfo",MODE_PRIVATE);
		// The user id is read after the listeners are attached, but clicks cannot arrive before
		// onCreate returns. An empty default makes the logout skip the server call.
		u_id = myshared.getString("u_id", "");
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_manager_out = (TextView) findViewById(R.id.tv_manager_out);
		tv_manager_personal = (TextView) findViewById(R.id.tv_manager_personal);
		tv_manager_mygrade = (TextView) findViewById(R.id.tv_manager_mygrade);
	}

	private void fillData() {
		tv_login_middle.setText("账号管理");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_manager_out.setOnClickListener(this);
		tv_manager_mygrade.setOnClickListener(this);
		tv_manager_personal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_manager_personal:// 个人资料与隐私
			intent.setClass(this,ChatWithMe_05_PersonalPrivacyActivity.class);			
			startActivity(intent);
			break;
		case R.id.tv_manager_mygrade:// 我的积分
			intent.setClass(this,ChatWithMe_05_MyGradeActivity.class);			
			startActivity(intent);
			break;
		case R.id.tv_manager_out:// 退出当前账号
			final Dialog dialog = new MyDialog(
					ChatWithMe_05_ZhanghaoManagerActivity.this, "5", "");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			// The confirm view is looked up after show(), by which point the dialog's content has
			// been created.
			tv_dialog_sure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
			tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// 环信注销
					EMChatManager.getInstance().logout(true, new EMCallBack() {
						@Override
						public void onSuccess() {
							Log.e("onSuccess", "onSuccess");
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ChatWithMe_05_ZhanghaoManagerActivity.this,"账号注销成功！", 300)
											.show();
									// userExit receives the u_id field read in onCreate, not the
									// preferences, so the clear below cannot erase the id even if
									// this runnable runs later.
									if (!"".equals(u_id)) {
										userExit(u_id);//用户退出
									}
								}
							});

							// 清空登录信息
							SharedPreferences myshared = 	getSharedPreferences("userinfo",
											MODE_PRIVATE);
							SharedPreferences.Editor editor = myshared.edit();
							// clear removes every key in "userinfo", including u_id and userlogin.
							// Screens such as the voice settings then read the empty default for
							// userlogin, which matches neither "0" nor "1".
							editor.clear();
							editor.commit();

							Intent inte = new Intent();
							inte.setClass(ChatWithMe_05_ZhanghaoManagerActivity.this, MainActivity.class);
							startActivity(inte);

							finish();
						}

						@Override
						public void onProgress(int progress, String status) {
							Log.e("onProgress", "onProgress");
						}

						@Override
						public void onError(int code, String message) {
							Log.e("onError", "onError");
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ChatWithMe_05_ZhanghaoManagerActivity.this,
											"账号注销失败！", 300)
											.show();
								}
							});
						}
					});
				}
			});
			break;
		case R.id.bt_login_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 用户退出
	 * 
	 */
	private void userExit(final String u_id) {
		// The request is sent and not awaited. Only a parsed "state" other than "true" shows a
		// network-error toast; a null reply is ignored, and parse errors are only printed.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "users/userExit",// 用户退出
						new String[] { "u_id" },
						new String[] { u_id });
				if (res != null) {
					try {
						JSONObject jo = new JSONObject(res);
						// 服务器返回的信息
						String state = jo.getString("state");
						
						if (!"true".equals(state)) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ChatWithMe_05_ZhanghaoManagerActivity.this,
											"网络异常", 300).show();
								}
							});
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
