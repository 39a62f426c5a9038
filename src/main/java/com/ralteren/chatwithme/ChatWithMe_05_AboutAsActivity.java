/*
 * Displays the about screen: onCreate hides the title bar, inflates the layout, registers with
 * SysApplication, sets the header text and wires the back button, whose click finishes the
 * activity.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

/**
 * 关于我们activity
 */
public class ChatWithMe_05_AboutAsActivity extends Activity implements View.OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__about_as);
		SysApplication.getInstance().addActivity(this);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		bt_login_left.setOnClickListener(this);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_login_middle.setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;

		// Other ids do nothing, since only the back button has this listener.
		default:
			break;
		}
	}
}
