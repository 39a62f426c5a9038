/*
 * Shows a signed-in user's gift counts in two tabs, one for gifts sent (type "1") and one for
 * gifts received (type "2"), and opens a send dialog for a chosen gift. Each fetch runs on a
 * worker thread: getGiftData posts the user id and the tab's type to the server, turns the reply's
 * Listdates array into a list of maps, and hands it to the handler. The handler runs on the main
 * thread, drops replies for a tab that is no longer chosen, refills arrlist_collect and rewrites
 * the ten counters. The gift dialogs then read arrlist_collect, so they only have data after a
 * successful fetch for the sent tab.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.SysApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view wired in setLisenter lands in the single
 * onClick switch below and is told apart by view id.
 */
public class ChatWithMe_05_MyGiftActivity extends Activity implements OnClickListener{

	/**
	 * bt_showgift_know and the other tv_showgift_* and iv_showgift_img fields belong to the most
	 * recently opened gift dialog. They are reassigned each time a dialog is built.
	 */
	private Button bt_login_left_one ,bt_showgift_know;
	private TextView tv_login_middle_one,tv_login_right_one;
	/**
	 * The two tab containers; tapping one switches type and starts a new fetch.
	 */
	private LinearLayout ll_mygift_sendgift,ll_mygift_getgift;
	/**
	 * The ten tv_mygift_* counters match gift ids 1 to 10 in row order: top 1-4, middle 5-8,
	 * bottom 9-10.
	 */
	private TextView tv_mygift_sendgift,tv_mygift_getgift,tv_mygift_top_first,tv_mygift_top_second,
	tv_mygift_top_third,tv_mygift_top_forth,tv_mygift_middle_first,tv_mygift_middle_second,
	tv_mygift_middle_third,tv_mygift_middle_forth,tv_mygift_bottom_first,tv_mygift_bottom_second,
	tv_showgift_name,tv_showgift_count,tv_showgift_send;
	/**
	 * Twelve gift images. Only the first ten have a case in onClick, so taps on bottom_third and
	 * bottom_forth fall through the switch and do nothing.
	 */
	private ImageView iv_mygift_top_first,iv_mygift_top_second,iv_mygift_top_third,iv_mygift_top_forth
	,iv_mygift_middle_first,iv_mygift_middle_second,iv_mygift_middle_third,iv_mygift_middle_forth,
	iv_mygift_bottom_first,iv_mygift_bottom_second,iv_mygift_bottom_third,iv_mygift_bottom_forth,iv_showgift_img;
	/**
	 * Four more image views. Only the first two get a listener, and neither has a case in onClick.
	 */
	private ImageView iv_mygift_top_first_buxian,iv_mygift_top_second_buxian,iv_mygift_top_third_buxian,
	iv_mygift_top_forth_buxian;
	private Wating wating = new Wating();//加载进度条

	/**
	 * Values for Message.what. The worker thread sends CODE_OK or CODE_FAILURE, and the handler
	 * treats CODE_NO_NET the same way as CODE_FAILURE.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_FAILURE = 10;
	/**
	 * Dialog width and height in pixels, worked out once in onCreate and applied to each gift
	 * dialog window. They are static, so every instance of this class shares them.
	 */
	public static int screenWidth;
	public static int screenHight;
	/**
	 * Read from SharedPreferences in onCreate; it is the empty string when no value is stored. It
	 * is sent as the u_id parameter on every fetch.
	 */
	String u_id;
	/**
	 * Only the latest gift dialog; a button listener dismisses whatever this field holds when it
	 * runs.
	 */
	private AlertDialog alertDialog;
	/**
	 * Read on the main thread by the handler and by onClick. getGiftData copies it before starting
	 * its thread, so a tab switch mid-request cannot change what the request asks for.
	 */
	String type="1";//区分类型(1送出；2收到)

	/**
	 * Refilled on the main thread by the handler and read there by the gift dialogs.
	 * Each entry holds the six fields copied from one item of the response list.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect=new LinkedList<HashMap<String, Object>>();


	/**
	 * Every UI change from a fetch happens here, on the thread that created the handler, because
	 * the worker thread must not touch views.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Runs for every message type, so the progress dialog opened by getGiftData closes on
			// success and on failure alike.
			wating.stopProgressDialog();
			switch (msg.what) {

			case CODE_FAILURE:
				Toast.makeText(getApplicationContext(),"当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;

			// The worker code shown never sends this code, but it gets the same toast as a
			// failure.
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(),"当前网络信号不佳", Toast.LENGTH_SHORT).show();
				break;
				
			// msg.arg1 holds the numeric tab type captured when the request started. For example,
			// a reply for the received tab has arg1 2; if the user has since tapped the sent tab,
			// type is "1" and the reply is ignored.
			case CODE_OK:
				// A reply for a tab that is no longer chosen is dropped.
				if (!type.equals(String.valueOf(msg.arg1))) {
					break;
				}
				// The list is replaced in place rather than reassigned, so the field keeps the
				// same object while holding the new entries.
				arrlist_collect.clear();
				arrlist_collect.addAll((LinkedList<HashMap<String, Object>>) msg.obj);
				// All counters go back to "0" first, so a gift that is missing from this reply
				// shows zero instead of a count left over from the other tab.
				tv_mygift_top_first.setText("0");
				tv_mygift_top_second.setText("0");
				tv_mygift_top_third.setText("0");
				tv_mygift_top_forth.setText("0");
				tv_mygift_middle_first.setText("0");
				tv_mygift_middle_second.setText("0");
				tv_mygift_middle_third.setText("0");
				tv_mygift_middle_forth.setText("0");
				tv_mygift_bottom_first.setText("0");
				tv_mygift_bottom_second.setText("0");
				// Each entry's nums string goes into the counter for its g_id. An id outside 1-10
				// changes nothing, and if two entries share an id the later one wins.
				for (int i = 0; i < arrlist_collect.size(); i++) {
					// g_id arrives as a string in the map and is parsed here so the switch can
					// pick a counter.
					switch (Integer.parseInt(arrlist_collect.get(i).get("g_id").toString())) {
					case 1:
						tv_mygift_top_first.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 2:
						tv_mygift_top_second.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 3:
						tv_mygift_top_third.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 4:
						tv_mygift_top_forth.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 5:
						tv_mygift_middle_first.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 6:
						tv_mygift_middle_second.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 7:
						tv_mygift_middle_third.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 8:
						tv_mygift_middle_forth.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 9:
						tv_mygift_bottom_first.setText(arrlist_collect.get(i).get("nums").toString());
						break;
					case 10:
						tv_mygift_bottom_second.setText(arrlist_collect.get(i).get("nums").toString());
						break;

					}
				}

				break;
				
			}
		}

	};

	/**
	 * Startup order: the window feature must be requested before setContentView, and findView must
	 * run before fillData and setLisenter, which use the views it looks up. The first fetch
	 * happens in onResume, which follows onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with the app-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me_05__my_gift);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		u_id = sp.getString("u_id", "");
		// Both sizes come from screenDisplay[0], with integer division done before the multiply.
		// With 1080 the width is 1080/5=216, times 4.5 is 972.0, giving 972; the height is
		// 1080/10=108, times 9, also 972. With 1085 the width is 217*4.5=976.5, cut to 976, and
		// the height is 108*9=972.
		int[] screenDisplay = AppUtil.getScreenDisplay(this);
		screenWidth =(int) (screenDisplay[0]/5*4.5);
		screenHight =screenDisplay[0]/10*9;
		findView();
		fillData();
		setLisenter();
	}
	/**
	 * Looks up the header, the tabs, the gift images and the ten counters. Dialog views are looked
	 * up later, inside each dialog window, because they are not part of this layout.
	 */
	private void findView() {
		bt_login_left_one=(Button)findViewById(R.id.bt_login_left_one);
		tv_login_middle_one=(TextView)findViewById(R.id.tv_login_middle_one);
		tv_login_right_one=(TextView)findViewById(R.id.tv_login_right_one);

		ll_mygift_sendgift=(LinearLayout)findViewById(R.id.ll_mygift_sendgift);
		ll_mygift_getgift=(LinearLayout)findViewById(R.id.ll_mygift_getgift);

		tv_mygift_sendgift=(TextView)findViewById(R.id.tv_mygift_sendgift);
		tv_mygift_getgift=(TextView)findViewById(R.id.tv_mygift_getgift);



		iv_mygift_top_first=(ImageView)findViewById(R.id.iv_mygift_top_first);
		iv_mygift_top_second=(ImageView)findViewById(R.id.iv_mygift_top_second);
		iv_mygift_top_third=(ImageView)findViewById(R.id.iv_mygift_top_third);
		iv_mygift_top_forth=(ImageView)findViewById(R.id.iv_mygift_top_forth);
		iv_mygift_middle_first=(ImageView)findViewById(R.id.iv_mygift_middle_first);
		iv_mygift_middle_second=(ImageView)findViewById(R.id.iv_mygift_middle_second);
		iv_mygift_middle_third=(ImageView)findViewById(R.id.iv_mygift_middle_third);
		iv_mygift_middle_forth=(ImageView)findViewById(R.id.iv_mygift_middle_forth);
		iv_mygift_bottom_first=(ImageView)findViewById(R.id.iv_mygift_bottom_first);
		iv_mygift_bottom_second=(ImageView)findViewById(R.id.iv_mygift_bottom_second);
		iv_mygift_bottom_third=(ImageView)findViewById(R.id.iv_mygift_bottom_third);
		iv_mygift_bottom_forth=(ImageView)findViewById(R.id.iv_mygift_bottom_forth);

		iv_mygift_top_first_buxian=(ImageView)findViewById(R.id.iv_mygift_top_first_buxian);
		iv_mygift_top_second_buxian=(ImageView)findViewById(R.id.iv_mygift_top_second_buxian);
		iv_mygift_top_third_buxian=(ImageView)findViewById(R.id.iv_mygift_top_third_buxian);
		iv_mygift_top_forth_buxian=(ImageView)findViewById(R.id.iv_mygift_top_forth_buxian);

		tv_mygift_top_first=(TextView)findViewById(R.id.tv_mygift_top_first);
		tv_mygift_top_second=(TextView)findViewById(R.id.tv_mygift_top_second);
		tv_mygift_top_third=(TextView)findViewById(R.id.tv_mygift_top_third);
		tv_mygift_top_forth=(TextView)findViewById(R.id.tv_mygift_top_forth);
		tv_mygift_middle_first=(TextView)findViewById(R.id.tv_mygift_middle_first);
		tv_mygift_middle_second=(TextView)findViewById(R.id.tv_mygift_middle_second);
		tv_mygift_middle_third=(TextView)findViewById(R.id.tv_mygift_middle_third);
		tv_mygift_middle_forth=(TextView)findViewById(R.id.tv_mygift_middle_forth);
		tv_mygift_bottom_first=(TextView)findViewById(R.id.tv_mygift_bottom_first);
		tv_mygift_bottom_second=(TextView)findViewById(R.id.tv_mygift_bottom_second);




	}
	
	/**
	 * Each time the screen comes back, for example after the gift-sending or gift-buying screen
	 * closes, the counts for the current tab are fetched again.
	 */
	@Override
	protected void onResume() {
		getGiftData();
		super.onResume();
	}
	/**
	 * 获取礼物数据
	 */
	private void getGiftData(){
		wating.startProgressDialog(ChatWithMe_05_MyGiftActivity.this);
		// A snapshot of the tab. The thread sends it and echoes it back in arg1 so the handler can
		// spot stale replies.
		final String g_type = type;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// A blocking POST, which is why it sits on a background thread. The parameter
				// names and values are parallel arrays, so their order must match.
				String tuijian = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "gifts/getSendGetGift", new String[] { "u_id", "g_type" },new String[] { u_id,g_type });
				System.out.println("res[][]++"+tuijian);
				// A null or empty body counts as a network failure, and the on-screen counts are
				// left unchanged.
				if(tuijian == null || "".equals(tuijian)){
					Message message = android.os.Message.obtain();
					message.what = CODE_FAILURE;
					handler.sendMessage(message);
				}else{
					try {
						// The reply is nested. "res" holds a JSON string that is parsed again, and
						// its "Listdates" field is read as a string. org.json returns the text
						// "null" for a JSON null, so the string check below catches an empty
						// result.
						JSONObject o = new JSONObject(tuijian);
						String tuijian2 = o.getString("res");
						JSONObject obj = new JSONObject(tuijian2);
						String string = obj.getString("Listdates");
						if(string == null || "null".equals(string)){
							Message message = android.os.Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
							return;
						}else{

							// Each map from JsonTool is copied into a new HashMap that keeps only
							// the six keys the handler and the dialogs read. A key missing from
							// the source map becomes a null value.
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(string, StaticMember.TuiJian);
							// The list is replaced only once a usable Listdates arrives. On any
							// failure the previous entries and the counters on screen stay as they
							// were.
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("g_isxianliang", hotclickmap.get(i).get("g_isxianliang"));
								map.put("g_gid", hotclickmap.get(i).get("g_gid"));
								map.put("g_id", hotclickmap.get(i).get("g_id"));
								map.put("nums", hotclickmap.get(i).get("nums"));
								map.put("g_golds_vip", hotclickmap.get(i).get("g_golds_vip"));
								map.put("g_name", hotclickmap.get(i).get("g_name"));
								list.add(map);

							}
							Message message = android.os.Message.obtain();
							message.what = CODE_OK;
							message.obj = list;
							// g_type is always "1" or "2" here, because only onClick and the
							// field's initial value set type, so parseInt succeeds.
							message.arg1 = Integer.parseInt(g_type);
							handler.sendMessage(message);
							return;
						}
					} catch (Exception e) {
						// Any JSON error, such as a missing "res" or "Listdates" key or a body
						// that is not JSON, ends up here as a failure message.
						Message message = android.os.Message.obtain();
						message.what = CODE_FAILURE;
						handler.sendMessage(message);
					}

				}
			}
		}).start();

	}
	/**
	 * Only sets the header title. The counters keep their layout text until the first reply
	 * arrives.
	 */
	private void fillData() {
		tv_login_middle_one.setText("礼物");
	}
	/**
	 * Ties views to onClick. A view wired here without a matching case, such as the two buxian
	 * images, simply does nothing when tapped.
	 */
	private void setLisenter() {

		bt_login_left_one.setOnClickListener(this);
		tv_login_right_one.setOnClickListener(this);
		ll_mygift_sendgift.setOnClickListener(this);
		ll_mygift_getgift.setOnClickListener(this);

		//第一排
		iv_mygift_top_first.setOnClickListener(this);
		iv_mygift_top_second.setOnClickListener(this);
		iv_mygift_top_third.setOnClickListener(this);
		iv_mygift_top_forth.setOnClickListener(this);
		//第二排
		iv_mygift_middle_first.setOnClickListener(this);
		iv_mygift_middle_second.setOnClickListener(this);
		iv_mygift_middle_third.setOnClickListener(this);
		iv_mygift_middle_forth.setOnClickListener(this);
		//第三排
		iv_mygift_bottom_first.setOnClickListener(this);
		iv_mygift_bottom_second.setOnClickListener(this);
		iv_mygift_bottom_third.setOnClickListener(this);
		iv_mygift_bottom_forth.setOnClickListener(this);
		//未限量
		iv_mygift_top_first_buxian.setOnClickListener(this);
		iv_mygift_top_second_buxian.setOnClickListener(this);

	}

	/**
	 * Handles the header buttons, the two tabs and ten gift images. The gift cases differ only in
	 * the g_id they match and the drawable they show, and each one does something only on the sent
	 * tab.
	 */
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_one:
			finish();
			break;
		// Opens the gift-buying screen. When the user comes back, onResume fetches the counts
		// again.
		case R.id.tv_login_right_one:
			startActivity(new Intent(ChatWithMe_05_MyGiftActivity.this,ChatWithMe_05_BuyGiftActivity.class));
			break;
		// type must be set before getGiftData, because getGiftData copies type at the moment it is
		// called. The tab styles change right after the request starts, not when the reply
		// arrives.
		case R.id.ll_mygift_sendgift:
			type="1";
			getGiftData();
			ll_mygift_sendgift.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape));
			tv_mygift_sendgift.setTextColor(getResources().getColor(R.color.white));
			ll_mygift_getgift.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape_two));
			tv_mygift_getgift.setTextColor(getResources().getColor(R.color.light_blue));
			break;
		// Same order as the sent tab: set type "2", fetch, then swap the tab styles. On this tab
		// the gift image cases below do nothing.
		case R.id.ll_mygift_getgift:
			type="2";
			getGiftData();
			ll_mygift_sendgift.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape_three));
			tv_mygift_sendgift.setTextColor(getResources().getColor(R.color.light_blue));
			ll_mygift_getgift.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_buygold_shape_four));
			tv_mygift_getgift.setTextColor(getResources().getColor(R.color.white));
			break;
		// Gift id 1. The loop scans the whole list, so an empty list opens nothing, and if two
		// entries share g_id "1" two dialogs open and alertDialog keeps only the second.
		case R.id.iv_mygift_top_first:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("1")) {
						// show() comes before setContentView on the window so the custom layout
						// replaces the dialog's default content. Clearing FLAG_ALT_FOCUSABLE_IM
						// lets the EditText inside bring up the soft keyboard.
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						// Sets the window to the screenWidth by screenHight pixels worked out in
						// onCreate; with a 1080 first display value that is 972 by 972.
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						// These views are looked up in the dialog window, not the activity,
						// because they come from dialog_showgift_detail.
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.chuangdong));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						// The value and sent-count labels are built from the entry's g_golds_vip
						// and nums strings.
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						// j is copied into a final local so the anonymous listener can capture it.
						// The listener looks up arrlist_collect.get(j) when the button is tapped,
						// so it sees whatever the list holds at that moment, not at the time the
						// dialog opened.
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// num and et_dialog_num are fields, not locals. The listener reads
								// the EditText of the most recently built dialog.
								num=et_dialog_num.getText().toString();
								// The whole text must be one or more ASCII digits. "5" and "007"
								// pass; "-1", "1.5" and " 5" fail. There is no upper limit, since
								// the value is passed on as a string.
								boolean isNum = num.matches("[0-9]+");   
								// Empty input only shows a toast and leaves the dialog open. Every
								// other outcome below closes it.
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										// Sends the gift name, its g_id as "giftid" and the typed
										// count to the next screen, all as strings inside a Bundle
										// stored under the "bundle" extra.
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									// Runs after both the digits and non-digits branches, so wrong
									// input shows a toast but still closes the dialog.
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "2" and showing its own drawable.
		case R.id.iv_mygift_top_second:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("2")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.bidong));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "3".
		case R.id.iv_mygift_top_third:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("3")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.jiezhi));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "4", the last image in the top row.
		case R.id.iv_mygift_top_forth:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("4")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.dabai));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "5", the first image in the middle row.
		case R.id.iv_mygift_middle_first:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("5")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.fangwu));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "6".
		case R.id.iv_mygift_middle_second:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("6")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.qiche));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "7".
		case R.id.iv_mygift_middle_third:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("7")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.xin));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "8", the last image in the middle row.
		case R.id.iv_mygift_middle_forth:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("8")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.pibao));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "9", the first image in the bottom row.
		case R.id.iv_mygift_bottom_first:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("9")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.neiyi));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		// Same flow as gift id 1, matching g_id "10". The comparison is on the string "10", so an
		// id sent as "010" would not match here even though the handler's parseInt would count it.
		case R.id.iv_mygift_bottom_second:
			if (type.equals("1")) {
				for (int i = 0; i < arrlist_collect.size(); i++) {
					if (arrlist_collect.get(i).get("g_id").toString().equals("10")) {
						alertDialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftActivity.this).create();
						alertDialog.show(); 
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_showgift_detail);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth;
						lp.height = screenHight;
						window.setAttributes(lp);
						iv_showgift_img=(ImageView)window.findViewById(R.id.iv_showgift_img);
						tv_showgift_name=(TextView)window.findViewById(R.id.tv_showgift_name);
						tv_showgift_count=(TextView)window.findViewById(R.id.tv_showgift_count);
						tv_showgift_send=(TextView)window.findViewById(R.id.tv_showgift_send);
						bt_showgift_know=(Button)window.findViewById(R.id.bt_showgift_know);
						et_dialog_num=(EditText)window.findViewById(R.id.et_dialog_num);

						iv_showgift_img.setImageDrawable(getResources().getDrawable(R.drawable.gaogenxie));
						tv_showgift_name.setText(arrlist_collect.get(i).get("g_name").toString());
						tv_showgift_count.setText("价值："+arrlist_collect.get(i).get("g_golds_vip").toString()+"金币");
						tv_showgift_send.setText("送出："+arrlist_collect.get(i).get("nums").toString());
						final int j=i;
						bt_showgift_know.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								num=et_dialog_num.getText().toString();
								boolean isNum = num.matches("[0-9]+");   
								if (et_dialog_num.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(), "请输入赠送个数！", Toast.LENGTH_SHORT).show();
								}else{
									if (isNum) {
										Intent in = new Intent(ChatWithMe_05_MyGiftActivity.this, ChatWithMe_05_FirendGifts.class);
										Bundle bu = new Bundle();
										bu.putString("name", arrlist_collect.get(j).get("g_name").toString());
										bu.putString("giftid", arrlist_collect.get(j).get("g_id").toString());
										bu.putString("num", num);
										in.putExtra("bundle", bu);
										startActivity(in);
									}else{
										Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
									}
									alertDialog.dismiss();
								}
							}
						});
					}  
				}
			}
			break;
		}
	}
	/**
	 * The text read from the dialog's count field when its button is tapped. It is shared by every
	 * dialog listener and overwritten on each tap.
	 */
	String num;
	/**
	 * Rebound each time a gift dialog is built, so it always points at the newest dialog's input
	 * field.
	 */
	private EditText et_dialog_num;
}
