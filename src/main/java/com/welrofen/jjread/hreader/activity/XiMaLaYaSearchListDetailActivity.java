/*
 * Searches albums by the name in the intent extra "name" and lists them page by page.
 * Pull-to-refresh restarts from page 1, and scrolling to the bottom fetches the next page.
 * inintView sets up the views and adapter, then inintData asks for page 1 through getFindMessage,
 * whose callback hands the reply to showAlbums, which merges it into albums for the adapter. The
 * fields pageindex, loading and end are shared by the scroll listener, onRefresh and the
 * callbacks, so only one page is awaited at a time and replies for pages no longer wanted are
 * dropped.
 */
package com.welrofen.jjread.hreader.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.google.gson.Gson;
import com.jcxs.reader.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiMaLaYaSearchListDetailActivity extends QReaderBaseActivity implements OnRefreshListener {
    private RecyclerView rv;
    /**
     * Number of the page currently awaited; starts at 1, the scroll listener raises it by one,
     * onRefresh sets it back to 1, and replies for any other page are ignored.
     */
    int pageindex = 1;
    /** A page is on its way (the first one from the start); end: a later page came back empty. */
    boolean loading = true, end;
    SmartRefreshLayout srl;
    private List<Album> list = new ArrayList<>();
    private LinearLayout llyt_nodata;
    private LinearLayout llyt_root;
    /**
     * All albums received so far across pages; cleared when page 1 arrives.
     */
    List<Album> albums = new ArrayList<>();
    CommonAdapter<Album> adapter;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fenlei);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.llyt_root));
        // The check is strictly greater than M, so API 23 itself takes the else branch; from API
        // 24 the bar is white with dark icons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        llyt_nodata = findViewById(R.id.llyt_nodata);
        llyt_root = findViewById(R.id.llyt_root);
        // inintView must run first: it assigns srl, tvTitle and adapter, which inintData, the
        // request callback and the title line below all use.
        inintView();
        inintData();
        tvTitle.setText("搜索结果");
    }

    private void inintData() {
        srl.setOnRefreshListener(this);
        getFindMessage();
    }

    public void getFindMessage() {
        Map<String, String> map = new HashMap<>();
//按名称搜索专辑
        // q = 搜索的名称
        map.put("q", getIntent().getStringExtra("name"));
        // page = 页数
        map.put("page", pageindex + "");
        // The page number is captured at request time so the callbacks can tell whether it is
        // still the awaited one; for example, if page 3 is in flight and the user refreshes,
        // pageindex becomes 1 and the page 3 reply is dropped.
        final int page = pageindex;
        CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {

            @Override
            public void onSuccess(@Nullable SearchAlbumList albumList) {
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

    /**
     * Shows a page of albums: the first page replaces the list, a later one is appended. A page
     * asked for before a refresh went back to page 1 is dropped.
     */
    void showAlbums(@Nullable AlbumList albumList, int page) {
        if (page != pageindex) {
            return;
        }
        loading = false;
        // Both refresh and load-more spinners are stopped, because every page request ends
        // here, pull-to-refresh and scroll paging alike.
        srl.finishRefresh();
        srl.finishLoadmore();
        // On page 1, an empty or missing result hides the whole refresh layout, and the old albums
        // are cleared before the new ones are added.
        if (pageindex == 1) {
            if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() < 1) {
                srl.setVisibility(View.GONE);
            }
            albums.clear();
        } else {
            // An empty later page sets end, so the scroll listener stops paging, and gives the
            // footer a height of 58 so it shows; onRefresh undoes both.
            if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() < 1) {
                srl.setFooterHeight(58);
                end = true;
            }
        }
        if (albumList != null && albumList.getAlbums() != null) {
            albums.addAll(albumList.getAlbums());
        }
        adapter.setDatas(albums);
    }

    private void inintView() {
        srl = findViewById(R.id.srl);
        // The footer stays collapsed until showAlbums finds the end of the results.
        srl.setFooterHeight(0);
        rv = findViewById(R.id.rv);
        tvTitle = findViewById(R.id.tvTitle);
        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        adapter = new CommonAdapter<Album>(this, R.layout.item_xiamlaya_detail, list) {
            @Override
            protected void convert(ViewHolder viewHolder, Album album, int position) {
                ImageView ivIcon = viewHolder.getView(R.id.iv_fengmian);
                TextView tvUserNames = viewHolder.getView(R.id.tv_name5);
                TextView tvMessage = viewHolder.getView(R.id.tv_name4);
                TextView tvAnnouncer = viewHolder.getView(R.id.tv_name3);
                TextView tvIntro = viewHolder.getView(R.id.tv_name2);
                TextView text1 = viewHolder.getView(R.id.tv_name1);
                TextView tvAlbumName = viewHolder.getView(R.id.tv_name);
                TextView tvUpdate = viewHolder.getView(R.id.actv_gengxin);

                GlideUtils.loadImageView(XiMaLaYaSearchListDetailActivity.this, album.getCoverUrlSmall(), ivIcon);
                // Pipes become spaces and only the text before the first space is shown; for
                // example, a title "Alpha|Beta Gamma" becomes "Alpha Beta Gamma" and then "Alpha".
                tvAlbumName.setText(album.getAlbumTitle().replace("|", " ").split(" ")[0]);
                text1.setVisibility(View.GONE);
                // When the intro holds the marker, only the text after its first occurrence is
                // shown; the limit of 2 keeps any later occurrences in that text, and a marker at
                // the very end leaves an empty string.
                if (album.getAlbumIntro().contains("内容简介")) {
                    tvIntro.setText(album.getAlbumIntro().split("内容简介", 2)[1]);
                } else {
                    tvIntro.setText(album.getAlbumIntro());
                }
                tvAnnouncer.setText(album.getAnnouncer().getNickname());
                tvUpdate.setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the adapter's current data, and the whole Album is
                // serialized with Gson for the detail screen.
                startActivity(new Intent(XiMaLaYaSearchListDetailActivity.this, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(adapter.getDatas().get(position))));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only once scrolling stops with the last item visible,
                // while no page is on its way and before the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动，获取最后一个可见的item position
                    // For example, with 20 rows the next page is asked for once the last visible
                    // position is 19.
                    if (!loading && !end && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        // loading is set before the request so further idle events cannot ask for
                        // the same page again.
                        loading = true;
                        pageindex++;
                        getFindMessage();
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 also makes any later page still in flight stale, since its reply no
        // longer matches pageindex.
        pageindex = 1;
        loading = true;
        // end and the footer height are reset so paging can run again after the new first page.
        end = false;
        srl.setFooterHeight(0);
        getFindMessage();
    }

}
