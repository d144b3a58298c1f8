package com.vivo.favorite.model;

/**
 * The JSON a shared search-app link carries after its first "{": the link data holds the real
 * page url.
 */
public class BaiDuUrlEntity {
    private LinkData linkData;

    public LinkData getLinkData() {
        return linkData;
    }

    public void setLinkData(LinkData linkData) {
        this.linkData = linkData;
    }

    public static class LinkData {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
