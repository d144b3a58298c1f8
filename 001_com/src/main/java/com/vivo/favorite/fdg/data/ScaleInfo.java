/*
 * Read-only record of scaling parameters that Gson fills from the JSON keys named in its
 * annotations; it has no setters, so values come only from deserialization. Every field is a
 * primitive, so a key missing from the JSON leaves 0.0f or false rather than null. toString lists
 * every field for logging.
 */
package com.vivo.favorite.fdg.data;

import com.google.gson.annotations.SerializedName;

public class ScaleInfo {
    @SerializedName("a12")
    private float a12;

    @SerializedName("a23")
    private float a23;

    @SerializedName("actA23")
    private float actA23;

    /**
     * scaleExtentStart and scaleExtentEnd are read as a pair, and nothing here checks that the
     * start is below the end.
     */
    @SerializedName("scaleExtentStart")
    private float scaleExtentStart;

    @SerializedName("scaleExtentEnd")
    private float scaleExtentEnd;

    @SerializedName("heightScale")
    private float heightScale;

    // 隐藏第一层
    @SerializedName("hideFirstGroup")
    private boolean hideFirstGroup;

    public float getA12() {
        return a12;
    }

    public float getA23() {
        return a23;
    }

    public float getActA23() {
        return actA23;
    }

    public float getHeightScale() {
        return heightScale;
    }

    public float getScaleExtentEnd() {
        return scaleExtentEnd;
    }

    public float getScaleExtentStart() {
        return scaleExtentStart;
    }

    public boolean isHideFirstGroup() {
        return hideFirstGroup;
    }

    @Override
    public String toString() {
        return "ScaleInfo{" +
                "a12=" + a12 +
                ", a23=" + a23 +
                ", actA23=" + actA23 +
                ", scaleExtentStart=" + scaleExtentStart +
                ", scaleExtentEnd=" + scaleExtentEnd +
                ", heightScale=" + heightScale +
                ", hideFirstGroup=" + hideFirstGroup +
                '}';
    }
}
