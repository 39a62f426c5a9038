/*
 * Shows one of three message lists, stranger, help or system, chosen by a tab index that picks
 * both the server path in URLS and the adapter class. showTab records the index, recolors the tab
 * labels, clears the list and calls getNews, whose worker thread tags its reply with the tab it
 * was asked for. The handler drops successful replies for a tab that is no longer current. The
 * list reloads on each onResume, and the bottom bar opens the homepage, the 2048 game or the mine
 * page.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Constfinal;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.Homepage_02_HelpNewsAdapter;
import com.ralteren.chatwithme.adapter.Homepage_02_StrangerNewsAdapter;
import com.ralteren.chatwithme.adapter.Homepage_02_SystemNewsAdapter;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 消息页面：陌生人、帮助、系统消息
 */
public class ChatWithMe_02_NewsPageActivity extends Activity implements OnClickListener {

	private static final int CODE_OKS = 2;
	private static final int CODE_FAILURE = 10;
	/**
	 * Indexed by tab number, 0 stranger, 1 help, 2 system; this order must match the tabs array
	 * and the adapter choice in the handler.
	 */
	private static final String[] URLS = { "users/getStrangerNews", "helpme/getHelpMePages", "users/getSystemNews" };

	private TextView[] tabs = new TextView[3];
	private ListView lv_news_listview;
	private ImageView iv_bottom_yuandian_two;
	private Wating wating = new Wating();
	String u_id;
	/**
	 * Current tab, kept across onResume so returning to the page reloads the same list.
	 */
	int tab = 0;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			// Failures are shown whatever tab they came from, while a successful reply is used
			// only if arg1 still equals the current tab: after tapping tab 0 then tab 2, a late
			// tab 0 reply is ignored.
			if (msg.what == CODE_FAILURE) {
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == tab) {
				LinkedList<HashMap<String, Object>> list = (LinkedList<HashMap<String, Object>>) msg.obj;
				Activity a = ChatWithMe_02_NewsPageActivity.this;
				if (tab == 0) {
					lv_news_listview.setAdapter(new Homepage_02_StrangerNewsAdapter(a, list, u_id));
				} else if (tab == 1) {
					lv_news_listview.setAdapter(new Homepage_02_HelpNewsAdapter(a, list, u_id));
				} else {
					lv_news_listview.setAdapter(new Homepage_02_SystemNewsAdapter(a, list, u_id));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_02__news_page);
		SysApplication.getInstance().addActivity(this);
		u_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString("u_id", "");
		findView();
		fillData();
		setLisenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("mysp_push", MODE_PRIVATE);
		// The dot is shown when any of the five push counters is nonzero; nothing in this class
		// hides it again.
		if (sp.getInt("myjpush_count", 0) != 0 || sp.getInt("myjpush_countchat", 0) != 0
				|| sp.getInt("myjpush_countpengyou", 0) != 0 || sp.getInt("myjpush_liuyan", 0) != 0
				|| sp.getInt("myjpush_laifang", 0) != 0) {
			iv_bottom_yuandian_two.setVisibility(View.VISIBLE);
		}
		// Reloads the current tab, which is 0 on first start since onResume follows onCreate.
		showTab(tab);
	}

	private void findView() {
		tabs[0] = (TextView) findViewById(R.id.tv_news_stranger);
		tabs[1] = (TextView) findViewById(R.id.tv_news_help);
		tabs[2] = (TextView) findViewById(R.id.tv_news_system);
		lv_news_listview = (ListView) findViewById(R.id.lv_news_listview);
		iv_bottom_yuandian_two = (ImageView) findViewById(R.id.iv_bottom_yuandian_two);
	}

	private void fillData() {
		// Sets the backgrounds of the five bottom bar buttons for this page.
		findViewById(R.id.bt_homepage_one).setBackgroundResource(R.drawable.faxian_baise);
		findViewById(R.id.bt_homepage_second).setBackgroundResource(R.drawable.xiaoxi_lanse);
		findViewById(R.id.bt_homepage_third).setBackgroundResource(R.drawable.homepage_youxi);
		findViewById(R.id.bt_homepage_forth).setBackgroundResource(R.drawable.homepage_yaoyiyao);
		findViewById(R.id.bt_homepage_five).setBackgroundResource(R.drawable.homepage_wode);
	}

	private void setLisenter() {
		for (TextView tv : tabs) {
			tv.setOnClickListener(this);
		}
		findViewById(R.id.rl_homepage_first).setOnClickListener(this);
		findViewById(R.id.rl_homepage_third).setOnClickListener(this);
		findViewById(R.id.rl_homepage_forth).setOnClickListener(this);
		findViewById(R.id.rl_homepage_five).setOnClickListener(this);
	}

	private void showTab(int n) {
		tab = n;
		for (int i = 0; i < 3; i++) {
			tabs[i].setTextColor(getResources().getColor(i == n ? R.color.weisport_orange : R.color.white));
		}
		// Clearing the adapter first keeps the previous tab's rows from showing while the new
		// request runs.
		lv_news_listview.setAdapter(null);
		getNews(n);
	}

	/** 获取消息列表 */
	private void getNews(final int n) {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				// The help list request goes out with no parameters; the other two send the stored
				// u_id.
				String[] names = n == 1 ? new String[] {} : new String[] { "u_id" };
				String[] vals = n == 1 ? new String[] {} : new String[] { u_id };
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + URLS[n], names, vals);
				Message message = Message.obtain();
				message.what = CODE_FAILURE;
				// arg1 carries the requested tab so the handler can match the reply to the tab
				// still showing.
				message.arg1 = n;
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

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_news_stranger:
			showTab(0);
			break;
		case R.id.tv_news_help:
			showTab(1);
			break;
		case R.id.tv_news_system:
			showTab(2);
			break;
		case R.id.rl_homepage_first:
		// The first and fourth bottom buttons both open the homepage activity.
		case R.id.rl_homepage_forth:
			intent.setClass(this, ChatWithMe_01_HomepageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_homepage_third:
			intent.setClass(this, ChatWithMe_2048Activity.class);
			startActivity(intent);
			break;
		case R.id.rl_homepage_five:
			intent.setClass(this, ChatWithMe_05_MinepageActivity.class);
			startActivity(intent);
			break;
		}
	}
}
