/*
 * Runs the book search screen. On creation it wires the views and sends two requests, one filling
 * the hot-word grid and one the daily-pick grid. Each edit of the box asks for suggestions through
 * autoWord. A search from the button, the keyboard's search key or a tapped word goes through
 * search, whose single-book reply leads to openBook, as a tap on a daily pick does. The lists
 * behind the three views are fields held by the adapters, refilled in place and then redrawn.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.adapter.AdapterAutoWord;
import com.welrofen.jjread.hreader.adapter.AdapterHot;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;
import com.welrofen.jjread.hreader.utils.QRSearchUtils;
import com.welrofen.jjread.hreader.widget.HReaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书搜索：热门搜索词、输入联想、每日推荐；搜到的书进入图书详情
 */
public class SearchBookListActivity extends QReaderBaseActivity {

    /**
     * Typed as TextView although it is the input box; getText still gives the current input, which
     * autoWord's reply check and every search read.
     */
    private TextView etSearch;
    private ListView lvAutoWord;
    /**
     * These lists are handed to the adapters once and afterwards only cleared and refilled, never
     * reassigned, so the adapters keep working on the same list objects.
     */
    private final ArrayList<String> hotList = new ArrayList<>();
    private final ArrayList<String> autoWordList = new ArrayList<>();
    private final List<QReaderBookInfo> dailyList = new ArrayList<>();
    private AdapterHot adapterHot;
    private AdapterAutoWord adapterAutoWord;
    private ArrayAdapter<QReaderBookInfo> adapterDaily;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchBookListActivity.class));
        // The slide animations are looked up by resource name at run time.
        HReaderUtils.overridePendingTransition(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);
        // Pushes the root layout down by the status bar height so the content starts below the
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        // Only versions above M (API 23) get a white bar with dark icons; older ones fall back to
        // setStatusBarAlpha.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        etSearch = findViewById(R.id.etSearch);
        lvAutoWord = findViewById(R.id.lvAutoWord);
        HReaderGridView gvHot = findViewById(R.id.gvHot);
        HReaderGridView gvDaily = findViewById(R.id.gvDaily);
        adapterHot = new AdapterHot(this, hotList);
        gvHot.setAdapter(adapterHot);
        adapterAutoWord = new AdapterAutoWord(this, autoWordList);
        lvAutoWord.setAdapter(adapterAutoWord);
        // An inline adapter renders each daily book in the platform's one-line row as name and
        // author, joined by two spaces, e.g. "Title  Writer".
        adapterDaily = new ArrayAdapter<QReaderBookInfo>(this, android.R.layout.simple_list_item_1, dailyList) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // The cast holds because the root view of simple_list_item_1 is a TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).mBookName + "  " + getItem(position).mBookAuthor);
                return view;
            }
        };
        gvDaily.setAdapter(adapterDaily);

        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so a box holding only spaces reaches search as empty and
                // nothing happens.
                search(etSearch.getText().toString().trim());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves any other
                // action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText done when a word is tapped, so each
                // change starts a new suggestion request.
                autoWord(s.toString().trim());
            }
        });
        // One listener serves both the hot-word grid and the suggestion list, reading the tapped
        // word from whichever adapter raised the event.
        AdapterView.OnItemClickListener searchWord = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = (String) parent.getItemAtPosition(position);
                // Shows the tapped word in the box before searching, so the input matches what was
                // searched.
                etSearch.setText(word);
                search(word);
            }
        };
        gvHot.setOnItemClickListener(searchWord);
        lvAutoWord.setOnItemClickListener(searchWord);
        gvDaily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dailyList directly because adapterDaily is built over that
                // same list.
                openBook(dailyList.get(position));
            }
        });

        QRSearchUtils.hotSearch(this, new QRSearchUtils.HotSearchCallback() {
            @Override
            public void hotKey(List<String> resultList) {
                // A null reply keeps the current hot words instead of clearing the grid.
                if (resultList != null) {
                    hotList.clear();
                    hotList.addAll(resultList);
                    adapterHot.notifyDataSetChanged();
                }
            }
        });
        QRSearchUtils.recommon_daily(this, new BookCallback() {
            @Override
            public void result(final List<QReaderBookInfo> resultList, String bangdanid) {
                // The reply is applied on the main thread because dailyList belongs to an adapter
                // that is drawn there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dailyList.clear();
                        dailyList.addAll(resultList);
                        adapterDaily.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Suggestions for the text typed; none (or no text) hides the list.
     */
    private void autoWord(final String word) {
        // Empty input hides the list without sending a request, for example after the box is
        // cleared.
        if (TextUtils.isEmpty(word)) {
            lvAutoWord.setVisibility(View.GONE);
            return;
        }
        QRSearchUtils.autoWord(this, word, new QRSearchUtils.AutoWordCallback() {
            @Override
            public void autoWord(List<String> resultList) {
                // Drops replies that no longer match the box: typing "ab" and then "abc" sends two
                // requests, and if the "ab" reply arrives last it is ignored rather than
                // overwriting the "abc" suggestions.
                if (!word.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                autoWordList.clear();
                // A null reply leaves the list empty, so the visibility step below hides it.
                if (resultList != null) {
                    autoWordList.addAll(resultList);
                }
                adapterAutoWord.notifyDataSetChanged();
                lvAutoWord.setVisibility(autoWordList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The server's first match opens its detail; nothing found leaves the page as it is.
     */
    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Suggestions are hidden as soon as a search starts, so they are not left open over the
        // result.
        lvAutoWord.setVisibility(View.GONE);
        QRSearchUtils.search(this, word, new BookCallback() {
            @Override
            public void result(final QReaderBookInfo reaBean, String bangdanid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openBook(reaBean);
                    }
                });
            }
        });
    }

    private void openBook(QReaderBookInfo book) {
        // A last chapter id above zero is passed as text, e.g. 57 becomes "57"; zero or below
        // becomes an empty string.
        BookDetailActivity.startActivity(this, book.mBookId, book.mScore, book.mCmName, book.mChapIdlast > 0 ? "" + book.mChapIdlast : "", "", book.canRead);
    }

    /**
     * The search helpers call back from their worker thread, for one book or a list.
     */
    private static class BookCallback implements QRSearchUtils.SearchCallback {
        /**
         * Both overloads are empty, so each caller overrides only the form its request answers
         * with: a single book for search, a list for the daily picks.
         */
        @Override
        public void result(QReaderBookInfo reaBean, String bangdanid) {
        }

        @Override
        public void result(List<QReaderBookInfo> resultList, String bangdanid) {
        }
    }
}
