/*
 * Report form with two header buttons. The left button closes the screen. The right button checks
 * that the text field is not empty, then shows the progress dialog for one second and a success
 * toast. The entered text is only checked for emptiness and is not passed anywhere.
 */
package com.ralteren.chatwithme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.SysApplication;

public class ChatWithMe_01_ReportActivity extends Activity implements OnClickListener{

	private Button bt_login_left_seven,tv_login_right_seven;
	private EditText et_report_content;
	private Wating wating = new Wating();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me__report);
		
		SysApplication.getInstance().addActivity(this);
		
		findView();
		fillData();
		setLisenter();
	}
	private void findView() {
		this.bt_login_left_seven = (Button) this.findViewById(R.id.bt_login_left_seven);
		this.et_report_content = (EditText) this.findViewById(R.id.et_report_content);
		this.tv_login_right_seven = (Button) this.findViewById(R.id.tv_login_right_seven);
	}

	/**
	 * Does nothing, because the form has no preset content.
	 */
	private void fillData() {
		
	}
	
	private void setLisenter() {
		bt_login_left_seven.setOnClickListener(this);
		tv_login_right_seven.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_left_seven:
			finish();
			break;
		case R.id.tv_login_right_seven:
			String content = et_report_content.getText().toString();
			// Only the exact empty string is rejected. Text made of spaces passes and leads to the
			// success toast.
			if(content.equals("")){
				Toast.makeText(this, "请输入举报内容", Toast.LENGTH_SHORT).show();
			}else{
				wating.startProgressDialog(this);
				// After one second, without blocking the main thread, dismisses the dialog and shows the toast.
				tv_login_right_seven.postDelayed(new Runnable() {
					public void run() {
						wating.stopProgressDialog();
						Toast.makeText(ChatWithMe_01_ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
			break;
		}
	}

}
