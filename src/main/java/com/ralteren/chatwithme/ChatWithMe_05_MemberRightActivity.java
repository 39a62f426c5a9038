/*
 * Static member-rights screen that only sets the header title and closes when the back button is
 * tapped. onCreate registers it with SysApplication before setting the layout.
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

//会员权利页面
public class ChatWithMe_05_MemberRightActivity extends Activity implements
		OnClickListener {

	private TextView tv_login_middle;
	private Button bt_login_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me_05__member_right);

		findView();
		fillData();
		setLisenter();

	}

	private void findView() {
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
	}

	private void fillData() {
		tv_login_middle.setText("会员权利");

	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered for clicks, so this switch has a single case.
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		}

	}
}
