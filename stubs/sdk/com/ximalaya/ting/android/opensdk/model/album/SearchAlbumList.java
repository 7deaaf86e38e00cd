// Stands in for the audio SDK: a page of albums found by a search (the same shape as AlbumList).
package com.ximalaya.ting.android.opensdk.model.album;

public class SearchAlbumList extends AlbumList {
}
