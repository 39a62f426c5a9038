/*
 * Shared constants: the server base address, one mutable string, and the category flags compared
 * in JsonTool.getListByJson. The flag values 4 to 12 are all distinct, so each one selects a
 * single branch.
 */
package com.zaldavia.utils;

public class StaticMember {

	/**
	 * 服务器基础URL
	 */
	public final static String URL = "http://203.0.113.10/weisport/";
	
	/**
	 * Public and not final, so any class in the process can overwrite it.
	 */
	public static String content = "";

	/**
	 * 社团
	 */
	public final static int Club = 4;
	/**
	 * 赛事
	 */
	public final static int SaiShi = 5;
	/**
	 * 留言
	 */
	public final static int LiuYan = 6;
	/**
	 * 报名
	 */
	public final static int BaoMing = 7;
	/**
	 * 活动
	 */
	public final static int Activites = 8;
	/**
	 * 评论
	 */
	public final static int PingLun = 9;
	/**
	 * 推荐
	 */
	public final static int TuiJian = 10;
	/**
	 * 人气热点
	 */
	public final static int HotClick = 11;
	/**
	 * 搜索群
	 */
	public final static int SearchQuns = 12;



}
