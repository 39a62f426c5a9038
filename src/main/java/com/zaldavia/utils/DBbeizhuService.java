/*
 * Stores and looks up a note text per user in the beizhu table through DBHelper. The constructor
 * opens a writable database, and both set and get close it when they finish. So each instance
 * supports a single call, and a new instance is needed for each operation.
 */
package com.zaldavia.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

public class DBbeizhuService {
	private DBHelper helper = null;
	private SQLiteDatabase db = null;

	public DBbeizhuService(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Adds a new row with bound arguments, so quotes in the note cannot break the SQL.
	 */
	public void set(String user_id, String user_beizhu) {
		String sql = "";
		sql = "insert into beizhu (user_id,user_beizhu) values (?,?);";
		System.out.println(sql);
		db.execSQL(sql, new Object[] { user_id, user_beizhu });
		db.close();// 关闭数据库
	}

	/**
	 * Scans every row and compares column 0 with user_id; if several rows match, the last one read
	 * wins. A match for the note hi returns {"user_beizhu":"hi","res":"true"}. No match returns an
	 * empty note with res "false". JSONObject.quote escapes the note so the result stays valid
	 * JSON.
	 */
	public String get(String user_id) {
		String ret = "{\"user_beizhu\":\"\",\"res\":\"false\"}";
		String sql = "";
		sql = "select * from beizhu";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			if (cursor.getString(0).equals(user_id)) {
				ret = "{\"user_beizhu\":" + JSONObject.quote(cursor.getString(1).toString())
						+ ",\"res\":\"true\"}";
			}
		}

		cursor.close(); // 关闭结果集
		db.close();// 关闭数据库
		return ret;
	}
}
