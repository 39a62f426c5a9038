/*
 * Shows the user's gold and like counts and links to two other screens. fillData starts two
 * independent background requests, one for gold and one for likes, each keyed by the stored u_id.
 * Each request posts a code to handler, which updates the matching text view on the main thread.
 * The replies may arrive in either order, and every message stops the progress dialog.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费金币
 * 
 * 
 */
public class ChatWithMe_05_FreeGoldActivity extends Activity implements View.OnClickListener{

	private TextView tv_login_middle;
	private Button bt_login_left;
	
	
	private RelativeLayout rl_freegold_01;
	private RelativeLayout rl_freegold_2048;
	
	private TextView tv_myprop_jinbi;
	private TextView tv_prop_zanzhi;//我的赞值
	
	
	
	
	String u_id;
	String goldcount;
	String zancount;
	/**
	 * Success is signalled with the literal codes 1111 for gold and 2222 for likes; both requests
	 * use CODE_FAILURE for errors.
	 */
	private final static int CODE_OK = 1;// 访问成功
	private final static int CODE_FAILURE = 0;// 访问失败
	private Wating wating = new Wating();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05_free_gold);
		SharedPreferences sp = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Defaults to the string "0" when no id was stored.
		u_id = sp.getString("u_id", "0");
		findView();
		fillData();
		setLisenter();
	}
	
	
	private void findView() {
		tv_login_middle = (TextView)findViewById(R.id.tv_login_middle);
		bt_login_left = (Button)findViewById(R.id.bt_login_left);
		
		rl_freegold_01 = (RelativeLayout)findViewById(R.id.rl_freegold_01);
		rl_freegold_2048 = (RelativeLayout)findViewById(R.id.rl_freegold_2048);
		
		
		tv_myprop_jinbi = (TextView)findViewById(R.id.tv_myprop_jinbi);
		tv_prop_zanzhi = (TextView)findViewById(R.id.tv_prop_zanzhi);
		
	}
	
	private void fillData() {
		
		tv_login_middle.setText("免费金币");
		
		
		// Both requests start together; each opens the progress dialog, and each reply closes it
		// in handleMessage.
		getGolds();
		getZan();
		
		
	}

	
	private void getGolds() {
		wating.startProgressDialog(ChatWithMe_05_FreeGoldActivity.this);
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb
						.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "users/getGolds",
								new String[] { "u_id" },
								new String[] { u_id });
				System.out.println("res[][]++" + res);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						// Only a "state" of "true" counts as success; the raw reply travels in
						// message.obj so the handler can read "res" on the main thread.
						if (jo.getString("state").equals("true")) {
							Message message = Message.obtain();
							message.what = 1111;
							message.obj = res;
							handler.sendMessage(message);
						}else{
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						
						handler.sendMessage(message);
					}
					
				}else{
					
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	
	private void getZan() {
		wating.startProgressDialog(ChatWithMe_05_FreeGoldActivity.this);
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb
						.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "systembuy/getZans",
								new String[] { "u_id" },
								new String[] { u_id });
				Log.e("res[][]", String.valueOf(res));
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						// getInt fails on non-numeric text, and the catch then posts CODE_FAILURE.
						// The count travels through the zancount field rather than the message, so
						// the handler shows whatever value was stored last.
						zancount=String.valueOf(jo.getInt("res"));
						Message message = Message.obtain();
						message.what = 2222;
						handler.sendMessage(message);
					} catch (Exception e) {
						
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						
						handler.sendMessage(message);
					}
					
				}
			}
		}).start();
	}
	
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		rl_freegold_01.setOnClickListener(this);
		rl_freegold_2048.setOnClickListener(this);
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {

			// Failure only closes the progress dialog; the text views keep their layout text.
			case CODE_FAILURE:
				break;
			case 1111:
				try {
					// Re-parses the reply passed from getGolds; a "res" of 120 shows as 我的金币120,
					// with no separator.
					JSONObject jo = new JSONObject(msg.obj.toString());
					goldcount=jo.getString("res");
					tv_myprop_jinbi.setText("我的金币"+goldcount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2222:
				
				tv_prop_zanzhi.setText("我的赞值"+zancount);
				break;
			}
		}
	};

	
	
	@Override
	public void onClick(View v) {
		
		// A new explicit intent is built on each tap and given its target class in the matching
		// case.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.rl_freegold_01:
			
			// Each row opens its own activity on top of this one; this screen is not finished, so
			// back returns to it.
			intent.setClass(ChatWithMe_05_FreeGoldActivity.this, ChatWithMe_05_ScanPopularityActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_freegold_2048:
			
			intent.setClass(ChatWithMe_05_FreeGoldActivity.this, ChatWithMe_2048Activity.class);
			startActivity(intent);
			break;
			
			
		case R.id.bt_login_left:
			finish();
			break;

		default:
			break;
		}
	}
}
