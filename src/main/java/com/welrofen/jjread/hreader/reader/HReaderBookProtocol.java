/*
 * Turns chapter-list JSON text into a QReaderChapListInfo holding one QReaderChapInfo per element
 * of the "chapterinfo" array. Null is returned for empty text, for a missing or empty array, and
 * for any exception during parsing.
 */
package com.welrofen.jjread.hreader.reader;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HReaderBookProtocol {

	public static QReaderChapListInfo parserJson2BookChapListInfo(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		QReaderChapListInfo hReaderBookListFileInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.optJSONArray("chapterinfo");

			// Because of this check, a non-null result always has at least one chapter.
			if (jsonArray == null || jsonArray.length() == 0) {
				return null;
			}

			hReaderBookListFileInfo = new QReaderChapListInfo();
			ArrayList<QReaderChapInfo> chapterinfos = new ArrayList<QReaderChapInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject yields null for an element that is not an object; the following
				// optInt then throws, and the catch turns the whole result into null.
				JSONObject obj = jsonArray.optJSONObject(i);
				// Missing fields fall back to defaults: id 1, words 0, price 0, is_vip 1 and an
				// empty title.
				int id = obj.optInt("id", 1);
				int words = obj.optInt("words", 0);
				int price = obj.optInt("price", 0);
				int is_vip = obj.optInt("is_vip", 1);
				String title = obj.optString("title", "");

				QReaderChapInfo hReaderBookChapInfo = new QReaderChapInfo();
				hReaderBookChapInfo.setChapId(id);
				hReaderBookChapInfo.setWords(words);
				hReaderBookChapInfo.setPrice(price);
				hReaderBookChapInfo.setChapName(title);
				hReaderBookChapInfo.setIsVIP(is_vip);

				chapterinfos.add(hReaderBookChapInfo);
			}
			
			hReaderBookListFileInfo.setChapterinfos(chapterinfos);

		} catch (Exception e) {
			e.printStackTrace();
			hReaderBookListFileInfo = null;
		}
		return hReaderBookListFileInfo;
	}

}
