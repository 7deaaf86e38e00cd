// Stands in for the audio SDK: a tag of a category.
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private String tag_name;
    private String kind;

    public String getTagName() {
        return tag_name;
    }

    public void setTagName(String tagName) {
        this.tag_name = tagName;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
