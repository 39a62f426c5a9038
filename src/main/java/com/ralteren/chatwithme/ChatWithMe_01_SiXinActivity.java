/*
 * Shows the personal_sixin layout with one back button that finishes the activity.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class ChatWithMe_01_SiXinActivity extends Activity implements OnClickListener{

	private Button bt_login_left_two;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__personal_sixin);
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		// The view found here is discarded; the button field is only assigned in fillData.
		this.findViewById(R.id.bt_login_left_two);
	}

	private void fillData() {
		this.bt_login_left_two = (Button) this.findViewById(R.id.bt_login_left_two);
	}

	/**
	 * Must run after fillData, which assigns bt_login_left_two. Called earlier, it would
	 * dereference a null field.
	 */
	private void setLisenter() {
		this.bt_login_left_two.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_two:
			finish();
			break;
		}

	}
}
