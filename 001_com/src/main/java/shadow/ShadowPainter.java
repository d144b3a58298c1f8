/*
 * Paints soft shadows on a Canvas from one base color at alpha 68, 20 and 0. drawCornerShadow
 * fills an arc with a radial gradient, and drawEdgeShadow fills a rectangle with a vertical linear
 * gradient. Both save the canvas, apply the optional matrix, restore it afterwards, and modify the
 * RectF passed in. The gradient color and position arrays are static and rewritten on every draw,
 * so all instances share them and draws must stay on one thread.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * 阴影绘制
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {
    @NonNull
    private final Paint paint;
    private final Path arcPath = new Path();
    private Paint pathPaint = new Paint();
    private int innerAlphaColor;
    private int midAlphaColor;
    private int outerColor;
    @NonNull
    private final Paint radialPaint;
    @NonNull
    private final Paint linearPaint;

    private static final int[] radialColors = new int[4];
    private static final float[] radialPositions = new float[]{0f, 0f, .5f, 1f};
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = new float[]{0f, .5f, 1f};

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        paint = new Paint();
        // paint must exist before this call, since setShadowColor also sets its color.
        setShadowColor(color);
        pathPaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        // Copies radialPaint's dither flag and fill style; each draw sets its own shader.
        linearPaint = new Paint(radialPaint);
    }

    /**
     * 绘制角阴影
     */
    public void drawCornerShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds,
                                 int cornerRadius, float startAngle, float sweepAngle) {
        // A negative sweep uses bounds unchanged and runs the gradient from the outer color toward
        // the inner one. Otherwise a pie wedge is recorded and bounds grows by cornerRadius on
        // every side.
        boolean drawInsideFilledArc = sweepAngle < 0f;
        final Path shadowPath = arcPath;
        final RectF rectF;
        if (drawInsideFilledArc) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = outerColor;
            radialColors[2] = midAlphaColor;
            radialColors[3] = innerAlphaColor;
            rectF = bounds;
        } else {
            shadowPath.rewind();
            shadowPath.moveTo(bounds.centerX(), bounds.centerY());
            shadowPath.arcTo(bounds, startAngle, sweepAngle);
            shadowPath.close();

            float inset = -cornerRadius;
            bounds.inset(inset, inset);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = innerAlphaColor;
            radialColors[2] = midAlphaColor;
            radialColors[3] = outerColor;
            rectF = bounds;
        }

        float radius = bounds.width() / 2f;
        if (radius <= 0f) {
            return;
        }

        // 渐变的起止位置
        float stop = 1f - cornerRadius / radius;
        radialPositions[1] = stop;
        radialPositions[2] = (1f - stop) / 2f + stop;

        RadialGradient radialGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius,
                radialColors, radialPositions, Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(matrix);
        // Scales y by height/width, e.g. 0.5 for 40x20 bounds, turning the circular gradient into
        // the oval of the bounds.
        canvas.scale(1f, rectF.height() / rectF.width());

        if (!drawInsideFilledArc) {
            // Clipping out the recorded wedge keeps the gradient off the original corner area, so
            // only the ring added by cornerRadius is painted.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, pathPaint);
        }

        canvas.drawArc(rectF, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }

    /**
     * 绘制边缘阴影
     */
    public void drawEdgeShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds,
                               int cornerRadius) {
        // The net effect moves the top up by cornerRadius and keeps the bottom: top 100, bottom
        // 110 and radius 8 give 92 to 110. The gradient then fades from transparent at the top to
        // the inner alpha at the bottom.
        bounds.bottom += cornerRadius;
        bounds.offset(0f, -cornerRadius);

        linearColors[0] = outerColor;
        linearColors[1] = midAlphaColor;
        linearColors[2] = innerAlphaColor;
        linearPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
                linearColors, linearPositions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    @NonNull
    public Paint getPaint() {
        return paint;
    }

    public void setShadowColor(int shadowColor) {
        innerAlphaColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        midAlphaColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        outerColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        paint.setColor(innerAlphaColor);
    }
}
