/*
 * Runs one truth-question chat with the user whose id arrives in the userId extra. The question
 * extra becomes the first row of a string list that Message03Adapter shows, and each answer the
 * user sends is added as a row and sent as text through EMChatManager. Two static flags gate the
 * flow: cansend allows a single answer per question, and Message03Adapter.isSend marks whether the
 * question held in ChatWithMe_01_ZhenXinHuaActivity_2.qustion has already been appended. The right
 * title button opens that activity, and onResume appends the question found there when both flags
 * allow it.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.adapter.Message03Adapter;
import com.ralteren.chatwithme.ChatWithMe_01_ZhenXinHuaActivity_2;
import com.ralteren.chatwithme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 真心话聊天页面
 */
public class ChatWithMe_03_ChatActivity extends Activity implements OnClickListener {

	/** 有待回答的问题时为true */
	public static boolean cansend;
	private Button bt_login_left, tv_login_right, bt_chat_send;
	private TextView tv_login_middle;
	private ListView lv_chat_listview;
	private EditText et_chat_content;
	/**
	 * The adapter holds this same list object, so adding here and calling notifyDataSetChanged is
	 * enough to show a new row.
	 */
	private List<String> list = new ArrayList<String>();
	private Message03Adapter adapter;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_03__chat);
		userId = getIntent().getStringExtra("userId");
		// Records the chat partner under toChatUsername in the userinfo preferences before
		// anything is shown.
		getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("toChatUsername", userId).commit();
		list.add(getIntent().getStringExtra("qustion"));
		cansend = true;
		// Setting isSend here keeps the first onResume from appending a second question, since the
		// opening one is already in the list.
		Message03Adapter.isSend = true;
		// findView must run before fillData, which writes into those views and creates the adapter
		// that onResume relies on.
		findView();
		fillData();
		setLisenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Appends only when an answer is allowed and the chosen question is not yet listed;
		// setting isSend first makes later resumes skip it, so each question is added once.
		if (cansend && !Message03Adapter.isSend) {
			Message03Adapter.isSend = true;
			list.add(ChatWithMe_01_ZhenXinHuaActivity_2.qustion);
			adapter.notifyDataSetChanged();
		}
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		lv_chat_listview = (ListView) findViewById(R.id.lv_chat_listview);
		et_chat_content = (EditText) findViewById(R.id.et_chat_content);
		bt_chat_send = (Button) findViewById(R.id.bt_chat_send);
	}

	private void fillData() {
		tv_login_middle.setText(userId);
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setText("换题");
		adapter = new Message03Adapter(this, list);
		lv_chat_listview.setAdapter(adapter);
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
		bt_chat_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.tv_login_right:
			startActivity(new Intent(this, ChatWithMe_01_ZhenXinHuaActivity_2.class));
			break;
		case R.id.bt_chat_send:
			String text = et_chat_content.getText().toString().trim();
			// With no open question the send is refused with a toast; a blank or all-space answer
			// is dropped without any message.
			if (!cansend) {
				Toast.makeText(this, "请先选择一个真心话问题", Toast.LENGTH_SHORT).show();
			} else if (!"".equals(text)) {
				// Clearing cansend after one answer blocks further sends until cansend is set to
				// true again.
				cansend = false;
				list.add(text);
				adapter.notifyDataSetChanged();
				et_chat_content.setText("");
				EMChatManager.getInstance().sendText(userId, text);
			}
			break;
		}
	}
}
