/*
 * Confirms a payment after it is made: setGoodOrder must run before startActivity, because
 * onCreate reads the static order slot once and clears it. With an order, the server is queried
 * under a progress dialog, and a paid order makes sendPayRefresh broadcast locally and globally.
 * With no order, screens are told to refresh right away. The activity finishes on every path.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.weltavik.read.Recharge.HReaderRechargeUtils;

/**
 * 支付后确认订单：向服务器查询订单，支付成功后通知各页面刷新余额和会员状态(本地广播PAY_REFRESH_ACTION，
 * 全局广播PAY_YUEBI_ACTION)，然后关闭
 */
public class QReaderCheckOrderActivity extends QReaderBaseActivity {

    /**
     * The order the app's pay screens are paying, set before each payment starts. Payments started
     * by a web page set it null: the page holds the order, so the screens just reload.
     */
    private static QReaderGoodOrder mGoodOrder;

    public static void setGoodOrder(QReaderGoodOrder goodOrder) {
        mGoodOrder = goodOrder;
    }

    public static void startActivity(Activity from) {
        from.startActivity(new Intent(from, QReaderCheckOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading and clearing in one step means each stored order is queried once; a later launch
        // with no new setGoodOrder takes the no-order path instead of querying the same order
        // again.
        QReaderGoodOrder goodOrder = mGoodOrder;
        mGoodOrder = null;
        if (goodOrder == null) {
            sendPayRefresh();
            finish();
            return;
        }
        showProgressDialog("正在确认订单");
        HReaderRechargeUtils.queryOrder(this, goodOrder.getOrderId(), goodOrder.getCodeType(), new HReaderRechargeUtils.QueryOrderCallback() {
            @Override
            public void callback(boolean isSuccess) {
                hideProgressDialog();
                if (isSuccess) {
                    Toast.makeText(QReaderCheckOrderActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                    sendPayRefresh();
                } else {
                    Toast.makeText(QReaderCheckOrderActivity.this, "订单未支付成功，如已扣款请联系客服", Toast.LENGTH_LONG).show();
                }
                // Runs after the dialog is hidden, on both outcomes, so the screen never stays
                // open waiting for input.
                finish();
            }
        });
    }

    private void sendPayRefresh() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QReaderMSG.PAY_REFRESH_ACTION));
        sendBroadcast(new Intent(QReaderMSG.PAY_YUEBI_ACTION));
    }
}
