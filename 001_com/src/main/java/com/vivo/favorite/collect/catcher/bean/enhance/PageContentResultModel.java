/*
 * Holds one piece of captured page content: its text, on-screen bounds and view id come through
 * the constructor, and all other fields come through setters. The nested ImageUri keeps a URI
 * split into scheme, host, port and string parts. The class declares Serializable, and toString
 * prints the single-value fields but leaves out both string lists.
 */
package com.vivo.favorite.collect.catcher.bean.enhance;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.List;

public class PageContentResultModel implements Serializable {
    private String text;
    private Rect rect;
    /**
     * Stays 0 until setToken is called.
     */
    private int token;
    private PageContentResultModel.ImageUri uri;
    private String imageUrl;
    private String viewId;
    /**
     * False by default; it changes only through setImage.
     */
    private boolean isImage;
    private String viewClassName;
    private List<String> imageUriList;
    private List<String> imageUrlList;

    /**
     * Every field not passed here starts as null, 0 or false.
     */
    public PageContentResultModel(String text, Rect rect, String viewId) {
        this.text = text;
        this.rect = rect;
        this.viewId = viewId;
    }

    public List<String> getImageUriList() {
        return imageUriList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public Rect getRect() {
        return rect;
    }

    public String getText() {
        return text;
    }

    public int getToken() {
        return token;
    }

    public PageContentResultModel.ImageUri getUri() {
        return uri;
    }

    public String getViewClassName() {
        return viewClassName;
    }

    public String getViewId() {
        return viewId;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setImageUriList(List<String> imageUriList) {
        this.imageUriList = imageUriList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public void setUri(PageContentResultModel.ImageUri uri) {
        this.uri = uri;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Prints uri through ImageUri's own toString, which this class does not override.
     */
    @Override
    public String toString() {
        return "PageContentResultModel{" +
                "text='" + text + '\'' +
                ", rect=" + rect +
                ", token=" + token +
                ", uri=" + uri +
                ", imageUrl='" + imageUrl + '\'' +
                ", viewId='" + viewId + '\'' +
                ", isImage=" + isImage +
                ", viewClassName='" + viewClassName + '\'' +
                '}';
    }

    /**
     * Inner (non-static) class, so creating one needs an outer model instance, as in model.new
     * ImageUri().
     */
    public class ImageUri {
        private int cachedFsi;
        private int cachedSsi;
        private String host;
        /**
         * Port and both cached ints read 0 until set.
         */
        private int port;
        private String scheme;
        private String uriString;

        public int getCachedFsi() {
            return cachedFsi;
        }

        public int getCachedSsi() {
            return cachedSsi;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getScheme() {
            return scheme;
        }

        public String getUriString() {
            return uriString;
        }

        public void setCachedFsi(int cachedFsi) {
            this.cachedFsi = cachedFsi;
        }

        public void setCachedSsi(int cachedSsi) {
            this.cachedSsi = cachedSsi;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public void setUriString(String uriString) {
            this.uriString = uriString;
        }
    }
}
