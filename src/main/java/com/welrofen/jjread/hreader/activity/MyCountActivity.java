package com.welrofen.jjread.hreader.activity;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;

/**
 * SKELETON (issue 9 completes it).
 */
public class MyCountActivity extends QReaderBaseActivity {
}
