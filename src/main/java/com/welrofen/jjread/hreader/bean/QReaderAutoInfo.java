/*
 * Serializable holder of a book id, an int status and six spare strings, all public and starting
 * empty or at 0.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

public class QReaderAutoInfo implements Serializable {
    /**
     * A fixed value lets streams written earlier still load after fields change.
     */
    private static final long serialVersionUID = -504481104002835736L;

    public String mBookId = "";
    public int mStatus = 0; // 0:已付费；1：未付费(作者推荐)；2：未付费(用户分享)
    public String mKeyExR1 = "";
    public String mKeyExR2 = "";
    public String mKeyExR3 = "";
    public String mKeyExR4 = "";
    public String mKeyExR5 = "";
    public String mKeyExR6 = "";


}
