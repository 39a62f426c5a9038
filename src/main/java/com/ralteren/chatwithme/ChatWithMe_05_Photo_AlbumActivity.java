/*
 * Shows the photo album of the user id stored in the "userinfo" preferences as a grid, with a tap
 * to view a picture and a long press to remove it. getXiangCe fetches the album on a worker
 * thread. It hands the URLs through handler, which replaces list_pic and builds a new PhotoAdapter
 * on the UI thread. A cropped image returned to onActivityResult is uploaded, and oncli removes a
 * picture after the user confirms; both end in a message that makes handler call getXiangCe again.
 * Each handled message first closes the progress dialog opened by getXiangCe or oncli.
 */
package com.ralteren.chatwithme;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.example.cropimage.CropHelper;
import com.example.cropimage.OSUtils;
import com.example.cropimage.UploadUtil;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatWithMe_05_Photo_AlbumActivity extends Activity implements OnClickListener {
	 
	private TextView tv_login_middle;
	private TextView tv_login_right;
	private GridView gv_photo_album;
	private TextView iv_photo_album_one;
	private ChooseDialog mDialog;
	private CropHelper mCropHelper;
	/**
	 * Read from preferences in onCreate; it is "0" when no id is stored, and that value is still
	 * sent to the server.
	 */
	String u_id;
	private Wating wating = new Wating();
	String str = "",strs = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Grid contents; after each load index 0 holds the empty entry getXiangCe puts first, so
	 * server pictures start at position 1.
	 */
	private ArrayList<String> list_pic = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口没有标题
				requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_with_me_05__photo_album);
		SharedPreferences sharedPreferences1 = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		u_id=sharedPreferences1.getString("u_id", "0");
		findView();
		fillData();
		setLisenter();
		getXiangCe();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}

	private void findView() {
		tv_login_middle = (TextView) findViewById(R.id.tv_login_middle);
		// Crop helper backed by exercise.png; the same instance is wrapped in ChooseDialog, which
		// handler hands to each new adapter.
		mCropHelper=new CropHelper(this,OSUtils.getSdCardDirectory() + "/exercise.png");
		mDialog=new ChooseDialog(this,mCropHelper);
		gv_photo_album=(GridView) findViewById(R.id.gv_photo_album);
	}

	private void fillData() {
		tv_login_middle.setText("相册");
	}

	private void setLisenter() {
		findViewById(R.id.bt_login_left).setOnClickListener(this);
		gv_photo_album.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A tap opens a dialog holding an ImageView loaded asynchronously from the URL at
				// that grid position; tapping the image closes it.
				final AlertDialog dialog = new AlertDialog.Builder(ChatWithMe_05_Photo_AlbumActivity.this)
		        .create();
		        ImageView imgView = new ImageView(ChatWithMe_05_Photo_AlbumActivity.this);
		        imgView.setLayoutParams(new LayoutParams(
		                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		        imageLoader.displayImage(list_pic.get(position), imgView);
		        dialog.setView(imgView);
		        dialog.show();
		        imgView.setOnClickListener(new OnClickListener() {
		        	//点击图片
		            public void onClick(View v) {
		                dialog.dismiss();
		            }
		        });
			}
			
		});
		// A long press passes that cell's URL to oncli; returning true consumes the press, so the
		// tap dialog does not open as well.
		gv_photo_album.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				oncli(list_pic.get(position), 0);
				return true;
			}
		});
	}
	
	/** 
     * 实现OnclickListener接口，直接重写该接口方法，在接口方法中添加点击事件 
     */  
	@SuppressLint("ShowToast")
	public void onClick(View v) {  
        switch(v.getId()) {  
			case R.id.bt_login_left:
				//点击返回
				finish();
				break;
        }  
	}
	
	/** 
     * 处理返回的图片的操作 
     */  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		Log.e("onActivityResult", requestCode + "**" + resultCode);  
		// Cancelled results stop here, so the cases below only see completed camera, gallery or
		// crop requests.
		if(resultCode == RESULT_CANCELED){  
			return;  
		}  
  
		// 2107 and 2106 pass the camera or gallery result to mCropHelper, while 2108 carries the
		// cropped bitmap in the "data" extra and is the only case that uploads.
		switch(requestCode) {  
			case 2107:   //拍照完成回调  
				mCropHelper.getDataFromCamera(data);  
				Log.e("onActivityResult", "接收到拍照图片");  
				break;  
	  
			case 2108:     //接收截取之后的图片  
				if(data != null){   
					if(data.getParcelableExtra("data") != null){  
						// The file is saved before the thread starts, and the thread uploads that
						// same album.png, so the order matters.
						mCropHelper.savePhoto(data, OSUtils.getSdCardDirectory() + "/album.png");  
						// The upload runs off the UI thread, and its reply is posted as message
						// 102, which reloads the album.
						new Thread(new Runnable() {
				            @Override
				            public void run() {
				           // 上传图片，完成后刷新相册
				        	str = UploadUtil.uploadFile(new File(OSUtils.getSdCardDirectory() + "/album.png"),
				        			Constfinal.WEISPORT_SERVICE_URL + "users/uploadXiangce?u_id="+u_id);
				        	Message ms = new Message();
				        	ms.what = 102;
				        	ms.obj = str;
				        	handler.sendMessage(ms);
				            }
				        }).start(); 
					}  
				}  
				break;  
  
			case 2106:  
				mCropHelper.getDataFromAlbum(data);  
				Log.e("onActivityResult", "接收到图库图片");  
				break;  
	  
			default:  
				break;  
			}  
		}  

	/**
	 * Opens the progress dialog, then fetches on a worker thread; the reply's "res" value is
	 * parsed again as an object whose "u_xiangce" holds a JSON array of picture URLs.
	 */
	private void getXiangCe(){
		wating.startProgressDialog(this);
		// Built before the worker starts and seeded with one empty string, so server pictures
		// follow it: an album of a.jpg and b.jpg gives ["", a.jpg, b.jpg]. With no album the list
		// still holds that one entry.
		final ArrayList<String> list = new ArrayList<String>();
		list.add("");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getXiangCe", new String[]{"u_id"}, new String[]{u_id});
				System.out.println("res="+res);
				if (res != null && !"".equals(res)) {
					String tuijian;
					try {
						tuijian = new JSONObject(res).getString("res");
						String tuijians = new JSONObject(tuijian).getString("u_xiangce");
						// An album stored as null arrives as the text "null"; message 100 is still
						// sent, with just the seeded entry.
						if (tuijians != null && !"null".equals(tuijians)) {
							JSONArray ja = new JSONArray(tuijians);
							System.out.println("tuijians="+tuijians);
							for (int i = 0; i < ja.length(); i++) {
								list.add(ja.get(i)+"");
								System.out.println("list_pic="+list.get(i));
							}
							

							Message message = Message.obtain();
							message.what = 100;
							message.obj = list;
							handler.sendMessage(message);
						} else {
							handler.sendMessage(handler.obtainMessage(100, list));
						}
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 222;
						handler.sendMessage(message);
					}
				} else {
					handler.sendEmptyMessage(222);
				}
			}
		}).start();
	}
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so success and network error both end the spinner.
			wating.stopProgressDialog();
			
			switch (msg.what) {
			
			
			// Replaces the shared list's contents, then builds a new PhotoAdapter instead of
			// updating the old one.
			case 100:
				list_pic.clear();
				list_pic.addAll((ArrayList<String>) msg.obj);
				PhotoAdapter adapter = new PhotoAdapter(ChatWithMe_05_Photo_AlbumActivity.this, list_pic,mDialog);
				gv_photo_album.setAdapter(adapter);
				break;
			// 102 follows an upload and 110 a removal; both reload the album from the server.
			case 102:
  	           	 getXiangCe();
  	           	 
  	           	 break;
			case 110:
	          	 getXiangCe();
	          	 
	          	 break;
			
			case 222:
				Toast.makeText(ChatWithMe_05_Photo_AlbumActivity.this, "网络异常", 100).show();
				break;
			
			default:
				break;
			}
		}
		
	};	
	// 确认后从相册中移除指定图片
	public void oncli(final String picurl, int result) {
		// Asks for confirmation, then posts the user id and picture URL to removeXiangce on a
		// worker thread.
		new AlertDialog.Builder(this).setTitle("系统提示")// 设置对话框标题
				.setMessage("请确认移除当前图片！")// 设置显示的内容
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {// 添加确定按钮
						
						wating.startProgressDialog(ChatWithMe_05_Photo_AlbumActivity.this);
						new Thread(new Runnable() {
							@Override
							public void run() {
								
								// The reply is ignored, so message 110 reloads the album whatever
								// the server answered.
								ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/removeXiangce", new String[]{"u_id","u_xiangce"},new String[]{u_id,picurl});
								 Message ms = new Message();
						        	ms.what = 110;
						        	ms.obj = str;
						        	handler.sendMessage(ms);
								
							}
						}).start();
						
					}

				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {// 添加返回按钮

					// Cancel only closes the dialog; nothing is sent.
					public void onClick(DialogInterface dialog, int which) {// 响应事件

					}

				}).show();// 在按键响应事件中显示此对话框
	}

	
}
