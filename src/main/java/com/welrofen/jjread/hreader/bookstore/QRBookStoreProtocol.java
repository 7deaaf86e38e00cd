/*
 * Turns JSON text or objects into QReaderBookInfo records and pulls a chapter download URL out of
 * a response. Fields are read with opt getters and fallback values. The methods that take text
 * catch any parse error, log it, and return what was built so far: a partly filled book, a list of
 * the books added before the error, an empty string or null. parserJson2FindBookInfos handles two
 * shapes: a ranking object with an id and a book list, or a plain array of book objects.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.BangDanBookInfoBean;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRBookStoreProtocol {
	/**
	 * parser json to book info
	 * 
	 * @param jsonObj
	 * @return QReaderBookInfo
	 */
	public static QReaderBookInfo parserJson2BookInfo(JSONObject jsonObj) {

		// A null object yields null; missing keys fall back to empty strings and chapter 1.
		if (jsonObj == null) {
			return null;
		}

		QReaderBookInfo bookInfo = new QReaderBookInfo();
		bookInfo.mBookId = jsonObj.optString("book_id", "");
		bookInfo.mBookName = jsonObj.optString("book_name", "");
		bookInfo.mStartChapId = jsonObj.optInt("chapter_id", 1);

		bookInfo.mExtR1 = jsonObj.optString("r", "");
		bookInfo.mExtR2 = jsonObj.optString("bd", "");
		bookInfo.mExtR3 = jsonObj.optString("bdi", "");// 榜单id
		return bookInfo;
	}

	/**
	 * 获取书籍信息
	 * 
	 * @param book
	 * @param response
	 * @return
	 */
	public static QReaderBookInfo parserJson2GetBookInfo(QReaderBookInfo book, String response) {
		// Fills the given book in place and returns that same object, left unchanged if the text
		// is not valid JSON. A null book makes the first assignment throw, and that is caught, so
		// null is returned. book_name overwrites any earlier name, with an empty string if it is
		// absent; canread, is_free and gender default to "1".
		try {
			JSONObject bookInfoJson = new JSONObject(response);
			book.mBookAuthor = bookInfoJson.optString("book_author", "");
			book.mBookPublish = bookInfoJson.optString("book_publish", "");
			book.mBookDes = bookInfoJson.optString("book_desc", "");
			book.mBookType = bookInfoJson.optInt("book_type", 0);
			book.mBookType2 = bookInfoJson.optString("book_type2", "");
			book.mBookType3 = bookInfoJson.optString("book_type3", "");
			book.mFileType = bookInfoJson.optInt("file_type", 0);
			book.mWords = bookInfoJson.optLong("book_words", 0);
			book.mBookName = bookInfoJson.optString("book_name", "");
			book.mFinshFlag = bookInfoJson.optInt("finsh_flag", 0);
			book.mExtR6 = bookInfoJson.optString("canread", "1");
			book.is_free = bookInfoJson.optString("is_free", "1");
			book.mExtR5 = book.is_free;// 书籍是否免费，随书架保存
			book.gender = bookInfoJson.optString("gender", "1");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return book;
	}

	public static String parserChapDownloadURL(String json) {
		String chapDownLoadURL = "";
		try {
			JSONObject chapDownloadJson = new JSONObject(json);
			// Missing key or unparsable text gives an empty string.
			chapDownLoadURL = chapDownloadJson.optString("downloadUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapDownLoadURL;
	}

	public static ArrayList<QReaderBookInfo> parserJson2FindBookInfos(String json) {
		ArrayList<QReaderBookInfo> infoList = new ArrayList<QReaderBookInfo>();

		try {
			// The text is first read as a ranking object; a non-empty ranking id selects this
			// path, otherwise the same text is parsed again as a JSON array.
			BangDanBookInfoBean bangDanBookInfo = JSONUtils.parserObject(json,
					BangDanBookInfoBean.class);
			if (!TextUtils.isEmpty(bangDanBookInfo.getBangdanid())) {

				for (int i = 0; i < bangDanBookInfo.getBooks().size(); i++) {
					QReaderBookInfo bookInfo = new QReaderBookInfo();
					bookInfo.mCoverURL = bangDanBookInfo.getBooks().get(i).getPicUrl();
					bookInfo.mBookId = bangDanBookInfo.getBooks().get(i).getBookId() + "";
					bookInfo.mBookName = bangDanBookInfo.getBooks().get(i).getBookName();
					bookInfo.mBookAuthor = bangDanBookInfo.getBooks().get(i).getAuthor();
					bookInfo.mBookPublish = bangDanBookInfo.getBooks().get(i).getBookPublish();
					bookInfo.mBookDes = bangDanBookInfo.getBooks().get(i).getDescription();
					// Numeric fields arrive as strings: an empty one becomes 0, "12000" becomes
					// 12000, and a non-numeric one throws, which stops the loop and keeps the
					// books added so far.
					bookInfo.mBookType = TextUtils.isEmpty(bangDanBookInfo.getBooks().get(i).getBookType())
							? 0
							: Integer.parseInt(bangDanBookInfo.getBooks().get(i).getBookType());
					bookInfo.mFileType = 0;
					bookInfo.mWords = TextUtils.isEmpty(bangDanBookInfo.getBooks().get(i).getWords())
							? 0
							: Integer.parseInt(bangDanBookInfo.getBooks().get(i).getWords());
					bookInfo.mFinshFlag = TextUtils.isEmpty(bangDanBookInfo.getBooks().get(i).getFinsh_flag())
							? 0
							: Integer.parseInt(bangDanBookInfo.getBooks().get(i).getFinsh_flag());
					// Each book is tagged with source "sj", its zero-based position as a string
					// (the third book gets "2") and the ranking id.
					bookInfo.mExtR1 = "sj";
					bookInfo.mExtR2 = "" + i;
					bookInfo.mExtR3 = bangDanBookInfo.getBangdanid();
					bookInfo.mExtR5 = bangDanBookInfo.getBooks().get(i).getIsFree();// 书籍是否免费

					infoList.add(bookInfo);
				}
			} else {
				// Text holding an object rather than an array throws here, and the method returns
				// the empty list.
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// An element that is not an object gives null; the exception on its first
						// field stops the loop, keeping the earlier books.
						JSONObject bookJson = jsonArray.optJSONObject(i);

						QReaderBookInfo bookInfo = new QReaderBookInfo();
						bookInfo.mCoverURL = bookJson.optString("picUrl", "");
						bookInfo.mBookId = bookJson.optString("bookId", "");
						bookInfo.mBookName = bookJson.optString("bookName", "");
						bookInfo.mBookAuthor = bookJson.optString("author", "");
						bookInfo.mBookPublish = bookJson.optString("book_publish", "");
						bookInfo.mBookDes = bookJson.optString("description", "");
						bookInfo.mBookType = bookJson.optInt("book_type", 0);
						bookInfo.mBookType2 = bookJson.optString("book_type2", "");
						bookInfo.mBookType3 = bookJson.optString("book_type3", "");
						bookInfo.mFileType = bookJson.optInt("file_type", 0);
						bookInfo.mWords = bookJson.optLong("words", 0);
						bookInfo.mFinshFlag = bookJson.optInt("finsh_flag", 0);

						infoList.add(bookInfo);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoList;
	}

	public static QReaderBookInfo parserJson2WebBookInfo(String json) {
		// Null or empty text returns null; invalid JSON also returns null, because the book is
		// created only after parsing succeeds.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		QReaderBookInfo bookinfo = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			bookinfo = new QReaderBookInfo();
			bookinfo.mCoverURL = jsonObj.optString("picUrl", "");
			bookinfo.mBookId = jsonObj.optString("bookId", "");
			bookinfo.mBookName = jsonObj.optString("bookName", "");
			bookinfo.mBookAuthor = jsonObj.optString("author", "");
			bookinfo.mBookPublish = jsonObj.optString("book_publish", "");
			bookinfo.mBookDes = jsonObj.optString("description", "");
			// The keys differ from the array form: bookType and complete_state stand in for
			// book_type and finsh_flag, and the word count is not read.
			bookinfo.mBookType = jsonObj.optInt("bookType", 0);
			bookinfo.mBookType2 = jsonObj.optString("book_type2", "");
			bookinfo.mBookType3 = jsonObj.optString("book_type3", "");
			bookinfo.mFileType = jsonObj.optInt("file_type", 0);
			bookinfo.mFinshFlag = jsonObj.optInt("complete_state", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookinfo;
	}
}
