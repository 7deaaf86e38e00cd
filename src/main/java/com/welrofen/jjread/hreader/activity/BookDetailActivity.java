package com.welrofen.jjread.hreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreProtocol;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreUtils;
import com.welrofen.jjread.hreader.bookstore.QReaderJavascript;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.jcxs.reader.R;

/**
 * 书籍详情：封面、书名、作者、分类、字数、评分、简介，加入书架、立即阅读、目录。
 * 已下架的书转到下架提示页
 */
public class BookDetailActivity extends QReaderBaseActivity {

    private ImageView iv_fengmian;
    private TextView tv_name, tv_author, tv_category, tv_score, tv_jianjie, tv_zhangjie, tv_reader;
    private String mBookId, mCategoryName, mCanRead;
    private QReaderBookInfo mBookInfo;

    public static void startActivity(Activity from, String bookId, String score, String categoryName, String lastChapterId, String unused, String canRead) {
        Intent intent = new Intent(from, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("score", score);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("lastChapterId", lastChapterId);
        intent.putExtra("canRead", canRead);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        iv_fengmian = findViewById(R.id.iv_fengmian);
        tv_name = findViewById(R.id.tv_name);
        tv_author = findViewById(R.id.tv_author);
        tv_category = findViewById(R.id.tv_category);
        tv_score = findViewById(R.id.tv_score);
        tv_jianjie = findViewById(R.id.tv_jianjie);
        tv_zhangjie = findViewById(R.id.tv_zhangjie);
        tv_reader = findViewById(R.id.tv_reader);
        Intent intent = getIntent();
        mBookId = intent.getStringExtra("bookId");
        mCategoryName = intent.getStringExtra("categoryName");
        mCanRead = intent.getStringExtra("canRead");
        tv_score.setText(intent.getStringExtra("score") + "分");
        if (!TextUtils.isEmpty(intent.getStringExtra("lastChapterId"))) {
            tv_zhangjie.setText("共" + intent.getStringExtra("lastChapterId") + "章");
        }
        findViewById(R.id.title_left_back).setOnClickListener(v -> finish());
        tv_reader.setOnClickListener(v -> addBookShelf());
        // 阅读与书城网页的online_reader同一流程：章节列表、付费检查、下载章节、打开阅读页
        findViewById(R.id.tv_reader1).setOnClickListener(v -> {
            if (mBookInfo != null) {
                new QReaderJavascript(this, null, null, new Handler()).online_reader(mBookInfo);
            }
        });
        findViewById(R.id.rlyt_mulu).setOnClickListener(v -> {
            if (mBookInfo != null) {
                HReaderChapListActivity.startActivity(this, mBookId, 0, mBookInfo);
            }
        });
        QRBookStoreUtils.getBookDetailInfo(this, mBookId, new QRBookStoreUtils.GetBookInfoCallback() {
            @Override
            public void result(String resp) {
                if (TextUtils.isEmpty(resp)) {
                    HReaderViewUtils.toast(BookDetailActivity.this, "获取图书信息失败，请稍后重试！", Toast.LENGTH_SHORT);
                    return;
                }
                QReaderBookInfo bookInfo = new QReaderBookInfo();
                bookInfo.mBookId = mBookId;
                showBookInfo(QRBookStoreProtocol.parserJson2GetBookInfo(bookInfo, resp));
            }
        });
    }

    private void showBookInfo(QReaderBookInfo bookInfo) {
        if ("0".equals(mCanRead) || "0".equals(bookInfo.mExtR6)) {
            startActivity(new Intent(this, XiaJiaBookSelfActivity.class).putExtra("name", bookInfo.mBookName));
            finish();
            return;
        }
        mBookInfo = bookInfo;
        tv_name.setText(bookInfo.mBookName);
        tv_author.setText(bookInfo.mBookAuthor);
        String category = TextUtils.isEmpty(mCategoryName) ? bookInfo.mBookType2 : mCategoryName;
        tv_category.setText(category + " | " + bookInfo.mWords + "字");
        tv_category.setOnClickListener(v -> startActivity(new Intent(this, FenLeiListActivity.class).putExtra("name", category)));
        tv_jianjie.setText(bookInfo.mBookDes);
        GlideUtils.loadImageView(this, QReaderConstant.getBookCoverURL(mBookId), iv_fengmian);
        if (HReaderTableBookShelf.query(mBookId) != null) {
            showInShelf();
        }
    }

    private void addBookShelf() {
        if (mBookInfo == null) {
            return;
        }
        if (HReaderTableBookShelf.query(mBookId) == null) {
            mBookInfo.mLastOpenTime = mBookInfo.mAddTime = System.currentTimeMillis();
            HReaderTableBookShelf.insert(mBookInfo);
            HReaderViewUtils.toast(this, "加入书架成功", Toast.LENGTH_SHORT);
        } else {
            HReaderViewUtils.toast(this, "书架上已存在本书", Toast.LENGTH_SHORT);
        }
        showInShelf();
    }

    private void showInShelf() {
        tv_reader.setText("已加书架");
        tv_reader.setBackgroundResource(R.drawable.border_belf_xiajia_reader);
    }
}
