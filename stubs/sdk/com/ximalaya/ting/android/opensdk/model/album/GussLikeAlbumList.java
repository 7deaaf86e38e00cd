// Stands in for the audio SDK: the albums the listener may like.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class GussLikeAlbumList {
    private List<Album> album_list;

    public List<Album> getAlbumList() {
        return album_list;
    }
}
