/*
 * Page-turn modes; PageView.setPageMode maps each one to an animation, with NONE getting the plain
 * one.
 */
package com.welrofen.jjread.hreader.page.page;

/**
 * 翻页方式
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, SCROLL, NONE
}
