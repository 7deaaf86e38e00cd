/*
 * Pay popup for a locked chapter. show wires four buttons: two order a VIP product and pass the
 * order to a pay channel, and two close the popup and open either the purchase page or the VIP
 * page. payVip chains two requests, fetching the product list and then posting an order for its
 * first item, and stores the parsed order with QReaderCheckOrderActivity before pay picks the
 * channel. bookId and chapId are captured by the click handlers, so each show call binds the popup
 * to one chapter.
 */
package com.welrofen.jjread.hreader.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.weltavik.read.Recharge.HReaderRechargeProtocol;
import com.weltavik.read.Recharge.HReaderRechargeType;
import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.base.BasePopWindow;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;
import com.welrofen.jjread.hreader.bookstore.QRPurchaseWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.config.QReaderURLS;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.jcxs.reader.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付费章节的支付弹框：支付宝/微信开通VIP、购买本章(购买页)、开通VIP(会员页，请求码100)。
 */
public class PopOpenZhiFu extends BasePopWindow {

    public PopOpenZhiFu(Activity context) {
        super(context);
    }

    public void show(View anchor, final String bookId, final int chapId) {
        // The popup fills the screen and is shown at the bottom of the anchor's window; each call
        // runs init again and sets fresh handlers.
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        init(R.layout.hreader_pop_open_zhifu);
        view.findViewById(R.id.pop_btn_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payVip(HReaderRechargeType.ALIPAY);
            }
        });
        view.findViewById(R.id.pop_btn_wxpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payVip(HReaderRechargeType.WEIXIN_PAY);
            }
        });
        view.findViewById(R.id.pop_tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // chapId is turned into text for the order URL, and the page opens with the title
                // 书城.
                QRPurchaseWebActivity.starActivity(context, QReaderURLS.getBookOrderURL(bookId, chapId + ""), "书城");
            }
        });
        view.findViewById(R.id.pop_tv_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The VIP page gets data "1", chapterId as text and bookId, and its result comes
                // back to the host activity's onActivityResult with request code 100.
                context.startActivityForResult(new Intent(context, MyVipCountActivity.class).putExtra("data", "1")
                        .putExtra("chapterId", chapId + "").putExtra("bookId", bookId), 100);
            }
        });
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Orders the first VIP product with the chosen channel and hands the order to the pay SDK.
     */
    private void payVip(final int rechargeType) {
        HttpClient.getHttp(context, QReaderConstant.vip_product, null, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parses the products for the chosen channel; an empty or missing list is sent to
                // this callback's own onError.
                List<QReaderVipGood> goods = HReaderRechargeProtocol.parserVipGoodList(result, rechargeType, 0);
                if (goods == null || goods.isEmpty()) {
                    onError("no product");
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                // Only the first product is ordered.
                params.put("productId", goods.get(0).getProductId());
                params.put("rechargeType", rechargeType);
                HttpClient.postHttp(context, QReaderConstant.recharge_order, params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String order) {
                        // The order is parsed and stored before paying, with 1 for ALIPAY and 2
                        // for any other type as the second argument; the raw order response is
                        // then passed on as the pay info.
                        QReaderCheckOrderActivity.setGoodOrder(HReaderRechargeProtocol.parserGoodOrderInfo(order,
                                rechargeType == HReaderRechargeType.ALIPAY ? 1 : 2, rechargeType));
                        pay(rechargeType, order);
                    }

                    @Override
                    public void onError(String error) {
                        pay(rechargeType, "");
                    }
                });
            }

            @Override
            public void onError(String error) {
                pay(rechargeType, "");
            }
        });
    }

    private void pay(int rechargeType, String payInfo) {
        // ALIPAY takes one path; every other type, WEIXIN_PAY included, takes the other.
        if (rechargeType == HReaderRechargeType.ALIPAY) {
            startAliPay(payInfo);
        } else {
            startWxPaySDK(payInfo);
        }
    }
}
