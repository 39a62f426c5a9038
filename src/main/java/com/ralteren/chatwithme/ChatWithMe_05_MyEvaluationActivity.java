/*
 * Shows a no-title evaluation screen. onCreate inflates the layout, then runs findView, fillData
 * and setLisenter in that order, because listeners can only be attached once the views have been
 * looked up. The back button closes the screen. The three rating rows are registered with the same
 * click handler, but their cases end without doing anything.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.RoundImageView;
import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_MyEvaluationActivity extends Activity implements
		OnClickListener {

	private RoundImageView riv_personaldata_roundimageview;
	private Button bt_login_left_three;
	private LinearLayout ll_myevaluation_haoping;
	private TextView tv_myevaluation_nickname;
	private LinearLayout ll_myevaluation_zhongping;
	private LinearLayout ll_myevaluation_chaping;
	private TextView tv_myevaluation_nums;
	private TextView tv_myevaluation_zhongnums;
	private TextView tv_myevaluation_chanums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);//添加一个activity
		setContentView(R.layout.activity_chat_with_me_05__my_evaluation);
		findView();
		fillData();
		setLisenter();
	}

	/**
	 * Each lookup casts to the widget type the code expects; if the layout declares a different
	 * type, the cast throws ClassCastException during onCreate.
	 */
	private void findView() {
		bt_login_left_three = (Button) findViewById(R.id.bt_login_left_three);
		riv_personaldata_roundimageview = (RoundImageView) findViewById(R.id.riv_personaldata_roundimageview);
		tv_myevaluation_nickname = (TextView) findViewById(R.id.tv_myevaluation_nickname);
		ll_myevaluation_haoping = (LinearLayout) findViewById(R.id.ll_myevaluation_haoping);
		ll_myevaluation_zhongping = (LinearLayout) findViewById(R.id.ll_myevaluation_zhongping);
		ll_myevaluation_chaping = (LinearLayout) findViewById(R.id.ll_myevaluation_chaping);
		tv_myevaluation_nums = (TextView) findViewById(R.id.tv_myevaluation_nums);
		tv_myevaluation_zhongnums = (TextView) findViewById(R.id.tv_myevaluation_zhongnums);
		tv_myevaluation_chanums = (TextView) findViewById(R.id.tv_myevaluation_chanums);
	}

	private void fillData() {

	}

	/**
	 * Every registered view routes to this activity's onClick, which tells them apart by view id.
	 */
	private void setLisenter() {
		bt_login_left_three.setOnClickListener(this);
		ll_myevaluation_haoping.setOnClickListener(this);
		ll_myevaluation_zhongping.setOnClickListener(this);
		ll_myevaluation_chaping.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has an effect: finish closes this screen and returns to the
		// activity below it in the task.
		switch (v.getId()) {
		case R.id.bt_login_left_three:
			finish();
			break;
		case R.id.ll_myevaluation_haoping:
			break;
		case R.id.ll_myevaluation_zhongping:
			break;
		case R.id.ll_myevaluation_chaping:
			break;
		}
	}
}
