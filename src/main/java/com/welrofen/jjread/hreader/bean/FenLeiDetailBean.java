/*
 * Holds the category book-list response as Gson fills it: data gives the category's name and the
 * books under it. Gson sets the fields by reflection, so the classes have getters and no setters,
 * and a field whose key is absent stays null. Every book field is kept as a string, exactly as
 * sent. Several other response beans subclass the nested book type, so adding, renaming or
 * retyping a field here changes all of them at once.
 */
package com.welrofen.jjread.hreader.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分类下的图书列表
 */
public class FenLeiDetailBean {

    /**
     * Null when the response has no data object, so callers check it before reading the category
     * name or books.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The category wrapper: its display name plus the books listed under it.
     */
    public static class DataBean {

        private String categoryName;
        /**
         * Null, not an empty list, when the key is missing from the JSON.
         */
        private List<BookInfosBean> bookInfos;

        public String getCategoryName() {
            return categoryName;
        }

        public List<BookInfosBean> getBookInfos() {
            return bookInfos;
        }

        /**
         * One book of the store's lists. The ranking, list and recommendation beans reuse it for
         * their items, since the server sends the same book object everywhere.
         */
        public static class BookInfosBean {

            /**
             * Ids, scores, counts and flags are all text here, so a caller that needs a number
             * converts it and handles a null or non-numeric value itself.
             */
            private String bookId;
            private String bookName;
            private String author;
            private String description;
            private String keywords;
            private String picUrl;
            private String score;
            private String isFree;
            private String complete_state;
            private String parentCategoryId;
            private String categoryName;
            private String lastChapterId;
            private String canRead;
            private String words;
            /**
             * Gson fills this from either key, bookType or book_type; if a reply carries both, the
             * value read last wins.
             */
            @SerializedName(value = "bookType", alternate = {"book_type"})
            private String bookType;
            /**
             * Accepts book_publish as well as bookPublish, in the same way as bookType above.
             */
            @SerializedName(value = "bookPublish", alternate = {"book_publish"})
            private String bookPublish;
            /**
             * Matched only to a JSON key of exactly this name, since it has no alternate spelling.
             */
            private String finsh_flag;

            public String getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getAuthor() {
                return author;
            }

            public String getDescription() {
                return description;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getScore() {
                return score;
            }

            public String getIsFree() {
                return isFree;
            }

            public String getComplete_state() {
                return complete_state;
            }

            public String getParentCategoryId() {
                return parentCategoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getLastChapterId() {
                return lastChapterId;
            }

            public String getCanRead() {
                return canRead;
            }

            public String getWords() {
                return words;
            }

            public String getBookType() {
                return bookType;
            }

            public String getBookPublish() {
                return bookPublish;
            }

            public String getFinsh_flag() {
                return finsh_flag;
            }
        }
    }
}
