package vo;

import android.graphics.RectF;

/**
 * State of the blurred status-bar strip the memory editor shows over its attachment group while
 * an attachment is dragged: shown only during a drag, at the blur rect, with the page title, and
 * with the title divider once the content is scrolled.
 */
public class BlurStatusBarVo {
    private String title;
    private boolean dragging;
    private boolean scrolled;
    private RectF blurRect = new RectF();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }

    public void setBlurRect(RectF blurRect) {
        this.blurRect = blurRect == null ? new RectF() : blurRect;
    }

    public RectF getRect() {
        return blurRect;
    }

    public boolean isShow() {
        return dragging;
    }

    public boolean isShowTitleDivider() {
        return scrolled;
    }
}
