/*
 * Handles a click broadcast from a notification: onReceive reads the "bookinfo" extra as a book
 * id, looks that book up in the shelf table, stores the Context and starts the app's own launch
 * activity. A separate chain resumes a book, with openBook calling checkUserAssert and
 * checkUserAssert calling openReaderActivity. It finds the last read chapter and offset, loads the
 * chapter list, saves the book to the shelf and starts the reader screen. openReaderActivity
 * builds its Intent from the context field, so onReceive must have stored a Context before that
 * chain runs.
 */
package com.welrofen.jjread.hreader.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.page.HReaderPageReaderActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.io.File;

public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Context from the latest onReceive call; openReaderActivity uses it to build and start the
     * reader Intent, so it stays null until a broadcast has arrived.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TAG", "userClick:我被点击啦！！！ ");

        String bookid = intent.getStringExtra("bookinfo");
        QReaderBookInfo bookinfo = HReaderTableBookShelf.query(bookid);

        this.context = context;
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts from chapter 1 at offset 0 and replaces both with the saved position only when the
     * last-read table has a row for this book. The reader is opened only when hasBookChapList
     * reports a chapter list; otherwise the method just logs.
     */
    private void openBook(QReaderBookInfo bookInfo) {
        String bookid = bookInfo.mBookId;
        HReaderLOG.E("devTest", "home openbook bookid:" + bookid);

        int chapId = 1;// 默认首章
        int lastOffSet = 0;// 默认首章内容开始
        QReaderBookLastRead bookLastRead = HReaderTableLastRead.query(bookid);
        if (null != bookLastRead) {
            chapId = bookLastRead.mChapId;
            lastOffSet = bookLastRead.mLastOffSet;
        }

        HReaderLOG.E("devTest", "home openbook chapID:" + chapId);
        HReaderLOG.E("devTest", "home openbook lastOffSet:" + lastOffSet);

        // Times the chapter list load for the log line below.
        long starttime = System.currentTimeMillis();
        QReaderChapListInfo qReaderChapListInfo = HReaderBookInfoUtils.getHReaderBookChapList(bookid);
        boolean hasChapList = HReaderBookInfoUtils.hasBookChapList(qReaderChapListInfo);
        HReaderLOG.E("devTest", "home openbook loadtime:" + (System.currentTimeMillis() - starttime));
        HReaderLOG.E("devTest", "home openbook has:" + hasChapList);
        if (hasChapList) {
            checkUserAssert(bookInfo, qReaderChapListInfo, chapId, lastOffSet, true);
        }
    }

    /**
     * Records the id of the final list entry as the book's last chapter, inserts or updates the
     * shelf row, and opens the reader only if the chapter's file exists on disk.
     */
    private void checkUserAssert(QReaderBookInfo bookInfo,
                                 QReaderChapListInfo qReaderChapListInfo,
                                 int chapId,
                                 int lastOffSet, boolean isAutoOpen) {
        String bookid = bookInfo.mBookId;

        int size = qReaderChapListInfo.getChapterinfos().size();
        HReaderLOG.E("devTest", "checkUserAssert size:" + size);

        // The last entry sits at list index size - 1, so a list of 120 chapters reads index 119.
        QReaderChapInfo lastChap = qReaderChapListInfo.getChapterByListId(size - 1);
        bookInfo.mChapIdlast = lastChap.getChapId();
        HReaderLOG.E("devTest", "checkUserAssert chapidLast:" + bookInfo.mChapIdlast);

        QReaderBookInfo shelvedBookInfo = HReaderTableBookShelf.query(bookid);

        // A book not yet on the shelf gets its add time and last-open time set to the same current
        // millisecond before insert; an existing row is updated from bookInfo as passed in, and
        // its time fields are not set here.
        if (null == shelvedBookInfo) {
            long systime = System.currentTimeMillis();
            bookInfo.mAddTime = systime;
            bookInfo.mLastOpenTime = systime;
            HReaderTableBookShelf.insert(bookInfo);
        } else {
            HReaderTableBookShelf.update(bookInfo);
        }

        // The chapter id is turned into a string for the path lookup; if that file does not exist,
        // no reader is opened.
        String chap_path = HReaderBookInfoUtils.getChapterFilePath(bookid, "" + chapId);
        if (new File(chap_path).exists()) {
            QReaderChapInfo curChapInfo = qReaderChapListInfo.getByChapterId(chapId);
            // An empty name is used when the id is not found in the list, so the Bundle never gets
            // a null chapter name.
            String chapName = "";
            if (null != curChapInfo){
                chapName = curChapInfo.getChapName();
            }

            HReaderLOG.E("devTest", "checkUserAssert chapName:" + chapName);
            openReaderActivity(bookInfo, chapId, lastOffSet, isAutoOpen, chapName);
        }
    }

    /**
     * Packs the book, its id, the chapter id and name, the offset and a type of "1" into the
     * extras read by HReaderPageReaderActivity.
     */
    private void openReaderActivity(QReaderBookInfo bookInfo, int chapterId, int lastOffSet, boolean isAutoOpen, String chapterName) {

        Intent intent = new Intent(context, HReaderPageReaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookinfo", bookInfo);
        bundle.putString("bookId", bookInfo.mBookId);
        bundle.putInt("chapterid", chapterId);
        bundle.putString("chaptername", chapterName);

        bundle.putInt("lastOffset", lastOffSet);
        bundle.putString("type", "1");
        intent.putExtras(bundle);
        // A receiver's Context is not an Activity, and starting an activity from such a Context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

    }
}
