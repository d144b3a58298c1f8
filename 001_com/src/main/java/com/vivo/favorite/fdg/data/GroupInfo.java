/*
 * Mirrors one group record parsed by Gson, with each field bound to the JSON key named in its
 * SerializedName annotation. Position, radius and radius index are boxed types, so a key absent
 * from the JSON leaves them null and unboxing them would throw. The two flags start as false
 * because the implicit no-argument constructor runs the field initialisers. parentID refers to
 * another group's groupID.
 */
package com.vivo.favorite.fdg.data;

import com.google.gson.annotations.SerializedName;

public class GroupInfo {

    /**
     * Double rather than double, so an absent x is null instead of 0 and callers must null-check
     * before arithmetic.
     */
    @SerializedName("x")
    private Double x;

    @SerializedName("y")
    private Double y;

    @SerializedName("radius")
    private Double radius;

    @SerializedName("groupID")
    private String groupID;

    @SerializedName("parentID")
    private String parentID;

    @SerializedName("name")
    private String name;

    /**
     * A JSON object without this key keeps this false default, because Gson builds the object
     * through the implicit no-argument constructor before filling fields.
     */
    @SerializedName("enlarge")
    private Boolean enlarge = false;

    @SerializedName("hideOverlap")
    private Boolean hideOverlap = false;

    @SerializedName("radiusIndex")
    private Integer radiusIndex;

    /**
     * 是否放大：true：是。false：否。
     */
    public Boolean getEnlarge() {
        return enlarge;
    }

    /**
     * 分组ID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * 是否隐藏分组重合(true：需要隐藏；false：不用隐藏)
     */
    public Boolean getHideOverlap() {
        return hideOverlap;
    }

    /**
     * 分组名称
     */
    public String getName() {
        return name;
    }

    /**
     * 父级分组ID
     */
    public String getParentID() {
        return parentID;
    }

    /**
     * 半径大小
     */
    public Double getRadius() {
        return radius;
    }

    /**
     * 半径大小的index值
     */
    public Integer getRadiusIndex() {
        return radiusIndex;
    }

    /**
     * x坐标
     */
    public Double getX() {
        return x;
    }

    /**
     * y坐标
     */
    public Double getY() {
        return y;
    }

    public void setEnlarge(Boolean enlarge) {
        this.enlarge = enlarge;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setHideOverlap(Boolean hideOverlap) {
        this.hideOverlap = hideOverlap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }
    
    public void setRadiusIndex(Integer radiusIndex) {
        this.radiusIndex = radiusIndex;
    }
    
    public void setX(Double x) {
        this.x = x;
    }

    public void setY(Double y) {
        this.y = y;
    }

    /**
     * Builds a log string of every field; boxed values that were never set print as null.
     */
    @Override
    public String toString() {
        return "GroupInfo{" +
                "x=" + x +
                ", y=" + y +
                ", radius=" + radius +
                ", groupID='" + groupID + '\'' +
                ", parentID='" + parentID + '\'' +
                ", name='" + name +
                ", enlarge=" + enlarge +
                ", hideOverlap=" + hideOverlap +
                '\'' +
                ", radiusIndex=" + radiusIndex +
                '\'' +
                '}';
    }
}
