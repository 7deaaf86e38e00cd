/*
 * Holds in-progress download keys in one process-wide set. The set is synchronized, so add, remove
 * and contains may be called from any thread, but iterating over it needs a lock on the set.
 */
package com.welrofen.jjread.hreader.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 正在进行的下载：bookId表示章节列表下载中，bookId+"_downloadChap"表示章节下载中
 */
public class HReaderBookDownloadCaches {

    public static final Set<String> DOWNLOADINGBOOK = Collections.synchronizedSet(new HashSet<String>());
}
