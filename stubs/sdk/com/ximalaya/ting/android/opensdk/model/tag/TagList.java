// Stands in for the audio SDK: the tags of a category.
package com.ximalaya.ting.android.opensdk.model.tag;

import java.util.List;

public class TagList {
    private List<Tag> tag_list;

    public List<Tag> getTagList() {
        return tag_list;
    }
}
