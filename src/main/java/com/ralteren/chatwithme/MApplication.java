/*
 * Initializes the Baidu map SDK with the application context when the process starts, before any
 * activity is created.
 */
package com.ralteren.chatwithme;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

/**
 * 
 * 此类功能描述：初始化百度地图
 * 
 */
public class MApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
	}
}
