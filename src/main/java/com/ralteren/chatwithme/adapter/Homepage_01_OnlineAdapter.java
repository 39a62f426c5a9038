/*
 * Adapts a caller-supplied list of field maps, one map per row, into rows of an Android list. The
 * `where` string chosen at construction picks one of two fillings: "1" shows the VIP level with a
 * VIP/SVIP badge, and "2" shows the "disc" value and a sex symbol in white text. Only those two
 * values fill the row. `getView` inflates a row only when none is offered for reuse, and caches
 * its child views in a tagged `ViewHolder`. The avatar is loaded through the shared `ImageLoader`
 * instance with the display options built in the constructor.
 */
package com.ralteren.chatwithme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.utils.DBbeizhuService;
import com.ralteren.chatwithme.R;
import com.ralteren.chatwithme.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;

public class Homepage_01_OnlineAdapter extends BaseAdapter {

	public Context context = null;
	private LayoutInflater mInflater = null;
	/**
	 * Kept by reference rather than copied, so `getCount` and `getView` always read the list as it
	 * stands when the view asks.
	 */
	private LinkedList<HashMap<String, Object>> datalist;
	/**
	 * Overwritten on every `getView` call, so it only ever points at the holder of the row bound
	 * most recently.
	 */
	ViewHolder holder = null;
	String where;
	DBbeizhuService dbbeizhuservice;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public Homepage_01_OnlineAdapter(Context context,
			LinkedList<HashMap<String, Object>> datalist, String where) {
		this.context = context;
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.where = where;

		// Empty or failing URLs fall back to the same placeholder drawable. RGB_565 uses 2 bytes
		// per pixel instead of 4, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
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
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent means the row is built without its parent's layout params,
		// and it is only done when there is no recycled view.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.chatwithme_homepage_online_item, null);
			holder = new ViewHolder();
			holder.riv_homepage_head = (RoundImageView) convertView.findViewById(R.id.riv_homepage_head);
			holder.tv_online_nearby_name = (TextView) convertView.findViewById(R.id.tv_online_nearby_name);
			holder.tv_online_nearby_grade = (TextView) convertView.findViewById(R.id.tv_online_nearby_grade);
			holder.tv_online_nearby_content = (TextView) convertView.findViewById(R.id.tv_online_nearby_content);
			holder.tv_online_nearby_number = (TextView) convertView.findViewById(R.id.tv_online_nearby_number);
			holder.tv_online_nearby_gift = (TextView) convertView.findViewById(R.id.tv_online_nearby_gift);
			holder.tv_online_nearby_kilomates = (TextView) convertView.findViewById(R.id.tv_online_nearby_kilomates);
			holder.tv_online_nearby_six = (TextView)convertView.findViewById(R.id.tv_online_nearby_six);
			// The tag lets a recycled row reach its child views again without repeating
			// `findViewById`.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (where.equals("1")) {
			// `toString()` needs "u_pic" to be present. Mode "2" concatenates instead, so there a
			// missing key becomes the text "null".
			String imageUrl = datalist.get(position).get("u_pic").toString();
			// Configuration is applied again on every bind, just before the image request.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(imageUrl, holder.riv_homepage_head,options);
			// Appending "" turns numbers into text and a missing key into the string "null".
			holder.tv_online_nearby_name.setText(datalist.get(position).get("u_name") + "");
			holder.tv_online_nearby_grade.setText(datalist.get(position).get("u_level") + "");
			holder.tv_online_nearby_number.setText(datalist.get(position).get("u_firends") + "");
			holder.tv_online_nearby_gift.setText(datalist.get(position).get("u_gift") + "");
			holder.tv_online_nearby_content.setText(datalist.get(position).get("u_sign") + "");
			holder.tv_online_nearby_kilomates.setText(datalist.get(position).get("u_vip_level") + "");
			String isvip = datalist.get(position).get("isvip") + "";
			String u_vip_isyear = datalist.get(position).get("u_vip_isyear") + "";
			// The badge is hidden only for exactly "0". Any other value, "null" included, shows
			// it, and INVISIBLE still keeps its space in the layout.
			if("0".equals(isvip)){
				holder.tv_online_nearby_six.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_online_nearby_six.setVisibility(View.VISIBLE);
			}
			// The label is set whether or not the badge is visible, so a recycled row never keeps
			// another user's label.
			if("1".equals(u_vip_isyear)){
				holder.tv_online_nearby_six.setText("SVIP");
			}else{
				holder.tv_online_nearby_six.setText("VIP");
			}
			

		} else if (where.equals("2")) {
			String imageUrl= datalist.get(position).get("u_pic") + "";
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(imageUrl, holder.riv_homepage_head,options);
			
			// The white colour is set only in this mode and stays on the view afterwards.
			holder.tv_online_nearby_six.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_online_nearby_kilomates.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_online_nearby_name.setText(datalist.get(position).get("u_name") + "");
			holder.tv_online_nearby_grade.setText(datalist.get(position).get("u_level") + "");
			holder.tv_online_nearby_content.setText(datalist.get(position).get("u_sign") + "");
			holder.tv_online_nearby_number.setText(datalist.get(position).get("u_firends") + "");
			holder.tv_online_nearby_gift.setText(datalist.get(position).get("u_gift") + "");
			holder.tv_online_nearby_kilomates.setText(datalist.get(position).get("disc") + "");
			// "1" gives ♂, "2" gives ♀, and anything else clears the text. `toString()` here needs
			// "u_sex" to be present.
			if(datalist.get(position).get("u_sex").toString().equals("1")){
				holder.tv_online_nearby_six.setText("♂");	
			}else if(datalist.get(position).get("u_sex").toString().equals("2")){
				holder.tv_online_nearby_six.setText("♀");	
			}else{
				holder.tv_online_nearby_six.setText("");
			}
		}	
				return convertView;
	}
	public final class ViewHolder {
		RoundImageView riv_homepage_head;
		TextView tv_online_nearby_name;
		TextView tv_online_nearby_grade;
		TextView tv_online_nearby_number;
		TextView tv_online_nearby_gift;
		TextView tv_online_nearby_content;
		TextView tv_online_nearby_kilomates;//里程
		TextView tv_online_nearby_six;
	}

}
