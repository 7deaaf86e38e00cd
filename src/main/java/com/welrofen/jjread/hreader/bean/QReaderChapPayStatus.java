/*
 * Public holder for one chapter's payment check result, starting at chapter 1 with mIsVIP 0 and
 * empty strings.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderChapPayStatus {

    public int mStatus = 0; // 0单次还是1包月

    public String mRes = "";
    public String msg = "";
    public String mBookId = "";
    public int mChapId = 1;
    public int mIsVIP = 0; // 0：非付费章节；1：付费章节
}
