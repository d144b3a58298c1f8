/*
 * Keeps a list of visited locations, with an overall start and end time, for a map attachment.
 * Either addLocation overload creates the list lazily, so getLocList returns null until something
 * is added or a list is set. The content description depends only on how many entries the list
 * holds. The log shows each location's times and visibility, but not its coordinates or name.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.memory.R;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * @Description : 地图实体类
 */
public class MapInfoBean implements IAttachment {
    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 经纬度列表
     */
    private List<Location> locList;

    /**
     * 起始时间
     */
    private long startTime;

    /**
     * A nested point with public fields. The shorter constructors leave aoiName null where it is
     * not given, area and both times at 0, and isShow true from its initializer; the full
     * constructor sets isShow explicitly.
     */
    public static class Location {
        //纬度
        public double latitude;
        //经度
        public double longitude;
        //名称
        public String aoiName;
        //面积
        public double area;
        //该点开始时间
        public long startTime;
        //该点结束时间
        public long endTime;
        //用来判断是否在走一遍删除轨迹后需要显示该点
        public boolean isShow = true;

        public Location(double latitude, double longitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public Location(double latitude, double longitude, String aoiName) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.aoiName = aoiName;
        }

        public Location(double latitude, double longitude, String aoiName, double area,
                        long startTime, long endTime, boolean isShow) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.aoiName = aoiName;
            this.area = area;
            this.startTime = startTime;
            this.endTime = endTime;
            this.isShow = isShow;
        }

        @Override
        public String toString() {
            return "Location{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", isShow=" + isShow +
                    '}';
        }
    }

    /**
     * Appends to the current list, which after setLocList is the caller's own list object. Null
     * entries are accepted.
     */
    public void addLocation(Location location) {
        if (locList == null) {
            locList = new ArrayList<>();
        }
        locList.add(location);
    }

    public void addLocation(double latitude, double longitude, String aoiName) {
        if (locList == null) {
            locList = new ArrayList<>();
        }
        locList.add(new Location(latitude, longitude, aoiName));
    }

    /**
     * One non-null entry returns its aoiName, which is null if it came from the two-argument
     * constructor. One null entry falls through to null. Two or more entries return the
     * multi-location resource string whatever they contain, and an empty list returns null.
     */
    @Override
    public String createContentDescription() {
        if (!CollectionUtils.isCollectionEmpty(locList)) {
            if (locList.size() == 1 && locList.get(0) != null) {
                return locList.get(0).aoiName;
            } else if (locList.size() > 1) {
                return AppContext.getContext().getString(R.string.talk_back_attachment_multi_location);
            }
        }
        return null;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<Location> getLocList() {
        return locList;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getVcodeLog() {
        return "MapInfoBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", locList=" + locList +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLocList(List<Location> locList) {
        this.locList = locList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
