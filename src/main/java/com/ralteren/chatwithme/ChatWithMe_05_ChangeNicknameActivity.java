/*
 * Lets the user change their nickname. onCreate reads u_id and the current u_real_name from
 * "userinfo" and shows the name as the input hint. Tapping the right title button sends the typed
 * text to users/changeUsers on a worker thread. On CODE_OK the handler writes the new name into
 * preferences and closes the screen. Any other outcome shows a toast and leaves the stored name
 * unchanged.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import org.json.JSONObject;

public class ChatWithMe_05_ChangeNicknameActivity extends Activity implements OnClickListener
{
	private Button bt_login_left, tv_login_right;
	private TextView tv_login_middle;
	private EditText et_personal_nickname;
	private Wating wating = new Wating();
	/**
	 * end_nickname is captured on the UI thread before the worker starts, and both the worker and
	 * the handler read it.
	 */
	String u_id, u_name, end_nickname;
	/**
	 * CODE_NO_NET covers a failed request, an unparsable reply and a server refusal alike.
	 */
	private static final int CODE_NO_NET = 0, CODE_OK = 1;
	private Handler handler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			wating.stopProgressDialog();
			switch (msg.what)
			{
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				SharedPreferences sps = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
				Editor editor = sps.edit();
				Toast.makeText(ChatWithMe_05_ChangeNicknameActivity.this, "昵称修改成功", Toast.LENGTH_LONG).show();
				// The local name changes only after the server has confirmed, so a refused change
				// leaves preferences untouched.
				editor.putString("u_real_name", end_nickname);
				editor.commit();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_wiht_me_05__change_nickname);
		SharedPreferences sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");
		// When no name is stored, the hint shows "0".
		u_name = sp.getString("u_real_name", "0");
		findView();
		fillData();
		setLisenter();
	}

	private void findView()
	{
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		et_personal_nickname = (EditText) findViewById(R.id.et_personal_nickname);
	}

	private void fillData()
	{
		tv_login_middle.setText("昵称");
		tv_login_right.setText("");
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_edit));
		et_personal_nickname.setHint(u_name);
	}

	private void setLisenter()
	{
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.tv_login_right:
			// The text is sent as typed, and an empty field is sent as an empty name.
			end_nickname = et_personal_nickname.getText().toString();
			wating.startProgressDialog(this);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String res = ConnectWeb
							.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers", new String[] { "u_id", "u_name" },
									new String[] { u_id, end_nickname });
					if (res != null && !"".equals(res))
					{
						try
						{
							JSONObject jsonObject = new JSONObject(res);
							// Only a res value of "true" leads to saving and finishing.
							if (jsonObject.getString("res").equals("true"))
							{
								Message message = Message.obtain();
								message.what = CODE_OK;
								handler.sendMessage(message);
							}
							else
							{
								handler.sendEmptyMessage(CODE_NO_NET);
							}
						}
						catch (Exception e)
						{
							Message message = Message.obtain();
							message.what = CODE_NO_NET;
							handler.sendMessage(message);
						}
					}
					else
					{
						handler.sendEmptyMessage(CODE_NO_NET);
					}
				}
			}).start();
		}
	}
}
