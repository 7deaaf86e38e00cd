/*
 * File helpers; deleteDir and deleteChildDir call each other to empty a directory tree before
 * removing it.
 */
package com.welrofen.jjread.hreader.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Reader;

public class HReaderFileUtils {

	public static boolean createDir(String dirPath) {
		File dir = new File(dirPath);
		// True whenever anything exists at the path, or when mkdirs creates it along with its
		// parents.
		return dir.exists() || dir.mkdirs();
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 删除文件，文件不存在时什么也不做
	 */
	public static boolean delete(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * 删除目录及其中的全部内容
	 */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		deleteChildDir(dir, null);
		// Returns false when a child could not be deleted and the directory is therefore not
		// empty.
		return dir.delete();
	}

	/**
	 * 删除目录下的内容，目录本身保留；filter不为空时只删除它接受的子项
	 */
	public static void deleteChildDir(File dir, FileFilter filter) {
		// listFiles gives null for a non-directory or an I/O error, which ends the call without
		// deleting anything; failures to delete single children are ignored.
		File[] children = dir == null ? null : dir.listFiles(filter);
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteDir(child);
			} else {
				child.delete();
			}
		}
	}

	/**
	 * Reads to the end of the stream without closing the reader, which stays with the caller; a
	 * 10000-char stream takes reads of 4096, 4096 and 1808.
	 */
	public static String readString(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		int length;
		while ((length = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, length);
		}
		return sb.toString();
	}
}
