// Stands in for the audio SDK: one search suggestion.
package com.ximalaya.ting.android.opensdk.model.word;

public class KeyWord {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
