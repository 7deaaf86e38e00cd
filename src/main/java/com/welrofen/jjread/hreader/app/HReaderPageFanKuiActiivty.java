/*
 * Runs a feedback screen: the user picks one of five categories in a grid, writes text under a
 * live character count, and enters a mobile number. On creation it also requests customer-service
 * info. Combined with the show_qq flag from QReaderConfig.getShuoMing, that reply sets the contact
 * label's text and the url opened when the label is tapped. Submit checks the category, content
 * and number, closes the screen with a thank-you toast, and then posts the form on a background
 * thread. The grid click handler, the adapter's highlighting and the submit handler all share the
 * selected index.
 */
package com.welrofen.jjread.hreader.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.activity.QReaderWebActivity1;
import com.welrofen.jjread.hreader.bean.KFBean;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreUtils;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.AndroidBug5497Workaround;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.JSONUtils;
import com.welrofen.jjread.hreader.widget.MyGridView;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HReaderPageFanKuiActiivty extends QReaderBaseActivity {

    private LinearLayout title_left_back;
    private MyGridView gv;
    private Button btn_submit;
    private EditText et_content, et_phone;
    private TextView tv_number, top_title,et_kefu;
    private String type, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hreader_fankui);
        AndroidBug5497Workaround.assistActivity(this);
        setBarColorWithoutMargin(0);
        gv = findViewById(R.id.gv);
        title_left_back = findViewById(R.id.title_left_back);
        btn_submit = findViewById(R.id.btn_1);
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
        top_title = findViewById(R.id.top_title);
        tv_number = findViewById(R.id.tv_number);
        et_kefu = findViewById(R.id.et_kefu);
        // Uses the "titleName" extra when present, otherwise the default feedback title.
        top_title.setText(getIntent().getStringExtra("titleName") == null ? "意见反馈" : getIntent().getStringExtra("titleName"));
        type = getIntent().getStringExtra("type");
        findViewById(R.id.tv_top_vip_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QReaderWebActivity1.starActivity(HReaderPageFanKuiActiivty.this, "https://reader.example/pages/feedbackList.html", "", "");
            }
        });
        et_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url is filled only by the KF info callback, so taps before that reply, or when
                // it left url null, do nothing.
                if(!TextUtils.isEmpty(url)){
                    setLianXiKeFu(url);
                }
            }
        });
        QRBookStoreUtils.getBookKFInfo(this, new QRBookStoreUtils.GetBookKFCallback() {
            @Override
            public void result(String data) {
                // bean may be null and is checked below before use.
                KFBean bean= JSONUtils.parserObject(data,KFBean.class);
                String shuoming= QReaderConfig.getShuoMing();
                if(!TextUtils.isEmpty(shuoming)){
                    // If show_qq is false, the label always reads the generic contact text. If it
                    // is true, a value starting with "http" also gets the generic text, and any
                    // other value is shown as "QQ:" plus the value, e.g. "QQ:12345".
                    boolean show_qq= JSONUtils.parserObject(shuoming,ShuoMingBean.class).isShow_qq();
                    if(!show_qq){
                        //不显示qq
                        et_kefu.setText("立即联系客服");
                    }else{
                        //如果是qq则显示qq
                        if(bean!=null&&!TextUtils.isEmpty(bean.getO())&&bean.getO().startsWith("http")){
                            //为链接则显示文字
                            et_kefu.setText("立即联系客服");
                        }else if(bean!=null){//否则为qq
                            et_kefu.setText("QQ:"+bean.getO());
                        }
                    }
                  // Set only when ShuoMing is non-empty and the support info was read; otherwise
                  // url stays null and the contact view does nothing.
                  url= bean==null?null:bean.getO();
                }
            }
        });
        findViewById(R.id.tv_top_vip_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QReaderWebActivity1.starActivity(HReaderPageFanKuiActiivty.this, "https://reader.example/pages/feedbackList.html", "", "");
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only displays the length, e.g. 37 characters shows "37/200"; this listener does
                // not enforce the limit.
                tv_number.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        title_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString().trim();
                // selected starts at -1, so a category must be tapped first; it must also be a valid
                // index because list.get(selected) runs later.
                if (selected < 0 || selected >= list.size()) {
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请先选择您的意见类型！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请输入反馈内容！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Requires the trimmed number to match the pattern: a 1 followed by an allowed
                // second and third digit (13x, 15x except 154, 18 then 0 or 5-9, and so on), then
                // 8 digits. For example, 13812345678 passes.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || !et_phone.getText().toString().trim().matches("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0,5-9]))\\d{8}$")) {
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请输入正确的手机号！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() != 11) {
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请输入正确的手机号！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The screen closes and the thanks toast shows before the request is even sent, so
                // the server's reply never changes what the user sees first.
                finish();
                Toast.makeText(HReaderPageFanKuiActiivty.this, "您的意见我们已收到！！！", Toast.LENGTH_SHORT).show();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The thread reads selected, list and the EditTexts after finish(); they
                            // still hold their values because the activity object is still
                            // referenced.
                            HashMap<String, String> parms = new HashMap<>();
                            // bookid is fixed at "1". cno is the 1-based category index and cuowu
                            // its label: selected 2 sends cno "3" and the third label in list.
                            parms.put("bookid", "1");
                            parms.put("cno", (selected + 1) + "");
                            parms.put("cuowu", list.get(selected) + "");
                            parms.put("mobile", et_phone.getText().toString().trim());
                            parms.put("jianyi", et_content.getText().toString().trim());
                            parms.put("userid", QReaderConfig.getUserId());
                            // An empty reply skips parsing. Only status "ok" triggers the
                            // UI-thread block, which calls finish and shows the toast again.
                            String data = HttpHelper.post(HReaderPageFanKuiActiivty.this, "https://reader.example/h5/api/baocuo", parms);
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObject = new JSONObject(data);
                                String status = jsonObject.optString("status", "");
                                String msg = jsonObject.optString("msg", "");
                                HReaderLOG.E("feedbackTest", "status:" + status);
                                HReaderLOG.E("feedbackTest", "msg:" + msg);
                                if ("ok".equals(status)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                            Toast.makeText(HReaderPageFanKuiActiivty.this, "您的意见我们已收到！！！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            // Network or JSON failures are only printed; nothing is shown to the
                            // user.
                            e.printStackTrace();
                        }
                    }
                });
                thread.setName("thread_register_user_info");
                thread.start();
            }
        });
        list.add("功能使用");
        list.add("充值收费");
        list.add("书籍相关");
        list.add("优化建议");
        list.add("账号相关");
        // Cells are reused through a ViewHolder stored in the view's tag, so inflation only
        // happens when convertView is null.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                ViewHolder holder = null;
                View cv = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    cv = LayoutInflater.from(HReaderPageFanKuiActiivty.this).inflate(R.layout.hreader_item_read_baocuo, null);
                    holder.tvWord = cv.findViewById(R.id.read_bg_view);
                    cv.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    cv = convertView;
                }
                // Each cell is restyled on every bind, because a recycled view may still carry the
                // highlight from another position.
                if (selected == position) {
                    holder.tvWord.setBackgroundResource(R.drawable.hreader_baocuo_select);
                    holder.tvWord.setTextColor(Color.parseColor("#2aa3fc"));
                } else {
                    holder.tvWord.setBackgroundResource(R.drawable.hreader_baocuo_unselect);
                    holder.tvWord.setTextColor(Color.parseColor("#000000"));
                }
                holder.tvWord.setText(list.get(position) + "");
                return cv;
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the tapped index and redraws every cell so only the new choice is
                // highlighted.
                selected = i;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Filled in onCreate before the adapter is attached; the order of the entries fixes the cno
     * value sent for each category.
     */
    List<String> list = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * -1 means no category chosen yet.
     */
    private int selected = -1;

    class ViewHolder {
        private TextView tvWord;
    }
}
