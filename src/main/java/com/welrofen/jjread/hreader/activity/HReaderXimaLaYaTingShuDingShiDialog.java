/*
 * Offers a listening timer in a full-width dialog at the bottom of the screen: off, or 5, 15, 30,
 * 60 or 90 minutes. Like the speed dialog, its constructor casts the activity to
 * HReaderXiMaLaYaTingShuDialog. A tap stores the duration in milliseconds in QReaderConfig (an
 * empty string for off) and calls the activity's StartJishiKaiShi with the same duration in
 * seconds (0 for off). setData moves the mark back to the first row.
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

public class HReaderXimaLaYaTingShuDingShiDialog extends Dialog {

    private RecyclerView rv;
    private CommonAdapter<String> adapter;
    List<String> list = new ArrayList<>();
    private HReaderXiMaLaYaTingShuDialog mActivity;
    /**
     * The row shown as chosen, from 0 to 5. Only a tap changes it, or setData, which resets it to
     * 0.
     */
    private int selectedIndex;

    public HReaderXimaLaYaTingShuDingShiDialog(Activity activity) {
        super(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "style", "ReadSettingDialog"));
        // The cast throws ClassCastException if any other activity opens this dialog.
        mActivity = (HReaderXiMaLaYaTingShuDialog) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_dialog_page_read_dingshi);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        setUpWindow();
        initViews();
        initData();
        initListener();
    }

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
        // The close icon and view_cancel both dismiss the dialog under the same check on the
        // activity's state.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isFinishing()) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
        findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isFinishing()) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The order of these labels must match the switch below: rows 0 to 5 stand for off, then
        // 5, 15, 30, 60 and 90 minutes.
        list.add("关闭定时");
        list.add("5分钟");
        list.add("15分钟");
        list.add("30分钟");
        list.add("60分钟");
        list.add("90分钟");

        // selectedIndex is not restored from the stored timer, so each new dialog first marks row 0
        // as selected.
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_fayin_setting, list) {
            @Override
            protected void convert(ViewHolder holder, String item, final int position) {
                holder.setText(R.id.tv_text, item)
                        .setVisible(R.id.iv_close, selectedIndex == position)
                        .setTextColor(R.id.tv_text, Color.parseColor(selectedIndex == position ? "#007AFF" : "#333333"));
            }

        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Moves the mark to the tapped row and redraws every row before the timer is
                // stored and started.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                // stored value is in milliseconds, the timer is started in seconds
                switch (selectedIndex) {
                    case 0:
                        // Off stores an empty string rather than "0" and passes 0 seconds.
                        QReaderConfig.setTingshuDingshi("");
                        mActivity.StartJishiKaiShi(0);
                        break;
                    case 1:
                        // For example, 5 minutes stores 5*60*1000 = 300000 and passes 5*60 = 300.
                        QReaderConfig.setTingshuDingshi((5*60*1000)+"");
                        mActivity.StartJishiKaiShi(5*60);
                        break;
                    case 2:
                        QReaderConfig.setTingshuDingshi((15*60*1000)+"");
                        mActivity.StartJishiKaiShi(15*60);
                        break;
                    case 3:
                        QReaderConfig.setTingshuDingshi((30*60*1000)+"");
                        mActivity.StartJishiKaiShi(30*60);
                        break;
                    case 4:
                        QReaderConfig.setTingshuDingshi((60*60*1000)+"");
                        mActivity.StartJishiKaiShi(60*60);
                        break;
                    case 5:
                        QReaderConfig.setTingshuDingshi((90*60*1000)+"");
                        // The longest choice, 90 minutes, is 5400000 ms and 5400 s, well within
                        // int range.
                        mActivity.StartJishiKaiShi(90*60);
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
     * Only moves the mark back to row 0; it neither stores a value nor calls StartJishiKaiShi. It
     * must run after onCreate, because the adapter is created in initViews and calling it earlier
     * throws NullPointerException.
     */
    public void setData(){
        selectedIndex=0;
        adapter.notifyDataSetChanged();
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
