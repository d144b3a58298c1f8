package helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoGroupView;

/**
 * The placeholder an attachment group draws while it holds no tiles: one rounded block across the
 * group's column, emptyHeight tall, at the group's own margins. A height of 0 draws nothing.
 */
public class EmptyBgHelper {
    private final MemoryAttachmentInfoGroupView group;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float topMargin;
    private final float leftMargin;
    private float emptyHeight;
    private boolean released;

    public EmptyBgHelper(MemoryAttachmentInfoGroupView group, Context context, AttributeSet attrs) {
        this.group = group;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MemoryAttachmentInfoGroupView);
        this.topMargin = array.getDimension(R.styleable.MemoryAttachmentInfoGroupView_topMargin, 0.0F);
        this.leftMargin = array.getDimension(R.styleable.MemoryAttachmentInfoGroupView_leftMargin, 0.0F);
        array.recycle();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(context.getColor(R.color.memory_attachment_empty_bg));
        this.radius = context.getResources().getDimension(R.dimen.memory_attachment_empty_radius);
        this.emptyHeight = context.getResources().getDimension(R.dimen.memory_attachment_empty_height);
    }

    public float getEmptyHeight() {
        return emptyHeight;
    }

    /** Negative heights count as 0; the group redraws with the new height. */
    public void setEmptyHeight(float height) {
        this.emptyHeight = Math.max(0.0F, height);
        group.invalidate();
    }

    public void draw(Canvas canvas) {
        if (released || emptyHeight <= 0.0F || group.getColumnWidth() <= 0.0F) {
            return;
        }
        rect.set(leftMargin, topMargin, leftMargin + group.getColumnWidth(), topMargin + emptyHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /** After release nothing is drawn any more. */
    public void release() {
        released = true;
    }
}
