/*
 * Shows a bottom-anchored list of four listening voices, highlights the saved one and saves a new
 * choice. initViews builds the rows and reads the stored voice code from QReaderConfig into
 * selectedIndex. This happens before the adapter exists, so the first bind already marks the saved
 * voice. A tap sets selectedIndex, redraws the rows, writes the matching code and then asks the
 * host activity to apply the voice settings. Row positions and stored codes are different numbers,
 * so the reading chain and the switch must be changed together.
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
 *  听书发音
 */

public class HReaderTingShuFaYinDialog extends Dialog {

    /**
     * Host reader activity; the constructor cast means only a HReaderPageReaderActivity can open
     * this dialog.
     */
    private HReaderPageReaderActivity mActivity;
    private RecyclerView rv;
    List<String> list=new ArrayList<String>();
    private CommonAdapter<String> adapter;
    /**
     * Position of the highlighted row, set from the stored code in initViews and by each tap.
     */
    private int selectedIndex;

    public HReaderTingShuFaYinDialog(Activity activity) {
        super(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(),"style","ReadSettingDialog"));
        mActivity = (HReaderPageReaderActivity) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_dialog_page_read_zhubo);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        setUpWindow();
        initViews();
        initData();
        initListener();
    }
    /**
     * Full-width window sized to its content and pinned to the bottom of the screen.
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
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is skipped if the host activity is finishing or the dialog is not
                // showing.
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
        // The code mapping below and the switch in onItemClick both rely on the order of these
        // four rows.
        list.add("标准男声");
        list.add("标准女声");
        list.add("情感男生");
        list.add("可爱女声");

        // Restores the highlight from the saved code. A missing or unknown code leaves selectedIndex
        // at 0, so "标准男声" is highlighted without anything being saved.
        if ("0".equals(QReaderConfig.getTingshuFaYin())){
            selectedIndex=1;
        }else if ("1".equals(QReaderConfig.getTingshuFaYin())){
            selectedIndex=0;
        }else if ("3".equals(QReaderConfig.getTingshuFaYin())){
            selectedIndex=2;
        }else if ("4".equals(QReaderConfig.getTingshuFaYin())){
            selectedIndex=3;
        }
        // Rows bind as a single-choice list: only position selectedIndex gets the visible check
        // view and blue text, and the rest stay grey.
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_fayin_setting, list) {
            @Override
            protected void convert(ViewHolder holder, final String s, final int position) {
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
                // Rebinding all rows moves the check mark from the old row to the tapped one.
                adapter.notifyDataSetChanged();
                // Maps position to code: 0 stores "1", 1 stores "0", 2 stores "3" and 3 stores
                // "4". Tapping the second row saves "0", which initViews reads back as index 1
                // next time. Each code is written before setVoicePramars runs.
                switch (selectedIndex){
                    case 0:
                        QReaderConfig.setTingshuFaYin("1");
                        mActivity.setVoicePramars();
                        break;
                    case 1:
                        QReaderConfig.setTingshuFaYin("0");
                        mActivity.setVoicePramars();
                        break;
                    case 2:
                        QReaderConfig.setTingshuFaYin("3");
                        mActivity.setVoicePramars();
                        break;
                    case 3:
                        QReaderConfig.setTingshuFaYin("4");
                        mActivity.setVoicePramars();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void initData() {
    }

    private void initListener() {

    }


}
