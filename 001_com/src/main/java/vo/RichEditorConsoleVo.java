package vo;

import android.graphics.RectF;

/**
 * Where the memory editor's rich-text console is drawn inside the attachment group while an
 * attachment is dragged, and whether it is shown.
 */
public class RichEditorConsoleVo {
    private RectF rect = new RectF();
    private boolean visible;

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect == null ? new RectF() : rect;
    }

    public boolean isShow() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
