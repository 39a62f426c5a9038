/*
 * Shows another user's profile fetched from the server and offers actions on that user: a
 * drop-down menu (remark, gift screen, sending zans, a declaration screen, blacklisting), a
 * game-request check, and the chat and photo screens. Every network call runs on a new background
 * Thread that posts a Message to one of two Handlers. ha serves profile loading, blacklisting and
 * the game-request check, and handler serves sending zans; both stop the shared Wating progress
 * dialog first. The target's id comes from the launching intent, and the signed-in user's id and
 * flags come from the "userinfo" preferences. Fields such as toutel and the profile strings are
 * only filled once the profile reply arrives, so the actions that use them depend on that load
 * having finished.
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
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.DBbeizhuService;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.AbstractSpinerAdapter;
import com.ralteren.chatwithme.adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.ralteren.chatwithme.adapter.CustemSpinerAdapter;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.RoundImageView;
import com.ralteren.chatwithme.utils.SysApplication;
import com.ralteren.chatwithme.view.SpinerPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the one click listener for the header, avatar and bottom-bar views, and
 * dispatches on the view id in onClick.
 */
public class ChatWithMe_01_SpatialInformation extends Activity implements OnClickListener{

	private Button bt_spatialinfomation_plus, bt_login_left,bt_spatialinfomation_sixin;
	private TextView tv_login_middle,kongjianxinxi_dangqianxuqiu,kongjianxinxi_zuijinshangxian,kongjianxinxi_juzhuchengshi,tv_spatialinfomation_dengji,tv_spatialinformation_biaoqian,kongjianxinxi_liwojiuli;
	private RoundImageView riv_spatialinfomation_roundimageview;
	private LinearLayout ll_spatialinformation_botton_one,ll_spatialinformation_botton_two;
	private RelativeLayout rl_head_tongyong;
	private RelativeLayout rl_personal_pingjia;
	private TextView tv_spatialinfomation_vip;
	private TextView tv_spatialinfomation_nickname;
	private Button tv_login_right;
	private AbstractSpinerAdapter areaAdapter;
    private SpinerPopWindow areaSpinerPopWindow;
	/**
	 * Filled once in fillData from one of two string arrays; its order fixes the positions that
	 * setValues and setValues1 switch on.
	 */
	private List<String> areaList = new ArrayList<String>();
	/**
	 * One progress dialog shared by every request; each start is matched by the stopProgressDialog
	 * call at the top of either handler, whatever the outcome.
	 */
	private Wating wating = new Wating();
	private EditText et_dialog_beizhu;
	private AlertDialog dialog;
	private TextView tv_dialog_buygift_title, tv_dialog_buygift_content,
			tv_dialog_buygift_sure, tv_dialog_buygift_notsure;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static, so a width computed by one instance is seen by all; screenWidth holds a third of the
	 * display width and sizes the drop-down menu.
	 */
	public static int screenWidth;
	public static int screenHight;
	public static int screenWidth1;
	public static int screenHight1;
	/**
	 * Text flag from preferences; "1" selects the longer menu with the remark entry and routes
	 * picks to setValues.
	 */
	String haoyou;
	 private int[] screenDisplay,screenDisplay1;
	 protected DisplayImageOptions options;
	 private TextView tv_dialog_sure;
	 String beizhu;
	 String nickname;
	 private TextView tv_dialog_notsure;
	String u_id,u_to_id;
	DBbeizhuService dbbeizhuservice;
    /**
     * Message code for the game-request list being ready, kept apart from the codes 0, 11 and 22
     * that ha also handles.
     */
    private static final int UPDATEVALUE = 111000;
    String u_xiangce;
    String nums;
	
	/**
	 * Reads the signed-in user's id, VIP flag and menu flag from preferences and the target's id
	 * from the "users" bundle extra, then starts the profile request before binding views. The
	 * launching intent must carry that bundle with a "u_id", or this method fails. Binding views
	 * after the request starts still works, because ha runs on the main thread and cannot handle
	 * the reply until onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_with_me__spatial_information);
		screenDisplay = AppUtil.getScreenDisplay(this);
		// Integer division, so a 1080-pixel-wide display gives a menu 360 pixels wide.
		screenWidth = screenDisplay[0]/3;
		// The same placeholder serves for an empty URL and for a failed load; images are cached on
		// disc and in memory and fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hotel_info_bg).showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading()
			.cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		haoyou = sp.getString("haoyou", "0");
		u_id = sp.getString("u_id", "0");
		vip = sp.getString("u_is_vip", "false");
		u_to_id = getIntent().getBundleExtra("users").getString("u_id");
		getSpaceData(u_id, getIntent().getBundleExtra("users").getString("u_id") );
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) this.findViewById(R.id.bt_login_left);
		tv_login_right = (Button) this.findViewById(R.id.tv_login_right);
		tv_login_middle = (TextView) this.findViewById(R.id.tv_login_middle);
		kongjianxinxi_dangqianxuqiu = (TextView) findViewById(R.id.kongjianxinxi_dangqianxuqiu);
		kongjianxinxi_zuijinshangxian = (TextView) findViewById(R.id.kongjianxinxi_zuijinshangxian);
		kongjianxinxi_juzhuchengshi = (TextView) findViewById(R.id.kongjianxinxi_juzhuchengshi);
		tv_spatialinfomation_dengji = (TextView) findViewById(R.id.tv_spatialinfomation_dengji);
		tv_spatialinformation_biaoqian = (TextView) findViewById(R.id.tv_spatialinformation_biaoqian);
		kongjianxinxi_liwojiuli = (TextView) findViewById(R.id.kongjianxinxi_liwojiuli);
		tv_spatialinfomation_vip = (TextView) findViewById(R.id.tv_spatialinfomation_vip);
		tv_spatialinfomation_nickname = (TextView) findViewById(R.id.tv_spatialinfomation_nickname);
		rl_head_tongyong = (RelativeLayout) findViewById(R.id.rl_head_tongyong);
		bt_spatialinfomation_plus= (Button) findViewById(R.id.bt_spatialinfomation_plus);
		riv_spatialinfomation_roundimageview = (RoundImageView) findViewById(R.id.riv_spatialinfomation_roundimageview);
		rl_personal_pingjia = (RelativeLayout) findViewById(R.id.rl_personal_pingjia);
		ll_spatialinformation_botton_one = (LinearLayout) findViewById(R.id.ll_spatialinformation_botton_one);
		ll_spatialinformation_botton_two = (LinearLayout) findViewById(R.id.ll_spatialinformation_botton_two);
		bt_spatialinfomation_sixin = (Button) findViewById(R.id.bt_spatialinfomation_sixin);
	}

	/**
	 * Turns the right header button into a dot-icon menu trigger and builds the drop-down from the
	 * string array that haoyou selects.
	 */
	private void fillData() {
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setText("");
		tv_login_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuandian));
		tv_login_middle.setText("空间信息");
		String[] area = null;
		if (haoyou.equals("1")) {
			area = getResources().getStringArray(R.array.spatial_information_text_haoyou);
		}else {
			area = getResources().getStringArray(R.array.spatial_information_text);
		}
		for (int i = 0; i < area.length; i++) {
			areaList.add(area[i]);
		}
		areaAdapter = new CustemSpinerAdapter(this);
		areaAdapter.refreshData(areaList, 0);
		areaSpinerPopWindow = new SpinerPopWindow(this);
		areaSpinerPopWindow.setAdatper(areaAdapter);
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
		bt_spatialinfomation_plus.setOnClickListener(this);
		rl_personal_pingjia.setOnClickListener(this);
		riv_spatialinfomation_roundimageview.setOnClickListener(this);
		ll_spatialinformation_botton_one.setOnClickListener(this);
		ll_spatialinformation_botton_two.setOnClickListener(this);
		bt_spatialinfomation_sixin.setOnClickListener(this);
        // Menu picks are routed by the haoyou value read in onCreate. In the "1" branch only the
        // stored preference is reset to "0". The field keeps "1", so later picks on this screen
        // still use setValues, and the next opening of this screen shows the plain menu.
        areaSpinerPopWindow.setItemListener(new IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				if (haoyou.equals("1")) {
					setValues(pos, 0);
					SharedPreferences myshared = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = myshared.edit();
					editor.putString("haoyou", "0");
					editor.commit();
				}else {
					setValues1(pos, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are built on every click, but only the avatar case fills them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.bt_login_left:
			this.finish();
			break;
		case R.id.tv_login_right:
			showSpinWindow(0);
			break;
		case R.id.bt_spatialinfomation_sixin:
			// u_xiangce is only set by the profile reply; before that reply arrives, this passes
			// null.
			startActivity(new Intent(ChatWithMe_01_SpatialInformation.this,ChatWithMe_05_Photo_Activity.class).putExtra("u_id", u_to_id).putExtra("pic", u_xiangce));
			break;
		// This row gets this activity as its listener only in the VIP branch of the profile reply,
		// so for other viewers this case never fires. It sets the home activity's static isHelp
		// flag and closes this screen.
		case R.id.rl_spatialinformation_xuqiu:
			ToastUtils.showToast(ChatWithMe_01_SpatialInformation.this, "我发布的帮帮忙");
			Intent intent2 = new Intent(ChatWithMe_01_SpatialInformation.this,ChatWithMe_01_HomepageActivity.class);
			startActivity(intent2);
			ChatWithMe_01_HomepageActivity.isHelp = true;
			finish();
			break;
		// Passes the profile strings loaded by the reply to the detail screen, with toutel under
		// the key "userId"; before the profile loads, all of them are null.
		case R.id.riv_spatialinfomation_roundimageview:
			intent.setClass(ChatWithMe_01_SpatialInformation.this, ChatWithMe_01_PersonalXinxiActivity.class);
			bundle.putString("gift", gift);
			bundle.putString("rongyu", rongyu);
			bundle.putString("firends", firends);
			bundle.putString("xingzuo", xingzuo);
			bundle.putString("hight", hight);
			bundle.putString("bloodtype", bloodtype);
			bundle.putString("jobs", jobs);
			bundle.putString("userId", toutel);
			bundle.putString("u_to_id", u_to_id);
			bundle.putString("hobby", hobby);
			bundle.putString("pet", pet);
			bundle.putString("birthday", birthday);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bt_spatialinfomation_plus:
			// MyDialog is given the string "4" and the target's toutel; the menu uses "1", "2" and
			// "3" with the same class.
			Dialog dialog = new MyDialog(ChatWithMe_01_SpatialInformation.this, "4", toutel);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		case R.id.ll_spatialinformation_botton_one:
			// Queries with the signed-in user's own id, not the target's; ha checks the reply
			// against u_to_id before the game screen opens.
			getZXH(u_id);
				break;
		case R.id.ll_spatialinformation_botton_two:
			// Opens the chat with chatType 1, addressed by the target's toutel rather than by its
			// id.
			startActivity(new Intent(ChatWithMe_01_SpatialInformation.this,ChatActivity.class).putExtra("chatType", 1).putExtra("userId", toutel));
			break;
		default:
			break;
		}
	}

	/**
	 * Clears arrlist_collect on the main thread, then fetches the signed-in user's message list on
	 * a background thread and copies six fields of each entry into it. UPDATEVALUE is posted only
	 * after the whole list is built, so ha reads a complete list. An empty reply, a "res" of null
	 * or "null", or any parsing error posts code 0 instead.
	 */
	private void getZXH(final String u_ids) {
		arrlist_collect.clear();
		wating.startProgressDialog(ChatWithMe_01_SpatialInformation.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "zhenxinhua/getallmessagezhenxinhua", 
						new String[]{"u_id"}, new String[]{ u_ids});
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = 0;
					ha.sendMessage(message);
					return;
				}
				try {
					String zxh = new JSONObject(res).getString("res");
					// Android's getString returns a JSON null as the text "null", which is why
					// that literal is compared.
					if (zxh == null || "null".equals(zxh)) {
						Message message = Message.obtain();
						message.what = 0;
						ha.sendMessage(message);
					}else {
						// The list is built by JsonTool with StaticMember.TuiJian; from each entry
						// only these six fields are kept, as strings or null.
						List<Map<String,String>> hotclickmap = JsonTool.getListByJson(zxh,StaticMember.TuiJian);
						for (int i = 0; i < hotclickmap.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("m_type", hotclickmap.get(i).get("m_type"));
							map.put("u_id", hotclickmap.get(i).get("u_id"));
							map.put("u_name", hotclickmap.get(i).get("u_name"));
							map.put("u_tel", hotclickmap.get(i).get("u_tel"));
							map.put("u_pic", hotclickmap.get(i).get("u_pic"));
							map.put("m_id", hotclickmap.get(i).get("m_id"));
							arrlist_collect.add(map);
						}
						Message message = Message.obtain();
						message.what = UPDATEVALUE;
						ha.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = Message.obtain();
					message.what = 0;
					ha.sendMessage(message);
				}
			}
		}).start();	
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it handles messages
	 * there. It stops the progress dialog first for every code, including ones it ignores. Code 0
	 * shows the network-unavailable toast, 11 fills the profile, 22 confirms blacklisting and
	 * UPDATEVALUE checks the game-request list.
	 */
	private Handler ha = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			wating.stopProgressDialog();
			switch (msg.what) {
			case 22:
				Toast.makeText(getApplicationContext(), "拉黑成功", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				try {
					// msg.obj is the raw reply text from getSpaceData, and the profile lies under
					// its "res" object. Any missing key makes getString throw, which leads to the
					// toast below and leaves the later views unset.
					JSONObject jo2 = new JSONObject(msg.obj.toString());
					JSONObject jo = jo2.getJSONObject("res");
					// The loader is a process-wide singleton, so it is set up with defaults only
					// if nothing has initialised it yet.
					if (!imageLoader.isInited()) {
						imageLoader.init(ImageLoaderConfiguration.createDefault(ChatWithMe_01_SpatialInformation.this));
					}
					imageLoader.displayImage(jo.getString("u_pic"), riv_spatialinfomation_roundimageview, options);
					// A u_sign of "null" shows as blank.
					tv_spatialinformation_biaoqian.setText("null".equals(jo.getString("u_sign")) ? "" : jo.getString("u_sign"));
					toname = jo.getString("u_name");
					toutel = jo.getString("u_tel");
					gift = jo.getString("u_gift");
					rongyu = jo.getString("u_level");
					firends = jo.getString("u_firends");
					xingzuo = jo.getString("u_xingzuo");
					hight = jo.getString("u_height");
					bloodtype = jo.getString("u_bloodtype");
					jobs = jo.getString("u_jobs");
					hobby = jo.getString("u_hob");
					pet = jo.getString("u_pet");
					birthday = jo.getString("u_birthday");
					// Concatenation turns a JSON null into the text "null" instead of throwing.
					u_xiangce = ""+jo.get("u_xiangce");
					nickname = jo.getString("u_name");
					// The string from the local remark store is parsed as JSON. A "res" of "true"
					// puts the stored remark on the name label, "false" shows the nickname with
					// "null" or empty blanked, and any other value leaves the label unchanged.
					dbbeizhuservice = new DBbeizhuService(getApplicationContext());
					String s = dbbeizhuservice.get(u_to_id);
					JSONObject jsonobject = new JSONObject(s);
					String user_beizhu = jsonobject.getString("user_beizhu");
					String res  = jsonobject.getString("res");
					if (res.equals("true")) {
						tv_spatialinfomation_nickname.setText(user_beizhu+"("+ (nickname == null || "".equals(nickname) || "null".equals(nickname)? "" : nickname) +")");
						tv_spatialinfomation_nickname.setText(user_beizhu);
					}else if(res.equals("false")){
						tv_spatialinfomation_nickname.setText(nickname == null || "".equals(nickname) || "null".equals(nickname)? "" : nickname);
					}
					// isvip decides visibility and u_vip_isyear decides the text. For example,
					// isvip "1" with u_vip_isyear "0" shows "VIP", and with "1" it shows "SVIP";
					// isvip "0" hides the badge whatever its text.
					String isvip = ""+jo.get("isvip");
					String u_vip_isyear = ""+jo.get("u_vip_isyear");
					if ("0".equals(isvip)) {
						tv_spatialinfomation_vip.setVisibility(View.INVISIBLE);
					}else {
						tv_spatialinfomation_vip.setVisibility(View.VISIBLE);
					}
					if ("0".equals(u_vip_isyear)) {
						tv_spatialinfomation_vip.setText("VIP");
					}else {
						tv_spatialinfomation_vip.setText("SVIP");
					}
					String dengji = null;
					// u_level must be an integer string. Levels 1 to 8 map to fixed titles; any
					// other number leaves dengji null, which setText shows as empty.
					switch (Integer.parseInt(jo.getString("u_level"))) {
					case 1:
						dengji = "特级屌丝";
						break;
					case 2:
						dengji = "无爱少年";
						break;
					case 3:
						dengji = "坑爹学生";
						break;
					case 4:
						dengji = "小有所成";
						break;
					case 5:
						dengji = "眉清目秀";
						break;
					case 6:
						dengji = "相貌堂堂";
						break;
					case 7:
						dengji = "温文尔雅";
						break;
					case 8:
						dengji = "玉树临风";
						break;
					default:
						break;
					}
					tv_spatialinfomation_dengji.setText(dengji);
					// Details are only shown to the signed-in user if that user is a VIP
					if ("true".equals(vip)) {
						// Outside this branch these views keep whatever the layout gives them, and
						// the rl_spatialinformation_xuqiu row gets no listener.
						kongjianxinxi_zuijinshangxian.setText(jo.getString("u_last_login_str"));
						kongjianxinxi_juzhuchengshi.setText(jo.getString("u_city"));
						// Distance comes in metres; longer values drop the last three digits and show km
						kongjianxinxi_liwojiuli.setText(jo.getString("u_dis").length()>3 ? new StringBuilder(String.valueOf(jo.getString("u_dis").substring(0, jo.getString("u_dis").length()-3))).append("km").toString() : new StringBuilder(jo.getString("u_dis")).append("m").toString());
						kongjianxinxi_dangqianxuqiu.setText("");
						findViewById(R.id.rl_spatialinformation_xuqiu).setOnClickListener(ChatWithMe_01_SpatialInformation.this);
					}
				} catch (JSONException e) {
					ToastUtils.showToast(ChatWithMe_01_SpatialInformation.this, getResources().getString(R.string.network_unavailable));
				}
				break;
			case 0:
				ToastUtils.showToast(ChatWithMe_01_SpatialInformation.this, getResources().getString(R.string.network_unavailable));
				break;
			case UPDATEVALUE:
				boolean isGoTo = true;
				// Scans every entry for the target user. An entry with m_type "1" or "2" allows
				// the game screen, while the first entry with any other type blocks it and stops
				// the scan. With no entry for the target, isGoTo stays true. For example, target
				// entries typed "1" then "3" block, and a single one typed "2" allows.
				for (int i = 0; i < arrlist_collect.size(); i++) {
					HashMap<String, Object> map = arrlist_collect.get(i);
					String to_u_id = ""+map.get("u_id");
					String m_type = ""+map.get("m_type");
					if (u_to_id.equals(to_u_id)) {
						if ("1".equals(m_type) || "2".equals(m_type)) {
							isGoTo = true;
						}else {
							isGoTo = false;
							Toast.makeText(ChatWithMe_01_SpatialInformation.this, "您当前已有对方游戏申请，请到消息查看", 300).show();
							break;
						}
					}
				}
				if (isGoTo) {
					// The game screen gets the target's toutel as "userId" plus both user ids.
					Intent intent = new Intent(ChatWithMe_01_SpatialInformation.this,ChatWithMe_01_ZhenXinHuaActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userId", toutel);
					bundle.putString("u_to_id", u_to_id);
					bundle.putString("u_from_id", u_id);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Only type 0 exists: it sizes the pop-up to screenWidth, a third of the display, and drops it
	 * below the header dot button.
	 */
	private void showSpinWindow(int type) {
		switch (type) {
		case 0:
			areaSpinerPopWindow.setWidth(screenWidth);
			areaSpinerPopWindow.showAsDropDown(tv_login_right);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the six-entry menu used when haoyou is "1": 0 opens MyDialog "1", 1 edits the
	 * remark, 2 opens ChatWithMe_05_MyGiftFromSBActivity for u_to_id, 3 asks for a zan count, 4
	 * opens ChatWithMe_05_DeclarePubliclyActivity for toutel with flag "1", and 5 confirms
	 * blacklisting. Callers always pass i as 0, and a negative pos does nothing.
	 */
	private void setValues(int pos,int i) {
		if (pos >= 0) {
			switch (i) {
						case 0:
							if (pos == 0) {
								Dialog dialog2 = new MyDialog(ChatWithMe_01_SpatialInformation.this, "1", toutel);
								dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog2.show();
							}else if (pos == 1) {
								final Dialog dialog2 = new MyDialog(ChatWithMe_01_SpatialInformation.this, "2", toutel);
								dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog2.show();
								et_dialog_beizhu = (EditText) dialog2.findViewById(R.id.et_dialog_beizhu);
								tv_dialog_sure = (TextView) dialog2.findViewById(R.id.tv_dialog_sure);
								tv_dialog_sure.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog2.dismiss();
										// An empty entry closes the dialog without storing
										// anything. Otherwise the remark is saved locally under
										// u_to_id, where the next profile reply finds it, and is
										// shown on the name label at once.
										if (et_dialog_beizhu.getText().toString() == null || "".equals(et_dialog_beizhu.getText().toString())) {
										}else {
											beizhu = et_dialog_beizhu.getText().toString();
											dbbeizhuservice = new DBbeizhuService(getBaseContext());
											dbbeizhuservice.set(u_to_id, beizhu);
											tv_spatialinfomation_nickname.setText(beizhu+"("+ (nickname == null || "".equals(nickname) || "null".equals(nickname) ? "" : nickname) +")");
											tv_spatialinfomation_nickname.setText(beizhu);
										}
									}
								});
							}else if (pos == 2) {
								Intent intent = new Intent();
								intent.setClass(ChatWithMe_01_SpatialInformation.this, ChatWithMe_05_MyGiftFromSBActivity.class);
								intent.putExtra("u_id_get", u_to_id);
								startActivity(intent);
							}else if (pos == 3) {
								createDialog();
							}else if (pos == 4) {
								Intent intent = new Intent();
								intent.setClass(ChatWithMe_01_SpatialInformation.this, ChatWithMe_05_DeclarePubliclyActivity.class);
								intent.putExtra("b_u_tel_get", toutel);
								intent.putExtra("flag", "1");
								startActivity(intent);
							}else if (pos == 5) {
								final Dialog dialog03 = new MyDialog(ChatWithMe_01_SpatialInformation.this, "3", toutel);
								dialog03.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog03.show();
								tv_dialog_sure = (TextView) dialog03.findViewById(R.id.tv_dialog_sure);
								tv_dialog_notsure = (TextView) dialog03.findViewById(R.id.tv_dialog_notsure);
								tv_dialog_sure.setOnClickListener(new OnClickListener() {
									@Override			
									public void onClick(View v) {
										// Reads the target id from the launching intent again; it
										// is the same value as u_to_id.
										lahei(u_id, getIntent().getBundleExtra("users").getString("u_id"));
										dialog03.dismiss();
									}
								});
							}
				break;	
			default:
				break;
			}
		}
	}
	/**
	 * Same actions as setValues but without the remark entry, so each later position is one lower:
	 * 0 opens MyDialog "1", 1 the gift screen, 2 the zan dialog, 3 the declaration screen and 4
	 * the blacklist confirmation.
	 */
	private void setValues1(int pos,int i) {
		if (pos >= 0) {
			switch (i) {
						case 0:
							if (pos == 0) {
								Dialog dialog2 = new MyDialog(ChatWithMe_01_SpatialInformation.this, "1", toutel);
								dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog2.show();
							}else if (pos == 1) {
								Intent intent = new Intent();
								intent.setClass(ChatWithMe_01_SpatialInformation.this, ChatWithMe_05_MyGiftFromSBActivity.class);
								intent.putExtra("u_id_get", u_to_id);
								startActivity(intent);
							}else if (pos == 2) {
								createDialog();
							}else if (pos == 3) {
								Intent intent = new Intent();
								intent.setClass(ChatWithMe_01_SpatialInformation.this, ChatWithMe_05_DeclarePubliclyActivity.class);
								intent.putExtra("b_u_tel_get", toutel);
								intent.putExtra("flag", "1");
								startActivity(intent);
							}else if (pos == 4) {
								final Dialog dialog03 = new MyDialog(ChatWithMe_01_SpatialInformation.this, "3", toutel);
								dialog03.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog03.show();
								tv_dialog_sure = (TextView) dialog03.findViewById(R.id.tv_dialog_sure);
								tv_dialog_notsure = (TextView) dialog03.findViewById(R.id.tv_dialog_notsure);
								tv_dialog_sure.setOnClickListener(new OnClickListener() {
									@Override			
									public void onClick(View v) {
										lahei(u_id, getIntent().getBundleExtra("users").getString("u_id"));
										dialog03.dismiss();
									}
								});
							}
				break;	
			default:
				break;
			}
		}
	}

	/**
	 * Set in onCreate from "u_is_vip", default "false"; only the exact text "true" shows last
	 * login, city and distance and enables the demand row in the profile reply.
	 */
	String vip;
	/**
	 * Posts both ids and hands the raw reply to ha as code 11 without parsing it; an empty reply
	 * or the literal "null" posts code 0. Parsing happens on the main thread, so malformed JSON is
	 * reported there.
	 */
	public void getSpaceData( final String u_from_id ,  final String u_to_id) {
		wating.startProgressDialog(ChatWithMe_01_SpatialInformation.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getSBspace", 
						new String[]{"u_from_id","u_to_id"}, new String[]{u_from_id,u_to_id});
				System.out.println("ppp  "+res);
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = 0 ;
					message.obj =  res;
					ha.sendMessage(message);
					return;
				}
				try {
					if (res == null || "null".equals(res)) {	
						ha.sendEmptyMessage(0);
					}else {
						Message message = Message.obtain();
						message.what = 11;
						message.obj = res;
						ha.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 0 ;
					message.obj =  res;
					ha.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Posts fromuid and touid to the blacklist endpoint. Only a reply whose "res" is the text
	 * "true" gives code 22 and its toast; anything else, including a reply without "res", gives
	 * the generic code 0 toast.
	 */
	private void lahei(final String u_from_id ,  final String u_to_id ) {
		wating.startProgressDialog(ChatWithMe_01_SpatialInformation.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/toblacklist", 
						new String[]{"fromuid","touid"}, new String[]{u_from_id,u_to_id});
				System.out.println("ppp  "+res);
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = 0 ;
					message.obj =  res;
					ha.sendMessage(message);
					return;
				}try {
					JSONObject jsonObject = new JSONObject(res);
					if (jsonObject.getString("res").equals("true")) {
						Message message = Message.obtain();
						message.what = 22;
						ha.sendMessage(message);
					} else {
						ha.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 0 ;
					message.obj =  res;
					ha.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Builds a square AlertDialog three quarters of the display wide. The custom layout is set on
	 * the window after show(), and FLAG_ALT_FOCUSABLE_IM is cleared so the EditText can bring up
	 * the soft keyboard. et_dialog_beizhu is reused here as the count field, replacing any
	 * reference from the remark dialog.
	 */
	private void createDialog() {
		screenDisplay1 = AppUtil.getScreenDisplay(this);
		// The division runs first: 1080 gives 270 × 3 = 810, and 1001 gives 250 × 3 = 750, used
		// for both width and height.
		screenWidth1 = screenDisplay1[0] / 4 * 3;
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		this.dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		android.view.Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_buygift);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = screenWidth1;
		lp.height = screenWidth1;
		window.setAttributes(lp);
		tv_dialog_buygift_title = (TextView) window
				.findViewById(R.id.tv_dialog_buygift_title);
		tv_dialog_buygift_content = (TextView) window
				.findViewById(R.id.tv_dialog_buygift_content);
		tv_dialog_buygift_sure = (TextView) window
				.findViewById(R.id.tv_dialog_buygift_sure);
		tv_dialog_buygift_notsure = (TextView) window
				.findViewById(R.id.tv_dialog_buygift_notsure);
		et_dialog_beizhu = (EditText) window
				.findViewById(R.id.et_dialog_beizhu);
		{
			tv_dialog_buygift_title.setText("送赞");
			tv_dialog_buygift_content.setText("请输入赠送【赞】的数量");
			
			
			
			tv_dialog_buygift_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					nums =et_dialog_beizhu.getText().toString();
					// Accepts only one or more ASCII digits, so "0" and "05" pass. An empty entry,
					// "-3" or "2.5" gets a toast and the dialog stays open; the count is sent as
					// text, with no upper bound checked here.
					boolean isNum =  nums.matches("[0-9]+");
					if (isNum) {
						sendZans(u_id,u_to_id,nums);
						dialog.dismiss();
					}else{
					Toast.makeText(getApplicationContext(), "请输入数字！", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			tv_dialog_buygift_notsure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		}

	}
	
	/**
	 * Written on the background thread in getZXH and read on the main thread under UPDATEVALUE;
	 * sending the message orders the two.
	 */
	private ArrayList<HashMap<String, Object>> arrlist_collect = new ArrayList<HashMap<String,Object>>();
	/**
	 * Profile strings filled by ha's code 11; toutel is also the address used for chat, MyDialog,
	 * the declaration screen and the game screen.
	 */
	String toname;
	String rongyu;
	String firends;
	String xingzuo;
	String hight;
	String bloodtype;
	String jobs;
	String hobby;
	String pet;
	String birthday;
	String toutel;
	String gift;
	/**
	 * Sends the count as text and passes the raw reply to handler as code 1111. Only an empty
	 * reply gives code 0 here, since parsing waits for the main thread.
	 */
	private void sendZans(final String u_from_id ,  final String u_to_id , final String nums) {
		wating.startProgressDialog(ChatWithMe_01_SpatialInformation.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/sendZans", 
						new String[]{"u_from_id", "u_to_id","nums"}, new String[]{u_from_id, u_to_id,nums});
				if (res == null || "".equals(res)) {
					Message message = Message.obtain();
					message.what = 0 ;
					handler.sendMessage(message);
					return;
				}
				try {
					Message message = Message.obtain();
					message.what = 1111;
					message.obj = res;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 0 ;
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	
	
	
	
	/**
	 * Separate handler for the zan request that also stops the shared progress dialog. For 1111, a
	 * "res" of "200", "301" or "302" each shows its own toast; any other "res" shows nothing, and
	 * unparseable JSON shows the failure toast.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "处理失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 1111: 
				JSONObject jo2;
				try {
					jo2 = new JSONObject(msg.obj.toString());
					if ("200".equals(jo2.getString("res"))) {
						Toast.makeText(getApplicationContext(), "赞值赠送成功", Toast.LENGTH_SHORT).show();
					} 
					if ("301".equals(jo2.getString("res"))) {
						Toast.makeText(getApplicationContext(), "赞值不够，无法赠送，请先充值", Toast.LENGTH_SHORT).show();
					}
					if ("302".equals(jo2.getString("res"))) {
						Toast.makeText(getApplicationContext(), "处理失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
	
}
