/*
 * Shows a paged, pull-to-refresh list of books for one category, which a tag filter can narrow.
 * onCreate styles the status bar, wires the views in inintView and asks for page 1 through
 * inintData. When scrolling comes to rest on the last row, pageIndex goes up and the next page is
 * requested. onRefresh, run by a pull or by a filter choice, starts again from page 1. Replies
 * collect in listdata, which setDatas hands to the adapter, and the pending callback lets only the
 * newest request's reply change pageIndex, the list or the indicators. Tapping a row records click
 * details in QReaderConfig and opens that book's detail screen.
 */
package com.welrofen.jjread.hreader.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.BiaoQianBean;
import com.welrofen.jjread.hreader.bean.FenLeiDetailBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.dialog.CommonDialog;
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

public class FenLeiListActivity extends QReaderBaseActivity implements OnRefreshListener {

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private TextView tvTitle;
    /**
     * The page being requested, starting at 1. It is sent as the "offset" value as it stands, one
     * step per page, and is not multiplied by the page size of 20.
     */
    private int pageIndex=1;
    /**
     * The request whose reply is awaited, or null: no further page is asked for meanwhile, and a
     * refresh replaces it, so the reply of the request it replaced is dropped.
     */
    private HttpCallBack pending;
    private CommonAdapter<FenLeiDetailBean.DataBean.BookInfosBean> adapter;
    /**
     * The adapter's starting list only; loaded pages collect in listdata, and setDatas passes that
     * list to the adapter.
     */
    private List<FenLeiDetailBean.DataBean.BookInfosBean> list=new ArrayList<>();
    /**
     * Every loaded page, appended in order. It is cleared only when page 1's reply arrives, so
     * during a refresh the old rows stay on screen until the new ones replace them.
     */
    private List<FenLeiDetailBean.DataBean.BookInfosBean> listdata=new ArrayList<>();
    /**
     * The tag filter's choice (tags, status, price, words); once chosen, the pages come from tagBooks.
     */
    private Map<String,Object> filter=new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fenlei);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.llyt_root));
        // Versions newer than M get a white status bar with light-mode icons; older versions only
        // get BarUtils' alpha setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE,0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        inintView();
        inintData();
    }


    /**
     * Requests one page of 20 books for the category passed as the "name" extra (or, once the tag
     * filter has chosen, the books matching its choice), at the current pageIndex.
     */
    private void inintData() {
        // Builds on a copy of filter, so the request keys added below never end up in filter. That
        // matters because filter's emptiness decides which endpoint is called.
        Map<String,Object> map=new HashMap<>(filter);
        map.put("categoryName",getIntent().getStringExtra("name"));
        map.put("count",20);
        map.put("offset",pageIndex);

        // An empty filter uses the category list endpoint and a chosen filter uses tagBooks.
        // Assigning pending here makes this callback the only one whose reply is applied.
        HttpClient.getHttp(this, filter.isEmpty() ? "https://reader-api.example/h5/api/fenleiList" : QReaderConstant.tagBooks, map, pending = new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // A reply to a request that a refresh has replaced returns here untouched: it
                // changes neither the indicators, the list nor pageIndex.
                if (pending != this) {
                    return;
                }
                pending = null;
                // Both refresh and load-more indicators are stopped on the latest request's
                // response, whichever one started the request.
                srl.finishRefresh();
                srl.finishLoadmore();
                FenLeiDetailBean bean = JSONUtils.parserObject(response, FenLeiDetailBean.class);
                // Page 1 replaces the rows, as after a refresh or a filter choice; later pages are
                // appended.
                if (pageIndex == 1) {
                    listdata.clear();
                }else {
                    if(bean.getData().getBookInfos().size()<1){
                        // A footer of 58 shows the end of the list; onRefresh sets it back to 0. The
                        // next stop at the bottom asks for this page again.
                        srl.setFooterHeight(58);
                        pageIndex--;
                        return;
                    }
                }
                // For example, two pages of 20 books leave 40 rows. The title is taken from the
                // category name in every reply, not just the first.
                listdata.addAll(bean.getData().getBookInfos());
                adapter.setDatas(listdata);
                tvTitle.setText(bean.getData().getCategoryName());
            }

            @Override
            public void onError(String error) {
                if (pending != this) {
                    return;
                }
                pending = null;
                srl.finishRefresh();
                srl.finishLoadmore();
                // A failed later page is asked for again at the next stop at the bottom.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private void inintView() {
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        // The footer starts hidden at height 0 and stays that way until an empty later page marks
        // the end of the list.
        srl.setFooterHeight(0);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srl.setOnRefreshListener(this);
        findViewById(R.id.tv_shaixuan).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_shaixuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTags(v);
            }
        });
        // Declared final because the scroll listener uses it to find the last visible row.
        final LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new CommonAdapter<FenLeiDetailBean.DataBean.BookInfosBean>(this, R.layout.item_fenlei_detail, list) {
            @Override
            protected void convert(final ViewHolder holder, final FenLeiDetailBean.DataBean.BookInfosBean item, final int position) {
                ImageView ivCover = holder.getView(R.id.iv_fengmian);
                TextView tvName5 = holder.getView(R.id.tv_name5);
                TextView tvName4 = holder.getView(R.id.tv_name4);
                TextView tvName3 = holder.getView(R.id.tv_name3);
                TextView tvName2 = holder.getView(R.id.tv_name2);
                TextView tvName1 = holder.getView(R.id.tv_name1);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView actvGengxin = holder.getView(R.id.actv_gengxin);
                if(TextUtils.isEmpty(item.getKeywords())){
                    tvName4.setVisibility(View.GONE);
                    tvName5.setVisibility(View.GONE);
                }else {
                    // Commas, semicolons and doubled bars all become single "|" separators. For
                    // example, "love,city;war" becomes "love|city|war" and splits into three
                    // parts: tv_name5 shows the first and tv_name4 the second.
                    String[] keywords = item.getKeywords().replace(",", "|").replace("||", "|").replace(";", "|").split("\\|");
                    if(keywords.length>1){
                        tvName4.setVisibility(View.VISIBLE);
                        // Each tag is cut to at most 4 characters, so a 6-character keyword shows
                        // only its first 4.
                        tvName4.setText(keywords[1].length() > 3 ? keywords[1].substring(0, 4) : keywords[1]);
                        tvName5.setVisibility(View.VISIBLE);
                        tvName5.setText(keywords[0].length() > 3 ? keywords[0].substring(0, 4) : keywords[0]);
                    }else {
                        tvName5.setVisibility(View.VISIBLE);
                        tvName5.setText(keywords[0].length() > 3 ? keywords[0].substring(0, 4) : keywords[0]);
                        tvName4.setVisibility(View.GONE);
                    }
                }

                GlideUtils.loadImageView(FenLeiListActivity.this, "https://img-cdn.example/" + item.getPicUrl(), ivCover);
                tvName.setText(item.getBookName());
                // Shows the score followed by "分", or nothing when the score is empty.
                tvName1.setText(TextUtils.isEmpty(item.getScore()) ? "" : item.getScore() + "分");
                tvName2.setText(item.getDescription());
                tvName3.setText(item.getAuthor());
                // A free book shows 免费 whatever its state. Otherwise a complete_state of "1" gives
                // 完结 and any other value gives 连载.
                actvGengxin.setText("1".equals(item.getIsFree()) ? "免费" : "1".equals(item.getComplete_state()) ? "完结" : "连载");
                // The background checks complete_state against "0" rather than "1". A value of "0"
                // gets the default background, and any other value, "1" included, gets the green
                // one.
                actvGengxin.setBackgroundResource("1".equals(item.getIsFree()) ? R.drawable.hreader_default_reader_free_bg : "0".equals(item.getComplete_state()) ? R.drawable.hreader_default_reader_bg : R.drawable.hreader_default_green_bg);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Before the detail screen opens, this records the row's 1-based rank as a string
                // (row 0 becomes "1"), the book's parent category id, and the fixed markers "f"
                // and "4".
                QReaderConfig.setPayBDID((position + 1) + "");
                QReaderConfig.setPayBD(adapter.getDatas().get(position).getParentCategoryId());
                QReaderConfig.setPayBDName("f");
                QReaderConfig.setBaoGuang_type("4");
                // Passes the book id, score, category name, last chapter id, an empty string and
                // canRead, all read from the adapter's current list at the tapped position.
                BookDetailActivity.startActivity(FenLeiListActivity.this, adapter.getDatas().get(position).getBookId() + "", adapter.getDatas().get(position).getScore() + "", adapter.getDatas().get(position).getCategoryName(), adapter.getDatas().get(position).getLastChapterId() + "", "", adapter.getDatas().get(position).getCanRead());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = manager.findLastVisibleItemPosition();
                    // The page goes up only when no request is pending, so stopping at the bottom
                    // during a load or refresh asks for nothing. With 20 rows, lastPosition 19 >=
                    // 19 requests page 2.
                    if (pending == null && lastPosition >= manager.getItemCount() - 1) {
                        pageIndex++;
                        inintData();
                    }
                }
            }
        });
    }

    /**
     * The tag filter, fed by the category's tags and starting from the category itself; its choice
     * lists the matching books here from page 1.
     */
    private void showTags(final View view) {
        // Fetches the category's tags every time the filter button is tapped; the dialog opens
        // only once they arrive.
        Map<String,Object> map=new HashMap<>();
        map.put("categoryName",getIntent().getStringExtra("name"));
        HttpClient.getHttp(this, QReaderConstant.tags, map, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                BiaoQianBean bean = JSONUtils.parserObject(response, BiaoQianBean.class);
                // The dialog is anchored to the tapped view and receives the manTag and woManTag
                // lists together with the category name.
                CommonDialog.showShowSelectPopuwon(FenLeiListActivity.this, view, bean.getManTag(), bean.getWoManTag(), getIntent().getStringExtra("name"), new CommonDialog.OnShowPupClickListener() {
                    @Override
                    public void onSureClick(String tags, String status, String price, String words) {
                        // The four choices overwrite any earlier ones, so from the first choice on
                        // filter stays non-empty and every later page also comes from tagBooks.
                        filter.put("tags",tags);
                        filter.put("status",status);
                        filter.put("price",price);
                        filter.put("words",words);
                        // Starts again at page 1 under the new filter; any request still in flight
                        // is replaced.
                        onRefresh(srl);
                    }
                });
            }

            // If the tag request fails, no dialog appears.
            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 and hides the end-of-list footer before requesting. The new pending
        // callback replaces any request still in flight, so that request's reply is ignored.
        pageIndex=1;
        srl.setFooterHeight(0);
        inintData();
    }
}
