/*
 * Data model for image content taken from a component's window. It keeps the free-form and split
 * rectangles as strings, an integer free-form scale and a list of items, each pairing a rect
 * string with an image uri and an image url. Both classes carry @Keep, so code shrinking leaves
 * their class and member names as they are, which reflection-based mapping by field name relies
 * on.
 */
package com.vivo.favorite.collect.catcher.bean.image;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccessImageContentBean {

    private String freeFormRect;

    private String componentName;

    /**
     * freeFormScale is a primitive int, so it reads 0 when never set, while the String fields read
     * null.
     */
    private int freeFormScale;
    private String splitRect;
    private List<ItemJsonArrayBean> itemJsonArray;

    public String getComponentName() {
        return componentName;
    }

    public String getFreeFormRect() {
        return freeFormRect;
    }

    public int getFreeFormScale() {
        return freeFormScale;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * bean. It is null until setItemJsonArray runs.
     */
    public List<ItemJsonArrayBean> getItemJsonArray() {
        return itemJsonArray;
    }

    public String getSplitRect() {
        return splitRect;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setFreeFormRect(String freeFormRect) {
        this.freeFormRect = freeFormRect;
    }

    public void setFreeFormScale(int freeFormScale) {
        this.freeFormScale = freeFormScale;
    }

    public void setItemJsonArray(List<ItemJsonArrayBean> itemJsonArray) {
        this.itemJsonArray = itemJsonArray;
    }

    public void setSplitRect(String splitRect) {
        this.splitRect = splitRect;
    }

    @Keep
    public static class ItemJsonArrayBean {

        private String rect;
        private String imageUri;
        private String imageUrl;

        public String getImageUri() {
            return imageUri;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRect() {
            return rect;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRect(String rect) {
            this.rect = rect;
        }

        /**
         * Used for readable logging; any unset field prints as null instead of causing a failure.
         */
        public String toString() {
            return "AccessImageItem:{rect=" + rect + ",imageUri="+imageUri + ",imageUrl=" + imageUrl + "}";
        }
    }
}
