/*
 * Shows six speed choices in a full-width dialog at the bottom of the screen and stores the chosen
 * value in QReaderConfig. The constructor casts its activity to HReaderXiMaLaYaTingShuDialog, so
 * only that activity can open it. onCreate sets up the window, fills the list and marks the row
 * that matches the stored value. A tap stores the row's value and then calls the activity's
 * setVoicePramars.
 */
package com.welrofen.jjread.hreader.activity;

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

public class HReaderXiMaLaYaTingShuZhuBoDialog extends Dialog {

    private RecyclerView rv;
    private CommonAdapter<String> adapter;
    List<String> list = new ArrayList<>();
    private HReaderXiMaLaYaTingShuDialog mActivity;
    /**
     * The row shown as chosen, from 0 to 5. It stays 0 when the stored value matches none of the
     * six known values.
     */
    private int selectedIndex;
    public HReaderXiMaLaYaTingShuZhuBoDialog(Activity activity) {
        // Looks up the dialog style by its name, "ReadSettingDialog", through HReaderResUtils.
        super(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(),"style","ReadSettingDialog"));
        // The cast throws ClassCastException if any other activity opens this dialog.
        mActivity= (HReaderXiMaLaYaTingShuDialog) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_dialog_page_read_yusu);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        setUpWindow();
        initViews();
        initData();
        initListener();
    }

    /**
     * Makes the window fill the screen's width, sizes its height to the content and pins it to the
     * bottom.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initViews() {
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the activity is not finishing and the dialog is showing, so
                // no dismiss reaches the window of a finishing activity.
                if (!mActivity.isFinishing()) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
        // The order of these labels must match both tables below. Row i pairs with the stored
        // values "3", "5", "7", "10", "12" and "15" in turn, so "0.5X" goes with "3" and "3.0X"
        // with "15".
        list.add("0.5X");
        list.add("1.0X");
        list.add("1.5X");
        list.add("2.0X");
        list.add("2.5X");
        list.add("3.0X");


        // map the stored speed value to its position in the list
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

        // Builds each row with mActivity as the context and item_fayin_setting as the layout.
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_fayin_setting, list) {
            @Override
            protected void convert(ViewHolder holder, String item, final int position) {
                // Only the row at selectedIndex shows the check image and the blue text.
                holder.setText(R.id.tv_text, item)
                        .setVisible(R.id.iv_close,selectedIndex==position)
                        .setTextColor(R.id.tv_text, Color.parseColor(selectedIndex==position?"#007AFF":"#333333"));
            }

        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Moves the mark to the tapped row and redraws every row so the old check
                // disappears. Then the matching value is stored; for example, tapping row 2
                // ("1.5X") stores "7".
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                switch (selectedIndex){
                    case 0:
                        QReaderConfig.setTingshuYUsU("3");
                        // Every case stores the value first and only then calls setVoicePramars.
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
                return false;
            }
        });

    }

    /**
     * Empty; onCreate calls it after initViews.
     */
    private void initData() {

    }

    /**
     * Empty; onCreate calls it last.
     */
    private void initListener() {

    }
}
