package com.vivo.favorite.collect.db.bean;

import androidx.annotation.Keep;

/**
 * The answer a skill caller gets for a collect request (sent as JSON): the result code and message
 * and, for a saved item, where it is and how to open it.
 */
@Keep
public class CollectImplResultBean {
    private int code;
    private String msg;
    private CollectImplResult collectImplResult;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CollectImplResult getCollectImplResult() {
        return collectImplResult;
    }

    public void setCollectImplResult(CollectImplResult collectImplResult) {
        this.collectImplResult = collectImplResult;
    }

    /** The saved item: its id, file, texts, type and source app, and the links that open it. */
    @Keep
    public static class CollectImplResult {
        private String id;
        private String path;
        private String title;
        private String author;
        private long createDate;
        private String type;
        private String source;
        private String sourcename;
        private String content;
        private String link;
        private String uri;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourcename() {
            return sourcename;
        }

        public void setSourcename(String sourcename) {
            this.sourcename = sourcename;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
