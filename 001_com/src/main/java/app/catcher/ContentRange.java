package app.catcher;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The two points of a two-finger gesture on the screen, in pixels, upper point first. The
 * catcher is asked for the content under each point by its position as a percentage of the
 * screen's height (top) and width (left).
 */
public class ContentRange {
    private final boolean supportMotion;
    private final int firstX;
    private final int firstY;
    private final int secondX;
    private final int secondY;

    public ContentRange(boolean supportMotion, int firstX, int firstY, int secondX, int secondY) {
        this.supportMotion = supportMotion;
        this.firstX = firstX;
        this.firstY = firstY;
        this.secondX = secondX;
        this.secondY = secondY;
    }

    public boolean isSupportMotion() {
        return supportMotion;
    }

    private static int percent(int value, int total) {
        if (total <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(100, Math.round(value * 100f / total)));
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getFirstTopPercent() {
        return percent(firstY, metrics().heightPixels);
    }

    public int getFirstLeftPercent() {
        return percent(firstX, metrics().widthPixels);
    }

    public int getSecondTopPercent() {
        return percent(secondY, metrics().heightPixels);
    }

    public int getSecondLeftPercent() {
        return percent(secondX, metrics().widthPixels);
    }
}
