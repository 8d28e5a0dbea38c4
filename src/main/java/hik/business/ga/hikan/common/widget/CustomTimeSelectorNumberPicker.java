/*
 * Styles a NumberPicker. Each EditText attached through the overridden addView calls gets black 15
 * sp text, and setNumberPickerDividerColor replaces the selection divider of a given picker with a
 * solid colour drawable by writing NumberPicker's private mSelectionDivider field through
 * reflection.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.module.common.core.base.ColorIds;

import java.lang.reflect.Field;

/**
 * 自定义数字选择器
 * 修改默认NumberPicker样式并设置自定义分割线颜色
 */
public class CustomTimeSelectorNumberPicker extends NumberPicker{

    /**
     * 构造函数
     * 初始化自定义数字选择器
     */
    public CustomTimeSelectorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 构造函数
     * 初始化自定义数字选择器（带样式资源ID）
     */
    public CustomTimeSelectorNumberPicker(Context context, AttributeSet attrs,
    		int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 设置数字选择器分割线颜色
     * 使用反射访问NumberPicker的私有字段
     */
    public void setNumberPickerDividerColor(NumberPicker $NumberPicker){
    	// Only NumberPicker's own declared fields are searched, and the loop stops at the first
    	// match. If no field has that name, nothing changes.
    	Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
    	for (Field numberPickerField : numberPickerFields) {
    		if(numberPickerField.getName().equals("mSelectionDivider")){
    			numberPickerField.setAccessible(true);
    			try {
					// The colour is resolved from this view's resources but written into the
					// picker passed in. Any failure is printed and leaves the divider as it was.
					numberPickerField.set($NumberPicker, new ColorDrawable(this.getResources().getColor(ColorIds.number_picker_divider)));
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

    /**
     * 重写添加视图方法
     * 对EditText应用自定义样式
     */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
	    // Each overload styles the child after the superclass has attached it.
	    super.addView(child, index, params);
		styleEditText(child);
	}

    /**
     * 重写添加视图方法
     * 对EditText应用自定义样式
     */
	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
	    super.addView(child, params);
		styleEditText(child);
	}

    /**
     * 重写添加视图方法
     * 对EditText应用自定义样式
     */
	@Override
	public void addView(View child) {
	    super.addView(child);
		styleEditText(child);
	}

    /**
     * 自定义EditText样式
     * 设置黑色文字和15sp字体大小
     */
	public void styleEditText(View child) {
		// Non-EditText children are left alone, and one-argument setTextSize uses sp units.
		if (child instanceof EditText){
			final EditText imageButton = (EditText)child;
			imageButton.setTextColor(0xFF000000);
			imageButton.setTextSize(15);
		}
	}
	
}
