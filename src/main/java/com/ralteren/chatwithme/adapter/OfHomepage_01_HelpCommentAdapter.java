/*
 * Shows help-request entries as list rows with a round avatar, a name and a text line that may
 * hold emoticons; each entry is a map with u_pic, u_name and u_sign. getView reuses recycled views
 * through a ViewHolder tag. It loads the avatar with the shared ImageLoader, using options built
 * once in the constructor. It passes u_sign through SmileUtils.getSmiledText and shows the
 * resulting Spannable.
 */
package com.ralteren.chatwithme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.ralteren.chatwithme.R;
import com.ralteren.chatwithme.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;

/** 
 * 用户求助帖子列表数据适配器
 */
public class OfHomepage_01_HelpCommentAdapter extends BaseAdapter
{
	public Context context;
	ViewHolder holder = null;
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	String where;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public OfHomepage_01_HelpCommentAdapter(Context context, LinkedList<HashMap<String, Object>> datalist)
	{
		this.context = context;
		this.datalist = datalist;
		this.mInflater = LayoutInflater.from(context);
		
		// Built once and reused for every row: an empty or failed URL shows hotel_info_bg, bitmaps
		// are cached in memory and on disc, decoded as RGB_565, and faded in over 300 ms.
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
		// Reads datalist live, so after changing it the caller has to call notifyDataSetChanged.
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
		// The position serves as the id, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// Only a new view is inflated and looked up; a recycled one gets its holder back from the
		// tag.
		if (convertView == null)
		{

			convertView = mInflater.inflate(R.layout.homepage_help_comment_listitem, null);
			holder = new ViewHolder();
			holder.riv_helpdata_roundimageview = (RoundImageView) convertView.findViewById(R.id.riv_helpdata_roundimageview);
			holder.tv_help_comment_name = (TextView) convertView.findViewById(R.id.tv_help_comment_name);
			holder.tv_help_comment_content = (TextView) convertView.findViewById(R.id.tv_help_comment_content);
			

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// If a row lacks u_pic, u_name or u_sign, get returns null and toString throws
		// NullPointerException.
		String imageUrl = datalist.get(position).get("u_pic").toString();
		// 显示图片的配置
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		// displayImage needs the loader singleton initialised, so init runs with a default
		// configuration before each call.
		imageLoader.init(config);
		//显示网络图片
		imageLoader.displayImage(imageUrl, holder.riv_helpdata_roundimageview,options);
		holder.tv_help_comment_name.setText(datalist.get(position).get("u_name").toString());
		// The content line shows u_sign; getSmiledText returns a Spannable built from it, and
		// BufferType.SPANNABLE keeps its spans when the text is set.
		Spannable span = SmileUtils.getSmiledText(context, datalist.get(position).get("u_sign").toString());
		holder.tv_help_comment_content.setText(span, TextView.BufferType.SPANNABLE);
		
		return convertView;
	}

	/**
	 * Cached avatar, name and content views of one row, kept in the inflated view's tag.
	 */
	public final class ViewHolder
	{
		RoundImageView riv_helpdata_roundimageview;//求助人头像
		TextView tv_help_comment_name;//求助人姓名
		TextView tv_help_comment_content;//求助内容
		
	}
	
}
