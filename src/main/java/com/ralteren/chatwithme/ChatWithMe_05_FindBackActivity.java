/*
 * Shows a two-tab screen that switches between account-protection rows and account-recovery rows
 * for five channels. onCreate inflates the layout, then findView caches the views, fillData sets
 * the title and setLisenter attaches this activity as the click handler. That order matters
 * because each later step uses fields the earlier one fills. All taps arrive in onClick, which
 * flips the visibility of the paired rows and the two underline views, or closes the screen.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

/**
 * 账号保护与找回界面
 * 
 */
public class ChatWithMe_05_FindBackActivity extends Activity implements View.OnClickListener{

	/**
	 * Back button in the shared title bar; tapping it finishes the activity.
	 */
	private Button bt_login_left;
	private TextView tv_login_middle;
	/**
	 * Tab headers; each rl_protect_* row below has an rl_findback_* partner, and only one side of
	 * each pair is shown after a tab tap.
	 */
	private LinearLayout ll_findback_protect;
	private LinearLayout ll_findback_findback;
	private RelativeLayout rl_protect_weixin;
	private RelativeLayout rl_findback_weixin;
	private RelativeLayout rl_protect_weibo;
	private RelativeLayout rl_findback_weibo;
	private RelativeLayout rl_protect_qq;
	private RelativeLayout rl_findback_qq;
	private RelativeLayout rl_protect_youxiang;
	private RelativeLayout rl_findback_youxiang;
	private RelativeLayout rl_protect_phone;
	private RelativeLayout rl_findback_phone;
	/**
	 * Underline markers under the two tabs; exactly one is visible after any tab tap.
	 */
	private View v_line_left;
	private View v_line_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		SysApplication.getInstance().addActivity(this);// 退出
		setContentView(R.layout.activity_chat_with_me__find_back);
		findView();
		fillData();
		setLisenter();
	}
	
	
	

	/**
	 * Must run after setContentView, since findViewById finds nothing before the layout is
	 * inflated.
	 */
	private void findView() {
		bt_login_left = (Button)findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView)findViewById(R.id.tv_login_middle);
		
		
		
		// 切换按钮
		ll_findback_protect = (LinearLayout)findViewById(R.id.ll_findback_protect);
		ll_findback_findback = (LinearLayout)findViewById(R.id.ll_findback_findback);
		//账号保护
		rl_protect_weixin = (RelativeLayout)findViewById(R.id.rl_protect_weixin);
		rl_findback_weixin = (RelativeLayout)findViewById(R.id.rl_findback_weixin);
		
		rl_protect_weibo = (RelativeLayout)findViewById(R.id.rl_protect_weibo);
		rl_findback_weibo = (RelativeLayout)findViewById(R.id.rl_findback_weibo);
		
		rl_protect_qq = (RelativeLayout)findViewById(R.id.rl_protect_qq);
		rl_findback_qq = (RelativeLayout)findViewById(R.id.rl_findback_qq);
		
		rl_protect_youxiang = (RelativeLayout)findViewById(R.id.rl_protect_youxiang);
		rl_findback_youxiang = (RelativeLayout)findViewById(R.id.rl_findback_youxiang);
		
		rl_protect_phone = (RelativeLayout)findViewById(R.id.rl_protect_phone);
		rl_findback_phone = (RelativeLayout)findViewById(R.id.rl_findback_phone);
		
		//下面的竖线
		v_line_left = findViewById(R.id.v_line_left);
		v_line_right = findViewById(R.id.v_line_right);

		
		
		
		

	}

	private void fillData() {
		
		tv_login_middle.setText("账号保护与找回");
		

	
	}
	
	/**
	 * Only the back button and the two tab headers get listeners here; the ten rows receive none
	 * from this class.
	 */
	private void setLisenter(){
		bt_login_left.setOnClickListener(this);
		// 账号与保护切换
		ll_findback_protect.setOnClickListener(this);
		ll_findback_findback.setOnClickListener(this);
	
	}

	
	

	

	@Override
	public void onClick(View v) {
		 
		// Dispatches on the view id; any id without a case falls to default and is ignored.
		switch (v.getId()) {
		
		case R.id.ll_findback_protect://账号保护
			
			// Protection tab: each rl_protect_* row becomes VISIBLE and its rl_findback_* partner
			// GONE, so the rows swap in place without leaving empty gaps.
			rl_protect_weixin.setVisibility(View.VISIBLE);
			rl_findback_weixin.setVisibility(View.GONE);
			
			rl_protect_weibo.setVisibility(View.VISIBLE);
			rl_findback_weibo.setVisibility(View.GONE);
			
			rl_protect_qq.setVisibility(View.VISIBLE);
			rl_findback_qq.setVisibility(View.GONE);
			
			rl_protect_youxiang.setVisibility(View.VISIBLE);
			rl_findback_youxiang.setVisibility(View.GONE);
			
			rl_protect_phone.setVisibility(View.VISIBLE);
			rl_findback_phone.setVisibility(View.GONE);
			
			// The underlines use INVISIBLE rather than GONE, so the hidden line keeps its space
			// and the tab header layout does not shift.
			v_line_left.setVisibility(View.VISIBLE);
			v_line_right.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.ll_findback_findback://找回账号
			
			// The recovery tab mirrors the protection case with every VISIBLE and GONE swapped;
			// both cases must cover the same ten rows, or a row would stay in the wrong state.
			rl_protect_weixin.setVisibility(View.GONE);
			rl_findback_weixin.setVisibility(View.VISIBLE);
			
			rl_protect_weibo.setVisibility(View.GONE);
			rl_findback_weibo.setVisibility(View.VISIBLE);
			
			rl_protect_qq.setVisibility(View.GONE);
			rl_findback_qq.setVisibility(View.VISIBLE);
			
			rl_protect_youxiang.setVisibility(View.GONE);
			rl_findback_youxiang.setVisibility(View.VISIBLE);
			
			rl_protect_phone.setVisibility(View.GONE);
			rl_findback_phone.setVisibility(View.VISIBLE);
			
			v_line_left.setVisibility(View.INVISIBLE);
			v_line_right.setVisibility(View.VISIBLE);
			break;
			
		case R.id.bt_login_left:
			finish();
			break;

		default:
			break;
		}
	}
}
