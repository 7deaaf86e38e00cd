/*
 * Receives either a typed result through success or a failure reason string.
 */
package com.welrofen.jjread.hreader.base.utils;

public interface OnGetDataCallBack<T> {
    void success(T data);

    void failed(String failedReason);
}
