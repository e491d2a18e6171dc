/*
 * Groups the holders for push payloads; the outer class has no state of its own. PushMessage
 * carries a data type and content pair as strings. PushAlertDetails and PushFeedBackDetails each
 * wrap a list of detail records: alerts carry level, status, type, description and publish time,
 * and feedback carries a reply text and a time.
 */
package com.calrelix.weather.bean;

import java.util.List;

public class PushWebBean {

    public static class PushAlertDetail {
        private String description;

        /**
         * pubDate and the three alert codes start at -1 rather than 0. A value of -1 after filling
         * means the source never set that field, which leaves 0 free as a usable code.
         */
        private long pubDate = -1L;

        private int alevel = -1;

        private int astatus = -1;

        private int atype = -1;

        public int getAlevel() {
            return alevel;
        }

        public int getAstatus() {
            return astatus;
        }

        public int getAtype() {
            return atype;
        }

        public String getDescription() {
            return description;
        }

        public long getPubDate() {
            return pubDate;
        }

        public void setAlevel(int alevel) {
            this.alevel = alevel;
        }

        public void setAstatus(int astatus) {
            this.astatus = astatus;
        }

        public void setAtype(int atype) {
            this.atype = atype;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPubDate(long pubDate) {
            this.pubDate = pubDate;
        }
    }

    public static class PushAlertDetails {
        /**
         * The list is stored and returned as given, with no copy, and is null until set.
         */
        private List<PushAlertDetail> pushDetails;

        public List<PushAlertDetail> getPushDetails() {
            return pushDetails;
        }

        public void setPushDetails(List<PushAlertDetail> pushDetails) {
            this.pushDetails = pushDetails;
        }
    }

    public static class PushFeedBackDetail {
        private String suggestionReplay;

        /**
         * Unlike pubDate, time has no sentinel and reads 0 when unset.
         */
        private long time;

        public String getSuggestionReplay() {
            return suggestionReplay;
        }

        public long getTime() {
            return time;
        }

        public void setSuggestionReplay(String suggestionReplay) {
            this.suggestionReplay = suggestionReplay;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    public static class PushFeedBackDetails {
        private List<PushFeedBackDetail> pushDetails;

        public List<PushFeedBackDetail> getPushDetails() {
            return pushDetails;
        }

        public void setPushDetails(List<PushFeedBackDetail> pushDetails) {
            this.pushDetails = pushDetails;
        }

    }

    public static class PushMessage {
        private String dataContent;

        /**
         * dataType is kept as free text; nothing in this class checks it against a set of known
         * types.
         */
        private String dataType;

        public String getDataContent() {
            return dataContent;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataContent(String dataContent) {
            this.dataContent = dataContent;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
    }

}
