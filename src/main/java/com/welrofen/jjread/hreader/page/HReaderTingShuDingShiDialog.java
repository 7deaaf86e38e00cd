/*
 * Shows a bottom-anchored list of listening sleep-timer choices (off, 5, 15, 30, 60, 90 minutes)
 * and applies the one tapped. onCreate sets the layout and sizes the window, then initViews builds
 * the six rows and the click handling. A tap updates selectedIndex and redraws the list. It then
 * saves the duration to QReaderConfig in milliseconds and passes it to the host activity in
 * seconds. setData only works after onCreate has run, because the adapter it refreshes is created
 * there.
 */
package com.welrofen.jjread.hreader.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welrofen.jjread.hreader.base.CommonAdapter;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.base.base.ViewHolder;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  听书定时关闭
 */

public class HReaderTingShuDingShiDialog extends Dialog {

    /**
     * Host reader activity, used as the list context, for the finishing check and for the timer
     * call.
     */
    private HReaderPageReaderActivity mActivity;
    private RecyclerView rv;
    List<String> list=new ArrayList<String>();
    private CommonAdapter<String> adapter;
    /**
     * Row shown as chosen; it starts at the int default 0, so the off row is highlighted until a
     * tap or setData changes it.
     */
    private int selectedIndex;

    public HReaderTingShuDingShiDialog(Activity activity) {
        // The dialog theme is looked up by resource name through HReaderResUtils, and the cast
        // means only a HReaderPageReaderActivity can host this dialog.
        super(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(),"style","ReadSettingDialog"));
        mActivity = (HReaderPageReaderActivity) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since the findViewById calls there search it.
        setContentView(R.layout.hreader_dialog_page_read_dingshi);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        setUpWindow();
        initViews();
        initData();
        initListener();
    }
    /**
     * Makes the window span the screen width, take only the height its content needs and sit at
     * the bottom edge.
     */
    private void setUpWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initViews() {
        rv = (RecyclerView) findViewById(R.id.rv);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the host activity is not finishing and the dialog is on
                // screen; the cancel area below does the same.
                if (!mActivity.isFinishing() && isShowing()) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isFinishing() && isShowing()) {
                    dismiss();
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        // Row order fixes what each position means in the switch below: index 0 turns the timer
        // off and indexes 1 to 5 are the durations.
        list.add("关闭定时");
        list.add("5分钟");
        list.add("15分钟");
        list.add("30分钟");
        list.add("60分钟");
        list.add("90分钟");
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_fayin_setting, list) {
            @Override
            protected void convert(ViewHolder holder, final String s, final int position) {
                // Only the row whose position equals selectedIndex shows the check icon and blue
                // text; every other row is grey.
                holder.setText(R.id.tv_text, s)
                        .setVisible(R.id.iv_close,selectedIndex==position)
                        .setTextColor(R.id.tv_text,Color.parseColor(selectedIndex==position?"#007AFF":"#333333"));
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectedIndex=position;
                // Rebinds every row so the old check mark clears and the new one appears.
                adapter.notifyDataSetChanged();
                // Each case saves milliseconds as a string and passes seconds to StartJishiKaiShi;
                // for the 15-minute row (position 2) that is "900000" saved and 900 passed, while
                // the off row saves an empty string and passes 0.
                switch (selectedIndex){
                    case 0:
                        QReaderConfig.setTingshuDingshi("");
                        mActivity.StartJishiKaiShi(0);
                        break;
                    case 1:
                        QReaderConfig.setTingshuDingshi((5*60*1000)+"");
                        mActivity.StartJishiKaiShi((5*60));
                        break;
                    case 2:
                        QReaderConfig.setTingshuDingshi((15*60*1000)+"");
                        mActivity.StartJishiKaiShi((15*60));
                        break;
                    case 3:
                        QReaderConfig.setTingshuDingshi((30*60*1000)+"");
                        mActivity.StartJishiKaiShi((30*60));
                        break;
                    case 4:
                        QReaderConfig.setTingshuDingshi((60*60*1000)+"");
                        mActivity.StartJishiKaiShi((60*60));
                        break;
                    case 5:
                        QReaderConfig.setTingshuDingshi((90*60*1000)+"");
                        mActivity.StartJishiKaiShi((90*60));
                        break;

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    public void setData() {
        // Moves the highlight back to the off row without saving anything or calling the activity.
        selectedIndex=0;
        adapter.notifyDataSetChanged();
    }

    private void initData() {
    }

    private void initListener() {
    }


}
