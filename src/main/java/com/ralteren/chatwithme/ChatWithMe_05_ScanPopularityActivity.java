/*
 * Shows a screen with a back button and a share row. Tapping the share row opens a square dialog
 * with five rows, and each row starts a ShareSDK one-key share fixed to one platform. onCreate
 * computes the dialog size from the screen values before any view is wired. onClick builds a new
 * dialog on each tap, looks up its rows in the dialog window and attaches their listeners.
 * showShare configures an OnekeyShare with fixed content and shows it in dialog mode.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralteren.chatwithme.utils.AppUtil;

public class ChatWithMe_05_ScanPopularityActivity extends Activity implements OnClickListener {
	private TextView tv_scanpopularity_login_middle;
	private Button bt_scanpopularity_login_left;
 
	//分享对话框宽
	public static int screenWidth;
	//分享对话框高
	public static int screenHight;
	
	private AlertDialog alertDialog;

	private RelativeLayout rl_share_weixinfriend;

	private RelativeLayout rl_share_weixinquan;

	private RelativeLayout rl_share_qzone;

	private RelativeLayout rl_share_qq;

	private RelativeLayout rl_share_weibo;

	private RelativeLayout rl_scan_popularity_share;
	
	/**
	 * Screen values from AppUtil.getScreenDisplay; only element 0 is read.
	 */
	private int[] screenDisplay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05__scan_popularity);
		
		//获取屏幕分辨率
		screenDisplay = AppUtil.getScreenDisplay(this);
		// Integer division runs first: 1080 / 5 = 216, times 4 = 864, and 1083 also gives 864. The
		// static fields are recomputed on every onCreate, and the height uses the same element, so
		// the dialog is square.
		screenWidth = (screenDisplay[0]) / 5 * 4;
		screenHight = (screenDisplay[0]) / 5 * 4;
		
		findView();
		fillData();
		setLisenter();
	}
	/*
	 * 将属性映射对象
	 */
	private void findView() {
		tv_scanpopularity_login_middle = (TextView) findViewById(R.id.tv_scanpopularity_login_middle);
		// Only the share row is in this layout; the five platform rows are found later in the
		// dialog window.
		bt_scanpopularity_login_left = (Button) findViewById(R.id.bt_scanpopularity_login_left);		rl_scan_popularity_share = (RelativeLayout) findViewById(R.id.rl_scan_popularity_share);
	}
	/*
	 * 将数据对象化
	 */
	private void fillData() {
		
	}
	/*
	 * 为控件添加监听
	 */
	private void setLisenter() {
		bt_scanpopularity_login_left.setOnClickListener(this);
		// Both the back button and the share row go to onClick, which tells them apart by view id.
		rl_scan_popularity_share.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_scanpopularity_login_left:
			finish();
			break;
		case R.id.rl_scan_popularity_share:

			// A new dialog is built on each tap; its layout and size are applied through its
			// window after show(), and lp is written back with setAttributes so the size takes
			// effect.
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			// 设置窗口的内容页面,scan_popularity_share_dialog_item.xml文件中定义view内容
			window.setContentView(R.layout.scan_popularity_share_dialog_item);
			// 设置对话框的宽高
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = screenWidth;
			lp.height = screenHight;
			
			
			window.setAttributes(lp);
			//微信好友
			rl_share_weixinfriend = (RelativeLayout) window.findViewById(R.id.rl_share_weixinfriend);
			rl_share_weixinfriend.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showShare(true, Wechat.NAME);;
				}
			});
			//微信朋友圈
			rl_share_weixinquan = (RelativeLayout) window.findViewById(R.id.rl_share_weixinquan);
			rl_share_weixinquan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showShare(true, WechatMoments.NAME);;
				}
			});
			//qq空间
			rl_share_qzone = (RelativeLayout) window.findViewById(R.id.rl_share_qzone);
			rl_share_qzone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showShare(true, QZone.NAME);
				}
			});
			//qq好友
			rl_share_qq = (RelativeLayout) window.findViewById(R.id.rl_share_qq);
			rl_share_qq.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					showShare(true, QQ.NAME);
				}
			});
			//新浪微博
			rl_share_weibo = (RelativeLayout) window.findViewById(R.id.rl_share_weibo);
			rl_share_weibo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showShare(true, SinaWeibo.NAME);
				}
			});

			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a one-key share for one platform. The title, text, image path, comment and links are
	 * fixed strings or resources, so every platform gets the same content.
	 */
	private void showShare(boolean silent, String platform) {

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 指定分享平台
		if (platform != null) {
			// Only a non-null name pins the share to one platform, and every caller here passes
			// one.
			oks.setPlatform(platform);
		}

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// 标题链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我是分享文本");
		// imagePath是本地的图片路径
		oks.setImagePath("/sdcard/test.jpg");
		// 分享链接
		oks.setUrl("http://sharesdk.cn");
		// 评论文本
		oks.setComment("我是测试评论文本");
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		
		oks.show(this);
	}
}
