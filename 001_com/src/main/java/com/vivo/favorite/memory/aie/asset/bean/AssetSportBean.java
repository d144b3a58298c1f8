/*
 * Mutable record of one sport entry: fifteen private fields, each with a plain getter and setter,
 * plus getVcodeLog, which renders every field into one string. Nothing validates or links the
 * fields, so unset numbers stay 0 and unset strings stay null until a setter runs.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetSportBean implements IAttachment {

    /**
     * Only avgSpeed and distance are doubles and can hold fractions; the other measures are whole
     * ints or longs.
     */
    private double avgSpeed;
    private int calories;
    private String deeplink;
    private int device;
    private double distance;
    /**
     * duration is stored on its own; nothing derives it from startTime and endTime, so the three
     * can disagree unless the caller keeps them in step.
     */
    private long duration;
    /**
     * Kept apart from duration; this class never adds one into the other.
     */
    private long fitnessCoursesDuration;
    private String icon;
    private String id;
    /**
     * An int, not a boolean, so any value such as 2 or -1 is kept as given.
     */
    private int is_valid;
    private int source;
    private int steps;
    private int type;
    private long startTime;
    private long endTime;

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public int getCalories() {
        return calories;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getDevice() {
        return device;
    }

    public double getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public long getFitnessCoursesDuration() {
        return fitnessCoursesDuration;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public int getSource() {
        return source;
    }

    public int getSteps() {
        return steps;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String getVcodeLog() {
        // Plain concatenation: a null string shows inside its quotes as 'null', and doubles print
        // in Java form, e.g. distance 5 gives distance=5.0.
        return "AssetSportBean{" +
                "avgSpeed=" + avgSpeed +
                ", calories=" + calories +
                ", deeplink='" + deeplink + '\'' +
                ", device=" + device +
                ", distance=" + distance +
                ", duration=" + duration +
                ", fitnessCoursesDuration=" + fitnessCoursesDuration +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", is_valid=" + is_valid +
                ", source=" + source +
                ", steps=" + steps +
                ", type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Setters store the argument as is with no range check, so negative calories or steps are
     * accepted.
     */
    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFitnessCoursesDuration(long fitnessCoursesDuration) {
        this.fitnessCoursesDuration = fitnessCoursesDuration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
