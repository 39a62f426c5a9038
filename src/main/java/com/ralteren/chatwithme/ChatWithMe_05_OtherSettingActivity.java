/*
 * Shows the "附加功能" settings menu. Most entries open other activities, one shows a MyDialog, and
 * one row toggles a stored on/off setting. The toggle state lives in weizhi, which onCreate loads
 * from the "mysp_usersetting" preference "xinxishengyin" and uses to pick the on or off icon. Each
 * click flips the state, updates the icon, saves it and shows a MyDialog. It also registers a
 * JPush notification builder with id 1, which uses the default sound when switched on and the
 * default vibration when switched off.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_OtherSettingActivity extends Activity implements
		OnClickListener {

	private Button bt_login_left;
	private TextView tv_login_middle;
	private TextView tv_other_laba;
	private TextView tv_other_addyouxi;
	private TextView tv_other_chatbachground;
	private TextView tv_other_clear;
	private TextView tv_other_question;
	private RelativeLayout bt_xinxishengyinguanbi;
	private ImageView bt_personal_liebiao;
	/**
	 * weizhi mirrors the stored "xinxishengyin" value: 0 shows the off icon and 1 shows the on
	 * icon.
	 */
	private int miandarao = 0, paihangbang = 0, guangbo = 0, liebiao = 0,
			weizhi = 0;// 用来来判断是否关闭相应的内涵等 默认是同意发消息
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__other_setting);
		SysApplication.getInstance().addActivity(this);// 添加一个activity
		sp = getSharedPreferences("mysp_usersetting", MODE_PRIVATE);
		// Defaults to 0 when nothing is stored, so the screen then starts with the off icon.
		weizhi = sp.getInt("xinxishengyin", 0);
		findView();
		// Runs after findView because the icon view must be looked up first; a stored value other
		// than 0 or 1 leaves the icon as the layout defines it.
		if (weizhi == 0) {
			bt_personal_liebiao.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.off));
		} else if (weizhi == 1) {
			bt_personal_liebiao.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.on));
		}
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_other_laba = (TextView) findViewById(R.id.tv_other_laba);
		tv_other_addyouxi = (TextView) findViewById(R.id.tv_other_addyouxi);
		tv_other_chatbachground = (TextView) findViewById(R.id.tv_other_chatbachground);
		tv_other_clear = (TextView) findViewById(R.id.tv_other_clear);
		tv_other_question = (TextView) findViewById(R.id.tv_other_question);
		bt_xinxishengyinguanbi = (RelativeLayout) findViewById(R.id.bt_xinxishengyinguanbi);
		bt_personal_liebiao = (ImageView) findViewById(R.id.bt_personal_liebiao);
	}

	private void fillData() {
		tv_login_middle.setText("附加功能");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_other_laba.setOnClickListener(this);
		tv_other_addyouxi.setOnClickListener(this);
		tv_other_chatbachground.setOnClickListener(this);
		tv_other_clear.setOnClickListener(this);
		tv_other_question.setOnClickListener(this);
		bt_xinxishengyinguanbi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is created on each click, and only the branches that start an activity
		// fill it in.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.tv_other_laba:
			intent.setClass(ChatWithMe_05_OtherSettingActivity.this,
					ChatWithMe_05_DeclarePubliclyActivity.class);
			// The target screen receives "flag" as the string "0", not as an int.
			intent.putExtra("flag", "0");
			startActivity(intent);
			break;
		case R.id.tv_other_addyouxi:
			intent.setClass(ChatWithMe_05_OtherSettingActivity.this,
					ChatWithMe_05_AddGameHomeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_other_chatbachground:
			intent.setClass(ChatWithMe_05_OtherSettingActivity.this,
					ChatWithMe_05_ChatBackgroundActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_other_clear:
			// The dialog is built with code "9" and an empty second string; its title feature is
			// requested before show(), while that is still allowed.
			Dialog dialog = new MyDialog(this, "9", "");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		case R.id.tv_other_question:
			intent.setClass(ChatWithMe_05_OtherSettingActivity.this,
					ChatWithMe_05_CollectQuestionActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_xinxishengyinguanbi:
			// Switching on updates the icon, shows dialog code "19", and sets both the stored
			// value and the in-memory weizhi to 1, so the next click takes the other branch. A
			// value other than 0 or 1 matches neither branch, so the click does nothing.
			if (weizhi == 0) {
				bt_personal_liebiao.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.on));
				Dialog dialog1 = new MyDialog(this, "19", "");
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.show();
				sp.edit().putInt("xinxishengyin", 1).commit();
				weizhi=1;
				// Replaces builder 1 with one whose notification defaults are the default sound.
				BasicPushNotificationBuilder builder1 = new BasicPushNotificationBuilder(
						this);
				builder1.notificationDefaults = Notification.DEFAULT_SOUND; // 使用默认铃声
				JPushInterface.setPushNotificationBuilder(1, builder1);
			} else if (weizhi == 1) {
				bt_personal_liebiao.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.off));
				Dialog dialog1 = new MyDialog(this, "19.5", "");
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.show();
				sp.edit().putInt("xinxishengyin", 0).commit();
				weizhi = 0;
				BasicPushNotificationBuilder builder1 = new BasicPushNotificationBuilder(
						this);
				builder1.notificationDefaults = Notification.DEFAULT_VIBRATE;
				JPushInterface.setPushNotificationBuilder(1, builder1);
			}
			break;
		}
	}
}
