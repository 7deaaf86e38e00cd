/*
 * Presents reading settings as a full-width sheet at the bottom of the screen and applies each
 * change at once: font size and page-turn mode go to the PageLoader, brightness goes through
 * BrightnessUtils, and several values are saved in HReaderStylePf. onCreate inflates the layout,
 * sizes the window, binds views by resource name, loads saved values into the controls and only
 * then attaches listeners, so restoring the saved state does not fire any handler. Font size is
 * held in mTextSize within 20 to 80, and the brightness bar's progress is the same number that is
 * stored as the reading brightness. Background choices are delegated to HReaderPageBgAdapter.
 */
package com.welrofen.jjread.hreader.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.page.page.PageLoader;
import com.welrofen.jjread.hreader.page.page.PageMode;
import com.welrofen.jjread.hreader.page.utils.BrightnessUtils;
import com.welrofen.jjread.hreader.reader.HReaderStylePf;
import com.welrofen.jjread.hreader.setting.HReaderSettingAct;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;

public class HReaderSettingDialog extends Dialog {
    /**
     * Supplied by the caller; font size, page mode and the background adapter all act on this
     * loader.
     */
    private PageLoader mPageLoader;

    private TextView mTvFontMinus;

    private TextView mTvFontPlus;
    private TextView mTvSettingFont;
    private CheckBox mCbFontDefault;

    private RadioGroup mRGReadSettingPageMode;

    private RadioButton mRbSimulation;
    private RadioButton mRbCover;
    private RadioButton mRbSlide;

    private RadioButton mRbScroll;
    private RadioButton mRbNone;
    private GridView mReadBgGrid;

    private CheckBox mCbBrightnessAuto;

    private SeekBar mBrightSeekBar;
    private ImageView mIvBrightnessMinus;
    private ImageView mIvBrightnessPlus;

    private TextView mTvMoreSetting;

    /**
     * Current font size, kept in step with the loader, the size label and HReaderStylePf by the
     * minus and plus handlers.
     */
    private int mTextSize;
    /**
     * Saved page-turn mode, read once in initData only to check the matching radio button.
     */
    private PageMode mPageMode;
    private Activity mActivity;

    public HReaderSettingDialog(Activity activity, PageLoader mPageLoader) {
        // The dialog theme, the layout and every view id are looked up by type and name through
        // HReaderResUtils rather than through generated constants.
        super(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "style", "ReadSettingDialog"));
        this.mPageLoader = mPageLoader;
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "layout", "hreader_dialog_page_read_setting"));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initData needs the views bound by initViews, and initListener comes last so the
        // setChecked calls made while loading saved values do not reach the brightness or
        // page-mode handlers.
        setUpWindow();
        initViews();
        initData();
        initListener();
    }


    private void initListener() {

        mIvBrightnessMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping brightness by hand turns off follow-system; unchecking fires the
                // checkbox listener below, which applies the bar's current value and saves the
                // flag before the step is taken.
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false);
                    HReaderStylePf.setReadBrightFollowSystem(false);
                }

                int progress = mBrightSeekBar.getProgress();
                // One step per tap; at progress 0 the step gives -1 and the tap returns, though
                // follow-system has already been switched off by then.
                progress--;
                if (progress < 0) {
                    return;
                }
                mBrightSeekBar.setProgress(progress);
                BrightnessUtils.setBrightness(mActivity, progress);
                HReaderStylePf.setReadBrightness(progress);
            }
        });

        mIvBrightnessPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false);
                    HReaderStylePf.setReadBrightFollowSystem(false);
                }
                int progress = mBrightSeekBar.getProgress();
                // Mirrors the minus step, bounded by the bar's maximum: at max, max+1 returns
                // without changing the bar or the screen.
                progress++;
                if (progress > mBrightSeekBar.getMax()) {
                    return;
                }
                mBrightSeekBar.setProgress(progress);
                BrightnessUtils.setBrightness(mActivity, progress);
                HReaderStylePf.setReadBrightness(progress);
            }
        });

        mTvFontMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Font size stays within 20..80 inclusive: at 20 a tap computes 19 and returns,
                // while from 24 it applies 23 to the loader, the label and the stored preference.
                int textSize = mTextSize - 1;
                if (textSize < 20) {
                    return;
                }
                // Any manual size change clears the default-size box; its listener acts only on
                // checking, so the new size is not overwritten.
                mCbFontDefault.setChecked(false);
                mTextSize = textSize;
                mPageLoader.setTextSize(mTextSize);
                mTvSettingFont.setText(textSize + "");
                HReaderStylePf.setReadFontSize(mTextSize);
            }
        });

        mTvFontPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int textSize = mTextSize + 1;
                if (textSize > 80) {
                    return;
                }
                mTextSize = textSize;
                mCbFontDefault.setChecked(false);
                mPageLoader.setTextSize(mTextSize);
                mTvSettingFont.setText(textSize + "");
                HReaderStylePf.setReadFontSize(mTextSize);
            }
        });
        mCbFontDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking resets the size to HReaderStylePf.DEFAULT_FONT_SIZE and applies it to
                // the loader and label; unchecking leaves the current size alone.
                if (isChecked) {
                    mTextSize = HReaderStylePf.DEFAULT_FONT_SIZE;
                    mPageLoader.setTextSize(mTextSize);
                    mTvSettingFont.setText("" + mTextSize);
                }
            }
        });

        mCbBrightnessAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Following the system applies the brightness BrightnessUtils reads from the
                // system; turning it off re-applies the bar's value, returning the screen to the
                // reader's own level.
                if (isChecked) {
                    int systemBright = BrightnessUtils.getScreenBrightness(mActivity);
                    BrightnessUtils.setBrightness(mActivity, systemBright);
                } else {
                    int readBrightness = mBrightSeekBar.getProgress();
                    BrightnessUtils.setBrightness(mActivity, readBrightness);
                }

                HReaderStylePf.setReadBrightFollowSystem(isChecked);
            }
        });

        // Bar changes are applied only when a drag ends; see BrightSeekBarChangeListener.
        mBrightSeekBar.setOnSeekBarChangeListener(new BrightSeekBarChangeListener());

        mRGReadSettingPageMode.setOnCheckedChangeListener(new PageRgCheckChangeListener());

        mTvMoreSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HReaderSettingAct.startActivity(mActivity);
                // Opens the full settings screen, then closes this sheet only while the host
                // activity is not finishing and the dialog is still shown.
                if (!mActivity.isFinishing() && isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, anchored to the bottom edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initData() {

        mTextSize = HReaderStylePf.getReadFontSize();


        int readBrightess = HReaderStylePf.getReadBrightess();
        // SeekBar clamps progress to its own range, so a stored value outside it shows as the
        // nearest end.
        mBrightSeekBar.setProgress(readBrightess);


        mPageMode = HReaderStylePf.getPageMode();

        boolean readBrightFollowSystem = HReaderStylePf.isReadBrightFollowSystem();
        mCbBrightnessAuto.setChecked(readBrightFollowSystem);

        mTvSettingFont.setText("" + mTextSize);


        // Both steps rely on state set above: initPageModel reads mPageMode, and the background
        // adapter is given the saved page style.
        initPageModel();
        setReadBgAdapter();
    }

    private void setReadBgAdapter() {

        // Five background colors are resolved by name and wrapped as drawables in display order;
        // the adapter also receives the page loader.
        int readBg1Res = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "color", "nb.read.bg_1");
        int readBg2Res = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "color", "nb.read.bg_2");
        int readBg3Res = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "color", "nb.read.bg_3");
        int readBg4Res = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "color", "nb.read.bg_4");
        int readBg5Res = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "color", "nb.read.bg_5");
        Drawable[] drawables = new Drawable[]{getDrawable(readBg1Res), getDrawable(readBg2Res), getDrawable(readBg3Res), getDrawable(readBg4Res), getDrawable(readBg5Res)};
        HReaderPageBgAdapter adapter = new HReaderPageBgAdapter(getContext(), drawables, mPageLoader);
        mReadBgGrid.setAdapter(adapter);

        adapter.setPageStyle(HReaderStylePf.getPageStyle());
    }

    private Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(getContext(), res);
    }

    private void initPageModel() {
        // Checks the radio button for the saved mode; with no listener on the group yet, this does
        // not call setPageMode.
        switch (mPageMode) {
            case SIMULATION:
                mRbSimulation.setChecked(true);
                break;
            case COVER:
                mRbCover.setChecked(true);
                break;
            case SLIDE:
                mRbSlide.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
        }
    }

    private void initViews() {

        // Every id is resolved from its resource name first; the findViewById calls below then
        // bind the controls that initData and initListener use.
        int read_setting_tv_font_minus = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_tv_font_minus");
        int read_setting_tv_font_plus = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_tv_font_plus");
        int read_setting_rg_page_mode = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rg_page_mode");
        int read_setting_cb_brightness_auto = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_cb_brightness_auto");
        int read_setting_sb_brightness = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_sb_brightness");
        int read_setting_iv_brightness_minus = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_iv_brightness_minus");
        int read_setting_iv_brightness_plus = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_iv_brightness_plus");
        int read_setting_tv_font = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_tv_font");
        int read_setting_tv_more = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_tv_more");
        int read_setting_cb_font_default = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_cb_font_default");
        int read_setting_rb_simulation = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_simulation");
        int read_setting_rb_cover = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_cover");
        int read_setting_rb_slide = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_slide");
        int read_setting_rb_scroll = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_scroll");
        int read_setting_rb_none = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_none");
        int hreader_page_bg_grid = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "hreader_page_bg_grid");

        mTvFontMinus = (TextView) findViewById(read_setting_tv_font_minus);
        mTvFontPlus = (TextView) findViewById(read_setting_tv_font_plus);
        mRGReadSettingPageMode = (RadioGroup) findViewById(read_setting_rg_page_mode);
        mCbBrightnessAuto = (CheckBox) findViewById(read_setting_cb_brightness_auto);
        mBrightSeekBar = (SeekBar) findViewById(read_setting_sb_brightness);
        mIvBrightnessMinus = (ImageView) findViewById(read_setting_iv_brightness_minus);
        mIvBrightnessPlus = (ImageView) findViewById(read_setting_iv_brightness_plus);
        mTvSettingFont = (TextView) findViewById(read_setting_tv_font);
        mTvMoreSetting = (TextView) findViewById(read_setting_tv_more);
        mCbFontDefault = (CheckBox) findViewById(read_setting_cb_font_default);
        mRbSimulation = (RadioButton) findViewById(read_setting_rb_simulation);
        mRbCover = (RadioButton) findViewById(read_setting_rb_cover);
        mRbSlide = (RadioButton) findViewById(read_setting_rb_slide);
        mRbScroll = (RadioButton) findViewById(read_setting_rb_scroll);
        mRbNone = (RadioButton) findViewById(read_setting_rb_none);
        mReadBgGrid = (GridView) findViewById(hreader_page_bg_grid);

    }

    private class PageRgCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Ids are resolved again on each change and compared one by one, because runtime
            // values cannot serve as switch labels.
            int read_setting_rb_simulation = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_simulation");
            int read_setting_rb_cover = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_cover");
            int read_setting_rb_slide = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_slide");
            int read_setting_rb_scroll = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_scroll");
            int read_setting_rb_none = HReaderResUtils.getIdByName(mActivity.getApplicationContext(), "id", "read_setting_rb_none");
            PageMode pageMode;
            if (checkedId == read_setting_rb_simulation) {
                pageMode = PageMode.SIMULATION;
            } else if (checkedId == read_setting_rb_cover) {
                pageMode = PageMode.COVER;
            } else if (checkedId == read_setting_rb_slide) {
                pageMode = PageMode.SLIDE;
            } else if (checkedId == read_setting_rb_scroll) {
                pageMode = PageMode.SCROLL;
            } else if (checkedId == read_setting_rb_none) {
                pageMode = PageMode.NONE;
            } else {
                pageMode = PageMode.SIMULATION;
            }
            mPageLoader.setPageMode(pageMode);

        }
    }

    /**
     * Brightness reacts only when the finger is lifted; progress updates during a drag and from
     * the step buttons' setProgress calls reach the empty onProgressChanged, so they are not
     * applied twice.
     */
    private class BrightSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // A manual drag turns off follow-system the same way the step buttons do, then applies
            // and saves the released value.
            if (mCbBrightnessAuto.isChecked()) {
                mCbBrightnessAuto.setChecked(false);
                HReaderStylePf.setReadBrightFollowSystem(false);
            }
            BrightnessUtils.setBrightness(mActivity, progress);
            HReaderStylePf.setReadBrightness(progress);
        }
    }

    public boolean isBrightFollowSystem() {
        // Returns false before onCreate has bound the views, while the checkbox is still null.
        if (mCbBrightnessAuto == null) {
            return false;
        }
        return mCbBrightnessAuto.isChecked();
    }

}
