/*
 * Holds a walking record with a step count and a time span, describing it for accessibility
 * through a plural resource and dumping its fields for logging.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.memory.R;

import app.AppContext;

public class WalkingInfoBean implements IAttachment {

    private long startTime;
    private long endTime;

    private int step;

    @Override
    public String createContentDescription() {
        // step is passed twice: first to pick the plural form for the current locale, then as the
        // format argument, so in English a count of 1 uses the one form and prints 1.
        return AppContext.get().getResources().getQuantityString(R.plurals.talk_back_attachment_walking, step, step);
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStep() {
        return step;
    }

    @Override
    public String getVcodeLog() {
        final StringBuilder sb = new StringBuilder("WalkingInfoBean{");
        sb.append("endTime=").append(endTime);
        sb.append(", startTime=").append(startTime);
        sb.append(", step=").append(step);
        sb.append('}');
        return sb.toString();
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setStep(final int step) {
        this.step = step;
    }
}
