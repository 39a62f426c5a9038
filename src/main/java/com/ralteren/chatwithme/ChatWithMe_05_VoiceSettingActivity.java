/*
 * Shows the sound-and-vibration settings screen: a back button and four option images. onCreate
 * registers the activity with SysApplication, then finds the views, sets the title and attaches
 * listeners, in that order. Each tap on an option reads the "userlogin" flag from the "userinfo"
 * preferences. When the flag is "0", it shows a "please log in first" toast and opens
 * ChatWithMe_00_LoginRegistActivity. The back button just finishes the activity.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralteren.chatwithme.utils.SysApplication;

/**
 * 
 * 此类功能描述：声音与震动
 * 
 */
public class ChatWithMe_05_VoiceSettingActivity extends Activity implements
		View.OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;
	private ImageView bt_voice_first,bt_voice_second,bt_voice_three,bt_voice_four;
	private String login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws,
		// so this line has to stay above the next one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__voice_setting);

		SysApplication.getInstance().addActivity(this);
		
		// findView must run before fillData and setLisenter, because both dereference the view
		// fields it assigns and would hit null otherwise.
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		bt_voice_first = (ImageView) findViewById(R.id.bt_voice_first);
		bt_voice_second = (ImageView) findViewById(R.id.bt_voice_second);
		bt_voice_three = (ImageView) findViewById(R.id.bt_voice_three);
		bt_voice_four = (ImageView) findViewById(R.id.bt_voice_four);
	}

	private void fillData() {
		tv_login_middle.setText("声音与震动");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		bt_voice_first.setOnClickListener(this);
		bt_voice_second.setOnClickListener(this);
		bt_voice_three.setOnClickListener(this);
		bt_voice_four.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The flag is read again on every click, not once in onCreate, so a login finished on the
		// login screen is seen when the user comes back here.
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// If the key is absent the default is the empty string, which equals neither "0" nor "1",
		// so a tap on any option then does nothing.
		login = sp.getString("userlogin", "");
		switch (v.getId()) {

		case R.id.bt_login_left:
			this.finish();
			break;
		case R.id.bt_voice_first:
			if (login.equals("0")) {
				Toast.makeText(ChatWithMe_05_VoiceSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(ChatWithMe_05_VoiceSettingActivity.this,	ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
			}
			break;
		case R.id.bt_voice_second:
			if (login.equals("0")) {
				Toast.makeText(ChatWithMe_05_VoiceSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(ChatWithMe_05_VoiceSettingActivity.this,	ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
			}
			break;
		case R.id.bt_voice_three:
			if (login.equals("0")) {
				Toast.makeText(ChatWithMe_05_VoiceSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(ChatWithMe_05_VoiceSettingActivity.this,	ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
			}
			break;
		case R.id.bt_voice_four:
			if (login.equals("0")) {
				Toast.makeText(ChatWithMe_05_VoiceSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(ChatWithMe_05_VoiceSettingActivity.this,	ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
			}
			break;
		default:
			break;
		}
	}
}
