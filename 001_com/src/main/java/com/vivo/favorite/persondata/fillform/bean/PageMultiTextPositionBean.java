/*
 * Holds a piece of page text with its detection values as strings and a center point. The
 * detection strings are parsed into integers on first request and cached.
 */
package com.vivo.favorite.persondata.fillform.bean;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PageMultiTextPositionBean {
    private String text;
    private List<String> det;
    private List<Integer> detPositions;
    private int centerX;
    private int centerY;

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public List<String> getDet() {
        return det;
    }

    /**
     * Parses only on the first call, so a later setDet does not refresh the cached list. A parse
     * failure keeps the values parsed before it and skips the rest: ["10","x","30"] gives [10]. A
     * null or empty det gives an empty list.
     */
    public List<Integer> getDetPositions() {
        if (detPositions == null) {
            detPositions = new ArrayList<>();
            if (CollectionUtils.isCollectionEmpty(det)) {
                return detPositions;
            }
            try {
                for (int i = 0; i < det.size(); i++) {
                    detPositions.add(Integer.parseInt(det.get(i)));
                }
            } catch (Exception e) {
                LogUtils.logVerbose("PageMultiTextPositionBean", "getDetPositions error: " + e);
            }
        }
        return detPositions;
    }

    public String getText() {
        return text;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setDet(List<String> det) {
        this.det = det;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * detPositions shows null until getDetPositions has been called.
     */
    @Override
    public String toString() {
        return "PageMultiTextPositionBean{" +
                "text='" + text + '\'' +
                ", det=" + det +
                ", detPositions=" + detPositions +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                '}';
    }
}
