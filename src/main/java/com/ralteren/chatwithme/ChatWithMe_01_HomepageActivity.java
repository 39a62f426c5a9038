/*
 * Runs the home screen, where a tab strip switches between online users, nearby users, a gift
 * ranking board and help posts. Each tab is fetched on a worker thread by posting form fields to
 * the web service, and the rows come back as a list of maps in a what-coded Message to the
 * main-thread handler, which swaps the list adapter. The field fram records the current tab, so
 * onResume reloads it and the sex/type popup knows which filter to apply. A shake flow chains a
 * non-cancelable dialog, the ShakeListener, an animation, a three-second queue dialog and a server
 * lookup of a user profile to open, and the shared flag, bj and is_vip fields decide which steps
 * run. The activity also registers receivers for push messages and a service's update broadcast,
 * keeps chat contacts in step through the SDK contact listener, and shows a scrolling banner
 * refreshed on every resume.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;
import com.zaldavia.jpush.ExampleUtil;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.JsonTool;
import com.zaldavia.utils.ServiceUpdateUI;
import com.zaldavia.utils.StaticMember;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.adapter.AbstractSpinerAdapter;
import com.ralteren.chatwithme.adapter.CustemSpinerAdapter;
import com.ralteren.chatwithme.adapter.Homepage_01_ChartAdapter;
import com.ralteren.chatwithme.adapter.Homepage_01_ChartSexAdapter;
import com.ralteren.chatwithme.adapter.Homepage_01_HelpitemAdapter;
import com.ralteren.chatwithme.adapter.Homepage_01_OnlineAdapter;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.AutoScrollTextView;
import com.ralteren.chatwithme.utils.MyDialog;
import com.ralteren.chatwithme.utils.ShakeListener;
import com.ralteren.chatwithme.utils.SysApplication;
import com.ralteren.chatwithme.utils.YaoyiyaoDialog;
import com.ralteren.chatwithme.view.MyGridView;
import com.ralteren.chatwithme.view.SpinerPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页之个性聊天
 */
public class ChatWithMe_01_HomepageActivity extends Activity implements OnClickListener {
	/** 个性首页小喇叭 */
	public LinearLayout rl_homepage_laba;
	/**
	 * Sender, receiver and scrolling content of the banner, filled by the handler's 1111111 case
	 * from the "reform", "reto" and "content" fields of the server response.
	 */
	public TextView tv_homepage_xiaolaba_one;
	public TextView tv_homepage_xiaolaba_three;
	public AutoScrollTextView tv_homepage_xiaolaba_four;
	
	/** 帮助行列 tv_homepage_help */
	private TextView tv_homepage_help;
	/** 我的 View-rl_homepage_five */
	private RelativeLayout rl_homepage_five;
	/** 游戏 View-rl_homepage_forth */
	private RelativeLayout rl_homepage_forth;
	/** 消息 View-rl_homepage_second */
	private RelativeLayout rl_homepage_second;
	/** ImageView-bt_homepage_second */
	private ImageView bt_homepage_second;
	/** ImageView-bt_homepage_one */
	private ImageView bt_homepage_one;
	/** 2048ImageView-bt_homepage_third */
	private ImageView bt_homepage_third;
	/**
	 * Shake entry button; its click handler starts the VIP check and opens the shake dialog, and
	 * several dialog buttons later restore its normal drawable.
	 */
	private ImageView bt_homepage_forth;
	/** 我ImageView-bt_homepage_five */
	private ImageView bt_homepage_five;
	/** 2048RelativeLayout */
	private RelativeLayout rl_homepage_third;
	/** 男女Button-bt_homepage_nannv */
	private Button bt_homepage_nannv;
	/** 顶部横布局 */
	private LinearLayout top;
	/** 附近的人，在线的人 */
	private ListView lv_homepage_homelistview;
	/** 在线的人 tv_homepage_online */
	private TextView tv_homepage_online;
	/** 附近的人 tv_homepage_nearby */
	private TextView tv_homepage_nearby;
	/** 海聊 */
	private TextView tv_homepage_chart;
	/** 海聊布局ll_homepage_chart, 整个海聊bang */
	private LinearLayout ll_homepage_chart;
	/** 海聊历史排行一RelativeLayout-rl_homepage_chart_onerel */
	private RelativeLayout rl_homepage_chart_onerel;
	/** 海聊历史排行二RelativeLayout-rl_homepage_chart_tworel */
	private RelativeLayout rl_homepage_chart_tworel;
	/** 海聊排行一图片显示iv_homepage_chart_oneimage */
	private ImageView iv_homepage_chart_oneimage;
	/** 海聊排行昵称显示tv_homepage_chart_nickname_one */
	private TextView tv_homepage_chart_nickname_one;
	/** 海聊排行数量显示tv_homepage_chart_number_one */
	private TextView tv_homepage_chart_number_one;
	/** 海聊排行一tv_homepage_chart_one */
	private TextView tv_homepage_chart_one;
	/** 海聊排行二tv_homepage_chart_nickname_two */
	private TextView tv_homepage_chart_nickname_two;
	/** 海聊排行二tv_homepage_chart_number_two */
	private TextView tv_homepage_chart_number_two;
	/** 海聊排行二图iv_homepage_chart_twoimage */
	private ImageView iv_homepage_chart_twoimage;
	/** 海聊排行三图iv_homepage_chart_threeimage */
	private ImageView iv_homepage_chart_threeimage;
	/** 海聊排行三tv_homepage_chart_nickname_three */
	private TextView tv_homepage_chart_nickname_three;
	/** 海聊排行三tv_homepage_chart_number_three */
	private TextView tv_homepage_chart_number_three;
	/** 排行四以后 */
	private MyGridView mgv_homepage_chart_gridview;
	/** 排行的布局滚动 */
	private ScrollView sc_chart_scrollview;
	/** 排行，男榜 */
	private TextView tv_hompage_chart_nanbang;
	/** 排行，女榜 */
	private TextView tv_hompage_chart_nvbang;
	/** 排行，总榜 */
	private TextView tv_hompage_chart_zongbang;
	/** 男榜、女榜的ListView */
	private ListView lv_homepage_chart_homelistview;
	/** 海聊排行三 */
	private RelativeLayout rl_homepage_chart_three;
	/** 帮助行列的发布助人TextView-tv_homepage_release */
	private TextView tv_homepage_release;
	/** 附近的人的数据 */
	private Homepage_01_OnlineAdapter siteadapter;
	/** 在线的人的数据 */
	private Homepage_01_OnlineAdapter siteadapters;
	/** 帮助行列数据 */
	private Homepage_01_HelpitemAdapter helpadapter;
	/** 摇一摇对话框的下部布局 */
	private RelativeLayout rl_down;
	/** 摇一摇对话框的上部布局 */
	private RelativeLayout rl_top;
	/** 摇一摇图片上部分 */
	private RelativeLayout shakeImgUp;
	/** 摇一摇图片下部分 */
	private RelativeLayout shakeImgDown;
	private RelativeLayout rl_homepage_first;
	/**
	 * Time in milliseconds of the last click that isClick accepted; rejected clicks leave it
	 * unchanged, so the one-second window is counted from the last accepted click.
	 */
	private long fTime;
	/**
	 * Gate for yaopengyou's request, which is sent only while this is 0; every path that starts a
	 * search sets it back to 0 first, and a non-empty response adds one.
	 */
	private int bj = 0;
	/**
	 * Holds the text "true" or "false" once getVip or getIsVip has answered; while it is still
	 * empty, none of the VIP branches in the dialog listeners run.
	 */
	private String is_vip="";
	
	/**
	 * Drop-down under the filter button, rebuilt on every filter click from areaList through a
	 * fresh CustemSpinerAdapter.
	 */
	private SpinerPopWindow areaSpinerPopWindow;
	private AbstractSpinerAdapter areaAdapter;
	private List<String> areaList = new ArrayList<String>();
	/**
	 * On/off state (1 or 0) of the two toggles in the help filter dialog; being fields, they
	 * survive between openings and are used to restore the "on" image.
	 */
	int biaoji=0;
	int biaojis=0;
	
	/**
	 * Time of the last back press that showed the exit hint; onKeyDown compares the next press
	 * against it.
	 */
	long firstTime = 0;

	/**
	 * screenWidth is a third of the display width in pixels and is static. For a 1080-pixel
	 * display it is 360, the popup is 360 wide, and dialogs sized screenWidth/4*9 come out as 90*9
	 * = 810 pixels.
	 */
	private int screenDisplay[];
	public static int screenWidth;
	public static int screenHight;
	/**
	 * Static switch read in onResume: when true the help tab is restored and the switch is
	 * cleared, so it acts once per setting.
	 */
	public static boolean isHelp;
	
	/**
	 * Sex filter sent as u_sex to the ranking and shake endpoints; "0" also selects the podium
	 * layout in the CODE_OKA handler.
	 */
	String sex = "0";// 0全部，1男，2女
	/**
	 * Shared progress dialog: every fetch starts it, and each handler stops it when a reply
	 * message arrives.
	 */
	private Wating wating = new Wating();
	/** 当前列表页：1在线，2附近，3海聊，4帮助 */
	int fram = 1;
	
	String[] area = null;
	/**
	 * arrlist_collect1 backs the main list for the online, nearby and help tabs, and the list's
	 * item click reads u_id from it by position. arrlist_collect2 holds the whole ranking, and
	 * arrlist_collect3 holds ranking entries from the fourth one on, for the grid.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_collect3;
	
	
	/**
	 * Process-wide image loader instance; it is initialised lazily in onCreate and again in the
	 * ranking handler if it is not initialised yet.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/** 图的宽 */
	private int width;
	/** 海聊的排行 */
	private Homepage_01_ChartAdapter chartadapter;
	/** 海聊的男榜、女榜 */
	private Homepage_01_ChartSexAdapter chartsexadapter;
	/**
	 * Ranking type sent as "type" to the ranking endpoint; the filter popup sets "1", "2" or "3"
	 * from positions 0 to 2 on the ranking tab.
	 */
	String type = "1";
	/**
	 * Queue dialog opened by paiduidialog; the CODE_SLEEP case and the queue buttons dismiss it.
	 */
	Dialog dialog01;
	private TextView tv_tuichu_paidui;
	private TextView tv_huiyuan_chadui;
	private TextView tv_chengwei_huiyuan;
	private ImageView iv_paidui_back;
	
	/**
	 * Message what codes that the fetch threads send to handler; each case below turns one code
	 * into a list adapter or a toast.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKF = 3;
	private static final int CODE_OKA = 4;
	private static final int CODE_SLEEP = 5;
	/**
	 * Receives ACTION_UPDATEUI, which this activity registers in onCreate, and shows the unread
	 * dot.
	 */
	UpdateUIBroadcastReceiver broadcastReceiver;//接受服务的广播器
	public static final String ACTION_UPDATEUI = "action.updateUI";
	
	/**
	 * Read from userinfo preferences in findView with "0" as default; u_id is the id sent to the
	 * nearby and shake endpoints.
	 */
	String login;//是否登录
	String u_id;//当前登录的u_id
	
	/**
	 * Sent by every fetch on an empty response, a JSON error or a "null" list; the handler hides
	 * the main list and shows a weak-signal toast.
	 */
	private static final int CODE_FAILURE = 10;
	/**
	 * Stored coordinates sent as u_lat and u_lng by both nearby fetches, read as strings with "0"
	 * as default.
	 */
	String Latitude;//纬度
	String Longitude;//经度
	private String intent_id;
	
	
	/**
	 * u_ids is the logged-in id read in onCreate and used for VIP checks and the help adapter;
	 * u_sex is the sex code sent by the filtered online and nearby fetches.
	 */
	String u_ids;
	String u_sex;
	/**
	 * Intent action and extra keys that MessageReceiver matches and reads.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.ralteren.chatwithme.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	/**
	 * 对话框的View
	 */
	private TextView tv_dialog_title;
	/**
	 * Views of the shared "dialog" layout; each confirmation dialog looks them up again from its
	 * own window, so they always point at the most recently built dialog.
	 */
	private TextView tv_dialog_content;
	private TextView tv_dialog_sure;
	private TextView tv_dialog_notsure;
	private View view_one;
	/**
	 * Thread that sleeps three seconds in paiduidialog; the queue buttons interrupt it to stop
	 * CODE_SLEEP from being sent.
	 */
	Thread thread;
	private MessageReceiver mMessageReceiver;
	
	/** 声音振动类 */
	MediaPlayer player;
	/**
	 * player is created in startVibrato and stopped when the shake animation ends; mVibrator is
	 * cancelled by CODE_SLEEP and the queue-jump button; mShakeListener is stopped in onDestroy;
	 * dialog is the shake dialog most buttons dismiss.
	 */
	Vibrator mVibrator;
	ShakeListener mShakeListener = null;
	AlertDialog alertDialog;
	Dialog dialog;
	
	
	/**
	 * Main-thread handler for all list fetches, the banner, the VIP answer and contact invites.
	 * Worker threads must not touch views, so they post results here keyed by msg.what.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			
			// Every reply, success or failure, ends the wait spinner that the matching fetch
			// started.
			wating.stopProgressDialog();
			
			switch (msg.what) {
			case CODE_FAILURE:
				lv_homepage_homelistview.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "当前网络信号不佳",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络信号不佳",
						Toast.LENGTH_SHORT).show();
				break;
			// Nearby results, plain or filtered by sex: the shared list is refilled in place and
			// wrapped in a new online adapter in mode "2".
			case CODE_OK:
				lv_homepage_homelistview.setVisibility(View.VISIBLE);
				arrlist_collect1.clear();
				arrlist_collect1.addAll((List<HashMap<String, Object>>) msg.obj);
				siteadapter = new Homepage_01_OnlineAdapter(
						getApplicationContext(), arrlist_collect1,"2");
				lv_homepage_homelistview.setAdapter(siteadapter);
				break;
			// Online results, plain or by sex, use the same adapter class in mode "1".
			case CODE_OKS:
				lv_homepage_homelistview.setVisibility(View.VISIBLE);
				arrlist_collect1.clear();
				arrlist_collect1.addAll((List<HashMap<String, Object>>) msg.obj);
				siteadapters = new Homepage_01_OnlineAdapter(
						getApplicationContext(), arrlist_collect1,"1");
				lv_homepage_homelistview.setAdapter(siteadapters);
				break;
			// Help posts get their own adapter, which also receives the logged-in id u_ids.
			case CODE_OKF:
				lv_homepage_homelistview.setVisibility(View.VISIBLE);
				arrlist_collect1.clear();
				arrlist_collect1.addAll((List<HashMap<String, Object>>) msg.obj);
				helpadapter = new Homepage_01_HelpitemAdapter(
						ChatWithMe_01_HomepageActivity.this, arrlist_collect1,u_ids);
				lv_homepage_homelistview.setAdapter(helpadapter);
				break;
			// Ranking result. The list is refilled in place, so an existing sex-board adapter is
			// told about the change before deciding which layout to fill.
			case CODE_OKA:
				arrlist_collect2.clear();
				arrlist_collect2.addAll((List<HashMap<String, Object>>) msg.obj);
				if (chartsexadapter != null) {
					chartsexadapter.notifyDataSetChanged();
				}
				// The overall board ("0") fills a podium of three images sized from the first
				// image's current width. With a width of 200 px, the first image becomes 200x300
				// and the second and third become 200x150.
				if (sex.equals("0")) {
					width = iv_homepage_chart_oneimage.getWidth();
					ViewGroup.LayoutParams parama = iv_homepage_chart_oneimage
							.getLayoutParams();
					parama.width = width;
					parama.height = (width * 3) / 2;
					iv_homepage_chart_oneimage.setLayoutParams(parama);

					ViewGroup.LayoutParams params = iv_homepage_chart_twoimage
							.getLayoutParams();
					params.width = width;
					params.height = (width * 3) / 4;
					iv_homepage_chart_twoimage.setLayoutParams(params);

					ViewGroup.LayoutParams paramsb = iv_homepage_chart_threeimage
							.getLayoutParams();
					paramsb.width = width;
					paramsb.height = (width * 3) / 4;
					iv_homepage_chart_threeimage.setLayoutParams(paramsb);

					if (!imageLoader.isInited()) {
						imageLoader.init(ImageLoaderConfiguration
								.createDefault(ChatWithMe_01_HomepageActivity.this));
					}

					// Each podium slot is visible only if the list has an entry for it. With two
					// entries, slots one and two show, slot three turns invisible, and the grid
					// keeps its old adapter.
					rl_homepage_chart_onerel.setVisibility(arrlist_collect2.size() > 0 ? View.VISIBLE : View.INVISIBLE);
					if (arrlist_collect2.size() > 0) {
						imageurl1 = arrlist_collect2.get(0).get("u_pic").toString();
						imageLoader.displayImage(imageurl1,
								iv_homepage_chart_oneimage, options);
						tv_homepage_chart_nickname_one.setText(arrlist_collect2
								.get(0).get("u_name").toString());
						tv_homepage_chart_number_one.setText("已发礼物："
								+ arrlist_collect2.get(0).get("u_gift").toString());
					}

					rl_homepage_chart_tworel.setVisibility(arrlist_collect2.size() > 1 ? View.VISIBLE : View.INVISIBLE);
					if (arrlist_collect2.size() > 1) {
						imageurl2 = arrlist_collect2.get(1).get("u_pic").toString();
						imageLoader.displayImage(imageurl2,
								iv_homepage_chart_twoimage, options);
						tv_homepage_chart_nickname_two.setText(arrlist_collect2
								.get(1).get("u_name").toString());
						tv_homepage_chart_number_two.setText("已发礼物："
								+ arrlist_collect2.get(1).get("u_gift").toString());
					}

					rl_homepage_chart_three.setVisibility(arrlist_collect2.size() > 2 ? View.VISIBLE : View.INVISIBLE);
					if (arrlist_collect2.size() > 2) {
						imageurl3 = arrlist_collect2.get(2).get("u_pic").toString();
						imageLoader.displayImage(imageurl3,
								iv_homepage_chart_threeimage, options);
						tv_homepage_chart_nickname_three.setText(arrlist_collect2
								.get(2).get("u_name").toString());
						tv_homepage_chart_number_three.setText("已发礼物："
								+ arrlist_collect2.get(2).get("u_gift").toString());
					}

					// Entries from the fourth on go to the grid. They are copied into a new list
					// because subList is only a view of arrlist_collect2, which the next ranking
					// reply clears.
					if (arrlist_collect2.size() > 3) {
						arrlist_collect3 = new LinkedList<HashMap<String, Object>>();
						arrlist_collect3.addAll(arrlist_collect2.subList(3, arrlist_collect2.size()));
						chartadapter = new Homepage_01_ChartAdapter(
								ChatWithMe_01_HomepageActivity.this,
								arrlist_collect3, width + "");
						mgv_homepage_chart_gridview.setAdapter(chartadapter);
					}
				} else {
					// The male and female boards show every entry in the single list view, which
					// is made visible by the tab click.
					chartsexadapter = new Homepage_01_ChartSexAdapter(
							ChatWithMe_01_HomepageActivity.this,
							arrlist_collect2,u_ids);
					lv_homepage_chart_homelistview.setAdapter(chartsexadapter);
				}
				break;
			// Sent three seconds after the queue dialog opens: the search runs with flag set,
			// vibration stops, the queue dialog closes and the two tab icons are reset.
			case CODE_SLEEP:
				flag = true;
				// 排队结束，根据sex查找用户
				yaopengyou();
				mVibrator.cancel();
				dialog01.dismiss();
				
				bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
				bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
				
				break;
			// getVip's answer: the "res" field is stored as text in is_vip; on a JSON error is_vip
			// keeps its previous value.
			case 111:
				try {
					String str=msg.obj.toString();
					JSONObject jo=new JSONObject(str);
					is_vip = jo.getString("res");
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The banner fetch failed or the server reported no banner, so the banner is hidden.
			case 2222:
				rl_homepage_laba.setVisibility(View.GONE);
				break;
			case 22222:
				Toast.makeText(ChatWithMe_01_HomepageActivity.this,"网络有延时，请移步到网络好的地方", Toast.LENGTH_SHORT).show();
				wating.stopProgressDialog();
				break;
			// User details for a friend invite: the body is turned into a BEINVITEED InviteMessage
			// whose id and group name are the user's u_id, with the picture in the reason field.
			// It is then saved with an alert, and any parse error drops the invite without a
			// message.
			case 111222:
				try {
					String str=msg.obj.toString();
					JSONObject jo=new JSONObject(str);
					InviteMessage msge=new InviteMessage();
					msge.setFrom(jo.getString("u_name"));
					msge.setTime(System.currentTimeMillis());
					msge.setId(jo.getInt("u_id"));
					msge.setGroupName(jo.getInt("u_id")+"");
					msge.setReason(jo.getString("u_pic"));
					// 设置相应status
					msge.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
					notifyNewIviteMessage(msge);
				} catch (Exception e) {
				}
				break;
				// Banner data: the sender and receiver are always set. The content is shown, and
				// the 25-second hide loop started, only when StaticMember.content is non-null and
				// differs from the new content. A null stored content, or the same text as before,
				// hides the banner, and so does any exception.
				case 1111111:
				try {
					String str=msg.obj.toString();
					JSONObject js=new JSONObject(str);
					JSONObject jo=js.getJSONObject("res");
					tv_homepage_xiaolaba_one.setText(jo.getString("reform"));
					tv_homepage_xiaolaba_three.setText(jo.getString("reto"));
						if(StaticMember.content!=null){
						if(!StaticMember.content.equals(jo.getString("content"))){
							StaticMember.content=jo.getString("content");
							tv_homepage_xiaolaba_four.setText(StaticMember.content);
							rl_homepage_laba.setVisibility(View.VISIBLE);
							// Each new content starts one more ThreadShow loop; none of them is
							// stopped in this class.
							new Thread(new ThreadShow()).start();//开启线程
						}else{
							rl_homepage_laba.setVisibility(View.GONE);
						}
						}else{
							rl_homepage_laba.setVisibility(View.GONE);
						}
					//设置滚动
						tv_homepage_xiaolaba_four.init(getWindowManager());
				} catch (Exception e) {
					rl_homepage_laba.setVisibility(View.GONE);
				}
				break;
				
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Hides the banner and stops its scrolling each time a ThreadShow loop posts what 1, every 25
	 * seconds per running loop.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {   
            switch (msg.what) {   
            case 1:   
                // 停止滚动并隐藏小喇叭
            	tv_homepage_xiaolaba_four.stopScroll();  
            	rl_homepage_laba.setVisibility(View.GONE);
            	
                break;   
            }   
        } 
    };
	/**
	 * One toast is reused by showToast, so quick repeats update the text instead of stacking
	 * toasts.
	 */
	private Toast mToast = null;
	/**
	 * Reply handler for the shake search. Code 11 reads res.u_id from the body and opens that
	 * user's profile page. Code 0, or a body without those fields, gives the network toast.
	 */
	private Handler ha = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			wating.stopProgressDialog();
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(ChatWithMe_01_HomepageActivity.this, getResources().getString(R.string.network_unavailable));
				break;
			case 11:
				try {
					JSONObject jo=new JSONObject(msg.obj.toString());
					JSONObject jn=jo.getJSONObject("res");
					intent_id = jn.getString("u_id");
					Intent intent = new Intent(ChatWithMe_01_HomepageActivity.this,ChatWithMe_01_SpatialInformation.class);
					Bundle bu = new Bundle();
					bu.putString("u_id", intent_id);
					intent.putExtra("users", bu);
					startActivity(intent);
				} catch (JSONException e) {
					ToastUtils.showToast(ChatWithMe_01_HomepageActivity.this, getResources().getString(R.string.network_unavailable));
				}
			
				break;
			default:
				break;
			}
		};
	};
	
	//集成极光推送
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				break;
			case 6002:
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 1000 * 60);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
	
	/**
	 * Runs the delayed alias retry on the main thread, passing the same callback so a further 6002
	 * can schedule another retry.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	        case 1001:
	            JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
	            break;
			}
		}
	};
	
	/**
	 * Invite sender copied from onContactInvited so the worker thread can read it; a second invite
	 * before the thread runs replaces it.
	 */
	String username2;
	/**
	 * Reply handler for getIsVip. Code 11 turns the boolean "res" field into "true" or "false" in
	 * is_vip, and parse errors or code 0 show a weak-signal toast.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(ChatWithMe_01_HomepageActivity.this, "网络信号不佳", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					is_vip =jo.getBoolean("res")+"";
				} catch (Exception e) {	
					Toast.makeText(ChatWithMe_01_HomepageActivity.this, "网络信号不佳", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The window feature must be requested before setContentView, or the framework throws.
		super.onCreate(savedInstanceState);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_chat_with_me__homepage);		
		SysApplication.getInstance().addActivity(this);
		
		// The DAOs and the contact listener are set before setAppInited, so the SDK can deliver
		// contact events to this listener once it is told the UI is ready.
		inviteMessgeDao = new InviteMessgeDao(this);
		userDao = new UserDao(this);	
		// 注册联系人变化的listener	
		EMContactManager.getInstance().setContactListener(new MyContactListener());
		// 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了 
		EMChat.getInstance().setAppInited();
		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		u_ids = sp.getString("u_id", "");
		
		// No stored u_id sends the user to MainActivity. finish() does not return, so the rest of
		// onCreate still runs for this instance.
		if("".equals(u_ids)){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		
		/*调用极光推送广播接受者*/
		registerMessageReceiver();
		/*极光 */
		JPushInterface.setAliasAndTags(getApplicationContext(), sp.getString("u_id", "123"), null, mAliasCallback);
		
		screenDisplay = AppUtil.getScreenDisplay(ChatWithMe_01_HomepageActivity.this);
		screenWidth = (screenDisplay[0]) / 3;
		
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(ChatWithMe_01_HomepageActivity.this));
		}

		// Shared by all image loads here: a failed or empty URL shows chart_one, images are cached
		// in memory and on disk, decoded as RGB_565, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.chart_one) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.chart_one) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading() // 设置图片在下载前是否重置，复位
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
				.build();

		// findView must run before setLisenter and before onResume, because both use the views it
		// looks up.
		findView();
		fillData();
		setLisenter();
		
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATEUI);
		broadcastReceiver = new UpdateUIBroadcastReceiver();
		registerReceiver(broadcastReceiver, filter);
		
		// 开启后台服务
		Intent intent = new Intent(this, ServiceUpdateUI.class);
		startService(intent);
	}
	/** 获取小喇叭信息 */
	public void getbaiobao(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "systembuy/getBiaoBao";
				String[] propNames = { "" };
				String[] propValues = { "" };
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo=new JSONObject(res);
						Boolean info = jo.getBoolean("state");
						if(info){
							Message message = Message.obtain();
							message.what = 1111111;
							message.obj = res;
							handler.sendMessage(message);
						}else{
							Message message = Message.obtain();
							message.what = 2222;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 2222;
						handler.sendMessage(message);
					}
				}else{
					Message message = Message.obtain();
					message.what = 2222;
					handler.sendMessage(message);
				}
				
			}
		}).start();
	}
	@Override
	public void onResume() {
		super.onResume();
		// 在onResume中 当返回值时保持在help帮助界面
		if (isHelp) {
			fram = 4;
			bt_homepage_nannv.setVisibility(View.INVISIBLE);
			ll_homepage_chart.setVisibility(View.INVISIBLE);
			lv_homepage_homelistview.setVisibility(View.VISIBLE);
			tv_homepage_release.setVisibility(View.VISIBLE);
			tv_homepage_chart.setTextColor(getResources().getColor(R.color.white));
			tv_homepage_help.setTextColor(getResources()
					.getColor(R.color.weisport_orange));
			tv_homepage_nearby.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yuanjiaoyou));
			tv_homepage_online.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.homepage_online));
			isHelp = false;
		}
	
		iv_bottom_yuandian_two = (ImageView) findViewById(R.id.iv_bottom_yuandian_two);
		// 从sp存储中获取的未读数
		SharedPreferences sp1 = getSharedPreferences("mysp_push", Activity.MODE_PRIVATE);
		int i = sp1.getInt("myjpush_count", 0);
		int j = sp1.getInt("myjpush_countchat", 0);
		int k = sp1.getInt("myjpush_countpengyou", 0);
		
		int l = sp1.getInt("myjpush_liuyan", 0);
		int m = sp1.getInt("myjpush_laifang", 0);
		if (i!=0||j!=0||k!=0||l!=0||m!=0) {
			iv_bottom_yuandian_two.setVisibility(View.VISIBLE);
		}
			
		// Scrolling is set up and started before getbaiobao, so old banner text keeps moving until
		// the reply sets new content and calls init again.
		tv_homepage_xiaolaba_four.init(getWindowManager());
		tv_homepage_xiaolaba_four.startScroll();  
		//获取信息
		getbaiobao();

		// Reloads the current tab; fram has no other values in this class, so exactly one fetch
		// runs.
		if (fram == 1) {
			//在线
			getOnLineData();
	} else if (fram == 2) {
			// 附近的人加载全部的人
			getAllNearby();
		} else if (fram == 3) {
			// 海聊
			getChartData();
		} else if (fram == 4) {
			// 帮助行列
			getHelpData();
		}

	}
	
	/** 初始化控件 */
	private void findView() {
		
		SharedPreferences sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		login = sp.getString("userlogin", "0");
		Longitude = sp.getString("Longitude", "0");
		Latitude = sp.getString("Latitude", "0");
		u_id = sp.getString("u_id", "0");
		/**个性首页小喇叭*/
		rl_homepage_laba = (LinearLayout) findViewById(R.id.rl_homepage_laba);
		tv_homepage_xiaolaba_one = (TextView) findViewById(R.id.tv_homepage_xiaolaba_one);
		tv_homepage_xiaolaba_three = (TextView) findViewById(R.id.tv_homepage_xiaolaba_three);
		tv_homepage_xiaolaba_four = (AutoScrollTextView) findViewById(R.id.tv_homepage_xiaolaba_four);
		
		tv_homepage_help = (TextView) findViewById(R.id.tv_homepage_help);

		rl_homepage_five = (RelativeLayout) findViewById(R.id.rl_homepage_five);

		bt_homepage_second = (ImageView) findViewById(R.id.bt_homepage_second);
		bt_homepage_one = (ImageView) findViewById(R.id.bt_homepage_one);
		bt_homepage_third = (ImageView) findViewById(R.id.bt_homepage_third);
		bt_homepage_forth = (ImageView) findViewById(R.id.bt_homepage_forth);
		bt_homepage_five = (ImageView) findViewById(R.id.bt_homepage_five);
		rl_homepage_second = (RelativeLayout) findViewById(R.id.rl_homepage_second);
		bt_homepage_nannv = (Button) findViewById(R.id.bt_homepage_nannv);
		top = (LinearLayout) findViewById(R.id.top);
		rl_homepage_third = (RelativeLayout) findViewById(R.id.rl_homepage_third);
		lv_homepage_homelistview = (ListView) findViewById(R.id.lv_homepage_homelistview);

		tv_homepage_nearby = (TextView) findViewById(R.id.tv_homepage_nearby);
		tv_homepage_online = (TextView) findViewById(R.id.tv_homepage_online);
		tv_homepage_chart = (TextView) findViewById(R.id.tv_homepage_chart);
		ll_homepage_chart = (LinearLayout) findViewById(R.id.ll_homepage_chart);

		rl_homepage_chart_onerel = (RelativeLayout) findViewById(R.id.rl_homepage_chart_onerel);// 海聊历史排行一
		rl_homepage_chart_tworel = (RelativeLayout) findViewById(R.id.rl_homepage_chart_tworel);
		iv_homepage_chart_oneimage = (ImageView) findViewById(R.id.iv_homepage_chart_oneimage);
		tv_homepage_chart_nickname_one = (TextView) findViewById(R.id.tv_homepage_chart_nickname_one);
		tv_homepage_chart_number_one = (TextView) findViewById(R.id.tv_homepage_chart_number_one);
		tv_homepage_chart_one = (TextView) findViewById(R.id.tv_homepage_chart_one);
		tv_homepage_chart_nickname_two = (TextView) findViewById(R.id.tv_homepage_chart_nickname_two);
		tv_homepage_chart_number_two = (TextView) findViewById(R.id.tv_homepage_chart_number_two);
		iv_homepage_chart_twoimage = (ImageView) findViewById(R.id.iv_homepage_chart_twoimage);
		iv_homepage_chart_threeimage = (ImageView) findViewById(R.id.iv_homepage_chart_threeimage);
		tv_homepage_chart_nickname_three = (TextView) findViewById(R.id.tv_homepage_chart_nickname_three);
		tv_homepage_chart_number_three = (TextView) findViewById(R.id.tv_homepage_chart_number_three);

		mgv_homepage_chart_gridview = (MyGridView) findViewById(R.id.mgv_homepage_chart_gridview);
		sc_chart_scrollview = (ScrollView) findViewById(R.id.sc_chart_scrollview);
		mgv_homepage_chart_gridview.setFocusable(false);
		tv_hompage_chart_nanbang = (TextView) findViewById(R.id.tv_hompage_chart_nanbang);
		tv_hompage_chart_nvbang = (TextView) findViewById(R.id.tv_hompage_chart_nvbang);
		tv_hompage_chart_zongbang = (TextView) findViewById(R.id.tv_hompage_chart_zongbang);

		lv_homepage_chart_homelistview = (ListView) findViewById(R.id.lv_homepage_chart_homelistview);
		
		rl_homepage_chart_three = (RelativeLayout) findViewById(R.id.rl_homepage_chart_three);
		
		tv_homepage_release = (TextView) findViewById(R.id.tv_homepage_release);
		
	}
	
	/** 加载数据 */
	private void fillData() {
	}
	/** 设置监听 */
	private void setLisenter() {

		tv_homepage_help.setOnClickListener(this);
		rl_homepage_five.setOnClickListener(this);
		bt_homepage_nannv.setOnClickListener(this);
		rl_homepage_third.setOnClickListener(this);
		rl_homepage_second.setOnClickListener(this);
		bt_homepage_forth.setOnClickListener(this);
		tv_homepage_nearby.setOnClickListener(this);
		tv_homepage_online.setOnClickListener(this);
		tv_homepage_chart.setOnClickListener(this);

		tv_hompage_chart_zongbang.setOnClickListener(this);
		tv_hompage_chart_nanbang.setOnClickListener(this);
		tv_hompage_chart_nvbang.setOnClickListener(this);
		rl_homepage_chart_onerel.setOnClickListener(this);
		rl_homepage_chart_tworel.setOnClickListener(this);
		rl_homepage_chart_three.setOnClickListener(this);
		tv_homepage_release.setOnClickListener(this);

		// The position indexes arrlist_collect1 because every main-list adapter wraps that same
		// list, so the row and the map stay aligned.
		lv_homepage_homelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								ChatWithMe_01_HomepageActivity.this,
								ChatWithMe_01_SpatialInformation.class);
						Bundle bu = new Bundle();
						bu.putString("u_id", arrlist_collect1.get(position)
								.get("u_id").toString());
						intent.putExtra("users", bu);
						startActivity(intent);
					}
				});

		// Rows of the sex boards come from arrlist_collect2, the list the sex adapter wraps.
		lv_homepage_chart_homelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								ChatWithMe_01_HomepageActivity.this,
								ChatWithMe_01_SpatialInformation.class);
						Bundle bu = new Bundle();
						bu.putString("u_id", arrlist_collect2.get(position)
								.get("u_id").toString());
						intent.putExtra("users", bu);
						startActivity(intent);
					}
				});

		// Grid positions start at the fourth ranking entry, so they index arrlist_collect3 rather
		// than arrlist_collect2.
		mgv_homepage_chart_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								ChatWithMe_01_HomepageActivity.this,
								ChatWithMe_01_SpatialInformation.class);
						Bundle bu = new Bundle();
						bu.putString("u_id", arrlist_collect3.get(position)
								.get("u_id").toString());
						intent.putExtra("users", bu);
						startActivity(intent);
					}
				});

	}
	
	/** 双击事件判断 */
	public boolean isClick() {
		boolean flag = false;
		long sTime = System.currentTimeMillis();
		if (sTime - fTime < 1000) {
			flag = true;
			// The duration is passed straight to Toast as 100, which is neither LENGTH_SHORT nor
			// LENGTH_LONG.
			showToast(ChatWithMe_01_HomepageActivity.this, "不服已经处理不了你的神操作了", 100); 
		} else {
			fTime = sTime;
		}
		return flag;
	}
	
	/**
	 * Reuses the first toast built, changing its text and duration; the context of the first call
	 * is kept.
	 */
	public void showToast(Context context, String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context,text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
	
	/*
	 *设置监听响应
	 */
	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (!isClick()) {
			Intent intent = new Intent();
			Bundle bu = new Bundle();
			switch (v.getId()) {
			// The three board tabs highlight themselves, set the sex code and refetch. The overall
			// board shows the podium scroll view, and the male and female boards show the plain
			// list.
			case R.id.tv_hompage_chart_zongbang:
				tv_hompage_chart_zongbang.setBackgroundColor(getResources()
						.getColor(R.color.weisport_orange));
				tv_hompage_chart_nanbang.setBackgroundColor(getResources()
						.getColor(R.color.white_transparent));
				tv_hompage_chart_nvbang.setBackgroundColor(getResources()
						.getColor(R.color.white_transparent));

				ll_homepage_chart.setVisibility(View.VISIBLE);
				sc_chart_scrollview.setVisibility(View.VISIBLE);
				tv_homepage_release.setVisibility(View.INVISIBLE);

				lv_homepage_chart_homelistview.setVisibility(View.INVISIBLE);

				sex = "0";

				getChartData();
				break;
			case R.id.tv_hompage_chart_nanbang:
				tv_hompage_chart_zongbang.setBackgroundColor(getResources()
						.getColor(R.color.white_transparent));
				tv_hompage_chart_nanbang.setBackgroundColor(getResources()
						.getColor(R.color.weisport_orange));
				tv_hompage_chart_nvbang.setBackgroundColor(getResources()
						.getColor(R.color.white_transparent));

				ll_homepage_chart.setVisibility(View.VISIBLE);
				sc_chart_scrollview.setVisibility(View.INVISIBLE);
				tv_homepage_release.setVisibility(View.INVISIBLE);
				lv_homepage_chart_homelistview.setVisibility(View.VISIBLE);

				sex = "1";
				getChartData();
				break;
			case R.id.tv_hompage_chart_nvbang:
				tv_hompage_chart_zongbang.setBackgroundColor(getResources()
						.getColor(R.color.white_transparent));
				tv_hompage_chart_nanbang.setBackgroundColor(getResources()
						.getColor(R.color.white_transparent));
				tv_hompage_chart_nvbang.setBackgroundColor(getResources()
						.getColor(R.color.weisport_orange));

				ll_homepage_chart.setVisibility(View.VISIBLE);
				sc_chart_scrollview.setVisibility(View.INVISIBLE);
				tv_homepage_release.setVisibility(View.INVISIBLE);
				lv_homepage_chart_homelistview.setVisibility(View.VISIBLE);

				sex = "2";
				getChartData();
				break;
			// Podium slots open the profile of ranking entries 0, 1 and 2; each slot is visible
			// only when that entry exists.
			case R.id.rl_homepage_chart_onerel:

				// 打开排行第一的用户信息
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_01_SpatialInformation.class);
				bu.putString("u_id", arrlist_collect2.get(0).get("u_id")
						.toString());
				intent.putExtra("users", bu);
				startActivity(intent);

				break;
			case R.id.rl_homepage_chart_tworel:

				// 打开排行第二的用户信息
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_01_SpatialInformation.class);
				bu.putString("u_id", arrlist_collect2.get(1).get("u_id")
						.toString());
				intent.putExtra("users", bu);
				startActivity(intent);

				break;
			case R.id.rl_homepage_chart_three:

				// 打开排行第三的用户信息
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_01_SpatialInformation.class);
				bu.putString("u_id", arrlist_collect2.get(2).get("u_id")
						.toString());
				intent.putExtra("users", bu);
				startActivity(intent);

				break;
			case R.id.rl_homepage_second:
				// 切换到消息页
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_02_NewsPageActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_homepage_third:
				// 切换到2048游戏
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_2048Activity.class);
				startActivity(intent);
				break;
			
			case R.id.bt_homepage_forth:
				// The VIP check runs in the background, so the buttons below read whatever is_vip
				// holds when they are pressed, possibly an earlier answer.
				getVip();
				bt_homepage_five.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_wode));
				bt_homepage_one.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.faxian_baise));
				bt_homepage_third.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_youxi));
				bt_homepage_forth.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.yaoyiyao_lanse));
				bt_homepage_second.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_xiaoxi));
				tv_homepage_release.setVisibility(View.INVISIBLE);
				// The shake dialog cannot be cancelled by back or outside touches; only its own
				// buttons and the animation's end close it.
				dialog = new YaoyiyaoDialog(ChatWithMe_01_HomepageActivity.this, "1");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.show();

				flag = true;
				rl_down = (RelativeLayout) dialog.findViewById(R.id.rl_down);
				rl_top = (RelativeLayout) dialog.findViewById(R.id.rl_top);
				shakeImgUp = (RelativeLayout) dialog
						.findViewById(R.id.shakeImgUp);
				shakeImgDown = (RelativeLayout) dialog
						.findViewById(R.id.shakeImgDown);
				// A new listener is created on every opening. On a shake it stops itself, so one
				// dialog reacts once, then plays the animation and starts sound and vibration.
				mShakeListener = new ShakeListener(ChatWithMe_01_HomepageActivity.this);
				mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
					public void onShake() {
						mShakeListener.stop();
						startAnim();
						startVibrato(); // 开始 震动
					}
				});
				// Skip button: for a VIP it searches across both sexes at once. For "false" it
				// offers membership. For any other value, such as an empty is_vip before the check
				// answers, it only closes the dialog.
				ImageView iv_yaoyiyao_shouqi = (ImageView) dialog.findViewById(R.id.iv_yaoyiyao_shouqi);
				iv_yaoyiyao_shouqi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						flag = false;
						dialog.dismiss();
						if(is_vip.equals("true")){
							bj = 0;
							sex = "0";
							flag = true;
							yaopengyou();
							bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
							bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
						}else if(is_vip.equals("false")){
							final Dialog dl01 = new AlertDialog.Builder(ChatWithMe_01_HomepageActivity.this).create();
							dl01.show();
							dl01.setCanceledOnTouchOutside(false);
							dl01.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							Window window = dl01.getWindow();
							window.setContentView(R.layout.dialog);
							
							WindowManager.LayoutParams lp = window.getAttributes();  
							// Square dialog of screenWidth/4*9 pixels; integer division comes
							// first, so 360 gives 90*9 = 810.
							lp.width =  screenWidth/4*9; // 宽度
					        lp.height = screenWidth/4*9; // 高度
					        window.setAttributes(lp);
							
							tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
							tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
							tv_dialog_sure = (TextView) window.findViewById(R.id.tv_dialog_sure);
							tv_dialog_notsure = (TextView) window.findViewById(R.id.tv_dialog_notsure);
							view_one = window.findViewById(R.id.view_one);
							tv_dialog_title.setVisibility(View.GONE);
							view_one.setVisibility(View.GONE);
							
							tv_dialog_content.setText("您不是会员，是否成为会员？");
							tv_dialog_sure.setText("成为会员");
							tv_dialog_notsure.setText("取消");
							
							tv_dialog_sure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dl01.dismiss();
									Intent intent = new Intent(ChatWithMe_01_HomepageActivity.this, ChatWithMe_05_MemberCenterActivity.class);
									startActivity(intent);
									flag = false;
									bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
									bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
								}
							});
							tv_dialog_notsure.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dl01.dismiss();
									bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
									bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
								}
							});
						}
						
					}
				});
				// Sex-choice button: non-VIPs get the membership offer, VIPs get a dialog whose
				// two buttons search for sex "1" or "2".
				ImageView iv_yaoyiyao_nannv = (ImageView) dialog.findViewById(R.id.iv_yaoyiyao_nannv);
				iv_yaoyiyao_nannv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						flag = false;
						dialog.dismiss();
						
						if(is_vip.equals("false")){
							final Dialog dl03 = new AlertDialog.Builder(ChatWithMe_01_HomepageActivity.this).create();
							dl03.show();
							dl03.setCanceledOnTouchOutside(false);
							dl03.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							Window window = dl03.getWindow();
							window.setContentView(R.layout.dialog);
							
							WindowManager.LayoutParams lp = window.getAttributes();  
							lp.width =  screenWidth/4*9; // 宽度
					        lp.height = screenWidth/4*9; // 高度
					        window.setAttributes(lp);
							
							tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
							tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
							tv_dialog_sure = (TextView) window.findViewById(R.id.tv_dialog_sure);
							tv_dialog_notsure = (TextView) window.findViewById(R.id.tv_dialog_notsure);
							view_one = window.findViewById(R.id.view_one);
							tv_dialog_title.setVisibility(View.GONE);
							view_one.setVisibility(View.GONE);
							tv_dialog_content.setText("您不是会员，是否成为会员？");
							
							tv_dialog_sure.setText("成为会员");
							tv_dialog_notsure.setText("取消");
							
							tv_dialog_sure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dl03.dismiss();
									dialog.dismiss();
									Intent intent = new Intent(ChatWithMe_01_HomepageActivity.this, ChatWithMe_05_MemberCenterActivity.class);
									startActivity(intent);
									bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
									bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
								}
							});
							tv_dialog_notsure.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dl03.dismiss();
									bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
									bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
								}
							});
						}else if(is_vip.equals("true")){
						final Dialog dl02 = new AlertDialog.Builder(ChatWithMe_01_HomepageActivity.this).create();
						dl02.show();
						dl02.setCanceledOnTouchOutside(false);
						dl02.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = dl02.getWindow();
						window.setContentView(R.layout.dialog);
						
						WindowManager.LayoutParams lp = window.getAttributes();  
						lp.width =  screenWidth/4*9; // 宽度
				        lp.height = screenWidth/4*9; // 高度
				        window.setAttributes(lp);
						
						tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
						tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
						tv_dialog_sure = (TextView) window.findViewById(R.id.tv_dialog_sure);
						tv_dialog_notsure = (TextView) window.findViewById(R.id.tv_dialog_notsure);
						view_one = window.findViewById(R.id.view_one);
						tv_dialog_title.setVisibility(View.GONE);
						view_one.setVisibility(View.GONE);
						
						tv_dialog_content.setText("请选择性别");
						tv_dialog_sure.setText("男");
						tv_dialog_notsure.setText("女");
						
						// Each choice closes both dialogs, resets bj and sets flag before
						// yaopengyou, because that method sends the request only when flag is true
						// and bj is 0.
						tv_dialog_sure.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dl02.dismiss();
								dialog.dismiss();
								sex = "1";
								bj = 0;
								flag = true;
								yaopengyou();

								bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.homepage_faxian));
								bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.homepage_yaoyiyao));
							}
						});
						tv_dialog_notsure.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dl02.dismiss();
								dialog.dismiss();
								sex = "2";
								bj = 0;
								flag = true;
								yaopengyou();

								bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.homepage_faxian));
								bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.homepage_yaoyiyao));
						}
					});
			}
				
				}
			});
				// Leaves the shake flow: stops vibration, sound and the shake listener, and
				// restores all five bottom icons.
				ImageView iv_yaoyiyao_back = (ImageView) dialog.findViewById(R.id.iv_yaoyiyao_back);
				iv_yaoyiyao_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						flag = false;
						stopVibrato();
						mShakeListener.stop();
						bt_homepage_third.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_youxi));
						bt_homepage_five.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_wode));
						bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_faxian));
						bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_yaoyiyao));
						bt_homepage_second.setBackgroundDrawable(getResources().getDrawable(R.drawable.homepage_xiaoxi));
					}
				});
				break;
			case R.id.rl_homepage_five:
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_05_MinepageActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_homepage_release:// 帮助行列的发布助人
				intent.setClass(ChatWithMe_01_HomepageActivity.this,
						ChatWithMe_01_LaunchHelpActivity.class);
				startActivity(intent);
				break;
			// Help tab: sets fram to 4 before fetching, so onResume and the filter button treat
			// the screen as the help tab.
			case R.id.tv_homepage_help:// 帮助行列
				fram = 4;
				bt_homepage_nannv.setVisibility(View.INVISIBLE);
				ll_homepage_chart.setVisibility(View.INVISIBLE);
				lv_homepage_homelistview.setVisibility(View.VISIBLE);
				tv_homepage_release.setVisibility(View.VISIBLE);
				tv_homepage_chart.setTextColor(getResources().getColor(R.color.white));
				tv_homepage_help.setTextColor(getResources().getColor(
						R.color.weisport_orange));
				tv_homepage_nearby.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.yuanjiaoyou));
				tv_homepage_online.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_online));
				getHelpData();
				break;
			// Online tab: shows the main list and filter button, hides the ranking panel and
			// release button, and fetches all online users.
			case R.id.tv_homepage_online:
				tv_homepage_chart.setTextColor(getResources().getColor(R.color.white));
				tv_homepage_help.setTextColor(getResources().getColor(R.color.white));
				
				ll_homepage_chart.setVisibility(View.INVISIBLE);
				lv_homepage_homelistview.setVisibility(View.VISIBLE);
				tv_homepage_release.setVisibility(View.INVISIBLE);
				bt_homepage_nannv.setVisibility(View.VISIBLE);

				fram = 1;// 在线
				tv_homepage_nearby.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiaoyou));
				tv_homepage_online.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao));
				getOnLineData();
				System.out.println("online"+fram);
				break;
			// Nearby tab: same layout as online, with fram 2 and the unfiltered nearby fetch.
			case R.id.tv_homepage_nearby:
				ll_homepage_chart.setVisibility(View.INVISIBLE);
				lv_homepage_homelistview.setVisibility(View.VISIBLE);
				tv_homepage_release.setVisibility(View.INVISIBLE);
				bt_homepage_nannv.setVisibility(View.VISIBLE);
				
				
				tv_homepage_chart.setTextColor(getResources().getColor(R.color.white));
				tv_homepage_help.setTextColor(getResources().getColor(R.color.white));

				fram = 2;// 附近的人
				tv_homepage_nearby.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.homepage_nearby));
				tv_homepage_online.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_online));
				getAllNearby();
				break;
			// Ranking tab: resets sex to the overall board but keeps the last chosen type, then
			// fetches.
			case R.id.tv_homepage_chart:
				fram = 3;// 海聊
				tv_homepage_chart.setTextColor(getResources().getColor(R.color.weisport_orange));
				tv_homepage_help.setTextColor(getResources().getColor(R.color.white));
				tv_homepage_nearby.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.yuanjiaoyou));
				tv_homepage_online.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_online));

				ll_homepage_chart.setVisibility(View.VISIBLE);
				tv_homepage_release.setVisibility(View.INVISIBLE);
				lv_homepage_homelistview.setVisibility(View.INVISIBLE);
				bt_homepage_nannv.setVisibility(View.VISIBLE);
				sex = "0";
				getChartData();
				break;
			// Filter button: picks the options array for the current tab; on the help tab it opens
			// the two-toggle dialog instead of the popup.
			case R.id.bt_homepage_nannv:	
				if (fram == 1) {
					areaList.clear();
					area=null;
					area = getResources().getStringArray(R.array.site_dance_text_two);
				} else if (fram == 2) {
					areaList.clear();
					area=null;
					area = getResources().getStringArray(R.array.site_dance_text);
				} else if (fram == 3) {
					areaList.clear();
					area=null;
					area = getResources().getStringArray(R.array.chart_text_one);
				}
				if (fram == 4) {

					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.show();
					Window windows = alertDialog.getWindow();
					windows.setContentView(R.layout.help_homepage_dialog_item);

					WindowManager.LayoutParams lps = windows.getAttributes();
					lps.width = screenWidth * 2;
					lps.height = screenWidth * 2;
					windows.setAttributes(lps);
					
					final ImageView iv_helpoff_first = (ImageView) windows.findViewById(R.id.iv_helpoff_first);
					// Restores the "on" image from the stored state; the layout's own image is
					// used for "off".
					if(biaoji==1){
						iv_helpoff_first.setBackground(getResources().getDrawable(
								R.drawable.on_white));
					}
					iv_helpoff_first.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if (biaoji == 1) {
								biaoji = 0;
								iv_helpoff_first.setBackground(getResources().getDrawable(
												R.drawable.off_white));
							} else if (biaoji == 0) {
								biaoji = 1;
								iv_helpoff_first.setBackground(getResources().getDrawable(
												R.drawable.on_white));
							}
						}
					});	
					
					final ImageView iv_helpoff_second = (ImageView) windows.findViewById(R.id.iv_helpoff_second);
					if(biaojis==1){
						iv_helpoff_second.setBackground(getResources().getDrawable(
								R.drawable.on_white));
					}
					iv_helpoff_second.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if (biaojis == 1) {
								biaojis = 0;
								iv_helpoff_second.setBackground(getResources().getDrawable(
												R.drawable.off_white));
							} else if (biaojis == 0) {
								biaojis = 1;
								iv_helpoff_second.setBackground(getResources().getDrawable(
												R.drawable.on_white));
							}
						}
					});	
					
					
					// Confirm only closes the dialog; the toggle states stay in biaoji and
					// biaojis.
					TextView tv_helpoff_sure = (TextView) windows.findViewById(R.id.tv_helpoff_sure);
					tv_helpoff_sure.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					
				} else {
					if (fram == 1) {
						areaList.clear();
						area=null;
						area = getResources().getStringArray(R.array.site_dance_text_two);
					} else if (fram == 2) {
						areaList.clear();
						area=null;
						area = getResources().getStringArray(R.array.site_dance_text);
					} else if (fram == 3) {
						areaList.clear();
						area=null;
						area = getResources().getStringArray(R.array.chart_text_one);
					}
						// Copies the chosen array into areaList; this runs only for fram 1 to 3,
						// the tabs that load an array above.
						for (int i = 0; i < area.length; i++) {
							areaList.add(area[i]);
						}
						areaAdapter = new CustemSpinerAdapter(this);
						areaAdapter.refreshData(areaList, 0);
						areaSpinerPopWindow = new SpinerPopWindow(this);
						areaSpinerPopWindow.setAdatper(areaAdapter);
						showSpinWindow(0);
						// The selection is applied using fram at the moment of the pick. Online
						// maps 0 to sex "2" and 1 to "1". Nearby does the same, and 2 reloads all.
						// Ranking maps 0, 1 and 2 to type "1", "2" and "3".
						areaSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
							@Override
							public void onItemClick(int pos) {
									 if (fram ==1){
										 if (pos == 0) {
											 
											 u_sex = "2";
											 getOnlineNv();
										 }else if (pos == 1) {
											 u_sex = "1";
											 getOnlineNv();
										 }
									 }else if(fram ==2){
										 if (pos == 0) {
											 u_sex = "2";
											 getNearbyNv();
										 }
										 if (pos == 1) {
											 u_sex = "1";
											 getNearbyNv();
										 }else if(pos ==2){
											 getAllNearby();
										 }
								    }else if(fram ==3){
								    	if (pos == 0) {
											type = "1";
											getChartData();
										}
										if (pos == 1) {
											type = "2";
											getChartData();
										}else if(pos ==2){
											type = "3";
											getChartData();
										}
								    }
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
	 * Type 0 sizes the popup to screenWidth and drops it below the filter button; other types do
	 * nothing.
	 */
	private void showSpinWindow(int type) {
		switch (type) {
		case 0:
			areaSpinerPopWindow.setWidth(screenWidth);
			areaSpinerPopWindow.showAsDropDown(bt_homepage_nannv);
			break;
		case 1:
			break;
		default:
			break;
		}
	}
	/**
	 * URLs of the three podium images as last displayed.
	 */
	String imageurl1;
	String imageurl2;
	String imageurl3;

	/** 海聊排行榜--获取数据 */
	private void getChartData() {
		
		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getRankedByPages";
				String[] propNames = { "u_sex", "type" };
				String[] propValues = { sex, type	};
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				if (res != null && !"".equals(res)) {
					try {
						String tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian).getString("Listdates");
						// org.json returns the text "null" for a JSON null, so that text is
						// treated as no data and reported as CODE_FAILURE.
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("u_id",hotclickmap.get(i).get("u_id"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_name", hotclickmap.get(i).get("u_name"));
								map.put("u_gift", hotclickmap.get(i).get("u_gift"));
								// 往arrlist_collect赋值用于数据填充
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OKA;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							// 能够联网，但没有数据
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
	/** 帮助行列--获取数据 */	
	private void getHelpData() {	
		wating.startProgressDialog(this);	
		new Thread(new Runnable() {	
			public void run() {	
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "helpme/getHelpMePages";	
				String[] propNames = {};	
				String[] propValues = {}; 
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);	
				if (res != null && !"".equals(res)) {
					try {
						String tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian).getString("Listdates");
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								// 往arrlist_collect赋值用于数据填充
								HashMap<String, Object> map = new HashMap<String, Object>();// 实例化一个map对象，用于存放key-value
								map.put("h_title",	hotclickmap.get(i).get("h_title"));
								map.put("h_id",	hotclickmap.get(i).get("h_id"));
								map.put("h_pic", hotclickmap.get(i).get("h_pic"));
								map.put("h_desc", hotclickmap.get(i).get("h_desc"));
								map.put("h_address", hotclickmap.get(i).get("h_address"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_name", hotclickmap.get(i).get("u_name"));
								map.put("h_zans_sums", hotclickmap.get(i).get("h_zans_sums"));
								map.put("h_comment_sums", hotclickmap.get(i).get("h_comment_sums"));
								map.put("h_date", hotclickmap.get(i).get("h_date"));
								// The poster id h_uid is stored under u_id, so the main list's
								// item click opens the poster's profile like the user tabs do.
								map.put("u_id", hotclickmap.get(i).get("h_uid"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OKF;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							// 能够联网，但没有数据
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				} else {
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}	
	
	/** 附近的男女 */
	private void getNearbyNv() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUserByDisBySex";
				String[] propNames = { "u_id", "u_lng", "u_lat","u_sex" };
				String[] propValues = { u_id, Longitude, Latitude,u_sex };				
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				System.out.println("res[][]"+res);
				if (res != null && !"".equals(res)) {
					try {						
						String tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian)
								.getString("listusers");
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool
									.getListByJson(tuijians, StaticMember.TuiJian);
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								// 往arrlist_collect赋值用于数据填充
								HashMap<String, Object> map = new HashMap<String, Object>();// 实例化一个map对象，用于存放key-value
								map.put("u_id",hotclickmap.get(i).get("u_id"));
								map.put("u_name",hotclickmap.get(i).get("u_name"));
								map.put("u_level",hotclickmap.get(i).get("u_level"));
								map.put("u_sign",hotclickmap.get(i).get("u_sign"));
								map.put("u_firends",hotclickmap.get(i).get("u_firends"));
								map.put("u_gift",hotclickmap.get(i).get("u_gift"));
								map.put("disc",hotclickmap.get(i).get("disc"));
								map.put("u_sex", hotclickmap.get(i).get("u_sex"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OK;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							// 能够联网，但没有数据
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				} else {
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}
	/** 附近的人--获取数据 */
	public void getAllNearby() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUserByDis";
				String[] propNames = { "u_id", "u_lng", "u_lat" };
				String[] propValues = { u_id, Longitude, Latitude };
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				System.out.println("res[][]"+res);
				if (res != null && !"".equals(res)) {
					try {
						String tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian).getString("listusers");
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								// 往arrlist_collect赋值用于数据填充
								HashMap<String, Object> map = new HashMap<String, Object>();// 实例化一个map对象，用于存放key-value
								map.put("u_name", hotclickmap.get(i).get("u_name"));
								map.put("u_level",hotclickmap.get(i).get("u_level"));
								map.put("u_sign",hotclickmap.get(i).get("u_sign"));
								map.put("u_firends",hotclickmap.get(i).get("u_firends"));
								map.put("u_gift",hotclickmap.get(i).get("u_gift"));
								map.put("disc",hotclickmap.get(i).get("disc"));
								map.put("u_sex", hotclickmap.get(i).get("u_sex"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_id",hotclickmap.get(i).get("u_id"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OK;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							// 能够联网，但没有数据
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				} else {
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}

	/** 在线的男女 */
	private void getOnlineNv() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUsersOnline";
				String[] propNames = { "u_sex" };
				String[] propValues = { u_sex };
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				if (res != null && !"".equals(res)) {
					try {
						String tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian).getString("Listdates");
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								// 往arrlist_collect赋值用于数据填充
								HashMap<String, Object> map = new HashMap<String, Object>();// 实例化一个map对象，用于存放key-value
								map.put("u_name",hotclickmap.get(i).get("u_name"));
								map.put("u_level",hotclickmap.get(i).get("u_level"));
								map.put("u_gift",hotclickmap.get(i).get("u_gift"));
								map.put("u_firends",hotclickmap.get(i).get("u_firends"));
								map.put("u_sex", hotclickmap.get(i).get("u_sex"));
								map.put("u_sign", hotclickmap.get(i).get("u_sign"));
								map.put("u_vip_level",hotclickmap.get(i).get("u_vip_level"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_id",hotclickmap.get(i).get("u_id"));
								map.put("isvip",hotclickmap.get(i).get("isvip"));
								map.put("u_vip_isyear",hotclickmap.get(i).get("u_vip_isyear"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OKS;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							// 能够联网，但没有数据
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				} else {
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}

	/** 在线的人 */
	private void getOnLineData() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUsersOnline";
				String[] propNames = {};
				String[] propValues = {};
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				System.out.println("res[][]"+res);
				if (res != null && !"".equals(res)) {
					try {
						String tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian).getString("Listdates");
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, StaticMember.TuiJian);
							LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
							for (int i = 0; i < hotclickmap.size(); i++) {
								// 往arrlist_collect赋值用于数据填充
								HashMap<String, Object> map = new HashMap<String, Object>();// 实例化一个map对象，用于存放key-value
								map.put("u_name",hotclickmap.get(i).get("u_name"));
								map.put("u_level",hotclickmap.get(i).get("u_level"));
								map.put("u_gift",hotclickmap.get(i).get("u_gift"));
								map.put("u_firends",hotclickmap.get(i).get("u_firends"));
								map.put("u_sex",hotclickmap.get(i).get("u_sex"));
								map.put("u_sign",hotclickmap.get(i).get("u_sign"));
								map.put("u_vip_level",hotclickmap.get(i).get("u_vip_level"));
								map.put("u_pic", hotclickmap.get(i).get("u_pic"));
								map.put("u_id",hotclickmap.get(i).get("u_id"));
								map.put("isvip",hotclickmap.get(i).get("isvip"));
								map.put("u_vip_isyear",hotclickmap.get(i).get("u_vip_isyear"));
								list.add(map);
							}
							Message message = Message.obtain();
							message.what = CODE_OKS;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							// 能够联网，但没有数据
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				} else {
					handler.sendEmptyMessage(CODE_FAILURE);
				}
			}
		}).start();
	}
	/**
	 * Only position 0 with type 0 opens a MyDialog; negative positions and other values do
	 * nothing.
	 */
	private void setValues(int pos, int type) {
		if (pos >= 0) {
			switch (type) {

			case 0:
				Dialog dialog;
				if (pos == 0) {
					dialog = new MyDialog(ChatWithMe_01_HomepageActivity.this, "1", "");
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				} 
				break;
			default:
				break;
			}
		}
	}
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if(keyCode == KeyEvent.KEYCODE_BACK ) {
	    		long secondTime = System.currentTimeMillis();
	    		if (secondTime - firstTime > 2000) { 
	    			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    			firstTime = secondTime; 
					return true;
	    		} else {
	    			SysApplication.getInstance().exit();
	    		}			
	    	}
	    	return super.onKeyUp(keyCode, event);
	    }
	 	
	 	/**
	 	 * Plays the shake animation: the top half moves up half its height and the bottom half
	 	 * moves down for 1000 ms, then each moves back over the next 1000 ms. The end of the lower
	 	 * set opens the queue dialog, closes the shake dialog and stops the sound.
	 	 */
	 	public void startAnim() {
					rl_down.setVisibility(View.VISIBLE);
					rl_top.setVisibility(View.GONE);
					// 手机向上摇一摇的动画
					AnimationSet animup = new AnimationSet(true);
					TranslateAnimation mytranslateanimup0 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF,-0.5f);
					mytranslateanimup0.setDuration(1000);
					TranslateAnimation mytranslateanimup1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,0f,TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
					mytranslateanimup1.setDuration(1000);
					mytranslateanimup1.setStartOffset(1000);
					animup.addAnimation(mytranslateanimup0);
					animup.addAnimation(mytranslateanimup1);
					shakeImgUp.startAnimation(animup);
					
					// 手机向下动的动画
					AnimationSet animdn = new AnimationSet(true);
					TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
					mytranslateanimdn0.setDuration(1000);
					TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, -0.5f);
					mytranslateanimdn1.setDuration(1000);
					mytranslateanimdn1.setStartOffset(1000);
					animdn.addAnimation(mytranslateanimdn0);
					animdn.addAnimation(mytranslateanimdn1);
					shakeImgDown.startAnimation(animdn);
					animdn.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
				
								}
				
								@Override
								public void onAnimationRepeat(Animation arg0) {
				
								}
								@Override
								public void onAnimationEnd(Animation arg0) {	
									paiduidialog();
									dialog.dismiss();
									flag = false;
									// player comes from startVibrato, which onShake calls right
									// after this method and well before the two-second animation
									// ends.
									player.stop();
								}
							});
		}
	
	/**
	 * Shared switch: it enables vibration in startVibrato and the request in yaopengyou, and the
	 * shake dialog and queue buttons set or clear it before calling those.
	 */
	private Boolean flag = false;
	/**
	 * 开始 震动
	 */
	public void startVibrato() {	
		player = MediaPlayer.create(ChatWithMe_01_HomepageActivity.this,
				R.raw.outgoing);
		player.setLooping(false);
		player.start();
		mVibrator = (Vibrator) this.getApplication().getSystemService(this.VIBRATOR_SERVICE);
		if (flag) {
			bj = 0;
			long[] pattern = { 500, 200, 500, 200 }; // OFF/ON/OFF/ON......
			mVibrator.vibrate(pattern, -1);
		}else{
		mVibrator.cancel();
		}
	}
	/**
	 * 停止震动
	 */
	public void stopVibrato() {
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
		if (player != null) {
			player.stop();
			player = null;
		}
	}
	
	/**
	 * Closes this activity; it takes a View, as layout-declared click handlers do.
	 */
	public void shake_activity_back(View v) {
		finish();
	}
	
	/**
	 * 直接播放摇一摇动画
	 * @param v
	 */
	public void linshi(View v){
		startAnim();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		unregisterReceiver(mMessageReceiver);
		unregisterReceiver(broadcastReceiver);
		
	}
	/** 排队对话框，3秒后自动开始查找 */
	private void paiduidialog(){
	 thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000); // sleep 3000ms
					android.os.Message message = new android.os.Message();
					message.what = CODE_SLEEP;
					handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		});
			thread.start();
					dialog01 = new AlertDialog.Builder(ChatWithMe_01_HomepageActivity.this).create();
					dialog01.show();
					dialog01.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					Window window = dialog01.getWindow();
					window.setContentView(R.layout.dialog_paidui);
					WindowManager.LayoutParams lp = window.getAttributes();  
					lp.width = screenWidth/4*9; // 宽度
				    lp.height = screenWidth/4*9; // 高度
				    window.setAttributes(lp);
				    tv_tuichu_paidui = (TextView) window.findViewById(R.id.tv_tuichu_paidui);
				    tv_huiyuan_chadui = (TextView) window.findViewById(R.id.tv_huiyuan_chadui);
				    tv_chengwei_huiyuan = (TextView) window.findViewById(R.id.tv_chengwei_huiyuan);
				    iv_paidui_back = (ImageView) window.findViewById(R.id.iv_paidui_back);
				    
					// Leaving the queue asks for confirmation: the first button only closes the
					// confirmation, and the second closes every dialog, clears flag and interrupts
					// the timer.
					tv_tuichu_paidui.setOnClickListener(new OnClickListener() {					
						@SuppressLint("ResourceAsColor")
						@Override
						public void onClick(View arg0) {
							
							final Dialog dl = new AlertDialog.Builder(ChatWithMe_01_HomepageActivity.this).create();
							dl.show();
							dl.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							Window window = dl.getWindow();
							window.setContentView(R.layout.dialog);
							
							WindowManager.LayoutParams lp = window.getAttributes();  
							lp.width =  screenWidth/4*9; // 宽度
					        lp.height = screenWidth/4*9; // 高度
					        window.setAttributes(lp);
							
							tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
							tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
							tv_dialog_sure = (TextView) window.findViewById(R.id.tv_dialog_sure);
							tv_dialog_notsure = (TextView) window.findViewById(R.id.tv_dialog_notsure);
							view_one = window.findViewById(R.id.view_one);
							tv_dialog_title.setVisibility(View.GONE);
							view_one.setVisibility(View.GONE);
							
							tv_dialog_content.setText("辛苦排来的队伍来之不易，确定退出！");
							tv_dialog_sure.setText("取消");
							tv_dialog_notsure.setText("任性的退出");
							
							tv_dialog_notsure.setTextColor(R.color.yellow);
							tv_dialog_sure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dl.dismiss();
								}
							});
							tv_dialog_notsure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dl.dismiss();
									dialog01.dismiss();
									dialog.dismiss();
									flag = false;
									thread.interrupt();
									bt_homepage_five.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_wode));
									bt_homepage_one.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_faxian));
									bt_homepage_third.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_youxi));
									bt_homepage_forth.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_yaoyiyao));
									bt_homepage_second.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_xiaoxi));
								}
							});
						}
					});
					// Jumping the queue: non-VIPs get a toast and keep waiting; VIPs cancel the
					// timer and search at once, repeating what CODE_SLEEP would do.
					tv_huiyuan_chadui.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
								if(is_vip.equals("false")){
									ToastUtils.showToast(ChatWithMe_01_HomepageActivity.this .getApplicationContext(),"您不是会员，无法插队！");
								}else if(is_vip.equals("true")){
									thread.interrupt();
									flag = true;
									yaopengyou();
									mVibrator.cancel();
									dialog01.dismiss();
									dialog.dismiss();
									
									bt_homepage_five.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_wode));
									bt_homepage_one.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_faxian));
									bt_homepage_third.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_youxi));
									bt_homepage_forth.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_yaoyiyao));
									bt_homepage_second.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_xiaoxi));
								}
						}
					});
					// Membership button: VIPs get a toast; non-VIPs cancel the timer, close the
					// dialogs and open the member centre.
					tv_chengwei_huiyuan.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
								if(is_vip.equals("true")){
									Toast.makeText(getApplicationContext(), "您已是会员！", Toast.LENGTH_SHORT).show();
								}else if(is_vip.equals("false")){
									thread.interrupt();
									Intent intent = new Intent(ChatWithMe_01_HomepageActivity.this, ChatWithMe_05_MemberCenterActivity.class);//点击成为会员
									startActivity(intent);
									flag = false;
									dialog01.dismiss();
									dialog.dismiss();
									
									bt_homepage_five.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_wode));
									bt_homepage_one.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_faxian));
									bt_homepage_third.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_youxi));
									bt_homepage_forth.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_yaoyiyao));
									bt_homepage_second.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.homepage_xiaoxi));
								}
						}
					});
					// Back arrow: cancels the timer and closes both dialogs without searching.
					iv_paidui_back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog01.dismiss();
							thread.interrupt();
							flag = false;
							dialog01.dismiss();
							dialog.dismiss();
							
							bt_homepage_five.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.homepage_wode));
							bt_homepage_one.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.homepage_faxian));
							bt_homepage_forth.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.homepage_yaoyiyao));
							bt_homepage_third.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.homepage_youxi));
							bt_homepage_second.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.homepage_xiaoxi));
						}	
					});
	
	}	
	
	/** 海聊摇一摇的方法 */
	private void yaopengyou() {
		wating.startProgressDialog(this);
		if (flag) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
					// 请求接口，查找摇到的用户
					new Thread(new Runnable() {
						public void run() {
							if (bj == 0) {
								String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/yaoYao";
								String[] propNames = { "u_sex", "u_id" };
								String[] propValues = { sex, u_id };
								String res = ConnectWeb.sendPost(uUrl, propNames, propValues);

								if (res != null && !"".equals(res)) {
									try {
										if (res != null && !"null".equals(res)) {
											bj = bj + 1;

											Message message = Message.obtain();
											message.what = 11;
											message.obj = res;
											ha.sendMessage(message);

										}
									} catch (Exception e) {
										Message message = Message.obtain();
										message.what = 0;
										message.obj = res;
										ha.sendMessage(message);
									}
								} else {
									Message message = Message.obtain();
									message.what = 0;
									message.obj = res;
									ha.sendMessage(message);
								}
							}
						}
					}).start();
					
					// Runs on the main thread as part of the delayed runnable, switching the shake
					// dialog's layout back from the lower part to the upper part.
					rl_down.setVisibility(View.GONE);
					rl_top.setVisibility(View.VISIBLE);
				}}, 2000);
			}
			flag=false;
		}

	/**
	 * 获取vip信息
	 */
	private void getVip() {
		wating.startProgressDialog(ChatWithMe_01_HomepageActivity.this);// 开始请求数据，启动等待滚轮
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUserIsVip";
				String[] propNames = { "u_id" };
				String[] propValues = { u_ids };
				String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
				if (res != null && !"".equals(res)) {
					Message message = Message.obtain();
					message.what = 111;
					message.obj = res;
					handler.sendMessage(message);
				} else {
					Message message = Message.obtain();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * Builds a contact whose header is the grouping letter. The nick of a new User is empty, so
	 * the username is used: "item_new_friends" gets an empty header, a leading digit gives "#",
	 * and otherwise the pinyin initial is uppercased, with "#" for anything outside a to z.
	 */
	User setUserHead(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// 取拼音首字母作为分组标识
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}
	/**
	 * Created in onCreate before the contact listener is set, so its callbacks can rely on them.
	 */
	private InviteMessgeDao inviteMessgeDao;
	private UserDao userDao;
	/**
	 * The unread dot in the bottom bar, looked up in onResume and shown by the update receiver.
	 */
	private ImageView iv_bottom_yuandian_two;
	/**
	 * 保存提示新消息
	 * 
	 * @param msg
	 */
	private void notifyNewIviteMessage(InviteMessage msg) {
		saveInviteMsg(msg);
		// 振动提示
		HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
	}
	/**
	 * After saving, the "item_new_friends" entry is raised only when its unread count is 0: 0
	 * becomes 1, and 3 stays 3, so it works as a marker rather than a total.
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// 保存msg
		inviteMessgeDao.saveMessage(msg);
		// 未读数为0时加1
		User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance())
				.getContactList().get("item_new_friends");
		if (user.getUnreadMsgCount() == 0)
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);

	}
	public void updateUnreadAddressLable() {
	}

	
	public void initBrost(){
		IntentFilter ff = new IntentFilter(
				EMChatManager.getInstance()
						.getContactInviteEventBroadcastAction());
		BroadcastReceiver br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent arg1) {
				String reason = arg1.getStringExtra("reason");
				boolean isResponse = arg1.getBooleanExtra("isResponse", false);
				String from = arg1.getStringExtra("username");
				if (!isResponse) {
					System.out.println("请求加你为好友,reason: " + reason);
				} else {
					System.out.println(from + "同意了你的好友请求");
				}
			}
		};
	}
	
	/**
	 * 联系人变化的监听
	 */
	public class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(List<String> usernameList) {
			ToastUtils.showToast(ChatWithMe_01_HomepageActivity.this,"22222222222");
			// 保存增加的联系人
			Map<String, User> localUsers = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList();
			Map<String, User> toAddUsers = new HashMap<String, User>();
			for (String username : usernameList) {
				User user = setUserHead(username);
				if (!localUsers.containsKey(username)) {
					userDao.saveContact(user);
				}
				toAddUsers.put(username, user);
			}
			localUsers.putAll(toAddUsers);
			
		}
		
       /*
        * 好友被删除时回调的方法
        */
		@Override
		public void onContactDeleted(final List<String> usernameList) {
			ToastUtils.showToast(ChatWithMe_01_HomepageActivity.this,
					"33333333333333");
			// 被删除
			Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper
					.getInstance()).getContactList();
			for (String username : usernameList) {
				localUsers.remove(username);
				userDao.deleteContact(username);
				inviteMessgeDao.deleteMessage(username);
			}
			runOnUiThread(new Runnable() {
				public void run() {
					// 如果正在与此用户的聊天页面
					String st10 = getResources().getString(
							R.string.have_you_removed);
					if (ChatActivity.activityInstance != null
							&& usernameList
									.contains(ChatActivity.activityInstance
											.getToChatUsername())) {
						Toast.makeText(
								ChatWithMe_01_HomepageActivity.this,
								ChatActivity.activityInstance
										.getToChatUsername() + st10, Toast.LENGTH_LONG).show();
						ChatActivity.activityInstance.finish();
					}
				}
			});
		}
		@Override
		public void onContactInvited(String username, String reason) {
			
			username2=username;
			//接受邀请时调用
					SharedPreferences myshareds =getSharedPreferences("mysp_push", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = myshareds.edit();
					int k=43;
					k=k+1;
					editor.putInt("myjpush_countpengyou",k);
					editor.commit();
			//接受到的请求添加好友的请求信息
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getGroupId() == null
						&& inviteMessage.getFrom().equals(username)) {
					inviteMessgeDao.deleteMessage(username);
				}
			}
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUserdesc";
					String[] propNames = { "u_id" };
					// The username is sent as u_id, so invite senders are looked up by their chat
					// username.
					String[] propValues = { username2 };
					String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
					if (res != null && !"".equals(res)) {
						try {
							String tuijian = new JSONObject(res).getString("res");
							if (tuijian != null && !"null".equals(tuijian)) {
								Message message = Message.obtain();
								message.what = 111222;
								message.obj = tuijian;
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
		
		
		@Override
		public void onContactAgreed(String username) {
			// 同意了好友请求
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			notifyNewIviteMessage(msg);

		}
		@Override
		public void onContactRefused(String username) {
			// 拒绝了好友请求
			ToastUtils.showToast(ChatWithMe_01_HomepageActivity.this,
					"55555555555555");
			Log.d(username, username + "拒绝了你的好友请求");
		}
	}
	
/**
 * Handles the push action registered below: it reads the message and extras and assembles them
 * into a text that is not shown here.
 */
public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			String messge = intent.getStringExtra(KEY_MESSAGE);
			String extras = intent.getStringExtra(KEY_EXTRAS);
			StringBuilder showMsg = new StringBuilder();
			showMsg.append("message : " + messge + "\n");
			if (!ExampleUtil.isEmpty(extras)) {
				showMsg.append("extras : " + extras + "\n");
			}
		}
	}
}

/**
 * 注册广播接收者
 */
public void registerMessageReceiver() {
	// Registered at high priority for MESSAGE_RECEIVED_ACTION and unregistered in onDestroy.
	mMessageReceiver = new MessageReceiver();
	IntentFilter filter = new IntentFilter();
	filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	filter.addAction(MESSAGE_RECEIVED_ACTION);
	registerReceiver(mMessageReceiver, filter);
}

/**
 * VIP check replying to handle instead of handler: any non-empty, non-"null" body goes as code 11,
 * which expects a boolean "res" field.
 */
public void getIsVip() {
	wating.startProgressDialog(this);// 开始请求数据，启动等待滚轮
	new Thread(new Runnable() {
		@Override
		public void run() {
			String uUrl = Constfinal.WEISPORT_SERVICE_URL + "users/getUserIsVip";
			String[] propNames = { "u_id" };
			String[] propValues = { u_ids };
			String res = ConnectWeb.sendPost(uUrl, propNames, propValues);
			if (res != null && !"".equals(res)) {
				try {
					if (res != null && !"null".equals(res)) {
						Message message = Message.obtain();
						message.what = 11;
						message.obj = res;
						handle.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = res;
					handle.sendMessage(message);
				}
			}
		}
	}).start();
}


/**
 * 每隔25秒通知隐藏小喇叭
 */
class ThreadShow implements Runnable{
 
	@Override
	public void run() {
		while(true){
			try{
				Thread.sleep(25000);
				Message msg = new Message();
				msg.what = 1;
				handler2.sendMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}

/**
 * Shows the unread dot on every ACTION_UPDATEUI broadcast; it depends on onResume having looked up
 * the dot view first.
 */
private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 收到服务的广播后显示提示点
			iv_bottom_yuandian_two.setVisibility(View.VISIBLE);
		
	}
}

}
