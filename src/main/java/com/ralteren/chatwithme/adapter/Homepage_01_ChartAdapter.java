/*
 * Feeds a grid of ranked users from a list of string-keyed maps, inflating homepage_chart_gridview
 * cells and reusing them through a ViewHolder kept as the view tag. The constructor fixes the
 * image options and the cell width, which arrives as a string. getView sizes the image once per
 * new cell, then fills name, gift count and rank on every bind. The picture loads asynchronously
 * through the shared ImageLoader singleton, which getView initialises on first use.
 */
package com.ralteren.chatwithme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteren.chatwithme.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;

public class Homepage_01_ChartAdapter extends BaseAdapter{
	
	public Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	/**
	 * Overwritten by each getView call before use, so it carries no state between rows.
	 */
	ViewHolder holder = null;
	protected ImageLoader imageLoader3 = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	String where;

	public Homepage_01_ChartAdapter(Context context,LinkedList<HashMap<String, Object>> datalist,String where){
		this.context = context;
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.where= where;
		
		// Shared by every row: the fallback drawable covers a missing or failing URL, and
		// resetViewBeforeLoading clears a recycled cell so it does not show the previous row's
		// picture while loading.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.homepage_chart_gridview, null);
			holder = new ViewHolder();
			holder.tv_chart_name=(TextView)convertView.findViewById(R.id.tv_chart_name);
			holder.tv_chart_giftnumber=(TextView)convertView.findViewById(R.id.tv_chart_giftnumber);
			holder.tv_chart_chartnumber=(TextView)convertView.findViewById(R.id.tv_chart_chartnumber);
			holder.iv_chart_chartimage=(ImageView)convertView.findViewById(R.id.iv_chart_chartimage);
			 //图片宽度取传入的 where，高度为宽度的 3/4
			 ViewGroup.LayoutParams params = holder.iv_chart_chartimage.getLayoutParams();
			 // where must parse as an integer pixel width, or parseInt throws; for "201" the width
			 // is 201 and the height 201*3/4 = 150, since the multiply runs before the integer
			 // division.
			 params.width = Integer.parseInt(where);
			 params.height = Integer.parseInt(where)*3/4;
			 holder.iv_chart_chartimage.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each map must hold u_pic, u_name and u_gift; a missing key gives null, and toString then
		// throws NullPointerException.
		String imageUrl = datalist.get(position).get("u_pic").toString();
		
		if(!imageLoader3.isInited()){
			imageLoader3.init(ImageLoaderConfiguration.createDefault(context));
		}
		imageLoader3.displayImage(imageUrl, holder.iv_chart_chartimage, options);
		holder.tv_chart_name.setText(datalist.get(position).get("u_name").toString());
		holder.tv_chart_giftnumber.setText("已发红包："+datalist.get(position).get("u_gift").toString());
		// The rank shown is position plus four, so the first cell reads 4.
		holder.tv_chart_chartnumber.setText(position+4+"");
		
		return convertView;
	}
	
	public final class ViewHolder{  
		ImageView iv_chart_chartimage;
		TextView tv_chart_name,tv_chart_giftnumber,tv_chart_chartnumber;
    }  
}
