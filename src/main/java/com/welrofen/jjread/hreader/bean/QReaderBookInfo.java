/*
 * Describes one book on the shelf with public fields for ids, texts, paths, counts and times, plus
 * int constants for book type, file type and book status. It has no methods, so callers read and
 * write the fields directly.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

public class QReaderBookInfo implements Serializable {

    /**
     * BOOK_TYPE values start at 1 while BOOK_STATUS values start at 0, so the two sets are not
     * interchangeable.
     */
    public static final int BOOK_TYPE_LIANZAI = 1;
    public static final int BOOK_TYPE_QUANBEN = 2;

    public static final int FILE_TYPE_TXT = 0;

    /**
     * mFinshFlag uses the same 0 and 1 as these constants.
     */
    public static final int BOOK_STATUS_LIANZAI = 0;
    public static final int BOOK_STATUS_WANJIE = 1;

    /**
     * A fixed value lets earlier serialized objects still load. Fields absent from the stream then
     * come back null or 0, not with their initializers.
     */
    private static final long serialVersionUID = -7526007614425651518L;

    /**
     * Starts at -1 rather than 0.
     */
    public long mId = -1; // 本地书架编号
    /**
     * This field, along with mBookName, mBookAuthor, mBookDes, bangdanName and is_free, has no
     * initializer and starts null, while most other strings start empty; check for null before
     * use.
     */
    public String mBookId; // 小说编号
    public String mBookName; // 书名
    public String mBookAuthor; // 作者
    public String mBookPublish = ""; // 出版社
    public String mBookDes; // 书籍简介
    public String mBookType2 = ""; // 书籍分类1
    public String mBookType3 = ""; // 书籍分类2
    public int mBookType; // 书籍状态
    public String mCoverURL = ""; // 封面url
    public String mChapURL = ""; // 目录URL(只使用文件/我自己的书籍)
    public String mBookPath = ""; // 书籍目录(路径，只使用文件)
    public String mCoverPath = ""; // 封面地址(路径)
    public long mWords; // 书籍字数
    public int mHasUpdate = 0; // 是否有更新(0:无更新；1：有更新)
    public int mFinshFlag = 0; // 书籍状态0-连载；1-完结
    public int mFileType; // 书籍类型
    public int mStartChapId = 1; // 书籍自动开始接续章节(非网络书籍章节索引从0开始)
    public int mChapIdlast; // 小说最新章节
    public long mAddTime; // 添加时间
    public long mLastOpenTime; // 最近一次打开时间

    public String bangdanName ;//1:畅销;2:推荐;3:完结
    public String mCmName = ""; // 渠道名
    public String mScore = "";// 评分
    public String canRead = "";//0对小说没有下载只是书架展示接口 ,1可以阅读
    public String is_free;//小说是否收费0.否1.是

    public String mExtR1 = "";
    public String mExtR2 = "";
    public String mExtR3 = "";
    public String mExtR4 = "";
    public String mExtR5 = "";
    public String mExtR6 = "";

    public String gender = ""; // 性别


}
