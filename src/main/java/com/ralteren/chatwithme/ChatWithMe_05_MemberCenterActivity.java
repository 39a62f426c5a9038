/*
 * Shows a member-center page that loads four VIP prices from the server and lets the user pay for
 * one of them. getMoneyData fetches the prices on a worker thread and passes the raw response to
 * priceHandler, which stores them in vip30 to vip365 and fills the price and per-day labels.
 * Tapping a price row opens a dialog, and its visible payment option stores v_type and v_price and
 * runs PaymentTask to create a charge and open the payment screen. onActivityResult turns the rows
 * back on, and when the result is "success" buyVip reports the purchase with u_id, v_type and
 * v_price. Rows can be tapped before the prices arrive, and then the vip fields are still 0.0.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.SysApplication;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心页面
 *
 */
public class ChatWithMe_05_MemberCenterActivity extends Activity implements OnClickListener{
	/**
	 * The four tappable price rows; each one opens the same payment dialog with its own tier, and
	 * PaymentTask detaches their listeners while a charge is pending.
	 */
	private RelativeLayout rl_member_one;
	private RelativeLayout rl_member_two;
	private RelativeLayout rl_member_three;
	private RelativeLayout rl_member_four;
	/**
	 * Full-price labels, filled by priceHandler with the price text from the server prefixed by
	 * the currency sign.
	 */
	private TextView tv_first;
	private TextView tv_second;
	private TextView tv_three;
	private TextView tv_four;
	/**
	 * Replaced on every row tap, and the option listeners read this field when clicked, so they
	 * always dismiss the dialog shown most recently.
	 */
	private AlertDialog alertDialog;
	/**
	 * Read from the "userinfo" preferences in onCreate and only printed to the console.
	 */
	String isVip;
	/**
	 * Option views from the dialog layout, looked up again each time a dialog is built, so they
	 * always point at the current dialog.
	 */
	private TextView tv_buygold_dialog_one;
	private TextView tv_buygold_dialog_two;
	private TextView tv_buygold_dialog_three;
	private TextView tv_buygold_dialog_four;
	private TextView tv_buygold_dialog_five;
	/**
	 * Filled by AppUtil.getScreenDisplay; only index 0 is read, as the screen width.
	 */
	private int[] screenDisplay;
	/**
	 * Three quarters of the screen width, used for both the width and the height of each payment
	 * dialog, so the dialog is square.
	 */
	public static int screenWidth;
	public static int screenHight;
	/**
	 * User id from the "userinfo" preferences, or "" if none is saved; buyVip sends it as v_uid.
	 */
	private String u_id;
	/**
	 * Per-day price labels, each showing the tier price divided by its number of days, to two
	 * decimals.
	 */
	private TextView tv_member_daycount_one;
	private TextView tv_member_daycount_two;
	private TextView tv_member_daycount_three;
	private TextView tv_member_daycount_four;
	/**
	 * Per-row image views that switch to one drawable while a row's dialog is open and switch back
	 * when an option is clicked.
	 */
	private ImageView first_yuandian;
	private ImageView second_yuandian;
	private ImageView three_yuandian;
	private ImageView four_yuandian;
	/**
	 * Tier code "1" to "4" for the row whose pay option was clicked last; buyVip reads it after
	 * the payment result comes back.
	 */
	private String v_type;
	/**
	 * String form of the chosen price double, for example 68.0 gives "68.0", sent to the server by
	 * buyVip.
	 */
	private String v_price;
	/**
	 * Tier prices parsed from the price response; they stay 0.0 until priceHandler handles message
	 * 11.
	 */
	private double vip30;
	private double vip70;
	private double vip180;
	private double vip365;
	/**
	 * Progress dialog started before each background request; the handlers stop it when a result
	 * message arrives.
	 */
	private Wating wating = new Wating();
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String,Object>>();

	/**
	 * Message code used for an empty or missing server reply; both handlers show a network warning
	 * for it.
	 */
	private static final int CODE_NO_NET = 0;

	/**
	 * Sent by buyVip for an empty reply, a false state or an unparseable reply; handler shows a
	 * network warning.
	 */
	private static final int CODE_FAILURE = 10;
	/**
	 * Sent by buyVip when the server returns state true; handler has no case for it, so it only
	 * stops the progress dialog.
	 */
	private static final int CODE_OKS = 2;
	private Button bt_login_left;
	private TextView tv_login_middle;
	private TextView tv_membercenter_quanli;

	/**
	 * Created during field setup on the main thread, so handleMessage runs there and can change
	 * views that getMoneyData's worker thread must not touch.
	 */
	private Handler priceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stopped before the switch, so the progress dialog closes for every message code,
			// including ones with no case.
			wating.stopProgressDialog();
			switch (msg.what) {
				case CODE_NO_NET:
					ToastUtils.showToast(ChatWithMe_05_MemberCenterActivity.this,getResources().getString(R.string.network_unavailable));
					break;
				// Code 11 carries the raw response text in msg.obj from getMoneyData.
				case 11:
					try {
						// Expects an object with a "res" object holding vip30, vip70, vip180 and
						// vip365; getString also accepts numeric values and returns their text.
						JSONObject jo = new JSONObject(msg.obj.toString()).getJSONObject("res");
						vip30 = Double.parseDouble(jo.getString("vip30"));
						vip70 = Double.parseDouble(jo.getString("vip70"));
						vip180 = Double.parseDouble(jo.getString("vip180"));
						vip365 = Double.parseDouble(jo.getString("vip365"));
						tv_first.setText("￥"+jo.getString("vip30"));
						// Per-day price is the tier price divided by the day count in the key; for
						// example "30" over 30 days gives "1.00", and "168" over 365 days gives
						// 0.4603, shown as "0.46".
						tv_member_daycount_one.setText("￥"+String.format("%.2f",Double.parseDouble(jo.getString("vip30")) /30)+"/天");
						tv_second.setText("￥"+jo.getString("vip70"));
						tv_member_daycount_two.setText("￥"+String.format("%.2f",Double.parseDouble(jo.getString("vip70")) /70)+"/天");
						tv_three.setText("￥"+jo.getString("vip180"));
						tv_member_daycount_three.setText("￥"+String.format("%.2f",Double.parseDouble(jo.getString("vip180")) /180)+"/天");
						tv_four.setText("￥"+jo.getString("vip365"));
						tv_member_daycount_four.setText("￥"+String.format("%.2f",Double.parseDouble(jo.getString("vip365")) /365)+"/天");
					} catch (JSONException e) {
						ToastUtils.showToast(ChatWithMe_05_MemberCenterActivity.this,getResources().getString(R.string.network_unavailable));
					}
					break;
			}
		}
	};
	/**
	 * Order number taken from the charge response in PaymentTask.doInBackground.
	 */
	String datas;

	/**
	 * Receives buyVip results; created on the main thread, so its toasts run there.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				// Duration 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", 0).show();
				break;
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳", 0).show();
				break;
			}
		}
	};

	/**
	 * Call order matters: requestWindowFeature must run before setContentView, and findView must
	 * run before fillData and setLisenter because they use the views it binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with the application-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__member_center);
		//获得屏幕宽高
		screenDisplay = AppUtil.getScreenDisplay(ChatWithMe_05_MemberCenterActivity.this);
		// Integer division runs first, so the width is cut down to a multiple of 3; for example
		// 1080 / 4 * 3 = 810, and 1078 / 4 * 3 = 269 * 3 = 807.
		screenWidth = screenDisplay[0] / 4 * 3;

		// Both keys default to "" when the preferences have never been written.
		SharedPreferences sp_sp_userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		isVip = sp_sp_userinfo.getString("u_is_vip", "");
        u_id = sp_sp_userinfo.getString("u_id","");
		System.out.println("isVip"+isVip);
		findView();
		fillData();
		setLisenter();
	}

	/**
	 * Binds every view this activity uses and then starts the price request, so the label fields
	 * are set before priceHandler writes to them.
	 */
	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_membercenter_quanli = (TextView) findViewById(R.id.tv_membercenter_quanli);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		rl_member_one = (RelativeLayout) findViewById(R.id.rl_member_one);
		rl_member_two = (RelativeLayout) findViewById(R.id.rl_member_two);
		rl_member_three = (RelativeLayout) findViewById(R.id.rl_member_three);
		rl_member_four = (RelativeLayout) findViewById(R.id.rl_member_four);
		tv_member_daycount_one = (TextView) findViewById(R.id.tv_member_daycount_one);
		tv_member_daycount_two = (TextView) findViewById(R.id.tv_member_daycount_two);
		tv_member_daycount_three = (TextView) findViewById(R.id.tv_member_daycount_three);
		tv_member_daycount_four = (TextView) findViewById(R.id.tv_member_daycount_four);
		first_yuandian = (ImageView) findViewById(R.id.first_yuandian);
		second_yuandian = (ImageView) findViewById(R.id.second_yuandian);
		three_yuandian = (ImageView) findViewById(R.id.three_yuandian);
		four_yuandian = (ImageView) findViewById(R.id.four_yuandian);

		getMoneyData();
	}

	/**
	 * Posts with empty key and value arrays, so the price request has no parameters. The network
	 * call runs on a new thread and its result goes back through priceHandler.
	 */
	private void getMoneyData(){
		arrlist_collect.clear();
		wating.startProgressDialog(ChatWithMe_05_MemberCenterActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] key = {
				};
				String[] value = {
				};
				String res = ConnectWeb
						.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "systembuy/getGoldsPriceForApp",
								key, value);
				System.out.println("res[][]"+res);
				// A null or empty reply is sent as CODE_NO_NET, so the user sees the
				// network-unavailable toast.
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = CODE_NO_NET;
					message.obj = res;
					priceHandler.sendMessage(message);
					return;
				}
				try {
					// Only forwards the text; the JSON is parsed later on the main thread in
					// priceHandler. A reply equal to the text "null" sends no message.
					if (res != null && !"null".equals(res)) {
						Message message = Message.obtain();
						message.what = 11;
						message.obj = res;
						priceHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = CODE_NO_NET;
					message.obj = res;
					priceHandler.sendMessage(message);
				}
			}

		}).start();
	}

	/**
	 * Sets only the title text.
	 */
	private void fillData() {
		tv_login_middle.setText("成为会员");
	}

	/**
	 * Every listener is this activity, so all clicks go through the view-id switch in onClick.
	 */
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_membercenter_quanli.setOnClickListener(this);
		rl_member_one.setOnClickListener(this);
		rl_member_two.setOnClickListener(this);
		rl_member_three.setOnClickListener(this);
		rl_member_four.setOnClickListener(this);
	}

	/**
	 * Each row case builds the same dialog and differs only in its row, its image view, the tier
	 * code and the price used.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_member_one:
			// Highlights the row and swaps its image while the dialog is open; each option
			// listener below undoes both.
			rl_member_one.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			first_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian3));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_MemberCenterActivity.this).create();
			// The dialog is shown first and its window then gets the custom layout and a square
			// size of screenWidth by screenWidth.
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.buygold_dialog_item);
			WindowManager.LayoutParams lp = window.getAttributes();//获取对话框当前的参数值
			lp.width = screenWidth;
			lp.height = screenWidth;
			window.setAttributes(lp);
			tv_buygold_dialog_one = (TextView) window.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_two = (TextView) window.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window.findViewById(R.id.tv_buygold_dialog_five);
			// Options one, three and four are hidden, so only options two and five can be clicked.
			// The text and colors set next for three and four therefore never show.
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			// The only option that starts a payment: it stores tier "1" and the 30-day price, then
			// sends a charge request for 100 times that price, for example 30.0 becomes 3000.0.
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					first_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
					v_type = "1";
					v_price = vip30 +"";
					new PaymentTask().execute(new PaymentRequest("alipay", vip30 * 100));
				}

			});
			// Hidden view; if clicked it would only dismiss the dialog and reset the row without
			// paying.
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					first_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					first_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			// Option five only dismisses the dialog and resets the row highlight and image.
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_member_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					first_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			break;
		case R.id.rl_member_two:
			rl_member_two.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			second_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian3));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_MemberCenterActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window2 = alertDialog.getWindow();
			window2.setContentView(R.layout.buygold_dialog_item);
			WindowManager.LayoutParams lp2 = window2.getAttributes();//获取对话框当前的参数值
			lp2.width = screenWidth;
			lp2.height = screenWidth;
			window2.setAttributes(lp2);
			tv_buygold_dialog_one = (TextView) window2.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_two = (TextView) window2.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window2.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window2.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window2.findViewById(R.id.tv_buygold_dialog_five);
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					second_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
					v_type = "2";
					v_price = vip70 +"";
					// Same flow as row one with tier "2" and vip70; for example 68.0 is sent as an
					// amount of 6800.0.
					new PaymentTask().execute(new PaymentRequest("alipay", vip70 * 100));
				}

			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					second_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					second_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_member_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					second_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			break;
		case R.id.rl_member_three:
			rl_member_three.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			three_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian3));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_MemberCenterActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window3 = alertDialog.getWindow();
			window3.setContentView(R.layout.buygold_dialog_item);
			WindowManager.LayoutParams lp3 = window3.getAttributes();//获取对话框当前的参数值
			lp3.width = screenWidth;
			lp3.height = screenWidth;
			window3.setAttributes(lp3);
			tv_buygold_dialog_one = (TextView) window3.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_two = (TextView) window3.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window3.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window3.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window3.findViewById(R.id.tv_buygold_dialog_five);
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					three_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
					v_type = "3";
					v_price = vip180 +"";
					// Tier "3" uses vip180, sent as 100 times the price.
					new PaymentTask().execute(new PaymentRequest("alipay", vip180 * 100));
				}

			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					three_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					three_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_member_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					three_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			break;
		case R.id.rl_member_four:
			rl_member_four.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			four_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian3));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_MemberCenterActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window4 = alertDialog.getWindow();
			window4.setContentView(R.layout.buygold_dialog_item);
			WindowManager.LayoutParams lp4 = window4.getAttributes();//获取对话框当前的参数值
			lp4.width = screenWidth;
			lp4.height = screenWidth;
			window4.setAttributes(lp4);
			tv_buygold_dialog_one = (TextView) window4.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_two = (TextView) window4.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window4.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window4.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window4.findViewById(R.id.tv_buygold_dialog_five);
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					four_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
					v_type = "4";
					v_price = vip365 +"";
					// Tier "4" uses vip365, sent as 100 times the price.
					new PaymentTask().execute(new PaymentRequest("alipay", vip365 * 100));
				}

			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					four_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_member_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					four_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_member_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					four_yuandian.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian2));
				}

			});
			break;
		// Opens the member-rights page on top of this one.
		case R.id.tv_membercenter_quanli:
			Intent intent = new Intent();
			intent.setClass(ChatWithMe_05_MemberCenterActivity.this, ChatWithMe_05_MemberRightActivity.class);
			startActivity(intent);
			break;
		// The left title-bar button closes this page.
		case R.id.bt_login_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Gson serializes it by field name, so renaming channel or amount changes the JSON keys; for
	 * example {"channel":"alipay","amount":3000.0}.
	 */
	class PaymentRequest {
		String channel;
		double amount;
		public PaymentRequest(String channel, double amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

	/**
	 * Creates a charge on a background thread, then opens the payment screen on the main thread
	 * with the charge text.
	 */
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		@Override
		protected void onPreExecute() {
			rl_member_one.setOnClickListener(null);
			rl_member_two.setOnClickListener(null);
			rl_member_three.setOnClickListener(null);
			rl_member_four.setOnClickListener(null);
		}
		@Override
		protected String doInBackground(PaymentRequest...pr){
			PaymentRequest paymentRequest = pr[0];
			String data = null;
			Gson gson = new Gson();
			String json = gson.toJson(paymentRequest);
			try {
				data = postJson(Constfinal.WEISPORT_SERVICE_URL + "pings/createCharge", json);
				JSONObject dataJson = new JSONObject(data);
				datas = dataJson.getString("orderNo");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@Override
		protected void onPostExecute(String data){
			Intent intent = new Intent();
			String packageName = getPackageName();
			// The target class name is built from this app's package name plus
			// ".wxapi.WXPayEntryActivity", so it must exist in this app's manifest under that
			// name.
			ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			// Request code 10111 is the one onActivityResult checks for before reading pay_result.
			startActivityForResult(intent, 10111);
		}
	}

	/**
	 * Joins the title and any non-empty messages with newlines; for example ("success", "", "...")
	 * gives "success\n...", and the empty msg1 is skipped.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if(null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if(null != msg2 && msg2.length() != 0){
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ChatWithMe_05_MemberCenterActivity.this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Sends a blocking OkHttp call, so it must run off the main thread, as it does from
	 * doInBackground. A new client is made for each call, and the body text is returned whatever
	 * the HTTP status.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * The rows are turned back on before any check, so they can be tapped again after success,
	 * cancel, failure or any other request code.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		rl_member_one.setOnClickListener(this);
		rl_member_two.setOnClickListener(this);
		rl_member_three.setOnClickListener(this);
		rl_member_four.setOnClickListener(this);
		// Only request 10111 with RESULT_OK reads pay_result; a pay_result other than the three
		// handled values shows nothing.
		if(requestCode == 10111 && resultCode == RESULT_OK){
			String result = data.getExtras().getString("pay_result");
			if("success".equals(result)){
				// buyVip is called before showMsg but does its network work on its own thread, so
				// the dialog appears without waiting for it.
				buyVip();
				showMsg(result,"","支付成功");
			} else if("cancel".equals(result)){
				showMsg(result,"","取消支付");
			} else if("fail".equals(result)){
				showMsg(result,"","支付失败");
			}
		}
	}

	/**
	 * Reports the purchase using u_id and the v_type and v_price stored when the pay option was
	 * clicked, and sends the result to handler.
	 */
	private void buyVip() {
		wating.startProgressDialog(ChatWithMe_05_MemberCenterActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String[] key = { "v_uid", "v_type","v_price"};
				String[] value = {u_id,v_type,v_price};
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/buyVip", key, value);
				// A null or empty reply counts as failure and returns early.
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
					return;
				}
				try {
					// Expects a JSON object with a boolean "state"; a reply that is not JSON or
					// has no state goes to the catch block and is also sent as CODE_FAILURE.
					JSONObject jo = new JSONObject(res);
					boolean isValue2 = jo.getBoolean("state");
					if(isValue2){
						Message message = Message.obtain();
						message.what = CODE_OKS;
						handler.sendMessage(message);
					}else{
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
			}
		}).start();
	}
}
