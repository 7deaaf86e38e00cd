/*
 * Builds storage paths for a book's chapters, checks and deletes book files, loads a book's
 * chapter list, saves reading progress and shows start-of-book and end-of-book prompts. To load
 * the chapter list, the stored list file is passed byte by byte through jiami into a temporary
 * file under the book directory. That file is then read back as text and parsed by
 * HReaderBookProtocol. getChapterFilePath and saveReadShedule share one chapter naming scheme, so
 * a last-read record points at the same file path the chapter helpers build.
 */
package com.welrofen.jjread.hreader.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.utils.HReaderFileUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class HReaderBookInfoUtils {
	
	
	public static String getChapterFileName(String bookId, String chapId){
		// For example, bookId "12" and chapId "3" give "12_3.yd".
		return bookId + "_" + chapId + ".yd";
	}
	
	
	public static String getChapterFilePath(String bookId, String chapId){
		// The book directory string is joined straight to bookId with no separator, so the result
		// is <bookDir><bookId>/<bookId>_<chapId>.yd.
		String bookDir = HReaderPATH.getBookDir() + bookId;
		return (bookDir + File.separator + getChapterFileName(bookId, chapId));
	}
	
	
	public static String getChapterCacheFilePath(String bookId,
			String chapId) {
		// Same layout as getChapterFilePath, but rooted at the cache directory.
		String cacheDir = HReaderPATH.getCacheDir() + bookId;
		return (cacheDir + File.separator + getChapterFileName(bookId, chapId));
	}
	
	public static boolean hasBookChapList(
			QReaderChapListInfo qReaderChapListInfo) {
		// A null info object, a null list and an empty list all count as having no chapter list.
		if (qReaderChapListInfo != null
				&& qReaderChapListInfo.getChapterinfos() != null
				&& qReaderChapListInfo.getChapterinfos().size() != 0) {
			return true;
		} else {
			
			return false;
		}
	}
	
	
	public static boolean hasBookOkFile(String bookId) {
		// Only the file's existence is checked, not its contents.
		String name = HReaderPATH.getBookFilePathOk(bookId);
		File file = new File(name);
        if (file.exists()) {
        	return true;
        }
        
        return false;
	}
	
	public static QReaderChapListInfo getHReaderBookChapList(String book_id) {
		String path = HReaderPATH.getChapListPath(book_id);
		File file = new File(path);
		FileInputStream fis = null;
		InputStreamReader bis = null;
		FileInputStream in = null;
		OutputStream out = null;
		QReaderChapListInfo hReaderBookChapList = null;
		// When the list file is missing or unreadable, the temporary file is left untouched and
		// null is returned.
		if (file.exists() && file.canRead()) {
			try {
				
				// 解密章节列表文件到临时文件后再解析
				File linshiFile = new File(HReaderPATH.getBookDir() + "linshi.md");
				// The output stream below is not opened in append mode, so any old content of the
				// temporary file is replaced.
				if(!linshiFile.exists()){
					linshiFile.createNewFile();
				}
				StringBuffer fileName = new StringBuffer();
				in = new FileInputStream(file);
				out = new FileOutputStream(HReaderPATH.getBookDir() + "linshi.md");
				byte buffer[] = new byte[1024 * 4];
				int count = -1;  
				// jiami transforms each read chunk in place, and only count bytes are written, so
				// a short final read writes just the bytes it actually read.
				while ((count = in.read(buffer)) != -1) { 
					out.write(jiami(buffer), 0, count);  
					out.flush();  
				}  
				// The streams are closed here before the copy is read, and in finally after a failure.
				out.close();  
				in.close();
				
				 
				// The temporary copy is read back with InputStreamReader's default charset before
				// parsing.
				fis = new FileInputStream(HReaderPATH.getBookDir() + "linshi.md");
				bis = new InputStreamReader(fis);
				String str = HReaderFileUtils.readString(bis);
				hReaderBookChapList = HReaderBookProtocol
						.parserJson2BookChapListInfo(str);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (bis != null) {
						bis.close();
					}
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return hReaderBookChapList;
	}
	/**
	 * XORs every byte of the whole array in place with a fixed mask and returns the same array, so
	 * applying it twice gives back the original bytes.
	 */
	private static byte[] jiami(byte[] bs) {
		for(int i = 0;i < bs.length;++i) {
			bs[i] ^= 0x99;
		}
		return bs;
	}
	
	

	public static void deleteHReaderBookFile(String book_id) {
		// The path ends with a separator and points at the book's own directory under the book
		// root.
		String dir = HReaderPATH.getBookDir() + book_id + File.separator;
		File file = new File(dir);
		HReaderFileUtils.deleteDir(file);
	}

	public static void deleteHReaderLinSHiBookFile(String path) {
		File file = new File(path);
		HReaderFileUtils.deleteDir(file);
	}
	

	/**
	 * Both the stored and the cached chapter list are removed; if the first delete throws, the
	 * second is skipped.
	 */
	public static void deleteChapListFile(String book_id) {
		try {
			String book_chaplist_path = HReaderPATH.getChapListPath(book_id);
			String cache_chaplist_path = HReaderPATH
					.getCacheChapListPath(book_id);

			HReaderFileUtils.delete(book_chaplist_path);
			HReaderFileUtils.delete(cache_chaplist_path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteBookDirByBookId(String book_id) {
		// Each directory is removed only if it exists, and both run in one try block, so an
		// exception on the book path skips the cache path.
		try {
			String book_path = HReaderPATH.getBookPath(book_id);
			String cache_book_path = HReaderPATH.getCacheBookPath(book_id);
			File file = new File(book_path);
			if (file.exists()) {
				HReaderFileUtils.deleteDir(file);
			}
			file = new File(cache_book_path);
			if (file.exists()) {
				HReaderFileUtils.deleteDir(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveReadShedule(String book_id, int id,
			String book_name, int pagebegin) {
		try {
			// The chapter id is turned into a string so the stored path matches getChapterFilePath
			// for the same chapter.
			HReaderTableLastRead.insertOrUpdate(book_id,
					getChapterFilePath(book_id, id + ""), book_name, id,
					pagebegin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doStartPage(final Activity instance) {
		HReaderViewUtils.toast(instance, "已经是第一页", Toast.LENGTH_SHORT);
	}

	public static void doEndPage(final Activity instance) {
		// Only the confirm button has a listener, and it closes the activity; the cancel button
		// just dismisses the dialog.
		HReaderViewUtils
				.getDefaultConfirmDialog(instance, "温馨提示",
						"该书已阅读到最后一页,去看看其它图书吧！", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								instance.finish();
							}
						}, null).show();
	}
	
	
	/**
	 * 跳转书籍到最后一页
	 * @param pageFactory
	 * @param book_id
	 * @param book_path
	 * @return
	 */
	public static  int turnLastPage(HReaderBookFactory pageFactory,String book_id,String book_path,boolean is_div_text){
		// Stays 0 when the book file cannot be opened.
		int lastBegin = 0;
	
		pageFactory.initBookPage(); //初始化数据
		HReaderLOG.E("hmoss","turnLastPage---");
		
		// initBookPage runs first so that getPageLastBegin reflects this file; the file is opened
		// from position 0.
		if(pageFactory.openBookFile(book_path, 0,is_div_text)){ //打开章节
			lastBegin = pageFactory.getPageLastBegin();
		}
		return lastBegin;
		
	}

}
