/*
 * Keeps one "last read" record per book (chapter id, chapter name and file name, offset, update
 * time) in a SQLite table reached through QReaderApplication.mHReaderDB. getCreateTableSQL
 * produces the table's DDL, the two query overloads read the first matching row into a
 * QReaderBookLastRead, and insertOrUpdate calls the one-argument query first to choose between
 * inserting and updating by book id. Every method that touches the database catches exceptions and
 * prints the stack trace instead of throwing, so callers see failures only as a null result or a
 * write that did not happen.
 */
package com.welrofen.jjread.hreader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍上次阅读到的位置
 */
public class HReaderTableLastRead {

    public static final String TABLE_NAME = "book_lastread";

    public static final String KEY_ID = "_id";

    //书籍Id
    public static final String BOOK_ID = "book_id";
    public static final String CHAPTER_ID = "chapter_id";

    //阅读到的位置
    public static final String LAST_OFFSET = "last_offset";

    //最近阅读的章节文件名 eg：111.txt
    public static final String CHAP_FILE_NAME = "chap_file_name";

    //最近阅读到的章节名 eg: 第27章 掌门
    public static final String CHAP_NAME = "chap_name";

    /**
     * Written as a millisecond timestamp from System.currentTimeMillis and read back with getLong,
     * although the column is created with type text.
     */
    public static final String UP_TIME = "up_time";

    /**
     * Extra text columns that are created with the table but not read or written by any method
     * here.
     */
    public static final String KEY_EX_R1 = "exr1";
    public static final String KEY_EX_R2 = "exr2";
    public static final String KEY_EX_R3 = "exr3";


    /**
     * Joins each name and type pair with a space and separates pairs by commas, giving "create
     * table if not exists book_lastread (_id integer primary key autoincrement,book_id
     * integer,...,exr3 text);" with the columns in the order they are added.
     */
    public static String getCreateTableSQL(){
        List<HReaderTableFiled> list = new ArrayList<>();

        list.add(new HReaderTableFiled(KEY_ID, "integer primary key autoincrement"));

        list.add(new HReaderTableFiled(BOOK_ID, "integer"));
        list.add(new HReaderTableFiled(CHAPTER_ID, "integer"));
        list.add(new HReaderTableFiled(LAST_OFFSET, "integer"));

        list.add(new HReaderTableFiled(CHAP_FILE_NAME, "text"));
        list.add(new HReaderTableFiled(CHAP_NAME, "text"));

        list.add(new HReaderTableFiled(UP_TIME, "text"));


        list.add(new HReaderTableFiled(KEY_EX_R1, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R2, "text"));
        list.add(new HReaderTableFiled(KEY_EX_R3, "text"));


        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ").append(HReaderTableLastRead.TABLE_NAME).append(" (");
        int length = list.size();

        for(int i = 0; i < length; i++){
            HReaderTableFiled filed = list.get(i);
            if(filed != null){
                sql.append(filed.mFiledName).append(" ").append(filed.mFiledType);
                // The comma is decided by index, so the last entry in the list gets no trailing
                // comma before the closing parenthesis.
                if(i != length-1){
                    sql.append(",");
                }
            }
        }
        sql.append(");");
        return sql.toString();
    }


    /**
     * Looks up the record for a book by book id alone; returns null when no row matches or when
     * the query throws.
     */
    public static QReaderBookLastRead query(String book_id){
        QReaderBookLastRead result = null;
        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null,  BOOK_ID + "=?", new String[]{String.valueOf(book_id)}, null, null, null);

            // 游标不为空，且游标有值，只取第一条
            if (cursor != null && cursor.getCount() > 0) {

                // Only the first row is read; if several rows share a book id, the rest are
                // ignored.
                if (cursor.moveToNext()) {
                    result = new QReaderBookLastRead();
                    result.mBookId = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
                    result.mChapId = cursor.getInt(cursor.getColumnIndex(CHAPTER_ID));
                    result.mChapName = cursor.getString(cursor.getColumnIndex(CHAP_NAME));
                    result.mChapFileName = cursor.getString(cursor.getColumnIndex(CHAP_FILE_NAME));
                    result.mLastOffSet = cursor.getInt(cursor.getColumnIndex(LAST_OFFSET));

                    result.mUpTime = cursor.getLong(cursor.getColumnIndex(UP_TIME));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so it is released even when reading a column throws.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 查询这本书某一章的阅读记录
     * @param book_id 书籍ID
     * @param chap_id 章节ID
     */
    public static QReaderBookLastRead query(String book_id, int chap_id){
        QReaderBookLastRead result = null;
        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();

        Cursor cursor = null;
        try {
            // Requires both book id and chapter id to match; since insertOrUpdate updates the
            // book's single row in place, this finds a record only when the stored chapter equals
            // chap_id, e.g. after saving chapter 27, asking for chapter 26 returns null.
            cursor = db.query(TABLE_NAME, null,  BOOK_ID + "=? and " + CHAPTER_ID + "=?",
                    new String[]{String.valueOf(book_id), String.valueOf(chap_id)}, null, null, null);

            // 游标不为空，且游标有值，只取第一条
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToNext()) {
                    result = new QReaderBookLastRead();
                    result.mBookId = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
                    result.mChapId = cursor.getInt(cursor.getColumnIndex(CHAPTER_ID));
                    result.mChapName = cursor.getString(cursor.getColumnIndex(CHAP_NAME));
                    result.mChapFileName = cursor.getString(cursor.getColumnIndex(CHAP_FILE_NAME));
                    result.mLastOffSet = cursor.getInt(cursor.getColumnIndex(LAST_OFFSET));

                    result.mUpTime = cursor.getLong(cursor.getColumnIndex(UP_TIME));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }



    /**
     * Saves the current reading position for a book, replacing the chapter, offset and time of any
     * earlier record for it.
     */
    public static void insertOrUpdate(
            String book_id, String chap_file_name, String chap_name, int chapid, int offset){
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
            ContentValues initialValues = new ContentValues();
            // The existing record is looked up first; a null here, whether from no row or from a
            // failed query, leads to an insert.
            QReaderBookLastRead bookLastRead = query(book_id);
            if(bookLastRead == null){
                initialValues.put(BOOK_ID, book_id);
                initialValues.put(CHAP_FILE_NAME, chap_file_name);
                initialValues.put(CHAP_NAME, chap_name);
                initialValues.put(CHAPTER_ID, chapid);
                initialValues.put(LAST_OFFSET, offset);
                // The update time is taken at the moment of the write, not supplied by the caller.
                initialValues.put(UP_TIME, System.currentTimeMillis());
                long rowId = db.insert(TABLE_NAME, null, initialValues);
                HReaderLOG.E("dalongTest", "insert booklastRead:" + rowId);
            }else{
                // Updates every row with this book id and logs how many rows changed.
                String where = BOOK_ID + "=?";
                initialValues.put(BOOK_ID, book_id);
                initialValues.put(CHAP_FILE_NAME, chap_file_name);
                initialValues.put(CHAP_NAME, chap_name);
                initialValues.put(CHAPTER_ID, chapid);
                initialValues.put(LAST_OFFSET, offset);
                initialValues.put(UP_TIME, System.currentTimeMillis());
                long count = db.update(TABLE_NAME, initialValues, where, new String[]{String.valueOf(book_id)});
                HReaderLOG.E("dalongTest", "insertOrUpdate lastreadtable:" + count);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all last-read rows for the book and logs the number deleted; a book with no record
     * deletes zero rows without error.
     */
    public static void deleteByBookId(String bookid){
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();

            long count = db.delete(
                    HReaderTableLastRead.TABLE_NAME,
                    HReaderTableLastRead.BOOK_ID + "=?",
                    new String[]{String.valueOf(bookid)});
            HReaderLOG.E("dalongTest", "delete booklastread result:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
