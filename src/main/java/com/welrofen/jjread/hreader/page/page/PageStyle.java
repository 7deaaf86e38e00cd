/*
 * Pairs each reading background with a background number and a night flag; BG_5 reuses background
 * 1 and differs only in turning night mode on.
 */
package com.welrofen.jjread.hreader.page.page;

/**
 * 阅读背景，与设置面板的色块(nb.read.bg_1..5)一一对应。
 * readBg是HReaderStyleUtils的背景号(qreader_read_bg_1..4与前四个色块同色)；
 * 第五个深色色块用夜间模式阅读。
 */
public enum PageStyle {
    BG_1(1, false), BG_2(2, false), BG_3(3, false), BG_4(4, false), BG_5(1, true);

    public final int readBg;
    public final boolean night;

    PageStyle(int readBg, boolean night) {
        this.readBg = readBg;
        this.night = night;
    }
}
