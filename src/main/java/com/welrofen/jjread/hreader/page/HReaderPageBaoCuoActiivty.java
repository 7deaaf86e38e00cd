/*
 * Error-report screen that shows seven fixed report reasons in a grid and tracks one selected
 * index. On submit it posts the chosen reason with the book id, chapter id and user id to a
 * feedback endpoint. The grid adapter draws the selected cell with a highlighted background and
 * blue text, and each cell click updates selectedIndex and redraws the grid. Submit finishes the
 * activity and shows a thank-you toast at once, then sends the request on a background thread,
 * where the reply is only parsed and logged. Without a selection, submit shows a prompt to pick a
 * type instead.
 */
package com.welrofen.jjread.hreader.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HReaderPageBaoCuoActiivty extends QReaderBaseActivity {

    private GridView gv;
    private BaseAdapter adapter;

    /**
     * Reason labels, filled in onCreate after the listeners are set; the adapter, the grid and the
     * submit request all index into this list by position.
     */
    List<String> list = new ArrayList<>();

    private LinearLayout title_left_back;
    private Button btn_1;

    private TextView top_title;

    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hreader_baocuo);

        gv = findViewById(R.id.gv);
        title_left_back = findViewById(R.id.title_left_back);
        btn_1 = findViewById(R.id.btn_1);

        top_title = findViewById(R.id.top_title);
        // A missing title extra becomes an empty string, so setText gets a non-null value.
        String titlename = getIntent().getStringExtra("titleName");
        if (titlename == null){
            titlename = "";
        }
        top_title.setText(titlename);

        type = getIntent().getStringExtra("type");

        title_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex is -1 while nothing is chosen, so this check rejects
                // a submit with no selection.
                if (selectedIndex >= 0 && selectedIndex < list.size()){
                    // 数据传送给后台
                    finish();
                    Toast.makeText(HReaderPageBaoCuoActiivty.this, "您的意见我们已收到！！！", Toast.LENGTH_SHORT).show();

                    // The POST runs off the main thread because Android rejects network calls on
                    // the UI thread. The activity has already called finish, but this Runnable
                    // still uses it for getIntent and as the Context for HttpHelper.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Map<String, String> params = new HashMap<>();
                                // The bookId and chaptId extras come straight from the launching
                                // Intent; if either is absent, the map holds null for that key.
                                params.put("bookid",getIntent().getStringExtra("bookId"));
                                params.put("cno",getIntent().getStringExtra("chaptId"));
                                // list.get(selectedIndex) is read on the worker thread, so the list and
                                // selection must not change once the report is sent.
                                params.put("cuowu",list.get(selectedIndex));
                                params.put("userid", QReaderConfig.getUserId());
                                String result = HttpHelper.post(HReaderPageBaoCuoActiivty.this, "https://feedback.example/h5/api/baocuo", params);
                                // A null or empty reply is skipped. Otherwise status and msg
                                // default to empty strings when absent, and only a status of "ok"
                                // leads to runOnUiThread.
                                if (!TextUtils.isEmpty(result)) {
                                    final JSONObject jsonObject = new JSONObject(result);
                                    final String status = jsonObject.optString("status", "");
                                    String msg = jsonObject.optString("msg", "");
                                    HReaderLOG.E("devTest", "status:" + status);
                                    HReaderLOG.E("devTest", "msg:" + msg);

                                    if ("ok".equals(status)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure, from the request or from parsing a non-JSON reply,
                                // is printed and otherwise ignored; the user has already seen the
                                // toast.
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.setName("thread_register_user_info");
                    thread.start();
                }else {
                    Toast.makeText(HReaderPageBaoCuoActiivty.this, "请先选择您的意见类型！！！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The order here fixes the grid positions: tapping the fourth cell sets selectedIndex to
        // 3, and submit then sends the entry at index 3, "低俗色情".
        list.add("缺少章节");
        list.add("广告太多");
        list.add("内容不对");
        list.add("低俗色情");
        list.add("政治敏感");
        list.add("抄袭侵权");
        list.add("其他");

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // Reuses the recycled view and its ViewHolder when convertView is given and inflates a
            // new item only otherwise. The selected or unselected look is reapplied on every call
            // because a recycled view may still carry another cell's highlight.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View view;
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(HReaderPageBaoCuoActiivty.this).inflate(R.layout.hreader_item_read_baocuo, null);
                    holder.tvWord = view.findViewById(R.id.read_bg_view);
                    view.setTag(holder);

                } else {
                    view = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }
                if (selectedIndex == position) {
                    holder.tvWord.setBackgroundResource(R.drawable.hreader_baocuo_select);
                    holder.tvWord.setTextColor(Color.parseColor("#2aa3fc"));
                } else {
                    holder.tvWord.setBackgroundResource(R.drawable.hreader_baocuo_unselect);
                    holder.tvWord.setTextColor(Color.BLACK);
                }
                holder.tvWord.setText(list.get(position));
                return view;
            }
        };
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only stores the position; notifyDataSetChanged makes getView repaint
                // every cell, so the old highlight clears and the new one shows.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * -1 means no reason is chosen; the grid click listener sets it to a position from 0 to 6.
     */
    private int selectedIndex = -1;

    /**
     * Caches the item's text view in the view's tag, so recycled items skip findViewById.
     */
    class ViewHolder {
        private TextView tvWord;
    }

}
