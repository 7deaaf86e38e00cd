/*
 * Shows one ranking list page by page. The list id bdid comes from the starting Intent and is put
 * into the request path. Each reply is appended to list1, or replaces it on page 1, and sets the
 * screen title. A scroll listener asks for the next page when the list stops at its last row and
 * no request is pending, and pull-to-refresh starts again from page 1. Clicking a book stores its
 * rank and the list id in QReaderConfig and opens BookDetailActivity.
 */
package com.welrofen.jjread.hreader.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.FenLeiDetailBean;
import com.welrofen.jjread.hreader.bean.SearchReBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.jcxs.reader.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BangDanListDetailActivity extends QReaderBaseActivity implements OnRefreshListener {
    private RecyclerView rv;

    private SmartRefreshLayout srl;
    private TextView tvTitle;
    /**
     * pageIndex is the page last requested, starting at 1. It goes up before a request for more
     * and back down when that page comes back empty or fails.
     */
    private int pageIndex = 1;
    /**
     * The request whose reply is awaited, or null: no further page is asked for meanwhile, and a
     * refresh replaces it, so the reply of the request it replaced is dropped.
     */
    private HttpCallBack pending;
    private List<FenLeiDetailBean.DataBean.BookInfosBean> list = new ArrayList<>();
    /**
     * Books shown so far across all loaded pages; the adapter is handed this list after each
     * reply.
     */
    List<FenLeiDetailBean.DataBean.BookInfosBean> list1 = new ArrayList<>();
    private CommonAdapter<FenLeiDetailBean.DataBean.BookInfosBean> adapter;
    private LinearLayout llyt_nodata;
    private LinearLayout llyt_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fenlei);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.llyt_root));
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(BangDanListDetailActivity.this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(BangDanListDetailActivity.this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }

        llyt_nodata = findViewById(R.id.llyt_nodata);
        llyt_root = findViewById(R.id.llyt_root);
        inintView();
        inintData();
    }

    private void inintData() {
        // The refresh listener is attached before the first request is sent.
        srl.setOnRefreshListener(this);
        getFindMessage();
    }


    public void getFindMessage() {
        Map<String, Object> map = new HashMap<>();
        // bdid is read from the Intent on every call, and the click handler reads the same field
        // for PayBD.
        bdid = getIntent().getStringExtra("bdid");
        map.put("page", pageIndex);
        // The callback is assigned to pending as an argument, before getHttp runs, so pending
        // already holds it when any reply compares against it.
        HttpClient.getHttp(this, "https://api.reader.example/h5/api/" + bdid + "/listn", map, pending = new HttpCallBack() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                if (pending != this) {
                    return;
                }
                // Clearing pending lets the scroll listener ask for the next page again.
                pending = null;
                // Both indicators are closed because this reply can answer either a refresh or a
                // load of more.
                srl.finishRefresh();
                srl.finishLoadmore();
                SearchReBean regularBookBean = JSONUtils.parserObject(msg, SearchReBean.class);
                // On page 1, an empty result hides the whole refresh layout and list1 is cleared
                // before adding. On later pages, an empty result shows the 58-pixel footer as an
                // end-of-list marker, and the next stop at the bottom asks for that page again.
                if (pageIndex == 1) {
                    if (regularBookBean.getBooks().size() < 1) {
                        srl.setVisibility(View.GONE);
                    }
                    list1.clear();
                } else {
                    if (regularBookBean.getBooks().size() < 1) {
                        srl.setFooterHeight(58);
                        pageIndex -= 1;
                    }
                }
                // Example: page 1 with 20 books leaves list1 at 20, and a page 2 with 20 more
                // makes it 40; the title text is set again from each reply.
                list1.addAll(regularBookBean.getBooks());
                tvTitle.setText(regularBookBean.getBangdanName());
                adapter.setDatas(list1);
            }

            @Override
            public void onError(String msg) {
                if (pending != this) {
                    return;
                }
                pending = null;
                srl.finishRefresh();
                srl.finishLoadmore();
                // A failed later page is asked for again at the next stop at the bottom.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }
        });
    }


    private void inintView() {
        srl = findViewById(R.id.srl);
        // The footer starts at height 0 and stays hidden until a later page comes back empty.
        srl.setFooterHeight(0);
        rv = findViewById(R.id.rv);
        tvTitle = findViewById(R.id.tvTitle);
        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动后检查位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 rows the last index is 19, so stopping with row 19 visible
                    // makes 19 >= 20 - 1 true and page 2 is asked for. The pending == null check
                    // keeps a second page request from starting while one is in flight.
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    //判断是否滚动到底部
                    if (pending == null && lastVisibleItemPosition >= manager.getItemCount() - 1) {
                        //加载更多功能的代码
                        pageIndex += 1;
                        getFindMessage();

                    }
                }
            }
        });

        // One row per book: the adapter starts on the empty list and is handed list1 after each
        // reply.
        adapter = new CommonAdapter<FenLeiDetailBean.DataBean.BookInfosBean>(this, R.layout.item_fenlei_detail, list) {
            @Override
            protected void convert(ViewHolder holder, FenLeiDetailBean.DataBean.BookInfosBean item, int position) {
                ImageView iv_fengmian = holder.getView(R.id.iv_fengmian);
                TextView tv_name5 = holder.getView(R.id.tv_name5);
                TextView tv_name4 = holder.getView(R.id.tv_name4);
                TextView tv_name3 = holder.getView(R.id.tv_name3);
                TextView tv_name2 = holder.getView(R.id.tv_name2);
                TextView tv_name1 = holder.getView(R.id.tv_name1);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView actv_gengxin = holder.getView(R.id.actv_gengxin);
                if (TextUtils.isEmpty(item.getKeywords())) {
                    tv_name4.setVisibility(View.GONE);
                    tv_name5.setVisibility(View.GONE);
                } else {
                    // Commas and semicolons become "|", and the "||" left by a doubled comma is
                    // merged. Example: "urban,,romance;action" becomes "urban|romance|action",
                    // which splits into three keywords.
                    String str = item.getKeywords().replace(",", "|").replace("||", "|").replace(";", "|");
                    String[] keywords = str.split("\\|");
                    // The first keyword goes to tv_name5 and the second to tv_name4. Any keyword
                    // longer than 3 characters is cut to its first 4, so "romance" shows as
                    // "roma". With only one keyword, tv_name4 is hidden.
                    if (keywords.length > 1) {
                        tv_name4.setVisibility(View.VISIBLE);
                        tv_name4.setText(keywords[1].length() > 3 ? keywords[1].substring(0, 4) : keywords[1]);
                        tv_name5.setVisibility(View.VISIBLE);
                        tv_name5.setText(keywords[0].length() > 3 ? keywords[0].substring(0, 4) : keywords[0]);
                    } else {
                        tv_name5.setVisibility(View.VISIBLE);
                        tv_name5.setText(keywords[0].length() > 3 ? keywords[0].substring(0, 4) : keywords[0]);
                        tv_name4.setVisibility(View.GONE);
                    }
                }

                GlideUtils.loadImageView(BangDanListDetailActivity.this, "https://images.reader.example/" + item.getPicUrl(), iv_fengmian);
                tv_name.setText(item.getBookName());
                // An empty score shows nothing; otherwise the score is followed by "分".
                tv_name1.setText(TextUtils.isEmpty(item.getScore()) ? "" : (item.getScore() + "分"));
                tv_name2.setText(item.getDescription());
                tv_name3.setText(item.getAuthor());
                // A book with isFree "1" takes the free label and free background first. Otherwise
                // the text depends on complete_state being "1" and the background on it being "0",
                // so any other value shows "连载" on the green background.
                actv_gengxin.setText("1".equals(item.getIsFree()) ? "免费" : ("1".equals(item.getComplete_state()) ? "完结" : "连载"));
                actv_gengxin.setBackgroundResource("1".equals(item.getIsFree()) ? R.drawable.hreader_default_reader_free_bg : ("0".equals(item.getComplete_state()) ? R.drawable.hreader_default_reader_bg : R.drawable.hreader_default_green_bg));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The rank is the 1-based row position across all loaded pages, and PayBD is this
                // list's bdid. PayBDName is "bd" here, where the ranking screen stores "ph".
                QReaderConfig.setPayBDID("" + (position + 1));
                QReaderConfig.setPayBD(bdid);
                QReaderConfig.setPayBDName("bd");
                BookDetailActivity.startActivity(BangDanListDetailActivity.this, "" + adapter.getDatas().get(position).getBookId(), "" + adapter.getDatas().get(position).getScore(), adapter.getDatas().get(position).getCategoryName(), "" + adapter.getDatas().get(position).getLastChapterId(), "", adapter.getDatas().get(position).getCanRead());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rv.setAdapter(adapter);
    }


    /**
     * Set by getFindMessage from the Intent; it is null until the first request, which onCreate
     * starts.
     */
    String bdid;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next reply clear list1, and the footer is hidden again.
        pageIndex = 1;
        srl.setFooterHeight(0);
        getFindMessage();
    }
}
