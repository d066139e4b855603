/*
 * Hides the soft keyboard shown for the window that holds the given view, using that view's window
 * token.
 */
package com.weldazo.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 
 * 类说明:  软键盘
 */
public class InputMethodUtils {

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
