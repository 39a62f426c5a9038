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
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.ServiceUpdateUI;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.ShakeListener;
import com.ralteren.chatwithme.utils.SysApplication;
import com.ralteren.chatwithme.utils.YaoyiyaoDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面
 */
public class ChatWithMe_05_MinepageActivity extends Activity implements
		OnClickListener {
	private LinearLayout ll_minepager_setting;// 设置
	private LinearLayout ll_minepager_personal;// 个人资料
	private LinearLayout ll_minepage_buygold;// 购买金币
	private LinearLayout ll_minepage_manager;// 账号管理
	private LinearLayout ll_minepager_search;// 搜索
	private LinearLayout ll_minepage_prop;// 道具
	private LinearLayout ll_minepage_gift;// 礼物
	private LinearLayout ll_minepage_membercenter;// 会员中心
	private LinearLayout ll_minepage_content;// 联系人
	private LinearLayout ll_minpage_duihuan;// 兑换
	private RelativeLayout rl_homepage_second;// 首页其他布局
	private RelativeLayout rl_homepage_first;// 首页其他布局
	private RelativeLayout rl_homepage_third;
	private RelativeLayout rl_homepage_forth;
	private ImageView bt_homepage_one;
	private ImageView bt_homepage_second;
	private ImageView bt_homepage_third;
	private ImageView bt_homepage_forth;
	private ImageView bt_homepage_five;
	private String u_id;
	public static int screenHight = 0;
	public static int screenWidth = 0;
	private int[] screenDisplay;
	UpdateUIBroadcastReceiver broadcastReceiver;
	private ImageView iv_bottom_yuandian_two;
	public static final String ACTION_UPDATEUI = "action.updateUI";
	private String login;
	private Boolean flag = false;
	private String u_ids;
	private int responseCount = 0;
	private String is_vip = "";
	private RelativeLayout shakeImgUp, shakeImgDown, rl_top, rl_down;
	private String sex = "0";// 0:男女都可以 1：看男 2：看女
	Dialog dialog;

	// 广播接受者，接收并处理广播
	private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_bottom_yuandian_two.setVisibility(View.VISIBLE);// 底部图标的小的消息提示
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		iv_bottom_yuandian_two = (ImageView) findViewById(R.id.iv_bottom_yuandian_two);// 底部最下边我的图标
		SharedPreferences sp = getSharedPreferences("mysp_push", MODE_PRIVATE);
		int myJpushCount = sp.getInt("myjpush_count", 0);
		int myJpushCountChat = sp.getInt("myjpush_countchat", 0);
		int myJpushCountPengyou = sp.getInt("myjpush_countpengyou", 0);
		int myJpushCountLiuyan = sp.getInt("myjpush_liuyan", 0);
		int myJpushCountLaifang = sp.getInt("myjpush_laifang", 0);
		if (myJpushCount != 0 || myJpushCountChat != 0
				|| myJpushCountPengyou != 0 || myJpushCountLiuyan != 0
				|| myJpushCountLaifang != 0) {
			iv_bottom_yuandian_two.setVisibility(View.VISIBLE);// 底部图标的小的消息提示
		}
	}

	private TextView tv_tuichu_paidui, tv_huiyuan_chadui, tv_chengwei_huiyuan;
	private ImageView iv_paidui_back;
	Dialog dialog01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉界面标题
		SysApplication.getInstance().addActivity(this);// 将此activity添加进数组里，以方便结束
		setContentView(R.layout.activity_chat_with_me__minepage);
		screenDisplay = AppUtil.getScreenDisplay(this);
		screenWidth = screenDisplay[0] / 3;
		SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		u_ids = userinfo.getString("u_id", "");
		findView();
		fillData();
		setLisenter();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_UPDATEUI);
		broadcastReceiver = new UpdateUIBroadcastReceiver();
		registerReceiver(broadcastReceiver, intentFilter);
		Intent intent = new Intent(this, ServiceUpdateUI.class);
		startService(intent);
	}

	private void findView() {
		bt_homepage_one = (ImageView) findViewById(R.id.bt_homepage_one);
		bt_homepage_five = (ImageView) findViewById(R.id.bt_homepage_five);
		bt_homepage_second = (ImageView) findViewById(R.id.bt_homepage_second);
		bt_homepage_forth = (ImageView) findViewById(R.id.bt_homepage_forth);
		bt_homepage_third = (ImageView) findViewById(R.id.bt_homepage_third);
		ll_minepager_setting = (LinearLayout) findViewById(R.id.ll_minepager_setting);
		ll_minepager_personal = (LinearLayout) findViewById(R.id.ll_minepager_personal);
		ll_minepage_buygold = (LinearLayout) findViewById(R.id.ll_minepage_buygold);
		ll_minepage_manager = (LinearLayout) findViewById(R.id.ll_minepage_manager);
		ll_minepager_search = (LinearLayout) findViewById(R.id.ll_minepager_search);
		ll_minepage_prop = (LinearLayout) findViewById(R.id.ll_minepage_prop);
		ll_minepage_gift = (LinearLayout) findViewById(R.id.ll_minepage_gift);
		ll_minepage_membercenter = (LinearLayout) findViewById(R.id.ll_minepage_membercenter);
		ll_minpage_duihuan = (LinearLayout) findViewById(R.id.ll_minpage_duihuan);
		rl_homepage_second = (RelativeLayout) findViewById(R.id.rl_homepage_second);
		rl_homepage_first = (RelativeLayout) findViewById(R.id.rl_homepage_first);
		rl_homepage_third = (RelativeLayout) findViewById(R.id.rl_homepage_third);
		rl_homepage_forth = (RelativeLayout) findViewById(R.id.rl_homepage_forth);
		ll_minepage_content = (LinearLayout) findViewById(R.id.ll_minepage_content);
	}

	private void fillData() {
		bt_homepage_five.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.wode_lanse));
		bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.faxian_baise));
		bt_homepage_third.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.homepage_youxi));
		bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.homepage_yaoyiyao));
		bt_homepage_second.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.homepage_xiaoxi));
	}

	private void setLisenter() {
		ll_minepager_setting.setOnClickListener(this);
		ll_minepager_personal.setOnClickListener(this);
		ll_minepage_buygold.setOnClickListener(this);
		ll_minepage_manager.setOnClickListener(this);
		ll_minepager_search.setOnClickListener(this);
		ll_minepage_prop.setOnClickListener(this);
		ll_minepage_gift.setOnClickListener(this);
		ll_minepage_membercenter.setOnClickListener(this);
		rl_homepage_second.setOnClickListener(this);
		rl_homepage_first.setOnClickListener(this);
		rl_homepage_third.setOnClickListener(this);
		rl_homepage_forth.setOnClickListener(this);
		ll_minpage_duihuan.setOnClickListener(this);
		ll_minepage_content.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		login = getSharedPreferences("userinfo", MODE_PRIVATE).getString("userlogin", "");
		switch (v.getId()) {
		case R.id.ll_minepager_personal:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_PersonalDataActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepage_buygold:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_BuyGoldActivity.class);
			intent.putExtra("buywhat", "1");
			startActivity(intent);
			break;
		case R.id.ll_minepage_membercenter:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_MemberCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepage_manager:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_ZhanghaoManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepager_search:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepager_setting:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_MineSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minpage_duihuan:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_ZanRmbActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepage_content:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_FriendsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepage_gift:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_MyGiftActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_minepage_prop:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_05_MyPropActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_homepage_first:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_01_HomepageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_homepage_second:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_02_NewsPageActivity.class);
			startActivity(intent);

			break;
		case R.id.rl_homepage_third:
			intent.setClass(ChatWithMe_05_MinepageActivity.this,
					ChatWithMe_2048Activity.class);
			startActivity(intent);
			break;
		case R.id.rl_homepage_forth:
			getVip();// 判断是否是VIP
			bt_homepage_five.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.homepage_wode));
			bt_homepage_one.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.faxian_baise));
			bt_homepage_third.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.homepage_youxi));
			bt_homepage_forth.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yaoyiyao_lanse));
			bt_homepage_second.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.homepage_xiaoxi));
			dialog = new YaoyiyaoDialog(this,"1");
			// 去掉系统的标题栏
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.show();
			flag = true;
			rl_down = (RelativeLayout) dialog.findViewById(R.id.rl_down);
			rl_top = (RelativeLayout) dialog.findViewById(R.id.rl_top);
			shakeImgUp = (RelativeLayout) dialog.findViewById(R.id.shakeImgUp);
			shakeImgDown = (RelativeLayout) dialog
					.findViewById(R.id.shakeImgDown);
			mShakeListener = new ShakeListener(this);
			mShakeListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {
						public void onShake() {
							mShakeListener.stop();
							startAnim();
							startVibrato(); // 开始 震动
						}
					});
			// 摇一摇上面的手动收起
			ImageView iv_yaoyiyao_shouqi = (ImageView) dialog
					.findViewById(R.id.iv_yaoyiyao_shouqi);
			iv_yaoyiyao_shouqi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					flag = false;
					responseCount = 0;
					dialog.dismiss();
					mShakeListener.stop();
					sex = "0";
					if(is_vip.equals("true")){
						responseCount = 0;
						flag = true;
						yaopengyou();
						bt_homepage_five.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.wode_lanse));
						bt_homepage_one.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.faxian_baise));
						bt_homepage_third.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.homepage_youxi));
						bt_homepage_forth.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.homepage_yaoyiyao));
						bt_homepage_second.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.homepage_xiaoxi));
					}else if(is_vip.equals("false")){
						final Dialog dl01 = new AlertDialog.Builder(
								ChatWithMe_05_MinepageActivity.this)
								.create();
						dl01.show();
						dl01.setCanceledOnTouchOutside(false);// 设置弹出框以外不可点击
						dl01.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = dl01.getWindow();
						window.setContentView(R.layout.dialog);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth / 4 * 9;
						lp.height = screenWidth / 4 * 9;
						window.setAttributes(lp);

						tv_dialog_title = (TextView) window
								.findViewById(R.id.tv_dialog_title);
						tv_dialog_content = (TextView) window
								.findViewById(R.id.tv_dialog_content);
						tv_dialog_sure = (TextView) window
								.findViewById(R.id.tv_dialog_sure);
						tv_dialog_notsure = (TextView) window
								.findViewById(R.id.tv_dialog_notsure);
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
								Intent intent = new Intent(
										ChatWithMe_05_MinepageActivity.this,
										ChatWithMe_05_MemberCenterActivity.class);
								startActivity(intent);
								dialog.dismiss();
								bt_homepage_five.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.wode_lanse));
								bt_homepage_one.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.faxian_baise));
								bt_homepage_third.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_youxi));
								bt_homepage_forth.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_yaoyiyao));
								bt_homepage_second.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_xiaoxi));
							}
						});
						tv_dialog_notsure
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dl01.dismiss();
										bt_homepage_five.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.wode_lanse));
										bt_homepage_one.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.faxian_baise));
										bt_homepage_third.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_youxi));
										bt_homepage_forth.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_yaoyiyao));
										bt_homepage_second.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_xiaoxi));

									}
								});
					}
				}
			});
			// 摇一摇选择性别
			ImageView iv_yaoyiyao_nannv = (ImageView) dialog
					.findViewById(R.id.iv_yaoyiyao_nannv);
			iv_yaoyiyao_nannv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					flag = false;
					dialog.dismiss();
					mShakeListener.stop();
					if (is_vip.equals("false")) {				
						final Dialog dl03 = new AlertDialog.Builder(
								ChatWithMe_05_MinepageActivity.this)
								.create();
						dl03.show();
						dl03.setCanceledOnTouchOutside(false);// 设置弹出框以外不可点击
						dl03.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = dl03.getWindow();
						window.setContentView(R.layout.dialog);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth / 4 * 9;
						lp.height = screenWidth / 4 * 9;
						window.setAttributes(lp);

						tv_dialog_title = (TextView) window
								.findViewById(R.id.tv_dialog_title);
						tv_dialog_content = (TextView) window
								.findViewById(R.id.tv_dialog_content);
						tv_dialog_sure = (TextView) window
								.findViewById(R.id.tv_dialog_sure);
						tv_dialog_notsure = (TextView) window
								.findViewById(R.id.tv_dialog_notsure);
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
								Intent intent = new Intent(
										ChatWithMe_05_MinepageActivity.this,
										ChatWithMe_05_MemberCenterActivity.class);
								startActivity(intent);
								bt_homepage_five.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.wode_lanse));
								bt_homepage_one.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.faxian_baise));
								bt_homepage_third.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_youxi));
								bt_homepage_forth.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_yaoyiyao));
								bt_homepage_second.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_xiaoxi));
							}
						});
						tv_dialog_notsure
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dl03.dismiss();
										bt_homepage_five.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.wode_lanse));
										bt_homepage_one.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.faxian_baise));
										bt_homepage_third.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_youxi));
										bt_homepage_forth.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_yaoyiyao));
										bt_homepage_second.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_xiaoxi));
									}
								});
					} else if (is_vip.equals("true")) {
						final Dialog dl02 = new AlertDialog.Builder(
								ChatWithMe_05_MinepageActivity.this)
								.create();
						dl02.show();
						dl02.setCanceledOnTouchOutside(false);// 设置弹出框以外不可点击
						dl02.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						Window window = dl02.getWindow();
						window.setContentView(R.layout.dialog);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = screenWidth / 4 * 9;
						lp.height = screenWidth / 4 * 9;
						window.setAttributes(lp);

						tv_dialog_title = (TextView) window
								.findViewById(R.id.tv_dialog_title);
						tv_dialog_content = (TextView) window
								.findViewById(R.id.tv_dialog_content);
						tv_dialog_sure = (TextView) window
								.findViewById(R.id.tv_dialog_sure);
						tv_dialog_notsure = (TextView) window
								.findViewById(R.id.tv_dialog_notsure);
						view_one = window.findViewById(R.id.view_one);
						tv_dialog_title.setVisibility(View.GONE);
						view_one.setVisibility(View.GONE);
						tv_dialog_content.setText("请选择性别");
						tv_dialog_sure.setText("男");
						tv_dialog_notsure.setText("女");
						tv_dialog_sure.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dl02.dismiss();
								responseCount = 0;
								sex = "1";// 看男神
								flag = true;
								yaopengyou();
								bt_homepage_five.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.wode_lanse));
								bt_homepage_one.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.faxian_baise));
								bt_homepage_third.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_youxi));
								bt_homepage_forth.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_yaoyiyao));
								bt_homepage_second.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.homepage_xiaoxi));
							}
						});
						tv_dialog_notsure
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dl02.dismiss();
										responseCount = 0;
										sex = "2";// 看女神
										flag = true;
										yaopengyou();
										bt_homepage_five.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.wode_lanse));
										bt_homepage_one.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.faxian_baise));
										bt_homepage_third.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_youxi));
										bt_homepage_forth.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_yaoyiyao));
										bt_homepage_second.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.homepage_xiaoxi));
									}
								});
					}
				}
			});
			// 摇一摇返回
			ImageView iv_yaoyiyao_back = (ImageView) dialog
					.findViewById(R.id.iv_yaoyiyao_back);
			iv_yaoyiyao_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mShakeListener.stop();
					bt_homepage_five.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.wode_lanse));
					bt_homepage_one.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.faxian_baise));
					bt_homepage_third.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_youxi));
					bt_homepage_forth.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_yaoyiyao));
					bt_homepage_second.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_xiaoxi));
				}
			});
			break;
		default:
			break;
		}
	}

	/** 两次返回程序退出 */
	long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕捉返回键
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

	ShakeListener mShakeListener = null;

	public void startAnim() // 定义摇一摇动画动画
	{
		rl_down.setVisibility(View.VISIBLE);
		rl_top.setVisibility(View.GONE);// 隐藏摇一摇的上半部分
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);// 上边效果
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);

		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		shakeImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);// 下边效果
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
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
				player.stop();
				player.release();
			}
		});
	}

	MediaPlayer player;

	public void startVibrato() { // 实现震动方法声音
		player = MediaPlayer.create(this, R.raw.outgoing);
		player.setLooping(false);
		player.start();
		// 获取系统震动服务
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		if (flag) {
			responseCount = 0;
			// 震动500毫秒，停200毫秒，再震动500毫秒，停200毫秒；-1 表示不重复
			mVibrator.vibrate(new long[] {500, 200, 500, 200}, -1);
		} else {
			mVibrator.cancel();
		}
	}

	Vibrator mVibrator;

	public void shake_activity_back(View v) { // 结束摇一摇方法
		finish();
	}

	public void linshi(View v) {
		startAnim();
	}

	protected void onDestroy() { // 程序结束时结束摇一摇
		super.onDestroy();
		if (mShakeListener != null) { // 关闭摇一摇功能
			mShakeListener.stop();
		}
		unregisterReceiver(broadcastReceiver);
	}

	private TextView tv_dialog_title, tv_dialog_content, tv_dialog_sure,
			tv_dialog_notsure;
	private View view_one;
	Thread thread;

	private void paiduidialog() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					Message message = new Message();
					message.what = 1;
					shakeHandler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		});
		thread.start();
		dialog01 = new AlertDialog.Builder(ChatWithMe_05_MinepageActivity.this).create();
		dialog01.show();
		dialog01.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = dialog01.getWindow();
		window.setContentView(R.layout.dialog_paidui);
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.width = screenWidth / 4 * 9;
		lp.height = screenWidth / 4 * 9;
		window.setAttributes(lp);
		tv_tuichu_paidui = (TextView) window
				.findViewById(R.id.tv_tuichu_paidui);
		tv_huiyuan_chadui = (TextView) window
				.findViewById(R.id.tv_huiyuan_chadui);
		tv_chengwei_huiyuan = (TextView) window
				.findViewById(R.id.tv_chengwei_huiyuan);
		iv_paidui_back = (ImageView) window.findViewById(R.id.iv_paidui_back);

		tv_tuichu_paidui.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {
				final Dialog dl = new AlertDialog.Builder(
						ChatWithMe_05_MinepageActivity.this)
						.create();
				dl.show();
				dl.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				Window window = dl.getWindow();
				window.setContentView(R.layout.dialog);
				WindowManager.LayoutParams lp = window.getAttributes();

				lp.width = screenWidth / 4 * 9;
				lp.height = screenWidth / 4 * 9;
				window.setAttributes(lp);
				tv_dialog_title = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				tv_dialog_content = (TextView) window
						.findViewById(R.id.tv_dialog_content);
				tv_dialog_sure = (TextView) window
						.findViewById(R.id.tv_dialog_sure);
				tv_dialog_notsure = (TextView) window
						.findViewById(R.id.tv_dialog_notsure);
				view_one = window.findViewById(R.id.view_one);
				tv_dialog_title.setVisibility(View.GONE);
				view_one.setVisibility(View.GONE);
				tv_dialog_content.setText("辛苦排来的队伍来之不易，确定退出！");
				tv_dialog_sure.setText("取消");
				tv_dialog_notsure.setText("任性的退出");
				tv_dialog_notsure.setTextColor(getResources().getColor(R.color.yellow));
				tv_dialog_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dl.dismiss();
					}
				});
				tv_dialog_notsure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						thread.interrupt();
						dl.dismiss();
						dialog01.dismiss();
						dialog.dismiss();
						flag = false;
						bt_homepage_five.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.wode_lanse));
						bt_homepage_one.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.faxian_baise));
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

		tv_huiyuan_chadui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(is_vip.equals("false")){
					ToastUtils.showToast(getApplicationContext(), "您不是会员，无法插队！");
				}else if(is_vip.equals("true")){
					thread.interrupt();
					flag = true;
					yaopengyou();
					mVibrator.cancel();
					dialog01.dismiss();
					dialog.dismiss();
					bt_homepage_five.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.wode_lanse));
					bt_homepage_one.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.faxian_baise));
					bt_homepage_third.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_youxi));
					bt_homepage_forth.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_yaoyiyao));
					bt_homepage_second.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_xiaoxi));
				}
			}
		});

		tv_chengwei_huiyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(is_vip.equals("true")){
					Toast.makeText(getApplicationContext(), "您已是会员！", Toast.LENGTH_SHORT).show();
				}else if(is_vip.equals("false")){
					thread.interrupt();
					Intent intent = new Intent(
							ChatWithMe_05_MinepageActivity.this,
							ChatWithMe_05_MemberCenterActivity.class);
					startActivity(intent);
					flag = false;
					dialog01.dismiss();
					dialog.dismiss();
					bt_homepage_five.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.wode_lanse));
					bt_homepage_one.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.faxian_baise));
					bt_homepage_third.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_youxi));
					bt_homepage_forth.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_yaoyiyao));
					bt_homepage_second.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.homepage_xiaoxi));
				}
			}
		});

		iv_paidui_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				thread.interrupt();
				flag = false;
				dialog01.dismiss();
				dialog.dismiss();
				bt_homepage_five.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.wode_lanse));
				bt_homepage_one.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.faxian_baise));
				bt_homepage_third.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_youxi));
				bt_homepage_forth.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_yaoyiyao));
				bt_homepage_second.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_xiaoxi));
			}
		});

	}

	private static final int CODE_SLEEP = 1;
	private Wating wating = new Wating();

	// 处理子线程发来的消息
	private Handler shakeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_SLEEP:// 排队等待结束
				flag = true;
				yaopengyou();
				mVibrator.cancel();
				dialog01.dismiss();
				bt_homepage_five.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.wode_lanse));
				bt_homepage_one.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.faxian_baise));
				bt_homepage_third.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_youxi));
				bt_homepage_forth.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_yaoyiyao));
				bt_homepage_second.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.homepage_xiaoxi));
				break;
			case 0:
				ToastUtils.showToast(ChatWithMe_05_MinepageActivity.this,
						getResources().getString(R.string.network_unavailable));

				break;
			case 111:// 判断是否VIP
				try {
					String str = msg.obj.toString();
					JSONObject jo = new JSONObject(str);
					is_vip = jo.getString("res");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 11:// 摇朋友
				try {
					JSONObject j = new JSONObject(msg.obj.toString());
					JSONObject jo = j.getJSONObject("res");
					u_id = jo.getString("u_id");
					Intent intent_sp = new Intent(
							ChatWithMe_05_MinepageActivity.this,
							ChatWithMe_01_SpatialInformation.class);
					Bundle bu = new Bundle();
					bu.putString("u_id", u_id);
					intent_sp.putExtra("users", bu);
					startActivity(intent_sp);
				} catch (JSONException e) {
					ToastUtils.showToast(ChatWithMe_05_MinepageActivity.this,
							getResources()
									.getString(R.string.network_unavailable));

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设定摇一摇
	 */
	private void yaopengyou() {
		wating.startProgressDialog(this);
		if (flag) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 摇一摇 的 响应函数
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (responseCount == 0) {
								String res = ConnectWeb
										.sendPost(
												Constfinal.WEISPORT_SERVICE_URL + "users/yaoYao",
												new String[] { "u_sex", "u_id" },
												new String[] { sex, u_ids });

								if (res != null && !"".equals(res)) {
									try {
										if (res != null && !"null".equals(res)) {
											responseCount += 1;
											Message message = Message
													.obtain();
											message.what = 11;
											message.obj = res;
											shakeHandler.sendMessage(message);
										}
									} catch (Exception e) {
										Message message = Message.obtain();
										message.what = 0;
										message.obj = res;
										shakeHandler.sendMessage(message);
									}
								} else {
									Message message = Message.obtain();
									message.what = 0;
									message.obj = res;
									shakeHandler.sendMessage(message);
								}
							}
						}
					}).start();
					rl_down.setVisibility(View.GONE);
					rl_top.setVisibility(View.VISIBLE);
				}

			}, 2000);
		}
		flag = false;
	}

	/**
	 * 判断是否是VIP
	 */
	private void getVip() {
		wating.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "users/getUserIsVip",
						new String[] { "u_id" },
						new String[] { u_ids });
				if (res != null && !"".equals(res)) {
					Message message = Message.obtain();
					message.what = 111;
					message.obj = res;
					shakeHandler.sendMessage(message);
				} else {
					Message message = Message.obtain();
					message.what = 0;
					shakeHandler.sendMessage(message);
				}
			}
		}).start();
	}

}
