/*
 * Shows the favourites list. The RecyclerView starts on an empty list, one request to the
 * favourites address fills it, and a tap on a row opens that book's detail page. Each row shows
 * the cover, name, category, description, author and a finished-or-ongoing label.
 */
package com.welrofen.jjread.hreader.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.FenLeiDetailBean;
import com.welrofen.jjread.hreader.bean.SearchReBean;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
收藏记录：当前用户收藏的图书，点击进入图书详情
 */
public class ShouCangJiLuListActivity extends QReaderBaseActivity {

    /**
     * Starts empty, so the screen shows no rows until the request answers.
     */
    private List<FenLeiDetailBean.DataBean.BookInfosBean> list = new ArrayList<>();
    private CommonAdapter<FenLeiDetailBean.DataBean.BookInfosBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the ll, tvTitle, title_left_back and rv views used below.
        setContentView(R.layout.activity_chongzhi_search);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        ((TextView) findViewById(R.id.tvTitle)).setText("收藏记录");
        findViewById(R.id.title_left_back).setOnClickListener(view -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<FenLeiDetailBean.DataBean.BookInfosBean>(this, R.layout.item_fenlei_detail, list) {
            @Override
            protected void convert(ViewHolder holder, FenLeiDetailBean.DataBean.BookInfosBean item, int position) {
                // The cover address is the fixed cover base URL followed by the book's picUrl.
                GlideUtils.loadImageView(ShouCangJiLuListActivity.this, QReaderConstant.HREADER_COVER_URL + item.getPicUrl(), (ImageView) holder.getView(R.id.iv_fengmian));
                // tv_name4 and tv_name5 are hidden; a complete_state of "1" shows 完结, and any
                // other value, null included, shows 连载.
                holder.setText(R.id.tv_name, item.getBookName())
                        .setText(R.id.tv_name1, item.getCategoryName())
                        .setText(R.id.tv_name2, item.getDescription())
                        .setText(R.id.tv_name3, item.getAuthor())
                        .setVisible(R.id.tv_name4, false)
                        .setVisible(R.id.tv_name5, false)
                        .setText(R.id.actv_gengxin, "1".equals(item.getComplete_state()) ? "完结" : "连载");
            }
        };
        // Long clicks return false, so they are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The item is read from the adapter's current data, which the request reply sets
                // through setDatas.
                FenLeiDetailBean.DataBean.BookInfosBean item = adapter.getDatas().get(position);
                BookDetailActivity.startActivity(ShouCangJiLuListActivity.this, item.getBookId(), item.getScore(), item.getCategoryName(), item.getLastChapterId(), "", item.getCanRead());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);
        // Sends no parameters; an error is ignored and leaves the list as it was.
        HttpClient.getHttp(this, QReaderConstant.favoriteList, new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                SearchReBean bean = JSONUtils.parserObject(result, SearchReBean.class);
                // A null bean or a null book list changes nothing on screen.
                if (bean != null && bean.getBooks() != null) {
                    adapter.setDatas(bean.getBooks());
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
