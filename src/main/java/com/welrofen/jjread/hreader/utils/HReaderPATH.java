/*
 * Builds absolute paths under external storage for the reader's working tree and creates the
 * shared folders. Each directory getter joins the storage root with a fixed relative folder that
 * ends in a slash. Per-book helpers can therefore append a book id, File.separator and a file name
 * directly. init creates the shared directories in one pass; the per-book folders are not created
 * here.
 */
package com.welrofen.jjread.hreader.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录管理
 */
public class HReaderPATH {
	
	/**
	 * 章节信息文件名
	 */
	private static final String CHAP_FILE_INFO = "chapterInfo.json";
	
	/**
	 * 判断是否插入SD卡
	 */
	public static boolean isSDCardMounted() {
		// Only MEDIA_MOUNTED counts as available, so a read-only mount or any other state returns
		// false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The work folder and the update package folder are listed before their own subfolders; the
	 * font temp folder and pay100Dir are not created here.
	 */
	public static void init() {
		HReaderFileUtils.createDir(getWorkDir());
		HReaderFileUtils.createDir(getBookDir());
		HReaderFileUtils.createDir(getCoverDir());
		HReaderFileUtils.createDir(getCacheDir());
		HReaderFileUtils.createDir(getUpdatePackageDir());
		HReaderFileUtils.createDir(getUpdatePackageCacheDir());
		HReaderFileUtils.createDir(getFontPath());
	}
	
	/**
	 * Lies beside the work directory, not inside it.
	 */
	public static String pay100Dir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunque/");
	}
	
	/**
	 * 系统工作目录
	 */
	public static String getWorkDir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/");
	}
	
	/**
	 * 书籍存放位置
	 */
	public static String getBookDir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/newbooks/");
	}
	
	/**
	 * 封面存放的目录
	 */
	public static String getCoverDir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/newcover/");
	}
	
	/**
	 * 临时文件目录
	 */
	public static String getCacheDir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/newtmp/");
	}
	
	/**
	 * 更新升级包location
	 */
	public static String getUpdatePackageDir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/updatepackage/");
	}
	
	/**
	 * 升级包临时目录
	 */
	public static String getUpdatePackageCacheDir() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/updatepackage/temp/");
	}
	
	/**
	 * 获得缓存书籍章节列表文件路径
	 * @param bookId
	 */
	public static String getCacheChapListPath(String bookId) {
		// For book id "42" this gives <root>/yunquereader/newtmp/42/chapterInfo.json; the cached
		// and stored copies use the same file name and differ only in their base folder.
		return getCacheDir() + bookId + File.separator + CHAP_FILE_INFO;
	}
	
	/**
	 * 获得书籍章节列表文件路径
	 * @param bookId
	 */
	public static String getChapListPath(String bookId) {
		return getBookDir() + bookId + File.separator + CHAP_FILE_INFO;
	}
	
	/**
	 * 获得电子书存放路径
	 * @param bookId
	 */
	public static String getBookPath(String bookId) {
		// The trailing separator lets callers append a file name directly.
		return getBookDir() + bookId + File.separator;
	}
	
	/**
	 * 获得缓存电子书存放路径
	 * @param bookId
	 */
	public static String getCacheBookPath(String bookId) {
		return getCacheDir() + bookId + File.separator;
	}
	
	/**
	 * 书籍目录下ok标记文件的路径
	 * @param bookId
	 */
	public static String getBookFilePathOk(String bookId) {
		// Only the path of the "ok" marker inside the book folder is built; nothing is checked or
		// written.
		return getBookDir() + bookId + File.separator + "ok";
	}
	
	/**
	 * 字体路径
	 */
	public static String getFontPath() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/font/");
	}
	
	/**
	 * A child of the font folder, left for callers to create.
	 */
	public static String getFontCachePath() {
		return (Environment.getExternalStorageDirectory() + File.separator
				+ "yunquereader/font/temp/");
	}

}
