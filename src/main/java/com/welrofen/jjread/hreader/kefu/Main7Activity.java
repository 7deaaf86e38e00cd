package com.welrofen.jjread.hreader.kefu;

import com.welrofen.jjread.hreader.bookstore.QKeFuWebActivity;

/**
 * 在线客服页：与QKeFuWebActivity相同的网页容器，extras "url"为页面地址、"UA"为UserAgent
 */
public class Main7Activity extends QKeFuWebActivity {
}
