// Stand-in for the Easemob UI-demo sources (not rebuilt): emoticon text helper; text is returned as is.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {
	public static Spannable getSmiledText(Context context, String text) {
		return new SpannableString(text);
	}
}
