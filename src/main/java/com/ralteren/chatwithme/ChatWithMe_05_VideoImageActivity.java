/*
 * Shows the album page title and closes the page when the left button is pressed, its only action.
 * Unlike the sibling pages, it makes no requestWindowFeature call, so the window keeps its default
 * title bar.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ChatWithMe_05_VideoImageActivity extends Activity implements View.OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_with_me_05__video_image);
		findView();
		fillData();
		setLisenter();

	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
	}

	private void fillData() {
		tv_login_middle.setText("相册");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the left button is wired to this listener, so its case is the only one handled.
		switch (v.getId()) {
		// 关闭当前页面
		case R.id.bt_login_left:
			finish();
			break;
		}

	}

}
