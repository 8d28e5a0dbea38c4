/*
 * A NumberPicker that styles its text field as children are added and can recolour the selection
 * dividers. Each addView overload first lets the parent add the child, then gives any EditText
 * black 15sp text. The divider colour is set separately, by reflection on a private framework
 * field.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.lib.base.common.core.R;

import java.lang.reflect.Field;

/**
 * 实现自带底部和顶部的分割线并且自定义分割线的颜色
 * 实现整个numberpicker的显示颜色设置
 */
public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void styleEditText(View view) {
		if (view instanceof EditText) {
			((EditText) view).setTextColor(Color.BLACK);//设置字体颜色
			((EditText) view).setTextSize(15);
		}
	}

	//调用了此方法就可以使行与行之间的字体颜色都设置为黑色
	@Override public void addView(View view) {
		super.addView(view);
		styleEditText(view);
	}

	@Override public void addView(View view, int index, ViewGroup.LayoutParams params) {
		super.addView(view, index, params);
		styleEditText(view);
	}

	@Override public void addView(View view, ViewGroup.LayoutParams params) {
		super.addView(view, params);
		styleEditText(view);
	}

	//调用此方法可以通过反射设置NumberPicker选中项上下分割线的颜色
	public void setNumberPickerDividerColor(NumberPicker numberPicker) {
		// Searches the fields NumberPicker itself declares for mSelectionDivider and stops at the
		// first match. The picker passed in is the one changed, and it need not be this one. If no
		// such field exists, nothing changes, and reflection or resource errors are only printed.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(numberPicker,
							new ColorDrawable(getResources().getColor(R.color.white_bg_line)));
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
