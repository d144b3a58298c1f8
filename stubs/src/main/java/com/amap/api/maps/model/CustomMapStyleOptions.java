/* Stand-in for the map SDK's CustomMapStyleOptions: style data the map is drawn with. */
package com.amap.api.maps.model;

public final class CustomMapStyleOptions {
    private boolean enable;
    private String styleData;
    private String styleExtraData;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomMapStyleOptions setStyleData(String styleData) {
        this.styleData = styleData;
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(String styleExtraData) {
        this.styleExtraData = styleExtraData;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getStyleData() {
        return styleData;
    }

    public String getStyleExtraData() {
        return styleExtraData;
    }
}
