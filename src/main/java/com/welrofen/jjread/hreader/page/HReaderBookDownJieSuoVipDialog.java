/*
 * Full-screen dialog shown over the reader activity; a touch outside it does not close it. It
 * offers three actions: confirm calls the activity's setTingshuData, the VIP button opens
 * MyVipCountActivity for a result, and close only dismisses. The constructor casts the given
 * Activity to HReaderPageReaderActivity, so it can only be built from that screen. onCreate sets
 * the layout, the animation and the window size before wiring the buttons.
 */
package com.welrofen.jjread.hreader.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.jcxs.reader.R;

public class HReaderBookDownJieSuoVipDialog extends Dialog {

    private HReaderPageReaderActivity mActivity;
    private int adtime = 0;

    public HReaderBookDownJieSuoVipDialog(Activity activity,int adtime) {
        // The dialog theme is resolved by name at runtime through HReaderResUtils rather than
        // through a compiled R reference.
        super(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "style", "ReadSettingDialog"));
        mActivity = (HReaderPageReaderActivity) activity;
        this.adtime   = adtime;
    }

    private TextView hreader_tv_show_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_dialog_dowonload_vip);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        setUpWindow();
        initViews();
        initData();
        initListener();
    }

    private void initViews() {

        findViewById(R.id.hreader_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setTingshuData();
                // Each handler dismisses only while the host activity is not finishing and the
                // dialog is showing, so a click during teardown does not dismiss a dialog whose
                // window is being removed.
                if (!mActivity.isFinishing()) {
                    if (HReaderBookDownJieSuoVipDialog.this.isShowing()) {
                        HReaderBookDownJieSuoVipDialog.this.dismiss();
                    }
                }
            }
        });

        findViewById(R.id.tv_kaitong_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the pay flow with the source name "xz" before the VIP screen opens; the
                // chapter and book ids go along as extras, with the chapter id turned into a
                // string.
                QReaderConfig.setPayBDName("xz");
                // Request code 3021 lets the activity's onActivityResult tell this launch apart
                // from its other results.
                mActivity.startActivityForResult(new Intent(mActivity,MyVipCountActivity.class)
                        .putExtra("data","1")
                        .putExtra("chapterId", mActivity.mChapId+"")
                        .putExtra("bookId",mActivity.mBookId),3021);
                if (!mActivity.isFinishing()) {
                    if (HReaderBookDownJieSuoVipDialog.this.isShowing()) {
                        HReaderBookDownJieSuoVipDialog.this.dismiss();
                    }
                }
            }
        });

        findViewById(R.id.rlyt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isFinishing()) {
                    if (HReaderBookDownJieSuoVipDialog.this.isShowing()) {
                        HReaderBookDownJieSuoVipDialog.this.dismiss();
                    }
                }
            }
        });
    }

    private void setUpWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Setting both dimensions to MATCH_PARENT stretches the dialog window over the whole
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void initData() {
    }

    private void initListener() {
    }

}
