/*
 * Number picker that shows its text box in black at 15 sp and can recolour its selection divider.
 * Each of the three addView overloads it overrides passes the added child to styleEditText, so an
 * EditText child is styled whichever overload adds it.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.hikvision.security.mobile.R;

import java.lang.reflect.Field;

public class CustomTimeSelectorNumberPicker extends NumberPicker {

	public CustomTimeSelectorNumberPicker(Context context) {
		super(context);
	}

	public CustomTimeSelectorNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTimeSelectorNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void styleEditText(View view) {
		// Children that are not EditText views are left unchanged; setTextSize(15) uses
		// scaled-pixel units.
		if (view instanceof EditText) {
			((EditText) view).setTextColor(Color.BLACK);
			((EditText) view).setTextSize(15);
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		styleEditText(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		styleEditText(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		styleEditText(child);
	}

	/**
	 * 通过反射改变numberPickerDivider颜色
	 * @param numberPicker
	 */
	public void setNumberPickerDividerColor(NumberPicker numberPicker){
		NumberPicker picker = numberPicker;
		// Walks the fields declared on NumberPicker itself, not on a subclass, looking for
		// mSelectionDivider and stopping at the first match; if no such field exists, nothing
		// changes.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					// Replaces the divider drawable of the given picker with a solid theme_color
					// drawable. On any caught exception the stack trace is printed and the divider
					// stays as it was.
					pf.set(picker, new ColorDrawable(this.getResources().getColor(
						R.color.theme_color)));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
