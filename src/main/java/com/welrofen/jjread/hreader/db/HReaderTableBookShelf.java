/*
 * Maps rows of the app's SQLite book table to QReaderBookInfo objects and writes them back. The
 * KEY_ constants name each column once, and the same names are used by the CREATE statement from
 * getCreateTableSQL, the cursor reads in queryAll and query, and the ContentValues writes in
 * insert, update and the single-column updaters. Each data method fetches the shared database from
 * QReaderApplication.mHReaderDB on every call, so that database must be ready before any of them
 * runs; getCreateTableSQL touches no database and only returns text. Rows are found by the text
 * bookid column, except in deleteByDBId, which uses the autoincrement _id key. Errors from the SQL
 * calls are caught and printed inside each method, so callers see a failure only as a null result
 * or as no change.
 */
package com.welrofen.jjread.hreader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.ArrayList;

public class HReaderTableBookShelf {

    /**
     * These names are both the column names in the generated schema and the keys for reading and
     * writing rows, so each one must stay the same in all three places.
     */
    public static final String TABLE_NAME = "book";
    public static final String KEY_ID = "_id";
    public static final String KEY_BOOK_ID = "bookid";
    public static final String KEY_BOOK_NAME = "bookname";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_DESCRIBE = "describe";
    public static final String KEY_PUBLISH = "bookpublish";
    public static final String KEY_BOOK_TYPE = "booktype";
    public static final String KEY_BOOK_TYPE2 = "booktype2";
    public static final String KEY_BOOK_TYPE3 = "booktype3";
    public static final String KEY_FILE_TYPE = "filetype";
    public static final String KEY_BOOK_PATH = "bookpath";
    public static final String KEY_COVER_PATH = "coverpath";
    public static final String KEY_COVER_URL = "coverurl";
    public static final String KEY_CHAP_URL = "chapurl";
    public static final String KEY_HASUPDATE = "hasupdate";
    public static final String KEY_FINSH_FLAG = "finshflag";
    public static final String KEY_LASTOPEN_TIME = "lastopentime";
    public static final String KEY_ADD_TIME = "addtime";
    public static final String KEY_WORDS = "words";
    public static final String KEY_CHAPIDLAST = "chapidlast";
    /**
     * exr1 to exr6 are spare text columns; exr6 is also written on its own by updateHasXiaJia,
     * which stores an int flag there as decimal text.
     */
    public static final String KEY_EX_R1 = "exr1";
    public static final String KEY_EX_R2 = "exr2";
    public static final String KEY_EX_R3 = "exr3";
    public static final String KEY_EX_R4 = "exr4";
    public static final String KEY_EX_R5 = "exr5";
    public static final String KEY_EX_R6 = "exr6";

    public HReaderTableBookShelf() {
    }

    /**
     * create SQL
     */
    public static String getCreateTableSQL() {
        ArrayList<HReaderTableFiled> tableFiled = new ArrayList<HReaderTableFiled>();
        tableFiled.add(new HReaderTableFiled(KEY_ID, "integer primary key autoincrement"));
        tableFiled.add(new HReaderTableFiled(KEY_BOOK_ID, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_BOOK_NAME, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_AUTHOR, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_DESCRIBE, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_PUBLISH, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_BOOK_TYPE, "integer"));
        tableFiled.add(new HReaderTableFiled(KEY_BOOK_TYPE2, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_BOOK_TYPE3, "integer"));
        tableFiled.add(new HReaderTableFiled(KEY_FILE_TYPE, "integer"));
        tableFiled.add(new HReaderTableFiled(KEY_BOOK_PATH, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_COVER_PATH, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_COVER_URL, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_CHAP_URL, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_HASUPDATE, "integer"));
        tableFiled.add(new HReaderTableFiled(KEY_FINSH_FLAG, "integer"));
        tableFiled.add(new HReaderTableFiled(KEY_LASTOPEN_TIME, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_ADD_TIME, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_WORDS, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_CHAPIDLAST, "integer"));
        tableFiled.add(new HReaderTableFiled(KEY_EX_R1, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_EX_R2, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_EX_R3, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_EX_R4, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_EX_R5, "text"));
        tableFiled.add(new HReaderTableFiled(KEY_EX_R6, "text"));


        StringBuilder sb = new StringBuilder();
        // Because of if not exists, the statement does nothing when the table already exists, so
        // adding a field to the list does not change an existing database's table.
        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        int size = tableFiled.size();
        // With the 26 fields above, a comma follows indexes 0 to 24 only, giving (_id integer
        // primary key autoincrement,bookid text,...,exr6 text); with no space after each comma.
        for(int a=0;a<size;a++){
            HReaderTableFiled filed = tableFiled.get(a);
            if(null!=filed){
                sb.append(filed.mFiledName);
                sb.append(" ");
                sb.append(filed.mFiledType);
                //如果不是最后一个要添加 ，
                if(a != (size-1)){
                    sb.append(",");
                }
            }
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * query all
     */
    public static ArrayList<QReaderBookInfo> queryAll(){
        ArrayList<QReaderBookInfo> result = null;
        Cursor cursor = null;
        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
        try {
            // lastopentime is declared text, so the descending sort compares stored text;
            // millisecond timestamps with the same number of digits still sort in numeric order.
            cursor = db.query(TABLE_NAME, null, null, null, null, null
                    , KEY_LASTOPEN_TIME+" desc");
            if(cursor != null && cursor.getCount() > 0){
                result = new ArrayList<QReaderBookInfo>();
                while(cursor.moveToNext()){
                    QReaderBookInfo bfbook = new QReaderBookInfo();
                    // Columns are looked up by name with getColumnIndex, so this mapping does not
                    // depend on the column order in getCreateTableSQL.
                    bfbook.mId = cursor.getLong(cursor.getColumnIndex(KEY_ID));
                    bfbook.mBookId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_ID));
                    bfbook.mBookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_NAME));
                    bfbook.mBookAuthor = cursor.getString(cursor.getColumnIndex(KEY_AUTHOR));
                    bfbook.mBookPublish = cursor.getString(cursor.getColumnIndex(KEY_PUBLISH));
                    bfbook.mBookDes = cursor.getString(cursor.getColumnIndex(KEY_DESCRIBE));
                    bfbook.mBookPath = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PATH));
                    bfbook.mCoverPath = cursor.getString(cursor.getColumnIndex(KEY_COVER_PATH));
                    bfbook.mCoverURL = cursor.getString(cursor.getColumnIndex(KEY_COVER_URL));
                    bfbook.mChapURL = cursor.getString(cursor.getColumnIndex(KEY_CHAP_URL));
                    bfbook.mBookType = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TYPE));
                    bfbook.mBookType2 = cursor.getString(cursor.getColumnIndex(KEY_BOOK_TYPE2));
                    // booktype3 is declared integer but read as a string here, while words and the
                    // two time columns are declared text and read with getLong; SQLite converts
                    // between the two, and text that is not a number reads as 0.
                    bfbook.mBookType3 = cursor.getString(cursor.getColumnIndex(KEY_BOOK_TYPE3));
                    bfbook.mFileType = cursor.getInt(cursor.getColumnIndex(KEY_FILE_TYPE));
                    bfbook.mFinshFlag = cursor.getInt(cursor.getColumnIndex(KEY_FINSH_FLAG));
                    bfbook.mHasUpdate = cursor.getInt(cursor.getColumnIndex(KEY_HASUPDATE));
                    HReaderLOG.E("shelfTest","bfBook.mHasUpdate:"+bfbook.mHasUpdate);
                    bfbook.mLastOpenTime = cursor.getLong(cursor.getColumnIndex(KEY_LASTOPEN_TIME));
                    bfbook.mAddTime = cursor.getLong(cursor.getColumnIndex(KEY_ADD_TIME));
                    bfbook.mWords = cursor.getLong(cursor.getColumnIndex(KEY_WORDS));
                    bfbook.mChapIdlast = cursor.getInt(cursor.getColumnIndex(KEY_CHAPIDLAST));
                    bfbook.mExtR1 = cursor.getString(cursor.getColumnIndex(KEY_EX_R1));
                    bfbook.mExtR2 = cursor.getString(cursor.getColumnIndex(KEY_EX_R2));
                    bfbook.mExtR3 = cursor.getString(cursor.getColumnIndex(KEY_EX_R3));
                    bfbook.mExtR4 = cursor.getString(cursor.getColumnIndex(KEY_EX_R4));
                    bfbook.mExtR5 = cursor.getString(cursor.getColumnIndex(KEY_EX_R5));
                    bfbook.mExtR6 = cursor.getString(cursor.getColumnIndex(KEY_EX_R6));
                    result.add(bfbook);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(null!=cursor){
                    cursor.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * query
     */
    public static QReaderBookInfo query(String bookId){
        QReaderBookInfo bfbook = null;
        Cursor cursor = null;
        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
        try {
            cursor = db.query(TABLE_NAME, null, KEY_BOOK_ID+"=?", new String[]{bookId}, null, null, null);
            if(cursor != null && cursor.getCount() > 0){
                if(cursor.moveToNext()){
                    bfbook = new QReaderBookInfo();
                    bfbook.mId = cursor.getLong(cursor.getColumnIndex(KEY_ID));
                    bfbook.mBookId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_ID));
                    bfbook.mBookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_NAME));
                    bfbook.mBookAuthor = cursor.getString(cursor.getColumnIndex(KEY_AUTHOR));
                    bfbook.mBookPublish = cursor.getString(cursor.getColumnIndex(KEY_PUBLISH));
                    bfbook.mBookDes = cursor.getString(cursor.getColumnIndex(KEY_DESCRIBE));
                    bfbook.mBookPath = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PATH));
                    bfbook.mCoverPath = cursor.getString(cursor.getColumnIndex(KEY_COVER_PATH));
                    bfbook.mCoverURL = cursor.getString(cursor.getColumnIndex(KEY_COVER_URL));
                    bfbook.mChapURL = cursor.getString(cursor.getColumnIndex(KEY_CHAP_URL));
                    bfbook.mBookType = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TYPE));
                    bfbook.mBookType2 = cursor.getString(cursor.getColumnIndex(KEY_BOOK_TYPE2));
                    bfbook.mBookType3 = cursor.getString(cursor.getColumnIndex(KEY_BOOK_TYPE3));
                    bfbook.mFileType = cursor.getInt(cursor.getColumnIndex(KEY_FILE_TYPE));
                    bfbook.mFinshFlag = cursor.getInt(cursor.getColumnIndex(KEY_FINSH_FLAG));
                    bfbook.mHasUpdate = cursor.getInt(cursor.getColumnIndex(KEY_HASUPDATE));
                    bfbook.mLastOpenTime = cursor.getLong(cursor.getColumnIndex(KEY_LASTOPEN_TIME));
                    bfbook.mAddTime = cursor.getLong(cursor.getColumnIndex(KEY_ADD_TIME));
                    bfbook.mWords = cursor.getLong(cursor.getColumnIndex(KEY_WORDS));
                    bfbook.mChapIdlast = cursor.getInt(cursor.getColumnIndex(KEY_CHAPIDLAST));
                    bfbook.mExtR1 = cursor.getString(cursor.getColumnIndex(KEY_EX_R1));
                    bfbook.mExtR2 = cursor.getString(cursor.getColumnIndex(KEY_EX_R2));
                    bfbook.mExtR3 = cursor.getString(cursor.getColumnIndex(KEY_EX_R3));
                    bfbook.mExtR4 = cursor.getString(cursor.getColumnIndex(KEY_EX_R4));
                    bfbook.mExtR5 = cursor.getString(cursor.getColumnIndex(KEY_EX_R5));
                    bfbook.mExtR6 = cursor.getString(cursor.getColumnIndex(KEY_EX_R6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(null!=cursor){
                    cursor.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bfbook;
    }

    /**
     * insert
     */
    public static void insert(QReaderBookInfo bookObj){
        if(null == bookObj){
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_BOOK_ID, bookObj.mBookId);
            values.put(KEY_BOOK_NAME, bookObj.mBookName);
            values.put(KEY_AUTHOR, bookObj.mBookAuthor);
            values.put(KEY_PUBLISH, bookObj.mBookPublish);
            values.put(KEY_DESCRIBE, bookObj.mBookDes);
            values.put(KEY_BOOK_PATH, bookObj.mBookPath);
            values.put(KEY_COVER_PATH, bookObj.mCoverPath);
            values.put(KEY_COVER_URL, bookObj.mCoverURL);
            values.put(KEY_CHAP_URL, bookObj.mChapURL);
            values.put(KEY_BOOK_TYPE, bookObj.mBookType);
            values.put(KEY_BOOK_TYPE2, bookObj.mBookType2);
            values.put(KEY_BOOK_TYPE3, bookObj.mBookType3);
            values.put(KEY_FILE_TYPE, bookObj.mFileType);
            values.put(KEY_HASUPDATE, bookObj.mHasUpdate);
            values.put(KEY_FINSH_FLAG, bookObj.mFinshFlag);
            values.put(KEY_LASTOPEN_TIME, bookObj.mLastOpenTime);
            values.put(KEY_ADD_TIME, bookObj.mAddTime);
            values.put(KEY_WORDS, bookObj.mWords);
            values.put(KEY_CHAPIDLAST, bookObj.mChapIdlast);
            values.put(KEY_EX_R1, bookObj.mExtR1);
            values.put(KEY_EX_R2, bookObj.mExtR2);
            values.put(KEY_EX_R3, bookObj.mExtR3);
            values.put(KEY_EX_R4, bookObj.mExtR4);
            values.put(KEY_EX_R5, bookObj.mExtR5);
            values.put(KEY_EX_R6, bookObj.mExtR6);
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            // insert returns the new row id, or -1 when the insert fails, and that value is only
            // logged.
            long result = db.insert(TABLE_NAME, null, values);
            HReaderLOG.E("shelfTest","insert booktable result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * update
     */
    public static void update(QReaderBookInfo bookObj){
        if(null == bookObj){
            return;
        }
        try {
            // String concatenation turns mBookId into text, so a null mBookId becomes the text
            // null and matches only a row that stores that text.
            String bookId = bookObj.mBookId+"";
            String whereCaluse = KEY_BOOK_ID+"=?";
            ContentValues values = new ContentValues();
            values.put(KEY_BOOK_ID, bookObj.mBookId);
            values.put(KEY_BOOK_NAME, bookObj.mBookName);
            values.put(KEY_AUTHOR, bookObj.mBookAuthor);
            values.put(KEY_PUBLISH, bookObj.mBookPublish);
            values.put(KEY_DESCRIBE, bookObj.mBookDes);
            values.put(KEY_BOOK_PATH, bookObj.mBookPath);
            values.put(KEY_COVER_PATH, bookObj.mCoverPath);
            values.put(KEY_COVER_URL, bookObj.mCoverURL);
            values.put(KEY_CHAP_URL, bookObj.mChapURL);
            values.put(KEY_BOOK_TYPE, bookObj.mBookType);
            values.put(KEY_BOOK_TYPE2, bookObj.mBookType2);
            values.put(KEY_BOOK_TYPE3, bookObj.mBookType3);
            values.put(KEY_FILE_TYPE, bookObj.mFileType);
            values.put(KEY_HASUPDATE, bookObj.mHasUpdate);
            values.put(KEY_FINSH_FLAG, bookObj.mFinshFlag);
            values.put(KEY_LASTOPEN_TIME, bookObj.mLastOpenTime);
            values.put(KEY_WORDS, bookObj.mWords);
            values.put(KEY_CHAPIDLAST, bookObj.mChapIdlast);
            // Spare columns are written only when the value is non-empty, so a null or empty mExtR
            // field leaves the stored value as it is and cannot clear it; for example, an exr6 set
            // by updateHasXiaJia survives an update whose mExtR6 is empty.
            if(!TextUtils.isEmpty(bookObj.mExtR1)){
                values.put(KEY_EX_R1, bookObj.mExtR1);
            }
            if(!TextUtils.isEmpty(bookObj.mExtR2)){
                values.put(KEY_EX_R2, bookObj.mExtR2);
            }
            if(!TextUtils.isEmpty(bookObj.mExtR3)){
                values.put(KEY_EX_R3, bookObj.mExtR3);
            }
            if(!TextUtils.isEmpty(bookObj.mExtR4)){
                values.put(KEY_EX_R4, bookObj.mExtR4);
            }
            if(!TextUtils.isEmpty(bookObj.mExtR5)){
                values.put(KEY_EX_R5, bookObj.mExtR5);
            }
            if(!TextUtils.isEmpty(bookObj.mExtR6)){
                values.put(KEY_EX_R6, bookObj.mExtR6);
            }
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            // update returns the number of rows changed; 0 means no row had this bookid, and in
            // that case no row is inserted.
            long result = db.update(TABLE_NAME, values, whereCaluse, new String[]{bookId});
            HReaderLOG.E("shelfTest","Update booktable result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * delete
     */
    public static void deleteByDBId(long id){
        try {
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            long result = db.delete(TABLE_NAME, KEY_ID + "=" + id, null);
            HReaderLOG.E("shelfTest","delete booktable bydbid result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * delete
     */
    public static void deleteByBookId(String bookId){
        try {
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            long result = db.delete(TABLE_NAME, KEY_BOOK_ID + "=?", new String[]{String.valueOf(bookId)});
            HReaderLOG.E("shelfTest","delete booktable bybookid result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sets lastopentime to the current time in milliseconds, which moves the book to the head of
     * queryAll's descending order.
     */
    public static void updateBookLU(String bookId){
        try {
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            String whereCaluse = KEY_BOOK_ID+"=?";
            ContentValues values = new ContentValues();
            values.put(KEY_LASTOPEN_TIME, System.currentTimeMillis());
            long result = db.update(TABLE_NAME, values, whereCaluse, new String[]{String.valueOf(bookId)});
            HReaderLOG.E("shelfTest","update booktable LU result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes lastChapID into chapidlast for every row with this bookid and changes no other
     * column.
     */
    public static void updateBookLC(String bookId,int lastChapID){
        try {
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            String whereCaluse = KEY_BOOK_ID+"=?";
            ContentValues values = new ContentValues();
            values.put(KEY_CHAPIDLAST, lastChapID);
            long result = db.update(TABLE_NAME, values, whereCaluse, new String[]{String.valueOf(bookId)});
            HReaderLOG.E("shelfTest","updateBookLC result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sets only the hasupdate integer flag; queryAll and query read it back into mHasUpdate.
     */
    public static void updateHasUP(String bookId,int hasUpdate){
        try {
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            String whereCaluse = KEY_BOOK_ID+"=?";
            ContentValues values = new ContentValues();
            values.put(KEY_HASUPDATE, hasUpdate);
            long result = db.update(TABLE_NAME, values, whereCaluse, new String[]{String.valueOf(bookId)});
            HReaderLOG.E("shelfTest","updateHasUP result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stores hasXJ as decimal text in the spare exr6 column, so 1 becomes the text 1; no other
     * column is changed.
     */
    public static void updateHasXiaJia(String bookId,int hasXJ){
        try {
            SQLiteDatabase  db = QReaderApplication.mHReaderDB.getDatabase();
            String whereCaluse = KEY_BOOK_ID+"=?";
            ContentValues values = new ContentValues();
            values.put(KEY_EX_R6, hasXJ+"");
            long result = db.update(TABLE_NAME, values, whereCaluse, new String[]{String.valueOf(bookId)});
            HReaderLOG.E("shelfTest","updateHasUP result:"+result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
