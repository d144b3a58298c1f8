/*
 * Holds one recorded workout as an attachment and turns it into a spoken description and a log
 * string. createContentDescription reads only type, distance, calories and duration, formatting
 * them through SportUtils, string resources and DateTimeUtils, while getVcodeLog dumps every
 * field. The other fields are only stored and exposed through getters and setters, and no setter
 * checks its value.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import android.icu.util.Measure;
import android.icu.util.MeasureUnit;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.utils.DateTimeUtils;
import com.vivo.favorite.memory.utils.SportUtils;

/**
 * @Description: 运动内容类
 */
public class SportsInfoBean implements IAttachment {

    private String id;                          //条目编号
    private int type;                           //运动类型
    private double avgSpeed;                    //平均配速
    private int calories;                       //热量消耗
    private double distance;                    //运动距离
    /**
     * Kept in seconds; createContentDescription multiplies it by 1000 before formatting, so a
     * value already in milliseconds would be shown a thousand times too long.
     */
    private long duration;                      //运动时长，单位是秒
    private long fitnessCoursesDuration;        //健身课程时长
    private String icon;                        //图标url
    private int steps;                          //步数
    private String deeplink;                    //点击跳转

    private long startTime;                     //开始时间戳
    private long endTime;                       //结束时间戳

    /**
     * Joins, in this order, the sport type name, the distance when non-zero, the calorie text and,
     * after a " · " separator, the duration; only the last part gets an explicit separator, so any
     * spacing between the others comes from the strings themselves.
     */
    @Override
    public String createContentDescription() {
        StringBuilder builder = new StringBuilder();
        //运动类型
        builder.append(SportUtils.getSportTypeName(this.type));
        // 距离
        if (this.getDistance() != 0) {
            // The stored value goes through SportUtils.toKilometers and is wrapped in an ICU
            // Measure, so the shared formatter adds a localized kilometre unit.
            double km = SportUtils.toKilometers(this.getDistance());
            Measure distanceInfo = new Measure(km, MeasureUnit.KILOMETER);
            builder.append(SportUtils.measureFormat.format(distanceInfo));
        }
        // 消耗
        builder.append(String.format(ResourceUtils.getString(R.string.memory_attach_description_kcal),
                this.getCalories()));
        // 时长
        builder.append(" · ");
        // Seconds become milliseconds for the formatter, e.g. a duration of 1800 is passed as
        // 1800000.
        builder.append(DateTimeUtils.formatDurationDescription(this.getDuration() * 1000L));
        return builder.toString();
    }

    public double getAvgSpeed() {
        return this.avgSpeed;
    }

    public int getCalories() {
        return this.calories;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public double getDistance() {
        return this.distance;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFitnessCoursesDuration() {
        return this.fitnessCoursesDuration;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSteps() {
        return this.steps;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Lists all twelve fields in declaration order with the three String fields quoted; a null
     * String appears as the text null inside the quotes.
     */
    @Override
    public String getVcodeLog() {
        final StringBuilder sb = new StringBuilder("SportsInfoBean{");
        sb.append("id='").append(id).append('\'');
        sb.append(", type=").append(type);
        sb.append(", avgSpeed=").append(avgSpeed);
        sb.append(", calories=").append(calories);
        sb.append(", distance=").append(distance);
        sb.append(", duration=").append(duration);
        sb.append(", fitnessCoursesDuration=").append(fitnessCoursesDuration);
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", steps=").append(steps);
        sb.append(", deeplink='").append(deeplink).append('\'');
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append('}');
        return sb.toString();
    }

    public void setAvgSpeed(final double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCalories(final int calories) {
        this.calories = calories;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    public void setDuration(final long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFitnessCoursesDuration(final long fitnessCoursesDuration) {
        this.fitnessCoursesDuration = fitnessCoursesDuration;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSteps(final int steps) {
        this.steps = steps;
    }

    public void setType(final int type) {
        this.type = type;
    }
}
