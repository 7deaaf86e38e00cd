/*
 * Screen where the reader picks a sex code, run either as first-time setup or, through the
 * modify_sex extra, to change an existing choice. mSelectedSex is the shared state: the radio
 * group, the two tap rows, initData and onBackPressed all set or read it, and selectNext saves it
 * through QReaderConfig. During first-time setup a saved choice opens MainActivity; in modify mode
 * it sends CHECK_SEX_ACTION locally and returns to the caller. The user-agreement dialog appears
 * only when no sex is stored yet.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.bookstore.QReaderWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.data.HReaderUmUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.jcxs.reader.R;
import com.tendcloud.tenddata.TCAgent;

public class QReaderSelectSexAct extends QReaderBaseActivity {

    private Button mBtnNext;

    private RadioGroup rb_select_sex;

    private ImageView mIvMen;
    private ImageView mIvWomen;
    private LinearLayout mLLMen;
    private LinearLayout mLLWomen;
    private boolean mIsModifySex;
    /**
     * These codes are what QReaderConfig stores and what getSexUser is compared against, and they
     * are also passed to the analytics call.
     */
    private static final String SEX_MEN = "CM";
    private static final String SEX_WOMEN = "CW";
    /**
     * Stays null until a choice is made or initData copies the stored one; selectNext refuses to
     * continue while it is empty.
     */
    private String mSelectedSex = null; // 用户选择的性别
    private static final String MODIFY_SEX = "modify_sex";

    /**
     * The boolean goes into the Intent under MODIFY_SEX and is read back in initData. The
     * animation resources are looked up by name at runtime.
     */
    public static void startActivity(Activity activity, boolean modifySex) {

        Intent intent = new Intent(activity, QReaderSelectSexAct.class);
        intent.putExtra(MODIFY_SEX, modifySex);
        activity.startActivity(intent);
        HReaderUtils.overridePendingTransition(activity, HReaderResUtils.getIdByName(
                activity.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(
                activity.getApplicationContext(), "anim", "hreader_push_left_out"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_select_sex_act"));
        setBarColorWithoutMargin(Color.TRANSPARENT);

        // initViews must run before initListener, which attaches listeners to the rows and button
        // it looks up.
        initViews();

        initListener();

        initData();

        // An empty stored sex is taken as the first visit, so the dialog shows again on every
        // visit until a choice has been saved.
        if (TextUtils.isEmpty(QReaderConfig.getSexUser())) {
            // 第一次进入才会弹出
            showysxyDialog();
        }
    }

    private void initViews() {
        rb_select_sex = (RadioGroup) findViewById(R.id.rb_select_sex);
        mLLMen = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_ll_select_men"));
        mLLWomen = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id",
                "hreader_ll_select_women"));
        mIvMen = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_select_men_iv"));
        mIvWomen = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id",
                "hreader_select_women_iv"));
        mBtnNext = (Button) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_select_next_btn"));

        // A radio change only records the choice and saves nothing; saving waits for the Next
        // button. Any other checked id leaves the previous choice in place.
        rb_select_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.btn_0:
                    mSelectedSex = SEX_MEN;
                    break;
                case R.id.btn_1:
                    mSelectedSex = SEX_WOMEN;
                    break;
                default:
                    break;
                }
            }
        });
        // Marks the stored choice with an icon; when nothing is stored, neither icon is set.
        String sexUser = QReaderConfig.getSexUser();
        if (SEX_MEN.equals(sexUser)) {
            mIvMen.setBackgroundResource(R.drawable.icon_select_2);
        } else if (SEX_WOMEN.equals(sexUser)) {
            mIvWomen.setBackgroundResource(R.drawable.icon_select_1);
        }

    }

    private void initListener() {
        // Unlike the radio group, tapping a row selects and saves at once, because setSelectMen
        // calls selectNext.
        mLLMen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMen();
            }

        });

        mLLWomen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectWomen();
            }
        });

        mBtnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNext();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to false, which means first-time setup.
            mIsModifySex = intent.getExtras().getBoolean(MODIFY_SEX, false);
        }

        // During first-time setup mSelectedSex is left null, so Next with no choice shows the
        // prompt toast.
        if (mIsModifySex) {

            // The stored choice is kept until another is tapped, so back stores it again.
            String sexUser = QReaderConfig.getSexUser();
            if (TextUtils.equals(SEX_MEN, sexUser)) {
                mSelectedSex = SEX_MEN;
            } else if (TextUtils.equals(SEX_WOMEN, sexUser)) {
                mSelectedSex = SEX_WOMEN;
            }

        }
    }

    private void setSelectMen() {
        mSelectedSex = SEX_MEN;
        selectNext();
    }

    /**
     * 用户协议与隐私协议说明弹窗
     */
    public void showysxyDialog() {

        View dialogView = View.inflate(this, R.layout.hreader_dialog_ysxy, null);

        TextView tv_show_msg = (TextView) dialogView.findViewById(HReaderResUtils.getIdByName(this, "id",
                "hreader_tv_show_msg"));
        SpannableStringBuilder spannbleString = new SpannableStringBuilder();
        spannbleString.append("感谢您信任并使用云雀免费小说，为了更好的保护您的隐私和个人信息安全，依据相关法律要求，我们更新了云雀免费小说");
        spannbleString.append("《用户协议》与");
        spannbleString.append("《隐私协议》");
        spannbleString.append("，并建议您仔细阅读相关条款。点击“同意并进入”，表示您已阅读并接受我们的产品和服务。");

        // 用户协议点击事件
        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user agreement page in the in-app web activity.
                QReaderWebActivity.starActivity(QReaderSelectSexAct.this, "https://reader.example/bookstore/agreement", "", "");

            }
        };
        // 隐私协议点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QReaderWebActivity.starActivity(QReaderSelectSexAct.this, "https://reader.example/bookstore/privacy", "", "");
            }
        };

        // 将点击事件赋值给相应位置字符串
        spannbleString.setSpan(clickableSpan0, 54, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable and color spans use fixed character offsets into the appended text, 54 to
        // 60 and 61 to 67 with the end exclusive, so changing any appended string moves what the
        // links cover unless these offsets change with it.
        spannbleString.setSpan(clickableSpan1, 61, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将颜色值赋值给相应位置字符串
        spannbleString.setSpan(new ForegroundColorSpan(Color.parseColor("#3F51B5")), 54, 60,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannbleString.setSpan(new ForegroundColorSpan(Color.parseColor("#3F51B5")), 61, 67,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 开启超链接
        tv_show_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // 重置点击颜色
        tv_show_msg.setHighlightColor(Color.parseColor("#00000000"));

        // 赋值到textview
        tv_show_msg.setText(spannbleString);


        Button btn_confirm = (Button) dialogView.findViewById(HReaderResUtils.getIdByName(this, "id", "hreader_btn_confirm"));
        final Dialog dialog = HReaderViewUtils.createCustomConfirmDialog1(this, dialogView, false, null);


        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes the dialog and stores nothing; the dialog is
                // skipped later only because a sex has been saved by then.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setSelectWomen() {
        mSelectedSex = SEX_WOMEN;

        selectNext();
    }

    private void selectNext() {
        // An empty choice shows a toast and keeps the screen open, so nothing is saved.
        if (TextUtils.isEmpty(mSelectedSex)) {
            Toast.makeText(this, "请选择您的性别", Toast.LENGTH_LONG).show();
            return;
        }

        // The choice is saved before the analytics calls and navigation, so both paths below find
        // it stored.
        QReaderConfig.setUserSex(mSelectedSex);

        // 统计选择性别事件
        TCAgent.onEvent(this, "click_sex", "选择性别");
        HReaderUmUtils.onSexClick(this, mSelectedSex);

        // Modify mode notifies listeners and returns to the caller. First-time setup opens the
        // main screen and finishes this one, so back does not return here.
        if (mIsModifySex) {
            sendCheckSexBrocast(this);
            finish();
        } else {
            MainActivity.startActivity(this);
            finish();
        }

    }

    @Override
    public void onBackPressed() {

        HReaderLOG.E("devTest", "onBackPressed");

        // super is never called, so back does nothing unless in modify mode. In modify mode it
        // saves mSelectedSex, which initData set to the stored choice.
        if (mIsModifySex) {
            QReaderConfig.setUserSex(mSelectedSex);
            this.finish();
        }
    }

    /**
     * 发送性别变更广播
     */
    public void sendCheckSexBrocast(Context context) {
        try {
            // LocalBroadcastManager delivers only to receivers in this app process that are
            // registered for CHECK_SEX_ACTION. An exception is printed and swallowed, and
            // selectNext still finishes the activity.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
                    new Intent(QReaderMSG.CHECK_SEX_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
