/*
 * Binds a list of stranger rows to list items that show an avatar, a name and a greeting button;
 * each row is a map with u_pic, u_name, s_zhaohu and u_id. getView sets the button's text, colours
 * and click listener from s_zhaohu. A click stores the row's u_id in a field and calls
 * getZhaohuData, which posts to the server on a new thread. On a true result the request goes back
 * through handler, whose handleMessage restyles the button in the shared holder field and calls
 * notifyDataSetChanged. The holder, u_id and where fields are state shared by the binding, click
 * and network steps.
 */
package com.ralteren.chatwithme.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavia.utils.Constfinal;
import com.zaldavia.utils.ConnectWeb;
import com.zaldavia.utils.Wating;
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

/** 
 * 陌生人消息列表适配器
 */
public class Homepage_02_StrangerNewsAdapter  extends BaseAdapter
{
	/**
	 * Message.what codes that handler switches on; getZhaohuData sends CODE_OK after the server
	 * accepts a greeting.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	public Context context;
	/**
	 * Reassigned on every getView call, so outside getView it points at the holder of the row
	 * bound most recently, and handleMessage styles that holder.
	 */
	ViewHolder holder = null;
	/**
	 * Row maps owned by the caller; the adapter only reads them, so each button's state comes from
	 * s_zhaohu as the caller leaves it.
	 */
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	AlertDialog alertDialog;
	private Wating wating = new Wating();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private int screenWidth;
	String h_id;
	/**
	 * Id of the row clicked last; onClick writes it on the UI thread and the worker thread in
	 * getZhaohuData reads it.
	 */
	String u_id;
	String vip = "0";
	String where;
	private int biaoji = 0;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the adapter, and handleMessage runs there where it can touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Runs for every message code before the switch, so the wait dialog is closed whatever
			// the outcome.
			wating.stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();

				break;
			case CODE_OK:
			
				holder.tv_news_stranger_six.setText("已打招呼");
				holder.tv_news_stranger_six.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_news_stranger_six.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_setting_shape_four));
				// Makes the list call getView again for visible rows, which restyles their buttons
				// from each row's s_zhaohu value.
				notifyDataSetChanged();
				
				break;
			}
		};

	};

	public Homepage_02_StrangerNewsAdapter(Context context, LinkedList<HashMap<String, Object>> datalist, String where)
	{
		this.context = context;
		this.datalist = datalist;
		this.mInflater = LayoutInflater.from(context);
		this.where = where;

		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		
		
		// Shared by all rows: a missing or failed avatar URL shows hotel_info_bg, images are
		// cached in memory and on disc, decoded as RGB_565, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		        .showImageForEmptyUri(R.drawable.hotel_info_bg)
		        .showImageOnFail(R.drawable.hotel_info_bg)
		        .resetViewBeforeLoading()
		        .cacheOnDisc()
		        .cacheInMemory()
		        .imageScaleType(ImageScaleType.EXACTLY)
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public int getCount()
	{
		return datalist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it changes when rows are inserted or removed ahead of
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// A recycled view keeps its ViewHolder in the tag, so each inflated view is inflated and
		// looked up only once.
		if (convertView == null)
		{

			convertView = mInflater.inflate(R.layout.activity_02_stranger_item, null);
			holder = new ViewHolder();
			holder.riv_news_stranger_head = (RoundImageView) convertView.findViewById(R.id.riv_news_stranger_head);
			holder.tv_news_stranger_name = (TextView) convertView.findViewById(R.id.tv_news_stranger_name);
			holder.tv_news_stranger_number = (TextView) convertView.findViewById(R.id.tv_news_stranger_number);
			holder.tv_news_stranger_six = (TextView) convertView.findViewById(R.id.tv_news_stranger_six);


			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// If a row lacks u_pic, u_name or s_zhaohu, get returns null and toString throws
		// NullPointerException.
		String imageUrl = datalist.get(position).get("u_pic").toString();
		// 显示图片的配置
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		// The loader singleton has to be initialised before displayImage, so init runs on each
		// bind with a default configuration.
		imageLoader.init(config);
		//显示网络图片
		imageLoader.displayImage(imageUrl, holder.riv_news_stranger_head,options);
		
		holder.tv_news_stranger_name.setText(datalist.get(position).get("u_name").toString());
		String zhaohuState = datalist.get(position).get("s_zhaohu").toString();
		// Only "0" and "1" are handled; any other value leaves the text, colours and listener that
		// the recycled view already had.
		if(zhaohuState.equals("0"))
		{
			holder.tv_news_stranger_six.setText("打个招呼");
			holder.tv_news_stranger_six.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_news_stranger_six.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_setting_shape_two));
			
			// Each bind of a row not yet greeted writes 5 under myjpush_laifang in mysp_push;
			// commit writes synchronously on the UI thread.
			SharedPreferences myshareds = context.getSharedPreferences("mysp_push", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = myshareds.edit();
			editor.putInt("myjpush_laifang", 5);
			editor.commit();
			// Captured as a final local so each button's listener sends its own row's id, not the
			// id of whichever row was bound last.
			final String visitor = datalist.get(position).get("u_id").toString();
			holder.tv_news_stranger_six.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					u_id = visitor;
					getZhaohuData();
				}
			});
		}
		else if(zhaohuState.equals("1"))
		{
			holder.tv_news_stranger_six.setText("已打招呼");
			holder.tv_news_stranger_six.setTextColor(context.getResources().getColor(R.color.weisport_orange));
			holder.tv_news_stranger_six.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_setting_shape_four));
			// Clearing the listener matters because this view may come from a row whose button was
			// still clickable.
			holder.tv_news_stranger_six.setOnClickListener(null);
		}
		
		
		
		
		return convertView;
	}
	/**
	 * 向对方打招呼
	 */
	private void getZhaohuData()
	{
		// The request runs off the UI thread; success returns through handler and a failed reply
		// shows a Toast from this thread.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				String path = Constfinal.WEISPORT_SERVICE_URL + "users/sayHi";
				String[] parameterKey = { "u_to_id", "u_from_id"};
				// where (the signed-in user) is sent as the recipient and u_id (the row's visitor) as the sender.
				String[] parameterValue = {where,u_id};
				String res = ConnectWeb.sendPost(path, parameterKey, parameterValue);
				// A null or empty reply counts as failure; Looper.prepare gives this worker thread
				// a Looper so the Toast can be shown here, and Looper.loop then keeps the thread
				// running that loop.
				if (null == res || "".equals(res))
				{
					Looper.prepare();
					Toast.makeText(context, "打招呼失败，请重新打招呼", Toast.LENGTH_LONG).show();
					Looper.loop();
				}
				else
				{
					String dataJson;
					try
					{
						// Only a reply whose res is the string true, e.g. {"res":"true"}, sends
						// CODE_OK; {"res":"false"} or a parse error sends nothing.
						dataJson = new JSONObject(res).getString("res");
						if (dataJson.equals("true"))
						{
							Message message = Message.obtain();
							message.what = CODE_OK;
							handler.sendMessage(message);
						}

					}
					catch (Exception e)
					{
					}
				}
			}
		}).start();
	}

	/**
	 * Cached child views of one row, stored as the inflated view's tag.
	 */
	public final class ViewHolder
	{
		RoundImageView riv_news_stranger_head;
		TextView tv_news_stranger_name;
		TextView tv_news_stranger_number;
		TextView tv_news_stranger_six;
	}
}
