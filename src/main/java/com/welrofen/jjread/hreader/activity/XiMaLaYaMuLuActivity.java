/*
 * Shows the tracks of one audio album and marks the current one. onCreate decodes the album from
 * the intent, then sets the title and the adapter. getMulu pages through the tracks, appending
 * each page and calling itself again while pages come back full. After the last page the list
 * scrolls to the current track, and a tap sends the chosen position to the player screen.
 */
package com.welrofen.jjread.hreader.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.utils.JSONUtils;
import com.welrofen.jjread.hreader.utils.ToolUtil;
import com.jcxs.reader.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Track list of an audio album. Extras: "bean" holds the album as JSON and "index" the position
 * of the current track. Tapping a track opens the player at it, or hands it to the player already
 * open below this screen (onNewIntent there).
 */
public class XiMaLaYaMuLuActivity extends QReaderBaseActivity {
    private RecyclerView rv;
    /**
     * Decoded from the "bean" extra; it supplies the title and the album id for every track
     * request.
     */
    private Album albumBean;
    /**
     * Position of the current track; it stays 0 when the "index" extra is missing or not a number,
     * so the first track is highlighted.
     */
    private int index_chart;
    /**
     * The next page to request, starting at 1 and advanced after each full page.
     */
    private int pageIndex = 1;
    /**
     * The adapter's backing list; each page is appended to it and nothing is ever replaced.
     */
    private List<Track> list = new ArrayList<>();
    private CommonAdapter<Track> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ximalaya_mulu);
        albumBean = JSONUtils.parserObject(getIntent().getStringExtra("bean"), Album.class);
        try {
            index_chart = Integer.parseInt(getIntent().getStringExtra("index"));
        } catch (Exception e) {
        }
        findViewById(R.id.title_left_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvTitle)).setText(albumBean.getAlbumTitle().replace("|", " ").split(" ")[0]);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<Track>(this, R.layout.item_ximalaya_mulu, list) {
            @Override
            protected void convert(ViewHolder holder, Track track, int position) {
                // The current track is shown in blue.
                holder.setText(R.id.tv_name, track.getTrackTitle())
                        .setText(R.id.tv_time, ToolUtil.formatTime(track.getDuration() * 1000))
                        .setTextColor(R.id.tv_name, Color.parseColor(index_chart == position ? "#007AFF" : "#333333"));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // If the player is already in the task, CLEAR_TOP closes the screens above it,
                // this one included, and SINGLE_TOP hands it this intent instead of starting a new
                // copy. The position is sent as a string, matching how "index" is parsed here.
                startActivity(new Intent(XiMaLaYaMuLuActivity.this, HReaderXiMaLaYaTingShuDialog.class)
                        .putExtra("bean", getIntent().getStringExtra("bean")).putExtra("index", position + "")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);
        // This is the first request; later pages follow from its callback.
        getMulu();
    }

    /**
     * Loads the tracks as the player does (ascending, pages of 200), so a row's position is the
     * player's index.
     */
    private void getMulu() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", albumBean.getId() + "");
        params.put("sort", "asc");
        params.put("page", pageIndex + "");
        params.put("count", "200");
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(@Nullable TrackList object) {
                // A null reply ends the paging without scrolling.
                if (object == null || object.getTracks() == null) {
                    return;
                }
                list.addAll(object.getTracks());
                adapter.notifyDataSetChanged();
                // A full page of 200 means more may follow: an album of 450 tracks takes pages 1,
                // 2 and 3 (200, 200, 50), and only the short third page stops the chain.
                if (object.getTracks().size() == 200) {
                    pageIndex++;
                    getMulu();
                } else if (index_chart < list.size()) {
                    rv.scrollToPosition(index_chart);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
