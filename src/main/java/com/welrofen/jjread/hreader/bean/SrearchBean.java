/*
 * Models a search reply in three levels: a top object with a status string and a DataBeanX, which
 * holds a code string and a list of DataBean book entries. Each level only stores what it is
 * given, with no validation or derived values, so a null at any level reaches callers unchanged
 * and must be checked before walking down to a book. Only bookId, bookName, author, description,
 * keywords, lastChapterId, level_code, collectUrl, source and score have concrete types; the rest
 * are plain Object.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

public class SrearchBean {

    /**
     * Null until set, so getData on an unfilled instance returns null and callers must check it
     * before reaching the book list.
     */
    private DataBeanX data;
    /**
     * A String, so any check against it must use equals rather than == to compare contents.
     */
    private String status;


    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be constructed on its own without an outer SrearchBean instance.
     */
    public static class DataBeanX {

        private String code;
        /**
         * No method sorts, filters or copies this list, so getData returns the same list object
         * that was passed to setData, in its original order.
         */
        private List<DataBean> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One search hit. Fields typed Object come back with whatever runtime type the filler gave
         * them, such as a String, a Number or null, so callers must test with instanceof before
         * casting.
         */
        public static class DataBean {

            /**
             * An int, so an id that was never set reads as 0 rather than null, and that cannot be
             * told apart from a real id of 0.
             */
            private int bookId;
            private String bookName;
            /**
             * Object-typed like most fields below; its getter returns the stored reference without
             * any conversion.
             */
            private Object abTag;
            private Object subtitle;
            private String author;
            private String description;
            private String keywords;
            private Object words;
            private Object parentCategoryId;
            private Object childCategoryId;
            private Object valid;
            private Object complete_state;
            private Object bookStatus;
            private Object bookType;
            private Object producer;
            /**
             * Also an int, so it reads as 0 when never set.
             */
            private int lastChapterId;
            /**
             * A String while most neighbours are Object, so its getter needs no cast.
             */
            private String level_code;
            private String collectUrl;
            private Object copyrightCode;
            private Object feeUnit;
            private Object pubType;
            private Object copyBelong;
            /**
             * Typed Object even though it holds a price, so arithmetic needs a conversion first,
             * for example intValue on a Number or Integer.parseInt on a String.
             */
            private Object price;
            /**
             * The date and time fields are Object as well; no format is fixed here, so how to
             * parse them depends on what the filler stored.
             */
            private Object putawayDate;
            private Object createTime;
            private Object updateTime;
            private Object categoryName;
            /**
             * Object rather than String, so confirm it is a non-null String before using it as an
             * image address.
             */
            private Object picUrl;
            private Object downCount;
            private Object hitsCount;
            private Object cpBookId;
            private String source;
            private Object traceId;
            /**
             * Text rather than a number, so ordering hits by score needs parsing first; compared
             * as strings, "10" sorts before "9".
             */
            private String score;

            public int getBookId() {
                return bookId;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public Object getAbTag() {
                return abTag;
            }

            public void setAbTag(Object abTag) {
                this.abTag = abTag;
            }

            public Object getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(Object subtitle) {
                this.subtitle = subtitle;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public Object getWords() {
                return words;
            }

            public void setWords(Object words) {
                this.words = words;
            }

            public Object getParentCategoryId() {
                return parentCategoryId;
            }

            public void setParentCategoryId(Object parentCategoryId) {
                this.parentCategoryId = parentCategoryId;
            }

            public Object getChildCategoryId() {
                return childCategoryId;
            }

            public void setChildCategoryId(Object childCategoryId) {
                this.childCategoryId = childCategoryId;
            }

            public Object getValid() {
                return valid;
            }

            public void setValid(Object valid) {
                this.valid = valid;
            }

            /**
             * The accessor names keep the underscore from the field name.
             */
            public Object getComplete_state() {
                return complete_state;
            }

            public void setComplete_state(Object complete_state) {
                this.complete_state = complete_state;
            }

            public Object getBookStatus() {
                return bookStatus;
            }

            public void setBookStatus(Object bookStatus) {
                this.bookStatus = bookStatus;
            }

            public Object getBookType() {
                return bookType;
            }

            public void setBookType(Object bookType) {
                this.bookType = bookType;
            }

            public Object getProducer() {
                return producer;
            }

            public void setProducer(Object producer) {
                this.producer = producer;
            }

            /**
             * Returns 0 when no chapter id was stored.
             */
            public int getLastChapterId() {
                return lastChapterId;
            }

            public void setLastChapterId(int lastChapterId) {
                this.lastChapterId = lastChapterId;
            }

            /**
             * Like complete_state, the accessors keep the snake_case field name.
             */
            public String getLevel_code() {
                return level_code;
            }

            public void setLevel_code(String level_code) {
                this.level_code = level_code;
            }

            public String getCollectUrl() {
                return collectUrl;
            }

            public void setCollectUrl(String collectUrl) {
                this.collectUrl = collectUrl;
            }

            public Object getCopyrightCode() {
                return copyrightCode;
            }

            public void setCopyrightCode(Object copyrightCode) {
                this.copyrightCode = copyrightCode;
            }

            public Object getFeeUnit() {
                return feeUnit;
            }

            public void setFeeUnit(Object feeUnit) {
                this.feeUnit = feeUnit;
            }

            public Object getPubType() {
                return pubType;
            }

            public void setPubType(Object pubType) {
                this.pubType = pubType;
            }

            public Object getCopyBelong() {
                return copyBelong;
            }

            public void setCopyBelong(Object copyBelong) {
                this.copyBelong = copyBelong;
            }

            public Object getPrice() {
                return price;
            }

            public void setPrice(Object price) {
                this.price = price;
            }

            public Object getPutawayDate() {
                return putawayDate;
            }

            public void setPutawayDate(Object putawayDate) {
                this.putawayDate = putawayDate;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(Object categoryName) {
                this.categoryName = categoryName;
            }

            public Object getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(Object picUrl) {
                this.picUrl = picUrl;
            }

            public Object getDownCount() {
                return downCount;
            }

            public void setDownCount(Object downCount) {
                this.downCount = downCount;
            }

            public Object getHitsCount() {
                return hitsCount;
            }

            public void setHitsCount(Object hitsCount) {
                this.hitsCount = hitsCount;
            }

            /**
             * Object, unlike bookId, which is an int, so the two ids can only be compared after
             * converting this one.
             */
            public Object getCpBookId() {
                return cpBookId;
            }

            public void setCpBookId(Object cpBookId) {
                this.cpBookId = cpBookId;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public Object getTraceId() {
                return traceId;
            }

            public void setTraceId(Object traceId) {
                this.traceId = traceId;
            }

            /**
             * Returns null when no score was stored. A value such as "9.5" parses with
             * Double.parseDouble but not with Integer.parseInt.
             */
            public String getScore() {
                return score;
            }
        }
    }
}
