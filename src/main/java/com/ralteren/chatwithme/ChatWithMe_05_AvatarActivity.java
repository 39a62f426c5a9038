/*
 * Shows the user's real-person head photo and lets them replace it. onCreate reads u_id from the
 * "userinfo" preferences and displays the cached "UserTruePhoto" URL. getRealPic then fetches the
 * current URL from the server on a worker thread and posts it to handle, which loads it into the
 * image view. Tapping the photo row opens the picker dialog, and the cropped result that arrives
 * in onActivityResult is shown at once, saved to external storage and uploaded on another thread.
 * The upload reply goes to has, which stores the returned URL back under "UserTruePhoto". Each
 * network call opens the progress dialog, and the handler that receives its reply closes it.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.example.cropimage.CropHelper;
import com.example.cropimage.OSUtils;
import com.example.cropimage.UploadUtil;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWithMe_05_AvatarActivity extends Activity implements OnClickListener
{
	private Button bt_login_left, tv_login_right;
	private TextView tv_login_middle;
	private ImageView iv_settrueheadphoto;
	private RelativeLayout rl_settrueheadphoto;
	private CropHelper mCropHelper;
	private ChooseDialog mDialog;
	private LinearLayout ll_dissmiss;
	/**
	 * Read once in onCreate; when no login is stored it is the string "0", and that value is still
	 * sent to the server.
	 */
	String u_id;
	SharedPreferences sp;
	private Wating wating = new Wating();
	/**
	 * str receives the raw upload reply on the worker thread, and strs receives the URL that has
	 * parses from it.
	 */
	String str = "", strs = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	/**
	 * Posts u_id to users/getRealPic off the UI thread. A non-empty reply's "res" field is sent as
	 * what 111. An empty or null reply, or a parse failure such as a missing "res" key, sends 222
	 * instead, so handle runs on every path and closes the progress dialog.
	 */
	public void getRealPic()
	{
		wating.startProgressDialog(this);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String res = ConnectWeb
						.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getRealPic", new String[] { "u_id" },
								new String[] { u_id });
				if (res != null && !"".equals(res))
				{
					try
					{
						JSONObject jsonObject = new JSONObject(res);
						String tuijian = jsonObject.getString("res");
						Message message = Message.obtain();
						message.what = 111;
						message.obj = tuijian;
						handle.sendMessage(message);
					}
					catch (Exception e1)
					{
						Message message = Message.obtain();
						message.what = 222;
						handle.sendMessage(message);
					}
				}
				else
				{
					Message message = Message.obtain();
					message.what = 222;
					handle.sendMessage(message);

				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread, so it may touch views. For 111 it loads the URL into the photo and
	 * hides ll_dissmiss. An exception while doing so, or a 222 message, shows the
	 * network-unavailable toast instead.
	 */
	private Handler handle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			wating.stopProgressDialog();
			switch (msg.what)
			{
			case 111:
				try
				{
					imageLoader.displayImage(msg.obj.toString(), iv_settrueheadphoto);
					ll_dissmiss.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					Toast.makeText(ChatWithMe_05_AvatarActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
				}
				break;
			case 222:
				Toast.makeText(ChatWithMe_05_AvatarActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Parses the upload reply and saves its "res" value as the new stored photo URL. If the reply
	 * is not JSON or lacks "res", the exception is only printed and the stored URL stays as it
	 * was. commit() writes synchronously.
	 */
	private Handler has = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			wating.stopProgressDialog();
			SharedPreferences myshared = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
			Editor editor = myshared.edit();
			try
			{
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				strs = jsonObject.getString("res");
				editor.putString("UserTruePhoto", strs);
				editor.commit();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05__avatar);
		sp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		// Must be set before getRealPic runs, because the worker thread reads it.
		u_id = sp.getString("u_id", "0");

		// An empty or failing URI shows hotel_info_bg. Images are cached on disc and in memory,
		// decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hotel_info_bg)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// findView must run first because the next calls use its views. getRealPic runs last so
		// the server's URL replaces the cached one that fillData shows.
		findView();
		fillData();
		setisenter();
		getRealPic();
	}

	private void findView()
	{
		bt_login_left = (Button) findViewById(R.id.bt_login_left);
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		tv_login_right = (Button) findViewById(R.id.tv_login_right);
		rl_settrueheadphoto = (RelativeLayout) findViewById(R.id.rl_settrueheadphoto);
		iv_settrueheadphoto = (ImageView) findViewById(R.id.iv_settrueheadphoto);

		// The helper is built with a fixed target file under the SD card directory and must exist
		// before ChooseDialog is given it.
		mCropHelper = new CropHelper(this, OSUtils.getSdCardDirectory() + "/exercise.png");
		mDialog = new ChooseDialog(ChatWithMe_05_AvatarActivity.this, mCropHelper);
		ll_dissmiss = (LinearLayout) findViewById(R.id.ll_dissmiss);
	}

	private void fillData()
	{
		tv_login_middle.setText("真人 头像验证");
		tv_login_right.setText("");
		tv_login_right.setVisibility(View.INVISIBLE);
		tv_login_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_edit));
		// An empty default means no photo URL has been stored yet.
		String s = sp.getString("UserTruePhoto", "");
		imageLoader.displayImage(s, iv_settrueheadphoto);
	}

	private void setisenter()
	{
		bt_login_left.setOnClickListener(this);
		tv_login_right.setOnClickListener(this);
		rl_settrueheadphoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_settrueheadphoto:
			mDialog.popSelectDialog();
			break;
		case R.id.bt_login_left:
			finish();
			break;

		}
	}

	/**
	 * Request code 0 returns early. The camera and album results are handed to mCropHelper, which
	 * ends with the crop result under 2108.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.e("onActivityResult", "" + requestCode + "**" + resultCode);
		if (requestCode == 0)
		{
			return;
		}
		switch (requestCode)
		{
		case 2107: // camera result
			mCropHelper.getDataFromCamera(data);
			Log.e("onActivityResult", "接收到拍照图片");
			break;
		case 2106: // album result
			mCropHelper.getDataFromAlbum(data);
			Log.e("onActivityResult", "接收到图库图片");
			break;
		case 2108: // cropped image
			// The upload only proceeds when the result carries a "data" bitmap. That bitmap is
			// shown before the upload, so the user sees it even if the upload fails.
			if (data != null)
			{
				if (data.getParcelableExtra("data") != null)
				{
					Bitmap bitmap = data.getParcelableExtra("data");
					
					iv_settrueheadphoto.setImageBitmap(bitmap);
		
						ll_dissmiss.setVisibility(View.INVISIBLE);
					{
						// Writes truehead.png before the thread starts, because the thread reads
						// that same file back for the upload.
						mCropHelper.savePhoto(data, OSUtils.getSdCardDirectory() + "/truehead.png");
						wating.startProgressDialog(ChatWithMe_05_AvatarActivity.this);
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								// u_id travels as a query parameter, and whatever the call returns
								// is posted to has as the message object.
								str = UploadUtil.uploadFile(
										new File(OSUtils.getSdCardDirectory() + "/truehead.png"),
										Constfinal.WEISPORT_SERVICE_URL + "users/uploadRealPic?u_id=" + u_id);
								System.out.println(str);
								Message ms = new Message();
								ms.obj = str;
								has.sendMessage(ms);
							}
						}).start();
					}
				}
			}
		default:
			break;
		}
	}
}
