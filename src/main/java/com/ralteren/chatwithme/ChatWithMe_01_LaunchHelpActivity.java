/*
 * Screen for posting a help request with a title, a description and one cropped picture. Choosing
 * a picture sends the crop result back through onActivityResult, which saves it as help.png and
 * uploads it on a worker thread. The has handler then stores the reply's res field in strs.
 * Tapping the right header button posts title, u_id, strs, description and u_city to addHelp on
 * another thread, and handler finishes the screen when the server answers res true.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.example.cropimage.CropHelper;
import com.example.cropimage.OSUtils;
import com.example.cropimage.UploadUtil;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWithMe_01_LaunchHelpActivity extends Activity implements
		OnClickListener {
	private Button bt_login_left;
	private TextView tv_login_middle;
	private Button tv_login_right;
	private RelativeLayout rl_launchhelp_userinfo;

	private CropHelper mCropHelper;
	private ChooseDialog mDialog;

	private Wating wating = new Wating();

	/**
	 * 上传运动项目图片
	 */
	private ImageView iv_exercise_yes;
	private EditText et_lanuchhelp_content, et_launchhelp_title;
	/**
	 * u_id and u_city come from the userinfo preferences and are "0" when absent. title and
	 * content are read from the fields again on each publish tap.
	 */
	String u_id, content, title, u_city;
	/**
	 * str holds the raw upload reply, which the upload thread writes. strs holds the res value
	 * that has parses from that reply, and strs is what is sent as h_pic.
	 */
	String str = "";
	String strs = "";

	/**
	 * handler acts only on CODE_NO_NET and CODE_OK. Any other what value only dismisses the
	 * progress dialog.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_OKD = 3;
	private static final int CODE_FAILURE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_01__launch_help);
		SharedPreferences sp = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		u_id = sp.getString("u_id", "0");
		u_city = sp.getString("u_city", "0");
		findView();
		fillData();
		setLisenter();
	}

	private void findView() {
		bt_login_left = (Button) this.findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) this.findViewById(R.id.tv_login_middle);
		tv_login_right = (Button) this.findViewById(R.id.tv_login_right);
		rl_launchhelp_userinfo = (RelativeLayout) this
				.findViewById(R.id.rl_launchhelp_userinfo);
		et_launchhelp_title = (EditText) this
				.findViewById(R.id.et_launchhelp_title);
		et_lanuchhelp_content = (EditText) this
				.findViewById(R.id.et_lanuchhelp_content);
		iv_exercise_yes = (ImageView) this.findViewById(R.id.iv_exercise_yes);
		
		// The helper is given an exercise.png path, while the cropped picture below is saved to
		// help.png and uploaded from there.
		mCropHelper = new CropHelper(ChatWithMe_01_LaunchHelpActivity.this, new StringBuilder(
				String.valueOf(OSUtils.getSdCardDirectory()))
				.append("/exercise.png").toString());
		mDialog = new ChooseDialog(ChatWithMe_01_LaunchHelpActivity.this, mCropHelper);
		iv_exercise_yes = (ImageView) this.findViewById(R.id.iv_exercise_yes);
	}

	private void fillData() {
		tv_login_middle.setText("发布帮帮忙");
		tv_login_right.setVisibility(View.VISIBLE);
		tv_login_right.setText("发布");

	}

	private void setLisenter() {
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
		rl_launchhelp_userinfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_launchhelp_userinfo:
			mDialog.popSelectDialog();
			break;
		case R.id.bt_login_left:
			finish();
			break;
		case R.id.tv_login_right:
			title = et_launchhelp_title.getText().toString();
			content = et_lanuchhelp_content.getText().toString();
			// Publishing needs a non-empty title, a non-empty description and a non-empty upload
			// reply in str. str stays "" until an upload thread has returned, so an earlier tap
			// only shows the toast.
			if (!title.equals("") && !content.equals("")&&!str.equals("")) {
				// 提交信息
				new Thread(new Runnable() {
					@Override
					public void run() {
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "helpme/addHelp",
										new String[] { "h_title", "h_uid",
												"h_pic", "h_desc", "h_address" },
										new String[] { title, u_id, strs,
												content, u_city });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject jsonObj = new JSONObject(res);
								// Only a res of "true" sends CODE_OK, and any other res sends
								// nothing. A reply that is not JSON, or that has no res key, makes
								// getString or the constructor throw, and the catch sends
								// CODE_NO_NET.
								if (jsonObj.getString("res").equals("true")) {
									Message message = Message.obtain();
									message.what = CODE_OK;
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_NO_NET);
							}
						} else {
							// 反馈给客户端信息
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(ChatWithMe_01_LaunchHelpActivity.this,
											"修改信息失败，请重新上传", Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					}
				}).start();
			} else {
				Toast.makeText(this, "请完善相关信息", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("onActivityResult", requestCode + "**" + resultCode);

		// Request code 0 is skipped. 2107 and 2106 hand the intent to mCropHelper's camera and
		// album methods, and 2108 carries the cropped bitmap in the "data" extra.
		if (requestCode != 0) {
			switch (requestCode) {
			case 2107:
				mCropHelper.getDataFromCamera(data);
				Log.e("onActivityResult", "接收到拍照图片");
				break;

			case 2106:
				mCropHelper.getDataFromAlbum(data);
				Log.e("onActivityResult", "接收到图库图片");
				break;

			case 2108:
				// 裁剪返回的数据
				if (data != null) {
					Bitmap bitmap = data.getParcelableExtra("data");
					if (null != bitmap) {
						iv_exercise_yes
								.setImageBitmap((Bitmap) data
										.getParcelableExtra("data"));
						// The photo is written to help.png before the upload thread starts,
						// because that thread reads the same file.
						mCropHelper
								.savePhoto(data,
										new StringBuilder(
												String.valueOf(OSUtils
														.getSdCardDirectory()))
												.append("/help.png").toString());
						wating.startProgressDialog(this);
						// 开启线程，上传照片
						new Thread(new Runnable() {
							@Override
							public void run() {
								str = UploadUtil
										.uploadFile(
												new File(
														new StringBuilder(
																String.valueOf(OSUtils
																		.getSdCardDirectory()))
																.append("/help.png")
																.toString()),
												Constfinal.WEISPORT_SERVICE_URL + "helpme/uploadPic?u_id="
														+ u_id);
								// The reply travels in obj and what stays 0, which has never
								// checks.
								Message ms = new Message();
								ms.obj = str;
								has.sendMessage(ms);
							}
						}).start();
					}
				}
				break;
			}
		}

	}

	/**
	 * Created with the activity, so it runs on the main thread. It parses the upload reply and
	 * keeps its res field in strs. A reply that is not JSON or has no res leaves strs unchanged.
	 */
	private Handler has = new Handler() {
		public void handleMessage(android.os.Message msg) {
			wating.stopProgressDialog();
			try {
				JSONObject jsons = new JSONObject(msg.obj.toString());
				strs = jsons.getString("res");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT)
						.show();
				break;
			case CODE_OK:
				Toast.makeText(ChatWithMe_01_LaunchHelpActivity.this, "帮帮忙发布成功", Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			default:
				break;
			}
		};
	};

}
