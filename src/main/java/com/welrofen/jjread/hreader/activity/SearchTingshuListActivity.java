/*
 * Runs a search screen for audio albums: the user types a word, picks a history entry, a hot word
 * or a suggestion, and the screen asks the audio SDK's CommonRequest for matching albums, then
 * opens a detail screen or a result list. Typing is debounced through a Timer, and each fired task
 * fetches suggestion words into a drop-down list. Search history lives in a preference string
 * joined by "<abc>", holds at most nine entries with the newest first, and is reloaded into
 * listHistory after every change. The views must be bound and the adapters created, in onCreate's
 * order, before any listener or network callback runs.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.adapter.AdapterAutoWord;
import com.welrofen.jjread.hreader.adapter.AdapterHistory;
import com.welrofen.jjread.hreader.adapter.AdapterHot;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreUtils;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.HReaderNetUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.welrofen.jjread.hreader.widget.FontView;
import com.welrofen.jjread.hreader.widget.HReaderGridView;
import com.google.gson.Gson;
import com.jcxs.reader.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each search path first calls insertHistory and then search, so the word is saved even when the
 * request fails.
 */
public class SearchTingshuListActivity extends QReaderBaseActivity implements View.OnClickListener {
    private FontView fvBack, fvClose, fvDel;
    private EditText etSearch;
    private HReaderGridView gvHistory, gvHot;
    private ListView lvAutoWord;
    private RelativeLayout rlHistory;
    /**
     * The code mutates these lists in place and then calls notifyDataSetChanged on the matching
     * adapter.
     */
    private ArrayList<String> listHistory = new ArrayList<>(), listHot = new ArrayList<>(), listAutoWord = new ArrayList<>();
    private AdapterHistory adapterHistory;
    private AdapterHot adapterHot;
    private AdapterAutoWord adapterAutoWord;
    private Timer timer;
    private TimerTask task;
    /**
     * Milliseconds, used both as the debounce window in afterTextChanged and as the delay before a
     * scheduled suggestion lookup fires.
     */
    private int delay = 500;
    /**
     * Cleared just before the code sets the text for a history pick, so the next afterTextChanged
     * skips the suggestion lookup and sets the flag back to true.
     */
    private boolean isAuto = true;
    /**
     * Taken from the "type" extra, and passed on to the result list screen with each search.
     */
    private String type = "";

    /**
     * Opens the screen with no preset word and plays a slide-in-from-left transition; the
     * animation ids are looked up by resource name.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchTingshuListActivity.class));
        HReaderUtils.overridePendingTransition(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    /**
     * Same as the no-argument form, but the word goes into the "word" extra, which initData puts
     * into the search box.
     */
    public static void startActivity(Activity activity, String bookName) {
        Intent intent = new Intent(activity, SearchTingshuListActivity.class);
        intent.putExtra("word", bookName);
        activity.startActivity(intent);
        HReaderUtils.overridePendingTransition(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ximalaya);
        // The top margin equals the status bar height, so the layout starts below the bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        // Above API 23 the bar is drawn white with dark icons; otherwise it is only made
        // transparent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        // A missing or empty extra becomes "", so later code never sees null here.
        type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "" : getIntent().getStringExtra("type");
        QReaderConfig.setSearch_type(type);
        // An empty type selects BaoGuang type "3", and any other type selects "13".
        if (TextUtils.isEmpty(type)) {
            QReaderConfig.setBaoGuang_type("3");
        } else {
            QReaderConfig.setBaoGuang_type("13");
        }
        // Views are bound before listeners are attached, and the adapters that initData creates
        // are used by those listeners.
        initViews();
        initListener();
        initData();

    }

    private void initViews() {
        fvBack = findViewById(R.id.fvBack);
        fvClose = findViewById(R.id.fvClose);
        etSearch = findViewById(R.id.etSearch);
        fvDel = findViewById(R.id.fvDel);
        gvHistory = findViewById(R.id.gvHistory);
        gvHot = findViewById(R.id.gvHot);
        lvAutoWord = findViewById(R.id.lvAutoWord);
        rlHistory = findViewById(R.id.rlHistory);
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text that is not empty once trimmed is searched.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    insertHistory(etSearch.getText().toString().trim());
                    search(etSearch.getText().toString().trim());
                }
            }
        });
    }

    private void initListener() {
        fvBack.setOnClickListener(this);
        fvClose.setOnClickListener(this);
        fvDel.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text.
                fvClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 0 || TextUtils.isEmpty(s)) {
                    stopTimer();
                    return;
                }
                // For example, a history click sets isAuto false and then calls setText, which
                // fires this method; it resets the flag and cancels any pending lookup, so no
                // suggestions open over a search that has already started.
                if (!isAuto) {
                    isAuto = true;
                    stopTimer();
                    return;
                }
                // (re)schedule the suggestion lookup while the user keeps typing
                if (curTime == 0 || (System.currentTimeMillis() - curTime < delay)) {
                    curTime = System.currentTimeMillis();
                    startTimer();
                } else {
                    stopTimer();
                }

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ret = true;
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        return ret;
                    }
                    insertHistory(etSearch.getText().toString().trim());
                    search(etSearch.getText().toString().trim());
                }
                return ret;
            }
        });
        // Text set from a history pick should not bring up suggestions, so isAuto is cleared
        // before setText.
        gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isAuto = false;
                etSearch.setText(listHistory.get(position));
                etSearch.setSelection(etSearch.getText().length());
                insertHistory(listHistory.get(position));
                search(etSearch
                        .getText().toString().trim());
            }
        });
        lvAutoWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires afterTextChanged, which schedules a lookup; the stopTimer call
                // right after cancels it, so the suggestion list is not refreshed for the word
                // just picked.
                etSearch.setText(listAutoWord.get(position));
                etSearch.setSelection(etSearch.getText().length());
                stopTimer();
                insertHistory(listAutoWord.get(position));
                search(listAutoWord.get(position));
            }
        });
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etSearch.setText(listHot.get(position));
                etSearch.setSelection(etSearch.getText().length());
                stopTimer();
                insertHistory(listHot.get(position));
                search(listHot.get(position));
            }
        });
    }


    /**
     * The three checks are independent, so one click can match more than one of them only if two
     * views share an id.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == fvBack.getId()) {
            finish();
        }
        if (v.getId() == fvClose.getId()) {
            // Clearing the text fires afterTextChanged with an empty string, which stops any
            // pending lookup and hides the clear button.
            etSearch.setText("");
            lvAutoWord.setVisibility(View.GONE);
            listAutoWord.clear();
            adapterAutoWord.notifyDataSetChanged();
        }
        if (v.getId() == fvDel.getId()) {
            // With the preference empty, initHistory hides the history header and grid.
            QReaderPrefHelper.setString("history_tingshu", "");
            listHistory.clear();
            initHistory();
        }
    }

    /**
     * adapterHistory must exist before initHistory runs, because initHistory notifies it in its
     * finally block.
     */
    private void initData() {
        adapterHot = new AdapterHot(this, listHot);
        gvHot.setAdapter(adapterHot);
        adapterHistory = new AdapterHistory(this, listHistory);
        gvHistory.setAdapter(adapterHistory);
        initHistory();
        // adapterAutoWord is created before the preset word is set below, since setting that text
        // can schedule a lookup that fills and notifies this adapter.
        adapterAutoWord = new AdapterAutoWord(this, listAutoWord);
        lvAutoWord.setAdapter(adapterAutoWord);
        hotKey();
        String name = getIntent().getStringExtra("word");
        // Setting a preset word only fills the box and may start suggestions; it does not run a
        // search.
        if (!TextUtils.isEmpty(name)) {
            etSearch.setText(name);
            etSearch.setSelection(name.length());
        }
    }

    String word;
    /**
     * The callback opens the list screen with the word of its own search, not with a newer one.
     */
    private void search(final String word) {

        // The latest searched word is kept in the field, while the callback captures its own
        // parameter.
        this.word = word;
        Map<String, String> params = new HashMap<>();
        params.put("q", word);
        CommonRequest.getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(@Nullable SearchAlbumList object) {
                // A null answer, a null album list or an empty one all lead to the result list
                // screen.
                if (object != null && object.getAlbums() != null && object.getAlbums().size() > 0) {
                    // Exactly one match skips the list: that album is serialized with Gson under
                    // "bean" and its detail screen opens directly.
                    if (object.getAlbums().size() == 1) {

                        startActivity(new Intent(SearchTingshuListActivity.this, BookXimaLyaDetailActivity.class).putExtra("bean", new Gson().toJson(object.getAlbums().get(0))));
                    } else {
                        startActivity(new Intent(SearchTingshuListActivity.this, XiMaLaYaSearchListDetailActivity.class).putExtra("name", word).putExtra("type", type));
                    }
                } else {
                    startActivity(new Intent(SearchTingshuListActivity.this, XiMaLaYaSearchListDetailActivity.class).putExtra("name", word).putExtra("type", type));
                }
            }

            @Override
            public void onError(int code, String message) {
                // On a failed request no screen opens and only a short toast is shown.
                HReaderViewUtils.toast(SearchTingshuListActivity.this, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The callback only hides the progress dialog; the returned info is not used.
     */
    public void getBookInfo(String bookName) {
        QRBookStoreUtils.getBookDetailInfo(SearchTingshuListActivity.this, bookName, new QRBookStoreUtils.GetBookInfoCallback() {
            @Override
            public void result(final String info) {
                hideProgressDialog();

            }
        });
    }

    private void autoWord(String text) {
        // With no network the lookup is skipped, and the current suggestion list stays as it is.
        if (!HReaderNetUtils.isConnectNet(getApplicationContext())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("q", text);
        CommonRequest.getSuggestWord(params, new IDataCallBack<SuggestWords>() {
            @Override
            public void onSuccess(@Nullable SuggestWords object) {
                // The list is made visible first and hidden again in the else branch if no
                // keywords came back, so an empty answer leaves it hidden and empty.
                lvAutoWord.setVisibility(View.VISIBLE);
                listAutoWord.clear();
                if (object != null && object.getKeyWordList() != null && object.getKeyWordList().size() > 0) {
                    for (int i = 0; i < object.getKeyWordList().size(); i++) {
                        listAutoWord.add(object.getKeyWordList().get(i).getKeyword());
                    }
                    adapterAutoWord.notifyDataSetChanged();
                } else {
                    lvAutoWord.setVisibility(View.GONE);
                }
            }

            // Errors are ignored, so earlier suggestions remain shown.
            @Override
            public void onError(int code, String message) {

            }
        });

    }

    private void hotKey() {
        // The dialog is hidden when the answer comes, success or error.
        showProgressDialog("正在加载");
        Map<String, String> params = new HashMap<>();
        // Asks the service for the top ten hot words.
        params.put("top", 10 + "");
        CommonRequest.getHotWords(params, new IDataCallBack<HotWordList>() {
            @Override
            public void onSuccess(@Nullable HotWordList hotWords) {
                hideProgressDialog();
                // The old hot words are cleared before the null checks, so a null answer leaves
                // the grid empty rather than stale.
                listHot.clear();
                // A null answer or word list leaves the hot words empty.
                if (hotWords != null && hotWords.getHotWordList() != null) {
                    for (int i = 0; i < hotWords.getHotWordList().size(); i++) {
                        listHot.add(hotWords.getHotWordList().get(i).getSearchword());
                    }
                }
                adapterHot.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
            }
        });
    }

    private void initHistory() {
        // history entries are stored joined by "<abc>"
        String history = QReaderPrefHelper.getString("history_tingshu", "");
        if (TextUtils.isEmpty(history)) {
            rlHistory.setVisibility(View.GONE);
            gvHistory.setVisibility(View.GONE);
        } else {
            try {
                // Arrays.asList gives a fixed-size view, so its entries are copied into
                // listHistory, which insertHistory must be able to remove from and insert into.
                List<String> list = Arrays.asList(history.split("<abc>"));
                listHistory.clear();
                listHistory.addAll(list);
                if (listHistory.size() > 0) {
                    rlHistory.setVisibility(View.VISIBLE);
                    gvHistory.setVisibility(View.VISIBLE);
                } else {
                    rlHistory.setVisibility(View.GONE);
                    gvHistory.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                List<String> list = Arrays.asList();
                listHistory.clear();
                listHistory.addAll(list);
                if (listHistory.size() > 0) {
                    rlHistory.setVisibility(View.VISIBLE);
                    gvHistory.setVisibility(View.VISIBLE);
                } else {
                    rlHistory.setVisibility(View.GONE);
                    gvHistory.setVisibility(View.GONE);
                }
            } finally {
                // Runs on both the parse path and the exception path, so the grid always shows the
                // list as it now stands.
                adapterHistory.notifyDataSetChanged();
            }
        }
    }

    private void insertHistory(String text) {
        // With no history yet, the word alone becomes the stored string, and initHistory below
        // loads it back as a one-entry list.
        if (listHistory.size() == 0) {
            QReaderPrefHelper.setString("history_tingshu", text);
        } else {
            // Only the first equal entry is removed, so a repeated word moves to the front instead
            // of appearing twice.
            for (int i = 0; i < listHistory.size(); i++) {
                if (listHistory.get(i).equals(text)) {
                    listHistory.remove(i);
                    break;
                }
            }
            listHistory.add(0, text);
            // Caps the history at nine, dropping the oldest entries from the end; for example,
            // inserting "x" into a full list [a..i] gives [x,a,...,h].
            while (listHistory.size() > 9) {
                listHistory.remove(listHistory.size() - 1);
            }
            // Rebuilds the stored string with "<abc>" between entries; for example, [b,a,c] is
            // stored as "b<abc>a<abc>c".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < listHistory.size(); i++) {
                if (i == 0) {
                    sb.append(listHistory.get(i));
                } else {
                    sb.append("<abc>" + listHistory.get(i));
                }
            }
            QReaderPrefHelper.setString("history_tingshu", sb.toString());
        }
        // Reloads listHistory from the preference just written, which also refreshes the grid's
        // visibility.
        initHistory();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open suggestion list; the next one leaves the
        // screen.
        if (lvAutoWord.getVisibility() == View.VISIBLE) {
            lvAutoWord.setVisibility(View.GONE);
            listAutoWord.clear();
            adapterAutoWord.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending lookup from firing after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Any earlier timer and task are cancelled first, so only the last keystroke's lookup
     * survives; for example, keys at 0 ms and 300 ms leave a single lookup due at 800 ms.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        timer = new Timer();
        // Runs on the Timer's own thread once delay has passed, and resets curTime so the next
        // keystroke starts a fresh debounce window.
        task = new TimerTask() {
            @Override
            public void run() {
                curTime = 0;
                autoWord(etSearch.getText().toString().trim());
            }
        };
        // A Timer can run only the one task it is given here, because a cancelled Timer cannot
        // schedule again, so startTimer creates a new one each time.
        timer.schedule(task, delay);
    }

    private void stopTimer() {
        // Resetting curTime makes the next keystroke count as a first one and schedule a lookup.
        curTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Time of the last keystroke that scheduled a lookup, or 0 when nothing is pending;
     * afterTextChanged compares it against delay.
     */
    private long curTime = 0;


}
