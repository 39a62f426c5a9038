/*
 * Sets up the chat background screen by registering it with SysApplication, setting the title and
 * wiring the back button to finish the activity.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_ChatBackgroundActivity extends Activity implements OnClickListener
{
	private Button bt_login_left;
	private TextView tv_login_middle;
	private TextView tv_background_change;
	private TextView tv_background_xiangji, tv_background_paishe;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__chat_background);
		findView();
		fillData();
		setLisenter();
	}

	private void findView()
	{
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_background_change = (TextView) findViewById(R.id.tv_background_change);
		tv_background_xiangji = (TextView) findViewById(R.id.tv_background_xiangji);
		tv_background_paishe = (TextView) findViewById(R.id.tv_background_paishe);
	}

	private void fillData()
	{
		tv_login_middle.setText("聊天背景");
	}

	private void setLisenter()
	{
		bt_login_left.setOnClickListener(this);
		tv_background_change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the back button's id has a case here, so any other registered view that routes its
		// clicks here has no effect.
		switch (v.getId())
		{
		case R.id.bt_login_left:
			finish();

		}

	}

}
