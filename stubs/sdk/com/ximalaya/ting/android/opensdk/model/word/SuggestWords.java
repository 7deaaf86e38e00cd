// Stands in for the audio SDK: the suggestions for a typed text.
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.List;

public class SuggestWords {
    private List<KeyWord> key_word_list;

    public List<KeyWord> getKeyWordList() {
        return key_word_list;
    }
}
