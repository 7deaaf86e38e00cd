/*
 * Single-method callback that hands a result string to its implementer.
 */
package com.welrofen.jjread.hreader.bookstore;

public interface QReaderAliPayCallback {
	public void callback(String result);
}
