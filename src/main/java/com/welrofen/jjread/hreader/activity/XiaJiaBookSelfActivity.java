/*
 * Shows a fixed page from layout_xiajia under a title taken from the intent extra "name", with the
 * back control closing the activity and the status bar styled by Android version.
 */
package com.welrofen.jjread.hreader.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.jcxs.reader.R;

public class XiaJiaBookSelfActivity extends QReaderBaseActivity {
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_xiajia);
        // The header container is pushed down by the status bar height so it does not sit under
        // the bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        // Strictly above M: from API 24 a white bar with dark icons, otherwise the translucent
        // style.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        tv_title = findViewById(R.id.tvTitle);
        tv_title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
