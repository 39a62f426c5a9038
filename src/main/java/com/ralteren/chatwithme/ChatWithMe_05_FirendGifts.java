/*
 * Lists the user's friends and sends a chosen gift to the one tapped. The gift name, id and count
 * arrive through the launching intent's "bundle" extra, and the user id and phone come from the
 * "userinfo" preferences. findView starts a background request that fills arrlist_collect1 and
 * posts a result code to handler, which binds the list or shows a toast on the main thread.
 * Tapping a row stores that friend's id in u_get_id and opens a confirmation dialog; its confirm
 * button calls sendgifts, whose reply code returns through the same handler.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.Homepage_01_OnlineAdapter;
import com.ralteren.chatwithme.utils.AppUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好友的礼物
 * 
 * 
 */
public class ChatWithMe_05_FirendGifts extends Activity implements
		View.OnClickListener {
	/**
	 * Friend list; rows map by position to entries of arrlist_collect1.
	 */
	private ListView lv_mingpage_friendlistview;

	String u_id;
	String u_tel;

	private Button bt_login_left;
	private TextView tv_login_middle;

	/**
	 * Rows parsed from the friend-list reply, one map per friend keyed by the server field names.
	 * The list is written on the request thread and read on the main thread after CODE_OKS
	 * arrives, and by position in the item click listener.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	private Wating wating = new Wating();

	/**
	 * The friend request posts CODE_FAILURE or CODE_OKS; sendgifts posts 1, 1111 or CODE_FAILURE.
	 */
	private final static int CODE_NO_NET = 0;// 当前网络信号不佳
	private final static int CODE_FAILURE = 10;// 当前网络信号不佳
	private final static int CODE_OKS = 2;// 获取好友列表成功

	private TextView tv_mygift_sendgift;
	private TextView tv_mygift_getgift;
	private TextView tv_showgift_name;
	private TextView tv_showgift_send;
	private TextView tv_showgift_count;
	private EditText et_dialog_num;
	/**
	 * Confirmation dialog for the row tapped last; it is rebuilt on each row tap, and both the
	 * cancel button and the handler's 1111 case dismiss whichever one is current.
	 */
	private AlertDialog alertDialog;

	String giftname; // 礼物名
	String giftid; // 礼物ID
	private Button bt_showgift_know;
	private int[] screenDisplay;// 屏幕的宽度+高度集合
	public static int screenWidth; // 获取屏幕的宽度
	public static int screenHight; // 获取屏幕的高度
	private LinearLayout sendgiftcheckd;
	private RelativeLayout giftpic;
	private Button sendgiftcancle;
	private Button sendgifttrue;
	/**
	 * Id of the friend tapped last; the item click listener sets it before the dialog can reach
	 * sendgifts.
	 */
	String u_get_id;
	String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05__friends);
		screenDisplay = AppUtil.getScreenDisplay(ChatWithMe_05_FirendGifts.this);
		// Integer division runs before the multiply, so the result is always a multiple of four:
		// 1081 gives 1081 / 5 = 216, then 864. It is used as the dialog width.
		screenWidth = screenDisplay[0] / 5 * 4;
		screenHight = screenDisplay[0] / 10 * 9;
		SharedPreferences sp = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		// Both values fall back to the string "0" when nothing is stored under these keys.
		u_id = sp.getString("u_id", "0");
		u_tel = sp.getString("u_tel", "0");
		Bundle bu = getIntent().getBundleExtra("bundle");
		// Without the bundle extra, giftname, giftid and num stay null.
		if (bu != null) {
			giftname = bu.getString("name");
			giftid = bu.getString("giftid");
			num = bu.getString("num");
		}
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);

		// 好友列表
		lv_mingpage_friendlistview = (ListView) findViewById(R.id.lv_mingpage_friendlistview);
		// The request starts only after the list view is found, because the handler uses it when
		// the reply arrives.
		getFriendsData();
	}


	private void getFriendsData() {
		// Cleared on the main thread before the worker starts, so a repeated call does not append
		// to the previous rows.
		arrlist_collect1.clear();
		wating.startProgressDialog(ChatWithMe_05_FirendGifts.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread because it waits on the network; parameter names and
				// values are passed as parallel arrays, matched position by position.
				String res = ConnectWeb
						.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "users/zuijinLianxi",
								new String[] { "u_id" },
								new String[] { u_id });
				System.out.println("res=" + res);
				// A null or empty reply counts as failure, as does any exception while parsing
				// below.
				if (res != null && !"".equals(res)) {
					try {

						// The list sits three levels deep. The reply's "res" field holds a JSON
						// string, its "fList" field is another JSON string, and that one's
						// "Listdates" field is the list text; each level is parsed again from its
						// string.
						JSONObject jo1 = new JSONObject(res);
						String tuijian = jo1.getString("res");

						JSONObject jo2 = new JSONObject(tuijian);
						String tuijian1 = jo2.getString("fList");
						JSONObject jo3 = new JSONObject(tuijian1);
						String tuijians = jo3.getString("Listdates");

						// A "Listdates" equal to the text "null" reports failure, while an empty
						// list still reports CODE_OKS and the handler then shows the no-friends
						// toast.
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool
									.getListByJson(tuijians, StaticMember.TuiJian);

							for (int i = 0; i < hotclickmap.size(); i++) {
								// Copies a fixed set of eleven keys from each parsed row; a key
								// absent from the row is stored with a null value.
								HashMap<String, Object> map = new HashMap<String, Object>();

								map.put("u_name",
										hotclickmap.get(i).get("u_name"));
								map.put("u_level",
										hotclickmap.get(i).get("u_level"));
								map.put("u_gift",
										hotclickmap.get(i).get("u_gift"));
								map.put("u_firends",
										hotclickmap.get(i).get("u_firends"));
								map.put("u_sex",
										hotclickmap.get(i).get("u_sex"));
								map.put("u_sign",
										hotclickmap.get(i).get("u_sign"));
								map.put("u_vip_level",
										hotclickmap.get(i).get("u_vip_level"));
								map.put("u_pic",
										hotclickmap.get(
												i).get("u_pic"));
								map.put("u_id",
										hotclickmap.get(i).get("u_id"));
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message stops the progress dialog first, whichever request posted it; the code
			// then picks the toast or the list update.
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Code 1 comes from sendgifts when the reply's "res" is anything other than "200".
				Toast.makeText(getApplicationContext(), "礼物'" + giftname + "'数量不足，请先购买", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1111:
				// The dialog is dismissed only on success, so it stays open after a failed send.
				Toast.makeText(getApplicationContext(), "礼物'" + giftname + "'已送出", Toast.LENGTH_SHORT)
						.show();
				alertDialog.dismiss();
				break;
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OKS:
				// A fresh adapter is built over the same list on each success; with zero rows the
				// list view is left as it was.
				if (arrlist_collect1.size() > 0) {
					Homepage_01_OnlineAdapter siteadapters = new Homepage_01_OnlineAdapter(
							getApplicationContext(), arrlist_collect1, "1");
					lv_mingpage_friendlistview.setAdapter(siteadapters);
					siteadapters.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "抱歉，您当前还没有好友，无法赠送好友礼物",
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		};
	};

	private void fillData() {
		tv_login_middle.setText("通讯录");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);

		// ListView
		lv_mingpage_friendlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes arrlist_collect1 directly, so the adapter must keep
						// rows in list order.
						u_get_id = arrlist_collect1.get(position).get("u_id")
								.toString();

						alertDialog = new AlertDialog.Builder(
								ChatWithMe_05_FirendGifts.this).create();
						// The layout is set on the window only after show(), once the dialog has
						// built its own content, so dialog_showgift_detail replaces it.
						alertDialog.show();
						alertDialog.setCanceledOnTouchOutside(true);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);

						WindowManager.LayoutParams lp = window.getAttributes();
						// Only the width is changed; the height keeps the window's default.
						lp.width = screenWidth;
						window.setAttributes(lp);

						tv_mygift_sendgift = (TextView) window
								.findViewById(R.id.tv_mygift_sendgift);
						tv_mygift_getgift = (TextView) window
								.findViewById(R.id.tv_mygift_getgift);

						tv_showgift_name = (TextView) window
								.findViewById(R.id.tv_showgift_name);
						tv_showgift_count = (TextView) window
								.findViewById(R.id.tv_showgift_count);
						tv_showgift_send = (TextView) window
								.findViewById(R.id.tv_showgift_send);

						et_dialog_num = (EditText) window
								.findViewById(R.id.et_dialog_num);
						// The count input, acknowledge button, gift picture and count text are
						// hidden, so the dialog only confirms a send that uses the num from the
						// intent.
						et_dialog_num.setVisibility(View.GONE);// 不让填写数量
						tv_showgift_name.setText(giftname);

						giftpic = (RelativeLayout) window
								.findViewById(R.id.giftpic);
						sendgiftcheckd = (LinearLayout) window
								.findViewById(R.id.sendgiftcheckd);
						sendgiftcancle = (Button) window
								.findViewById(R.id.sendgiftcancle);
						bt_showgift_know = (Button) window
								.findViewById(R.id.bt_showgift_know);
						bt_showgift_know.setVisibility(View.GONE);
						sendgifttrue = (Button) window
								.findViewById(R.id.sendgifttrue);

						// Both buttons route to this activity's onClick, which dispatches on their
						// ids.
						sendgiftcancle.setOnClickListener(ChatWithMe_05_FirendGifts.this);
						sendgifttrue.setOnClickListener(ChatWithMe_05_FirendGifts.this);

						sendgiftcheckd.setVisibility(View.VISIBLE);
						giftpic.setVisibility(View.GONE);
						tv_showgift_count.setVisibility(View.GONE);

					}
				});

		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sendgiftcancle:
			alertDialog.dismiss();
			break;
		case R.id.sendgifttrue:
			sendgifts();
			break;

		case R.id.bt_login_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the sender id and phone, the receiver u_get_id, the gift id and the count on a worker
	 * thread. It reports 1111 when the reply's "res" equals "200", 1 for any other value, and
	 * CODE_FAILURE for an empty reply or unparsable JSON.
	 */
	public void sendgifts() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "gifts/sendGifts",
						new String[] { "u_id_send", "u_tel", "u_id_get",
								"g_gid", "nums" }, new String[] { u_id, u_tel,
								u_get_id, giftid, num });
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo1 = new JSONObject(res);
						String tuijian = jo1.getString("res");
						// The return stops the success path from also posting code 1 below.
						if ("200".equals(tuijian)) {
							Message message = Message.obtain();
							message.what = 1111;
							handler.sendMessage(message);
							return;
						}
						Message message = Message.obtain();
						message.what = 1;
						handler.sendMessage(message);
					} catch (Exception e) {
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
