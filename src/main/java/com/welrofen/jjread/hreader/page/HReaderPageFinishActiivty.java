/*
 * Shows a book status screen built from intent extras: a status line chosen by "type", a
 * description, a button that closes the screen and, when "type" is "0", a button that sends a
 * request for a given book and chapter. The request is recorded locally in QReaderConfig as a
 * "##"-joined string so the button stays disabled on later visits, then posted to the server on a
 * background thread. A recommendation list fetched through QRSearchUtils fills a grid. Tapping a
 * book stores list and position values in QReaderConfig before opening BookDetailActivity.
 */
package com.welrofen.jjread.hreader.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.activity.BookDetailActivity;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.QRSearchUtils;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HReaderPageFinishActiivty extends QReaderBaseActivity{

    private TextView actv_text1;
    private TextView tv_text;
    private TextView tv_bdna;
    private GridView gv;
    private Button btn_1;
    private Button btn_2;
    private BaseAdapter adapter;
    private String type;
    private boolean isClick;
   /**
    * Filled when the recommendation callback returns; the adapter and the item click handler both
    * read this same list, so grid positions index directly into it.
    */
   private List<QReaderBookInfo> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hreader_finish);
        actv_text1= (TextView) findViewById(R.id.actv_text1);
        tv_text= (TextView) findViewById(R.id.tv_text);
        tv_bdna= (TextView) findViewById(R.id.tv_bdna);
        gv= (GridView) findViewById(R.id.gv);
        btn_1= (Button) findViewById(R.id.btn_1);
        btn_2= (Button) findViewById(R.id.btn_2);
        // "0" shows the request button and the first message; any other value, including a missing
        // extra, hides the button and shows the second message.
        type=getIntent().getStringExtra("type");
        isClick=false;
        if("0".equals(type)){
            btn_2.setVisibility(View.VISIBLE);
            actv_text1.setText("本书连载中，后续章节敬请期待！");
        }else{
            btn_2.setVisibility(View.GONE);
            actv_text1.setText("全本完结");
        }
        // Already-requested updates are stored as "##bookId@chapterId" entries
        if((QReaderConfig.getCuiGengId()+"##").contains("##"+getIntent().getStringExtra("bookId")+"@"+getIntent().getStringExtra("chaptId")+"##")){
            // Same disabled state as after a tap, so an already-recorded pair cannot be sent
            // again.
            btn_2.setClickable(false);
            btn_2.setFocusable(false);
            btn_2.setEnabled(false);
            btn_2.setBackgroundResource(R.drawable.hreader_noclick_book);
            btn_2.setText("已催更");
        }
        tv_text.setText(getIntent().getStringExtra("desc"));

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local record is written before the network call, so the button stays
                // disabled on return even if the post fails.
                QReaderConfig.setCuiGengId(QReaderConfig.getCuiGengId()+"##"+getIntent().getStringExtra("bookId")+"@"+getIntent().getStringExtra("chaptId"));
                btn_2.setClickable(false);
                btn_2.setFocusable(false);
                btn_2.setEnabled(false);
                btn_2.setBackgroundResource(R.drawable.hreader_noclick_book);
                btn_2.setText("已催更");
                Toast.makeText(HReaderPageFinishActiivty.this,"催更成功！！！",Toast.LENGTH_SHORT).show();
                // The post runs on its own thread so the click handler returns at once; an
                // exception from it is only printed, and the toast above has already been shown.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("bookid", getIntent().getStringExtra("bookId"));
                            param.put("cno",getIntent().getStringExtra("chaptId"));
                            param.put("userid", QReaderConfig.getUserId());

                            HttpHelper.post(HReaderPageFinishActiivty.this,"https://reader-api.example/h5/api/cuigeng",param);

                        } catch (Exception e) {
                            e.printStackTrace();
                            isClick = false;
                        }
                    }
                });
                thread.setName("thread_register_user_info");
                thread.start();
            }
        });
        // Recommendations are requested with the intent's "gender" extra; only the list form of
        // the callback does anything, the single-book form is empty.
        QRSearchUtils.getReadmore(this, new QRSearchUtils.SearchCallback() {
            @Override
            public void result(final List<QReaderBookInfo> bookList, final String bdID) {
                // Text, adapter and listener changes are posted to the UI thread because the
                // callback is not guaranteed to run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The heading comes from the first book's bangdanName; a null or empty
                        // list leaves the heading untouched and the grid empty.
                        if(!(bookList == null || bookList.size() <= 0)){
                                tv_bdna.setText(bookList.get(0).bangdanName);
                            }
                        if(bookList != null){
                            list.addAll(bookList);
                        }
                        adapter=new BaseAdapter() {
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

                            // Recycled cells reuse the ViewHolder kept in their tag, so the two
                            // child views are looked up only when a cell is first inflated.
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                ViewHolder viewHolder = null;
                                if (convertView == null) {
                                    viewHolder = new ViewHolder();
                                    convertView = LayoutInflater.from(HReaderPageFinishActiivty.this).inflate(R.layout.hreader_reader_more_item, null);
                                    viewHolder.tvWord = (TextView) convertView.findViewById(R.id.bookshelf_tv_bookname1);
                                    viewHolder.bookshelf_iv_cover1 = (ImageView) convertView.findViewById(R.id.bookshelf_iv_cover1);
                                    convertView.setTag(viewHolder);
                                } else {
                                    viewHolder = (ViewHolder) convertView.getTag();
                                }
                                // Relative cover paths are resolved against the image host
                                String url = "";
                                // An absolute "http" cover URL is used as given, and an empty one
                                // falls back to a URL built from the book id by
                                // QReaderConstant.getBookCoverURL.
                                if (!TextUtils.isEmpty(list.get(position).mCoverURL) && list.get(position).mCoverURL.startsWith("http")) {
                                    url = list.get(position).mCoverURL;
                                } else if (TextUtils.isEmpty(list.get(position).mCoverURL)) {
                                    url = QReaderConstant.getBookCoverURL(list.get(position).mBookId);
                                }else{
                                    url = "https://covers.example/"+ list.get(position).mCoverURL;
                                }
                                GlideUtils.loadImageView(HReaderPageFinishActiivty.this, url, viewHolder.bookshelf_iv_cover1);
                                viewHolder.tvWord.setText(list.get(position).mBookName);
                                return convertView;
                            }
                        };
                        gv.setAdapter(adapter);
                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Records where the tap came from: bdID from the callback, the
                                // fixed name "bd", and a 1-based position, so the cell at position
                                // 2 stores "3".
                                QReaderConfig.setPayBD(bdID);
                                QReaderConfig.setPayBDName("bd");
                                QReaderConfig.setPayBDID((position + 1) + "");

                                QReaderConfig.setBaoGuang_type("10");
                                // Passes the book id as a string, its score, mCmName, two empty
                                // strings and its canRead flag.
                                BookDetailActivity.startActivity(HReaderPageFinishActiivty.this, list.get(position).mBookId
                                        + "", list.get(
                                        position
                                ).mScore, list.get(position).mCmName, "", "", list.get(position).canRead);
                            }
                        });
                    }
                });
            }
            @Override
            public void result(QReaderBookInfo bookInfo, String bdID) {
            }
        },getIntent().getStringExtra("gender"));
    }
    /**
     * Holds one grid cell's cover and title views in the cell's tag.
     */
    class ViewHolder {
        private ImageView bookshelf_iv_cover1;
        private TextView tvWord;
    }
}
