/*
 * Sums file bytes under a directory recursively, formats a byte count with units, and empties
 * directories while keeping the directories themselves.
 */
package com.example.cloudvideo.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

	/** 清空给定目录下的文件(保留目录本身) */
	public static void cleanCustomCache(String[] filePaths) {
		for (String filePath : filePaths) {
			deleteFilesByDirectory(new File(filePath));
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		// listFiles is null for a missing path, a plain file or an unreadable directory, so those
		// are skipped.
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subdirectories are emptied first because delete fails on a non-empty directory;
				// failed deletes are ignored.
				deleteFilesByDirectory(file);
			}
			file.delete();
		}
	}

	/** 目录下所有文件的字节数 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** 字节数格式化为Byte/KB/MB/GB/TB */
	public static String getFormatSize(double size) {
		String[] units = { "KB", "MB", "GB", "TB" };
		if (size / 1024 < 1) {
			return size + "Byte";
		}
		double value = size / 1024;
		int unit = 0;
		// Example: 1572864 bytes is 1536 KB, one more division gives 1.5, so the result is 1.50MB;
		// TB is the largest unit.
		while (value >= 1024 && unit < units.length - 1) {
			value = value / 1024;
			unit++;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}
}
