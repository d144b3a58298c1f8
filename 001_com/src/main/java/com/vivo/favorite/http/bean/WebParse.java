package com.vivo.favorite.http.bean;

import java.util.List;

/**
 * The page parse service's answer for a url: its title, text content, recommended image and
 * recommended labels, the page url it settled on and the way it was parsed. Any field may be null when the service did not fill it.
 */
public class WebParse {

    private String title;
    private String content;
    private String recommondImage;
    private List<String> recommendLabel;
    private String url;
    private int way;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecommondImage() {
        return recommondImage;
    }

    public void setRecommondImage(String recommondImage) {
        this.recommondImage = recommondImage;
    }

    public List<String> getRecommendLabel() {
        return recommendLabel;
    }

    public void setRecommendLabel(List<String> recommendLabel) {
        this.recommendLabel = recommendLabel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    @Override
    public String toString() {
        return "WebParse{" +
                "title='" + title + '\'' +
                ", recommondImage='" + recommondImage + '\'' +
                ", recommendLabel=" + recommendLabel +
                '}';
    }
}
