/*
 * Shows and posts comments on one help post, identified by the h_id extra, as the user whose u_id
 * is stored in the userinfo preferences. Each network call runs on a new thread, which posts a
 * result code to the handler. The handler closes the waiting dialog first for every code, then
 * fills the list, reloads after a successful post, or shows a toast. A successful comment
 * therefore clears the input and triggers a fresh getComments, so the list is refreshed from the
 * server rather than patched locally.
 */
package com.ralteren.chatwithme;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Constfinal;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.OfHomepage_01_HelpCommentAdapter;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 帮助帖子评论页面
 */
public class ChatWithMe_01_HelpCommentActivity extends Activity implements OnClickListener {

	private static final int CODE_OKS = 2;
	private static final int CODE_ADD = 3;
	private static final int CODE_ADD_FAIL = 4;
	/**
	 * Used both for an unreadable comment list and for any exception while posting, so both cases
	 * show the same network toast.
	 */
	private static final int CODE_FAILURE = 10;

	private Button bt_login_left, bt_helpcomment_send;
	private TextView tv_login_middle;
	private ListView lv_helpcomment_listview;
	private EditText et_helpcomment_content;
	private Wating wating = new Wating();
	String u_id, h_id;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views even though
	 * the requests finish on worker threads.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_OKS:
				lv_helpcomment_listview.setAdapter(new OfHomepage_01_HelpCommentAdapter(ChatWithMe_01_HelpCommentActivity.this,
						(LinkedList<HashMap<String, Object>>) msg.obj));
				break;
			case CODE_ADD:
				et_helpcomment_content.setText("");
				getComments();
				break;
			case CODE_ADD_FAIL:
				Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_01__help_comment);
		SysApplication.getInstance().addActivity(this);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Falls back to an empty string when no id has been stored, and that empty value is then
		// sent as u_id.
		u_id = sp.getString("u_id", "");
		h_id = getIntent().getStringExtra("h_id");
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		lv_helpcomment_listview = (ListView) findViewById(R.id.lv_helpcomment_listview);
		et_helpcomment_content = (EditText) findViewById(R.id.et_helpcomment_content);
		bt_helpcomment_send = (Button) findViewById(R.id.bt_helpcomment_send);
	}

	private void fillData() {
		tv_login_middle.setText("评论");
		// Loads the list as soon as the page opens; each load replaces the adapter wholesale.
		getComments();
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		bt_helpcomment_send.setOnClickListener(this);
	}

	/** 获取评论列表 */
	private void getComments() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "helpme/getComments",
						new String[] { "h_id" }, new String[] { h_id });
				Message message = Message.obtain();
				// Starts as the failure code and becomes CODE_OKS only after parsing succeeds, so
				// any exception from getListdates ends in the network toast instead of an empty
				// list.
				message.what = CODE_FAILURE;
				try {
					message.obj = JsonTool.getListdates(res);
					message.what = CODE_OKS;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/** 发表评论 */
	private void addComment(final String content) {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "helpme/addComment",
						new String[] { "u_id", "h_id", "h_content" }, new String[] { u_id, h_id, content });
				try {
					// Any res value other than the string true counts as a rejected comment; a
					// missing field or a body that is not JSON throws and is reported as a network
					// failure.
					handler.sendEmptyMessage("true".equals(new JSONObject(res).getString("res")) ? CODE_ADD : CODE_ADD_FAIL);
				} catch (Exception e) {
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.bt_helpcomment_send:
			String content = et_helpcomment_content.getText().toString().trim();
			// Content is trimmed first, so input made only of spaces is rejected here and never
			// sent.
			if ("".equals(content)) {
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			} else {
				addComment(content);
			}
			break;
		}
	}
}
