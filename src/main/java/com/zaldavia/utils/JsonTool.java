/*
 * Turns JSON text from the server into lists of string maps, using Gson and org.json.
 * getListByJson parses a JSON array of flat objects when the flag is one of the category constants
 * in StaticMember. getListdates first unwraps the reply envelope, passes the inner array to
 * getListByJson with the TuiJian flag, and then widens each map to Object values for list
 * adapters.
 */
package com.zaldavia.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON解析类
 */
public class JsonTool {

	/**
	 * 通过 JSON 动态解析相关list，未知类型返回空列表
	 * 
	 * @param json
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> getListByJson(String json, int flag) throws Exception {
		// This list is the result only when the flag matches none of the nine known constants.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// All nine known flags go through the same parse. The anonymous TypeToken subclass
		// captures List<Map<String,String>> so that Gson builds string maps, and malformed JSON
		// makes Gson throw out of this method.
		if (flag == StaticMember.Club) {// 社团

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.SaiShi) {// 赛事

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.LiuYan) {// 留言

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.BaoMing) {// 报名
			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.Activites) {// 活动

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.PingLun) {// 评论

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.HotClick) {// 热门搜索

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.SearchQuns) {// 查找群

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		} else if (flag == StaticMember.TuiJian) {// 推荐

			list = new ArrayList<Map<String, String>>();

			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());

		}

		return list;
	}

	/**
	 * 服务器回复 {"res":{"Listdates":[...]}} 转为列表适配器用的数据
	 */
	public static LinkedList<HashMap<String, Object>> getListdates(String res) throws Exception {
		// The envelope is read in two steps: getString returns the "res" value as JSON text, which
		// is then parsed again to reach "Listdates". Example: {"res":{"Listdates":[{"name":"a"}]}}
		// gives one map, name=a.
		String tuijians = new JSONObject(new JSONObject(res).getString("res")).getString("Listdates");
		LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
		for (Map<String, String> m : getListByJson(tuijians, StaticMember.TuiJian)) {
			// Each row is copied into a HashMap<String,Object> to give it the map type adapters
			// use, and the LinkedList keeps the rows in server order.
			list.add(new HashMap<String, Object>(m));
		}
		return list;
	}
}
