/*
 * Opens the beizhu.db SQLite database at version 1 with a single beizhu table of user_id and
 * user_beizhu text columns.
 */
package com.zaldavia.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 备注数据库 beizhu.db */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "beizhu.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; onUpgrade is empty, so raising the
		// version would leave the table as it is.
		db.execSQL("CREATE TABLE IF NOT EXISTS beizhu (user_id TEXT,user_beizhu TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
