/*
 * Keeps one process-wide handle to the hreader_db SQLite file. getInstance creates the singleton,
 * and getDatabase opens a connection on first use and reuses it afterwards. The nested
 * SQLiteOpenHelper subclass creates four tables when the file is first made. closeDatabase closes
 * the helper and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.welrofen.jjread.hreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

public class QReaderDB {
    /**
     * volatile, so under double-checked locking a thread that sees a non-null instance also sees a
     * fully constructed object.
     */
    private static volatile QReaderDB instance;

    private static final String DATABASE_NAME = "hreader_db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper mOpenHelper = null;
    private Context mContext = null;
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Only the first caller's context is kept; contexts passed while an instance exists are
     * ignored.
     */
    public static QReaderDB getInstance(Context context) {
        if (instance==null) {
            synchronized (QReaderDB.class) {
                if (instance == null) {
                    instance = new QReaderDB(context);
                }
            }
        }

        return instance;
    }

    private QReaderDB(Context ctx) {
        this.mContext  = ctx;
        mOpenHelper = new DatabaseHelper(this.mContext);
    }

    public SQLiteOpenHelper getSQLiteOpenHelper() {
        return mOpenHelper;
    }

    /**
     * Checks once without the lock for the common already-open case, then again under the class
     * lock so two threads cannot both open a connection. If getWritableDatabase throws
     * SQLiteException, it falls back to getReadableDatabase.
     */
    public void openDatabase() throws SQLiteException {
        if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
            return;
        }

        synchronized (QReaderDB.class) {
            if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
                return ;
            }

            try {
                mSqLiteDatabase = mOpenHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                mSqLiteDatabase = mOpenHelper.getReadableDatabase();
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        openDatabase();
        return mSqLiteDatabase;
    }

    /**
     * mSqLiteDatabase is not cleared here, but the instance holding it is dropped, so a later
     * getInstance starts with no connection.
     */
    public void closeDatabase() {
        mOpenHelper.close();
        instance = null;
    }

    public boolean deleteDatabase() {
        return mContext.getDatabasePath(DATABASE_NAME).delete();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

    	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        	super(context, name, factory, version);
        }
        public DatabaseHelper(Context context, String name) {
        	// This constructor fixes the version at 1 instead of using DATABASE_VERSION.
        	this(context, name, 1);
        }
        public DatabaseHelper(Context context) {
        	this(context, DATABASE_NAME, DATABASE_VERSION);
        }
        public DatabaseHelper(Context context, int version) {
        	this(context, DATABASE_NAME, null, version);
        }
        public DatabaseHelper(Context context, String name, int version) {
        	this(context, name, null, version);
        }

        /**
         * Runs only when the file does not exist yet. A table added here later would not be
         * created on existing installs, because onUpgrade makes no schema change.
         */
        @Override
       public void onCreate(SQLiteDatabase db){
            HReaderLOG.E("readerTest", "Create Database.");
            db.execSQL(HReaderTableBookShelf.getCreateTableSQL());
            db.execSQL(HReaderTableLastRead.getCreateTableSQL());
            db.execSQL(HReaderTableUserInfo.getCreateTableSQL());
            db.execSQL(QReaderTableAuto.getCreateTableSQL());
       }

        @Override
        public synchronized void close() {
            HReaderLOG.E("readerTest", "close Database.");
            super.close();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            HReaderLOG.E("readerTest", "open Database.");
            super.onOpen(db);
        }

        /**
         * Raising DATABASE_VERSION leads here, and this method only logs, so the schema stays as
         * it was.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            HReaderLOG.E("readerTest", "update Database.");
        }
    }
}
