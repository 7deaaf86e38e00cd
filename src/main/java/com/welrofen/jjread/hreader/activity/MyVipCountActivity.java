/*
 * Reuses the inherited balance top-up screen for buying membership, changing only its title, one
 * hidden section and the product address it loads from.
 */
package com.welrofen.jjread.hreader.activity;

import android.os.Bundle;
import android.view.View;

import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.jcxs.reader.R;

/*
开通会员：会员商品来自服务器，下单支付同账户余额页。阅读器的解锁对话框以请求码3021/30002打开本页
(extra data、chapterId、bookId)，支付确认后得到RESULT_OK和同样的参数
 */
public class MyVipCountActivity extends MyCountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("开通会员");
        // Runs after super.onCreate, so the inherited layout and tvTitle already exist when they
        // are changed here.
        findViewById(R.id.llyt_yuebi).setVisibility(View.GONE);
    }

    @Override
    protected String getGoodUrl() {
        return QReaderConstant.vip_product;
    }
}
