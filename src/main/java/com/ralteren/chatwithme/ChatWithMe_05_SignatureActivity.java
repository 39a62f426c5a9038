/*
 * Edits the current user's signature, limited to num (50) characters, and saves it on the server
 * and in the "userinfo" preferences. onCreate loads u_id and the stored signature, falling back to
 * "0" for each, and shows the signature as the hint. Submitting starts a progress dialog,
 * schedules a 5-second timeout message 22222 and posts u_id with the text from a worker thread. On
 * success the handler stores the new text locally and closes the page; any other reply shows a
 * network-unavailable toast.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import org.json.JSONObject;

public class ChatWithMe_05_SignatureActivity extends Activity implements View.OnClickListener {
	private Button bt_login_left, tv_login_right;
	private EditText et_signature_myhabby;

	private TextView tv_signature_text, tv_login_middle;
	String u_id, u_signuature;
	/**
	 * Maximum signature length and also the remaining-character count shown before any typing.
	 */
	int num = 50;
	private Wating wating = new Wating();
	private final static int CODE_OK = 1;
	private final static int CODE_NO_NET = 0;
	SharedPreferences sp;
	/**
	 * Opened in onCreate and used later by the handler to persist the saved signature.
	 */
	SharedPreferences.Editor editor;
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			// Any reply cancels the pending timeout, so a reply within 5 s shows no delay toast;
			// if the timeout fires first, a later reply is still handled normally.
			removeMessages(22222);
			switch (msg.what) {
			case 22222:
				Toast.makeText(ChatWithMe_05_SignatureActivity.this, "网络有延时，请移步到网络好的地方", Toast.LENGTH_SHORT).show();
				wating.stopProgressDialog();
				break;
			case CODE_OK:

				Toast.makeText(ChatWithMe_05_SignatureActivity.this, "个性签名修改成功", Toast.LENGTH_LONG).show();
				// The text is reread from the field when the reply arrives, not when the request
				// was sent.
				editor.putString("u_sign", et_signature_myhabby.getText().toString());
				editor.commit();
				finish();
				break;
			// 没有网络的时候
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05__signature);
		// With no stored user, u_id and the hint both become "0".
		u_id = sp.getString("u_id", "0");
		u_signuature = sp.getString("u_sign", "0");
		findView();
		fillData();
		setLisenter();

	}

	private void findView() {
		tv_signature_text = (TextView) findViewById(R.id.tv_signature_text);
		et_signature_myhabby = (EditText) findViewById(R.id.et_signature_myhabby);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending timeout and any late reply, so the handler does not run against a
		// destroyed page.
		handler.removeCallbacksAndMessages(null);
	}

	private void fillData() {
		tv_signature_text.setText(num + "");
		tv_login_middle.setText("个性签名");
		et_signature_myhabby.setHint(u_signuature);
		tv_login_right.setText("");
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_edit));

	}

	private void setLisenter() {

		// 显示剩余字数，超出上限时删掉多输入的字符
		et_signature_myhabby.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				// Remaining count is num minus the current length, e.g. 50 - 52 shows -2 until the
				// trim below runs.
				int number = num - s.length();
				tv_signature_text.setText("" + number);
				selectionStart = et_signature_myhabby.getSelectionStart();
				selectionEnd = et_signature_myhabby.getSelectionEnd();
				// Trims the overflow just before the cursor: if temp.length() is 52 and the cursor
				// is at 52, tempSelection = 52 - 2 = 50, characters 50 to 52 are deleted and the
				// cursor goes to 50; these edits re-enter this watcher, which then shows 0.
				if (temp.length() > num) {
					int tempSelection = selectionStart - (temp.length() - num);
					s.delete(tempSelection, selectionEnd);
					et_signature_myhabby.setText(s);
					et_signature_myhabby.setSelection(tempSelection);
				}
			}
		});

		tv_login_right.setOnClickListener(this);
		bt_login_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;

		case R.id.tv_login_right:
			// Only an exactly empty field is refused; whitespace is sent as a signature.
			if (et_signature_myhabby.getText().toString().equals("")) {
				Toast.makeText(this, "请输入个性签名的内容", Toast.LENGTH_LONG).show();
			} else {

				wating.startProgressDialog(this);
				// After 5000 ms without a reply this shows the delay toast and closes the dialog,
				// while the request itself keeps running.
				handler.sendMessageDelayed(handler.obtainMessage(22222), 5000);
				new Thread(new Runnable() {

					@Override
					public void run() {
						String psdjson = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers", new String[] { "u_id", "u_sign" }, new String[] { u_id, et_signature_myhabby.getText().toString() });
						if (psdjson != null && !"".equals(psdjson)) {
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(psdjson);
								// Only a "res" of exactly "true" counts as success; "false" or any
								// other value also shows the network-unavailable toast.
								if (jsonObj.getString("res").equals("true")) {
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

		default:
			break;
		}
	}

}
