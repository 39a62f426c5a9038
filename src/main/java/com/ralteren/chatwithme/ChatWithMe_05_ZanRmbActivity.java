/*
 * Lets the user turn accumulated likes into RMB paid to a bank card. On creation it reads the user
 * id and a cached like balance from the "userinfo" preferences. It then starts two background
 * requests: one for the exchange ratio and one for the current like count. Each worker stores its
 * result in a field and posts a message code to a main-thread Handler. That Handler builds a
 * six-item grid from the ratio and shows the balance. Tapping a grid item opens a dialog for the
 * bank name and a card number typed twice, and a confirmed exchange posts zansToRMB. On success
 * the Handler deducts the likes, saves the new balance back to preferences and updates the label.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.SysApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 此类功能描述：赞兑换人民币
 * 
 */
public class ChatWithMe_05_ZanRmbActivity extends Activity implements
		View.OnClickListener {
	private Button bt_login_left, bt_showgift_know;
	private TextView tv_login_middle, tv_showgift_name, tv_showgift_count,
			tv_showgift_send,tv_rmbcount,tv_zancount,tv_duihuan,tv_duihuan_zanzhi;
	private ImageView iv_showgift_img;
	private GridView gv_zan_rmb;
	/**
	 * Null until the ratio reply is handled; each map holds the strings "rmbtext" (the RMB amount)
	 * and "zantext" (the likes it needs), and both the adapter and the grid click handler read it.
	 */
	private ArrayList<HashMap<String, Object>> ListItem;
	public static int screenWidth, screenHight;
	private Wating wating = new Wating();// 加载等待框
	private int[] screenDisplay;
	private AlertDialog alertDialog;
	private EditText et_dialog_num;
	/**
	 * resultcount is the like balance as a decimal string; z_uid defaults to "-1" when no id is
	 * stored; z_rmb is set from the dialog label when the user confirms and is read later by the
	 * Handler.
	 */
	private String resultcount,z_uid,z_rmb;
	/**
	 * bili is the number of likes per 100 RMB, judging by how the grid and the deduction use it;
	 * zancount is written by the getZan worker thread before it posts OKZ.
	 */
	private int bili,zancount;
	private static final int NOTOK = 2;
	private static final int OKB = 3;
	private static final int OKZ = 4;
	private SharedPreferences myshared;
	// 0代表无网络
	private static final int CODE_NO_NET = 0;
	// 1代表成功
	private static final int CODE_OK = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__zan_rmb);

		screenDisplay = AppUtil.getScreenDisplay(this);
		// Integer division happens before the multiplication: with a first screenDisplay element
		// of 1080, 1080/5 is 216, times 4.5 is 972.0, cast to 972.
		screenWidth = (int) (screenDisplay[0] / 5 * 4.5);
		screenHight = screenDisplay[0] / 10 * 9;
		screenHight = screenDisplay[0];

		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		gv_zan_rmb = (GridView) findViewById(R.id.gv_zan_rmb);
		tv_duihuan_zanzhi = (TextView) findViewById(R.id.tv_duihuan_zanzhi);
	}
	private void fillData() {
		tv_login_middle.setText("兑换");
		myshared = getSharedPreferences("userinfo", MODE_PRIVATE);
		z_uid = myshared.getString("u_id", "-1");
		// The cached balance gives resultcount a value before the server reply arrives; the OKZ
		// message replaces it.
		resultcount = myshared.getString("u_zans", "0");
		// The two requests run on separate threads, so their OKB and OKZ replies can come in
		// either order; the Handler treats each one on its own.
		getBili();//兑换比例
		getZan();
	}
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		gv_zan_rmb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences myshared = getSharedPreferences("userinfo",MODE_PRIVATE);
				String u_pic = myshared.getString("u_pic", "");
				String u_name = myshared.getString("u_real_name", "暂无");
				// The amount comes from the tapped item, for example position 2 gives "300".
				String rmb = ListItem.get(position).get("rmbtext").toString();
				
				alertDialog = new AlertDialog.Builder(
						ChatWithMe_05_ZanRmbActivity.this).create();
				// The dialog is shown before its content is replaced, because AlertDialog lays out
				// its own view when first shown; setting content first would be overwritten.
				alertDialog.show();
				// AlertDialog sets this flag when it has no text fields of its own, which would
				// stop the soft keyboard from serving the EditTexts in the custom layout.
				alertDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_showzanzhidh_detail);
				WindowManager.LayoutParams lp = window.getAttributes();

				// 初始化布局
				ImageView iv_showdianzhidh_img = (ImageView) window
						.findViewById(R.id.iv_showdianzhidh_img);
				TextView tv_showzanzhidh_count = (TextView) window
						.findViewById(R.id.tv_showzanzhidh_count);
				EditText et_dialog_blak = (EditText)window
						.findViewById(R.id.et_dialog_blak);
				EditText et_dialog_carenum = (EditText) window
						.findViewById(R.id.et_dialog_carenum);
				EditText et_dialog_carenum2 = (EditText) window
						.findViewById(R.id.et_dialog_carenum2);
				TextView tv_showzanzhi_name = (TextView) window
						.findViewById(R.id.tv_showzanzhi_name);
				tv_showzanzhi_name.setText(u_name);
				ImageLoader.getInstance().displayImage(u_pic, iv_showdianzhidh_img);

				Button bt_showzanzhidh_ok = (Button) window
						.findViewById(R.id.bt_showzanzhidh_ok);
				
				// 显示人民币金额
				tv_showzanzhidh_count.setText(rmb);

				bt_showzanzhidh_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String blak = et_dialog_blak.getText()+"";
						String carenum = et_dialog_carenum.getText() + "";
						String carenum2 = et_dialog_carenum2.getText() + "";
						// z_rmb is taken from the label set to rmb, so the Handler's deduction
						// uses the same amount the user saw.
						z_rmb = tv_showzanzhidh_count.getText() + "";

						// Both card entries must match and the bank name must be non-empty;
						// matching empty card fields still pass. On a mismatch only the two card
						// fields are cleared and the bank name stays.
						if (carenum.equals(carenum2)&&!"".equals(blak)) {
							duihuan(blak,carenum);					
						} else {
							Toast.makeText(ChatWithMe_05_ZanRmbActivity.this,"输入的银行卡信息不对，请检查重新输入", 300).show();
							et_dialog_carenum.setText("");
							et_dialog_carenum2.setText("");
						}
					}

				});
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left:
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 兑换人民币
	 */
	private void duihuan(final String z_bank,final String z_bankno) {
		// The worker maps the reply to a message code: "res" equal to "true" gives CODE_OK; any
		// other value, or JSON that fails to parse, gives CODE_NO_NET; a null or empty reply gives
		// NOTOK.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "systembuy/zansToRMB",//兑换人民币
						new String[] { "z_uid", "z_rmb","z_bank","z_bankno"},
						new String[] { z_uid, z_rmb,z_bank,z_bankno});
				System.out.println("res="+result);
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						// 得到返回的值
						String status = jo.getString("res");
						Log.e("status[][]",status);
						System.out.println(status);
						if (status.equals("true")) {
							// 成功
							Message message = Message.obtain();
							message.what = CODE_OK;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = CODE_NO_NET;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						// 服务器关闭
						Message message = Message.obtain();
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					}

				} else {
					Message message = Message.obtain();
					message.what = NOTOK;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * 得到兑换比例
	 */
	private void getBili() {
		// Posts with no parameters and expects an integer "res"; anything else ends in NOTOK, and
		// then the grid is never filled.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "systembuy/zansScale",//兑换比例
						new String[] { },
						new String[] { });
				Log.e("res[][]", result);
				if (result != null && !"".equals(result)) {
					try {

						JSONObject jo = new JSONObject(result);
						// getInt throws when "res" is missing or not numeric; the catch below
						// turns that into NOTOK.
						bili = jo.getInt("res");//得到返回的值
						Message message = Message.obtain();
						message.what = OKB;
						handler.sendMessage(message);
					} catch (Exception e) {
						// 服务器关闭
						Message message = Message.obtain();
						message.what = NOTOK;
						handler.sendMessage(message);
					}

				} else {
					Message message = Message.obtain();
					message.what = NOTOK;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * 得到赞值
	 */
	private void getZan() {
		// Sends z_uid, which is "-1" when no id was stored, and posts OKZ with the integer count
		// or NOTOK on any failure.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "systembuy/getZans",//得到赞值
						new String[] { "u_id" },
						new String[] { z_uid });
				Log.e("res[][]", result);
				if (result != null && !"".equals(result)) {
					try {

						JSONObject jo = new JSONObject(result);
						zancount= jo.getInt("res");//得到返回的值
						Message message = Message.obtain();
						message.what = OKZ;
						handler.sendMessage(message);
					} catch (Exception e) {
						// 服务器关闭
						Message message = Message.obtain();
						message.what = NOTOK;
						handler.sendMessage(message);
					}

				} else {
					Message message = Message.obtain();
					message.what = NOTOK;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * 显示界面
	 * 
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ListItem.size();
		}
		@Override
		public Object getItem(int position) {
			return ListItem.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * A new cell is inflated on every call. The activity fields tv_rmbcount and tv_zancount
		 * are reassigned each time, so after a layout pass they refer to the last cell built.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ChatWithMe_05_ZanRmbActivity.this,
					R.layout.zanrmb_gridview_item, null);

			tv_rmbcount = (TextView) view.findViewById(R.id.tv_rmbcount);
			tv_rmbcount.setText(ListItem.get(position).get("rmbtext")
					.toString());
			tv_zancount = (TextView) view.findViewById(R.id.tv_zancount);
			tv_zancount.setText(ListItem.get(position).get("zantext")
					.toString());
			
			return view;
		}
	}
	/**
	 * 处理消息队列
	 */
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {

		// The Handler is created during construction on the main thread, so these cases run there
		// and can touch views. Every message first closes the progress dialog.
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();

			switch (msg.what) {
			case CODE_OK:
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				// 实例化
				SharedPreferences.Editor editor = sp.edit();
				// For example, a balance of "1000", z_rmb "300" and bili 50 give 300/100 = 3,
				// times 50 = 150, so 850 is stored. The division is on integers, so "250" would
				// count as 2.
				resultcount = String.valueOf(Integer.parseInt(resultcount)-(Integer.parseInt(z_rmb)/100 * bili));
				editor.putString("u_zans", resultcount);
				// 添加数据
				editor.commit();
				tv_duihuan_zanzhi.setText(resultcount);
				Toast.makeText(getApplicationContext(), "兑换成功", Toast.LENGTH_SHORT).show();
				alertDialog.dismiss();
				break;
			case OKB:
				// 初始化List
				ListItem = new ArrayList<HashMap<String, Object>>();
				// i runs from 1 to 6, giving 100 to 600 RMB; the likes needed reduce to i*bili, so
				// with bili 50 they are 50 to 300.
				for (int i = 1; i < 7; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("rmbtext", String.valueOf(i*100));//显示人民币金额
					map.put("zantext", String.valueOf(i*100/100*bili));//显示所需赞值
					ListItem.add(map);
				}
				// The adapter is attached only once the ratio is known; until then the grid is
				// empty and ListItem is null.
				gv_zan_rmb.setAdapter(new MyAdapter());
				break;
			case OKZ:
				// The server count replaces the cached one, so a later deduction starts from this
				// value.
				resultcount = zancount+"";
				tv_duihuan_zanzhi.setText(zancount+"");
				break;
			case NOTOK:
				Toast.makeText(getApplicationContext(),
						R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				break;
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(),
						"赞值不够，兑换失败 ", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
