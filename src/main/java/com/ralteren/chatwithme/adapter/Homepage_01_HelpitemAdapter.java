/*
 * Binds help posts to homepage_help_listview_item rows and handles three actions per row. A
 * comment click opens the comment screen with the post's h_id, and a report click shows a dialog
 * that leads to the report screen. A like click runs an HTTP POST on a new thread and posts a
 * result code to handler, which stops the progress dialog and shows a toast. On a successful like,
 * handler increments h_zans_sums in datalist and on screen. The click and the handler share the
 * pos2 and holder fields, so the handler updates whichever row the last like click set.
 */
package com.ralteren.chatwithme.adapter;

import com.zaldavia.utils.Constfinal;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.ChatWithMe_01_HelpCommentActivity;
import com.ralteren.chatwithme.ChatWithMe_01_ReportActivity;
import com.ralteren.chatwithme.R;
import com.ralteren.chatwithme.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

public class Homepage_01_HelpitemAdapter extends BaseAdapter {
	public Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	/**
	 * Overwritten by every getView and restored by the like click, so when the handler runs it
	 * points at the row whose heart was last clicked.
	 */
	ViewHolder holder = null;
	private Wating wating = new Wating();
	/**
	 * Display width in pixels, read once in the constructor; it sizes the report dialog.
	 */
	private int screenWidth;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static final int CODE_NO_NET = 0;
	/**
	 * Values for Message.what sent from the like thread to handler; the case in handleMessage
	 * picks the toast.
	 */
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKF = 3;
	String where;
	String h_id;
	/**
	 * Index of the row last clicked for comment or like; handler reads it to find the map whose
	 * like count it raises.
	 */
	int pos2;
	String u_id;

	/**
	 * Nothing in this class changes vip, so with "0" each row's place field shows the members-only
	 * text instead of u_level.
	 */
	String vip="0";
	private static final int CODE_FAILURE = 10;
	AlertDialog alertDialog;
	private int biaoji=0;

	protected DisplayImageOptions options;

	public Homepage_01_HelpitemAdapter(Context context,LinkedList<HashMap<String, Object>> datalist,String where) {
		this.context = context;
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.where=where;
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		screenWidth=((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hotel_info_bg)
		.showImageOnFail(R.drawable.hotel_info_bg)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.cacheInMemory()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.homepage_help_listview_item, null);
				holder = new ViewHolder();
				holder.riv_help_roundhead=(RoundImageView)convertView.findViewById(R.id.riv_help_roundhead);
				holder.tv_help_name=(TextView)convertView.findViewById(R.id.tv_help_name);
				holder.tv_help_place=(TextView)convertView.findViewById(R.id.tv_help_place);
				holder.iv_help_imageview=(ImageView)convertView.findViewById(R.id.iv_help_imageview);
				holder.tv_help_desc=(TextView)convertView.findViewById(R.id.tv_help_desc);
				holder.tv_help_heart=(TextView)convertView.findViewById(R.id.tv_help_heart);
				holder.tv_help_pinglun=(TextView)convertView.findViewById(R.id.tv_help_pinglun);
				holder.rl_help_project=(RelativeLayout)convertView.findViewById(R.id.rl_help_project);
				holder.tv_help_date=(TextView)convertView.findViewById(R.id.tv_help_date);
				holder.ll_help_heart=(LinearLayout) convertView.findViewById(R.id.ll_help_heart);
				holder.ll_help_comment=(LinearLayout) convertView.findViewById(R.id.ll_help_comment);
				holder.ll_help_item_jubao=(LinearLayout) convertView.findViewById(R.id.ll_help_item_jubao);
				
				//给商品图片设置高宽
				 int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED); 
				 int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED); 
				 // Measuring with UNSPECIFIED specs gives the image view's natural width, which
				 // then makes rl_help_project a square with that side.
				 holder.iv_help_imageview.measure(w, h);   
				 int width=holder.iv_help_imageview.getMeasuredWidth();
				 ViewGroup.LayoutParams params = holder.rl_help_project.getLayoutParams();
				params.width = width;
				params.height = width;
				 holder.rl_help_project.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imageUrl = datalist.get(position).get("u_pic").toString();
			
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(imageUrl, holder.riv_help_roundhead, options);
			// An empty u_name shows the anonymous label; a missing key would throw on toString.
			if("".equals(datalist.get(position).get("u_name").toString())){
				holder.tv_help_name.setText("匿名用户");
			}else{
				holder.tv_help_name.setText(datalist.get(position).get("u_name").toString());
			}
			if("0".equals(vip)){
				holder.tv_help_place.setText("仅会员可见");
			}else if("1".equals(vip)){
				holder.tv_help_place.setText(datalist.get(position).get("u_level").toString());
			}
			
			String imageUrls = datalist.get(position).get("h_pic").toString();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(imageUrls, holder.iv_help_imageview, options);
			holder.tv_help_desc.setText(datalist.get(position).get("h_desc").toString());
			holder.tv_help_heart.setText(datalist.get(position).get("h_zans_sums").toString());
			holder.tv_help_pinglun.setText(datalist.get(position).get("h_comment_sums").toString());
			holder.tv_help_date.setText(datalist.get(position).get("h_date").toString());
			
			holder.ll_help_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is a final parameter captured by this listener, so the click reads
					// the h_id of the row it was bound to.
					h_id=datalist.get(position).get("h_id").toString();
					pos2=position;
					Intent intent = new Intent();
					intent.setClass(context, ChatWithMe_01_HelpCommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("h_id", h_id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			holder.ll_help_item_jubao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new dialog is created on each report click and kept in alertDialog so the
					// cancel button can dismiss it.
					alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.show();
					Window windows = alertDialog.getWindow();
					windows.setContentView(R.layout.help_homepage_item_jubao);
					WindowManager.LayoutParams lps = windows.getAttributes();
					//设置窗口的长宽
					lps.width=screenWidth*2/3;
					lps.height=screenWidth*2/3;
					windows.setAttributes(lps);
					
					TextView tv_helpoff_cancle = (TextView) windows.findViewById(R.id.tv_helpoff_cancle);
					tv_helpoff_cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					LinearLayout tv_helpoff_report = (LinearLayout) windows.findViewById(R.id.tv_helpoff_report);
					tv_helpoff_report.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the report screen without passing the post id and without
							// dismissing the dialog.
							Intent intent = new Intent();
							intent.setClass(context, ChatWithMe_01_ReportActivity.class);
							context.startActivity(intent);
						}
					});

				}
			});
			
			//点赞
			final ViewHolder row = holder;
			// holder is a shared field that later getView calls overwrite, so the final copy row
			// lets this click restore the clicked row's holder for the handler's CODE_OKF update.
			holder.ll_help_heart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pos2=position;
					holder=row;
					// handler stops this progress dialog for every result code it receives.
					wating.startProgressDialog(context);
					// The network call runs off the calling thread; results come back only through
					// handler messages.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// zh_uid is sent the where string, so where acts as the user id for
							// likes; zh_hid is the post's h_id.
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "helpme/addZans",
									new String[]{"zh_uid","zh_hid"}, 
									new String[]{where,datalist.get(position).get("h_id").toString()});
							System.out.println("res[][]" + res);
							// A null or empty reply is handled like a refused like and gets
							// CODE_OKS.
							if (res != null && !"".equals(res)) {
								try {
									JSONObject json = new JSONObject(res);
									// getString throws if res is absent, and the catch below
									// handles that. "1", "2" and "3" map to CODE_OK, CODE_OKS and
									// CODE_OKF. Any other value, like a missing or unreadable
									// reply, sends CODE_OKS.
									String tuijian = json.getString("res");
									
									// A literal "null" in res is reported as no data through
									// CODE_FAILURE.
									if(tuijian !=null&& !"null".equals(tuijian) ){
										if(tuijian.equals("1")){
											Message msg = Message.obtain();
											msg.what = CODE_OK;
											handler.sendMessage(msg);
										}else if(tuijian.equals("2")){
											//不能点赞
											Message msg = Message.obtain();
											msg.what = CODE_OKS;
											handler.sendMessage(msg);
										}else if(tuijian.equals("3")){
											biaoji=1;
											//点赞
											Message msg = Message.obtain();
											msg.what = CODE_OKF;
											handler.sendMessage(msg);
										}else{
											handler.sendEmptyMessage(CODE_OKS);
										}
									}else{
										//暂无数据
										Message msg = Message.obtain();
										msg.what = CODE_FAILURE;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(CODE_OKS);
								}
							}else{
								handler.sendEmptyMessage(CODE_OKS);
							}
						}
					}).start();
				
					
				}});
		return convertView;
	}

	@SuppressLint("NewApi")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_OK:
				Toast toast = Toast.makeText(context, "已点赞",Toast.LENGTH_SHORT);
				toast.show();
				break;
			case CODE_OKS:
				Toast toast4 = Toast.makeText(context, "点赞失败",Toast.LENGTH_SHORT);
				toast4.show();
				break;
			case CODE_OKF:
				
				// Stores and shows the count plus one; for example, "12" becomes 13. datalist is
				// updated, so a rebind shows the new count.
				datalist.get(pos2).put("h_zans_sums", (Integer.parseInt(datalist.get(pos2).get("h_zans_sums").toString())+1)+"");
				holder.tv_help_heart.setText(datalist.get(pos2).get("h_zans_sums").toString());
				Toast toast5 = Toast.makeText(context, "点赞成功",Toast.LENGTH_SHORT);
				toast5.show();
				break;
			case CODE_FAILURE:
				Toast toast6 = Toast.makeText(context, "暂无数据，请浏览其他内容",Toast.LENGTH_SHORT);
				toast6.show();
				break;
			}
		}
	};
	
	/**
	 * Views of one row, found once per inflated row and reused through the view tag.
	 */
	public final class ViewHolder{
		RoundImageView riv_help_roundhead;
        TextView  tv_help_name,tv_help_place,tv_help_desc,tv_help_heart,tv_help_pinglun,tv_help_date;
        ImageView iv_help_imageview;
        RelativeLayout rl_help_project;
        LinearLayout ll_help_comment,ll_help_heart,ll_help_item_jubao;
    }
}
