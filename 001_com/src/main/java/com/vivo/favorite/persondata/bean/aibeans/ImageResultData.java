/*
 * Models the recognition result for one image as nested Serializable data holders. An
 * ImageResultData holds the image id, its pixel size in ImageInfo, and a list of ImageValue
 * entries. Each ImageValue has a role, a RoleInfo and a list of Value items, and each Value holds
 * Detail entries with a type, value, position list, extra text and filled flag. No class here has
 * logic beyond accessors and ImageInfo.toString, so callers must check any of these lists for null
 * before use.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import java.io.Serializable;
import java.util.List;

/**
 * 图片识别结果
 */
public class ImageResultData implements Serializable {

    /**
     * Stays null until set; nothing here fills it by default.
     */
    private String imageId;
    /**
     * Returned as stored, so it may be null or empty.
     */
    private List<ImageValue> imageValue;
    private ImageInfo imageInfo;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public List<ImageValue> getImageValue() {
        return imageValue;
    }

    public void setImageValue(List<ImageValue> imageValue) {
        this.imageValue = imageValue;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Static nested, so instances need no enclosing ImageResultData.
     */
    public static class ImageValue implements Serializable {

        private String role;
        private RoleInfo roleInfo;
        private List<Value> value;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public RoleInfo getRoleInfo() {
            return roleInfo;
        }

        public void setRoleInfo(RoleInfo roleInfo) {
            this.roleInfo = roleInfo;
        }

        public List<Value> getValue() {
            return value;
        }

        public void setValue(List<Value> value) {
            this.value = value;
        }
    }

    /**
     * Not static, unlike the other nested classes: each RoleInfo holds a hidden reference to an
     * ImageResultData, must be created through an outer instance (outer.new RoleInfo()), and
     * serializing it also serializes that outer object, which is possible because ImageResultData
     * is Serializable.
     */
    public class RoleInfo implements Serializable {
        private String roleName;
        private String relationship;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }
    }

    public static class Value implements Serializable {

        /**
         * The accessors are getfName and setfName, keeping the field's lowercase f right after
         * get/set.
         */
        private String fName;
        private String name;
        /**
         * A primitive int, so it reads 0 until set rather than null.
         */
        private int radio;
        /**
         * Both lists are returned as stored and may be null.
         */
        private List<Detail> detail;
        private List<String> source;

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRadio() {
            return radio;
        }

        public void setRadio(int radio) {
            this.radio = radio;
        }

        public List<Detail> getDetail() {
            return detail;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }

        public List<String> getSource() {
            return source;
        }

        public void setSource(List<String> source) {
            this.source = source;
        }
    }

    /**
     * Static nested holder for one item inside a Value's detail list.
     */
    public static class Detail implements Serializable {

        private String type;
        private String value;
        /**
         * Boxed integers, so individual entries may be null.
         */
        private List<Integer> position;
        private String extra;
        /**
         * A primitive int that reads 0 until set.
         */
        private int filled;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<Integer> getPosition() {
            return position;
        }

        public void setPosition(List<Integer> position) {
            this.position = position;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getFilled() {
            return filled;
        }

        public void setFilled(int filled) {
            this.filled = filled;
        }
    }

    /**
     * Static nested holder for the image's height and width as ints, each 0 until set.
     */
    public static class ImageInfo implements Serializable {

        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public String toString() {
            // Used for logging; prints both dimensions, for example ImageInfo{height=800,
            // width=600}.
            return "ImageInfo{" +
                    "height=" + height +
                    ", width=" + width +
                    '}';
        }
    }
}
