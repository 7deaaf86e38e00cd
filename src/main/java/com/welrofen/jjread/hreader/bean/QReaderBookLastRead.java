/*
 * Records where reading stopped in a book: book and chapter ids, an offset, chapter names, a time
 * and three spare strings. Its toString prints every field.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderBookLastRead {
    /**
     * An int here, whereas QReaderBookInfo keeps mBookId as a String, so values passed between
     * them need converting.
     */
    public int mBookId;
    public int mChapId; // 章节ID
    public int mLastOffSet; // 上一次浏览偏移
    public String mChapFileName = ""; // 章节名称(只使用文件)
    public String mChapName = "";
    public long mUpTime; // 上次浏览时间
    public String mExr1 = "";
    public String mExr2 = "";
    public String mExr3 = "";

    @Override
    public String toString() {
        return "BookLastRead [mBookId=" + mBookId + ", mChapId=" + mChapId
                + ", mLastOffSet=" + mLastOffSet + ", mChapFileName="
                + mChapFileName + ", mChapName=" + mChapName + ", mUpTime="
                + mUpTime + ", mExr1=" + mExr1 + ", mExr2=" + mExr2
                + ", mExr3=" + mExr3 + "]";
    }

}
