/*
 * Draws its text itself at a horizontal offset that moves half a pixel left per frame while
 * scrolling is on. init must be called first to capture the text, its measured width and the
 * display width; before that the drawn text is empty.
 */
package com.ralteren.chatwithme.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/** 从右向左循环滚动的文字（小喇叭） */
public class AutoScrollTextView extends TextView {
	private float textLength = 0f;
	private float viewWidth = 0f;
	private float step = 0f;
	private boolean isStarting = false;
	private String text = "";

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WindowManager windowManager) {
		text = getText().toString();
		textLength = getPaint().measureText(text);
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		step = textLength;
		invalidate();
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// With step starting at textLength the text begins at x = viewWidth, just past the right
		// edge; for a 1080-pixel screen and 200-pixel text it wraps once step passes 1480, when x
		// falls below -200 and the text has left the screen.
		canvas.drawText(text, viewWidth + textLength - step, getTextSize() + getPaddingTop(), paint);
		if (!isStarting) {
			return;
		}
		step += 0.5f;
		if (step > viewWidth + textLength * 2) {
			step = textLength;
		}
		invalidate();
	}
}
