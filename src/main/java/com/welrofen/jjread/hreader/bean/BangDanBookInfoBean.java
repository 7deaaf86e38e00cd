package com.welrofen.jjread.hreader.bean;

/**
 * 发现页的榜单：与推荐书单相同的结构
 */
public class BangDanBookInfoBean extends TuijianBookListBean.DataBean {
}
