/*
 * Wraps a chapter list and finds chapters in it either by chapter id or by position.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

public class QReaderChapListInfo {

    private List<QReaderChapInfo> mChapterinfos;

    public List<QReaderChapInfo> getChapterinfos() {
        return mChapterinfos;
    }

    public void setChapterinfos(List<QReaderChapInfo> chapterinfos) {
        this.mChapterinfos = chapterinfos;
    }

    /**
     * Scans in list order and returns the first chapter whose id matches, or null if none does;
     * for ids 1, 2, 3, a call with 2 returns the second item. Throws NullPointerException if no
     * list was set.
     */
    public QReaderChapInfo getByChapterId(int chapterId) {
        for (QReaderChapInfo chapterinfo : mChapterinfos) {
            if (chapterinfo.getChapId() == chapterId) {
                return chapterinfo;
            }
        }

        return null;
    }

    /**
     * Looks up by position, not by id: with ids 1, 2, 3, index 2 gives the chapter with id 3. An
     * index outside the list throws.
     */
    public QReaderChapInfo getChapterByListId(int i) {
        return mChapterinfos.get(i);
    }

    @Override
    public String toString() {
        // Chapters print in Object's default form, since QReaderChapInfo has no toString.
        return "HReaderAppBook{" +
                "chapterinfo=" + mChapterinfos +
                '}';
    }
}
