package com.welrofen.jjread.hreader.page.utils;

/**
 * SKELETON (issue 7 completes it).
 */
public class CustomSeekbar {

    public interface ResponseOnTouch {
        void onTouchResponse(int volume);
    }
}
