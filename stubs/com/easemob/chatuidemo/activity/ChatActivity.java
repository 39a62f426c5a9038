// Stand-in for the Easemob UI-demo sources (not rebuilt): chat screen, showing only the peer's id.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
	public static ChatActivity activityInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
		TextView tv = new TextView(this);
		tv.setText(getToChatUsername());
		setContentView(tv);
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	public String getToChatUsername() {
		return getIntent().getStringExtra("userId");
	}
}
