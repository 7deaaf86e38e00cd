/*
 * Maps one table of account records to and from QReaderUserInfo objects through static helpers on
 * the app-wide SQLite database. getCreateTableSQL builds the table's CREATE statement from the
 * column-name constants, and QReaderDB's helper runs it when the database file is first created.
 * query() and query(userId) read one row back into a bean. insertOrUpdate looks a user up by
 * user_id and then either inserts or updates, and the two delete methods remove one user's rows or
 * every row. Every data method gets its handle from QReaderApplication.mHReaderDB and catches and
 * prints its own exceptions instead of throwing them.
 */
package com.welrofen.jjread.hreader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.ArrayList;

/**
 * Holds only static members, so no instance is ever created or needed.
 */
public class HReaderTableUserInfo {
    /**
     * The same constant feeds the CREATE statement and every query, insert, update and delete
     * below. onCreate does not run again on an existing database file, so after a rename the new
     * table would not exist there and each method would fail into its catch block.
     */
    public static final String TABLE_NAME = "user_info";

    /**
     * Each constant below is both a column name in the CREATE statement and the key used with
     * Cursor.getColumnIndex and ContentValues, so one edit renames the column everywhere in this
     * class.
     */
    public static final String KEY_ID = "_id";
    public static final String USER_ID = "user_id";
    public static final String USER_STATUS = "user_status";
    public static final String USER_NAME = "user_name";
    public static final String USER_PWD = "user_pwd";
    public static final String USER_URL = "user_url";
    /**
     * user_path is created as a column, but no method in this class reads or writes it, so rows
     * inserted here leave it NULL.
     */
    public static final String USER_PATH = "user_path";
    public static final String GENDER = "gender";
    public static final String AGE = "age";
    public static final String USER_LEVEL = "user_level";

    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String QQ = "qq";
    public static final String WCHAT = "wchat";
    public static final String ISVIP = "isvip";
    public static final String VIP_EXPIRE_DATE = "vip_expire_date";
    public static final String VIP_REMAIN_DATE = "vip_remain_date";
    public static final String GOLDCOIN1 = "goldcoin1";
    public static final String GOLDCOIN2 = "goldcoin2";
    public static final String IS_LQJB = "is_lqjb";

    public static final String LQJB_NUM = "lqjb_num";

    public static final String CREATE_TIME = "create_time";
    public static final String ADD_TIME = "add_time";
    public static final String UPDATE_TIME = "update_time";

    public static final String KEY_EX_R1 = "exr1";
    public static final String KEY_EX_R2 = "exr2";
    public static final String KEY_EX_R3 = "exr3";
    public static final String KEY_EX_R4 = "exr4";
    public static final String KEY_EX_R5 = "exr5";
    public static final String KEY_EX_R6 = "exr6";

    /**
     * Builds the CREATE statement by writing each column as a name and SQLite type pair and
     * joining the pairs with commas. For the first two of the thirty entries the text begins
     * "create table if not exists user_info (_id integer primary key autoincrement,user_id text,".
     * It ends "exr6 text);". The "if not exists" clause makes a repeated run do nothing instead of
     * raising an error.
     */
    public static String getCreateTableSQL(){
        ArrayList<HReaderTableFiled> list = new ArrayList<HReaderTableFiled>();
        // _id is the only key. user_id has no unique constraint, so one row per user depends on
        // insertOrUpdate checking for an existing row before it inserts.
        list.add(new HReaderTableFiled(KEY_ID,"integer primary key autoincrement"));
        list.add(new HReaderTableFiled(USER_ID,"text"));
        list.add(new HReaderTableFiled(USER_STATUS,"integer"));
        list.add(new HReaderTableFiled(USER_NAME,"text"));
        list.add(new HReaderTableFiled(USER_PWD,"text"));
        list.add(new HReaderTableFiled(USER_URL,"text"));
        list.add(new HReaderTableFiled(USER_PATH,"text"));
        list.add(new HReaderTableFiled(GENDER,"integer"));
        list.add(new HReaderTableFiled(AGE,"integer"));
        list.add(new HReaderTableFiled(USER_LEVEL,"integer"));

        list.add(new HReaderTableFiled(PHONE,"text"));
        list.add(new HReaderTableFiled(EMAIL,"text"));
        list.add(new HReaderTableFiled(QQ,"text"));
        list.add(new HReaderTableFiled(WCHAT,"text"));
        list.add(new HReaderTableFiled(ISVIP,"integer"));

        list.add(new HReaderTableFiled(VIP_EXPIRE_DATE,"text"));
        list.add(new HReaderTableFiled(VIP_REMAIN_DATE,"integer"));
        list.add(new HReaderTableFiled(GOLDCOIN1,"integer"));
        list.add(new HReaderTableFiled(GOLDCOIN2,"integer"));

        list.add(new HReaderTableFiled(IS_LQJB,"integer"));
        list.add(new HReaderTableFiled(LQJB_NUM,"integer"));

        list.add(new HReaderTableFiled(CREATE_TIME,"text"));
        list.add(new HReaderTableFiled(ADD_TIME,"text"));
        list.add(new HReaderTableFiled(UPDATE_TIME,"text"));

        list.add(new HReaderTableFiled(KEY_EX_R1,"text"));
        list.add(new HReaderTableFiled(KEY_EX_R2,"text"));
        list.add(new HReaderTableFiled(KEY_EX_R3,"text"));
        list.add(new HReaderTableFiled(KEY_EX_R4,"text"));
        list.add(new HReaderTableFiled(KEY_EX_R5,"text"));
        list.add(new HReaderTableFiled(KEY_EX_R6,"text"));


        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        int size = list.size();
        for (int i=0; i<size; i++)   {
            HReaderTableFiled item = list.get(i);
            if (item != null) {
                builder.append(item.mFiledName);
                builder.append(" ");
                builder.append(item.mFiledType);
                // The comma is skipped only for the last index. With 30 entries, i runs 0 to 29,
                // and only i = 29 appends no comma before the closing parenthesis.
                if (i != (size -1)) {
                    builder.append(",");
                }
            }
        }
        builder.append(");");

        return builder.toString();
    }

    /**
     * Returns the first row the cursor yields from an unfiltered query, or null when the table is
     * empty or any step throws. No ORDER BY is given, so when several rows exist SQLite decides
     * which one comes first.
     */
    public static QReaderUserInfo query() {
        QReaderUserInfo userInfo = null;

        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
        Cursor cursor = null;

        try {
            // Passing null for every argument after the table name means all columns, all rows, no
            // grouping and no ordering.
            cursor = db.query(TABLE_NAME, null, null,null,null,null,null);
            if (cursor != null && cursor.getCount() > 0) {
                // The body runs at most once because of the break at its end; the loop only moves
                // the cursor onto the first row.
                while (cursor.moveToNext()) {
                    // If a getColumnIndex or get call below throws, the bean created here stays
                    // partly filled and is still returned after the catch.
                    userInfo = new QReaderUserInfo();
                    userInfo.mUserId = cursor.getString(cursor.getColumnIndex(USER_ID));
                    userInfo.mStatus = cursor.getInt(cursor.getColumnIndex(USER_STATUS));
                    userInfo.mUserName = cursor.getString(cursor.getColumnIndex(USER_NAME));
                    userInfo.mUserPwd = cursor.getString(cursor.getColumnIndex(USER_PWD));
                    userInfo.mHeadUrl = cursor.getString(cursor.getColumnIndex(USER_URL));

                    userInfo.mGender = cursor.getInt(cursor.getColumnIndex(GENDER));
                    userInfo.mAge = cursor.getInt(cursor.getColumnIndex(AGE));
                    userInfo.mUserLevel = cursor.getInt(cursor.getColumnIndex(USER_LEVEL));
                    userInfo.mPhone = cursor.getString(cursor.getColumnIndex(PHONE));
                    userInfo.mEmail = cursor.getString(cursor.getColumnIndex(EMAIL));
                    userInfo.mQQ = cursor.getString(cursor.getColumnIndex(QQ));
                    userInfo.mWChat = cursor.getString(cursor.getColumnIndex(WCHAT));

                    userInfo.mIsVIP = cursor.getInt(cursor.getColumnIndex(ISVIP));
                    userInfo.mVipExpireDate = cursor.getString(cursor.getColumnIndex(VIP_EXPIRE_DATE));
                    userInfo.mVipRemainDate = cursor.getInt(cursor.getColumnIndex(VIP_REMAIN_DATE));
                    userInfo.mGoldCoin1 = cursor.getInt(cursor.getColumnIndex(GOLDCOIN1));
                    userInfo.mGoldCoin2 = cursor.getInt(cursor.getColumnIndex(GOLDCOIN2));

                    userInfo.mIsLQJB = cursor.getInt(cursor.getColumnIndex(IS_LQJB));
                    userInfo.mLQNum = cursor.getInt(cursor.getColumnIndex(LQJB_NUM));

                    userInfo.mCreateTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
                    userInfo.mAddTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
                    userInfo.mUpdateTime = cursor.getString(cursor.getColumnIndex(UPDATE_TIME));

                    userInfo.mKeyExR1 = cursor.getString(cursor.getColumnIndex(KEY_EX_R1));
                    userInfo.mKeyExR2 = cursor.getString(cursor.getColumnIndex(KEY_EX_R2));
                    userInfo.mKeyExR3 = cursor.getString(cursor.getColumnIndex(KEY_EX_R3));
                    userInfo.mKeyExR4 = cursor.getString(cursor.getColumnIndex(KEY_EX_R4));
                    userInfo.mKeyExR5 = cursor.getString(cursor.getColumnIndex(KEY_EX_R5));
                    userInfo.mKeyExR6 = cursor.getString(cursor.getColumnIndex(KEY_EX_R6));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success and the failure path. A
            // failure while closing is printed and ignored, so the bean already read is still
            // returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userInfo;
    }

    /**
     * Same read as query(), but only rows whose user_id equals the argument are fetched. The value
     * is bound to the ? placeholder, so it is never spliced into the SQL text. Returns null when
     * no row matches.
     */
    public static QReaderUserInfo query(String userId) {
        QReaderUserInfo userInfo = null;

        SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
        Cursor cursor = null;

        try {
            String whereClause = USER_ID + "=?";
            // String.valueOf turns a null userId into the text "null". A null argument therefore
            // matches only rows whose user_id is that literal text, not rows where user_id is SQL
            // NULL.
            cursor = db.query(TABLE_NAME, null, whereClause,new String[]{String.valueOf(userId)},null,null,null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    userInfo = new QReaderUserInfo();
                    userInfo.mUserId = cursor.getString(cursor.getColumnIndex(USER_ID));
                    userInfo.mStatus = cursor.getInt(cursor.getColumnIndex(USER_STATUS));
                    userInfo.mUserName = cursor.getString(cursor.getColumnIndex(USER_NAME));
                    userInfo.mUserPwd = cursor.getString(cursor.getColumnIndex(USER_PWD));
                    userInfo.mHeadUrl = cursor.getString(cursor.getColumnIndex(USER_URL));

                    userInfo.mGender = cursor.getInt(cursor.getColumnIndex(GENDER));
                    userInfo.mAge = cursor.getInt(cursor.getColumnIndex(AGE));
                    userInfo.mUserLevel = cursor.getInt(cursor.getColumnIndex(USER_LEVEL));
                    userInfo.mPhone = cursor.getString(cursor.getColumnIndex(PHONE));
                    userInfo.mEmail = cursor.getString(cursor.getColumnIndex(EMAIL));
                    userInfo.mQQ = cursor.getString(cursor.getColumnIndex(QQ));
                    userInfo.mWChat = cursor.getString(cursor.getColumnIndex(WCHAT));

                    userInfo.mIsVIP = cursor.getInt(cursor.getColumnIndex(ISVIP));
                    userInfo.mVipExpireDate = cursor.getString(cursor.getColumnIndex(VIP_EXPIRE_DATE));
                    userInfo.mVipRemainDate = cursor.getInt(cursor.getColumnIndex(VIP_REMAIN_DATE));
                    userInfo.mGoldCoin1 = cursor.getInt(cursor.getColumnIndex(GOLDCOIN1));
                    userInfo.mGoldCoin2 = cursor.getInt(cursor.getColumnIndex(GOLDCOIN2));

                    userInfo.mIsLQJB = cursor.getInt(cursor.getColumnIndex(IS_LQJB));
                    userInfo.mLQNum = cursor.getInt(cursor.getColumnIndex(LQJB_NUM));

                    userInfo.mCreateTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
                    userInfo.mAddTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
                    userInfo.mUpdateTime = cursor.getString(cursor.getColumnIndex(UPDATE_TIME));

                    userInfo.mKeyExR1 = cursor.getString(cursor.getColumnIndex(KEY_EX_R1));
                    userInfo.mKeyExR2 = cursor.getString(cursor.getColumnIndex(KEY_EX_R2));
                    userInfo.mKeyExR3 = cursor.getString(cursor.getColumnIndex(KEY_EX_R3));
                    userInfo.mKeyExR4 = cursor.getString(cursor.getColumnIndex(KEY_EX_R4));
                    userInfo.mKeyExR5 = cursor.getString(cursor.getColumnIndex(KEY_EX_R5));
                    userInfo.mKeyExR6 = cursor.getString(cursor.getColumnIndex(KEY_EX_R6));
                    // Only the first matching row is read; any further rows with the same user_id
                    // are ignored.
                    break;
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
        return userInfo;
    }

    /**
     * Saves the bean as a row keyed by user_id: it looks the id up with query(String), inserts a
     * full row when nothing matches, and otherwise overwrites the matching rows. A null userInfo
     * or any database error is caught and printed, so the caller gets no sign that the write
     * failed.
     */
    public static void insertOrUpdate(QReaderUserInfo userInfo) {
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
            ContentValues values = new ContentValues();
            // The lookup must come before the values are built, because its null result is what
            // selects insert over update. A lookup that throws inside query(String) also returns
            // null, and so leads to an insert.
            QReaderUserInfo queryVal = query(userInfo.mUserId);
            HReaderLOG.E("readerTest","userinfo:" + queryVal);
            if (queryVal == null) {
                values.put(USER_ID, userInfo.mUserId);
                values.put(USER_STATUS, userInfo.mStatus);
                values.put(USER_NAME, userInfo.mUserName);
                values.put(USER_PWD, userInfo.mUserPwd);
                values.put(USER_URL, userInfo.mHeadUrl);

                values.put(GENDER, userInfo.mGender);
                values.put(AGE, userInfo.mAge);
                values.put(USER_LEVEL, userInfo.mUserLevel);
                values.put(PHONE, userInfo.mPhone);
                values.put(EMAIL, userInfo.mEmail);
                values.put(QQ, userInfo.mQQ);
                values.put(WCHAT, userInfo.mWChat);

                values.put(ISVIP, userInfo.mIsVIP);
                values.put(VIP_EXPIRE_DATE, userInfo.mVipExpireDate);
                values.put(VIP_REMAIN_DATE, userInfo.mVipRemainDate);
                values.put(GOLDCOIN1, userInfo.mGoldCoin1);
                values.put(GOLDCOIN2, userInfo.mGoldCoin2);

                values.put(IS_LQJB, userInfo.mIsLQJB);
                values.put(LQJB_NUM, userInfo.mLQNum);

                values.put(CREATE_TIME, userInfo.mCreateTime);
                values.put(ADD_TIME, userInfo.mAddTime);
                values.put(UPDATE_TIME, userInfo.mUpdateTime);

                values.put(KEY_EX_R1, userInfo.mKeyExR1);
                values.put(KEY_EX_R2, userInfo.mKeyExR2);
                values.put(KEY_EX_R3, userInfo.mKeyExR3);
                values.put(KEY_EX_R4, userInfo.mKeyExR4);
                values.put(KEY_EX_R5, userInfo.mKeyExR5);
                values.put(KEY_EX_R6, userInfo.mKeyExR6);
                // insert returns the new _id, or -1 if the row could not be written; the value is
                // only logged.
                long rowId = db.insert(TABLE_NAME, null, values);
                HReaderLOG.E("readerTest","insert userinfo:" + rowId);
            } else {
                // This branch writes every column the insert branch does except add_time. An
                // existing row therefore keeps its original add_time, while create_time and
                // update_time are replaced from the bean.
                String whereClause = USER_ID + "=?";
                values.put(USER_ID, userInfo.mUserId);
                values.put(USER_STATUS, userInfo.mStatus);
                values.put(USER_NAME, userInfo.mUserName);
                values.put(USER_PWD, userInfo.mUserPwd);
                values.put(USER_URL, userInfo.mHeadUrl);

                values.put(GENDER, userInfo.mGender);
                values.put(AGE, userInfo.mAge);
                values.put(USER_LEVEL, userInfo.mUserLevel);
                values.put(PHONE, userInfo.mPhone);
                values.put(EMAIL, userInfo.mEmail);
                values.put(QQ, userInfo.mQQ);
                values.put(WCHAT, userInfo.mWChat);

                values.put(ISVIP, userInfo.mIsVIP);
                values.put(VIP_EXPIRE_DATE, userInfo.mVipExpireDate);
                values.put(VIP_REMAIN_DATE, userInfo.mVipRemainDate);
                values.put(GOLDCOIN1, userInfo.mGoldCoin1);
                values.put(GOLDCOIN2, userInfo.mGoldCoin2);

                values.put(IS_LQJB, userInfo.mIsLQJB);
                values.put(LQJB_NUM, userInfo.mLQNum);

                values.put(CREATE_TIME, userInfo.mCreateTime);
                values.put(UPDATE_TIME, userInfo.mUpdateTime);

                values.put(KEY_EX_R1, userInfo.mKeyExR1);
                values.put(KEY_EX_R2, userInfo.mKeyExR2);
                values.put(KEY_EX_R3, userInfo.mKeyExR3);
                values.put(KEY_EX_R4, userInfo.mKeyExR4);
                values.put(KEY_EX_R5, userInfo.mKeyExR5);
                values.put(KEY_EX_R6, userInfo.mKeyExR6);

                // Updates every row with this user_id, not only the one query(String) read.
                // effectRow is the number of rows changed and is only logged.
                long effectRow = db.update(TABLE_NAME, values, whereClause, new String[]{String.valueOf(userInfo.mUserId)});
                HReaderLOG.E("readerTest", "insertOrUpdate userinfo:" + effectRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose user_id equals the argument, with the same String.valueOf handling
     * of a null id as query(String). Zero matches is not an error; the method just logs 0.
     */
    public static void deleteByUserId(String userId) {
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
            String whereClause = USER_ID + "=?";
            long count = db.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(userId)});
            HReaderLOG.E("readerTest", "deleteByUserId result:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAllUserInfo() {
        try {
            SQLiteDatabase db = QReaderApplication.mHReaderDB.getDatabase();
            // A null where clause deletes all rows but keeps the table, so later inserts work
            // without the table being created again.
            long count = db.delete(TABLE_NAME, null, null);
            HReaderLOG.E("readerTest", "deleteAllUserInfo result:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
