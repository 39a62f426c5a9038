/*
 * Settings menu whose rows open the voice, push, other-settings, help and about screens, plus two
 * actions handled on this screen. The share row builds a custom dialog with five targets, and each
 * target calls showShare with a platform name. The update row shows a progress dialog for one
 * second and then a fixed toast. The share dialog's size comes from static fields computed once in
 * onCreate.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.AppUtil;
import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_MineSettingActivity extends Activity implements
		OnClickListener {

	private Button bt_login_left;
	private TextView tv_login_middle;
	private TextView tv_setting_othersetting;
	private TextView tv_setting_aboutus;
	private TextView tv_setting_back;
	private TextView tv_setting_voice;

	private TextView tv_setting_tuisong;

	private TextView tv_setting_share;
	private TextView tv_setting_new;

	/**
	 * Result of AppUtil.getScreenDisplay; only its first element is read.
	 */
	private int[] screenDisplay;

	private Wating wating = new Wating();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__mine_setting);
		SysApplication.getInstance().addActivity(this);
		screenDisplay = AppUtil.getScreenDisplay(this);
		// Integer division happens before the multiply. A first element of 1080 gives 1080 / 5 =
		// 216, then 216 * 4 = 864. A value not divisible by 5 is rounded down first, so 1081 also
		// gives 864.
		screenWidth = screenDisplay[0] / 5 * 4;
		screenHight = screenDisplay[0] / 5 * 4;
		findView();

		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_setting_aboutus = (TextView) findViewById(R.id.tv_setting_aboutus);
		tv_setting_back = (TextView) findViewById(R.id.tv_setting_back);
		tv_setting_othersetting = (TextView) findViewById(R.id.tv_setting_othersetting);
		tv_setting_voice = (TextView) findViewById(R.id.tv_setting_voice);
		tv_setting_tuisong = (TextView) findViewById(R.id.tv_setting_tuisong);
		tv_setting_share = (TextView) findViewById(R.id.tv_setting_share);

		tv_setting_new = (TextView) findViewById(R.id.tv_setting_new);

	}

	private void fillData() {
		tv_login_middle.setText("设置");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_setting_aboutus.setOnClickListener(this);
		tv_setting_back.setOnClickListener(this);
		tv_setting_othersetting.setOnClickListener(this);
		tv_setting_voice.setOnClickListener(this);
		tv_setting_tuisong.setOnClickListener(this);
		tv_setting_share.setOnClickListener(this);
		tv_setting_new.setOnClickListener(this);
	}
	/**
	 * Holds the dialog from the most recent tap of the share row; each tap creates a new one.
	 */
	private AlertDialog alertDialog;
	// 对话框的宽高
	public static int screenWidth, screenHight;
	// 分享
	private RelativeLayout rl_share_weixinfriend;
	private RelativeLayout rl_share_weixinquan;
	private RelativeLayout rl_share_qzone;
	private RelativeLayout rl_share_qq;
	private RelativeLayout rl_share_weibo;

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// Switches on the tapped view id. The five navigation cases start a screen with an
		// explicit class intent, while the back, share and update cases do not use that intent.
		switch (v.getId()) {
		// 返回上一界面
		case R.id.bt_login_left:
			finish();
			break;
		// 语音设置
		case R.id.tv_setting_voice:

			intent.setClass(ChatWithMe_05_MineSettingActivity.this,
					ChatWithMe_05_VoiceSettingActivity.class);
			startActivity(intent);

			break;
		// 系统推送设置
		case R.id.tv_setting_tuisong:
			intent.setClass(ChatWithMe_05_MineSettingActivity.this,
					ChatWithMe_05_TuiSongActivity.class);
			startActivity(intent);
			break;

		// 其他设置
		case R.id.tv_setting_othersetting:

			intent.setClass(ChatWithMe_05_MineSettingActivity.this,
					ChatWithMe_05_OtherSettingActivity.class);
			startActivity(intent);
			break;

		// 帮助与意见反馈
		case R.id.tv_setting_back:

			intent.setClass(ChatWithMe_05_MineSettingActivity.this,
					ChatWithMe_05_HelpFeedbackActivity.class);
			startActivity(intent);
			break;
		// 给App分享
		case R.id.tv_setting_share:

			// The window content and attributes are set after show, because an AlertDialog
			// installs its own content when first shown and would replace a layout set earlier.
			// The custom layout supplies the five share rows, which are looked up below through
			// window.findViewById.
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.scan_popularity_share_dialog_item);
			// 设置对话框宽、高
			LayoutParams lp = window.getAttributes();
			// Both dimensions come from the static fields set in onCreate and are applied in
			// pixels.
			lp.width = screenWidth;
			lp.height = screenHight;
			window.setAttributes(lp);

			rl_share_weixinfriend = (RelativeLayout) window
					.findViewById(R.id.rl_share_weixinfriend);
			// 微信好友
			rl_share_weixinfriend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each share row passes true and a non-null platform constant, so showShare
					// always targets one fixed platform.
					showShare(true, Wechat.NAME);
				}
			});

			rl_share_weixinquan = (RelativeLayout) window
					.findViewById(R.id.rl_share_weixinquan);
			// 微信朋友圈
			rl_share_weixinquan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showShare(true, WechatMoments.NAME);
				}
			});

			rl_share_qzone = (RelativeLayout) window
					.findViewById(R.id.rl_share_qzone);

			rl_share_qzone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showShare(true, QZone.NAME);
				}
			});

			rl_share_qq = (RelativeLayout) window.findViewById(R.id.rl_share_qq);

			rl_share_qq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showShare(true, QQ.NAME);
				}
			});

			rl_share_weibo = (RelativeLayout) window
					.findViewById(R.id.rl_share_weibo);

			rl_share_weibo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showShare(true, SinaWeibo.NAME);
				}
			});

			break;
		// 检查更新
		case R.id.tv_setting_new:

			wating.startProgressDialog(this);
			// No request is made. postDelayed on this view runs the runnable on the main thread
			// after 1000 ms, which closes the progress dialog and shows the fixed message.
			tv_setting_new.postDelayed(new Runnable() {

				@Override
				public void run() {
					wating.stopProgressDialog();
					ToastUtils.showToast(ChatWithMe_05_MineSettingActivity.this, "当前为最新版本");
				}
			}, 1000);

			break;
		// 关于我们
		case R.id.tv_setting_aboutus:

			intent.setClass(ChatWithMe_05_MineSettingActivity.this,
					ChatWithMe_05_AboutAsActivity.class);
			startActivity(intent);

			break;

		}
	}

	/**
	 * Builds a one-key share with a fixed title, text, image, links and comment, and opens it in
	 * dialog mode. The site name comes from the app_name string resource.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// 快速分享
		oks.setDialogMode();
		// When platform is null, no target is set; every caller in this class passes one of the
		// five platform constants.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("不服来聊");
		// titleUrl跳转链接
		oks.setTitleUrl("http://www.share-site.example");
		// text是分享文本
		oks.setText("分享快乐");
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		// url是分享链接
		oks.setUrl("http://www.share-site.example");
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share-site.example");

		// 启动分享GUI
		oks.show(this);
	}

}
