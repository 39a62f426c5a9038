/*
 * Edits the user's personal signature, stored as "u_sign", with a 50-character limit under the
 * title "爱好". onCreate reads the user id and the current signature from "userinfo" before the
 * views are filled, because fillData uses the signature as the edit field's hint. Saving posts the
 * text on a worker thread and arms a 5-second timeout message. The Handler cancels that timeout on
 * any reply; on success it writes the new signature to preferences and closes the screen.
 * onDestroy drops messages still queued when the activity ends.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import org.json.JSONObject;

public class ChatWithMe_05_MyhabbyActivity extends Activity implements
		OnClickListener {

	private Button bt_login_left;
	private Button bt_login_right;
	private EditText et_habby_myhabby;
	private TextView tv_login_middle;
	private TextView tv_habby_text;
	/**
	 * Maximum signature length, used both for the counter and for trimming.
	 */
	int num = 50;// 个性签名只能输入不超过50个字
	String u_habby, u_id;
	/**
	 * Message codes for the handler; 22222 is used separately as the timeout code.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private Wating wating = new Wating();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05__myhabby);
		SharedPreferences sp = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");
		// Current signature, or "0" if none is stored; it only becomes the hint and is not sent
		// unless the user types it.
		u_habby = sp.getString("u_sign", "0");
		findView();
		fillData();
		setLisenter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any message still queued, such as a pending 22222 timeout, so it is not handled
		// against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	private void findView() {
		et_habby_myhabby = (EditText) findViewById(R.id.et_habby_myhabby);
		tv_habby_text = (TextView) findViewById(R.id.tv_habby_text);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		bt_login_right = (Button) findViewById(R.id.tv_login_right);
	}

	private void fillData() {
		tv_habby_text.setText(num + "");
		et_habby_myhabby.setHint(u_habby);
		tv_login_middle.setText("爱好");
		// The right header button shows the edit icon as its background instead of text.
		bt_login_right.setText("");
		bt_login_right.setVisibility(View.VISIBLE);
		bt_login_right.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.personal_edit));
	}

	private void setLisenter() {
		et_habby_myhabby.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart, selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Captures the text before each change; afterTextChanged compares its length with
				// num to decide whether to trim.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				tv_habby_text.setText("" + number);
				selectionStart = et_habby_myhabby.getSelectionStart();
				selectionEnd = et_habby_myhabby.getSelectionEnd();
				// 超过字数上限时删掉多出的输入
				if (temp.length() > num) {
					// With temp at 53 characters and the caret at the end, tempSelection is 53 - 3
					// = 50, so the last three characters are removed and the caret is placed at
					// 50.
					int tempSelection = selectionStart - (temp.length() - num);
					s.delete(tempSelection, selectionEnd);
					et_habby_myhabby.setText(s);
					et_habby_myhabby.setSelection(tempSelection);
				}
			}
		});
		bt_login_left.setOnClickListener(this);
		bt_login_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.tv_login_right:
			// An empty field blocks submission with a prompt; whitespace-only text still passes
			// this check.
			if (et_habby_myhabby.getText().toString().equals("")) {
				Toast.makeText(ChatWithMe_05_MyhabbyActivity.this, "请输入个性签名的内容", Toast.LENGTH_LONG)
						.show();
			} else {
				wating.startProgressDialog(ChatWithMe_05_MyhabbyActivity.this);
				// Arms a timeout. If no reply arrives within 5000 ms, the handler shows a
				// slow-network toast and closes the progress dialog. The worker thread keeps
				// running, and its later reply is still handled.
				handler.sendMessageDelayed(handler.obtainMessage(22222), 5000);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers",
										new String[] { "u_id", "u_sign" },
										new String[] {
												u_id,
												et_habby_myhabby.getText()
														.toString() });
						// Success means a non-empty JSON reply whose "res" field equals "true".
						// Null, empty, other values or parse failures all become CODE_NO_NET.
						if (res != null && !"".equals(res)) {
							try {
								JSONObject obj = new JSONObject(res);
								if (obj.getString("res").equals("true")) {
									Message message = Message.obtain();
									message.what = CODE_OK;
									handler.sendMessage(message);
								} else {
									handler.sendEmptyMessage(CODE_NO_NET);
								}
							} catch (Exception e) {
								Message message = Message.obtain();
								message.what = CODE_NO_NET;
								handler.sendMessage(message);
							}
						} else {
							handler.sendEmptyMessage(CODE_NO_NET);
						}
					}
				}).start();
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			// Any result message cancels the pending timeout, so the slow-network toast does not
			// follow a request that has already completed.
			removeMessages(22222);
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				SharedPreferences sps = getSharedPreferences("userinfo",
						MODE_PRIVATE);
				Editor editor = sps.edit();
				Toast.makeText(ChatWithMe_05_MyhabbyActivity.this, "个性签名修改成功",
						Toast.LENGTH_LONG).show();
				// Stores the field's current text, so it matches what was sent only if the user
				// has not changed it since the click.
				editor.putString("u_sign", et_habby_myhabby.getText()
						.toString());
				editor.commit();
				finish();
				break;
			case 22222:
				Toast.makeText(ChatWithMe_05_MyhabbyActivity.this,
						"网络有延时，请移步到网络好的地方", Toast.LENGTH_SHORT).show();
				wating.stopProgressDialog();
				break;
			}
		};
	};
}
