/*
 * Lets the user pick a city and saves it both on the server and in local preferences. The
 * CityPicker copies each selection into the editable field, and tapping the right header button
 * sends that text with the user id from a worker thread. The worker reports through handler on the
 * main thread. On success the city is written to the "userinfo" preferences and the screen closes;
 * otherwise a toast appears and the screen stays open.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.city.CityPicker;
import com.example.city.CityPicker.OnSelectingListener;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import org.json.JSONObject;

// 所在城市页面
public class ChatWithMe_05_LiveCityActivity extends Activity implements
		OnClickListener {

	private static final int CODE_NO_NET = 0;

	/**
	 * Sent only when the response's "res" value is the string "true".
	 */
	private static final int CODE_OK = 1;
	private Button bt_login_left_four;
	private Button tv_login_right_four;
	private EditText et_privince_city;
	private CityPicker cityPicker;
	String u_id;
	/**
	 * Set from the text field on the main thread when save is tapped. The worker sends this value,
	 * and the handler later stores the same value in preferences.
	 */
	String u_city;
	private Wating wating = new Wating();

	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// Every result closes the progress dialog first, failures included.
			wating.stopProgressDialog();
			
			switch (msg.what) {
			case CODE_OK:
				Toast.makeText(ChatWithMe_05_LiveCityActivity.this, "城市修改成功",
						Toast.LENGTH_LONG).show();
				
				// Preferences change only after the server has answered "true", so a failed save
				// leaves the stored city as it was.
				SharedPreferences sps = getSharedPreferences("userinfo",  MODE_PRIVATE);
				Editor editor = sps.edit();
				editor.putString("u_city", u_city);
				editor.commit();
				
				finish();
				
				break;
				
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__livecity);

		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left_four = (Button) findViewById(R.id.bt_login_left_four);
		tv_login_right_four = (Button) findViewById(R.id.tv_login_right_four);

		et_privince_city = (EditText) findViewById(R.id.et_privince_city);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);

	}

	private void fillData() {
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Defaults to "0" when no id is stored; it is sent together with the city update.
		u_id = sp.getString("u_id", "0");
	}

	private void setLisenter() {
		bt_login_left_four.setOnClickListener(this);
		tv_login_right_four.setOnClickListener(this);

		cityPicker.setOnSelectingListener(new OnSelectingListener() {

			@Override
			public void selected(boolean selected) {
				// Runs on each selection and overwrites whatever the user typed in the field.
				et_privince_city
						.setText(cityPicker.getCity_string());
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
			// The field text is read here on the main thread, before the worker starts, because
			// the worker does not touch views. An empty field is still sent.
			u_city = et_privince_city.getText().toString();
			wating.startProgressDialog(this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					String url = Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers";
					String[] names = { "u_id", "u_city" };
					String[] vals = { u_id, u_city };
					
					String res = ConnectWeb.sendPost(url, names, vals);
					
					if(res != null  &&  !"".equals(res))
					{
						try {
							JSONObject json = new JSONObject(res);
							// getString throws when "res" is missing, and the catch below turns
							// that into CODE_NO_NET. Any value other than "true" also leads to
							// CODE_NO_NET, so a rejected update shows the same toast as a network
							// failure.
							if(json.getString("res").equals("true"))
							{
								Message message = Message.obtain();
								message.what =  CODE_OK;
								handler.sendMessage(message);
							} 
							else
							{
								handler.sendEmptyMessage(CODE_NO_NET);
							}
						}		
						catch (Exception e) {
							
							Message message = Message.obtain();
							message.what =  CODE_NO_NET;
							handler.sendMessage(message);
						}
						
					
					}
					else
					{
						Message message = Message.obtain();
						message.what =  CODE_NO_NET;
						handler.sendMessage(message);
					}
				
				}
			}).start();
			
			break;
		}

	}
	
}
