/*
 * Base adapter for the drop-down list in SpinerPopWindow, showing each item's toString in a padded
 * black TextView. IOnItemSelectListener is the callback that window uses to report the position of
 * a picked row.
 */
package com.ralteren.chatwithme.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** 下拉列表的适配器，每行显示 item.toString() */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		// Copies the caller's list, so later changes to it do not reach the adapter until
		// refreshData is called again.
		mObjects = new ArrayList<T>(objects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mContext);
			// Converts 10 dp to pixels for the current screen density, for example 30 pixels at
			// density 3.0.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					mContext.getResources().getDisplayMetrics());
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(16);
			textView.setTextColor(Color.BLACK);
		}
		// Text is set on every call, while styling is applied only to newly created views, since
		// recycled ones already carry it.
		textView.setText(mObjects.get(pos).toString());
		return textView;
	}
}
