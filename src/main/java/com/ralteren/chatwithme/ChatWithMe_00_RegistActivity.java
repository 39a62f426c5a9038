/*
 * Registration screen: the user enters a phone number, requests an SMS code, then submits the
 * number, the code and a password typed twice. Each server call runs on a new worker thread, which
 * posts the raw reply to the handler ha with a what code: 0 for no usable reply, 11 for the code
 * request and 21 for registration. The handler runs on the main thread, closes the shared waiting
 * dialog, parses the JSON and shows a toast. The fields tel, code, psw1 and psw2 are written on
 * the main thread before a worker starts, and that worker then reads them.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.ToastUtils;
import com.zaldavia.utils.Verify;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.utils.LoginApplication;
import com.ralteren.chatwithme.utils.SysApplication;

import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class ChatWithMe_00_RegistActivity extends Activity implements
		OnClickListener {
	private Button bt_login_login;
	private Button bt_login_left;
	private EditText et_login_zhanghao;
	private EditText et_login_yanzhengcode;
	private EditText et_login_password;
	private EditText et_login_passwordagain;
	private TextView tv_login_code;
	//等待框
	private Wating wating=new Wating();
	private String tel;
	private String code_server;
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. It expects each reply to be a JSON object with a boolean "state" and a string "res".
	 */
	@SuppressLint("HandlerLeak")
	private Handler ha=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the dialog opened by sendAuthCode or userRegNoPic, whatever the
			// outcome.
			wating.stopProgressDialog();
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(ChatWithMe_00_RegistActivity.this,"网络信号不佳");
				break;
				//发送短信验证码
			case 11:
				try {
					JSONObject jo=new JSONObject(msg.obj.toString());
					if(jo.getBoolean("state")){
						// Once a code is sent, the phone field and the code button are locked, so
						// the number registered stays the one that received the code.
						tv_login_code.setClickable(false);
						et_login_zhanghao.setEnabled(false);
						ToastUtils.showToast(ChatWithMe_00_RegistActivity.this,jo.getString("res"));
					}else{
						ToastUtils.showToast(ChatWithMe_00_RegistActivity.this,"验证码发送失败");
					}
				} catch (Exception e) {
					// Reached when the reply is not a JSON object or has no "state" or "res" key,
					// so a bad reply shows a toast instead of crashing the activity.
					ToastUtils.showToast(ChatWithMe_00_RegistActivity.this,"验证码发送失败");
				}
				break;
			case 21:
				try {
					JSONObject jo=new JSONObject(msg.obj.toString());
					if(jo.getBoolean("state")){
						// On success the server text is shown and the activity finishes, which
						// returns the user to the screen below it.
						ToastUtils.showToast(ChatWithMe_00_RegistActivity.this,jo.getString("res"));
						//返回
						finish();
					}else{
						// A false state shows the server's own "res" text rather than a fixed
						// message.
						ToastUtils.showToast(ChatWithMe_00_RegistActivity.this, jo.getString("res"));
					}
				} catch (Exception e) {
					ToastUtils.showToast(ChatWithMe_00_RegistActivity.this,"注册失败");
				}
				break;
				
			default:
				break;
			}
			

		}
	};
	private String code;
	private String psw1;
	private String psw2;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.activity_chat_with_me__regist);
		
		LoginApplication.getInstance().addActivity(this);
		SysApplication.getInstance().addActivity(this);
		findView();
		fillData();
		setLisenter();

	}


	private void findView() {
		//注册
		bt_login_login=(Button) findViewById(R.id.bt_login_login);
		//左按钮 as 返回
		bt_login_left=(Button) findViewById(R.id.bt_login_left);
		
		et_login_zhanghao=(EditText) findViewById(R.id.et_login_zhanghao);
		et_login_yanzhengcode=(EditText) findViewById(R.id.et_login_yanzhengcode);
		et_login_password=(EditText) findViewById(R.id.et_login_password);
		et_login_passwordagain=(EditText) findViewById(R.id.et_login_passwordagain);
		//获取验证码
		tv_login_code=(TextView) findViewById(R.id.tv_login_code);
		

	}

	private void fillData() {
		
	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_login_code.setOnClickListener(this);
		bt_login_login.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_code:
			//发送验证码
			sendAuthCode();
			break;
		case R.id.bt_login_login:
			//注册
			userRegNoPic();
			break;
		case R.id.bt_login_left:
			finish();
			break;
			

		default:
			break;
		}

	}

	
	
	
	//发送验证码
	public void sendAuthCode() {
		//等待框
		wating.startProgressDialog(this);
		// The dialog is opened before the number is checked, so the invalid-number branch has to
		// close it itself; on the other path the handler closes it.
		tel=et_login_zhanghao.getText().toString();
		//验证手机号
		if(tel==null||"".equals(tel)||!Verify.isMobile(tel)){
			//停止进度框
			wating.stopProgressDialog();
			ToastUtils.showToast(this,"请检查手机号");
		}else{
				new Thread(new Runnable() {
				@Override
				public void run() {
						String res=ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/sendAuthCode", 
										new String[]{"tel"}, 
										new String[]{tel});
						
						// A null reply, an empty reply or the text "null" is reported as code 0.
						// Any other text goes to code 11 and is parsed by the handler.
						if(res!=null&&!"".equals(res)){
							
							try {
									//返回处理
									if(res!=null&&!"null".equals(res)){
										
										
										// Message.obtain reuses a pooled message, and sendMessage
										// queues it for handleMessage on the main thread.
										Message message = Message.obtain();
										message.what = 11;//响应解析
										message.obj = res;
										ha.sendMessage(message);
												
									}else{
										
										Message message = Message.obtain();
										message.what = 0;
										message.obj = res;
										ha.sendMessage(message);
										
									}
										
										
										
										
										
									}catch (Exception e) {
										
								
										Message message = Message.obtain();
										message.what = 0;
										message.obj = res;
										ha.sendMessage(message);
										
								
									}
									
							
								}else{
									
									
									Message message = Message.obtain();
									message.what = 0;
									message.obj = res;
									ha.sendMessage(message);
									
							
								}
				}
			}).start();
		}
		

	}
	
	
	
	
	

	//用户注册
	public void userRegNoPic(){
		// The values are copied into fields so the worker thread below can read them after this
		// method returns.
		tel=et_login_zhanghao.getText().toString();
		code=et_login_yanzhengcode.getText().toString();
		psw1=et_login_password.getText().toString();
		psw2=et_login_passwordagain.getText().toString();
		// The checks run in a fixed order: password, repeated password, phone, code, then
		// equality. Only the first failure is reported, and nothing is sent until all of them
		// pass.
		if(psw1==null||"".equals(psw1)){
			ToastUtils.showToast(this,"请输入密码");
		}else{
			if(psw2==null||"".equals(psw2)){
				ToastUtils.showToast(this,"请再次输入密码");
			}else{
				if(tel==null||"".equals(tel)){
				ToastUtils.showToast(this,"请输入手机号");
				}else{
					if(code==null||"".equals(code)){
						ToastUtils.showToast(this,"请输入短信验证码");
					}else{
						// Example: "abc" twice passes, while "abc" and "abd" show the mismatch
						// toast and no request is made.
						if(psw2.equals(psw1)){
						//通过
							wating.startProgressDialog(this);
							
							new Thread(new Runnable() {
								@Override
								public void run() {
									
										// The form fields u_tel, u_psw and a_code carry the
										// number, the password and the SMS code. The reply is
										// routed the same way as in sendAuthCode, with code 21 in
										// place of 11.
										String res=ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/userRegNoPic", 
												new String[]{"u_tel","u_psw","a_code"}, 
												new String[]{tel,psw1,code});
										
									
										
										if(res!=null&&!"".equals(res)){
									
											try {
											//返回处理
											
											if(res!=null&&!"null".equals(res)){
												
												Message message = Message.obtain();
												message.what = 21;//响应解析
												message.obj = res;
												ha.sendMessage(message);
											
												
											}else{
											
												Message message = Message.obtain();
												message.what = 0;
												message.obj = res;
												ha.sendMessage(message);
											
											}
											
										
											
										}catch (Exception e) {
											
											Message message = Message.obtain();
											message.what = 0;
											message.obj = res;
											ha.sendMessage(message);
											
										}
											
									
									}else{
								
									
										Message message = Message.obtain();
										message.what = 0;
										message.obj = res;
										ha.sendMessage(message);
										
									
									}
								}
							}).start();

						}else{
							ToastUtils.showToast(this,"2次密码输入不一致");
						}
					}
					
				}
				
				
			}
		}
		
		
	}
	

}
