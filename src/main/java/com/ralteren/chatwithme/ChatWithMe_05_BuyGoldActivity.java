/*
 * Shows a screen for buying gold packages with money and trading gold for zan, loading the gold
 * price and both balances from a web service. onCreate binds the views, then fillData starts three
 * worker threads (price, gold balance, zan balance). Each thread posts a Message to the
 * main-thread handler, which stops the progress dialog and updates the views. Tapping a gold
 * package opens a payment-choice dialog; its pay option runs PaymentTask, which fetches a charge
 * over OkHttp, hands it to a payment activity, and gets the outcome back in onActivityResult.
 * Tapping a zan package sets gnums and znums, then duihuanzan posts the trade, and the handler
 * updates both balances and saves them in the "userinfo" preferences.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.SysApplication;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  购买金币的页面
 */
public class ChatWithMe_05_BuyGoldActivity extends Activity implements OnClickListener{
	/**
	 * Holds the "orderNo" field of the last charge reply; PaymentTask writes it from its
	 * background thread.
	 */
	String datas;
	private Button bt_login_left;
	private Button tv_login_right;
	private TextView tv_login_middle;
	private AlertDialog alertDialog;
	private RelativeLayout rl_buygold_one;
	private RelativeLayout rl_buygold_two;
	private RelativeLayout rl_buygold_three;
	private RelativeLayout rl_buygold_four;
	private TextView tv_buygold_dialog_one;
	private TextView tv_buygold_dialog_two;
	private TextView tv_buygold_dialog_three;
	private TextView tv_buygold_dialog_four;
	private TextView tv_buygold_dialog_five;
	private ImageView iv_buygold_one1;
	private ImageView iv_buygold_one2;
	private ImageView iv_buygold_one3;
	private ImageView iv_buygold_one4;
	private LinearLayout ll_buygold_mygold;
	private LinearLayout ll_buygold_myzan;
	private TextView tv_buygold_number;
	private TextView tv_buygold_zannumber;
	private LinearLayout ll_my_gold;
	private LinearLayout ll_my_zan;
	private ImageView iv_buy_gold_one;
	private TextView tv_buy_gold_one;
	private ImageView iv_buy_gold_two;
	private TextView tv_buy_gold_two;
	private TextView tv_buygold_price_one;
	private TextView tv_buygold_price_two;
	private TextView tv_buygold_price_three;
	private TextView tv_buygold_price_four;
	/**
	 * Array returned by AppUtil.getScreenDisplay; only index 0 is read here, as the base for
	 * screenWidth.
	 */
	private int[] screenDisplay;
	/**
	 * Three quarters of screenDisplay[0], computed with integer division and used as both width
	 * and height of every payment-choice dialog. For example, 1080 gives 1080 / 4 = 270, and 270 *
	 * 3 = 810. Because it is static, all instances share it, and each onCreate sets it again.
	 */
	public static int screenWidth;
	public static int screenHight;
	private RelativeLayout rl_myzan_four;
	private RelativeLayout rl_myzan_five;
	private ImageView iv_myzan_one4;
	private ImageView iv_myzan_one5;
	private TextView tv_dialog_sure;
	private TextView tv_dialog_notsure;
	/**
	 * Gold amount of the chosen zan trade, set by the confirm listener just before duihuanzan. The
	 * worker thread sends it as "nums", and the CODE_OKJ branch subtracts it from goldcount.
	 */
	String gnums;
	/**
	 * Zan amount of the chosen trade. It is never sent to the server; the CODE_OKJ branch only
	 * adds it to zancount.
	 */
	String znums;
	/**
	 * User id read from the "userinfo" preferences in fillData, or "0" when none is stored; the
	 * balance and trade threads send it.
	 */
	String u_id;
	/**
	 * Progress dialog helper. Each request method starts it, and the handler stops it on every
	 * message it receives.
	 */
	private Wating wating = new Wating();
	/**
	 * Gold balance as a decimal string. The 1111 branch sets it, and a successful trade rewrites
	 * it. CODE_OKJ parses it with Integer.parseInt, so the balance reply must have been handled
	 * before a trade reply.
	 */
	String goldcount;
	/**
	 * Zan balance as a string. The getZan worker thread writes it before posting CODE_OKZ, and
	 * CODE_OKJ updates it after a trade.
	 */
	String zancount;
	/**
	 * Handler message codes. The gold-balance reply and the two trade errors use the literal codes
	 * 1111, 11122233 and 1112233 instead of named constants.
	 */
	private static final int CODE_FAILURE = 0;
	private static final int CODE_OK = 1;   //获取价格
	private static final int CODE_OKJ = 2;   //金币兑换赞值
	private static final int CODE_OKZ = 3;   //获取赞值
	/**
	 * Prices of the four gold packages: golds_price times 30, 50, 80 and 100. They stay null until
	 * the CODE_OK reply has been handled.
	 */
	Double count1;
	Double count2;
	Double count3;
	Double count4;
	
	/**
	 * Created as a field during activity construction on the main thread, so it binds to the main
	 * looper. Every view update from the worker threads goes through it.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so the dialog is stopped for every code, including codes
			// that match no case.
			wating.stopProgressDialog();
			switch (msg.what) {
			case 1111:
				JSONObject jo = null;
				try {
					// Raw reply of users/getGolds. The worker forwards it only when "state" is
					// "true"; the balance is the string under "res".
					jo = new JSONObject(msg.obj.toString());
					goldcount = jo.getString("res");
					tv_buygold_number.setText(goldcount);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			// Any request that ends in CODE_FAILURE shows the same network-unavailable toast.
			case CODE_FAILURE:
				ToastUtils.showToast(ChatWithMe_05_BuyGoldActivity.this,
						getResources().getString(R.string.network_unavailable));
				break;

			case CODE_OK:
				JSONObject data;
				try {
					data = new JSONObject(msg.obj.toString());
					// The price sits in the "res" object. getString also returns a JSON number as
					// text, so parseDouble handles either form; a non-numeric value reaches the
					// NumberFormatException branch.
					JSONObject dataj=data.getJSONObject("res");
					// Worked example: golds_price "0.5" gives 15.0, 25.0, 40.0 and 50.0, shown as
					// "￥15.0", "￥25.0", "￥40.0" and "￥50.0".
					count1 = (Double.parseDouble(dataj.getString("golds_price"))*30);
					count2 = (Double.parseDouble(dataj.getString("golds_price"))*50);
					count3 = (Double.parseDouble(dataj.getString("golds_price"))*80);
					count4 = (Double.parseDouble(dataj.getString("golds_price"))*100);
					tv_buygold_price_one.setText("￥"+count1);
					tv_buygold_price_two.setText("￥"+count2);
					tv_buygold_price_three.setText("￥"+count3);
					tv_buygold_price_four.setText("￥"+count4);
				} catch (NumberFormatException e) {
					ToastUtils.showToast(ChatWithMe_05_BuyGoldActivity.this, getResources().getString(R.string.network_unavailable));
					e.printStackTrace();
				} catch (JSONException e) {
					ToastUtils.showToast(ChatWithMe_05_BuyGoldActivity.this, getResources().getString(R.string.network_unavailable));
					e.printStackTrace();
				}
				break;
			//金币兑换赞值成功
			case CODE_OKJ:
				//操作成功保存到本地
				SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Balances are updated locally from the trade amounts rather than fetched again.
				// For example, goldcount "120" minus gnums "50" gives "70", and zancount "30" plus
				// znums "500" gives "530".
				goldcount = String.valueOf(Integer.parseInt(goldcount)-Integer.parseInt(gnums));//金币数减去消耗的数
				zancount = String.valueOf(Integer.parseInt(zancount)+Integer.parseInt(znums));//赞值数加上兑换的数量
				editor.putString("u_golds", goldcount);
				editor.putString("u_zans", zancount);
				editor.commit();//提交修改
				tv_buygold_number.setText(goldcount);
				tv_buygold_zannumber.setText(zancount);
				ToastUtils.showToast(ChatWithMe_05_BuyGoldActivity.this, "兑换成功");
				break;
			//获取赞值成功
			case CODE_OKZ:
				// The getZan thread already stored zancount, so this branch only displays it.
				tv_buygold_zannumber.setText(zancount);
				break;
			// Posted by duihuanzan for the server results "1000" and "1001"; in both cases the
			// balances and stored values are left unchanged.
			case 11122233:
				ToastUtils.showToast(ChatWithMe_05_BuyGoldActivity.this, "账户金币不足");
				break;
			case 1112233:
				ToastUtils.showToast(ChatWithMe_05_BuyGoldActivity.this, "账户兑换处理失败");
				break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, because Android throws if a
		// window feature is requested after the content is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with the application-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me_buy_gold);

		screenDisplay = AppUtil.getScreenDisplay(this);
		// Computed once per creation, before any dialog reads it; see screenWidth for the worked
		// value.
		screenWidth = screenDisplay[0] / 4 * 3;

		// The views have to be bound first, because fillData's replies write to them and
		// setLisenter attaches listeners to them.
		findView();

		fillData();

		setLisenter();
	}

	/**
	 * Looks up every view of the screen layout by id. The dialog views are not among them; onClick
	 * binds those each time a dialog opens.
	 */
	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		rl_buygold_one = (RelativeLayout) findViewById(R.id.rl_buygold_one);
		rl_buygold_two = (RelativeLayout) findViewById(R.id.rl_buygold_two);
		rl_buygold_three = (RelativeLayout) findViewById(R.id.rl_buygold_three);
		rl_buygold_four = (RelativeLayout) findViewById(R.id.rl_buygold_four);
		iv_buygold_one1 = (ImageView) findViewById(R.id.iv_buygold_one1);
		iv_buygold_one2 = (ImageView) findViewById(R.id.iv_buygold_one2);
		iv_buygold_one3 = (ImageView) findViewById(R.id.iv_buygold_one3);
		iv_buygold_one4 = (ImageView) findViewById(R.id.iv_buygold_one4);
		ll_buygold_mygold = (LinearLayout) findViewById(R.id.ll_buygold_mygold);
		ll_buygold_myzan = (LinearLayout) findViewById(R.id.ll_buygold_myzan);
		ll_my_gold = (LinearLayout) findViewById(R.id.ll_my_gold);
		ll_my_zan = (LinearLayout) findViewById(R.id.ll_my_zan);
		iv_buy_gold_one = (ImageView) findViewById(R.id.iv_buy_gold_one);
		tv_buy_gold_one = (TextView) findViewById(R.id.tv_buy_gold_one);
		tv_buygold_number = (TextView) findViewById(R.id.tv_buygold_number);
		iv_buy_gold_two = (ImageView) findViewById(R.id.iv_buy_gold_two);
		tv_buy_gold_two = (TextView) findViewById(R.id.tv_buy_gold_two);
		tv_buygold_zannumber = (TextView) findViewById(R.id.tv_buygold_zannumber);
		tv_buygold_price_one = (TextView) findViewById(R.id.tv_buygold_price_one);
		tv_buygold_price_two = (TextView) findViewById(R.id.tv_buygold_price_two);
		tv_buygold_price_three = (TextView) findViewById(R.id.tv_buygold_price_three);
		tv_buygold_price_four = (TextView) findViewById(R.id.tv_buygold_price_four);
		rl_myzan_four = (RelativeLayout) findViewById(R.id.rl_myzan_four);
		rl_myzan_five = (RelativeLayout) findViewById(R.id.rl_myzan_five);
		iv_myzan_one4 = (ImageView) findViewById(R.id.iv_myzan_one4);
		iv_myzan_one5 = (ImageView) findViewById(R.id.iv_myzan_one5);
	}

	/**
	 * Sets the title, hides the right title button, reads u_id, picks the starting panel and
	 * starts the three loading requests.
	 */
	private void fillData() {
		tv_login_middle.setText("购买金币");
		tv_login_right.setVisibility(View.INVISIBLE);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");

		//通过意图获取参数
		Intent intent=getIntent();
		// The "buywhat" extra picks the starting panel: "1" shows the gold packages and "2" the
		// zan packages. Any other value leaves the layout's default visibility. The extra must be
		// present, since equals is called on it.
		String buywhat = intent.getStringExtra("buywhat");
		if (buywhat.equals("1")) {
			ll_my_gold.setVisibility(View.VISIBLE);
			ll_my_zan.setVisibility(View.GONE);
		}else if (buywhat.equals("2")){
			ll_my_gold.setVisibility(View.GONE);
			ll_my_zan.setVisibility(View.VISIBLE);
		}
		
		// Three independent threads start here, each starting the progress dialog. Their replies
		// can arrive in any order, and the handler stops the dialog for each one.
		getGoldPrice();   //获取金币对应的价格
		getGolds();
		getZan();
	}

	/**
	 * Sends all clickable rows and buttons to onClick, which tells them apart by view id.
	 */
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
		rl_buygold_one.setOnClickListener(this);
		rl_buygold_two.setOnClickListener(this);
		rl_buygold_three.setOnClickListener(this);
		rl_buygold_four.setOnClickListener(this);
		ll_buygold_mygold.setOnClickListener(this);
		ll_buygold_myzan.setOnClickListener(this);
		rl_myzan_four.setOnClickListener(this);
		rl_myzan_five.setOnClickListener(this);
	}

	/**
	 * Handles every click on this screen with one switch on the view id. Dialog option clicks go
	 * to the anonymous listeners created inside each case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_buygold_mygold:  //切换到我的金币
			// The two tabs swap panels and mirror each other's styling: the selected tab gets the
			// filled background, its own icon and white text, and the other tab gets black text.
			ll_my_gold.setVisibility(View.VISIBLE);
			ll_my_zan.setVisibility(View.GONE);
			ll_buygold_mygold.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape));
			iv_buy_gold_one.setImageDrawable(getResources().getDrawable(R.drawable.buygold_my_gold));
			tv_buy_gold_one.setTextColor(getResources().getColor(R.color.white));
			tv_buygold_number.setTextColor(getResources().getColor(R.color.white));
			ll_buygold_myzan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape_two));
			iv_buy_gold_two.setImageDrawable(getResources().getDrawable(R.drawable.buygold_zan));
			tv_buy_gold_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_zannumber.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.ll_buygold_myzan:  //切换到我的赞值
			ll_my_gold.setVisibility(View.GONE);
			ll_my_zan.setVisibility(View.VISIBLE);
			ll_buygold_mygold.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape_three));
			iv_buy_gold_one.setImageDrawable(getResources().getDrawable(R.drawable.buygold_my_gold1));
			tv_buy_gold_one.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_number.setTextColor(getResources().getColor(R.color.black));
			ll_buygold_myzan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape_four));
			iv_buy_gold_two.setImageDrawable(getResources().getDrawable(R.drawable.buygold_zan1));
			tv_buy_gold_two.setTextColor(getResources().getColor(R.color.white));
			tv_buygold_zannumber.setTextColor(getResources().getColor(R.color.white));
			break;
		// The row is highlighted while its dialog is open. Each choice dismisses the dialog and
		// restores the row's transparent background and icon. The four package cases differ only
		// in their row views and which of count1 to count4 they pay.
		case R.id.rl_buygold_one:
			rl_buygold_one.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			iv_buygold_one1.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian1));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_BuyGoldActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window0 = alertDialog.getWindow();
			window0.setContentView(R.layout.buygold_dialog_item);
			// 设置大小
			LayoutParams lp0 = window0.getAttributes();
			lp0.width = screenWidth;
			lp0.height = screenWidth;
			window0.setAttributes(lp0);
			// The dialog views are stored in fields, so each opening rebinds them to the new
			// dialog. The listeners below read these fields and alertDialog at click time, so they
			// act on the latest dialog.
			tv_buygold_dialog_one = (TextView) window0.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_two = (TextView) window0.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window0.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window0.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window0.findViewById(R.id.tv_buygold_dialog_five);
			// Options one, three and four are hidden, which leaves option two (pay) and option
			// five (cancel) visible. Three and four still get their text, colour and listener.
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {  //支付宝
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one1.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
					 // The amount sent is the displayed price times 100; for example, count1 15.0
					 // becomes 1500.0. count1 must already be set by the CODE_OK reply when this
					 // is tapped.
					 new PaymentTask().execute(new PaymentRequest("alipay", count1 * 100));
				}
			});
			// Hidden option; it only recolours itself, dismisses the dialog and resets the row.
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {  //话费
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one1.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {  //银联
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one1.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			// Cancel closes the dialog and resets the row without starting a payment.
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {  //取消
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_buygold_one.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one1.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			break;
		// Same flow as the first package, but it resets the second row and pays from count2.
		case R.id.rl_buygold_two:
			rl_buygold_two.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			iv_buygold_one2.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian1));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_BuyGoldActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window2 = alertDialog.getWindow();
			window2.setContentView(R.layout.buygold_dialog_item);
			// 设置大小
			LayoutParams lp2 = window2.getAttributes();
			lp2.width = screenWidth;
			lp2.height = screenWidth;
			window2.setAttributes(lp2);
			tv_buygold_dialog_two = (TextView) window2.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window2.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window2.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window2.findViewById(R.id.tv_buygold_dialog_five);
			tv_buygold_dialog_one = (TextView) window2.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {  //支付宝
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one2.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
					  // For example, count2 25.0 becomes an amount of 1500.0 + 1000.0 = 2500.0.
					  new PaymentTask().execute(new PaymentRequest("alipay", count2 * 100));
				}
			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {  //话费
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one2.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {  //银联
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one2.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {  //取消
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_buygold_two.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one2.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			break;
		// Same flow again, resetting the third row and paying from count3 (40.0 in the worked
		// price becomes 4000.0).
		case R.id.rl_buygold_three:
			rl_buygold_three.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			iv_buygold_one3.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian1));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_BuyGoldActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window3 = alertDialog.getWindow();
			window3.setContentView(R.layout.buygold_dialog_item);
			// 设置大小
			LayoutParams lp3 = window3.getAttributes();
			lp3.width = screenWidth;
			lp3.height = screenWidth;
			window3.setAttributes(lp3);
			tv_buygold_dialog_two = (TextView) window3.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window3.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window3.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window3.findViewById(R.id.tv_buygold_dialog_five);
			tv_buygold_dialog_one = (TextView) window3.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {  //支付宝
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one3.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
					new PaymentTask().execute(new PaymentRequest("alipay", count3 * 100));
				}
			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {  //话费
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one3.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {  //银联
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one3.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {  //取消
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_buygold_three.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one3.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			break;
		// Same flow again, resetting the fourth row and paying from count4 (50.0 in the worked
		// price becomes 5000.0).
		case R.id.rl_buygold_four:
			rl_buygold_four.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			iv_buygold_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian1));
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_BuyGoldActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window4 = alertDialog.getWindow();
			window4.setContentView(R.layout.buygold_dialog_item);
			// 设置大小
			LayoutParams lp4 = window4.getAttributes();
			lp4.width = screenWidth;
			lp4.height = screenWidth;
			window4.setAttributes(lp4);
			tv_buygold_dialog_two = (TextView) window4.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window4.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window4.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window4.findViewById(R.id.tv_buygold_dialog_five);
			tv_buygold_dialog_one = (TextView) window4.findViewById(R.id.tv_buygold_dialog_one);
			tv_buygold_dialog_three.setVisibility(View.GONE);
			tv_buygold_dialog_four.setVisibility(View.GONE);
			tv_buygold_dialog_one.setVisibility(View.GONE);
			tv_buygold_dialog_two.setText("支付宝（推荐）");
			tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_three.setText("话费支付");
			tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_four.setText("银联支付");
			tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.black));
			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {  //支付宝
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
					new PaymentTask().execute(new PaymentRequest("alipay", count4 * 100));
				}
			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {  //话费
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {  //银联
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.yellow));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
					rl_buygold_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {  //取消
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.yellow));
					alertDialog.dismiss();
					rl_buygold_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_buygold_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			break;
		// Zan package rows open a MyDialog and act only on confirm. The trade amounts are set
		// before duihuanzan because its worker thread reads gnums when it runs, and the handler
		// reads both fields when the reply arrives.
		case R.id.rl_myzan_four: //点赞
			rl_myzan_four.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			iv_myzan_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian1));
			// Built with the arguments "11" and "" as they stand. Its confirm and cancel views are
			// looked up by id after show.
			final Dialog dialog04 = new MyDialog(ChatWithMe_05_BuyGoldActivity.this, "11", "");
			dialog04.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog04.show();
			tv_dialog_sure = (TextView) dialog04.findViewById(R.id.tv_dialog_sure);
			tv_dialog_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog04.dismiss();//点击确定消失
					gnums = "50";
					znums = "500";
					duihuanzan();  //消耗50金币兑换500点赞
					rl_myzan_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_myzan_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_dialog_notsure = (TextView) dialog04.findViewById(R.id.tv_dialog_notsure);
			tv_dialog_notsure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog04.dismiss();//点击取消消失
					rl_myzan_four.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_myzan_one4.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			break;
		// Same flow as the previous row, with gnums "100" and znums "1000".
		case R.id.rl_myzan_five:
			rl_myzan_five.setBackgroundColor(getResources().getColor(R.color.white_transparent));
			iv_myzan_one5.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian1));
			final Dialog dialog05 = new MyDialog(ChatWithMe_05_BuyGoldActivity.this, "11", "");
			dialog05.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog05.show();
			tv_dialog_sure = (TextView) dialog05.findViewById(R.id.tv_dialog_sure);
			tv_dialog_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog05.dismiss();//点击确定消失
					gnums = "100";
					znums = "1000";
					duihuanzan();  //消耗100金币兑换1000点赞
					rl_myzan_five.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_myzan_one5.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			tv_dialog_notsure = (TextView) dialog05.findViewById(R.id.tv_dialog_notsure);
			tv_dialog_notsure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog05.dismiss();//点击取消消失
					rl_myzan_five.setBackgroundColor(getResources().getColor(R.color.transparent));
					iv_myzan_one5.setImageDrawable(getResources().getDrawable(R.drawable.yuandiandian));
				}
			});
			break;
		// The left title button closes this screen.
		case R.id.bt_login_left:
			finish();
			break;
		// The right title button, which fillData hides, opens the same payment-choice layout. Here
		// every option only recolours itself and dismisses the dialog; no payment starts.
		case R.id.tv_login_right:
			alertDialog = new AlertDialog.Builder(ChatWithMe_05_BuyGoldActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.buygold_dialog_item);
			// 设置大小
			LayoutParams lp = window.getAttributes();
			lp.width = screenWidth;
			lp.height = screenWidth;
			window.setAttributes(lp);
			tv_buygold_dialog_two = (TextView) window.findViewById(R.id.tv_buygold_dialog_two);
			tv_buygold_dialog_three = (TextView) window.findViewById(R.id.tv_buygold_dialog_three);
			tv_buygold_dialog_four = (TextView) window.findViewById(R.id.tv_buygold_dialog_four);
			tv_buygold_dialog_five = (TextView) window.findViewById(R.id.tv_buygold_dialog_five);

			tv_buygold_dialog_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_two.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
					tv_buygold_dialog_two.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
				}
			});
			tv_buygold_dialog_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_three.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
					tv_buygold_dialog_three.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
				}
			});
			tv_buygold_dialog_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_four.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
					tv_buygold_dialog_four.setTextColor(getResources().getColor(R.color.white));
					alertDialog.dismiss();
				}
			});
			tv_buygold_dialog_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_buygold_dialog_five.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
					alertDialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * 请求获取用户所拥有的金币数
	 */
	private void getGolds() {
		// Started here and stopped by whichever message the worker thread posts.
		wating.startProgressDialog(this);
		// Network work runs on a plain thread off the main thread. Each path through run posts
		// exactly one message: 1111 with the raw reply when "state" is "true", otherwise
		// CODE_FAILURE.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parameter names and values are passed as two arrays in matching order.
				String[] key = new String[] { "u_id" };
				String[] value = new String[] { u_id };
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getGolds", key, value);
				System.out.println("金币：" + res);
				// A null reply and an empty reply both count as failure.
				if (res != null && !"".equals(res)) {
					try {
						JSONObject json = new JSONObject(res);
						String state = json.getString("state");
						if (state.equals("true")) {
							Message message = Message.obtain();
							message.what = 1111;
							message.obj = res;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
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
	/**
	 * 请求获取用户所拥有的赞值
	 */
	private void getZan() {
		// Unlike getGolds, this does not check "state". It reads "res" directly on the worker
		// thread and stores zancount before posting CODE_OKZ.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] key = new String[] { "u_id" };
				String[] value = new String[] { u_id };
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/getZans", key, value);
				System.out.println("赞值："+res);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo=new JSONObject(res);
						// getInt also accepts a numeric string; for example, {"res":30} and
						// {"res":"30"} both give zancount "30". A missing or non-numeric value
						// throws and posts CODE_FAILURE.
						zancount = String.valueOf(jo.getInt("res"));
						Message message = Message.obtain();
						message.what = CODE_OKZ;
						handler.sendMessage(message);
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}
	/**
	 * 获取金币对应的价格
	 */
	private void getGoldPrice() {
		// Sends no parameters. When "state" is "true", the raw reply goes to the CODE_OK branch,
		// which computes the four package prices; any other outcome posts CODE_FAILURE.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] key = new String[] {};
				String[] value = new String[] {};
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/getGoldsPriceForApp", key, value);
				System.out.println("res[][]++" + res);
				if (res != null && !"".equals(res)) {
					JSONObject json;
					try {
						json = new JSONObject(res);
						String state = json.getString("state");
						if (state.equals("true")) {
							Message message = Message.obtain();
							message.what = CODE_OK;
							message.obj = res;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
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
	/**
	 * 金币兑换赞值
	 */
	private void duihuanzan() {
		// Only gnums is sent, under the name "nums"; znums is used only locally once the reply
		// reports success.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] key = new String[] { "u_id","nums" };
				String[] value = new String[] { u_id,gnums };
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/GoldsToZans", key, value);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject json = new JSONObject(res);
						// The result code comes from "res", not "state". "0000" posts CODE_OKJ,
						// "1000" and "1001" post their own codes, and any other code, a parse
						// error or an empty reply posts CODE_FAILURE.
						String state = json.getString("res");
						if(state.equals("0000")){//兑换成功
							Message message = Message.obtain();
							message.what = CODE_OKJ;
							message.obj = res;
							handler.sendMessage(message);
						}else if(state.equals("1000")){//账户金币不足
							Message message = Message.obtain();
							message.what = 11122233;
							message.obj = res;
							handler.sendMessage(message);
						} else if(state.equals("1001")){//账户兑换处理失败
							Message message = Message.obtain();
							message.what = 1112233;
							message.obj = res;
							handler.sendMessage(message);
						}else{
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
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
	/**
	 * 显示信息的方法
	 * 
	 * @param title
	 * @param msg1
	 * @param msg2
	 */
	public void showMsg(String title, String msg1, String msg2) {
		// Appends each non-empty part on its own line after the title. For example, ("success",
		// "", "支付成功") gives "success", a line break, then "支付成功", shown under the title "提示" with
		// an OK button that only closes the dialog.
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
	// json形式的字符串 发送到服务器
		class PaymentRequest{
			/**
			 * Gson serializes these two fields by name, so the request body has the form
			 * {"channel":"alipay","amount":1500.0}.
			 */
			String channel;
			double amount;
			public PaymentRequest(String channel, double amount) {
				this.channel = channel;
				this.amount = amount;
			}
		}
		   // 支付
	    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
	        /**
	         * Runs the charge request on a background thread; onPostExecute then starts the
	         * payment screen on the main thread with the result.
	         */
	        @Override
	        protected String doInBackground(PaymentRequest... pr) {
	            // Only the first request passed to execute is used.
	            PaymentRequest paymentRequest = pr[0];
	            String data = null;
	            String json = new Gson().toJson(paymentRequest);
	            try {
	                // 从服务器端获取 charge json
	                data = postJson(Constfinal.WEISPORT_SERVICE_URL + "pings/createCharge", json);
	                // Any exception is only logged. data keeps whatever postJson returned, or null
	                // if the request itself threw, and that value reaches onPostExecute either
	                // way.
	                JSONObject dataJson = new JSONObject(data);
	                datas = dataJson.getString("orderNo");
	                  } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return data;
	        }
	        @Override
	        protected void onPostExecute(String data) {
	            // The target class is resolved by name at run time as the app's package plus
	            // ".wxapi.WXPayEntryActivity". The charge text goes under the extra key shown, and
	            // request code 10111 links the result to onActivityResult.
	            Intent intent = new Intent();
	            String packageName = getPackageName();
	            ComponentName componentName = new ComponentName(packageName,
	                    packageName + ".wxapi.WXPayEntryActivity");
	            intent.setComponent(componentName);
	            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
	            startActivityForResult(intent, 10111);
	        }
	    }
	    /**
		 * 访问url 请求数据
		 */
	    private static String postJson(String url, String json) throws IOException {
	        // Blocking call: execute waits for the response, and Android forbids network calls on
	        // the main thread, so only background code such as PaymentTask may call it. It creates
	        // a new OkHttpClient on each call and reads the whole body into a String.
	        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	        RequestBody body = RequestBody.create(JSON, json);
	        Request request = new Request.Builder()
	                .url(url)
	                .post(body)
	                .build();
	        OkHttpClient client = new OkHttpClient();
	        Response response = client.newCall(request).execute();
	        return response.body().string();
	    }
	    /**
	     * Handles only request code 10111 with RESULT_OK. Other result codes, and pay_result
	     * values other than the three checked, show nothing.
	     */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // 支付页面返回处理
	        if (requestCode == 10111) {
	            if (resultCode == Activity.RESULT_OK) {
	                // The pay_result text becomes the first line of the message shown by showMsg,
	                // with the matching Chinese status on the next line.
	                String result = data.getExtras().getString("pay_result");
	                /* 处理返回值
	                 * "success" - payment succeed
	                 * "fail"    - payment failed
	                 * "cancel"  - user canceld
	                 */
	                if ("success".equals(result)) {
	                	
	                    showMsg(result, "", "支付成功");
	                } else if ("cancel".equals(result)) {
	                    showMsg(result, "", "取消支付");
	                } else if ("fail".equals(result)) {
	                    showMsg(result, "", "支付失败");
	                }
	            }
	        }
	    }
}
