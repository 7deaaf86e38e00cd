/*
 * Holds ad settings for each app section as a tree. The outer object wraps one AdBean, which owns
 * one settings object for each of nine sections: loading, shujia, reader bottom, book detail, book
 * store, video, chapter tail, tingshu and tingshu detail. Every level is created eagerly with
 * built-in defaults, so getters on a fresh instance return non-null nodes unless null is assigned
 * later. Each section carries the same four values: remove_ad, the two provider delays
 * guangdiantong and chuanshanjia, and ad_priority. LoadingBean stores ad_priority as an int, while
 * the other eight sections store it as a String.
 */
package com.welrofen.jjread.hreader.bean;

public class AdKongZhiBean {

    /**
     * Created up front so getAd never returns null on a new instance; after setAd(null), chained
     * calls like getAd().getVideo() throw NullPointerException.
     */
    private AdBean ad=new AdBean();



    public AdBean getAd() {
        return ad;
    }

    /**
     * Replaces the whole section tree at once; the previous AdBean and its defaults are dropped,
     * not merged.
     */
    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    /**
     * Each field starts as a new default object, so on a fresh instance getVideo().getRemove_ad()
     * yields 1200 with no setup.
     */
    public static class AdBean {

        /**
         * This is the only section whose ad_priority is an int, so code that handles all nine
         * sections alike cannot read its priority the way it reads the String ones.
         */
        private LoadingBean loading=new LoadingBean();
        private ShujiaBean shujia=new ShujiaBean();
        private ReaderBottomBean reader_bottom=new ReaderBottomBean();
        private BookDetailBean book_detail =new BookDetailBean();
        /**
         * Spelled in camelCase, unlike its snake_case siblings, and its accessors getBookStore and
         * setBookStore follow that spelling.
         */
        private BookStoreBean bookStore=new BookStoreBean();
        private VideoBean video=new VideoBean();
        private ChapterTailBean chapter_tail=new ChapterTailBean();
        private TingshuBean tingshu=new TingshuBean();
        /**
         * Its type is TingshuDetail, without the Bean suffix its siblings use, though it holds the
         * same four values.
         */
        private TingshuDetail tingshu_detail=new TingshuDetail();
        public LoadingBean getLoading() {
            return loading;
        }

        /**
         * The setters in this class store the given object as is, including null, which the
         * matching getter then returns.
         */
        public void setLoading(LoadingBean loading) {
            this.loading = loading;
        }

        public ShujiaBean getShujia() {
            return shujia;
        }

        public void setShujia(ShujiaBean shujia) {
            this.shujia = shujia;
        }

        public ReaderBottomBean getReader_bottom() {
            return reader_bottom;
        }

        public void setReader_bottom(ReaderBottomBean reader_bottom) {
            this.reader_bottom = reader_bottom;
        }

        public BookDetailBean getBook_detail() {
            return book_detail;
        }

        public void setBook_detail(BookDetailBean book_detail) {
            this.book_detail = book_detail;
        }

        public BookStoreBean getBookStore() {
            return bookStore;
        }

        public void setBookStore(BookStoreBean bookStore) {
            this.bookStore = bookStore;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public ChapterTailBean getChapter_tail() {
            return chapter_tail;
        }

        public void setChapter_tail(ChapterTailBean chapter_tail) {
            this.chapter_tail = chapter_tail;
        }

        public TingshuBean getTingshu() {
            return tingshu;
        }

        public void setTingshu(TingshuBean tingshu) {
            this.tingshu = tingshu;
        }

        public TingshuDetail getTingshu_detail() {
            return tingshu_detail;
        }

        public void setTingshu_detail(TingshuDetail tingshu_detail) {
            this.tingshu_detail = tingshu_detail;
        }

        /**
         * Defaults are remove_ad 0, both provider delays 0 and the int ad_priority 1. By the rule
         * beside the fields, both providers stay off until set otherwise, even though priority is
         * on.
         */
        public static class LoadingBean {

            private int remove_ad;
            private int guangdiantong;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia;//0表示不用，大于0表示延迟几秒启用
            /**
             * Compare this value with ==; the String ad_priority in the other sections needs
             * equals("1"), because == on Strings can fail for equal text.
             */
            private int ad_priority =1;//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public int getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(int ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * Starts fully off, with both delays 0 and ad_priority "0", the same defaults as
         * BookStoreBean.
         */
        public static class ShujiaBean {

            private int remove_ad;
            private int guangdiantong;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia;//0表示不用，大于0表示延迟几秒启用
            /**
             * Held as text, so "01" or "1 " is a different string from "1", and an equals("1")
             * test would not match either.
             */
            private String ad_priority="0";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * Both providers default to 300 and ad_priority to "1"; by the delay rule in the field
         * comments, each provider starts after 300 seconds, which is 5 minutes.
         */
        public static class ReaderBottomBean {

            private int remove_ad;
            /**
             * Nonzero here, while the loading, shujia and book store sections leave both delays at
             * 0.
             */
            private int guangdiantong=300;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia=300;//0表示不用，大于0表示延迟几秒启用
            private String ad_priority = "1";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * Same defaults as ReaderBottomBean: remove_ad 0, both delays 300 and ad_priority "1".
         */
        public static class BookDetailBean {

            private int remove_ad;
            private int guangdiantong=300;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia=300;//0表示不用，大于0表示延迟几秒启用
            /**
             * This is the String "1", whereas LoadingBean holds the same setting as the int 1.
             */
            private String ad_priority="1";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * An all-off section by default: a fresh instance reports 0, 0, 0 and "0", so nothing is
         * enabled until values are set.
         */
        public static class BookStoreBean {

            private int remove_ad;
            private int guangdiantong;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia;//0表示不用，大于0表示延迟几秒启用
            private String ad_priority="0";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * Shares the 300-second provider delays of ReaderBottomBean but also starts remove_ad at a
         * nonzero value.
         */
        public static class VideoBean {

            /**
             * 1200 is set only here and in the two tingshu classes; every other section leaves
             * remove_ad at the int default 0.
             */
            private int remove_ad=1200;
            private int guangdiantong=300;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia=300;//0表示不用，大于0表示延迟几秒启用
            private String ad_priority="1";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * This is the only section whose two providers differ by default: guangdiantong is 1 and
         * chuanshanjia is 0. By the field-comment rule, guangdiantong would start after 1 second
         * and chuanshanjia stays off, while ad_priority "0" is the blocking value.
         */
        public static class ChapterTailBean {

            private int remove_ad;
            private int guangdiantong=1;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia;//0表示不用，大于0表示延迟几秒启用
            private String ad_priority="0";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * Uses the longest default delays, 1800 for each provider, which by the field-comment rule
         * is 30 minutes; it also starts remove_ad at 1200 and ad_priority at "1".
         */
        public static class TingshuBean {

            private int remove_ad=1200;
            private int guangdiantong=1800;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia=1800;//0表示不用，大于0表示延迟几秒启用
            private String ad_priority="1";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }

        /**
         * Its defaults match TingshuBean value for value, but the two are separate classes, so
         * changing one class's initializers leaves the other unchanged.
         */
        public static class TingshuDetail {

            private int remove_ad=1200;
            private int guangdiantong=1800;//0表示不用，大于0表示延迟几秒启用
            private int chuanshanjia=1800;//0表示不用，大于0表示延迟几秒启用
            private String ad_priority="1";//1表示要启动,0表示屏蔽广告

            public int getRemove_ad() {
                return remove_ad;
            }

            public void setRemove_ad(int remove_ad) {
                this.remove_ad = remove_ad;
            }

            public int getGuangdiantong() {
                return guangdiantong;
            }

            public void setGuangdiantong(int guangdiantong) {
                this.guangdiantong = guangdiantong;
            }

            public int getChuanshanjia() {
                return chuanshanjia;
            }

            public void setChuanshanjia(int chuanshanjia) {
                this.chuanshanjia = chuanshanjia;
            }

            public String getAd_priority() {
                return ad_priority;
            }

            public void setAd_priority(String ad_priority) {
                this.ad_priority = ad_priority;
            }
        }
    }
}
