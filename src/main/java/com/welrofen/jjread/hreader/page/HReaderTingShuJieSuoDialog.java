/*
 * Full-screen prompt that offers to unlock listening for a number of minutes by watching a short
 * video, or to buy VIP instead. The constructor stores the unlock length in seconds, and initViews
 * turns it into minutes for the message. Confirming calls the host activity's setTingshuData, and
 * the VIP button opens MyVipCountActivity for a result. Each button ends by dismissing the dialog
 * if the host is not finishing.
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

/**
 * 听书解锁
 */

public class HReaderTingShuJieSuoDialog extends Dialog {

    private HReaderPageReaderActivity mActivity;
    private TextView hreader_tv_show_msg;
    /**
     * Unlock length in seconds, as passed in by the caller.
     */
    private int adtime;

    public HReaderTingShuJieSuoDialog(Activity ctx,int adtimes) {
        super(ctx, HReaderResUtils.getIdByName(ctx.getApplicationContext(),"style","ReadSettingDialog"));
        mActivity = (HReaderPageReaderActivity) ctx;
        adtime=adtimes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_dialog_tingshu_shipin);
        // Outside touches do not close it; the back key still can, because setCancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.DialogAnimations);//添加动画
        setUpWindow();
        initViews();
        initData();
        initListener();
    }

    private void setUpWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
    private void initViews() {
        hreader_tv_show_msg=findViewById(R.id.hreader_tv_show_msg);
        // Integer division truncates: 1800 seconds shows 30 minutes, and 90 seconds shows 1.
        hreader_tv_show_msg.setText("看完30秒小视频，可解锁"+adtime/60+"分钟听书功能，观看视频过程中退出即为放弃");
        findViewById(R.id.hreader_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told to go ahead before the dialog closes, and this call runs even
                // if the close is then skipped.
                mActivity.setTingshuData();
                if (!mActivity.isFinishing() && isShowing()) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_kaitong_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay source is recorded before the purchase screen opens, and the result goes
                // to the host activity's onActivityResult because the host started that screen.
                QReaderConfig.setPayBDName("ts");
                // request code for the VIP purchase screen
                mActivity.startActivityForResult(new Intent(mActivity,MyVipCountActivity.class).
                                putExtra("data","1").
                                putExtra("chapterId",mActivity.mChapId+"").
                                putExtra("bookId",mActivity.mBookId),
                        30002
                        );
                if (!mActivity.isFinishing() && isShowing()) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.rlyt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isFinishing() && isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private void initData() {
    }

    private void initListener() {
    }

}
