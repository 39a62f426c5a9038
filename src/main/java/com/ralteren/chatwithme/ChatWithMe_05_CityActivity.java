/*
 * Shows the residence-city page: it loads its layout, puts the page title in the shared header and
 * closes itself when the header's back button is tapped.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * 居住城市页面
 */
public class ChatWithMe_05_CityActivity extends Activity implements
		OnClickListener {

	private Button bt_login_left;
	private TextView tv_login_middle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_with_me_05__city);
		// The order matters: fillData and setLisenter use the fields that findView sets, so moving
		// either call above findView would fail on a null view.
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		tv_login_middle=(TextView) findViewById(R.id.tv_login_middle);
		bt_login_left=(Button) findViewById(R.id.bt_login_left);
	}

	private void fillData() {
		tv_login_middle.setText("居住城市");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered here, so any other id falls to the default branch and
		// does nothing.
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;

		default:
			break;
		}

	}
}
