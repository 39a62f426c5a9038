/*
 * Opens the userinfon.db file at version 1. When the file is first created, it builds the userinfo
 * and quninfo tables and seeds userinfo with one system-assistant row.
 */
package com.ralteren.chatwithme.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserSqliteHelper extends SQLiteOpenHelper
{
    private static final String DBNAME = "userinfon.db";
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that already exist.
     */
    private static final int VERSION = 1;
    
    public UserSqliteHelper(Context context)
    {
        super(context, DBNAME, null, VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    { // SQLiteDatabase 数据库对象
        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (id integer primary key autoincrement,u_id varchar(11),phone varchar(11),u_name varchar(18),u_touxiang varchar(150))");
        // The seeded row has u_id '0' and phone 'ad', so UserSqlite.select("ad") finds it.
        // onUpgrade inserts it again after recreating userinfo.
        db.execSQL("insert into userinfo(u_id,phone,u_name,u_touxiang) values('0','ad','系统助手','http://203.0.113.10/app/logo.png')");
        db.execSQL("CREATE TABLE IF NOT EXISTS quninfo (id integer primary key autoincrement,groupid varchar(15) ,q_name varchar(18),q_touxiang varchar(150))");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drops only userinfo and creates it anew; quninfo and its rows are kept.
        db.execSQL("DROP TABLE IF EXISTS userinfo");
        onCreate(db);
    }
    
}
