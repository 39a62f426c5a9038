/*
 * Binds each String item for a spinner by handing the context to AbstractSpinerAdapter, adding no
 * behaviour of its own.
 */
package com.ralteren.chatwithme.adapter;

import android.content.Context;

/************************************************************************
 *  
 * 自定义 spiner 默认实现
 *  
 ************************************************************************/
public class CustemSpinerAdapter extends AbstractSpinerAdapter<String> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

}
