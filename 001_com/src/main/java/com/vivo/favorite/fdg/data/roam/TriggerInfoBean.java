/*
 * Mutable holder for trigger status: an operation string, progress ints, a float last progress, an
 * error list, a state flag and a result int. Each field has a plain getter and setter with no
 * validation or range checks, so progress values and result are stored exactly as given.
 */
package com.vivo.favorite.fdg.data.roam;

import java.util.List;

public class TriggerInfoBean {

    /**
     * Two named values for op; setOp still accepts any string, including null.
     */
    public static final String OP_SCHEDULE = "schedule";
    public static final String OP_MANUAL = "manual";

    private String op;
    private int progress;
    private int galleryProgress;
    private int allTag;
    private float lastProgress;
    /**
     * setErrors stores the given list itself, so later changes the caller makes show through
     * getErrors.
     */
    private List<String> errors;
    private boolean state;
    private int result;

    public int getAllTag() {
        return allTag;
    }

    public List<String> getErrors() {
        return errors;
    }

    public int getGalleryProgress() {
        return galleryProgress;
    }

    public float getLastProgress() {
        return lastProgress;
    }

    public String getOp() {
        return op;
    }

    public int getProgress() {
        return progress;
    }

    public int getResult() {
        return result;
    }

    /**
     * Boolean getter named getState rather than isState, paired with setState.
     */
    public boolean getState() {
        return state;
    }

    public void setAllTag(int allTag) {
        this.allTag = allTag;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public void setGalleryProgress(int galleryProgress) {
        this.galleryProgress = galleryProgress;
    }

    public void setLastProgress(float lastProgress) {
        this.lastProgress = lastProgress;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
