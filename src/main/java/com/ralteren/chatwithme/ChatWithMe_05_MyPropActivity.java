/*
 * Shows the user's gold and zan values, how many of four prop cards they own and each card's
 * price, and lets them buy one card at a time. onCreate binds views, reads u_id and cached
 * balances from the "userinfo" preferences and starts background requests for owned counts, gold,
 * zan and prices. Each request runs ConnectWeb.sendPost on a new thread and reports back by
 * sending a Message code to handler, which updates the views on the main thread. A purchase sets
 * d_type in onClick, confirms in a dialog, checks the price against goldcount and calls buyDaoJu.
 * On success the handler subtracts the price, saves the new balance and raises that card's owned
 * count.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闲聊我 购买道具界面
 */
public class ChatWithMe_05_MyPropActivity extends Activity implements
		View.OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;
	/**
	 * The four tappable rows; each one starts the purchase dialog for card type 1, 2, 3 or 4 in
	 * onClick.
	 */
	private RelativeLayout rl_myprop_first, rl_myprop_second, rl_myprop_third,
			rl_myprop_forth;// 道具
	/**
	 * tv_myprop_first..forth show owned counts and are parsed back as ints after a purchase. The
	 * miandaka..yaoqingka labels show the prices from list_daoju indexes 0..3.
	 */
	private TextView tv_myprop_jinbi,tv_prop_zanzhi, tv_myprop_first, tv_myprop_second,
			tv_myprop_third, tv_myprop_forth, tv_myprop_miandaka,
			tv_myprop_fanzhuanka, tv_myprop_damaoxian, tv_myprop_yaoqingka;

	/**
	 * CARDCOUNT1..4 hold the integer prices of card types 1..4 and stay 1 until a loaded price
	 * replaces them. CARDCOUNT receives the balance left after a successful purchase.
	 */
	private int CARDCOUNT, CARDCOUNT1 = 1, CARDCOUNT2 = 1, CARDCOUNT3 = 1,
			CARDCOUNT4 = 1;// 购买卡时用到
	/**
	 * goldcount is kept as text but goes through Integer.parseInt both in the purchase check and
	 * after a purchase, so it must always hold integer text; the preference default is "0".
	 */
	String goldcount, zancount;
	/**
	 * Set in onClick before the dialog opens, then read both by buyDaoJu's thread and by handler
	 * case 0, so both act on the card that was last tapped.
	 */
	String d_type;// 购买卡的标识
	/**
	 * Message codes for buyDaoJu. getGolds and getZan also send code 1 on failure, so all three
	 * failures show the same "错误" toast.
	 */
	private static final int CODE_OK = 0;
	private static final int CODE_NOT_OK = 1;
	private int num1, num2, num3, num4;

	// 用户信息
	String u_id;

	/**
	 * Shared by getGolds, getZan, getDaoJu and buyDaoJu, which start its progress dialog. The
	 * handler stops it on every message, so the first reply closes it even while other requests
	 * are still running.
	 */
	private Wating wating = new Wating();
	/**
	 * Filled by getDaoJu's thread in server order with d_name and d_price text. The click handlers
	 * read index 0..3 as the price of card types 1..4.
	 */
	private ArrayList<HashMap<String, String>> list_daoju;

	/**
	 * Created when the activity is constructed, so handleMessage runs on the main thread. Worker
	 * threads never touch views and send a code here instead.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case 1111: {
				JSONObject jo;
				try {
					// msg.obj is the whole getGolds response, and its "res" field is the gold
					// count. A parse error is only printed, and the label keeps its old text.
					jo = new JSONObject(msg.obj.toString());
					goldcount = jo.getString("res");
					tv_myprop_jinbi.setText("我的金币" + goldcount);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
			case 2222: {
				// zancount was already set by getZan's thread before it sent this message.
				tv_prop_zanzhi.setText("我的赞值"+zancount);
				break;
			}
			case 100: {// 根据d_price 设置相应道具的价格
				// Needs at least four entries, because the code reads indexes 0..3 directly and
				// get throws IndexOutOfBoundsException on a shorter list.
				System.out.println("道具=" + list_daoju.size());
				HashMap<String, String> map = list_daoju.get(0);
				tv_myprop_miandaka.setText(map.get("d_price") + "金币");
				HashMap<String, String> map1 = list_daoju.get(1);
				tv_myprop_fanzhuanka.setText(map1.get("d_price") + "金币");
				HashMap<String, String> map2 = list_daoju.get(2);
				tv_myprop_damaoxian.setText(map2.get("d_price") + "金币");
				HashMap<String, String> map3 = list_daoju.get(3);
				tv_myprop_yaoqingka.setText(map3.get("d_price") + "金币");

				break;
			}
			case 0:// 购买成功
				// d_type still holds the card chosen at click time. Example: goldcount "50" and
				// CARDCOUNT2 20 for type "2" give CARDCOUNT 30.
				switch (Integer.parseInt(d_type)) {
				case 1:
					CARDCOUNT = Integer.parseInt(goldcount) - CARDCOUNT1;
					// Adds one to the shown count for each arrlist_collect entry of this type. If
					// the user owned none of this type there is no entry, and the label stays as
					// it is.
					for (int i = 0; i < arrlist_collect.size(); i++) {
						if (arrlist_collect.get(i).get("d_type").equals("1")) {
							num1 = Integer.parseInt(tv_myprop_first.getText()
									.toString()) + 1;
							tv_myprop_first.setText(String.valueOf(num1));
						}
					}
					break;
				case 2:
					CARDCOUNT = Integer.parseInt(goldcount) - CARDCOUNT2;
					for (int i = 0; i < arrlist_collect.size(); i++) {
						if (arrlist_collect.get(i).get("d_type").equals("2")) {
							num2 = Integer.parseInt(tv_myprop_second.getText()
									.toString()) + 1;
							tv_myprop_second.setText(String.valueOf(num2));
						}
					}
					break;
				case 3:
					CARDCOUNT = Integer.parseInt(goldcount) - CARDCOUNT3;
					for (int i = 0; i < arrlist_collect.size(); i++) {
						if (arrlist_collect.get(i).get("d_type").equals("3")) {
							num3 = Integer.parseInt(tv_myprop_third.getText()
									.toString()) + 1;
							tv_myprop_third.setText(String.valueOf(num3));
						}
					}
					break;
				case 4:
					CARDCOUNT = Integer.parseInt(goldcount) - CARDCOUNT4;
					for (int i = 0; i < arrlist_collect.size(); i++) {
						if (arrlist_collect.get(i).get("d_type").equals("4")) {
							num4 = Integer.parseInt(tv_myprop_forth.getText()
									.toString()) + 1;
							tv_myprop_forth.setText(String.valueOf(num4));
						}
					}
					break;
				}

				// The new balance is written to u_golds and then read back into goldcount, so the
				// next purchase check uses the lowered value, e.g. "30" after the example above.
				SharedPreferences myshared = getSharedPreferences("userinfo",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = myshared.edit();
				editor.putString("u_golds", CARDCOUNT + "");
				editor.commit();
				Toast.makeText(getApplication(), "购买成功", Toast.LENGTH_SHORT)
						.show();
				goldcount = myshared.getString("u_golds", "0");
				tv_myprop_jinbi.setText("我的金币 " + goldcount);

				break;

			// Sent by getDaoJu on any failure. The duration argument is the raw int 300, not one
			// of the Toast constants.
			case 200:
				Toast.makeText(ChatWithMe_05_MyPropActivity.this, "网络异常",
						300).show();
				break;

			case CODE_NOT_OK:
				Toast.makeText(getApplication(), "错误", Toast.LENGTH_SHORT)
						.show();
				break;
			// getMyPropCount sends this once for every entry it adds. Each pass rewrites all four
			// labels from the whole arrlist_collect, so the same counts are shown again. d_type
			// values other than "1"–"4" are skipped.
			case 2:// 设置道具个数
				for (int i = 0; i < arrlist_collect.size(); i++) {

					if (arrlist_collect.get(i).get("d_type").equals("1")) {
						tv_myprop_first.setText(arrlist_collect.get(i)
								.get("nums").toString());
					} else if (arrlist_collect.get(i).get("d_type")
							.equals("2")) {
						tv_myprop_second.setText(arrlist_collect.get(i)
								.get("nums").toString());
					} else if (arrlist_collect.get(i).get("d_type")
							.equals("3")) {
						tv_myprop_third.setText(arrlist_collect.get(i)
								.get("nums").toString());
					} else if (arrlist_collect.get(i).get("d_type")
							.equals("4")) {
						tv_myprop_forth.setText(arrlist_collect.get(i)
								.get("nums").toString());
					}
				}
				break;
			// Sent by getMyPropCount when "res" is "null" or the response cannot be parsed.
			case 3:// 网络错误
				Toast.makeText(getApplication(), "网络错误", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Appended to by getMyPropCount's thread and read by handler cases 0 and 2. Nothing in this
	 * activity clears it.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because the window feature must be requested before
		// any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me_05__my_prop);
		// findView has to run first. It loads u_id and goldcount, which the requests in fillData
		// and getDaoJu use, and it binds the views the handler writes to.
		findView();
		fillData();
		setLisenter();
		getDaoJu();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		rl_myprop_first = (RelativeLayout) findViewById(R.id.rl_myprop_first);
		rl_myprop_second = (RelativeLayout) findViewById(R.id.rl_myprop_second);
		rl_myprop_third = (RelativeLayout) findViewById(R.id.rl_myprop_third);
		rl_myprop_forth = (RelativeLayout) findViewById(R.id.rl_myprop_forth);

		tv_myprop_jinbi = (TextView) findViewById(R.id.tv_myprop_jinbi);
		tv_prop_zanzhi=(TextView)findViewById(R.id.tv_prop_zanzhi);
		tv_myprop_first = (TextView) findViewById(R.id.tv_myprop_first);
		tv_myprop_second = (TextView) findViewById(R.id.tv_myprop_second);
		tv_myprop_third = (TextView) findViewById(R.id.tv_myprop_third);
		tv_myprop_forth = (TextView) findViewById(R.id.tv_myprop_forth);

		tv_myprop_miandaka = (TextView) findViewById(R.id.tv_myprop_miandaka);
		tv_myprop_fanzhuanka = (TextView) findViewById(R.id.tv_myprop_fanzhuanka);
		tv_myprop_damaoxian = (TextView) findViewById(R.id.tv_myprop_damaoxian);
		tv_myprop_yaoqingka = (TextView) findViewById(R.id.tv_myprop_yaoqingka);

		// These cached values are what the screen shows and checks against until the server
		// replies. goldcount and zancount fall back to "0".
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		u_id = sp.getString("u_id", "");
		goldcount = sp.getString("u_golds", "0");
		zancount=sp.getString("u_zans", "0");
		// Starts only after u_id has been read, and shows no progress dialog.
		getMyPropCount();

	}

	private void fillData() {
		tv_login_middle.setText("已有道具");
		getGolds();
		getZan();
		
		
	}
	//获取金币
		private void getGolds() {
			// The server reply counts as success only when "state" equals "true", and the raw JSON
			// is then passed on under code 1111. A missing reply, a false state or a parse error
			// all send code 1.
			wating.startProgressDialog(ChatWithMe_05_MyPropActivity.this);
			new Thread(new Runnable() {
				public void run() {
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getGolds", new String[] { "u_id" },
							new String[] { u_id });
					System.out.println("res[][]++" + res);
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jo = new JSONObject(res);
							String r = jo.getString("state");
							if (r.equals("true")) {
								Message message = Message.obtain();
								message.what = 1111;
								message.obj = res;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = 1;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							Message message = Message.obtain();
							message.what = 1;
							handler.sendMessage(message);
						}
					} else {
						Message message = Message.obtain();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
		//获取赞值
		private void getZan() {
			// No "state" check is made here, and "res" must be an integer. On a null or empty
			// reply no message is sent, so this request never stops the progress dialog.
			wating.startProgressDialog(ChatWithMe_05_MyPropActivity.this);
			new Thread(new Runnable() {
				public void run() {
					
					// 网络
					String res = null;
					res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/getZans", new String[] {
							"u_id" }, new String[] { u_id });
					Log.e("res[][]", String.valueOf(res));
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jo = new JSONObject(res);
							zancount = String.valueOf(jo.getInt("res"));
							Message message = Message.obtain();
							message.what = 2222;
							handler.sendMessage(message);
						} catch (Exception e) {
							Message message = Message.obtain();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	/**
	 * Replaces list_daoju before each load. The request sends no parameters.
	 */
	private void getDaoJu() {
		wating.startProgressDialog(ChatWithMe_05_MyPropActivity.this);
		list_daoju = new ArrayList<HashMap<String, String>>();
		new Thread(new Runnable() {
			public void run() {

				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "gifts/getDaoJu",
						new String[] {}, new String[] {});
				System.out.println("道具信息：：：" + res);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						String r = jo.getString("res");
						String er = jo.getString("state");
						// Requires state "true" and a non-empty "res". "res" must be a JSONArray,
						// or the cast throws and the catch sends code 200.
						if (er.equals("true") && !"".equals(r)) {
							JSONArray jsonArray = (JSONArray) jo
									.get("res");
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject jo1 = (JSONObject) jsonArray
										.get(i);
								// Concatenating with "" turns a JSON null into the text "null",
								// which the click handlers treat as no price.
								map.put("d_name", jo1.get("d_name") + "");
								map.put("d_price", jo1.get("d_price") + "");
								list_daoju.add(map);
							}
							Message message = Message.obtain();
							message.what = 100;
							message.obj = res;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = 200;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 200;
						handler.sendMessage(message);
					}
				} else {
					Message message = Message.obtain();
					message.what = 200;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		rl_myprop_first.setOnClickListener(this);
		rl_myprop_second.setOnClickListener(this);
		rl_myprop_third.setOnClickListener(this);
		rl_myprop_forth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four card rows follow one pattern: set d_type, show a dialog, and on confirm check
		// the price and buy.
		switch (v.getId()) {
		case R.id.rl_myprop_first:// 免答卡
			// Has to be set before the dialog opens, because buyDaoJu and handler case 0 read this
			// field and not a parameter.
			d_type = "1";
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
			dialog1.setTitle("         购买提示").setMessage("是否要购买免答卡？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The loaded price is used only if it exists and is not "" or "null".
							// It is parsed as a double and cut down to an int, e.g. "15.8" becomes
							// 15. Otherwise CARDCOUNT1 keeps its earlier value, which is 1 at
							// first.
							if (list_daoju.size() > 0 && !"".equals(list_daoju.get(0).get("d_price"))
									&& !"null".equals(list_daoju.get(0).get(
											"d_price"))) {
								double num = Double.parseDouble(list_daoju
										.get(0).get("d_price"));
								CARDCOUNT1 = (int) num;
							}
							// The check runs only on the device. Example: goldcount "10" and price
							// 15 give -5, so a toast appears and no request is sent.
							if (Integer.parseInt(goldcount) - CARDCOUNT1 >= 0) {
								buyDaoJu();
							} else {
								Toast.makeText(getApplication(), "您的金币不够无法购买", Toast.LENGTH_SHORT).show();
							}

						}
					});
			dialog1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog1.create().show();
			break;
		case R.id.rl_myprop_second:// 反转卡
			d_type = "2";
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
			dialog2.setTitle("         购买提示").setMessage("是否要购买反转卡？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same as type 1, but reads index 1 into CARDCOUNT2.
							if (list_daoju.size() > 1 && !"".equals(list_daoju.get(1).get("d_price"))
									&& !"null".equals(list_daoju.get(1).get(
											"d_price"))) {
								double num = Double.parseDouble(list_daoju
										.get(1).get("d_price"));
								CARDCOUNT2 = (int) num;
							}
							if (Integer.parseInt(goldcount) - CARDCOUNT2 >= 0) {
								buyDaoJu();
							} else {
								Toast.makeText(getApplication(), "您的金币不够无法购买", Toast.LENGTH_SHORT).show();
							}
						}
					});
			dialog2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog2.create().show();
			break;
		case R.id.rl_myprop_third:// 大冒险
			d_type = "3";
			AlertDialog.Builder dialog3 = new AlertDialog.Builder(this);
			dialog3.setTitle("         购买提示").setMessage("是否要购买冒险卡？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same as type 1, but reads index 2 into CARDCOUNT3.
							if (list_daoju.size() > 2 && !"".equals(list_daoju.get(2).get("d_price"))
									&& !"null".equals(list_daoju.get(2).get(
											"d_price"))) {
								double num = Double.parseDouble(list_daoju
										.get(2).get("d_price"));
								CARDCOUNT3 = (int) num;
							}
							if (Integer.parseInt(goldcount) - CARDCOUNT3 >= 0) {
								buyDaoJu();
							} else {
								Toast.makeText(getApplication(), "您的金币不够无法购买", Toast.LENGTH_SHORT).show();
							}
						}
					});
			dialog3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog3.create().show();
			break;
		case R.id.rl_myprop_forth:// 邀请卡
			d_type = "4";
			AlertDialog.Builder dialog4 = new AlertDialog.Builder(this);
			dialog4.setTitle("         购买提示").setMessage("是否要购买邀请卡？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same as type 1, but reads index 3 into CARDCOUNT4.
							if (list_daoju.size() > 3 && !"".equals(list_daoju.get(3).get("d_price"))
									&& !"null".equals(list_daoju.get(3).get(
											"d_price"))) {
								double num = Double.parseDouble(list_daoju
										.get(3).get("d_price"));
								CARDCOUNT4 = (int) num;
							}
							if (Integer.parseInt(goldcount) - CARDCOUNT4 >= 0) {
								buyDaoJu();
							} else {
								Toast.makeText(getApplication(), "您的金币不够无法购买", Toast.LENGTH_SHORT).show();
							}
						}
					});
			dialog4.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog4.create().show();
			break;
		case R.id.bt_login_left:
			 finish();
			break;
		}

	}

	// 购买道具
	private void buyDaoJu() {
		// Posts d_uid and d_type read from the fields. The purchase succeeds only when the
		// response's "res" field equals "true". Every other outcome, including an exception, sends
		// CODE_NOT_OK.
		wating.startProgressDialog(ChatWithMe_05_MyPropActivity.this);
		new Thread(new Runnable() {
			public void run() {

				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/buyDaoJu",
						new String[] { "d_uid", "d_type" },
						new String[] { u_id, d_type });
				System.out.println("res[][]" + res);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						String r = jo.getString("res");
						if (r.equals("true")) {
							Message message = Message.obtain();
							message.what = CODE_OK;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = CODE_NOT_OK;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message = Message.obtain();
						message.what = CODE_NOT_OK;
						handler.sendMessage(message);
					}
				} else {
					Message message = Message.obtain();
					message.what = CODE_NOT_OK;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	// 获取用户道具拥有数
	private void getMyPropCount() {
		// When "res" is the text "null" it sends code 3 and stops. Otherwise JsonTool parses it
		// into maps, and for each one the d_type and nums are copied into arrlist_collect and code
		// 2 is sent. An empty reply sends nothing.
		new Thread(new Runnable() {
			public void run() {
				// 网络
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/getDaoJuMe", new String[] {
						"u_id" }, new String[] { u_id });
				System.out.println("res[][]" + res);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						String tuijian = jo.getString("res");
						if (tuijian == null || "null".equals(tuijian)) {
							Message message = Message.obtain();
							message.what = 3;
							handler.sendMessage(message);
							return;
						}
						List<Map<String, String>> hotclickmap = JsonTool
								.getListByJson(tuijian, StaticMember.TuiJian);
						for (int i = 0; i < hotclickmap.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("d_type", hotclickmap.get(i)
									.get("d_type"));
							map.put("nums", hotclickmap.get(i).get("nums"));
							arrlist_collect.add(map);
							Message message = Message.obtain();
							message.what = 2;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message message = Message.obtain();
						message.what = 3;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}
}
