/*
 * Welcome screen with two text buttons, one leading to the registration screen and one to
 * MainActivity. onCreate adds the activity to LoginApplication, shows the layout without a title
 * bar, looks up both buttons and sends their clicks to onClick. onClick starts the chosen screen
 * and leaves this one open underneath.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.LoginApplication;

/**
 * 欢迎界面  登录 注册
 *
 */
public class ChatWithMe_00_LoginRegistActivity extends Activity implements OnClickListener{

	private TextView tv_start_login;
	private TextView tv_start_regist;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginApplication.getInstance().addActivity(this);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_00__login_regist);
		
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		tv_start_login=(TextView) findViewById(R.id.tv_start_login);
		tv_start_regist=(TextView) findViewById(R.id.tv_start_regist);
	}

	private void fillData() {
		
	}
	
	private void setLisenter() {
		
		tv_start_regist.setOnClickListener(this);
		tv_start_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on each click, but it only gets a target and is started when the
		// id matches one of the two buttons.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_start_regist:
			intent.setClass(ChatWithMe_00_LoginRegistActivity.this,
					ChatWithMe_00_RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_start_login:
			intent.setClass(ChatWithMe_00_LoginRegistActivity.this,MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}



}
