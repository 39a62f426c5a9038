/*
 * Shows the signed-in user's contact list, which is fetched from the server on a background thread
 * and shown through Homepage_01_OnlineAdapter. onCreate reads u_id from the "userinfo" preferences
 * before findView, because findView starts the fetch and the worker thread sends that id. The
 * worker fills arrlist_collect1 and then posts a result code to handler. The handler runs on the
 * main thread, closes the progress dialog, and either binds the list or shows a toast. Tapping a
 * row opens ChatWithMe_01_SpatialInformation for the contact at that position.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.Homepage_01_OnlineAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 通讯录页面
public class ChatWithMe_05_FriendsActivity extends Activity implements OnClickListener {

	// 数据
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	/**
	 * Signed-in user's id from preferences, or "0" when none is stored. It is the only POST
	 * parameter of the contact request.
	 */
	String u_id;

	private static final int CODE_NO_NET = 0;
	private static final int CODE_OKS = 2;
	private static final int CODE_FAILURE = 10;

	private Button bt_login_left;
	private TextView tv_login_middle;

	private ListView lv_mingpage_friendlistview;

	private Wating wating = new Wating();

	/**
	 * The handler is created while the activity is constructed, so its messages are handled on the
	 * main thread. Every message first closes the progress dialog opened by getFriendsData,
	 * whatever the result code.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OKS:
				// The adapter gets the same list object the worker filled, so a row's position
				// indexes arrlist_collect1 directly in the item click handler.
				Homepage_01_OnlineAdapter siteadapter = new Homepage_01_OnlineAdapter(
						getApplicationContext(), arrlist_collect1, "1");
				lv_mingpage_friendlistview.setAdapter(siteadapter);
				siteadapter.notifyDataSetChanged();
				break;

			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;

			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_chat_with_me_05__friends);

		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Must run before findView, which starts the request that reads this field.
		u_id = sp.getString("u_id", "0");

		findView();
		fillData();
		setLisenter();

	}

	private void findView() {

		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);

		lv_mingpage_friendlistview = (ListView) findViewById(R.id.lv_mingpage_friendlistview);

		// 获取数据
		getFriendsData();
	}

	/**
	 * Clears the list, opens the progress dialog and posts to users/zuijinLianxi off the main
	 * thread. Each outcome ends in one handler message: CODE_OKS after the list is filled, or
	 * CODE_FAILURE for a null or empty response, a parse error, or a list value of "null".
	 */
	private void getFriendsData() {
		arrlist_collect1.clear();

		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String url = Constfinal.WEISPORT_SERVICE_URL + "users/zuijinLianxi";
				String[] names = { "u_id" };
				String[] vals = { u_id };

				String res = ConnectWeb.sendPost(url, names, vals);

				if (res != null && !"".equals(res)) {
					try {
						// The payload is JSON text nested inside JSON text. The top-level "res"
						// value is parsed again for "fList", and that value is parsed once more
						// for "Listdates".
						JSONObject json = new JSONObject(res);
						String tuijian = json.getString("res");

						JSONObject json1 = new JSONObject(tuijian);
						String tuijian1 = json1.getString("fList");

						JSONObject json2 = new JSONObject(tuijian1);
						String tuijians = json2.getString("Listdates");

						// A "Listdates" value equal to the text "null" is handled as a failure, so
						// that case shows the same toast as a failed request.
						if (tuijians != null && !"null".equals(tuijians)) {

							List<Map<String, String>> hotclickmap = JsonTool
									.getListByJson(tuijians, StaticMember.TuiJian);

							for (int i = 0; i < hotclickmap.size(); i++) {

								// Each parsed entry becomes a new map with these eleven keys,
								// which are the fields the adapter and the click handler read from
								// the list.
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("u_name",
										hotclickmap.get(i).get("u_name"));
								map.put("u_level",
										hotclickmap.get(i).get("u_level"));
								map.put("u_gift",
										hotclickmap.get(i).get("u_gift"));

								map.put("u_firends",
										hotclickmap.get(i).get("u_firends"));
								map.put("u_sex", hotclickmap.get(i).get("u_sex"));
								map.put("u_sign",
										hotclickmap.get(i).get("u_sign"));
								map.put("u_vip_level",
										hotclickmap.get(i).get("u_vip_level"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));

								map.put("u_id", hotclickmap.get(i).get("u_id"));
								map.put("isvip", hotclickmap.get(i).get("isvip"));
								map.put("u_vip_isyear", hotclickmap.get(i).get("u_vip_isyear"));

								arrlist_collect1.add(map);

							}

							Message message = Message.obtain();
							message.what = CODE_OKS;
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

	private void fillData() {

		tv_login_middle.setText("通讯录");
	}

	private void setLisenter() {

		bt_login_left.setOnClickListener(this);

		lv_mingpage_friendlistview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 从好友列表进入空间，菜单里才有"设置备注"
						getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("haoyou", "1").commit();
						// The "haoyou" flag above is written with commit, which is synchronous, so
						// it is stored before startActivity runs.
						Intent intent = new Intent(
								ChatWithMe_05_FriendsActivity.this,
								ChatWithMe_01_SpatialInformation.class);
						Bundle bu = new Bundle();
						// The contact id is carried inside a Bundle stored under the "users"
						// extra, not as a top-level extra.
						bu.putString("u_id",
								arrlist_collect1.get(position).get("u_id")
										.toString());
						intent.putExtra("users", bu);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一界面
		case R.id.bt_login_left:
			finish();
			break;

		}
	}
}
