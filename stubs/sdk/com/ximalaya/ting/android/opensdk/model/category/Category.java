// Stands in for the audio SDK: a catalogue category.
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    private long id;

    public long getId() {
        return id;
    }
}
