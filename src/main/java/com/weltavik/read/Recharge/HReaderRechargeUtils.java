/*
 * Runs each recharge network call on its own named background thread and hands the result to a
 * callback through runOnUiThread. The calls cover fetching products, placing an order, polling an
 * order's payment status and a one-shot client payment notice. Requests for polling and notifying
 * are built by appending "&key=value" pairs to the common params, then encrypting the whole string
 * with HReaderDESedeCodec and DESKEY and sending it as the single field "p". The Activity passed
 * in supplies both the application context for HTTP and the UI thread for delivery.
 */
package com.weltavik.read.Recharge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HReaderRechargeUtils {

    /**
     * Polls for at most five attempts and stops at the first definite answer. The callback gets
     * true only when the decrypted status is 1. Status 2, any error and five unresolved attempts
     * all give false.
     */
    public static void queryOrder(final Activity activity, final String orderidHR, final int payType, final QueryOrderCallback callback){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                int num = 0;
                // The loop ends only through break. Counter num picks the wait before each
                // attempt, and num reaching 5 ends polling.
                while (true){

                    try {
                        HReaderLOG.E("dalongTest", "num:"+num);
                        // payType 2, the value of PHONE_FEE_PAY, waits longer: cumulative start
                        // times are 0, 5, 15, 30 and 50 seconds, against 0, 2, 7, 17 and 32 for
                        // other types.
                        if(payType == 2){
                            // polling delays: 0s, 5s, 10s, 15s, 20s

                            if(num == 0){
                                //0
                            }else if(num == 1){
                                // The sleep comes before the request, so attempt 0 is sent at once
                                // and each later attempt waits first.
                                Thread.sleep(5*1000);
                            }else if(num == 2){
                                Thread.sleep(10*1000);
                            }else if(num == 3){
                                Thread.sleep(15*1000);
                            }else if(num == 4) {
                                Thread.sleep(20 * 1000);
                            }else{
                                // Reached only when num is 5, after five attempts without a final
                                // status, so isSuccess stays false.
                                break;
                            }

                        }else{
                            // polling delays: 0s, 2s, 5s, 10s, 15s

                            if(num == 0){
                                //0
                            }else if(num == 1){
                                Thread.sleep(2*1000);
                            }else if(num == 2){
                                Thread.sleep(5*1000);
                            }else if(num == 3){
                                Thread.sleep(10*1000);
                            }else if(num == 4) {
                                Thread.sleep(15*1000);
                            }else{
                                break;
                            }

                        }

                        // Params are rebuilt on every attempt, so each request carries a fresh
                        // time value.
                        String comData = HReaderUrlUtils.getCommonParams(activity.getApplicationContext());
                        String bookinfo = getQueryOrderParams(activity, orderidHR);
                        String data = comData + bookinfo;
                        HReaderLOG.E("dalongTest", "data:"+data);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("p", HReaderDESedeCodec.encrypt(data, HReaderDESedeCodec.DESKEY));
                        String resultJson = HttpHelper.post2(activity.getApplicationContext(), QReaderConstant.query_order, params);

                        if(!TextUtils.isEmpty(resultJson)){
                            JSONObject jsonObject = new JSONObject(resultJson);
                            // The outer status concerns the request itself. Only 0 leads on to the
                            // encrypted "res" payload, and any other value, including -1 for a
                            // missing key, ends polling.
                            int status = jsonObject.optInt("status", -1);
                            HReaderLOG.E("dalongTest", "status-->"+status);

                            if(status == 0){
                                String resString = jsonObject.optString("res");
                                HReaderLOG.E("dalongTest", "resString:"+resString);

                                if(!TextUtils.isEmpty(resString)){
                                    // The payload is decrypted with the same key used to encrypt
                                    // the request.
                                    resString = HReaderDESedeCodec.decrypt(resString, HReaderDESedeCodec.DESKEY);
                                    HReaderLOG.E("dalongTest", "resString:"+resString);

                                    if(!TextUtils.isEmpty(resString)){
                                        int chargeStatus = new JSONObject(resString).optInt("status", -1);
                                        HReaderLOG.E("dalongTest", "chargeStatus-->"+chargeStatus);

                                        // Status 1 is success and 2 is a final failure. Any other
                                        // value, such as -1 when the key is absent, falls through
                                        // to num++ and another attempt.
                                        if(chargeStatus == 1){    //支付成功
                                            isSuccess = true;
                                            break;
                                        }else if(chargeStatus == 2){   //支付失败

                                            break;
                                        }
                                    }else{
                                        break;
                                    }
                                }else{
                                    break;
                                }

                            }else{   //状态出错，停止轮询

                                break;
                            }
                        }else{    //状态没有获取到，停止轮询
                            break;
                        }

                    }catch (Exception e){
                        // Any exception, including InterruptedException from sleep or a JSON parse
                        // error, stops polling and reports false.
                        e.printStackTrace();

                        break;

                    }
                    num ++;
                    HReaderLOG.E("dalongTest", "checkorder num:"+num);

                }

                // Copied to a final local so the anonymous Runnable can read it.
                final boolean result = isSuccess;
                // The callback runs on the main thread, so it may update views. A null callback is
                // allowed and simply skipped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.callback(result);
                        }
                    }
                });
            }
        });
        thread.setName("thread_queryOrder");
        thread.start();
    }

    /**
     * The leading "&" lets the result be appended straight after the common params. For example,
     * order "A1" at time 123 gives "&time=123&order_id=A1".
     */
    public static String getQueryOrderParams(Context context, String orderidHR){
        StringBuilder strBuff = new StringBuilder();
        String time = "&time=" + System.currentTimeMillis();
        String orderId = "&order_id=" + orderidHR;
        strBuff.append(time).append(orderId);

        return strBuff.toString();
    }

    /**
     * 商品列表(会员或充值)，rechargeType/payCode 记入每个商品；失败时回调null
     */
    public static void getVipGoodList(final Activity activity, final String url, final int rechargeType, final int payCode, final GetVipGoodListCallback callback){
        // Both the GET, sent with no params, and the parse run on the worker thread, so the UI
        // thread receives a ready list. Null means an empty or invalid response.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String resultJson = HttpHelper.get(activity.getApplicationContext(), url, new HashMap<String, String>());
                final List<QReaderVipGood> vipGoodList = HReaderRechargeProtocol.parserVipGoodList(resultJson, rechargeType, payCode);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.callback(vipGoodList);
                        }
                    }
                });
            }
        });
        thread.setName("thread_getVipGoodList");
        thread.start();
    }

    /**
     * 下单：params 为商品、充值方式和来源；订单号为空时回调null
     */
    public static void getGoodOrder(final Activity activity, final HashMap<String, String> params, final int payType, final int rechargeType, final GetGoodOrderCallback callback){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike queryOrder, the caller's params are posted as given, without building or
                // encrypting a "p" field.
                String resultJson = HttpHelper.post(activity.getApplicationContext(), QReaderConstant.recharge_order, params);
                HReaderLOG.E("dalongTest", "order:"+resultJson);
                QReaderGoodOrder goodOrder = HReaderRechargeProtocol.parserGoodOrderInfo(resultJson, payType, rechargeType);
                // An order parsed from JSON without "orderId" gets "" from optString's default and
                // so is also reported as null.
                final QReaderGoodOrder result = goodOrder == null || TextUtils.isEmpty(goodOrder.getOrderId()) ? null : goodOrder;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.callback(result);
                        }
                    }
                });
            }
        });
        thread.setName("thread_getGoodOrder");
        thread.start();
    }

    /**
     * Receives the placed order, or null when the response was empty, unparseable or had no order
     * id.
     */
    public interface GetGoodOrderCallback{
        public void callback(QReaderGoodOrder goodOrder);
    }

    /**
     * Receives null on failure and an empty list when the server returned no products.
     */
    public interface GetVipGoodListCallback{
        public void callback(List<QReaderVipGood> qReaderVipGoodList);
    }

    /**
     * False covers an explicit payment failure, errors and polling that ran out of attempts alike.
     */
    public interface QueryOrderCallback{
        public void callback(boolean isSuccess);
    }

    /**
     * Makes a single request with no retry. Success means only that the outer status is 0; no
     * "res" payload is read.
     */
    public static void clientNotifyPay(final Activity activity, final String orderId, final String yyfOrderId,
                                       final String feeChlType, final int isMonthly, final ClientNotifyPayCallback callback){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                try {
                    String comData = HReaderUrlUtils.getCommonParams(activity.getApplicationContext());
                    String bookinfo = getClientNotifyPayParams(orderId, yyfOrderId, feeChlType, isMonthly);
                    String data = comData + bookinfo;
                    HReaderLOG.E("dalongTest", "params:"+data);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("p", HReaderDESedeCodec.encrypt(data, HReaderDESedeCodec.DESKEY));
                    String resultJson = HttpHelper.post2(activity.getApplicationContext(), "", params);

                    if(!TextUtils.isEmpty(resultJson)){
                        JSONObject jsonObject = new JSONObject(resultJson);
                        int status = jsonObject.optInt("status", -1);
                        // msg is only logged and never reaches the callback.
                        String msg = jsonObject.optString("msg", "");
                        HReaderLOG.E("dalongTest", "status:"+status);
                        HReaderLOG.E("dalongTest", "msg:"+msg);
                        if (status == 0){
                            isSuccess = true;
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                final boolean result = isSuccess;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.callback(result);
                        }
                    }
                });
            }
        });
        thread.setName("thread_clientNotifyPay");
        thread.start();
    }

    /**
     * Values are appended verbatim. For example, ("A1", "B2", "wx", 1) gives
     * "&orderId=A1&yyfOrderId=B2&feeChlType=wx&isMonthly=1".
     */
    public static String getClientNotifyPayParams(String orderId, String yyfOrderId, String feeChlType, int isMonthly){
        StringBuilder strBuild = new StringBuilder();
        String orderid = "&orderId=" + orderId;          //订单ID
        String yyforderId = "&yyfOrderId=" + yyfOrderId;
        String feechltype = "&feeChlType=" + feeChlType;          //支付类型
        String ismonth = "&isMonthly=" + isMonthly;            //是否包月
        strBuild.append(orderid).append(yyforderId).append(feechltype).append(ismonth);

        return strBuild.toString();
    }

    /**
     * Receives true only when the server answered with status 0. An empty response or any
     * exception gives false.
     */
    public interface ClientNotifyPayCallback{
        public void callback(boolean isSuccess);
    }
}
