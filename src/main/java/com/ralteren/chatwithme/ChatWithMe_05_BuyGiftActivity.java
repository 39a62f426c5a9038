/*
 * Shows a gift shop screen. On start it reads the user id from the "userinfo" preferences, then
 * starts three background POST requests: the user's gold balance, the zan value and the full gift
 * list. Each worker thread reports back only through the main-thread handler with a numeric code,
 * and the handler fills the ten gift slots, the balance lines and the purchase result. Tapping a
 * gift slot records its name, id and a fixed per-slot cost, then opens a quantity dialog; a
 * numeric entry starts the purchase request. On a confirmed purchase the balance is reduced
 * locally by cost times quantity and saved back to preferences as "u_golds".
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 购买礼物
 *
 */
public class ChatWithMe_05_BuyGiftActivity extends Activity implements View.OnClickListener{

	/**
	 * Price and charm-value labels for the ten gift slots; the handler writes either the normal or
	 * the member price into the *_money views.
	 */
	private TextView tv_chuangdong_money, tv_chuangdong_meili, tv_bidong_money,
			tv_bidong_meili,tv_zhuanjie_money,tv_zhuanjie_meili,tv_dabai_money,
			tv_dabai_meili,
			tv_fangzi_money,tv_fangzi_meili;
	private TextView tv_chezi_money,tv_chezi_meili,tv_zhuanshi_money,
			tv_zhuanshi_meili,tv_baobao_money,tv_baobao_meili;
			
	private TextView tv_bijini_money,tv_bijini_meili,tv_xiezi_money,
	tv_xiezi_meili;
	/**
	 * Per-slot markers that stay as laid out when the gift's g_isxianliang is "1" and are hidden
	 * otherwise.
	 */
	private ImageView img_chuangdong_xianliang, img_bidong_xianliang,
			img_zhuanjie_xianliang,img_dabai_xianliang;
	private ImageView img_fangzi_xianliang,img_chezi_xianliang;
	private ImageView img_zhuanshi_xianliang,img_baobao_xianliang;
	private ImageView img_bijini_xianliang,img_xiezi_xianliang;
	
	private TextView tv_login_middle;
	private TextView tv_buygift_freegold;
	private Button bt_login_left;
	private TextView tv_buygift_buygold;
	private RelativeLayout rl_buygift;
	/**
	 * Tappable containers for the ten gift slots; each matching case in onClick pairs one of them
	 * with a gift id from "1" to "10".
	 */
	private LinearLayout ll_buygift_click_one, ll_buygift_click_two,
			ll_buygift_click_three,ll_buygift_click_four,
			ll_buygift_click_five,ll_buygift_click_six;
	private LinearLayout ll_buygift_click_seven,ll_buygift_click_eight,
	ll_buygift_click_nine,ll_buygift_click_ten;
	
	/**
	 * Name labels whose current text becomes the gift name shown in the quantity dialog.
	 */
	private TextView tv_buygift_name_one,tv_buygift_name_two,tv_buygift_name_three,
			tv_buygift_name_four,tv_buygift_name_five,tv_buygift_name_six;
	private TextView tv_buygift_name_seven,tv_buygift_name_eight,
	tv_buygift_name_nine,tv_buygift_name_ten;
	/**
	 * Balance lines for gold and zan, filled by the 1111 and 2222 handler cases.
	 */
	private TextView tv_myprop_jinbi,tv_prop_zanzhi;
	//请输入数量 dialog
		private Dialog dialog;
		private EditText et_dialog_beizhu;
		private TextView tv_dialog_buygift_content,tv_dialog_buygift_sure,tv_dialog_buygift_notsure;
		/**
		 * Set to three quarters of the screen width each time the quantity dialog is built, and
		 * used for both the dialog's width and height.
		 */
		public static int screenWidth;
		public static int screenHight;
		private int[] screenDisplay;
		/**
		 * Holds the balance text from the gold request; the purchase case parses it as an int, so
		 * a 1111 message must have filled it before a purchase reply arrives.
		 */
		String goldcount;//用户金币
		/**
		 * Written on the getZan worker thread and read when the 2222 message is handled.
		 */
		String zancount;
		/**购买礼物之后，修改金币*/
		private String nums;
		/**
		 * Per-gift cost chosen in onClick, multiplied by nums after a successful purchase.
		 */
		private int cost;
		private String gift;//点击的哪一个
		String g_id;
		String u_id;
		
		/**礼物data*/
		private ArrayList<HashMap<String,String>> list_gift;
		
		/**
		 * Shared progress indicator: every request start calls startProgressDialog, and every
		 * handled message calls stopProgressDialog.
		 */
		private Wating wating = new Wating();
		
		/**
		 * Codes 0 and 1 share the handler's switch with 100 and 200 for the gift list, 1111 for
		 * gold and 2222 for zan, so a new code must not reuse any of these values.
		 */
		private static final int CODE_FAILURE = 0; // 购买失败的响应
		private static final int CODE_OK = 1; // 购买成功的响应
	/**
	 * Sets up the screen in a fixed order. The title feature is requested before setContentView,
	 * as Android requires. Views are looked up before fillData and setLisenter touch them. u_id is
	 * read before fillData and getGifts start the threads that send it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__buy_gift);
		SharedPreferences sp_getuid = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A missing user id falls back to "0", which is still sent to the server.
		u_id = sp_getuid.getString("u_id", "0");
		findView();
		fillData();
		setLisenter();
		getGifts();
	}

	/**
	 * Binds every view field used by the handler and the listeners; a layout id missing here would
	 * leave a null field that fails on first use.
	 */
	private void findView(){
		img_chuangdong_xianliang = (ImageView) findViewById(R.id.img_chuangdong_xianliang);
		img_bidong_xianliang = (ImageView) findViewById(R.id.img_bidong_xianliang);
		img_zhuanjie_xianliang = (ImageView) findViewById(R.id.img_zhuanjie_xianliang);
		img_dabai_xianliang = (ImageView) findViewById(R.id.img_dabai_xianliang);
		img_fangzi_xianliang = (ImageView) findViewById(R.id.img_fangzi_xianliang);
		img_chezi_xianliang = (ImageView) findViewById(R.id.img_chezi_xianliang);
		img_zhuanshi_xianliang = (ImageView) findViewById(R.id.img_zhuanshi_xianliang);
		img_baobao_xianliang = (ImageView) findViewById(R.id.img_baobao_xianliang);
		img_bijini_xianliang = (ImageView) findViewById(R.id.img_bijini_xianliang);
		img_xiezi_xianliang = (ImageView) findViewById(R.id.img_xiezi_xianliang);
		tv_chuangdong_money = (TextView) findViewById(R.id.tv_chuangdong_money);
		tv_chuangdong_meili = (TextView) findViewById(R.id.tv_chuangdong_meili);
		tv_bidong_money = (TextView) findViewById(R.id.tv_bidong_money);
		tv_bidong_meili = (TextView) findViewById(R.id.tv_bidong_meili);
		tv_zhuanjie_money = (TextView) findViewById(R.id.tv_zhuanjie_money);
		tv_zhuanjie_meili = (TextView) findViewById(R.id.tv_zhunjie_meili);
		tv_dabai_money = (TextView) findViewById(R.id.tv_dabai_money);
		tv_dabai_meili = (TextView) findViewById(R.id.tv_dabai_meili);
		tv_fangzi_money = (TextView) findViewById(R.id.tv_fangzi_money);
		tv_fangzi_meili = (TextView) findViewById(R.id.tv_fangzi_meili);
		tv_chezi_money = (TextView) findViewById(R.id.tv_chezi_money);
		tv_chezi_meili = (TextView) findViewById(R.id.tv_chezi_meili);
		tv_zhuanshi_money = (TextView) findViewById(R.id.tv_zhuanshi_money);
		tv_zhuanshi_meili = (TextView) findViewById(R.id.tv_zhuanshi_meili);
		tv_baobao_money = (TextView) findViewById(R.id.tv_baobao_money);
		tv_baobao_meili = (TextView) findViewById(R.id.tv_baobao_meili);
		tv_bijini_money = (TextView) findViewById(R.id.tv_bijini_money);
		tv_bijini_meili = (TextView) findViewById(R.id.tv_bijini_meili);
		tv_xiezi_money = (TextView) findViewById(R.id.tv_xiezi_money);
		tv_xiezi_meili = (TextView) findViewById(R.id.tv_xiezi_meili);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_buygift_freegold = (TextView) findViewById(R.id.tv_buygift_freegold);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_buygift_buygold = (TextView) findViewById(R.id.tv_buygift_buygold);
		rl_buygift = (RelativeLayout) findViewById(R.id.rl_buygift);
		ll_buygift_click_one = (LinearLayout) findViewById(R.id.ll_buygift_click_one);
		ll_buygift_click_two = (LinearLayout) findViewById(R.id.ll_buygift_click_two);
		ll_buygift_click_three = (LinearLayout) findViewById(R.id.ll_buygift_click_three);
		ll_buygift_click_four = (LinearLayout) findViewById(R.id.ll_buygift_click_four);
		ll_buygift_click_five = (LinearLayout) findViewById(R.id.ll_buygift_click_five);
		ll_buygift_click_six = (LinearLayout) findViewById(R.id.ll_buygift_click_six);
		ll_buygift_click_seven = (LinearLayout) findViewById(R.id.ll_buygift_click_seven);
		ll_buygift_click_eight = (LinearLayout) findViewById(R.id.ll_buygift_click_eight);
		ll_buygift_click_nine = (LinearLayout) findViewById(R.id.ll_buygift_click_nine);
		ll_buygift_click_ten = (LinearLayout) findViewById(R.id.ll_buygift_click_ten);
		tv_buygift_name_one = (TextView) findViewById(R.id.tv_buygift_name_one);
		tv_buygift_name_two = (TextView) findViewById(R.id.tv_buygift_name_two);
		tv_buygift_name_three = (TextView) findViewById(R.id.tv_buygift_name_three);
		tv_buygift_name_four = (TextView) findViewById(R.id.tv_buygift_name_four);
		tv_buygift_name_five = (TextView) findViewById(R.id.tv_buygift_name_five);
		tv_buygift_name_six = (TextView) findViewById(R.id.tv_buygift_name_six);
		tv_buygift_name_seven = (TextView) findViewById(R.id.tv_buygift_name_seven);
		tv_buygift_name_eight = (TextView) findViewById(R.id.tv_buygift_name_eight);
		tv_buygift_name_nine = (TextView) findViewById(R.id.tv_buygift_name_nine);
		tv_buygift_name_ten = (TextView) findViewById(R.id.tv_buygift_name_ten);
		tv_myprop_jinbi = (TextView) findViewById(R.id.tv_myprop_jinbi);
		tv_prop_zanzhi = (TextView) findViewById(R.id.tv_prop_zanzhi);
	}
	
	/**
	 * Sets the title text and starts the gold and zan requests; onCreate starts the gift request
	 * separately.
	 */
	private void fillData(){
		tv_login_middle.setText("购买礼物");
		getGolds();
		getZan();
	}
	
	/**获取所有的礼物价格*/
	private void getGifts(){
		// Fetches the gift catalogue off the main thread. list_gift is first replaced with an
		// empty list, then filled completely on the worker before code 100 is posted, so the
		// handler sees every entry.
		wating.startProgressDialog(this);
		list_gift = new ArrayList<HashMap<String,String>>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "gifts/getAllGifts",
						new String[] {},
						new String[] {});
				System.out.println("礼物信息：：："+res);
				// A null or empty reply, a state other than "true", an empty res, or any parse
				// error all post code 200, which shows the network error toast.
				if(res != null && !"".equals(res)){
					try {
						JSONObject jo = new JSONObject(res);
						String r = jo.getString("res");
						if (jo.getString("state").equals("true")&&!"".equals(r)) {
							// The reply is expected as {"state":"true","res":[...]}; a res that is
							// not an array fails the cast and lands in the catch.
							JSONArray jsonArray=(JSONArray) jo.get("res");
							for(int i=0;i<jsonArray.length();i++){
								// Each field is turned into a string with "" + value, so a JSON
								// null becomes the text "null". A missing field throws, and the
								// whole list load is then reported as code 200.
								HashMap<String,String> map = new HashMap<String,String>();
								JSONObject jo1=(JSONObject) jsonArray.get(i);
								map.put("g_golds", ""+jo1.get("g_golds"));
								map.put("g_name",""+jo1.get("g_name"));
								map.put("g_meilizhi",""+ jo1.get("g_meilizhi"));
								map.put("g_isxianliang", ""+jo1.get("g_isxianliang"));
								map.put("g_golds_vip", ""+jo1.get("g_golds_vip"));
								list_gift.add(map);
							}
							Message message = Message.obtain();
							message.what = 100;
							message.obj = res;
							handler.sendMessage(message);
						}else{
							Message message = Message.obtain();
							message.what = 200;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 200;
						handler.sendMessage(message);
					}
				}else{
					Message message = Message.obtain();
					message.what = 200;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**获取金币数量*/
	private void getGolds(){
		// Requests the gold balance with u_id. On state "true" the raw reply text travels in
		// message.obj and is parsed again on the main thread under code 1111.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getGolds",
						new String[] { "u_id" },
						new String[] { u_id });
				System.out.println("金币：：："+res);
				if(res != null && !"".equals(res)){
					try {
						JSONObject jo = new JSONObject(res);
						if (jo.getString("state").equals("true")) {
							Message message = Message.obtain();
							message.what = 1111;
							message.obj = res;
							handler.sendMessage(message);
						}else{
							// A state other than "true", an unparsable reply or no reply all post
							// CODE_FAILURE, so the failure toast also covers the balance fetch.
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}
				}else{
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**获取赞值数量*/
	private void getZan(){
		// Requests the zan value. Unlike the gold request, the number is pulled out here on the
		// worker thread into zancount, and the message only signals that it is ready.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "systembuy/getZans",
						new String[] { "u_id" },
						new String[] { u_id });
				System.out.println("赞值::::"+res);
				// If the reply is null or empty, no message is posted for this request.
				if(res != null && !"".equals(res)){
					try {
						JSONObject jo = new JSONObject(res);
							// getInt needs res to be a number or a numeric string; anything else
							// throws and posts CODE_FAILURE.
							zancount=String.valueOf(jo.getInt("res"));
							Message message = Message.obtain();
							message.what = 2222;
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
	 * Created on the main thread while the activity is constructed, so it is bound to the main
	 * looper; all view updates from the worker threads go through here.
	 */
	private Handler handler=new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Each message stops the progress indicator before its case runs, whatever the code.
			wating.stopProgressDialog();
			switch (msg.what) {
			case 100:
				// Fills the ten slots from list_gift in order, index 0 to 9, so the catalogue must
				// hold at least ten entries in slot order; member status read from preferences
				// chooses the price field.
				HashMap<String,String> map;
				//获取是否是会员
				SharedPreferences spuser=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				 // Only the exact text "true" counts as a member; a missing key gives "" and the
				 // normal g_golds price is used. Example: u_is_vip "true" and entry 0 with
				 // g_golds_vip "250" shows 250 in the first slot.
				 String u_is_vip = "" + spuser.getString("u_is_vip", "");
				 
						  // Entry 0 is read before the branch, so the non-member branch below
						  // starts with this map already loaded.
						  map = list_gift.get(0);
						  System.out.println("是不是会员"+u_is_vip);
						  if("true".equals(u_is_vip)){
								  // The marker is hidden for any value other than "1", including
								  // "null" or "0"; nothing here makes it visible again.
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_chuangdong_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_chuangdong_money.setText(map.get("g_golds_vip"));
								  // Charm labels read "魅力值+" followed by g_meilizhi, the same in
								  // both branches.
								  tv_chuangdong_meili.setText("魅力值+"+map.get("g_meilizhi"));
								   map = list_gift.get(1);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_bidong_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_bidong_money.setText(map.get("g_golds_vip"));
								  tv_bidong_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  map = list_gift.get(2);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_zhuanjie_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_zhuanjie_money.setText(map.get("g_golds_vip"));
								  tv_zhuanjie_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //大白
								  map = list_gift.get(3);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_dabai_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_dabai_money.setText(map.get("g_golds_vip"));
								  tv_dabai_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //房子
								  map = list_gift.get(4);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_fangzi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_fangzi_money.setText(map.get("g_golds_vip"));
								  tv_fangzi_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //车子
								  map = list_gift.get(5);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_chezi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_chezi_money.setText(map.get("g_golds_vip"));
								  tv_chezi_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //钻石
								  map = list_gift.get(6);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_zhuanshi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_zhuanshi_money.setText(map.get("g_golds_vip"));
								  tv_zhuanshi_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //包包
								  map = list_gift.get(7);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_baobao_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_baobao_money.setText(map.get("g_golds_vip"));
								  tv_baobao_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //比基尼
								  map = list_gift.get(8);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_bijini_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_bijini_money.setText(map.get("g_golds_vip"));
								  tv_bijini_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //鞋子
								  map = list_gift.get(9);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_xiezi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_xiezi_money.setText(map.get("g_golds_vip"));
								  tv_xiezi_meili.setText("魅力值+"+map.get("g_meilizhi"));
						  }else{//如果是普通用户
								  // Same steps as the member branch, but reads g_golds; map still
								  // holds entry 0 from above.
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_chuangdong_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_chuangdong_money.setText(map.get("g_golds"));
								  tv_chuangdong_meili.setText("魅力值+"+map.get("g_meilizhi"));
								   map = list_gift.get(1);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_bidong_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_bidong_money.setText(map.get("g_golds"));
								  tv_bidong_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  map = list_gift.get(2);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_zhuanjie_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_zhuanjie_money.setText(map.get("g_golds"));
								  tv_zhuanjie_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //大白
								  map = list_gift.get(3);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_dabai_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_dabai_money.setText(map.get("g_golds"));
								  tv_dabai_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //房子
								  map = list_gift.get(4);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_fangzi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_fangzi_money.setText(map.get("g_golds"));
								  tv_fangzi_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //车子
								  map = list_gift.get(5);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_chezi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_chezi_money.setText(map.get("g_golds"));
								  tv_chezi_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //钻石
								  map = list_gift.get(6);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_zhuanshi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_zhuanshi_money.setText(map.get("g_golds"));
								  tv_zhuanshi_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //包包
								  map = list_gift.get(7);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_baobao_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_baobao_money.setText(map.get("g_golds"));
								  tv_baobao_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //比基尼
								  map = list_gift.get(8);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_bijini_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_bijini_money.setText(map.get("g_golds"));
								  tv_bijini_meili.setText("魅力值+"+map.get("g_meilizhi"));
								  //鞋子
								  map = list_gift.get(9);
								  if(!"1".equals(map.get("g_isxianliang"))){
									  img_xiezi_xianliang.setVisibility(View.INVISIBLE);
								  }
								  tv_xiezi_money.setText(map.get("g_golds"));
								  tv_xiezi_meili.setText("魅力值+"+map.get("g_meilizhi"));
						  }
				break;
			// msg.obj carries the full reply from getGolds; res is read as a string and shown
			// after "我的金币". A parse failure only prints the stack trace and leaves the old text.
			case 1111:
				JSONObject jo;
				try {
					jo = new JSONObject(msg.obj.toString());
					goldcount = jo.getString("res");
					tv_myprop_jinbi.setText("我的金币"+goldcount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2222:
				// zancount was set by the worker thread before this message was posted.
				tv_prop_zanzhi.setText("我的赞值"+zancount);
				break;
			// Shared by failed gold, zan and purchase requests, all of which show the same "购买失败"
			// toast.
			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(), "购买失败", Toast.LENGTH_SHORT).show();
				break;
			// The purchase reply counts as a success only when its res field is the text "true";
			// any other value shows the failure toast and leaves the balance unchanged.
			case CODE_OK:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if("true".equals(json.getString("res"))){
						SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// New balance = old balance − cost × quantity, using the fields set by
						// onClick and the dialog. Example: goldcount "1000", cost 288, nums "2"
						// gives 1000 − 576 = 424, which is saved and displayed.
						goldcount=String.valueOf(Integer.parseInt(goldcount)-cost*Integer.parseInt(nums));
						editor.putString("u_golds", goldcount);
						// commit writes synchronously on the main thread, so the new "u_golds" is
						// stored before the toast shows.
						editor.commit();
						tv_myprop_jinbi.setText("我的金币"+goldcount);
						Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "购买失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// Only getGifts posts this code.
			case 200:
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Routes the back button, the two gold links, the member area and all ten gift slots to
	 * onClick; the quantity dialog's buttons get their own listeners in createDialog.
	 */
	private void setLisenter(){
		bt_login_left.setOnClickListener(this);
		tv_buygift_freegold.setOnClickListener(this);
		tv_buygift_buygold.setOnClickListener(this);
		rl_buygift.setOnClickListener(this);
		ll_buygift_click_one.setOnClickListener(this);
		ll_buygift_click_two.setOnClickListener(this);
		ll_buygift_click_three.setOnClickListener(this);
		ll_buygift_click_four.setOnClickListener(this);
		ll_buygift_click_five.setOnClickListener(this);
		ll_buygift_click_six.setOnClickListener(this);
		ll_buygift_click_seven.setOnClickListener(this);
		ll_buygift_click_eight.setOnClickListener(this);
		ll_buygift_click_nine.setOnClickListener(this);
		ll_buygift_click_ten.setOnClickListener(this);
	}

	/**
	 * Opens other screens or, for a gift slot, fills gift, g_id and cost before calling
	 * createDialog. The costs here are fixed per slot and do not come from list_gift, so the local
	 * deduction after a purchase uses them rather than the price text shown on screen.
	 */
	@Override
	public void onClick(View v) {
		// One Intent is built for every click and used only by the three navigation cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		//返回
		case R.id.bt_login_left:
			finish();
			break;
		//free金币	
		case R.id.tv_buygift_freegold:
			intent.setClass(this, ChatWithMe_05_FreeGoldActivity.class);
			startActivity(intent);
			break;
		//购买金币
		case R.id.tv_buygift_buygold:
			intent.setClass(this, ChatWithMe_05_BuyGoldActivity.class);
			// The extra "buywhat" = "1" is passed to the gold purchase screen.
			intent.putExtra("buywhat", "1");
			startActivity(intent);
			break;
		//会员中心
		case R.id.rl_buygift:
			intent.setClass(this, ChatWithMe_05_MemberCenterActivity.class);
			startActivity(intent);
			break;
		//礼物One
		case R.id.ll_buygift_click_one:
			// Slot one uses id "1" at 288; the other slots follow the same pattern with their own
			// id and cost.
			gift = tv_buygift_name_one.getText().toString();
			g_id = "1";
			cost = 288;
			createDialog(gift,g_id,cost);
			break;
		//礼物two	
		case R.id.ll_buygift_click_two:
			gift = tv_buygift_name_two.getText().toString();
			g_id = "2";
			cost = 188;
			createDialog(gift,g_id,cost);
			break;
		//礼物three
		case R.id.ll_buygift_click_three:
			gift = tv_buygift_name_three.getText().toString();
			g_id = "3";
			cost = 288;
			createDialog(gift,g_id,cost);
			break;
		//礼物four
		case R.id.ll_buygift_click_four:
			gift = tv_buygift_name_four.getText().toString();
			g_id = "4";
			cost = 88;
			createDialog(gift,g_id,cost);
			break;
		//礼物five
		case R.id.ll_buygift_click_five:
			gift = tv_buygift_name_five.getText().toString();
			g_id = "5";
			cost = 800;
			createDialog(gift,g_id,cost);
			break;
		//礼物six
		case R.id.ll_buygift_click_six:
			gift = tv_buygift_name_six.getText().toString();
			g_id = "6";
			cost = 400;
			createDialog(gift,g_id,cost);
			break;
		//礼物seven
		case R.id.ll_buygift_click_seven:
			gift = tv_buygift_name_seven.getText().toString();
			g_id = "7";
			cost = 160;
			createDialog(gift,g_id,cost);
			break;
		//礼物eight
		case R.id.ll_buygift_click_eight:
			gift = tv_buygift_name_eight.getText().toString();
			g_id = "8";
			cost = 50;
			createDialog(gift,g_id,cost);
			break;
		//礼物nine
		case R.id.ll_buygift_click_nine:
			gift = tv_buygift_name_nine.getText().toString();
			g_id = "9";
			cost = 10;
			createDialog(gift,g_id,cost);
			break;
		//礼物ten
		case R.id.ll_buygift_click_ten:
			gift = tv_buygift_name_ten.getText().toString();
			g_id = "10";
			cost = 5;
			createDialog(gift,g_id,cost);
			break;
		default:
			break;
		}
	}
	
	/**请输入数量 dialog*/
	private void createDialog(String gift,final String g_id, final int cost) {
		// Builds a square quantity dialog each time a gift is tapped. Integer division happens
		// first: a 1080-wide display gives 1080 / 4 = 270, times 3 = 810 for both width and
		// height.
		screenDisplay = AppUtil.getScreenDisplay(this);
		screenWidth = screenDisplay[0] / 4 * 3;
		dialog = new AlertDialog.Builder(this).create();
		// Content is set after show(), because the AlertDialog sets up its own layout when first
		// shown; the view lookups below therefore search the dialog window, not the activity.
		dialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText in the
		// custom content.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_buygift);
		// 获得窗口的布局参数
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = screenWidth; // 设置宽度
		lp.height = screenWidth; // 设置高度
		window.setAttributes(lp);
		
		tv_dialog_buygift_content = (TextView) window.findViewById(R.id.tv_dialog_buygift_content);
		tv_dialog_buygift_sure = (TextView) window.findViewById(R.id.tv_dialog_buygift_sure);
		tv_dialog_buygift_notsure = (TextView) window.findViewById(R.id.tv_dialog_buygift_notsure);
		et_dialog_beizhu = (EditText) window.findViewById(R.id.et_dialog_beizhu);
		tv_dialog_buygift_content.setText("请输入购买礼物【"+gift+"】的数量");
		tv_dialog_buygift_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nums = et_dialog_beizhu.getText().toString();
				// The pattern needs one or more ASCII digits, so empty input, spaces, signs or
				// decimals are refused with a toast and the dialog stays open; "0" and leading
				// zeros such as "05" pass.
				boolean isNum = nums.matches("[0-9]+");
				if(isNum){
					// nums is also kept in the field so the purchase reply can compute the
					// deduction; the dialog closes only after the request has started.
					buyGift(nums,g_id,cost);
					dialog.dismiss();
				}else{
					Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_dialog_buygift_notsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 购买礼物
	 */
	private void buyGift(final String nums, final String g_id, final int cost) {
		// Posts u_id, g_id and the quantity. Any non-empty reply is forwarded as CODE_OK with the
		// raw text, and the handler decides success from its res field.
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "gifts/buyGifts",
						new String[] { "u_id","g_id","nums" },
						new String[] { u_id,g_id,nums});
				// Only a null or empty reply posts CODE_FAILURE here; a reply that is not JSON is
				// caught later in the handler.
				if(res != null && !"".equals(res)){
					try {
						Message message= Message.obtain();
						message.what=CODE_OK;
						message.obj=res;
						handler.sendMessage(message);
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}
				}else{
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
				}
			}
		}).start();
	}


}
