// Stand-in for com.qq.e.comm.util.AdError: why an ad could not be had.
package com.qq.e.comm.util;

/**
 * Only toString reads these; the SDK's class also has getErrorCode and getErrorMsg.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError " + errorCode + ": " + errorMsg;
    }
}
