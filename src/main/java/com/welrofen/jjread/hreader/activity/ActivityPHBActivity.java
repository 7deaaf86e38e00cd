/*
 * Shows ranking lists in two stacked RecyclerViews: a list of ranking titles, with the books of
 * the selected title below it. onCreate builds both adapters in inintView before initData sends
 * the ranking request. That request's reply fills the titles, selects the first one and shows its
 * books. Clicking a title copies its books into list1 and moves the highlight through
 * titlePosition. Clicking a book stores ranking details in QReaderConfig and opens
 * BookDetailActivity. The more button opens BangDanListDetailActivity for the selected title, and
 * pull-to-refresh repeats the whole request.
 */
package com.welrofen.jjread.hreader.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.welrofen.jjread.hreader.bean.PHBBookListBean;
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

/**
 * Two-pane ranking screen: the upper list shows the ranking titles, and the lower list shows the
 * books of the selected title. titlePosition is the selected title's index, and both adapters and the
 * click handlers read it.
 */
public class ActivityPHBActivity extends QReaderBaseActivity implements OnRefreshListener {
    private RecyclerView rv_content;

    private SmartRefreshLayout srl;
    private List<PHBBookListBean.DataBean> list = new ArrayList<>();
    private List<PHBBookListBean.DataBean.BookInfosBean> list1 = new ArrayList<>();
    private CommonAdapter<PHBBookListBean.DataBean> titleAdapter;
    private CommonAdapter<PHBBookListBean.DataBean.BookInfosBean> beanCommonAdapter;
    private int titlePosition;
    private RecyclerView rv_biaoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        // Above Android M the status bar is made white with light-mode icons; on M and older it is
        // only made translucent through setStatusBarAlpha.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(ActivityPHBActivity.this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(ActivityPHBActivity.this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }

        // inintView must run first, because initData's reply calls setDatas on both adapters and
        // they are created there.
        inintView();
        initData();
    }

    private void inintView() {
        rv_biaoti = findViewById(R.id.rv_biaoti);
        srl = findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The chosen title's whole list, paged: its linkId is the list's bdid.
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // titlePosition indexes titleAdapter's data, so this needs the ranking reply to
                // have arrived; onSuccess is where tv_more is made visible.
                startActivity(new Intent(ActivityPHBActivity.this, BangDanListDetailActivity.class).putExtra("bdid", titleAdapter.getDatas().get(titlePosition).getLinkId()));
            }
        });
        rv_biaoti.setLayoutManager(manager);
        rv_content = findViewById(R.id.rv_content);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_content.setLayoutManager(manager1);

        // Rows for the ranking titles: titleAdapter starts on the empty list and is handed the
        // reply's data in initData.
        titleAdapter = new CommonAdapter<PHBBookListBean.DataBean>(this, R.layout.item_paihang, list) {
            @Override
            protected void convert(ViewHolder holder, PHBBookListBean.DataBean item, int position) {
                TextView tvGril = holder.getView(R.id.tvGril);
                View viewGril = holder.getView(R.id.viewGril);
                holder.setText(R.id.tvGril, item.getTitle());
                // Highlight rule: only the row whose index equals titlePosition is drawn orange with
                // an orange underline, and every other row is grey on white. This relies on
                // notifyDataSetChanged being called after titlePosition changes.
                if (titlePosition == position) {
                    tvGril.setTextColor(Color.parseColor("#FC9314"));
                    viewGril.setBackgroundColor(Color.parseColor("#FC9314"));
                } else {
                    tvGril.setTextColor(Color.parseColor("#808080"));
                    viewGril.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        };
        rv_biaoti.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                list1.clear();
                // titlePosition is set before notifyDataSetChanged so the rebind moves the orange
                // highlight to the clicked row, and list1 then carries that title's books to the
                // lower list.
                titlePosition = position;
                list1.addAll(titleAdapter.getDatas().get(position).getBookInfos());
                titleAdapter.notifyDataSetChanged();
                beanCommonAdapter.setDatas(list1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        beanCommonAdapter = new CommonAdapter<PHBBookListBean.DataBean.BookInfosBean>(this, R.layout.item_paihang_liebiao_item, list1) {
            @Override
            protected void convert(ViewHolder holder, PHBBookListBean.DataBean.BookInfosBean item, int position) {
                ImageView iv_fengmian = holder.getView(R.id.iv_fengmian);
                // The cover URL is the image host followed directly by picUrl as given, with no
                // separator added.
                GlideUtils.loadImageView(ActivityPHBActivity.this, "https://images.reader.example/" + item.getPicUrl(), iv_fengmian);
                // The rank shown is position + 1 and ranks 1 to 3 are orange: position 2 gives
                // rank 3 in #FC9314, while position 3 gives rank 4 in #333333.
                holder.setText(R.id.tv_actv_name, item.getBookName())
                        .setText(R.id.tv_actv_name1, item.getDescription())
                        .setText(R.id.tv_paihang, "" + (position + 1))
                        .setTextColor(R.id.tv_paihang, Color.parseColor(position + 1 > 3 ? "#333333" : "#FC9314"));
            }
        };
        beanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // PayBDID is the 1-based rank within the current list, and PayBD is the linkId of
                // the title currently selected through titlePosition.
                QReaderConfig.setPayBDID("" + (position + 1));
                QReaderConfig.setPayBD("" + titleAdapter.getDatas().get(titlePosition).getLinkId());
                // This screen stores PayBDName "ph" and BaoGuang_type "8", while
                // BangDanListDetailActivity stores "bd" and does not set BaoGuang_type.
                QReaderConfig.setPayBDName("ph");
                QReaderConfig.setBaoGuang_type("8");
                // Book id, score and last chapter id are turned into strings by concatenation, and
                // the sixth argument is always an empty string here.
                BookDetailActivity.startActivity(ActivityPHBActivity.this, beanCommonAdapter.getDatas().get(position).getBookId() + "", beanCommonAdapter.getDatas().get(position).getScore() + "", beanCommonAdapter.getDatas().get(position).getCategoryName(), beanCommonAdapter.getDatas().get(position).getLastChapterId() + "", "", beanCommonAdapter.getDatas().get(position).getCanRead());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rv_content.setAdapter(beanCommonAdapter);
    }

    private void initData() {
        // The refresh indicator is closed right away, before the request is sent, so it does not
        // wait for the reply.
        srl.finishRefresh();
        Map<String, Object> map = new HashMap<>();
        map.put("F", QReaderConfig.getSexUser1());
        // The user's sex setting is sent as F and also picks frequencyId: "20" when getSexUser1
        // returns "CW", otherwise "19".
        map.put("frequencyId", "CW".equals(QReaderConfig.getSexUser1()) ? "20" : "19");
        HttpClient.getHttp(this, "https://api.reader.example/api/phb", map, new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                PHBBookListBean bangDanListBean = JSONUtils.parserObject(msg, PHBBookListBean.class);
                // titlePosition goes back to 0 so the highlight, the more button and book clicks
                // all refer to the first title, whose books are the ones shown.
                titlePosition = 0;
                titleAdapter.setDatas(bangDanListBean.getData());
                beanCommonAdapter.setDatas(bangDanListBean.getData().get(0).getBookInfos());
                findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
            }

            // A failed request changes nothing, so both lists keep whatever they showed before.
            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads both lists and resets the selection to the first title.
        initData();

    }
}
