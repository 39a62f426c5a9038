/*
 * Lets the user type a hobby text of up to 50 characters and save it to the server. fillData shows
 * the remaining count and reads the user id from the "userinfo" preferences, and the TextWatcher
 * keeps the counter current and trims input beyond the limit. Pressing the right button posts u_id
 * and the text on a worker thread. The Handler then receives the result on the main thread and
 * hides the progress dialog. On success it also stores the text locally under "u_hobs" and closes
 * the screen.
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
import com.ralteren.chatwithme.utils.SysApplication;

import org.json.JSONObject;

public class ChatWithMe_05_MyHobbiesActivity extends Activity implements
		OnClickListener {

	private TextView tv_hobby_nums;
	private EditText et_hobby_content;
	private Button bt_login_left_four;
	private Button tv_login_right_four;
	/**
	 * Character limit shared by the counter and the trimming logic in afterTextChanged.
	 */
	int nums=50;//爱好只能输入不超过50个字
	/**
	 * CODE_NO_NET also covers a server reply that does not report success, not only a missing
	 * network.
	 */
	private static final int CODE_NO_NET=0;
	private static final int CODE_OK=1;
	String u_id,u_hob;
	private Wating wating=new Wating();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);//添加一个activity
		setContentView(R.layout.activity_chat_with_me_05__my_hobbies);
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left_four = (Button) findViewById(R.id.bt_login_left_four);
		tv_hobby_nums = (TextView) findViewById(R.id.tv_hobby_nums);
		et_hobby_content = (EditText) findViewById(R.id.et_hobby_content);
		tv_login_right_four = (Button) findViewById(R.id.tv_login_right_four);
	}

	private void fillData() {
		tv_hobby_nums.setText(nums+"");
		SharedPreferences sp=getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		// Falls back to "0" when no user id has been stored, and that value is still sent with the
		// update.
		u_id=sp.getString("u_id", "0");
	}

	private void setLisenter() {
		bt_login_left_four.setOnClickListener(this);
		tv_login_right_four.setOnClickListener(this);
		et_hobby_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart, selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the latest full text so afterTextChanged can compare its length with nums.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters; this is negative until the excess is removed, for example
				// 53 characters give -3.
				int number = nums - s.length();
				tv_hobby_nums.setText("" + number);
				if (number==0) {
					Toast.makeText(ChatWithMe_05_MyHobbiesActivity.this, "输入自出已达上线，不能在输入", Toast.LENGTH_LONG).show();
				}
				selectionStart = et_hobby_content.getSelectionStart();
				selectionEnd = et_hobby_content.getSelectionEnd();
				// 超过字数上限时删掉多出的输入
				if (temp.length() > nums) {
					// Removes the overflow just before the caret. With 53 characters, the caret at
					// 53 and nums at 50, tempSelection is 50, and delete(50, 53) leaves exactly 50
					// characters with the caret at 50. Deleting and resetting the text fires this
					// watcher again, so the counter is recomputed from the shortened text.
					int tempSelection = selectionStart - (temp.length() - nums);
					s.delete(tempSelection, selectionEnd);
					et_hobby_content.setText(s);
					et_hobby_content.setSelection(tempSelection);
					
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_four:
			finish();
			break;
		case R.id.tv_login_right_four:
			// The text is read here on the main thread, so the worker thread sends a fixed copy of
			// it.
			u_hob=et_hobby_content.getText().toString();
			wating.startProgressDialog(ChatWithMe_05_MyHobbiesActivity.this);
			// The request runs off the main thread because Android forbids network access there;
			// results come back only through handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String res=ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers", 
							new String[]{ "u_id", "u_hob"},
							new String[]{ u_id, u_hob});
					
					// Success requires a non-empty JSON reply whose "res" field equals the string
					// "true". A null or empty reply, any other value, unparsable JSON or a missing
					// field all post CODE_NO_NET.
					if (res!=null&&!"".equals(res)) {
						try {
							JSONObject obj=new JSONObject(res);
							if (obj.getString("res").equals("true")) {
								Message message=Message.obtain();
								message.what=CODE_OK;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(CODE_NO_NET);
							}
						} catch (Exception e) {
							Message message=Message.obtain();
							message.what=CODE_NO_NET;
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(CODE_NO_NET);
					}
				}
			}).start();
		}
	}
	

	/**
	 * Runs on the main thread that created it, so it can show toasts, write preferences and finish
	 * the activity. It stops the progress dialog for every message before branching.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(),
						"当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				Toast.makeText(ChatWithMe_05_MyHobbiesActivity.this, "数据更新成功", Toast.LENGTH_LONG).show();
				SharedPreferences sps=getSharedPreferences("userinfo", MODE_PRIVATE);
				Editor editor=sps.edit();
				// Written only after the server has confirmed the update.
				editor.putString("u_hobs",u_hob);
				editor.commit();
				finish();
				break;
			}
		};
	};
}
