/*
 * Holds the criteria for filtering media: lists of image formats, video formats and ids, a minimum
 * and maximum duration, and a show flag for each list. It is a plain mutable bean: setters store
 * the given values with no checks, and getters return them unchanged.
 */
package com.vivo.favorite.common.photo;

import java.util.ArrayList;

public class FilterCondition {
    private ArrayList<String> imageFormatList;
    private ArrayList<String> videoFormatList;
    private ArrayList<Integer> idList;
    /**
     * Both bounds default to 0 and are stored as given; nothing here checks that minDuration is no
     * greater than maxDuration.
     */
    private int minDuration;
    private int maxDuration;
    /**
     * Each flag is separate from its list: setting a list does not set its flag, and all three
     * flags default to false.
     */
    private boolean showImageFormat;
    private boolean showVideoFormat;
    private boolean showId;
    public ArrayList<Integer> getIdList() {
        return idList;
    }

    public ArrayList<String> getImageFormatList() {
        return imageFormatList;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public ArrayList<String> getVideoFormatList() {
        return videoFormatList;
    }

    public boolean isShowId() {
        return showId;
    }

    public boolean isShowImageFormat() {
        return showImageFormat;
    }

    public boolean isShowVideoFormat() {
        return showVideoFormat;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through
     * getIdList.
     */
    public void setIdList(ArrayList<Integer> idList) {
        this.idList = idList;
    }
    public void setImageFormatList(ArrayList<String> imageFormatList) {
        this.imageFormatList = imageFormatList;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setShowId(boolean showId) {
        this.showId = showId;
    }

    public void setShowImageFormat(boolean showImageFormat) {
        this.showImageFormat = showImageFormat;
    }

    public void setShowVideoFormat(boolean showVideoFormat) {
        this.showVideoFormat = showVideoFormat;
    }
    public void setVideoFormatList(ArrayList<String> videoFormatList) {
        this.videoFormatList = videoFormatList;
    }
}
