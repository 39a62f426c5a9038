/*
 * Fills a list of ranked users, one chatwithme_homepage_chart_item row per map, with a ViewHolder
 * kept in the view tag so recycled rows skip findViewById. getView loads the round head picture
 * through the shared ImageLoader, initialising it on first use. It shows the name and the u_gift
 * value twice, and turns u_gift into a star rating from 1 to 5.
 */
package com.ralteren.chatwithme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteren.chatwithme.R;
import com.ralteren.chatwithme.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;

public class Homepage_01_ChartSexAdapter extends BaseAdapter{
	
	public Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	ViewHolder holder = null;
	protected ImageLoader imageLoader2 = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	String where;

	public Homepage_01_ChartSexAdapter(Context context,LinkedList<HashMap<String, Object>> datalist,String where){
		this.context = context;
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.where= where;
		
		// The fallback drawable covers a missing or failing URL, and resetViewBeforeLoading stops
		// a recycled row from showing the previous picture while loading.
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
		// Only new rows are inflated; a recycled convertView already carries its holder as its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatwithme_homepage_chart_item, null);
			holder = new ViewHolder();
			holder.riv_homepage_chart_head=(RoundImageView)convertView.findViewById(R.id.riv_homepage_chart_head);
			holder.tv_chart_name=(TextView)convertView.findViewById(R.id.tv_chart_name);
			holder.tv_chart_number=(TextView)convertView.findViewById(R.id.tv_chart_number);
			holder.tv_chart_six=(TextView)convertView.findViewById(R.id.tv_chart_six);
			holder.rb_chart_ratingbar=(RatingBar)convertView.findViewById(R.id.rb_chart_ratingbar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A map missing u_pic, u_name or u_gift gives null here, and toString then throws
		// NullPointerException.
		String imageUrl = datalist.get(position).get("u_pic").toString();
		
		if(!imageLoader2.isInited()){
			imageLoader2.init(ImageLoaderConfiguration.createDefault(context));
		}
		imageLoader2.displayImage(imageUrl, holder.riv_homepage_chart_head, options);
		holder.tv_chart_name.setText(datalist.get(position).get("u_name").toString());
		// u_gift feeds both the bracketed number and tv_chart_six, so both show the same value.
		holder.tv_chart_number.setText("("+datalist.get(position).get("u_gift").toString()+")");
		holder.tv_chart_six.setText(datalist.get(position).get("u_gift").toString());
	
		//获取星星数目
		int h=Integer.parseInt(datalist.get(position).get("u_gift").toString());
		// Each band spans 200: 0 to 200 gives 1 star, 250 gives 2, 800 gives 4 and 801 gives 5,
		// and negatives also reach the else and get 5. A u_gift that is not an integer makes
		// parseInt throw before this.
		if (0<=h&&h<=200) {
			holder.rb_chart_ratingbar.setRating(1);
		}else if (200<h&&h<=400) {
			holder.rb_chart_ratingbar.setRating(2);
		}else if (400<h&&h<=600) {
			holder.rb_chart_ratingbar.setRating(3);
		}else if (600<h&&h<=800) {
			holder.rb_chart_ratingbar.setRating(4);
		}else {
			holder.rb_chart_ratingbar.setRating(5);
		}
	
		return convertView;
	}
	
	
	public final class ViewHolder{  
        RoundImageView riv_homepage_chart_head;
        TextView tv_chart_name,tv_chart_number,tv_chart_six;
        RatingBar rb_chart_ratingbar;
    }  
}
