/*
 * Shows the common-questions page as three collapsible sections. Each plus icon toggles its own
 * answer panel and header styling. Open or closed state is kept in one int per section: i, j and
 * k. The back button in the header closes the page.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteren.chatwithme.utils.SysApplication;

/**
 * 常见问题页面
 */
public class ChatWithMe_05_CommonProblemActivity extends Activity implements
		OnClickListener {

	private Button bt_login_left;
	private TextView tv_login_middle;
	private ImageView iv_common_plus,iv_common_plus_two,iv_common_plus_three;
	private RelativeLayout rl_commonproblem_one,rl_commonproblem_two,rl_commonproblem_three;
	private RelativeLayout rl_commonproblem_one_top;
	private RelativeLayout rl_commonproblem_two_top;
	private RelativeLayout rl_commonproblem_three_top;
	/**
	 * Each counter is 0 when its section is treated as collapsed and 1 when expanded. j starts at
	 * 1, so the first tap on the second icon takes the collapse branch: it hides the panel, shows
	 * the plus image and resets j to 0.
	 */
	int i = 0,j=1,k=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The activity registers itself with SysApplication before the layout is inflated.
		SysApplication.getInstance().addActivity(this);// 放入集合管理
		setContentView(R.layout.activity_chat_with_me__common_problem);
		
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		iv_common_plus = (ImageView) findViewById(R.id.iv_common_plus);
		rl_commonproblem_one = (RelativeLayout) findViewById(R.id.rl_commonproblem_one);
		rl_commonproblem_one_top = (RelativeLayout) findViewById(R.id.rl_commonproblem_one_top);
		iv_common_plus_two = (ImageView) findViewById(R.id.iv_common_plus_two);
		rl_commonproblem_two = (RelativeLayout) findViewById(R.id.rl_commonproblem_two);
		rl_commonproblem_two_top = (RelativeLayout) findViewById(R.id.rl_commonproblem_two_top);
		iv_common_plus_three = (ImageView) findViewById(R.id.iv_common_plus_three);
		rl_commonproblem_three = (RelativeLayout) findViewById(R.id.rl_commonproblem_three);
		rl_commonproblem_three_top = (RelativeLayout) findViewById(R.id.rl_commonproblem_three_top);
	}

	private void fillData() {
		tv_login_middle.setText("常见问题");
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		iv_common_plus.setOnClickListener(this);
		iv_common_plus_two.setOnClickListener(this);
		iv_common_plus_three.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_plus:
			// Expanding swaps the icon to the minus image, shows the answer panel and gives the
			// header the highlighted background. Collapsing reverses all three and restores the
			// transparent white colour.
			if (i == 0) {
				iv_common_plus.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_problem_sub));
				rl_commonproblem_one.setVisibility(View.VISIBLE);
				rl_commonproblem_one_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.hh));
				i=1;
			}else if (i == 1) {
				iv_common_plus.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_problem_plus));
				rl_commonproblem_one.setVisibility(View.GONE);
				rl_commonproblem_one_top.setBackgroundColor(getResources().getColor(R.color.white_transparent));
				i=0;
			}
			break;
		// The second and third sections repeat the first section's logic with their own views and
		// counters. A change to one section's behaviour has to be made in all three cases.
		case R.id.iv_common_plus_two:
			if (j == 0) {
				iv_common_plus_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_problem_sub));
				rl_commonproblem_two.setVisibility(View.VISIBLE);
				rl_commonproblem_two_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.hh));
				j=1;
			}else if (j == 1) {
				iv_common_plus_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_problem_plus));
				rl_commonproblem_two.setVisibility(View.GONE);
				rl_commonproblem_two_top.setBackgroundColor(getResources().getColor(R.color.white_transparent));
				j=0;
			}
			break;
		case R.id.iv_common_plus_three:
			if (k == 0) {
				iv_common_plus_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_problem_sub));
				rl_commonproblem_three.setVisibility(View.VISIBLE);
				rl_commonproblem_three_top.setBackgroundDrawable(getResources().getDrawable(R.drawable.hh));
				k=1;
			}else if (k == 1) {
				iv_common_plus_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_problem_plus));
				rl_commonproblem_three.setVisibility(View.GONE);
				rl_commonproblem_three_top.setBackgroundColor(getResources().getColor(R.color.white_transparent));
				k=0;
			}
			break;

		case R.id.bt_login_left:
			finish();
			break;

		default:
			break;
		}

	}
}
