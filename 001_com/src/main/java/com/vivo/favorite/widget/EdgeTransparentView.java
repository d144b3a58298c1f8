/*
 * Fades its children out toward chosen borders. Each child is drawn into its own offscreen layer.
 * A strip edgeWidth deep is then painted over it in DST_OUT mode, with a shader that is opaque at
 * the border and clear at the inner end, so the child is erased at the edge and shown fully past
 * the strip. The strip is defined once along the top and rotated about the center for the other
 * edges, using the size cached in onSizeChanged.
 */
package com.vivo.favorite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.favorite.sdk.R;

import java.util.Locale;

import app.util.DisplayUtils;

public class EdgeTransparentView extends FrameLayout {
    private final int[] gradientColors;
    private final float[] gradientStops;
    private int viewHeight;
    private int viewWidth;
    private float edgeWidth;
    private Paint paint;
    private int edgePosition;
    /**
     * Bit values for the edgePosition attribute; they may be combined, and a value of 0 selects
     * all four edges, because each edge test accepts 0 first.
     */
    private final int topFlag = 1;
    private final int bottomFlag = 2;
    private final int startFlag = 4;
    private final int endFlag = 8;

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientColors = new int[]{0xFFFFFFFF, 0x00000000};
        gradientStops = new float[]{0.0f, 1.0f};
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // 设置混合模式为 DST_OUT
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EdgeTransparentView);
        edgePosition = typedArray.getInt(R.styleable.EdgeTransparentView_edgePosition, 0);
        // Without the attribute the strip is 20dp deep, and edgePosition defaults to 0, which
        // means every edge.
        edgeWidth = typedArray.getDimension(R.styleable.EdgeTransparentView_edgeWidth, DisplayUtils.dpToPx(20.0f));
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private void updateShader() {
        // 定义渐变效果，从完全透明到完全不透明
        LinearGradient gradient = new LinearGradient(0, 0, 0, edgeWidth,
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 图层混合排除源-目标交集模式，通过目标层的透明像素遮罩源层，源层在这里为子 View 层
        int saveLayerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // The child lands in the fresh layer, so the strips below erase only this child and leave
        // what the parent drew underneath untouched.
        boolean success = super.drawChild(canvas, child, drawingTime);
        // 绘制上边
        if (edgePosition == 0 ||(edgePosition & topFlag) != 0) {
            canvas.drawRect(0, 0, viewWidth, edgeWidth, paint);
        }
        // 绘制下边
        if (edgePosition == 0 ||(edgePosition & bottomFlag) != 0) {
            int topSaveCount = canvas.save();
            // A half turn about the center maps the top strip onto the bottom one, flipping the
            // gradient so its opaque end still meets the border.
            canvas.rotate(180, viewWidth >> 1, viewHeight >> 1);
            canvas.drawRect(0, 0, viewWidth, edgeWidth, paint);
            canvas.restoreToCount(topSaveCount);
        }
        // 绘制中轴偏移
        int vOffset = (viewHeight - viewWidth) / 2;
        // Start and end follow the default locale's direction, not this view's layout direction,
        // so in an RTL locale start means the right edge.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // 绘制左边
        if (edgePosition == 0 ||
           (edgePosition & startFlag) != 0 && layoutDirection == View.LAYOUT_DIRECTION_LTR ||
           (edgePosition & endFlag) != 0 && layoutDirection == View.LAYOUT_DIRECTION_RTL)
        {
            int leftSaveCount = canvas.save();
            canvas.rotate(270, viewWidth >> 1, viewHeight >> 1);
            canvas.translate(0, vOffset);
            canvas.drawRect(-vOffset, 0, viewWidth + vOffset, edgeWidth, paint);
            canvas.restoreToCount(leftSaveCount);
        }
        // 绘制右边
        if (edgePosition == 0 ||
           (edgePosition & startFlag) != 0 && layoutDirection == View.LAYOUT_DIRECTION_RTL ||
           (edgePosition & endFlag) != 0 && layoutDirection == View.LAYOUT_DIRECTION_LTR)
        {
            int rightSaveCount = canvas.save();
            canvas.rotate(90, viewWidth >> 1, viewHeight >> 1);
            canvas.translate(0, vOffset);
            canvas.drawRect(-vOffset, 0, viewWidth + vOffset, edgeWidth, paint);
            canvas.restoreToCount(rightSaveCount);
        }
        // 恢复图层
        canvas.restoreToCount(saveLayerCount);
        return success;
    }
}
