package com.vivo.favorite.http.bean;

import java.util.List;

/**
 * The page parse service's answer for a url: its title, text content, recommended image and
 * recommended labels. Any field may be null when the service did not fill it.
 */
public class WebParse {

    private String title;
    private String content;
    private String recommondImage;
    private List<String> recommendLabel;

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

    @Override
    public String toString() {
        return "WebParse{" +
                "title='" + title + '\'' +
                ", recommondImage='" + recommondImage + '\'' +
                ", recommendLabel=" + recommendLabel +
                '}';
    }
}
