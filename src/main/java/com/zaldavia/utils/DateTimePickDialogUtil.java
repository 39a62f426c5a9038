/*
 * Builds and shows a date picker dialog that opens on initDateTime. On confirm, the chosen date is
 * formatted, put in the given TextView at once, and posted for u_id on a worker thread; only a
 * reply whose res is the string true reaches the handler, which saves it to the preferences.
 */
package com.zaldavia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.TextView;

import org.json.JSONObject;

/** 生日选择框：确定后显示、提交 users/changeUsers，成功后保存到 userinfo */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * Bound to the looper of the thread that constructs this object, so the preference write runs
	 * there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
					.putString("u_birthday", msg.obj.toString()).commit();
		}
	};

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate, final String u_id) {
		final DatePicker datePicker = new DatePicker(activity);
		Calendar calendar = Calendar.getInstance();
		try {
			// If initDateTime does not match the yyyy年MM月dd日 pattern, parsing fails silently and
			// the picker opens on today's date.
			calendar.setTime(sdf.parse(initDateTime));
		} catch (Exception e) {
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity).setTitle("修改生日").setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar c = Calendar.getInstance();
						// Month stays zero-based on both sides, since DatePicker and Calendar use
						// the same numbering.
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						final String birthday = sdf.format(c.getTime());
						// The field shows the new date before the server answers; a rejected or
						// failed request leaves it shown but not saved to the preferences.
						inputDate.setText(birthday);
						new Thread(new Runnable() {
							@Override
							public void run() {
								String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/changeUsers",
										new String[] { "u_id", "u_birthday" }, new String[] { u_id, birthday });
								try {
									if (new JSONObject(res).getString("res").equals("true")) {
										Message message = Message.obtain();
										message.obj = birthday;
										handler.sendMessage(message);
									}
								} catch (Exception e) {
								}
							}
						}).start();
					}
				}).setNegativeButton("取消", null).show();
	}
}
