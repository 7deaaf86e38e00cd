/*
 * A key-based cache contract: store an entry, look one up, drop one, and clear all.
 */
package com.welrofen.jjread.hreader.bitmap;

/**
 * <lrucache接口>
 *
 */
public interface QReaderLruCache<T> {

    void put(String key, T value);

    T get(String key);

    void remove(String key);

    void recycle();
}
