/*
 * Models one driving trip attachment: start and end points with their times, a list of detailed
 * stop points, and a separate list of bare coordinates for drawing the track. The constructor
 * creates both lists empty, so addTrajectories can append at once, while the start and end
 * location beans stay null until they are set. The content description is computed from the two
 * timestamps, not from the stored duration. The log shows only the trip's numbers plus each stop's
 * timestamp and visibility.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.memory.utils.SportUtils;

import java.util.ArrayList;
import java.util.List;

public class DrivingInfoBean implements IAttachment {
    //起始位置
    private LocationDetailBean startLocationBean;
    //开始时间
    private long startTime;
    //结束位置
    private LocationDetailBean endLocationBean;
    //结束时间
    private long endTime;
    //轨迹点详情
    private List<LocationDetailBean> approaches;
    //轨迹图
    private List<LocationBean> trajectories;
    //时长
    private int duration;

    public DrivingInfoBean() {
        trajectories = new ArrayList<>();
        approaches = new ArrayList<>();
    }

    /**
     * Wraps the coordinate pair in a new LocationBean and appends it to trajectories. Neither lat
     * nor lng is range-checked. After setTrajectories(null), this call throws a
     * NullPointerException.
     */
    public void addTrajectories(double lat, double lng) {
        LocationBean bean = new LocationBean();
        bean.setLat(lat);
        bean.setLng(lng);
        trajectories.add(bean);
    }

    /**
     * Passes endTime minus startTime to SportUtils.formatDuration; for example, startTime 1000 and
     * endTime 4600 pass 3600. The duration field is not read here.
     */
    @Override
    public String createContentDescription() {
        return SportUtils.formatDuration(endTime - startTime);
    }

    public List<LocationDetailBean> getApproaches() {
        return approaches;
    }

    public int getDuration() {
        return duration;
    }

    public LocationDetailBean getEndLocationBean() {
        return endLocationBean;
    }

    public long getEndTime() {
        return endTime;
    }

    public LocationDetailBean getStartLocationBean() {
        return startLocationBean;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<LocationBean> getTrajectories() {
        return trajectories;
    }

    /**
     * Prints approaches through List.toString, which calls LocationDetailBean.toString on each
     * entry and so shows only timestamp and isShow. The start and end beans, coordinates,
     * addresses and trajectories are left out.
     */
    @Override
    public String getVcodeLog() {
        return "DrivingInfoBean{" +
                "duration=" + duration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", approaches=" + approaches +
                '}';
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list are seen
     * here too.
     */
    public void setApproaches(List<LocationDetailBean> approaches) {
        this.approaches = approaches;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndLocationBean(LocationDetailBean endLocationBean) {
        this.endLocationBean = endLocationBean;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartLocationBean(LocationDetailBean startLocationBean) {
        this.startLocationBean = startLocationBean;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTrajectories(List<LocationBean> trajectories) {
        this.trajectories = trajectories;
    }

    //点详情
    public static class LocationDetailBean {
        //纬度
        private double latitude;
        //经度
        private double longitude;
        //时间，单位：ms
        private long timestamp;
        //具体地址
        private String address;
        //城市
        private String city;
        //用来判断是否在走一遍删除轨迹后需要显示该点
        private boolean isShow = true;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        /**
         * isShow starts as true from its field initializer, so a point counts as shown until
         * setIsShow(false) is called.
         */
        public boolean getIsShow() {
            return isShow;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "LocationDetailBean{" +
                    "timestamp=" + timestamp +
                    ", isShow=" + isShow +
                    '}';
        }
    }

    //轨迹图位置信息
    public static class LocationBean {
        /**
         * A bare coordinate pair with no address or time. addTrajectories creates these from its
         * two arguments.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
