/*
 * Collects a truth-or-dare question that the user types and posts it to the server on a background
 * thread. Each of the two send buttons sets the question type and checks the text. senddata then
 * shows a progress dialog and posts the type and text. The result comes back as a Message to the
 * handler, which runs on the main thread. There it closes the dialog and shows a toast based on
 * the JSON "res" field.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题页面
 */
public class ChatWithMe_05_CollectQuestionActivity extends Activity implements
		OnClickListener {
	private static final int CODE_FAILURE = 0;
	private EditText et_question_content;
	private Button bt_login_left;
	private TextView tv_login_middle;
	private TextView tv_send_zhenxinhua, tv_send_damaoxian;
	private Wating wating = new Wating();
	/**
	 * Each click handler writes this field before calling senddata, and the worker thread reads it
	 * when it builds the request.
	 */
	String type = "0";//0 真心话  1 大冒险
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__collect_question);
		// The activity adds itself to the application-wide SysApplication collection before its
		// views are set up.
		SysApplication.getInstance().addActivity(this);// 放入集合管理
		findView();
		fillData();
		setLisenter();
	}

	/************************** 初始化控件 ***************/
	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		et_question_content = (EditText) findViewById(R.id.et_question_content);
		tv_send_zhenxinhua=(TextView) findViewById(R.id.tv_send_zhenxinhua);
		tv_send_damaoxian=(TextView) findViewById(R.id.tv_send_damaoxian);
	}

	/************************** 初始化数据 ***************/
	private void fillData() {
		tv_login_middle.setText("征集真心话大冒险问题");
	}

	/************************** 设置监听 **************************/
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_send_zhenxinhua.setOnClickListener(this);
		tv_send_damaoxian.setOnClickListener(this);
	}

	/**************************** 监听事件 **********************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both send buttons share one path and differ only in the type they record, so a new
		// question category needs a new case that sets its own code.
		case R.id.tv_send_zhenxinhua:
			type = "0";
			// Only a fully empty box is rejected; text made of spaces alone passes this check and
			// is posted as is.
			if ((et_question_content.getText().toString() != null)
					&& !"".equals(et_question_content.getText().toString())) {
				senddata();
			} else {
				Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tv_send_damaoxian:
			type = "1";
			if ((et_question_content.getText().toString() != null)
					&& !"".equals(et_question_content.getText().toString())) {
				senddata();
			} else {
				Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_login_left:
			finish();
			break;
		}

	}
	/**线程**/
	private void senddata() {
		// The dialog opened here is closed only in handleMessage, so every call must end with
		// exactly one message to the handler.
		wating.startProgressDialog(ChatWithMe_05_CollectQuestionActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Keys and values are matched by index, so z_type pairs with type and z_content
				// with the typed question; both arrays must keep the same order and length.
				String key[] = new String[] { "z_type", "z_content" };
				String value[] = new String[] {
						type, et_question_content.getText().toString() };
				String path = Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/addZhenxinhua";
				String res = ConnectWeb.sendPost(path, key, value);
				System.out.println("res[][]++" + res);
				// The message is always sent with CODE_OK, whatever the response. A null or
				// unparsable body is then sorted out in the handler rather than here.
				Message message = Message.obtain();
				message.what = CODE_OK;
				message.obj = res;
				handler.sendMessage(message);
			}
		}).start();

	}

	private static final int CODE_OK = 1;
	/**
	 * The Handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch the dialog and show toasts.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "提交失败",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				// A null body leads to the same retry toast as a failed parse or a non-true
				// result, so the user sees one message for every failure.
				if (msg.obj != null) {
					// 拿到json,解析
					try {
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						// getString returns the value as text, so a JSON boolean true and the
						// string "true" both count as success.
						if (jo1.getString("res").equals("true")) {
							Toast.makeText(ChatWithMe_05_CollectQuestionActivity.this,
									"提交成功", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(ChatWithMe_05_CollectQuestionActivity.this,
									"请重新提交", Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(ChatWithMe_05_CollectQuestionActivity.this,
								"请重新提交", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ChatWithMe_05_CollectQuestionActivity.this,
							"请重新提交", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};

}
