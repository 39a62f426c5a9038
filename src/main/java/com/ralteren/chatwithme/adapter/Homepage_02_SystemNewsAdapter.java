/*
 * Fills list rows with system messages, taking each message's date and text from a caller-owned
 * list of maps. getView inflates activity_02__news_system_item once per new view and caches its
 * two TextViews in a ViewHolder kept in the view's tag. It then fills them from each row's s_date
 * and s_content entries. No clicks, images or network calls are handled here.
 */
package com.ralteren.chatwithme.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.utils.Wating;
import com.ralteren.chatwithme.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;

/** 
 * 系统消息列表适配器
 */
public class Homepage_02_SystemNewsAdapter  extends BaseAdapter
{
	public Context context;
	ViewHolder holder = null;
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	AlertDialog alertDialog;
	private Wating wating = new Wating();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private int screenWidth;
	String h_id;
	String u_id;
	String vip = "0";
	String where;
	private int biaoji = 0;


	public Homepage_02_SystemNewsAdapter(Context context, LinkedList<HashMap<String, Object>> datalist, String where)
	{
		this.context = context;
		this.datalist = datalist;
		this.mInflater = LayoutInflater.from(context);
		this.where = where;

		// context must be an Activity, because the constructor casts it to read the display width.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		
		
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

	/**
	 * The row count reads datalist directly, so the caller must call notifyDataSetChanged after
	 * changing that list.
	 */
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
		// The position doubles as the id, so ids change when rows are inserted or removed ahead of
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// Only a new view is inflated and searched with findViewById; a recycled one reuses the
		// ViewHolder stored in its tag.
		if (convertView == null)
		{

			convertView = mInflater.inflate(R.layout.activity_02__news_system_item, null);
			holder = new ViewHolder();
			holder.tv_systemitem_time = (TextView) convertView.findViewById(R.id.tv_systemitem_time);
			holder.tv_systemitem_content = (TextView) convertView.findViewById(R.id.tv_systemitem_content);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every map needs both keys: a missing s_date or s_content makes get return null and
		// toString throw NullPointerException.
		holder.tv_systemitem_time.setText(datalist.get(position).get("s_date").toString());
		holder.tv_systemitem_content.setText(datalist.get(position).get("s_content").toString());
		
		return convertView;
	}

	/**
	 * Holds the time and content TextViews of one row so that recycled views skip findViewById.
	 */
	public final class ViewHolder
	{
		TextView tv_systemitem_time;
		TextView tv_systemitem_content;
		
	}
}
