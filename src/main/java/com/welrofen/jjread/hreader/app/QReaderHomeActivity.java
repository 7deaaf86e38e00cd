package com.welrofen.jjread.hreader.app;

/**
 * SKELETON (issue 4 completes it).
 */
public class QReaderHomeActivity extends QReaderBaseActivity {
}
