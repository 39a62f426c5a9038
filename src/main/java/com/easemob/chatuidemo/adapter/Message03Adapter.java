/*
 * Adapts the chat's string list for a ListView, one padded TextView per string, reusing the
 * recycled view when one is passed in. The static isSend flag is shared with the chat activity to
 * track whether a newly chosen question has been listed.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 真心话聊天消息列表适配器
 */
public class Message03Adapter extends BaseAdapter {

	/** 选中的新问题是否已加入列表 */
	public static boolean isSend;
	private Context context;
	/**
	 * Kept as the caller's list object, not a copy, so rows added by the activity appear after
	 * notifyDataSetChanged.
	 */
	private List<String> list;

	public Message03Adapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setPadding(20, 20, 20, 20);
		tv.setText(list.get(position));
		return tv;
	}
}
