/*
 * Holds a time range and a list of visited places, each a LocationListBean. The outer object and
 * every entry are filled through setters. As an IAttachment the outer object builds a description
 * string, and each entry's toString supplies its part.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

import java.util.List;

public class AssetLocationBean implements IAttachment {

    private long endTime;
    private long startTime;
    /**
     * Null until setLocationList is called; nothing here creates an empty list.
     */
    private List<LocationListBean> locationList;

    public long getEndTime() {
        return endTime;
    }

    public List<LocationListBean> getLocationList() {
        return locationList;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The list is joined through string conversion, so each entry contributes its own toString
     * text, and a null list appears as "null".
     */
    @Override
    public String getVcodeLog() {
        return "AssetLocationBean{" +
                "endTime=" + endTime +
                ", startTime=" + startTime +
                ", locationList=" + locationList +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLocationList(List<LocationListBean> locationList) {
        this.locationList = locationList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * One place in the list: an area-of-interest id and name, area, distance, start and end times,
     * three labels, latitude and longitude, an int interval and a display flag.
     */
    public static class LocationListBean {

        private String aoiID;
        private String aoiName;
        private double area;
        private double distance;
        private long endTime;
        private String firstLabel;
        private double lat;
        private double lng;
        private String secondLabel;
        private long startTime;
        private String thirdLabel;
        private int timeInterval;

        /**
         * The only field with a non-default start value: getIsShow returns true until
         * setIsShow(false) is called.
         */
        private boolean isShow = true;

        public String getAoiID() {
            return aoiID;
        }

        public String getAoiName() {
            return aoiName;
        }

        public double getArea() {
            return area;
        }

        public double getDistance() {
            return distance;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getFirstLabel() {
            return firstLabel;
        }

        /**
         * Uses the getIsShow/setIsShow naming rather than isShow, so code matching accessor names
         * must use these names.
         */
        public boolean getIsShow() {
            return isShow;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getSecondLabel() {
            return secondLabel;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getThirdLabel() {
            return thirdLabel;
        }

        public int getTimeInterval() {
            return timeInterval;
        }

        public void setAoiID(String aoiID) {
            this.aoiID = aoiID;
        }

        public void setAoiName(String aoiName) {
            this.aoiName = aoiName;
        }

        public void setArea(double area) {
            this.area = area;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFirstLabel(String firstLabel) {
            this.firstLabel = firstLabel;
        }

        public void setIsShow(boolean show) {
            isShow = show;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setSecondLabel(String secondLabel) {
            this.secondLabel = secondLabel;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setThirdLabel(String thirdLabel) {
            this.thirdLabel = thirdLabel;
        }

        public void setTimeInterval(int timeInterval) {
            this.timeInterval = timeInterval;
        }

        /**
         * Includes aoiID, distance, endTime, the three labels, startTime, timeInterval and isShow.
         * It leaves out aoiName, area, lat and lng, so those never reach the outer description.
         */
        @Override
        public String toString() {
            return "LocationListBean{" +
                    "aoiID='" + aoiID + '\'' +
                    ", distance=" + distance +
                    ", endTime=" + endTime +
                    ", firstLabel='" + firstLabel + '\'' +
                    ", secondLabel='" + secondLabel + '\'' +
                    ", startTime=" + startTime +
                    ", thirdLabel='" + thirdLabel + '\'' +
                    ", timeInterval=" + timeInterval +
                    ", isShow=" + isShow +
                    '}';
        }
    }
}
