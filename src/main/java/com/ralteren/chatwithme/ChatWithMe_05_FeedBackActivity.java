/*
 * Sends user feedback together with a contact phone number to the server. onCreate reads the
 * stored user id from the "userinfo" preferences before building the views. On submit, both text
 * boxes are checked. Then a worker thread posts the feedback, and its result reaches the
 * main-thread handler as CODE_OK or CODE_FAILURE. The handler closes the progress dialog and shows
 * a toast.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class ChatWithMe_05_FeedBackActivity extends Activity implements
		OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;
	private EditText et_feedback_feedback,et_feedback_question;
	private Wating wating = new Wating();
	private Button bt_feedback_sure;
	
	String u_id;
	/**
	 * Defaults to "0" when no user id is stored, and that value is posted as u_id.
	 */
	String uid;
	String u_tel;
	@Override
	
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__feed_back);
		SysApplication.getInstance().addActivity(this);// 放入集合管理
		// The preferences are read before findView, so uid is already set by the time any click
		// can trigger sendFankui.
		SharedPreferences myshared=getSharedPreferences("userinfo", ChatWithMe_05_FeedBackActivity.this.MODE_PRIVATE);
		uid=myshared.getString("u_id","0");
		u_tel=myshared.getString("u_tel", "0");
		findView();
		fillData();
		setLisenter();
	}

	/************************** 初始化控件 ***************/
	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		et_feedback_feedback = (EditText) findViewById(R.id.et_feedback_feedback);
		et_feedback_question = (EditText) findViewById(R.id.et_feedback_question);
		bt_feedback_sure=(Button) findViewById(R.id.bt_feedback_sure);
	}

	/************************** 初始化数据 ***************/
	private void fillData() {
		tv_login_middle.setText("意见反馈");
	}

	/************************** 设置监听 **************************/
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		bt_feedback_sure.setOnClickListener(this);
	}

	/**************************** 监听事件 **********************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_feedback_sure://提交反馈
			// The feedback text is checked first and the phone box second, so a form with both
			// empty only reports the missing feedback.
			if ((et_feedback_feedback.getText().toString() != null)
					&& !"".equals(et_feedback_feedback.getText().toString())) {
				if ((et_feedback_question.getText().toString() != null)
						&& !"".equals(et_feedback_question.getText().toString())) {
					sendFankui();
				} else {
					Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "反馈不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bt_login_left:
			finish();
			break;
		}
	}

	/**线程**/
	
	private void sendFankui() {
		// Started here and closed in handleMessage; every path in the thread below sends exactly
		// one message, so the dialog always gets closed.
		wating.startProgressDialog(ChatWithMe_05_FeedBackActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The phone is sent under s_tel from et_feedback_question, and s_pic is always an
				// empty string because no picture is attached.
				String key[] = new String[] { "u_id", "s_content", "s_tel","s_pic"};
				String value[] = new String[] {uid,et_feedback_feedback.getText().toString(),et_feedback_question.getText().toString(), "" };
				String path = Constfinal.WEISPORT_SERVICE_URL + "users/addSuggest";
				String res = ConnectWeb.sendPost(path, key, value);
				// A null or empty reply skips parsing and reports failure directly.
				if (res == null || "".equals(res)) {// 网络出错
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
					return;
				}
				try {
					JSONObject jo = new JSONObject(res);
					// Only a "res" value of "true" counts as success; any other value, or an
					// exception while parsing, becomes CODE_FAILURE.
					if (jo.getString("res").equals("true")) {
						Message message = Message.obtain();
						message.what = CODE_OK;
						handler.sendMessage(message);
					} else {
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	private static final int CODE_FAILURE = 0;
	private static final int CODE_OK = 1;
	/**
	 * Created on the main thread when the activity is constructed, so the toasts and the dialog
	 * are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "反馈失败",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				Toast.makeText(getApplicationContext(), "反馈成功",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 正则手机号
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}
}
