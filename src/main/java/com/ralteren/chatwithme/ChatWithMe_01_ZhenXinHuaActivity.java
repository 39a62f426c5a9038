/*
 * Fetches a batch of random truth-game questions from the server, shows three of them, and opens
 * the chat screen with a tapped question only when both users are members. onCreate reads the user
 * ids from the launching intent, binds the views, and calls fillData, which starts three
 * background requests: one for the question batch and two membership lookups. The question worker
 * fills arrlist_collect and posts a message code to the handler, which updates the screen on the
 * main thread. The membership workers write their answers straight into isMeVip and isOtherVip, so
 * a tap before they finish sees null and is refused as non-member.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatWithMe_03_ChatActivity;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真心话随机问题
 */
public class ChatWithMe_01_ZhenXinHuaActivity extends Activity implements
		OnClickListener {
	private Button bt_login_left;
	private Button tv_login_right;
	private TextView tv_login_middle;
	private TextView tv_zhenxinhua_countent_one;
	private TextView tv_zhenxinhua_countent_two;
	private TextView tv_zhenxinhua_countent_three;
	private Wating wating = new Wating();
	private LinearLayout ll_zhenxinhua_first;
	private LinearLayout ll_zhenxinhua_second;
	private LinearLayout ll_zhenxinhua_third;
	/**
	 * Filled by the worker in changeQuestion, then read and emptied by the handler's code 11. The
	 * handler reads indices 0 to 2, so a batch needs at least three entries.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
	String qustion;
	String userId,u_to_id,u_from_id;
	/**
	 * Both stay null until their lookup returns. Only the exact text "true" counts as a member in
	 * onClick.
	 */
	String isMeVip,isOtherVip;
	/**
	 * Endpoint used by sendQuestion to record the question sent between the two users.
	 */
	private String url_yq = Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/addmessagezhenxinhua";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__personal_zhenxinhua);
		// The intent must carry extras. getExtras returns null otherwise, and the next line would
		// then throw.
		Bundle b = getIntent().getExtras();  
		userId = b.getString("userId");
		u_to_id = b.getString("u_to_id");
		u_from_id = b.getString("u_from_id");
		findView();
		fillData();
		setLisenter();
	}

	private void fillData() {
		tv_login_middle.setText("真心话随机问题");
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setText("换批");
		// u_from_id is checked into isMeVip and u_to_id into isOtherVip, so onClick treats the
		// sender as the current user.
		changeQuestion();
		getVip(u_from_id);
		getVip_1(u_to_id);
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_zhenxinhua_countent_one = (TextView) findViewById(R.id.tv_zhenxinhua_countent_one);
		tv_zhenxinhua_countent_two = (TextView) findViewById(R.id.tv_zhenxinhua_countent_two);
		tv_zhenxinhua_countent_three = (TextView) findViewById(R.id.tv_zhenxinhua_countent_three);
		ll_zhenxinhua_first = (LinearLayout) findViewById(R.id.ll_zhenxinhua_first);
		ll_zhenxinhua_second = (LinearLayout) findViewById(R.id.ll_zhenxinhua_second);
		ll_zhenxinhua_third = (LinearLayout) findViewById(R.id.ll_zhenxinhua_third);
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
		ll_zhenxinhua_first.setOnClickListener(this);
		ll_zhenxinhua_second.setOnClickListener(this);
		ll_zhenxinhua_third.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zhenxinhua_first: // 第一个真心话
			// The current user's membership is checked first, so when neither side is a member
			// only the "you are not a member" toast appears.
			if("true".equals(isMeVip)){
				if("true".equals(isOtherVip)){
					if("true".equals(isMeVip) && "true".equals(isOtherVip)){
						// The send runs on its own thread, and the chat screen opens at once
						// without waiting for its reply. The question text is read from the card
						// that was tapped.
						sendQuestion(u_from_id,u_to_id);
				qustion = tv_zhenxinhua_countent_one.getText().toString();
				startActivity(new Intent(ChatWithMe_01_ZhenXinHuaActivity.this,ChatWithMe_03_ChatActivity.class).putExtra("chatType", 1).putExtra("userId", userId).putExtra("qustion", qustion).putExtra("flag", 1));
					}else{
						Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "只有会员间才能玩真心话游戏！", 300).show();
					}
				}else{
					Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "对方不是会员,无法参加游戏", 300).show();
				}
			}else{
				Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "你不是会员，是否成为会员？", 300).show();
			}
			break;
		// Same checks and launch as the first card, using the second question's text.
		case R.id.ll_zhenxinhua_second:
			if("true".equals(isMeVip)){
				if("true".equals(isOtherVip)){
					if("true".equals(isMeVip) && "true".equals(isOtherVip)){
						sendQuestion(u_from_id,u_to_id);
				qustion = tv_zhenxinhua_countent_two.getText().toString();
				startActivity(new Intent(ChatWithMe_01_ZhenXinHuaActivity.this,ChatWithMe_03_ChatActivity.class).putExtra("chatType", 1).putExtra("userId", userId).putExtra("qustion", qustion).putExtra("flag", 1));
					}else{
						Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "只有会员间才能玩真心话游戏！", 300).show();
					}
				}else{
					Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "对方不是会员,无法参加游戏", 300).show();
				}
			}else{
				Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "你不是会员，是否成为会员？", 300).show();
			}
			break;
		// Same checks and launch as the first card, using the third question's text.
		case R.id.ll_zhenxinhua_third:
			if("true".equals(isMeVip)){
				if("true".equals(isOtherVip)){
					if("true".equals(isMeVip) && "true".equals(isOtherVip)){
						sendQuestion(u_from_id,u_to_id);
				qustion = tv_zhenxinhua_countent_three.getText().toString();
				startActivity(new Intent(ChatWithMe_01_ZhenXinHuaActivity.this,ChatWithMe_03_ChatActivity.class).putExtra("chatType", 1).putExtra("userId", userId).putExtra("qustion", qustion).putExtra("flag", 1));
					}else{
						Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "只有会员间才能玩真心话游戏！", 300).show();
					}
				}else{
					Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "对方不是会员,无法参加游戏", 300).show();
				}
			}else{
				Toast.makeText(ChatWithMe_01_ZhenXinHuaActivity.this, "你不是会员，是否成为会员？", 300).show();
			}
			break;
		case R.id.bt_login_left: // 返回
			ChatWithMe_01_ZhenXinHuaActivity.this.finish();
			break;
		case R.id.tv_login_right://换批
			// Clicking again while a fetch is running starts another worker, and both append to
			// the same arrlist_collect.
			changeQuestion();
			break;
		default:
			break;
		}
	}

	/**
	 * Built as a field initializer, so it binds to the main thread's looper and handleMessage can
	 * touch views. Every message dismisses the progress dialog first, including failures from
	 * sendQuestion, which opens none.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			wating.stopProgressDialog();

			// Code 11 means a question batch is ready; code 0 means the request or its parsing
			// failed.
			switch (msg.what) {
			case 11:

				tv_zhenxinhua_countent_one.setText(""
						+ arrlist_collect.get(0).get("z_content"));
				tv_zhenxinhua_countent_two.setText(""
						+ arrlist_collect.get(1).get("z_content"));
				tv_zhenxinhua_countent_three.setText(""
						+ arrlist_collect.get(2).get("z_content"));
				// Clearing lets the next batch start at index 0. Without it a refresh would
				// append, and indices 0 to 2 would keep showing the old questions.
				arrlist_collect.clear();
				break;

			case 0:
				ToastUtils
						.showToast(
								ChatWithMe_01_ZhenXinHuaActivity.this,
								ChatWithMe_01_ZhenXinHuaActivity.this
										.getResources()
										.getString(
												R.string.network_unavailable));
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 更换问题
	 */
	private void changeQuestion() {
		// The dialog is dismissed only by a handler message. If the reply's "res" is the text
		// null, no message is posted and the dialog stays open.
		wating.startProgressDialog(ChatWithMe_01_ZhenXinHuaActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Empty key and value arrays send the request with no parameters.
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/getQuestion", new String[] {},
						new String[] {});
				System.out.println("res[][]  " + res);
				if (res != null && !"".equals(res)) {
					JSONObject jo;
					try {
						jo = new JSONObject(res);

						// getString throws if "res" is missing; the catch below turns that into
						// code 0. The "null" check covers a JSON null value, which getString
						// renders as that text.
						String tuijian = jo.getString("res");
						if (tuijian != null && !"null".equals(tuijian)) {
							List<Map<String, String>> hotclickmap = JsonTool
									.getListByJson(tuijian, StaticMember.TuiJian);
							// Each parsed entry is copied into a new map holding only z_content
							// and z_id before it is queued for the handler.
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("z_content", hotclickmap.get(i)
										.get("z_content"));
								map.put("z_id", hotclickmap.get(i).get("z_id"));
								arrlist_collect.add(map);
							}
							Message message = Message.obtain();
							message.what = 11;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					}

				} else {
					Message message = Message.obtain();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 发送真心话消息
	 */
	private void sendQuestion(final String m_from_uid,final String m_to_uid) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Posts the sender and receiver ids. A non-empty reply is parsed, but only an
				// empty reply or a parse failure reaches the handler, as code 0.
				String res = ConnectWeb.sendPost(
						url_yq, new String[] { "m_from_uid",
								"m_to_uid" }, new String[] {  m_from_uid,m_to_uid });
				if (res != null && !"".equals(res)) {
					JSONObject jo;
					try {
						jo = new JSONObject(res);

						String tuijian = jo.getString("res");
						if (tuijian != null && !"null".equals(tuijian)) {
							
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					}

				} else {
					Message message = Message.obtain();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		}).start();
		
	}
	/**
	 * Stores the reply's "res" text in isMeVip. On an empty reply or a parse error the field keeps
	 * its old value (null at first), and the user sees no message.
	 */
	private void getVip(final String u_ids) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL
						+  "users/getUserIsVip", new String[] { "u_id"},
						new String[] {  u_ids });
				
				if (res != null && !"".equals(res)) {
					JSONObject jo;
					try {
						jo = new JSONObject(res);
                         isMeVip = jo.getString("res");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();

	}
	/**
	 * Same lookup as getVip, but the answer goes to isOtherVip for the chat partner.
	 */
	private void getVip_1(final String u_ids) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL
						+  "users/getUserIsVip", new String[] { "u_id"},
						new String[] {  u_ids });
				
				if (res != null && !"".equals(res)) {
					JSONObject jo;
					try {
						jo = new JSONObject(res);
                         isOtherVip = jo.getString("res");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();

	}

}
