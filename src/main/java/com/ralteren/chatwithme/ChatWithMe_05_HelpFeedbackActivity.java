/*
 * Help and feedback menu that sends each of its three text rows to its own screen and closes on
 * the header's back button. onCreate registers the activity with SysApplication, finds the views,
 * sets the title, and binds one shared click listener, which is the activity itself.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_05_HelpFeedbackActivity extends Activity implements OnClickListener{

	private TextView tv_feedback_question;
	private TextView tv_feedback_jieshao;
	private TextView tv_feedbck_feedback;
	
	private Button bt_login_left;
	private TextView tv_login_middle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__help_feedback);
		SysApplication.getInstance().addActivity(this);
		
		findView();
		fillData();
		setLisenter();
	}
	private void findView() {
		tv_feedback_question = (TextView)findViewById(R.id.tv_feedback_question);
		tv_feedback_jieshao = (TextView)findViewById(R.id.tv_feedback_jieshao);
		tv_feedbck_feedback = (TextView)findViewById(R.id.tv_feedbck_feedback);
		
		bt_login_left = (Button)findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView)findViewById(R.id.tv_login_middle);
		
	}
	private void fillData() {
		tv_login_middle.setText("帮助与意见反馈");
		
	}
	private void setLisenter() {
		// These four registrations must match the cases in onClick; a view registered here without
		// a matching case does nothing when tapped.
		tv_feedback_question.setOnClickListener(this);
		tv_feedback_jieshao.setOnClickListener(this);
		tv_feedbck_feedback.setOnClickListener(this);
		bt_login_left.setOnClickListener(this);
	}
	
	

	/**
	 * One listener serves all four views and switches on the view id. The three rows start the
	 * CommonProblem, FuncationIntroduction and FeedBack activities with an explicit class intent.
	 * The back button finishes without using the intent built above.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_feedback_question:
			intent.setClass(ChatWithMe_05_HelpFeedbackActivity.this, ChatWithMe_05_CommonProblemActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_feedback_jieshao:
			intent.setClass(ChatWithMe_05_HelpFeedbackActivity.this, ChatWithMe_05_FuncationIntroductionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_feedbck_feedback:
			intent.setClass(ChatWithMe_05_HelpFeedbackActivity.this, ChatWithMe_05_FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_login_left:
			finish();
			break;

		}
	}
}
