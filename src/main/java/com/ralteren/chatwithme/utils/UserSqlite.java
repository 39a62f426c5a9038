/*
 * Stores and reads local user and group records in the userinfo and quninfo tables that
 * UserSqliteHelper creates. Each public method gets a writable database from the helper, runs one
 * statement or query, and closes the database in its finally block. No connection is held between
 * calls, so callers need nothing but construction before using any method. Writes run inside a
 * transaction that is marked successful only after the statement succeeds, and errors are caught
 * rather than thrown. Lookups read columns by position, so they rely on the column order in the
 * helper's CREATE TABLE statements.
 */
package com.ralteren.chatwithme.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenroro.chatwithme.bean.QunZu;
import com.zenroro.chatwithme.bean.User;

/**
 * 用户信息操作
 */
public class UserSqlite
{
    private UserSqliteHelper openHelper;
    
    public UserSqlite(Context context)
    {
        openHelper = new UserSqliteHelper(context);
        
    }
    
    /**
     * 保存用户信息
     * 
     * @param phone
     * @param name
     * @param touxiang
     */
    public String save(String u_id,String phone, String name, String touxiang)
    {
        // The result is a string: "true" only when the insert completed, "false" if it threw,
        // because the empty catch swallows the error.
        String flag = "false";
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.execSQL("insert into userinfo(u_id,phone,u_name,u_touxiang) values(?,?,?,?)",
                    new Object[] { u_id,phone, name, touxiang });
            // Without this mark, endTransaction in the finally block rolls the insert back.
            db.setTransactionSuccessful();
            flag = "true";
        }
        catch (Exception e)
        {
            
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return flag;
    }
    
    /**
     * 保存群组信息
     * 
     * @param phone
     * @param name
     * @param touxiang
     */
    public String savequn(String phone, String name, String touxiang)
    {
        String flag = "false";
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // The first argument, named phone, is stored in the groupid column.
            db.execSQL("insert into quninfo(groupid,q_name,q_touxiang) values(?,?,?)",
                    new Object[] { phone, name, touxiang });
            db.setTransactionSuccessful();
            flag = "true";
        }
        catch (Exception e)
        {
            flag = "false";
            System.out.println("保存群信息异常");
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return flag;
    }
    
    /**
     * Counts matching quninfo rows by stepping through the cursor. Returns true when no row has
     * this groupid and false when one or more do; it also returns false if reading the cursor
     * throws.
     */
    public boolean selectq(String groupid)
    {
        boolean flag = false;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from quninfo where groupid=?",
                new String[] { groupid });
        int count = 0;
        try
        {
            while (cursor.moveToNext())
            {
                count++;
            }
            if (count == 0)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        catch (Exception e)
        {
            System.out.println("查询群是否存在异常");
        }
        finally
        {
            cursor.close();
            db.close();
        }
        return flag;
    }
    
    /**
     * Does the same check against userinfo.phone: true means no user with that phone is stored.
     * For example, the seeded phone "ad" gives false.
     */
    public boolean select(String phone)
    {
        boolean flag = false;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from userinfo where phone=?",
                new String[] { phone });
        int count = 0;
        try
        {
            while (cursor.moveToNext())
            {
                count++;
            }
            if (count == 0)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        catch (Exception e)
        {
            System.out.println("查询用户是否存在异常");
        }
        finally
        {
            cursor.close();
            db.close();
        }
        return flag;
    }
    
    /**
     * Returns a new User even when no row matches, leaving its fields unset, and returns null only
     * if creating the User throws. If several rows share the phone, the last row read wins.
     */
    public User selectUer(String phone)
    {
        User user = null;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from userinfo where phone=?",
                new String[] { phone });
        try
        {
            user = new User();
            while (cursor.moveToNext())
            {
                
                // Index 0 is the autoincrement id, so u_id, phone, u_name and u_touxiang sit at
                // indexes 1 to 4.
                user.setUid(cursor.getString(1));
                user.setPhone(cursor.getString(2));
                user.setName(cursor.getString(3));
                user.setTouxiang(cursor.getString(4));
            }
        }
        catch (Exception e)
        {
            System.out.println("查询用户并保存信息存在异常");
        }
        finally
        {
            cursor.close();
            db.close();
        }
        return user;
    }
    
    /**
     * Works like selectUer: a QunZu is returned even with no match, and the last matching row
     * wins.
     */
    public QunZu selectQuZu(String groupid)
    {
        QunZu qun = null;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from quninfo where groupid=?",
                new String[] { groupid });
        try
        {
            qun = new QunZu();
            while (cursor.moveToNext())
            {
                // Index 0 is id, so groupid, q_name and q_touxiang are columns 1 to 3.
                qun.setGroupid(cursor.getString(1));
                qun.setQ_name(cursor.getString(2));
                qun.setQ_touxiang(cursor.getString(3));
            }
        }
        catch (Exception e)
        {
            System.out.println("查询群信息存在异常");
        }
        finally
        {
            cursor.close();
            db.close();
        }
        return qun;
    }
    
    public void updateUer(String phone, String touxianng)
    {
        System.out.println("phone===touxianng:"+phone+"```"+touxianng);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
       // Changes u_touxiang on every row with this phone. Zero matching rows is not an error, and
       // the method returns nothing either way.
       db.execSQL("update userinfo set u_touxiang=? where phone=?",
                    new Object[] { touxianng,phone });
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            System.out.println("跟新用户信息异常");
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        
    }
    
    public void updateQun(String groupid, String touxianng)
    {
        
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // Same pattern for quninfo, matched by groupid.
            db.execSQL("update quninfo set q_touxiang=? where groupid=?",
                    new Object[] { touxianng, groupid });
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            System.out.println("跟新群信息异常");
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }
    
    
}
