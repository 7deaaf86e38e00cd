// Stands in for the audio SDK: the hot search words.
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.List;

public class HotWordList {
    private List<HotWord> hot_word_list;

    public List<HotWord> getHotWordList() {
        return hot_word_list;
    }
}
