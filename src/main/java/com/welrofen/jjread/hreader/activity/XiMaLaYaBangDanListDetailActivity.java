package com.welrofen.jjread.hreader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

/**
 * The albums of one tag of a category, most played first ("bannerName" = tag name, "caId" =
 * category id). Same screen, paging and taps as the search results; only the request differs.
 */
public class XiMaLaYaBangDanListDetailActivity extends XiMaLaYaSearchListDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the tag name, the same extra that is sent as tag_name.
        tvTitle.setText(getIntent().getStringExtra("bannerName"));
    }

    @Override
    public void getFindMessage() {
        Map<String, String> map = new HashMap<>();
        // Both extras are read as strings on every page request and are null if the caller left
        // them out.
        map.put("category_id", getIntent().getStringExtra("caId"));
        map.put("tag_name", getIntent().getStringExtra("bannerName"));
        map.put("calc_dimension", "1");
        map.put("page", pageindex + "");
        // pageindex can move on before this reply arrives. The captured value tells which page the
        // answer belongs to.
        final int page = pageindex;
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(@Nullable AlbumList albumList) {
                showAlbums(albumList, page);
            }

            @Override
            public void onError(int i, String s) {
                // Only the awaited page's failure ends the wait, as in showAlbums.
                if (page == pageindex) {
                    loading = false;
                }
            }
        });
    }
}
