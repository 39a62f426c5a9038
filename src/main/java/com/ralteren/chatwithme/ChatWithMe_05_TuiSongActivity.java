/*
 * Shows a push-settings page with nine toggle images that each need a logged-in user. Each click
 * rereads the "userlogin" flag from the "userinfo" preferences. A value of "0" shows a login toast
 * and opens ChatWithMe_00_LoginRegistActivity, and "1" sets the clicked image's background to
 * R.drawable.on. Any other value, including the "" default when no flag is stored, does nothing.
 * The images only ever switch on, and this class stores no toggle state, so they appear reset
 * whenever the page is recreated.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_TuiSongActivity extends Activity implements View.OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;
	/**
	 * One image per setting, first through nine, each handled by its own case in onClick.
	 */
	private ImageView bt_tuisong_first, bt_tuisong_second, bt_tuisong_three, bt_tuisong_four, bt_tuisong_five, bt_tuisong_six, bt_tuisong_seven, bt_tuisong_eight, bt_tuisong_nine;
	private String login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the window request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__tui_song);
		SysApplication.getInstance().addActivity(this);
		findView();
		fillData();
		setLisenter();

	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		bt_tuisong_first = (ImageView) findViewById(R.id.bt_tuisong_first);
		bt_tuisong_second = (ImageView) findViewById(R.id.bt_tuisong_second);
		bt_tuisong_three = (ImageView) findViewById(R.id.bt_tuisong_three);
		bt_tuisong_four = (ImageView) findViewById(R.id.bt_tuisong_four);
		bt_tuisong_five = (ImageView) findViewById(R.id.bt_tuisong_five);
		bt_tuisong_six = (ImageView) findViewById(R.id.bt_tuisong_six);
		bt_tuisong_seven = (ImageView) findViewById(R.id.bt_tuisong_seven);
		bt_tuisong_eight = (ImageView) findViewById(R.id.bt_tuisong_eight);
		bt_tuisong_nine = (ImageView) findViewById(R.id.bt_tuisong_nine);
	}

	private void fillData() {
		tv_login_middle.setText("推送设置");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		bt_tuisong_first.setOnClickListener(this);
		bt_tuisong_second.setOnClickListener(this);
		bt_tuisong_three.setOnClickListener(this);
		bt_tuisong_four.setOnClickListener(this);
		bt_tuisong_five.setOnClickListener(this);
		bt_tuisong_six.setOnClickListener(this);
		bt_tuisong_seven.setOnClickListener(this);
		bt_tuisong_eight.setOnClickListener(this);
		bt_tuisong_nine.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A fresh intent is built on every click but used only when the user must log in.
		Intent intent = new Intent();
		// Read on every click rather than once, so logging in and returning takes effect without
		// recreating this page.
		login = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userlogin", "");
		switch (v.getId()) {
		case R.id.bt_tuisong_first:
			// All nine cases repeat this same check, so a change to the login rule must be made in
			// each of them.
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				// Sets the background rather than the image content, and never switches it back to
				// an off state.
				bt_tuisong_first.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_second:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_second.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_three:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_four:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_four.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_five:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_five.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_six:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_six.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_seven:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_seven.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_eight:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_eight.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}
			break;
		case R.id.bt_tuisong_nine:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, ChatWithMe_00_LoginRegistActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				bt_tuisong_nine.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			}

			break;
		// The left title button simply closes this page.
		case R.id.bt_login_left:
			finish();
			break;

		default:
			break;
		}

	}

}
