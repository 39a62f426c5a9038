/*
 * Binds a list of help-post maps to rows showing avatar, name, level, description, like count,
 * comment count and date, and wires three actions on each row. Comment opens the comment screen
 * with the post's "h_id". Report opens a square dialog whose report button opens the report
 * screen. Like shows a progress dialog, posts the like from a background thread, and passes the
 * server's answer as a message to `handler`. `handler` stops the dialog and shows a toast on the
 * main thread, and on success the row's map and counter are bumped. The constructor casts the
 * context to Activity, so it must be given an Activity.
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

public class Homepage_02_HelpNewsAdapter extends BaseAdapter {

	public Context context = null;
	private LayoutInflater mInflater = null;
	private LinkedList<HashMap<String, Object>> datalist;
	ViewHolder holder = null;
	String h_id;
	/**
	 * One progress dialog is shared by every row. It is started on a like click and stopped by
	 * `handler` when a message arrives.
	 */
	private Wating wating = new Wating();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Sent as "zh_uid" in the like request.
	 */
	String where;
	private int screenWidth;
	/**
	 * Reassigned on every report click, so the cancel button dismisses the most recently created
	 * dialog.
	 */
	AlertDialog alertDialog;// 举报弹出框

	protected DisplayImageOptions options;

	public Homepage_02_HelpNewsAdapter(Context context,
			LinkedList<HashMap<String, Object>> datalist, String where) {
		this.context = context;
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.where = where;
		// Screen width in pixels, read once here and used to size the report dialog. The cast
		// throws if the context is not an Activity.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public int getCount() {
		return datalist.size();// 返回数组的长度
	}

	public Object getItem(int position) {
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * With "0" the place line shows the members-only text, and with "1" it shows "u_level". Any
	 * other value leaves whatever text the recycled view had.
	 */
	String vip = "0";

	/**
	 * `position` is final because the click listeners and the worker thread capture it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.homepage_help_listview_item, null);
			holder = new ViewHolder();
			holder.riv_help_roundhead = (RoundImageView) convertView
					.findViewById(R.id.riv_help_roundhead);
			holder.tv_help_name = (TextView) convertView
					.findViewById(R.id.tv_help_name);
			holder.tv_help_place = (TextView) convertView
					.findViewById(R.id.tv_help_place);
			holder.iv_help_imageview = (ImageView) convertView
					.findViewById(R.id.iv_help_imageview);
			holder.tv_help_desc = (TextView) convertView
					.findViewById(R.id.tv_help_desc);
			holder.tv_help_heart = (TextView) convertView
					.findViewById(R.id.tv_help_heart);
			holder.tv_help_pinglun = (TextView) convertView
					.findViewById(R.id.tv_help_pinglun);
			holder.rl_help_project = (RelativeLayout) convertView
					.findViewById(R.id.rl_help_project);
			holder.tv_help_date = (TextView) convertView
					.findViewById(R.id.tv_help_date);
			holder.ll_help_heart = (LinearLayout) convertView
					.findViewById(R.id.ll_help_heart);
			holder.ll_help_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_help_comment);
			holder.ll_help_item_jubao = (LinearLayout) convertView
					.findViewById(R.id.ll_help_item_jubao);

			// 隐藏图片区域
			holder.iv_help_imageview.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String imageUrl = datalist.get(position).get("u_pic").toString();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(imageUrl, holder.riv_help_roundhead, options);
		// An empty "u_name" shows the anonymous-user label. Like the other fields read with
		// `toString()`, the key must be present.
		if ("".equals(datalist.get(position).get("u_name").toString())) {
			holder.tv_help_name.setText("匿名用户");
		} else {
			holder.tv_help_name.setText(datalist.get(position).get("u_name")
					.toString());
		}
		if ("0".equals(vip)) {
			holder.tv_help_place.setText("仅会员可见");
		} else if ("1".equals(vip)) {
			holder.tv_help_place.setText(datalist.get(position).get("u_level")
					.toString());
		}
		holder.tv_help_desc.setText(datalist.get(position).get("h_desc")
				.toString());
		holder.tv_help_heart.setText(datalist.get(position).get("h_zans_sums")
				.toString());
		holder.tv_help_pinglun.setText(datalist.get(position)
				.get("h_comment_sums").toString());
		holder.tv_help_date.setText(datalist.get(position).get("h_date")
				.toString());

		// Listeners are replaced on every bind, so a recycled row acts on its current position and
		// not its old one.
		holder.ll_help_comment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "h_id" is read when the click happens, not when the row is bound.
				h_id = datalist.get(position).get("h_id").toString();
				Intent intent = new Intent();
				intent.setClass(context, ChatWithMe_01_HelpCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("h_id", h_id);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		holder.ll_help_item_jubao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertDialog = new AlertDialog.Builder(context).create();
				// `show()` comes before `setContentView`, because showing an AlertDialog builds
				// its default content, which would replace a layout set earlier.
				alertDialog.show();
				Window windows = alertDialog.getWindow();
				windows.setContentView(R.layout.help_homepage_item_jubao);
				WindowManager.LayoutParams lps = windows.getAttributes();
				// The dialog is a square two thirds of the screen width, for example 1080 px wide
				// gives 720 × 720.
				lps.width = screenWidth * 2 / 3;
				lps.height = screenWidth * 2 / 3;
				windows.setAttributes(lps);

				TextView tv_helpoff_cancle = (TextView) windows
						.findViewById(R.id.tv_helpoff_cancle);
				tv_helpoff_cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				LinearLayout tv_helpoff_report = (LinearLayout) windows
						.findViewById(R.id.tv_helpoff_report);
				tv_helpoff_report.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The report screen is opened with no extras.
						Intent intent = new Intent();
						intent.setClass(context,
								ChatWithMe_01_ReportActivity.class);
						context.startActivity(intent);
					}
				});

			}
		});

		// 本行的点赞数控件，点赞成功后在主线程更新
		final TextView tv_help_heart = holder.tv_help_heart;
		holder.ll_help_heart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Every path through the worker below sends exactly one message to `handler`, so
				// this dialog is always stopped again.
				wating.startProgressDialog(context);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The network call runs off the main thread, posting "zh_uid" = `where`
						// and "zh_hid" = this row's "h_id".
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "helpme/addZans",
										new String[] { "zh_uid", "zh_hid" },
										new String[] {
												where,
												datalist.get(position)
														.get("h_id").toString() });
						System.out.println("res[][]" + res);
						// A null or empty reply sends CODE_NO_NET, which only stops the progress
						// dialog and shows no toast.
						if (res != null && !"".equals(res)) {
							try {
								JSONObject obj = new JSONObject(res);
								String tuijian = obj.getString("res");
								// The "res" code maps as "1" already liked, "2" failed, "3"
								// succeeded, and any other value failed. A missing or "null" code
								// sends CODE_FAILURE.
								if (tuijian != null && !"null".equals(tuijian)) {
									if (tuijian.equals("1")) {// 已点赞
										Message message = Message.obtain();
										message.what = CODE_OK;
										handler.sendMessage(message);
									} else if (tuijian.equals("2")) {// 点赞失败
										Message message = Message.obtain();
										message.what = CODE_OKS;
										handler.sendMessage(message);
									} else if (tuijian.equals("3")) {// 点赞成功
										// New count computed from the map, for example "12"
										// becomes "13". A non-numeric count throws before the
										// update is posted, and the catch below reports a failure.
										final String zans = Integer
												.parseInt(datalist
														.get(position)
														.get("h_zans_sums")
														.toString())
												+ 1 + "";
										// The map and the view are changed on the main thread.
										// This runnable is queued before the CODE_OKF message, so
										// the counter updates before the toast appears.
										handler.post(new Runnable() {
											public void run() {
												datalist.get(position).put("h_zans_sums", zans);
												tv_help_heart.setText(zans);
											}
										});
										biaoji = 1;
										Message message = Message.obtain();
										message.what = CODE_OKF;
										handler.sendMessage(message);
									} else {
										handler.sendEmptyMessage(CODE_OKS);
									}
								} else {
									Message message = Message.obtain();
									message.what = CODE_FAILURE;
									handler.sendMessage(message);
								}

							} catch (Exception e) {
								e.printStackTrace();
								// A parse error, or a reply without "res", ends as the like-failed
								// toast.
								handler.sendEmptyMessage(CODE_OKS);
							}
						} else {
							handler.sendEmptyMessage(CODE_NO_NET);
						}
					}
				}).start();

			}
		});

		return convertView;
	}

	public final class ViewHolder {
		RoundImageView riv_help_roundhead;
		TextView tv_help_name;
		TextView tv_help_place;
		ImageView iv_help_imageview;
		TextView tv_help_desc;
		TextView tv_help_heart;
		TextView tv_help_pinglun;
		RelativeLayout rl_help_project;
		TextView tv_help_date;
		LinearLayout ll_help_heart;
		LinearLayout ll_help_comment;
		LinearLayout ll_help_item_jubao;
	}

	private int biaoji = 0;
	/**
	 * Message codes shared by the worker thread and `handler`.
	 */
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKF = 3;
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NO_NET = 0;

	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is stopped before the switch, so even CODE_NO_NET, which has no toast,
			// clears it.
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_OK:// 已点赞
				Toast.makeText(context, "已点赞", Toast.LENGTH_SHORT).show();
				break;

			case CODE_OKS:// 点赞失败
				Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
				break;

			case CODE_OKF:// 点赞成功
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				break;

			case CODE_NO_NET:
				break;
			case CODE_FAILURE:// 没有数据
				Toast.makeText(context, "暂无数据，请浏览其他内容",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};



}
