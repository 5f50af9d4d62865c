/*
 * Sets the floating-menu icon backgrounds from drawables looked up by name through ResourceUtil,
 * picking one drawable set by the UIVERSION constant. Any value other than 1 or 2 leaves the
 * background unchanged.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * UI版本切换管理类
 *
 */

public class UIVersionUtils {

	/**
	 * A compile-time constant, so each switch below always takes the same branch; only values 1
	 * and 2 have drawables.
	 */
	private static final int UIVERSION=2;//当前使用的UI版本
	
	public static void setLeftFloatIcon(ImageView imageView,Context context) {
		switch (UIVERSION){
		case 1:
		    imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_floatmenu_leftmain")));
		    break;
		case 2:
			imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_float_left")));
			break;
		}
	}

	public static void setRightFloatIcon(ImageView imageView,Context context) {
		switch (UIVERSION){
		case 1:
		    imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_floatmenu_rightmain")));
		    break;
		case 2:
			imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_float_right")));
			break;
		}
	}
	
	public static void setFloatIcon(ImageView imageView,Context context) {
		switch (UIVERSION){
		case 1:
	    	 imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_floatmenu_whitemain")));
	    	 break;
		case 2:
			 // With UIVERSION 2, the main icon uses "cs_qiqi_icon" rather than a "cs_float_" name.
			 imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_qiqi_icon")));
			 break;
		}
	}
}
