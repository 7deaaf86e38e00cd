/*
 * Callback contract for web view page events: an event code plus a result whose type varies, a
 * URL, a title, a progress integer, or -1 on error.
 */
package com.welrofen.jjread.hreader.bookstore;

public interface QReaderWebViewLoad {
	public static final int EVENT_ON_ERROR = 0;
	public static final int EVENT_ON_START = 1;
	public static final int EVENT_ON_FINISH = 3;
	public static final int EVENT_ON_RECV_TITLE = 4;
	public static final int EVENT_ON_PROGRESS = 5;
	public static final int EVENT_ON_HIDE_ERROR = 6;
	public static final int EVENT_ON_LOAD_URL = 8;


	public void loadResult(QReaderWebView webView, int event, Object result);


}
