/*
 * Keeps one auto-status record per book id in the SQLite table auto_info: it builds the table's
 * creation SQL, reads rows into QReaderAutoInfo, inserts rows and deletes them by book id. Every
 * data method takes its database from the shared QReaderApplication.mHReaderDB handle, so that
 * handle must be open before any call. insert runs query(book_id) first and writes only when
 * nothing matches. Exceptions are caught and printed, so callers just see a null result or no
 * change.
 */
package com.welrofen.jjread.hreader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderAutoInfo;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.ArrayList;

public class QReaderTableAuto {

    public static final String TABLE_NAME = "auto_info";
    public static final String KEY_ID = "_id";
    public static final String BOOK_ID = "book_id";
    public static final String AUTO_STATUS = "auto_status";


    /**
     * Six spare text columns, copied field for field by both query methods and by insert without
     * being read or checked.
     */
    public static final String KEY_EX_R1 = "exr1";
    public static final String KEY_EX_R2 = "exr2";
    public static final String KEY_EX_R3 = "exr3";
    public static final String KEY_EX_R4 = "exr4";
    public static final String KEY_EX_R5 = "exr5";
    public static final String KEY_EX_R6 = "exr6";

    /**
     * Builds the DDL from an ordered field list, so column order follows the add calls; the result
     * reads "create table if not exists auto_info (_id integer primary key autoincrement,book_id
     * text,auto_status integer,exr1 text,...,exr6 text);", and "if not exists" makes repeated runs
     * leave an existing table untouched.
     */
    public static String getCreateTableSQL() {
        ArrayList<HReaderTableFiled> list = new ArrayList<HReaderTableFiled>();

        list.add(new HReaderTableFiled(KEY_ID,
                "integer primary key autoincrement"));
        list.add(new HReaderTableFiled(BOOK_ID, "text"));
        list.add(new HReaderTableFiled(AUTO_STATUS, "integer"));

        list.add(new HReaderTableFiled(KEY_EX_R1, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R2, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R3, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R4, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R5, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R6, "text"));
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        int len = list.size();
        for (int i = 0; i < len; i++) {
            HReaderTableFiled filed = list.get(i);
            if (null != filed) {
                sb.append(filed.mFiledName).append(" ")
                        .append(filed.mFiledType);
                // A comma is appended only after fields before index len-1, so the last column is
                // followed directly by the closing parenthesis.
                if (i != (len - 1)) {
                    sb.append(",");
                }
            }
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Reads the first row of the whole table whatever its book id; with no ORDER BY, SQLite
     * decides which row that is. Returns null when the table is empty or the query throws.
     */
    public static QReaderAutoInfo query() {
        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
        Cursor cursor = null;
        QReaderAutoInfo info = null;
        try {
            cursor = db.query(TABLE_NAME, null, null,
                    null, null, null,
                    null);
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    info = new QReaderAutoInfo();
                    info.mBookId = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                    info.mStatus = cursor.getInt(cursor.getColumnIndex(AUTO_STATUS));
                    info.mKeyExR1 = cursor.getString(cursor.getColumnIndex(KEY_EX_R1));
                    info.mKeyExR2 = cursor.getString(cursor.getColumnIndex(KEY_EX_R2));
                    info.mKeyExR3 = cursor.getString(cursor.getColumnIndex(KEY_EX_R3));
                    info.mKeyExR4 = cursor.getString(cursor.getColumnIndex(KEY_EX_R4));
                    info.mKeyExR5 = cursor.getString(cursor.getColumnIndex(KEY_EX_R5));
                    info.mKeyExR6 = cursor.getString(cursor.getColumnIndex(KEY_EX_R6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so it is released on both the normal and the
            // exception path.
            try {
                if (null != cursor)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static QReaderAutoInfo query(String book_id) {
        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
        Cursor cursor = null;
        QReaderAutoInfo info = null;
        try {
            // String.valueOf on a null id gives the text "null", so the filter then matches only
            // rows storing that text, never SQL NULL values.
            cursor = db.query(TABLE_NAME, null, BOOK_ID + "=?",
                    new String[]{String.valueOf(book_id)}, null, null,
                    null);
            if (null != cursor && cursor.getCount() > 0) {
                // Only the first matching row is turned into an object; any further rows with the
                // same book id are ignored.
                if (cursor.moveToNext()) {
                    info = new QReaderAutoInfo();
                    info.mBookId = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                    info.mStatus = cursor.getInt(cursor.getColumnIndex(AUTO_STATUS));
                    info.mKeyExR1 = cursor.getString(cursor.getColumnIndex(KEY_EX_R1));
                    info.mKeyExR2 = cursor.getString(cursor.getColumnIndex(KEY_EX_R2));
                    info.mKeyExR3 = cursor.getString(cursor.getColumnIndex(KEY_EX_R3));
                    info.mKeyExR4 = cursor.getString(cursor.getColumnIndex(KEY_EX_R4));
                    info.mKeyExR5 = cursor.getString(cursor.getColumnIndex(KEY_EX_R5));
                    info.mKeyExR6 = cursor.getString(cursor.getColumnIndex(KEY_EX_R6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != cursor)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static void insert(QReaderAutoInfo info) {
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
            ContentValues values = new ContentValues();
            // An existing row makes the whole method a no-op, so a changed status or spare field
            // for a known book is not written here. If this lookup fails it returns null, and an
            // insert is attempted anyway.
            QReaderAutoInfo has = query(info.mBookId);
            HReaderLOG.E("debugTest", "autoinfo:" + has);
            if (null == has) {
                values.put(BOOK_ID, info.mBookId);
                values.put(AUTO_STATUS, info.mStatus);

                values.put(KEY_EX_R1, info.mKeyExR1);
                values.put(KEY_EX_R2, info.mKeyExR2);
                values.put(KEY_EX_R3, info.mKeyExR3);
                values.put(KEY_EX_R4, info.mKeyExR4);
                values.put(KEY_EX_R5, info.mKeyExR5);
                values.put(KEY_EX_R6, info.mKeyExR6);
                // The id of the new row, or -1 when SQLite rejects the insert, is only logged and
                // not returned to the caller.
                long result = db.insert(TABLE_NAME, null, values);
                HReaderLOG.E("debugTest", "insert book autoinfo:" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByBookId(String bookId) {
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
            // Deletes every row carrying this book id, not just the first; the deleted-row count
            // is only logged.
            long result = db.delete(TABLE_NAME, BOOK_ID + "=?", new String[]{String.valueOf(bookId)});
            HReaderLOG.E("debugTest", "deleteByBookId result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
