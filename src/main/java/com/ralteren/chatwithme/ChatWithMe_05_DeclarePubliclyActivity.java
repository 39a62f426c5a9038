/*
 * Lets the user post a public declaration message that costs coins. On start it fetches the
 * per-post price on a worker thread and shows it in the page. Tapping send checks the text, then
 * posts the user id, phone and message on another thread. Both threads report through a single
 * main-thread Handler using codes 0, 1, 100 and 555. That Handler also closes the progress dialog
 * each time a message arrives.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

/**
 * 我要表白
 */
public class ChatWithMe_05_DeclarePubliclyActivity extends Activity implements
		OnClickListener {
	private Button bt_login_left_six, tv_login_right_six;
	private TextView tv_xiaolaba_price;
	private EditText xiaolaba_cont, xiaolaba_cont_tel;
	private Wating wating = new Wating();
	/**
	 * Sent for an empty response, a parse error and a non-true price state, so all of these show
	 * the same network-error toast.
	 */
	private static final int CODE_NO_NET = 0;
	private SharedPreferences myshared;
	private String b_u_id;
	private String b_u_tel_get;
	private String b_desc;
	/**
	 * The price thread writes this field before it sends message 100, and the handler reads it
	 * only in that case. Setting the field first is why the displayed price is current.
	 */
	private String d_price;
	private TextView tv_login_middle_six;
	/**
	 * Passed in by the calling screen; the value "1" means a phone number to prefill also arrives
	 * in the intent.
	 */
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__declare_publicly);
		SysApplication.getInstance().addActivity(this);// 放入集合管理
		findView();
		fillData();
		setLisenter();
		// The price request starts as soon as the page is built, so its progress dialog covers the
		// page while the price loads.
		getxiaolaba();
	}

	private void findView() {
		bt_login_left_six = (Button) findViewById(R.id.bt_login_left_six);
		tv_login_right_six = (Button) findViewById(R.id.tv_login_right_six);
		xiaolaba_cont = (EditText) findViewById(R.id.xiaolaba_cont);
		xiaolaba_cont_tel = (EditText) findViewById(R.id.xiaolaba_cont_tel);
		tv_xiaolaba_price = (TextView) findViewById(R.id.tv_xiaolaba_price);

		
	}

	private void fillData() {
		// 获得intent传递常量
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		myshared = getSharedPreferences("userinfo",
				ChatWithMe_05_DeclarePubliclyActivity.this.MODE_PRIVATE);
		// A user with no stored id is sent as "-1".
		b_u_id = myshared.getString("u_id", "-1");
		// The phone box is only prefilled when flag is "1"; otherwise it starts empty and the user
		// types the number.
		if (flag.equals("1")) {
			b_desc = xiaolaba_cont.getText().toString();
			b_u_tel_get = intent.getStringExtra("b_u_tel_get");	
			xiaolaba_cont_tel.setText(b_u_tel_get);
		}
	}

	private void setLisenter() {
		bt_login_left_six.setOnClickListener(this);
		tv_login_right_six.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_six:
			finish();
			break;
		case R.id.tv_login_right_six:
			sendbroad();
			break;
		}
	}
	/**
	 * 发布到广播
	 */
	private void sendbroad() {
		// TextUtils.isEmpty rejects a null or zero-length message; a phone number is not required
		// to send.
		if (TextUtils.isEmpty(xiaolaba_cont.getText())) {
			Toast.makeText(getApplicationContext(), "内容不能为空！请填写后重试",
					Toast.LENGTH_SHORT).show();
		}else {
			wating.startProgressDialog(ChatWithMe_05_DeclarePubliclyActivity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String key[] = new String[] { "b_u_id", "b_u_tel_get",
							"b_desc" };
					String value[] = new String[] { b_u_id,
							xiaolaba_cont_tel.getText().toString(),
							xiaolaba_cont.getText().toString() };
					String path = Constfinal.WEISPORT_SERVICE_URL + "systembuy/biaobai";
					String res = ConnectWeb.sendPost(path, key, value);
					// A null or empty body means no usable reply and stops the thread here, before
					// JSON parsing.
					if (res == null || "".equals(res)) {// 网络出错
						Message message = Message.obtain();
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
						return;
					}
					try {
						JSONObject jo = new JSONObject(res);
						// A reply other than "true" is sent as code 555, which the handler shows
						// as too few coins to post.
						if (jo.getString("res").equals("true")) {
							Message message = Message.obtain();
							message.what = CODE_OK;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = 555;
							handler.sendMessage(message);
						}

					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}
	private static final int CODE_OK = 1;
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "网络异常,表白失败",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				Toast.makeText(getApplicationContext(), "发表成功",
						Toast.LENGTH_SHORT).show();
				break;
			// Shows the price text, for example d_price "5" gives "每次需要花费5个金币".
			case 100:
				tv_xiaolaba_price.setText("每次需要花费" + d_price + "个金币");
				break;
			case 555:
				Toast.makeText(getApplicationContext(), "金币不足，表白失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * 获取小喇叭需要的花费
	 */
	private void getxiaolaba() {
		wating.startProgressDialog(ChatWithMe_05_DeclarePubliclyActivity.this);
		// 获取小喇叭需要的花费
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = Constfinal.WEISPORT_SERVICE_URL + "gifts/getXiaoLaBa";
				// The price endpoint takes no parameters, so both the key and value arrays are
				// empty.
				String res = ConnectWeb.sendPost(path, new String[] {},
						new String[] {});
				System.out.println("小喇叭：：："+res);
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = CODE_NO_NET;
					handler.sendMessage(message);
					return;
				}
				try {
					JSONObject jo = new JSONObject(res);
					// This reply differs from the send reply: success is in "state", and "res"
					// holds a nested object with the price.
					if(jo.getString("state").equals("true")){
						JSONObject jo1 = (JSONObject) jo.get("res");
						// Appending "" turns whatever type the server sent into text, so a number
						// 5 becomes "5".
						d_price =jo1.get("d_price")+"";
						Message message = Message.obtain();
						message.what = 100 ;
						message.obj = res;
						handler.sendMessage(message);
					}else{
						Message message = Message.obtain();
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					}
					
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = CODE_NO_NET;
					handler.sendMessage(message);
				}

			}
		}).start();

	}
}
