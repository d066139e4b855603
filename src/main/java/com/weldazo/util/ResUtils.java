/*
 * Loads raw resources as text, and image resources or assets as drawables.
 */
package com.weldazo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 类说明:  资源读取
 */
public class ResUtils {

	/**
	 * 读取 raw 资源的全部文本（UTF-8）
	 */
	public static String getRawString(Context context, int rawId) throws IOException {
		// readString closes the resource stream when it finishes or fails.
		return FileUtils.readString(context.getResources().openRawResource(rawId));
	}

	/**
	 * 解码图片资源（RGB_565 省内存）
	 */
	public static Drawable getBitmapFromRes(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha, so transparent areas are
		// not preserved.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 读取 assets 里的图片，不存在时返回 null
	 */
	public static Drawable loadImageFromAsserts(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode; that null is passed on rather
			// than wrapped.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			return null;
		} finally {
			// in stays null when open throws, so only a stream that was really opened is closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 忽略
				}
			}
		}
	}
}
