/*
 * Holds a type string and a list of recommended label strings, both null until set or parsed;
 * toString prints them as ParseLabel{type='…', recommendLabel=[…]}.
 */
package com.vivo.favorite.http.bean;

import java.util.List;

public class ParseLabel {

    private List<String> recommendLabel;
    private String type;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getRecommendLabel() {
        return recommendLabel;
    }

    public String getType() {
        return type;
    }

    public void setRecommendLabel(List<String> recommendLabel) {
        this.recommendLabel = recommendLabel;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ParseLabel{" +
                "type='" + type + '\'' +
                ", recommendLabel=" + recommendLabel +
                '}';
    }
}
