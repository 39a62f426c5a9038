/*
 * Read-only profile screen. onCreate copies eleven strings from the launching intent's extras,
 * fillData writes ten of them into TextViews, and a tap either closes the screen or opens
 * ChatWithMe_01_ZhenXinHuaActivity. The seven descriptive fields are blanked when a value is
 * missing, empty or the literal text "null". gift, rongyu and firends are shown exactly as passed.
 * Nothing is fetched here: every value comes from the caller's bundle or from the userinfo
 * preferences.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_01_PersonalXinxiActivity extends Activity implements OnClickListener{

	private Button bt_login_left, tv_login_right;
	private TextView  tv_login_middle, tv_personal_gift_number;
	private RelativeLayout rl_one;
	private LinearLayout ll_spatialinformation_botton_one;
	private TextView tv_personal_rongyu_number,tv_personal_firends_number,tv_personal_xingzuo,tv_personal_hight,tv_personal_xuexing,tv_personal_work,
	tv_personal_love,tv_personal_chongwu,tv_personal_birthday;
	String userId;
	
	String gift;//送礼
	String rongyu;//荣誉
	String firends;//朋友
	String xingzuo;//星座
	String hight;//身高
	String bloodtype;//血型
	String jobs;//职业
	String hobby;//爱好
	String pet;//是否有宠物
	String birthday;//生日
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__personal_xinxi);
		
		// Registers this activity with the SysApplication singleton, the same call the report
		// screen makes.
		SysApplication.getInstance().addActivity(this);
		
		// getExtras is used without a null check, so the caller must start this screen with an
		// extras bundle. Any key the caller leaves out reads as null.
		Bundle bundle = getIntent().getExtras();
		// userId is never displayed. It is only forwarded to the next screen.
		userId = bundle.getString("userId");
		gift = bundle.getString("gift");
		rongyu = bundle.getString("rongyu");
		firends = bundle.getString("firends");
		xingzuo = bundle.getString("xingzuo");
		hight = bundle.getString("hight");
		bloodtype = bundle.getString("bloodtype");
		jobs = bundle.getString("jobs");
		hobby = bundle.getString("hobby");
		pet = bundle.getString("pet");
		birthday = bundle.getString("birthday");
		
		findView();
		fillData();
		setLisenter();
	}
	
	
	private void findView() {
		this.bt_login_left = (Button) this.findViewById(R.id.bt_login_left);
		this.tv_login_right = (Button) this.findViewById(R.id.tv_login_right);
		this.tv_login_middle = (TextView) this.findViewById(R.id.tv_login_middle);
		rl_one = (RelativeLayout) this.findViewById(R.id.rl_one);
		tv_personal_gift_number = (TextView) this.findViewById(R.id.tv_personal_gift_number);
		tv_personal_rongyu_number = (TextView) this.findViewById(R.id.tv_personal_rongyu_number);
		tv_personal_firends_number = (TextView) this.findViewById(R.id.tv_personal_firends_number);
		tv_personal_xingzuo = (TextView) this.findViewById(R.id.tv_personal_xingzuo);
		tv_personal_hight = (TextView) this.findViewById(R.id.tv_personal_hight);
		tv_personal_xuexing = (TextView) this.findViewById(R.id.tv_personal_xuexing);
		tv_personal_work = (TextView) this.findViewById(R.id.tv_personal_work);
		tv_personal_love = (TextView) this.findViewById(R.id.tv_personal_love);
		tv_personal_chongwu = (TextView) this.findViewById(R.id.tv_personal_chongwu);
		tv_personal_birthday = (TextView) this.findViewById(R.id.tv_personal_birthday);
		ll_spatialinformation_botton_one = (LinearLayout) this.findViewById(R.id.ll_spatialinformation_botton_one);
	}

	@SuppressWarnings("deprecation")
	private void fillData() {
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setText("");
		// The right header button becomes an icon: its text is cleared and a drawable is set as
		// its background. The deprecated setBackgroundDrawable call is why the warning is
		// suppressed.
		tv_login_right.setBackgroundDrawable(getResources().getDrawable( R.drawable.yuandian));
		tv_login_middle.setText("空间信息");
		tv_personal_gift_number.setText(gift);
		tv_personal_rongyu_number.setText(rongyu);
		tv_personal_firends_number.setText(firends);
		// Each descriptive field shows "" when its value is null, empty or the string "null". For
		// example, an xingzuo of "null" shows nothing, while any other text is shown unchanged.
		tv_personal_xingzuo.setText(
				 (xingzuo == null || "".equals(xingzuo) || "null".equals(xingzuo))?"":xingzuo);
		tv_personal_hight.setText(
				 (hight == null || "".equals(hight) || "null".equals(hight))?"":hight);
		tv_personal_xuexing.setText(
				(bloodtype == null || "".equals(bloodtype) || "null".equals(bloodtype))?"":bloodtype);
		tv_personal_work.setText(
				(jobs == null || "".equals(jobs) || "null".equals(jobs))?"":jobs);
		tv_personal_love.setText(
				(hobby == null || "".equals(hobby) || "null".equals(hobby))?"":hobby);
		tv_personal_chongwu.setText(
				 (pet == null || "".equals(pet) || "null".equals(pet))?"":pet);
		tv_personal_birthday.setText(
				(birthday == null || "".equals(birthday) || "null".equals(birthday))?"":birthday);
	}

	
	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		// rl_one gets this listener, but onClick has no case for its id, so its taps pass through
		// the switch with no effect.
		rl_one.setOnClickListener(this);
		ll_spatialinformation_botton_one.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// A new Intent and Bundle are created on every click, but only the
		// ll_spatialinformation_botton_one case fills and uses them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch(v.getId()){
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.ll_spatialinformation_botton_one:
			intent.setClass(this, ChatWithMe_01_ZhenXinHuaActivity.class);
			bundle.putString("userId", userId);
			// u_to_id is read again from this screen's own extras. u_from_id is the u_id stored in
			// userinfo, read with mode 0, which is MODE_PRIVATE, and it falls back to "0".
			bundle.putString("u_to_id", getIntent().getExtras().getString("u_to_id"));
			bundle.putString("u_from_id", getSharedPreferences("userinfo", 0).getString("u_id", "0"));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
}
