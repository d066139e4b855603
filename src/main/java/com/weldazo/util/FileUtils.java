/*
 * Finds the app's data and cache folders, reads whole files and streams as UTF-8 text, and sizes
 * or deletes folder trees recursively. getExternalDirect reads the context from AppContext, so the
 * application must already be created.
 */
package com.weldazo.util;

import android.content.Context;

import com.weldazo.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 
 * 类说明:  文件操作
 */
public class FileUtils {

	private static final String CACHE_FOLDER = "cache";

	/**
	 * 应用的外部文件目录，没有外部存储时用内部文件目录
	 */
	public static String getExternalDirect() {
		Context context = AppContext.getInstance();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 接口数据缓存目录，在 getExternalDirect() 里面，清除缓存时一起删除
	 */
	public static String getExternalCacheDirect() {
		File dir = new File(getExternalDirect(), CACHE_FOLDER);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 读取整个文件（UTF-8），文件不存在或读取失败时返回 null
	 */
	public static String getStringFromFilePath(String dir, String fileName) {
		File file = new File(dir, fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			// readString closes the stream even when reading fails, so no handle is left open on
			// either path.
			return readString(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 读取整个流（UTF-8）并关闭
	 */
	static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding happens once at the end, so a multi-byte character split across two
			// 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 目录（含子目录）的大小，例如 "0.00B"、"12.34KB"、"1.20MB"
	 */
	public static String getFormatSize(String path) {
		double size = getFolderSize(new File(path));
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// Example: 1536000 bytes / 1024 = 1500, then / 1024 ≈ 1.46, shown as 1.46MB; GB is the
		// last unit, so larger sizes stay in GB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot whatever the device language.
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}

	private static long getFolderSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for a missing or unreadable path, which then counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的全部文件，deleteRoot 为 true 时目录本身也删除
	 */
	public static void deleteFolderFile(String path, boolean deleteRoot) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are deleted depth first so each folder is already empty when its own
				// delete runs.
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		// With deleteRoot false only the contents go and the folder itself stays.
		if (deleteRoot) {
			file.delete();
		}
	}
}
