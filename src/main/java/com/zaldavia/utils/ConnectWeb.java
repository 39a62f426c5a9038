/*
 * Sends HTTP POST requests and returns the response body decoded as UTF-8 text. Each call builds
 * its own client with 8-second connect and read timeouts. The body is read through StreamTool only
 * on status 200, and the connection manager is shut down afterwards. Any other status, or any
 * exception, gives an empty string, so a failure looks the same as an empty reply.
 */
package com.zaldavia.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class ConnectWeb {

	/**
	 * key and value are parallel arrays; the pair at index i becomes one form field.
	 */
	public static String sendPost(String url, String[] key, String[] value) {
		String hjson = "";
		HttpPost HttpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The loop runs over key.length, so a value array shorter than key throws
		// ArrayIndexOutOfBoundsException before any request is built.
		for (int i = 0, n = key.length; i < n; i++) {
			if ("u_name".equals(key[i])) {
			}
			params.add(new BasicNameValuePair(key[i], value[i]));
		}
		try {
			// Fields are URL-encoded as UTF-8, the same charset used to decode the reply.
			HttpPost.setEntity(new UrlEncodedFormEntity(params,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			HttpConnectionParams.setSoTimeout(httpParameters, 8000);
			HttpResponse httpResponse = httpClient.execute(HttpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream iss = httpResponse.getEntity().getContent();
				byte[] results = null;
				results = StreamTool.getBytes(iss);
				hjson = new String(results, HTTP.UTF_8);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" String:ConnectWeb.sendPost网络异常");
		}
		return hjson;
	}

	/**
	 * Posts with no body, so any parameters must already be in the url query string.
	 */
	public static String sendPosting(String url) {
		String hjson = "";
		HttpPost HttpPost = new HttpPost(url);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			HttpConnectionParams.setSoTimeout(httpParameters, 8000);
			HttpResponse httpResponse = httpClient.execute(HttpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream iss = httpResponse.getEntity().getContent();
				byte[] results = null;
				results = StreamTool.getBytes(iss);
				hjson = new String(results, HTTP.UTF_8);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			System.out.println(" String:ConnectWeb.sendPosting网络异常");
		}
		return hjson;
	}
}
