// Stand-in for the outside province/city picker (small working replacement): two wheels over a built-in list.
package com.example.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private static final String[] PROVINCES = { "广东", "浙江", "江苏", "四川" };
	private static final String[][] CITIES = { { "广州", "深圳", "珠海" }, { "杭州", "宁波", "温州" },
			{ "南京", "苏州", "无锡" }, { "成都", "绵阳", "乐山" } };
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private OnSelectingListener onSelectingListener;

	public interface OnSelectingListener {
		void selected(boolean selected);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		provincePicker = addWheel(context, PROVINCES);
		cityPicker = addWheel(context, CITIES[0]);
	}

	private NumberPicker addWheel(Context context, String[] values) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(0);
		wheel.setMaxValue(values.length - 1);
		wheel.setDisplayedValues(values);
		wheel.setOnValueChangedListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** Called by either wheel when the user turns it (every province has three cities). */
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == provincePicker) {
			cityPicker.setDisplayedValues(CITIES[newVal]);
			cityPicker.setValue(0);
		}
		if (onSelectingListener != null) {
			onSelectingListener.selected(true);
		}
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_string() {
		return CITIES[provincePicker.getValue()][cityPicker.getValue()];
	}
}
