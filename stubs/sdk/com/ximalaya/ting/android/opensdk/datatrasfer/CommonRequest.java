// Stands in for the audio SDK: its catalogue requests, each a GET on the catalogue host with the
// params as query string, answered on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.Map;

public class CommonRequest extends BaseRequest {

    /** No params. */
    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        get("/categories/list", params, callBack, CategoryList.class);
    }

    /** category_id, type. */
    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        get("/tags/list", params, callBack, TagList.class);
    }

    /** category_id, tag_name, calc_dimension (1 = most played first), page, count. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        get("/albums/list", params, callBack, AlbumList.class);
    }

    /** like_count. */
    public static void getGuessLikeAlbum(Map<String, String> params, IDataCallBack<GussLikeAlbumList> callBack) {
        get("/albums/guess_like", params, callBack, GussLikeAlbumList.class);
    }

    /** album_id, sort (asc/desc), page, count. */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        get("/tracks/list", params, callBack, TrackList.class);
    }

    /** q, page, count. */
    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callBack) {
        get("/search/albums", params, callBack, SearchAlbumList.class);
    }

    /** q. */
    public static void getSuggestWord(Map<String, String> params, IDataCallBack<SuggestWords> callBack) {
        get("/search/suggest_words", params, callBack, SuggestWords.class);
    }

    /** top. */
    public static void getHotWords(Map<String, String> params, IDataCallBack<HotWordList> callBack) {
        get("/search/hot_words", params, callBack, HotWordList.class);
    }

    /** Fetches the given URL; requestCallBack turns the body into the result. */
    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callBack,
                                          IRequestCallBack<T> requestCallBack) {
        request(url, params, callBack, requestCallBack);
    }
}
