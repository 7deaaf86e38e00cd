/*
 * Lists the current user's recharge records. inintView sets up a vertical RecyclerView with a
 * CommonAdapter, then inintData requests the recharge list for QReaderConfig.getUserId() and hands
 * the parsed records to that adapter. They must run in that order, because the success callback
 * calls adapter.setDatas and the adapter exists only after inintView. Each row shows a payment or
 * gift label, what was credited, the amount paid and the creation time.
 */
package com.welrofen.jjread.hreader.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.ChongZhiJILuBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.jcxs.reader.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
充值记录界面
 */
public class ChongzhiJiLuListActivity extends QReaderBaseActivity {

    private RecyclerView rv;
    private TextView tvTitle;
    private String key;
    private int pageIndex = 1;
    private List<ChongZhiJILuBean.DataBean> list = new ArrayList<>();
    private CommonAdapter<ChongZhiJILuBean.DataBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_search);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        // Above API 23 the status bar is painted white with dark icons; on 23 and below
        // setStatusBarAlpha is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(ChongzhiJiLuListActivity.this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(ChongzhiJiLuListActivity.this, true);
        } else {
            BarUtils.setStatusBarAlpha(ChongzhiJiLuListActivity.this);
        }

        key = getIntent().getStringExtra("name");
        inintView();
        inintData();
    }

    private void inintData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", QReaderConfig.getUserId());
        HttpClient.getHttp(ChongzhiJiLuListActivity.this, "https://reader.example/api/recharge_list", params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // A parse failure is caught here and leaves the list as it was; onError ignores
                // failures, so a failed first load leaves the screen empty.
                try {
                    ChongZhiJILuBean bean = JSONUtils.parserObject(response, ChongZhiJILuBean.class);
                    adapter.setDatas(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });


    }

    private void inintView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.title_left_back).setOnClickListener(view -> {
            finish();
        });
        LinearLayoutManager manager = new LinearLayoutManager(ChongzhiJiLuListActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new CommonAdapter<ChongZhiJILuBean.DataBean>(ChongzhiJiLuListActivity.this, R.layout.item_chongzhi, list) {
            @Override
            protected void convert(ViewHolder holder, ChongZhiJILuBean.DataBean dataBean, int position) {
                // Types are compared as text through + "", so each check matches whether the
                // getter returns a number or a string. Type 6 shows the gift amount and hides
                // tv_time1, 1 gets 支付宝, 11 and 12 both get 微信, and any other type leaves
                // tv_type_name unchanged.
                if ("6".equals(dataBean.getRechargeType() + "")) {
                    holder.setText(R.id.tv_3, "+" + dataBean.getGiftAmount() + "阅币")
                            .setVisible(R.id.tv_time1, false)
                            .setText(R.id.tv_type_name, "赠送");
                } else if ("1".equals(dataBean.getRechargeType() + "")) {
                    holder.setVisible(R.id.tv_type_name, true)
                            .setText(R.id.tv_type_name, "支付宝");
                } else if ("11".equals(dataBean.getRechargeType() + "")) {
                    holder.setVisible(R.id.tv_type_name, true)
                            .setText(R.id.tv_type_name, "微信");
                } else if ("12".equals(dataBean.getRechargeType() + "")) {
                    holder.setVisible(R.id.tv_type_name, true)
                            .setText(R.id.tv_type_name, "微信");
                }

                // This block runs after the type block, so for product 3 or 4 its tv_3 text
                // replaces the gift text set for type 6. Product 3 shows the amount in 阅币 and a
                // gift line only when the gift is nonzero; product 4 shows a day count.
                if ("3".equals(dataBean.getProductType() + "")) {
                    holder.setText(R.id.tv_3, "+" + dataBean.getAmount() + "阅币")
                            .setText(R.id.tv_time1, "另赠" + dataBean.getGiftAmount() + "阅币")
                            .setVisible(R.id.tv_time1, dataBean.getGiftAmount() == 0 ? false : true);


                } else if ("4".equals(dataBean.getProductType() + "")) {
                    holder.setText(R.id.tv_3, "+" + dataBean.getCycleDays() + "天")
                            .setVisible(R.id.tv_time1, false);
                }

                // The stored amount is divided by 100 and printed with two decimals: 600 gives
                // ￥6.00 and 1999 gives ￥19.99.
                double Money = dataBean.getAmount();
                Money = Money / 100;
                holder.setText(R.id.tv_money, "￥" + new DecimalFormat("0.00").format(Money))
                        .setText(R.id.tv_time, dataBean.getStrCreateTime());

            }
        };
        rv.setAdapter(adapter);

    }
}
