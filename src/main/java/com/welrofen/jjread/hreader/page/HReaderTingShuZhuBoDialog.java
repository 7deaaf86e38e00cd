/*
 * Shows a bottom-sheet dialog listing six speed labels, from "0.5" to "3.0", for the host reader
 * activity. The highlighted row comes from the value stored in QReaderConfig. A tap maps the row
 * position to a numeric string, stores it and calls setVoicePramars on the activity. The field
 * selectedIndex is shared by the row binder and the click listener. The dialog stays open after a
 * choice and closes only through the cancel view, a back press or a touch outside.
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

public class HReaderTingShuZhuBoDialog extends Dialog {
    private HReaderPageReaderActivity mActivity;
    List<String> list = new ArrayList<>();
    private RecyclerView rv;
    private CommonAdapter<String> adapter;
    /**
     * Position of the highlighted row, from 0 to 5; it is read each time a row is bound.
     */
    private   int selectedIndex;
    public HReaderTingShuZhuBoDialog(Activity context) {
        // The dialog theme is looked up by resource name at runtime. The cast means the dialog can
        // only be built from an HReaderPageReaderActivity; any other Activity throws
        // ClassCastException.
        super(context, HReaderResUtils.getIdByName(context.getApplicationContext(), "style", "ReadSettingDialog"));
        this.mActivity = (HReaderPageReaderActivity) context;
    }

    /**
     * The content view must be set before initViews, because its findViewById calls search that
     * layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_dialog_page_read_yusu);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.DialogAnimations);
        this.setUpWindow();
        this.initViews();
        this.initData();
        this.initListener();
    }

    private void setUpWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width, height fits the list, and the sheet sits at the bottom of the screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    private void initViews() {
        this.rv = (RecyclerView) this.findViewById(R.id.rv);
        this.rv.setLayoutManager(new LinearLayoutManager(mActivity));


        this.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed only while the host activity is not finishing and the
                // dialog is still showing; otherwise the tap does nothing.
                if (!mActivity.isFinishing() && HReaderTingShuZhuBoDialog.this.isShowing()) {
                    HReaderTingShuZhuBoDialog.this.dismiss();
                }

            }
        });

        // The list order must match the switch in the click listener: row i's label pairs with
        // case i's stored value, for example row 3 "2.0" stores "10".
        list.add("0.5");
        list.add("1.0");
        list.add("1.5");
        list.add("2.0");
        list.add("2.5");
        list.add("3.0");
        // The selection is read back from the stored speed. An unmatched value (the slider's "6"
        // or "8") leaves selectedIndex at 0, highlighting "0.5".
        if("3".equals(QReaderConfig.getTingshuYUsU())){
            selectedIndex=0;
        }else if("5".equals(QReaderConfig.getTingshuYUsU())){
            selectedIndex=1;
        }else if("7".equals(QReaderConfig.getTingshuYUsU())){
            selectedIndex=2;
        }else if("10".equals(QReaderConfig.getTingshuYUsU())){
            selectedIndex=3;
        }else if("12".equals(QReaderConfig.getTingshuYUsU())){
            selectedIndex=4;
        }else if("15".equals(QReaderConfig.getTingshuYUsU())){
            selectedIndex=5;
        }

        adapter = new CommonAdapter<String>(mActivity, R.layout.item_fayin_setting, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int pos) {
                // Each row shows its label, shows iv_close only on the selected row and colours
                // that label blue and the others dark grey; rows keep these states until they are
                // bound again.
                holder.setText(R.id.tv_text, s)
                        .setVisible(R.id.iv_close, (selectedIndex==pos))
                        .setTextColor(R.id.tv_text, Color.parseColor(selectedIndex==pos?"#007AFF":"#333333"));
            }
        };

        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The selection is updated before the rebind, so notifyDataSetChanged clears the
                // old highlight and marks the new row. For example, tapping "1.5" (position 2)
                // stores "7" and then calls setVoicePramars.
                selectedIndex = position;
                adapter.notifyDataSetChanged();

                switch (selectedIndex){

                    case 0:
                        QReaderConfig.setTingshuYUsU("3");
                        mActivity.setVoicePramars();

                        break;
                    case 1:
                        QReaderConfig.setTingshuYUsU("5");
                        mActivity.setVoicePramars();

                        break;
                    case 2:
                        QReaderConfig.setTingshuYUsU("7");
                        mActivity.setVoicePramars();

                        break;
                    case 3:
                        QReaderConfig.setTingshuYUsU("10");
                        mActivity.setVoicePramars();

                        break;
                    case 4:
                        QReaderConfig.setTingshuYUsU("12");
                        mActivity.setVoicePramars();

                        break;
                    case 5:
                        QReaderConfig.setTingshuYUsU("15");
                        mActivity.setVoicePramars();

                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });


    }

    private void initData() {
    }

    private void initListener() {
    }

}
