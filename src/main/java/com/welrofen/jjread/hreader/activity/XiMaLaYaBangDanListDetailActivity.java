package com.welrofen.jjread.hreader.activity;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;

/**
 * SKELETON (issue 8 completes it).
 */
public class XiMaLaYaBangDanListDetailActivity extends QReaderBaseActivity {
}
