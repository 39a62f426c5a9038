/*
 * Lets the user search other users by name and open a chosen result. A non-empty search shows a
 * progress dialog, empties the result list and starts a worker thread. The thread posts the name
 * to the findUser endpoint and turns the "res" field into row maps. It then posts them to the
 * main-thread handler, which refills arrlist_collect1 in place and notifies the adapter built over
 * that same list in fillData. Tapping a row sends its u_id in a bundle to
 * ChatWithMe_01_SpatialInformation.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.Homepage_01_OnlineAdapter;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatWithMe_05_SearchActivity extends Activity implements View.OnClickListener {
	private Button bt_login_left_five, tv_login_right_five;
	private EditText et_search_zhanghao;
	private ListView lv_searchhomepage_homelistview;
	private Wating wating = new Wating();
	private Homepage_01_OnlineAdapter siteadapters;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled but never reassigned, so
	 * the adapter always sees the current rows.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	private final static int CODE_OK = 1;
	private final static int CODE_FAILURE = 0;
	private final static int CODE_OKS = 2;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and the
	 * adapter's list; every message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_OK:
				Toast.makeText(getApplicationContext(), "搜索成功", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OKS:
				arrlist_collect1.clear();
				// Unchecked cast that holds because search() only ever attaches a List of HashMap
				// rows to CODE_OKS.
				arrlist_collect1.addAll((List<HashMap<String, Object>>) msg.obj);
				siteadapters.notifyDataSetChanged();
				break;
			// Reached for an empty response, a "res" of "null", or any exception while parsing.
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "搜索失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why it is the first call after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me_05__search);
		// Order matters: fillData and setLisenter use the views found here, and the click listener
		// indexes the list the adapter is built on.
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left_five = (Button) findViewById(R.id.bt_login_left_five);
		et_search_zhanghao = (EditText) findViewById(R.id.et_search_zhanghao);
		tv_login_right_five = (Button) findViewById(R.id.tv_login_right_five);
		lv_searchhomepage_homelistview = (ListView) findViewById(R.id.lv_searchhomepage_homelistview);

	}

	private void fillData() {
		siteadapters = new Homepage_01_OnlineAdapter(getApplicationContext(), arrlist_collect1, "1");
		// 设置适配器
		lv_searchhomepage_homelistview.setAdapter(siteadapters);

	}

	private void setLisenter() {
		bt_login_left_five.setOnClickListener(this);
		tv_login_right_five.setOnClickListener(this);
		lv_searchhomepage_homelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChatWithMe_05_SearchActivity.this, ChatWithMe_01_SpatialInformation.class);
				Bundle bu = new Bundle();
				// position indexes arrlist_collect1 directly, so each row must hold a non-null
				// u_id or toString() throws.
				bu.putString("u_id", arrlist_collect1.get(position).get("u_id").toString());
				intent.putExtra("users", bu);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_five:// 关闭当前页面
			finish();
			break;
		case R.id.tv_login_right_five:// 搜索结果
			// Only an exactly empty field is rejected with a toast; whitespace-only text still
			// triggers a search.
			if (et_search_zhanghao.getText().toString() == null || "".equals(et_search_zhanghao.getText().toString())) {
				Toast.makeText(getApplicationContext(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				search();
			}
			break;
		}
	}

	// 搜索的方法
	private void search() {
		// Each path through the worker thread posts exactly one message, and that message is what
		// closes this dialog.
		wating.startProgressDialog(this);
		// Clearing before the request removes old results from the screen while the new search
		// runs.
		arrlist_collect1.clear();
		siteadapters.notifyDataSetChanged();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String u_name = et_search_zhanghao.getText().toString();
				String psdjson = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/findUser", new String[] { "u_name" }, new String[] { u_name });
				// A null or empty reply is treated as failure without trying to parse it.
				if (psdjson != null && !"".equals(psdjson)) {
					String tuijian;
					try {
						tuijian = new JSONObject(psdjson).getString("res");
						// A JSON null in "res" reads back as the text "null", which also counts as
						// failure.
						if (tuijian != null && !"null".equals(tuijian)) {

							// Each parsed entry is copied into a new map under eleven fixed keys,
							// and keys absent from an entry are stored as null; an empty result
							// still sends CODE_OKS, which leaves the list empty with no toast.
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijian, StaticMember.TuiJian);
							List<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("u_name", hotclickmap.get(i).get("u_name"));
								map.put("u_level", hotclickmap.get(i).get("u_level"));
								map.put("u_gift", hotclickmap.get(i).get("u_gift"));
								map.put("u_firends", hotclickmap.get(i).get("u_firends"));
								map.put("u_sex", hotclickmap.get(i).get("u_sex"));
								map.put("u_sign", hotclickmap.get(i).get("u_sign"));
								map.put("u_vip_level", hotclickmap.get(i).get("u_vip_level"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_id", hotclickmap.get(i).get("u_id"));
								map.put("isvip", hotclickmap.get(i).get("isvip"));
								map.put("u_vip_isyear", hotclickmap.get(i).get("u_vip_isyear"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OKS;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}
				} else {
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
				}

			}
		}).start();

	}

}
