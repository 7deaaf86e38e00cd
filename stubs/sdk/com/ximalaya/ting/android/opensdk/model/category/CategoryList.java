// Stands in for the audio SDK: the catalogue's categories.
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

public class CategoryList {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
