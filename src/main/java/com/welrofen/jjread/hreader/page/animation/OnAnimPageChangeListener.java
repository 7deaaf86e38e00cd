package com.welrofen.jjread.hreader.page.animation;

/**
 * SKELETON (issue 6 completes it).
 */
public interface OnAnimPageChangeListener {

    boolean hasPrev();

    boolean hasNext();
}
