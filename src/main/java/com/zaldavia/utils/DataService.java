/*
 * Posts form parameters to the server at Constfinal.WEISPORT_SERVICE_URL and pulls the payload out
 * of the first string element in the XML reply. The three senders differ only in the target path.
 * Each builds a fresh client with a 5-second connect timeout and a 2-second read timeout. Every
 * exception is caught inside the method, so the declared throws never reaches the caller. The
 * caller gets either the payload, an error JSON string built for a non-200 status, or null when
 * anything else fails. transferLongToDate is a separate formatting helper.
 */
package com.zaldavia.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataService {

	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 2 * 1000; // 设置等待数据超时时间2秒钟

	/**
	 * Formats with the given pattern in the default locale and time zone; millSec is unboxed, so a
	 * null Long throws NullPointerException.
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * Posts to the base URL with servletURL appended directly, and logs the full URL to standard
	 * output.
	 */
	public static String sendDataByPosts(Context context, String servletURL,
			Map<String, String> maps) throws Exception {
		String res = null;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(params);
			if (client != null) {
				HttpPost httppost = new HttpPost(
						Constfinal.WEISPORT_SERVICE_URL + servletURL);
				System.out.println("@@@@@"
						+ Constfinal.WEISPORT_SERVICE_URL + servletURL);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// A null map sends an empty form body rather than failing.
				if (maps != null) {
					Set<String> keys = maps.keySet();
					// The map's iteration order sets the field order in the request body.
					for (Iterator<String> its = keys.iterator(); its.hasNext();) {
						String key = its.next();
						parameters.add(new BasicNameValuePair(key, maps
								.get(key)));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");
				httppost.setEntity(entity);
				HttpResponse ressponse = client.execute(httppost);
				int code = ressponse.getStatusLine().getStatusCode();
				if (code == 200) {
					InputStream is = ressponse.getEntity().getContent();
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					try {
						// Turns off DOCTYPE declarations and entity expansion for the reply. A
						// parser without this feature throws, which is ignored, and setup goes on
						// with the remaining settings.
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// parser does not support this feature
					}
					factory.setExpandEntityReferences(false);
					DocumentBuilder builder = null;
					try {
						builder = factory.newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
					Document doc = null;
					try {
						doc = builder.parse(is);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The payload is the text of the first string element; a reply of
					// <string>{"a":1}</string> yields {"a":1}. If that element is missing or
					// empty, or parsing fails, the resulting exception is swallowed below and null
					// is returned.
					NodeList nl = doc.getElementsByTagName("string");
					res = nl.item(0).getFirstChild().getNodeValue().toString();
					client.getConnectionManager().shutdown();

				} else {
					client.getConnectionManager().shutdown();
					// res is assigned before the throw and the catch below does not clear it. So a
					// status of 500 returns this JSON with state false and 500 appended to the
					// message.
					res = "{\"state\":false,\"res\":\"网络异常，错误代码：" + String.valueOf(code)
							+ "\"}";
					throw new IllegalStateException("服务器状态异常");
				}
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Posts to base URL + _USERPATH + servletURL; otherwise it follows the same steps as
	 * sendDataByPosts.
	 */
	public static String sendDataByPost(Context context, String servletURL,
			Map<String, String> maps) throws Exception {
		String res = null;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(params);
			if (client != null) {
				HttpPost httppost = new HttpPost(
						Constfinal.WEISPORT_SERVICE_URL
								+ Constfinal._USERPATH + servletURL);
				System.out.println("******"
						+ Constfinal.WEISPORT_SERVICE_URL
						+ Constfinal._USERPATH + servletURL);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				if (maps != null) {
					Set<String> keys = maps.keySet();
					for (Iterator<String> its = keys.iterator(); its.hasNext();) {
						String key = its.next();
						parameters.add(new BasicNameValuePair(key, maps
								.get(key)));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");
				httppost.setEntity(entity);
				HttpResponse ressponse = client.execute(httppost);
				int code = ressponse.getStatusLine().getStatusCode();
				if (code == 200) {
					InputStream is = ressponse.getEntity().getContent();
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// parser does not support this feature
					}
					factory.setExpandEntityReferences(false);
					DocumentBuilder builder = null;
					try {
						builder = factory.newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
					Document doc = null;
					try {
						doc = builder.parse(is);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					NodeList nl = doc.getElementsByTagName("string");
					res = nl.item(0).getFirstChild().getNodeValue().toString();
					client.getConnectionManager().shutdown();

				} else {
					client.getConnectionManager().shutdown();
					// The non-200 result here uses Result 0 and a Msg field instead of state and
					// res, the same shape sendImageByPost returns.
					res = "{\"Result\":0,\"Msg\":\"网络异常，错误代码：" + String.valueOf(code)
							+ "\"}";
					throw new IllegalStateException("服务器状态异常");
				}
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Always posts to base URL + _IMAGEPATH, takes no servlet name and logs no URL.
	 */
	public static String sendImageByPost(Context context,
			Map<String, String> maps) throws Exception {
		String res = null;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(params);
			if (client != null) {
				HttpPost httppost = new HttpPost(
						Constfinal.WEISPORT_SERVICE_URL + Constfinal._IMAGEPATH);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				if (maps != null) {
					Set<String> keys = maps.keySet();
					for (Iterator<String> its = keys.iterator(); its.hasNext();) {
						String key = its.next();
						parameters.add(new BasicNameValuePair(key, maps
								.get(key)));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");
				httppost.setEntity(entity);
				HttpResponse ressponse = client.execute(httppost);
				int code = ressponse.getStatusLine().getStatusCode();
				if (code == 200) {
					InputStream is = ressponse.getEntity().getContent();
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// parser does not support this feature
					}
					factory.setExpandEntityReferences(false);
					DocumentBuilder builder = null;
					try {
						builder = factory.newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
					Document doc = null;
					try {
						doc = builder.parse(is);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					NodeList nl = doc.getElementsByTagName("string");
					res = nl.item(0).getFirstChild().getNodeValue().toString();
					client.getConnectionManager().shutdown();

				} else {
					client.getConnectionManager().shutdown();
					// As in the other senders, this error JSON is what the caller receives for a
					// non-200 status, because the throw is caught within this method.
					res = "{\"Result\":0,\"Msg\":\"网络异常，错误代码：" + String.valueOf(code)
							+ "\"}";
					throw new IllegalStateException("服务器状态异常");
				}
			}
		} catch (Exception e) {
		}
		return res;
	}
}
