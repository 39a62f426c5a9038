/*
 * Shows the current user's per-gift counters for two lists, chosen by a g_type of "1" or "2", and
 * lets the user send a gift from the first list to another user. Each resume or tab tap runs
 * getGiftData on a worker thread. That method posts u_id and type to the service, parses the
 * nested JSON into arrlist_collect and signals handler, which then writes ten counter views by
 * g_id on the UI thread. Tapping a gift image while type is "1" opens createDialog, whose confirm
 * button checks the count and calls sendGifts; handler2 turns that reply into a toast. The user id
 * and phone come from the "userinfo" preferences and the recipient id from the launching Intent,
 * all read once in onCreate.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in setLisenter, so onClick dispatches on view id
 * instead of using one listener per view.
 */
public class ChatWithMe_05_MyGiftFromSBActivity extends Activity implements View.OnClickListener{
	private Button bt_login_left_one;
	private TextView tv_login_middle_one;
	private TextView tv_login_right_one;
	private LinearLayout ll_mygift_sendgift;
	private LinearLayout ll_mygift_getgift;
	private TextView tv_mygift_sendgift;
	private TextView tv_mygift_getgift;
	private ImageView iv_mygift_top_first;
	private ImageView iv_mygift_top_second;
	private ImageView iv_mygift_top_third;
	private ImageView iv_mygift_top_forth;
	private ImageView iv_mygift_middle_first;
	private ImageView iv_mygift_middle_second;
	private ImageView iv_mygift_middle_third;
	private ImageView iv_mygift_middle_forth;
	private ImageView iv_mygift_bottom_first;
	private ImageView iv_mygift_bottom_second;
	private ImageView iv_mygift_bottom_third;
	private ImageView iv_mygift_bottom_forth;
	private ImageView iv_mygift_top_first_buxian;
	private ImageView iv_mygift_top_second_buxian;
	private ImageView iv_mygift_top_third_buxian;
	private ImageView iv_mygift_top_forth_buxian;
	private TextView  tv_mygift_top_first;
	private TextView  tv_mygift_top_second;
	private TextView  tv_mygift_top_third;
	private TextView  tv_mygift_top_forth;
	private TextView  tv_mygift_middle_first;
	private TextView  tv_mygift_middle_second;
	private TextView  tv_mygift_middle_third;
	private TextView  tv_mygift_middle_forth;
	private TextView  tv_mygift_bottom_first;
	private TextView  tv_mygift_bottom_second;
	/**
	 * Public and static, so whichever instance runs onCreate last sets them; both are derived from
	 * index 0 of AppUtil.getScreenDisplay.
	 */
	public static int screenWidth;
	public static int screenHight;
	private int[] screenDisplay;
	/**
	 * One Wating instance serves both requests: getGiftData and sendGifts start its progress
	 * dialog, and each handler stops it on any message it receives.
	 */
	private  Wating wating =new Wating(); 

	/**
	 * Message codes shared by the worker threads and the two handlers; handler2 also receives the
	 * literal 1111 for a server reply that still needs parsing.
	 */
	private static final int CODE_OK     =1;
    private static final int CODE_FAILURE=10;
    private static final int CODE_NO_NET =0;

    private static final int CODE_OKS     =2;
    
    String u_id;
    String u_tel;
    String u_id_get;
    /**
     * Either "1" or "2". It is sent as g_type to the list service, switched by the two tab
     * layouts, and only "1" lets the gift images open the send dialog. It starts at "1", so the
     * first load after onCreate fetches that list.
     */
    String type = "1";
    
    /**
     * Written by the getGiftData worker thread and read on the UI thread by handler and onClick;
     * each map holds the six values copied from one server entry, under the same key names.
     */
    LinkedList<HashMap<String,Object>> arrlist_collect = new LinkedList<HashMap<String,Object>>();

    
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me_05__my_gift);
		// Missing keys default to the empty string, which is then sent to the server unchanged.
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	    u_id = sp.getString("u_id", "");
	    u_tel = sp.getString("u_tel", "");
	    screenDisplay = AppUtil.getScreenDisplay(this);
		// Divides before multiplying, so the result is truncated first: a width of 1080 gives
		// 216*4 = 864 and 108*9 = 972, and a width of 1083 gives the same two values.
		screenWidth=screenDisplay[0]/5*4;
		screenHight=screenDisplay[0]/10*9;
		
		// Null when the launching Intent has no "u_id_get" extra; it is used only as the recipient
		// passed to sendGifts.
		u_id_get = getIntent().getStringExtra("u_id_get");
		
		// findView must run first, because fillData and setLisenter dereference the views it
		// assigns.
		findView();
        fillData();
        setLisenter();
	}
	private void findView() {
		bt_login_left_one = (Button)findViewById(R.id.bt_login_left_one);
		tv_login_middle_one = (TextView)findViewById(R.id.tv_login_middle_one);
		tv_login_right_one = (TextView)findViewById(R.id.tv_login_right_one);
		ll_mygift_sendgift = (LinearLayout)findViewById(R.id.ll_mygift_sendgift);
		ll_mygift_getgift = (LinearLayout)findViewById(R.id.ll_mygift_getgift);
		tv_mygift_sendgift = (TextView)findViewById(R.id.tv_mygift_sendgift);
		tv_mygift_getgift = (TextView)findViewById(R.id.tv_mygift_getgift);
		
		iv_mygift_top_first = (ImageView)findViewById(R.id.iv_mygift_top_first);
		iv_mygift_top_second = (ImageView)findViewById(R.id.iv_mygift_top_second);
		iv_mygift_top_third = (ImageView)findViewById(R.id.iv_mygift_top_third);
		iv_mygift_top_forth = (ImageView)findViewById(R.id.iv_mygift_top_forth);
		
		iv_mygift_middle_first = (ImageView)findViewById(R.id.iv_mygift_middle_first);
		iv_mygift_middle_second = (ImageView)findViewById(R.id.iv_mygift_middle_second);
		iv_mygift_middle_third = (ImageView)findViewById(R.id.iv_mygift_middle_third);
		iv_mygift_middle_forth = (ImageView)findViewById(R.id.iv_mygift_middle_forth);
						
		iv_mygift_bottom_first = (ImageView)findViewById(R.id.iv_mygift_bottom_first);
		iv_mygift_bottom_second = (ImageView)findViewById(R.id.iv_mygift_bottom_second);
		iv_mygift_bottom_third = (ImageView)findViewById(R.id.iv_mygift_bottom_third);
		iv_mygift_bottom_forth = (ImageView)findViewById(R.id.iv_mygift_bottom_forth);
		
		iv_mygift_top_first_buxian = (ImageView)findViewById(R.id.iv_mygift_top_first_buxian);
		iv_mygift_top_second_buxian = (ImageView)findViewById(R.id.iv_mygift_top_second_buxian);
		iv_mygift_top_third_buxian = (ImageView)findViewById(R.id.iv_mygift_top_third_buxian);
		iv_mygift_top_forth_buxian = (ImageView)findViewById(R.id.iv_mygift_top_forth_buxian);
		
		tv_mygift_top_first = (TextView)findViewById(R.id.tv_mygift_top_first);
		tv_mygift_top_second= (TextView)findViewById(R.id.tv_mygift_top_second);				
		tv_mygift_top_third= (TextView)findViewById(R.id.tv_mygift_top_third);		
		tv_mygift_top_forth= (TextView)findViewById(R.id.tv_mygift_top_forth);
		
		tv_mygift_middle_first= (TextView)findViewById(R.id.tv_mygift_middle_first);
		tv_mygift_middle_second= (TextView)findViewById(R.id.tv_mygift_middle_second);
		tv_mygift_middle_third= (TextView)findViewById(R.id.tv_mygift_middle_third);
		tv_mygift_middle_forth= (TextView)findViewById(R.id.tv_mygift_middle_forth);
		
		tv_mygift_bottom_first= (TextView)findViewById(R.id.tv_mygift_bottom_first);
		tv_mygift_bottom_second= (TextView)findViewById(R.id.tv_mygift_bottom_second);
	}
	
	/**
	 * Reloads the list for the current type every time the activity comes to the foreground,
	 * including right after onCreate and on return from the buy-gift screen.
	 */
	@Override
	protected void onResume() {
		getGiftData();
		super.onResume();
	}
	


	/**
	 * Shows the progress dialog on the calling UI thread and keeps the network call and JSON
	 * parsing off it; results reach the views only through a message to handler, which also
	 * dismisses the progress dialog.
	 */
	private void getGiftData(){
		wating.startProgressDialog(ChatWithMe_05_MyGiftFromSBActivity.this);
		new Thread(new Runnable(){
			public void run(){
				// The reply is expected to be a JSON object whose "res" member is itself JSON
				// text, and whose "Listdates" member in turn holds the list that is passed to
				// JsonTool.
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "gifts/getSendGetGift", new String[]{"u_id","g_type"}, new String[]{u_id,type});
				System.out.println("res[][]++"+res);
				if(res!=null&&!"".equals(res)){
					try {
						JSONObject ob = new JSONObject(res);
						String tuijian = ob.getString("res");
						// Two parse levels: the text from ob.getString("res") is parsed again as
						// an object, so a "res" that is not object text throws and ends in the
						// catch below as CODE_FAILURE.
						JSONObject ob2 = new JSONObject(tuijian);
						String tuijians = ob2.getString("Listdates");
					
						// A JSON null comes back from getString as the text "null", so an absent
						// list is reported as a failure; arrlist_collect keeps its previous
						// contents in that case.
						if(tuijians==null||"null".equals(tuijians)){
							Message message=Message.obtain();
							message.what=CODE_FAILURE;
							handler.sendMessage(message);
							return;
						}
						List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
						// Cleared only after the reply has parsed this far, so a request that
						// fails earlier leaves the last good list, and the counters on screen,
						// untouched.
						arrlist_collect.clear();
						for(int i=0;i<hotclickmap.size();i++){
							HashMap<String, Object> map = new HashMap<String,Object>();
							map.put("g_isxianliang", hotclickmap.get(i).get("g_isxianliang"));
							map.put("g_gid", hotclickmap.get(i).get("g_gid"));
							map.put("g_id", hotclickmap.get(i).get("g_id"));
							map.put("nums", hotclickmap.get(i).get("nums"));
							map.put("g_golds_vip", hotclickmap.get(i).get("g_golds_vip"));
							map.put("g_name", hotclickmap.get(i).get("g_name"));
							arrlist_collect.add(map);
						}
						Message message=Message.obtain();
						message.what=CODE_OK;
						handler.sendMessage(message);
					} catch (Exception e) {
						Message message=Message.obtain();
						message.what=CODE_FAILURE;
						handler.sendMessage(message);
					}
				}else{
					Message message=Message.obtain();
					message.what=CODE_FAILURE;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	 /**
	  * Created with the no-argument Handler constructor during instance initialization, which runs
	  * before onCreate. It therefore exists by the time getGiftData first posts to it, and
	  * handleMessage runs on the thread that built the activity, where views may be touched.
	  */
	 private  Handler handler = new Handler(){
			@SuppressLint("NewApi")
			public void handleMessage(android.os.Message msg) {
				// Stopped before the switch, so the progress dialog closes for every outcome,
				// including unknown codes.
				wating.stopProgressDialog();
				switch (msg.what) {
				case  CODE_NO_NET:
					Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
					break;
				// All ten counters are reset to "0" first, so a gift missing from the new list
				// shows zero instead of the previous tab's value.
				case  CODE_OK:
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
					for(int i=0;i<arrlist_collect.size();i++){
						// g_id must parse as an integer. Ids 1 to 10 map in reading order to the
						// top row, then the middle row, then the first two bottom counters, and
						// any other id is skipped. If two entries share an id, the later entry's
						// nums wins.
						int g_id =  Integer.parseInt(arrlist_collect.get(i).get("g_id").toString());
						switch (g_id) {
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
						default:
							break;
						}
					}

					break;
				case  CODE_FAILURE:
					Toast.makeText(getApplicationContext(), "当前网络信号不佳", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			};
		};

		 
	private void fillData() {
		tv_login_middle_one.setText("礼物");
	}

	/**
	 * Taps reach onClick only after this call; the tab layouts, header controls and gift images
	 * all use this activity as their listener.
	 */
	private void setLisenter() {
		bt_login_left_one.setOnClickListener(this);
		tv_login_right_one.setOnClickListener(this);
		ll_mygift_sendgift.setOnClickListener(this);
		ll_mygift_getgift.setOnClickListener(this);
		
		iv_mygift_top_first.setOnClickListener(this);
		iv_mygift_top_second.setOnClickListener(this);
		iv_mygift_top_third.setOnClickListener(this);
		iv_mygift_top_forth.setOnClickListener(this);
		iv_mygift_middle_first.setOnClickListener(this);
		iv_mygift_middle_second.setOnClickListener(this);
		iv_mygift_middle_third.setOnClickListener(this);
		iv_mygift_middle_forth.setOnClickListener(this);
		iv_mygift_bottom_first.setOnClickListener(this);
		iv_mygift_bottom_second.setOnClickListener(this);
		iv_mygift_bottom_third.setOnClickListener(this);
		iv_mygift_bottom_forth.setOnClickListener(this);
		
		iv_mygift_top_first_buxian.setOnClickListener(this);
		iv_mygift_top_second_buxian.setOnClickListener(this);
	}

    /**
     * The gift-image cases look up entries in arrlist_collect by g_id, so they do nothing until a
     * load has filled the list, or when the current list has no such gift.
     */
    @SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_one:
			finish();
			break;
		case R.id.tv_login_right_one:
			startActivity(new Intent(ChatWithMe_05_MyGiftFromSBActivity.this,ChatWithMe_05_BuyGiftActivity.class));
			break;
			
		// type is changed before getGiftData reads it on its worker thread; the tab highlighting
		// below is swapped at once, without waiting for the reply.
		case R.id.ll_mygift_sendgift:
			type="1";
			getGiftData();
			// Each tab switch sets both layouts' drawables and text colors, so exactly one tab
			// looks selected.
			ll_mygift_sendgift.setBackground(getResources().getDrawable(R.drawable.bg_buygold_shape));  
			tv_mygift_sendgift.setTextColor(getResources().getColor(R.color.white));
			ll_mygift_getgift.setBackground(getResources().getDrawable(R.drawable.bg_buygold_shape_two));  
			tv_mygift_getgift.setTextColor(getResources().getColor(R.color.light_blue));
			break;
		case R.id.ll_mygift_getgift:
			type="2";
			getGiftData();
			ll_mygift_sendgift.setBackground(getResources().getDrawable(R.drawable.bg_buygold_shape_three));  
			tv_mygift_sendgift.setTextColor(getResources().getColor(R.color.light_blue));
			ll_mygift_getgift.setBackground(getResources().getDrawable(R.drawable.bg_buygold_shape_four));  
			tv_mygift_getgift.setTextColor(getResources().getColor(R.color.white));
			break;

		// Acts only while type is "1". The loop opens one dialog for each entry whose g_id matches
		// and passes that g_id as the gift id for sendGifts.
		case R.id.iv_mygift_top_first:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					cont = i;
					if(arrlist_collect.get(i).get("g_id").toString().equals("1")){
						createDialog("1",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}

			break;
		
		// Same lookup as above with g_id "2"; the remaining image cases differ only in the id, up
		// to "10" for the second bottom image.
		case R.id.iv_mygift_top_second:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("2")){
						createDialog("2",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_top_third:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("3")){
						createDialog("3",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_top_forth:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("4")){
						createDialog("4",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_middle_first:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("5")){
						createDialog("5",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_middle_second:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("6")){
						createDialog("6",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_middle_third:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("7")){
						createDialog("7",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_middle_forth:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("8")){
						createDialog("8",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_bottom_first:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("9")){
						createDialog("9",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		case R.id.iv_mygift_bottom_second:
			if(type.equals("1")){
				for(int i=0;i<arrlist_collect.size();i++){
					if(arrlist_collect.get(i).get("g_id").toString().equals("10")){
						createDialog("10",arrlist_collect.get(i).get("g_name").toString());
					}
				}
			}
			break;
		default:
			break;	
		}
   } 
	private TextView tv_showgift_send,tv_showgift_name,tv_showgift_count;
	private ImageView iv_showgift_img ;

	/**
	 * Holds the most recently created send dialog; the confirm and cancel listeners read this
	 * field when tapped.
	 */
	private AlertDialog dialog;
	private TextView tv_dialog_buygift_title;
	private TextView tv_dialog_buygift_content;
	private TextView tv_dialog_buygift_sure;
	private TextView tv_dialog_buygift_notsure;
	
	private EditText et_dialog_beizhu;
	private int[] screenDisplay1;
	public static int screenWidth1;
	public static int screenHight1;
	private Button bt_showgift_know;
	
	int cont;
	/**
	 * g_gid is the gift id to send and g_name appears only in the prompt; the count is read from
	 * the dialog's EditText when the confirm view is tapped.
	 */
	private void createDialog(String g_gid, String g_name) {
		
		screenDisplay1 = AppUtil.getScreenDisplay(ChatWithMe_05_MyGiftFromSBActivity.this);
		// Three quarters of the screen width, truncated first: a width of 1080 gives 270*3 = 810.
		// The same value is used for both width and height, so the dialog is square.
		screenWidth1=screenDisplay1[0]/4*3;
		dialog = new AlertDialog.Builder(ChatWithMe_05_MyGiftFromSBActivity.this).create();
		// The dialog is shown before its window gets the custom layout, so the AlertDialog's own
		// layout, installed on first show, does not overwrite dialog_buygift.
		dialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom layout bring up the soft
		// keyboard, which an AlertDialog without its own text field otherwise blocks.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_buygift);
		WindowManager.LayoutParams lp= window.getAttributes();
		// 设置宽度
		
		lp.width = screenWidth1; 
		lp.height = screenWidth1;

		window.setAttributes(lp);
		tv_dialog_buygift_title = (TextView) window.findViewById(R.id.tv_dialog_buygift_title);
		tv_dialog_buygift_content= (TextView) window.findViewById(R.id.tv_dialog_buygift_content);

		tv_dialog_buygift_sure= (TextView) window.findViewById(R.id.tv_dialog_buygift_sure);
		tv_dialog_buygift_notsure= (TextView) window.findViewById(R.id.tv_dialog_buygift_notsure);
		et_dialog_beizhu = (EditText) window.findViewById(R.id.et_dialog_beizhu);
		
		tv_dialog_buygift_title.setText("送礼物");
		tv_dialog_buygift_content.setText("请输入赠送礼物【"+g_name+"】的数量");
		tv_dialog_buygift_sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nums = et_dialog_beizhu.getText().toString();
				// Accepts one or more ASCII digits only: "3" and "007" pass, while "", "-1", "1.5"
				// and " 3" fail. "0" also passes and no upper bound is checked, so a long digit
				// string is still sent as text.
				boolean isNum = nums.matches("[0-9]+"); 
				if(isNum){
					sendGifts(u_id,u_tel,u_id_get,g_gid,nums);
					// On invalid input the dialog stays open so the user can correct the number;
					// on valid input it is dismissed as soon as the request starts, before any
					// reply.
					dialog.dismiss();
				}else{
					Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Cancelling only closes the dialog; no request is made.
		tv_dialog_buygift_notsure.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * Set by the confirm listener; sendGifts itself uses the value passed in its parameter.
	 */
	String nums;
	/**
	 * Separate from handler so that replies from sendGifts are read as a single result code rather
	 * than a gift list; like handler, it is bound to the activity's thread when the activity is
	 * constructed.
	 */
	private Handler handler2 = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case  CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "处理失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			// Code 1111 carries the raw response text in obj, which is parsed here on the UI
			// thread; a "res" other than "301", "302" or "200" shows no toast.
			case  1111:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					// Each of the three result codes maps to its own toast text; the checks are
					// independent ifs, so at most one matches.
					if("301".equals(jo.getString("res"))){
						Toast.makeText(ChatWithMe_05_MyGiftFromSBActivity.this.getApplicationContext(), "礼物不够，无法赠送，请先购买", Toast.LENGTH_SHORT).show();
					}
					if("302".equals(jo.getString("res"))){
						Toast.makeText(ChatWithMe_05_MyGiftFromSBActivity.this.getApplicationContext(), "处理失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					if("200".equals(jo.getString("res"))){
						Toast.makeText(ChatWithMe_05_MyGiftFromSBActivity.this.getApplicationContext(), "礼物赠送成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "处理失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		};
	}; 
	/**
	 * u_id_send is the logged-in user's id, u_id_get is the recipient from the launching Intent
	 * and nums is a digit string. The gift counters are not reloaded here; they refresh on the
	 * next resume or tab tap.
	 */
	private void sendGifts(String u_id_send, String u_tel, String u_id_get, String g_gid, String nums) {
		wating.startProgressDialog(ChatWithMe_05_MyGiftFromSBActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the reply is forwarded unchanged and only handler2
				// interprets it.
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "gifts/sendGifts", new String[]{"u_id_send","u_tel","u_id_get","g_gid","nums"}, new String[]{u_id_send,u_tel,u_id_get,g_gid,nums});
				// A null or empty reply is reported as CODE_NO_NET; any non-empty text goes to
				// handler2, even if it is not JSON.
				if(res!=null&&!"".equals(res)){
					try {
						Message message=Message.obtain();
						message.what=1111;
						message.obj = res;
						handler2.sendMessage(message);
					} catch (Exception e) {
						Message message=Message.obtain();
						message.what=CODE_NO_NET;
						handler2.sendMessage(message);
					}
				}else{
					Message message=Message.obtain();
					message.what=CODE_NO_NET;
					handler2.sendMessage(message);
				}
			}
		}).start();
	}
	
}
