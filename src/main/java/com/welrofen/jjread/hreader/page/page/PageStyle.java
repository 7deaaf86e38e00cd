package com.welrofen.jjread.hreader.page.page;

/**
 * 阅读背景，与设置面板的色块(nb.read.bg_1..5)一一对应
 */
public enum PageStyle {
    BG_1, BG_2, BG_3, BG_4, BG_5
}
