/*
 * Adapts a list of image paths for a photo list. Position 0 always shows the upload tile, which
 * opens the ChooseDialog selection; every other position loads its list entry with ImageLoader.
 * The caller's list is stored by reference, not copied.
 */
package com.ralteren.chatwithme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class PhotoAdapter extends BaseAdapter {
	/**
	 * Entry 0 is counted by getCount, but its value is never shown, because position 0 always
	 * draws the upload tile.
	 */
	private ArrayList<String> list;
	private LayoutInflater inflater;
	private ChooseDialog mDialog;
	
	/*
	 * 配置照片适配器
	 */
	public PhotoAdapter(Context context, ArrayList<String> list,ChooseDialog mDialog) {
		this.list = list;
		this.context = context;
		this.mDialog = mDialog;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so each row reloads its
		// image through ImageLoader.
		View view = inflater.inflate(R.layout.item_photo, null);
		ImageView img =(ImageView) view.findViewById(R.id.iv_phonto_show);
		if (position == 0) {
			img.setImageResource(R.drawable.head_upload);
			img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The size includes entry 0. With size 7 the dialog opens; with size 8 or more
					// the limit toast is shown instead.
					if (list.size()<8) {
						mDialog.popSelectDialog();
					} else {
						Toast.makeText(context, "照片上传已超过上限！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			System.out.println("list.get(position)="+list.get(position));
			ImageLoader.getInstance().displayImage(list.get(position), img);
		}
		return view;
	}
}
