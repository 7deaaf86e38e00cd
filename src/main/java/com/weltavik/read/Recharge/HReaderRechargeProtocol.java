/*
 * Turns recharge server JSON text into an order bean or a list of product beans. Pay and recharge
 * codes come from the caller's arguments, not from the JSON, and are stamped onto every bean.
 * Empty or unparseable text gives null, and absent keys fall back to "" or 0.
 */
package com.weltavik.read.Recharge;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderVipGood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HReaderRechargeProtocol {

    /**
     * Returns null for empty or malformed text. A parsed object that lacks "orderId" still yields
     * an order whose id is "", which getGoodOrder then treats as a failed order.
     */
    public static QReaderGoodOrder parserGoodOrderInfo(String str, int payType, int rechargeType){
        if(TextUtils.isEmpty(str)){
            return null;
        }

        QReaderGoodOrder goodOrder = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The bean is created only after the JSONObject constructor succeeds, so a parse error
            // leaves goodOrder null.
            goodOrder = new QReaderGoodOrder();
            goodOrder.setOrderId(jsonObject.optString("orderId",""));
            // The server's "productId" is stored as the order's pay id.
            goodOrder.setPayId(jsonObject.optString("productId",""));
            goodOrder.setCodeType(payType);
            goodOrder.setRechargeType(rechargeType);
            goodOrder.setAmount(jsonObject.optInt("amount",0));
        }catch (Exception e){
            e.printStackTrace();
        }

        return goodOrder;
    }

    /**
     * Returns null for empty or unparseable text, but an empty list for "[]", so callers can tell
     * a failed fetch from a catalogue with no products.
     */
    public static List<QReaderVipGood> parserVipGoodList(String str, int rechargeType, int payCode){
        if(TextUtils.isEmpty(str)){
            return null;
        }

        List<QReaderVipGood> vipGoodList = null;
        try {
            JSONArray jsonArray = new JSONArray(str);
            vipGoodList = new ArrayList<>();
            if(jsonArray.length() > 0){
                for(int i=0; i< jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    QReaderVipGood vipGood = new QReaderVipGood();
                    vipGood.setProductId(jsonObject.optString("productId", ""));
                    vipGood.setProductName(jsonObject.optString("productName", ""));
                    vipGood.setProudctDesc(jsonObject.optString("productDesc", ""));
                    vipGood.setPrice(jsonObject.optInt("amount", 0));
                    vipGood.setYPrice(jsonObject.optInt("yamount", 0));
                    // The payCode argument goes to the code type, while the JSON's own "payCode"
                    // string is stored separately by setPayCode below.
                    vipGood.setCodeType(payCode);
                    vipGood.setPayCode(jsonObject.optString("payCode", ""));
                    // showLevel stays a string and defaults to "0" when absent.
                    vipGood.setShowLevel(jsonObject.optString("showLevel", "0"));
                    vipGood.setOpenConfim(jsonObject.optBoolean("isOpenConfim", false));
                    vipGood.setRechargeType(rechargeType);
                    vipGoodList.add(vipGood);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any partial list built before the exception is discarded, so callers get either the
            // whole list or null.
            vipGoodList = null;
        }

        return vipGoodList;
    }

}
