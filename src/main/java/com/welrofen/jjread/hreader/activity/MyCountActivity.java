package com.welrofen.jjread.hreader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.app.QReaderMSG;
import com.welrofen.jjread.hreader.base.BasePopWindow;
import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.bean.ChannelListBean;
import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.weltavik.read.Recharge.HReaderRechargeType;
import com.weltavik.read.Recharge.HReaderRechargeUtils;
import com.jcxs.reader.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*
账户余额：显示阅币余额(extra yueb)，选择充值商品和支付方式，下单后经支付宝或微信支付；
支付确认后(本地广播PAY_REFRESH_ACTION)带回RESULT_OK并关闭
 */
public class MyCountActivity extends QReaderBaseActivity {

    protected TextView tvTitle;
    private List<QReaderVipGood> goodList = new ArrayList<>();
    private List<ChannelListBean> channelList = new ArrayList<>();
    private CommonAdapter<QReaderVipGood> goodAdapter;
    private CommonAdapter<ChannelListBean> channelAdapter;
    private int goodIndex, channelIndex;
    private RefreshLocalReceiver mLocalReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        tvTitle = findViewById(R.id.tvTitle);
        ((TextView) findViewById(R.id.tv_yuebi)).setText(getIntent().getStringExtra("yueb"));
        findViewById(R.id.title_left_back).setOnClickListener(view -> finish());
        findViewById(R.id.btn_pay).setOnClickListener(view -> pay());
        inintView();
        inintData();
        // 曝光统计：来源由打开本页的入口写入
        setBaoGuangTongJi(QReaderConfig.getBaoGuang_type(), getExtra("bookId"));
        mLocalReceiver = new RefreshLocalReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, new IntentFilter(QReaderMSG.PAY_REFRESH_ACTION));
    }

    /**
     * 商品列表地址：充值商品
     */
    protected String getGoodUrl() {
        return QReaderConstant.recharge_product;
    }

    private void inintView() {
        RecyclerView rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        goodAdapter = new CommonAdapter<QReaderVipGood>(this, R.layout.item_recharge, goodList) {
            @Override
            protected void convert(ViewHolder holder, QReaderVipGood good, int position) {
                // Prices are in fen and shown in yuan: 1990 gives "￥19.90".
                holder.setText(R.id.tv_name, good.getProductName())
                        .setText(R.id.tv_desc, good.getProudctDesc())
                        .setText(R.id.tv_price, "￥" + new DecimalFormat("0.00").format(good.getPrice() / 100.0))
                        .setBackgroundRes(R.id.llyt_item, position == goodIndex ? R.drawable.hreader_baocuo_select : R.drawable.hreader_baocuo_unselect);
            }
        };
        rvGoods.setAdapter(goodAdapter);
        RecyclerView rvChannel = findViewById(R.id.rv_channel);
        rvChannel.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new CommonAdapter<ChannelListBean>(this, R.layout.item_recharge, channelList) {
            @Override
            protected void convert(ViewHolder holder, ChannelListBean channel, int position) {
                holder.setText(R.id.tv_name, channel.getChannelName())
                        .setVisible(R.id.tv_desc, false)
                        .setVisible(R.id.tv_price, false)
                        .setBackgroundRes(R.id.llyt_item, position == channelIndex ? R.drawable.hreader_baocuo_select : R.drawable.hreader_baocuo_unselect);
            }
        };
        rvChannel.setAdapter(channelAdapter);
        goodAdapter.setOnItemClickListener(new SelectListener(true));
        channelAdapter.setOnItemClickListener(new SelectListener(false));
    }

    /**
     * 先取支付方式，再按第一种支付方式取商品列表
     */
    private void inintData() {
        HttpClient.getHttp(this, QReaderConstant.pay_channel, new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                ChannelListBean[] channels = JSONUtils.parserObject(result, ChannelListBean[].class);
                if (channels == null || channels.length == 0) {
                    return;
                }
                channelAdapter.setDatas(channelList = new ArrayList<>(Arrays.asList(channels)));
                HReaderRechargeUtils.getVipGoodList(MyCountActivity.this, getGoodUrl(), channels[0].getRechargeType(), channels[0].getPlatId(), new HReaderRechargeUtils.GetVipGoodListCallback() {
                    @Override
                    public void callback(List<QReaderVipGood> qReaderVipGoodList) {
                        if (qReaderVipGoodList != null) {
                            goodAdapter.setDatas(goodList = qReaderVipGoodList);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MyCountActivity.this, "获取商品失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下单(商品、充值方式和来源统计)，再按充值方式调起支付；订单交给QReaderCheckOrderActivity确认
     */
    private void pay() {
        if (goodList.isEmpty() || channelList.isEmpty()) {
            return;
        }
        ChannelListBean channel = channelList.get(channelIndex);
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", goodList.get(goodIndex).getProductId());
        params.put("rechargeType", channel.getRechargeType() + "");
        params.put("bookId", getExtra("bookId"));
        params.put("chapterId", getExtra("chapterId"));
        params.put("r", QReaderConfig.getPayBDName());
        params.put("bd", QReaderConfig.getPayBD());
        params.put("bdi", QReaderConfig.getPayBDID());
        showProgressDialog("正在下单");
        HReaderRechargeUtils.getGoodOrder(this, params, channel.getPlatId(), channel.getRechargeType(), new HReaderRechargeUtils.GetGoodOrderCallback() {
            @Override
            public void callback(QReaderGoodOrder goodOrder) {
                hideProgressDialog();
                if (goodOrder == null) {
                    Toast.makeText(MyCountActivity.this, "支付失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                QReaderCheckOrderActivity.setGoodOrder(goodOrder);
                BasePopWindow payWindow = new BasePopWindow(MyCountActivity.this) {
                };
                if (goodOrder.getRechargeType() == HReaderRechargeType.ALIPAY) {
                    payWindow.startAliPay(goodOrder.getOrderId());
                } else {
                    payWindow.startWxPaySDK(goodOrder.getOrderId());
                }
            }
        });
    }

    private String getExtra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }

    private class SelectListener implements MultiItemTypeAdapter.OnItemClickListener {
        private final boolean good;

        SelectListener(boolean good) {
            this.good = good;
        }

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            if (good) {
                goodIndex = position;
                goodAdapter.notifyDataSetChanged();
            } else {
                channelIndex = position;
                channelAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }

    /**
     * 订单确认后：把打开本页时的参数(data、chapterId、bookId)随RESULT_OK带回并关闭
     */
    private class RefreshLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyCountActivity.this.setResult(RESULT_OK, new Intent().putExtras(getIntent()));
            finish();
        }
    }
}
