/*
 * Draws a highlight around a view's border with up to three canvas nodes: a blurred inner stroke,
 * an edge stroke painted with a nine-stop sweep gradient, and a filled layer painted with a
 * two-color linear gradient. Each node is a circle, a rounded rectangle or an arbitrary path,
 * chosen by setShapeType. sizeChange must then run to place the nodes, rebuild the clip path,
 * recompute the gradient stops and rebuild the sweep shader around a center it stores.
 * rotateEdgeGradient turns that shader through the shared mMatrix. drawEdgeGradientHighLight turns
 * a light-source position into an angle and runs two chained fades that dim the edge, swap its
 * colors and rotation, and bring it back, while registered timed animations fade inner and edge
 * levels in or out.
 */
package com.vivo.systemlighteffect.meshgradient;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import animation.TimedAnimation;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.canvasrender.Mesh;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectionUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.base.node.BorderHLPathOrMeshNode;
import com.vivo.systemlighteffect.utils.MathUtils;
import com.vivo.systemlighteffect.utils.PathUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * CIRCLE, ROUNDRECT and ANYSHAPE pick the node classes built for each layer. An HL_* config of 0
 * leaves that layer out, and setShapeType refuses a call where all three are 0.
 */
public class BorderHighLightEffect extends CanvasEffect {
    public static final int ANYSHAPE = 3;
    private static final float BLUR_RADIUS = 16.0f;
    public static final int CIRCLE = 1;
    public static final int HL_EDGE_CLOSE = 0;
    public static final int HL_EDGE_DEFAULT_1 = 1;
    public static final int HL_EDGE_DEFAULT_2 = 2;
    public static final int HL_EDGE_DEFAULT_3 = 3;
    public static final int HL_GRADIENT_CLOSE = 0;
    public static final int HL_GRADIENT_DEFAULT_1 = 1;
    public static final int HL_INNER_CLOSE = 0;
    public static final int HL_INNER_DEFAULT_1 = 1;
    public static final int HL_INNER_DEFAULT_2 = 2;
    public static final int HL_INNER_DEFAULT_3 = 3;
    public static final int HL_INNER_DEFAULT_4 = 4;
    public static final int ROUNDRECT = 2;
    private static final String TAG = "EdgeHighLightEffect";
    /**
     * Center of the sweep gradient and the pivot of every rotation. sizeChange sets it to 0,0 for
     * a circle, to the content center for a rounded rectangle and to the path bounds center for
     * any other shape.
     */
    private float centerGradientX;
    private float centerGradientY;
    /**
     * Set when an up request (touch state 2) arrives while the down set is running, or on touch
     * state 0. The end listener of the down set reads it, clears it and starts an up sequence.
     */
    private boolean isNeedUpAnim;
    private float mAmbientRadius;
    private float mCurrentAngle;
    private Shader mCurrentEdgeShader;
    private AnimatorSet mDownRotateAnimatorSet;
    private Shader mEdgeHighlightShader;
    private CanvasNodes.Node mEdgeNode;
    private Paint mEdgePaint;
    private float mEndAngle;
    private CanvasNodes.Node mGradientNode;
    private Paint mGradientPaint;
    private LinearGradient mGradientShader;
    private int mHeight;
    private CanvasNodes.Node mInnerNode;
    private int mInnerOffsetPx;
    private Paint mInnerPaint;
    private boolean mIsG2Style;
    /**
     * Written by calculateNormalizedAngles as the angle in degrees from the center to a corner,
     * atan(halfHeight / halfWidth). Every rotation request subtracts it: a square gives 45, so a
     * requested angle of 45 becomes a matrix rotation of 0.
     */
    private float mOffsetAngle;
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private Path mPath;
    private RectF mPathRectF;
    private int mRefreshVibrancyState;
    private float mRotateAnimOffsetAngle;
    private float mStartAngle;
    private float mTranslationX;
    private float mTranslationY;
    private AnimatorSet mUpRotateAnimatorSet;
    private int mWidth;
    /**
     * Holds the method found by reflection once a lookup succeeds. A failed lookup leaves it null,
     * so the lookup runs again on the next call.
     */
    private Method sMethodCanvasClipG2Path;
    private ValueAnimator vAnimator;
    private int mCurrentInnerConfig = 0;
    /**
     * Shared by the sweep shader and, through rotateEdgeGradient, by the linear gradient. It is
     * reset on each rotation, so nothing should keep state in it between calls.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Set by setRotateV2. A value of 0 means sizeChange applies no rotation and a state 2 sequence
     * rotates to 0 without subtracting mOffsetAngle.
     */
    private float mRotateAngle = 0.0f;
    private boolean mIsNightMode = false;
    /**
     * When false, onSizeChanged ignores the size the system passes and reuses the stored mWidth
     * and mHeight.
     */
    private boolean mIsSystemSizeChange = true;
    /**
     * Edge paint alpha captured in onAnimationStart of each fade animator. Both animators of a
     * sequence share this field, and each one's update step reads it.
     */
    private int currentAlpha = 255;
    private boolean mIsHardwareAccelerated = true;
    private int mShapeType = 1;
    /**
     * The constructor and setStrokeWidth store twice the requested width, so 1 dp becomes 2 dp
     * worth of pixels.
     */
    private float mStrokeWidth = 12.0f;
    private int mHighlightEdgeColor = 1442840575;
    private int mHighlightHalfEdgeColor = 721420287;
    private int mDarkEdgeColor = 218103807;
    private int mSecondBrightEdgeColor = 905969663;
    private int mSecondBrightHalfEdgeColor = 452984831;
    /**
     * Edge and inner levels in the range 0 to 1, moved by the timed fade animations and turned
     * into paint alpha by setAlpha.
     */
    private float mEdgePaintAlpha = 0.0f;
    private float mInnerPaintAlpha = 0.0f;
    private final float STROKE_ALPHA1 = 153.0f;
    private int mDefEdgePaintAlpha = 150;
    /**
     * Nine sweep colors in the layout setEdgeGradientColor writes: index 5 is the brightest, 4 and
     * 6 hold it at half alpha, 3 and 7 are dark, 1 is the second bright, and 0, 2 and 8 hold that
     * color at half alpha. The starting values match what setEdgeGradientColor(1442840575,
     * 905969663, 218103807) writes.
     */
    private int[] EDGE_COLOR_LIST = {452984831, 905969663, 452984831, 218103807, 721420287, 1442840575, 721420287, 218103807, 452984831};
    /**
     * Nine sweep stops, all 0 until the first sizeChange fills them from the content size. After a
     * setter has set isUpdateEdgePos, sizeChange keeps the caller's values instead.
     * getGradientPercentage reads index 5.
     */
    private float[] EDGE_COLOR_POSITION_LIST = new float[9];
    /**
     * A light source this far from the view or farther makes drawEdgeGradientHighLight return
     * without animating.
     */
    private float mMaxDistance = 800.0f;
    private float mMaxArcAngle = 270.0f;
    private float mRectRadiusX = 50.0f;
    private float mRectRadiusY = 50.0f;
    /**
     * Scale from 0 to 1, set from a 0 to 255 value by setInnerTargetAlpha. It scales the inner
     * step of both timed fades.
     */
    private float mInnerTargetAlpha = 1.0f;
    /**
     * Rebuilt by sizeChange and by the updateAnyShape methods. When mIsOpenClipPath is true, the
     * edge and inner post-draw listeners clip to it.
     */
    private final Path mClipPath = new Path();
    private final RectF mClipRectF = new RectF();
    private final int mStartGradientColor = 335017975;
    private final int mEndGradientColor = 217577463;
    /**
     * The linear gradient takes these colors and stops from its start point to its end point.
     * setGradientLightColorArray replaces them only when both arrays have the same length.
     */
    private int[] mGradientLightColorArray = {335017975, 217577463};
    private float[] mGradientLightPostion = {0.0f, 1.0f};
    private boolean mIsOpenHdr = false;
    private float mRatio = 0.0f;
    private boolean mIsOpenClipPath = false;
    /**
     * Node constructors read this and mUseMeshType, so useMeshNodeInsteadPathNode has to be called
     * before setShapeType builds the nodes.
     */
    private boolean mUseMeshNodeInsteadPathNode = false;
    private int mUseMeshType = 0;
    /**
     * Set true by either position setter and never cleared in this class, so from then on
     * sizeChange keeps the caller's stops.
     */
    private boolean isUpdateEdgePos = false;
    /**
     * Pixel stroke widths (doubled) and blur radii for inner configs 1 to 4, fixed in the
     * constructor from dp values.
     */
    private final int mInnerStrokeWidth1;
    private final int mInnerStrokeWidth2;
    private final int mInnerStrokeWidth3;
    private final int mInnerStrokeWidth4;
    private final int mInnerBlurRadius1;
    private final int mInnerBlurRadius2;
    private final int mInnerBlurRadius3;
    private final int mInnerBlurRadius4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface HLEdgeConfig{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface HLGradientConfig{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface HLInnerConfig{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType{}

    public BorderHighLightEffect(Context context) {
        super(context);
        // dpToPx converts through the context's display density, so every width and radius set
        // here is in pixels for this device.
        mStrokeWidth = ScreenUtils.dpToPx(context, 1.0f) * 2;
        mInnerStrokeWidth1 = ScreenUtils.dpToPx(context, 1.5f) * 2;
        mInnerStrokeWidth2 = ScreenUtils.dpToPx(context, 4.0f) * 2;
        mInnerStrokeWidth3 = ScreenUtils.dpToPx(context, 1.0f) * 2;
        mInnerStrokeWidth4 = ScreenUtils.dpToPx(context, 2.52f) * 2;
        mInnerBlurRadius1 = ScreenUtils.dpToPx(context, 8.0f);
        mInnerBlurRadius2 = ScreenUtils.dpToPx(context, 35.0f);
        mInnerBlurRadius3 = ScreenUtils.dpToPx(context, 3.0f);
        mInnerBlurRadius4 = ScreenUtils.dpToPx(context, 6.5f);
        // Fade-in of the inner and edge light
        addAnimation(1001, new TimedAnimation(0, 350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), (f, j) -> {
            // Each call adds j/350 of mInnerTargetAlpha to the inner level and j/350 to the edge
            // level, each capped at 1. Calls whose j values add up to 350 take the edge from 0 to
            // 1 and raise the inner level by mInnerTargetAlpha.
            mInnerPaintAlpha = Math.min(1.0f, mInnerPaintAlpha + j / 350.0f * mInnerTargetAlpha);
            mEdgePaintAlpha = Math.min(1.0f, mEdgePaintAlpha + j / 350.0f);
            setAlpha(mInnerPaintAlpha, mEdgePaintAlpha);
            // setAlpha only sets the inner paint. A mesh node takes its level through
            // setInnerAlpha, which passes mInnerPaintAlpha to setGradientShaderAlpha.
            if (mUseMeshNodeInsteadPathNode) {
                setInnerAlpha((int) (255.0f * mInnerPaintAlpha));
            }
        }));
        // Fade-out of the inner and edge light
        addAnimation(1002, new TimedAnimation(0, 1000, (f, j) -> {
            // Mirrors the fade-in over 1000 units: each call subtracts j/1000, floored at 0. j
            // values totalling 1000 take the edge from 1 to 0.
            mInnerPaintAlpha = Math.max(0.0f, mInnerPaintAlpha - (j / 1000.0f) * mInnerTargetAlpha);
            mEdgePaintAlpha = Math.max(0.0f, mEdgePaintAlpha - j / 1000.0f);
            setAlpha(mInnerPaintAlpha, mEdgePaintAlpha);
            if (mUseMeshNodeInsteadPathNode) {
                setInnerAlpha((int) (255.0f * mInnerPaintAlpha));
            }
        }));
    }

    // Halves the alpha channel of the color
    @ColorInt
    private int adjustAlpha(@ColorInt int color) {
        // The mask after the shift keeps the sign bit of a high alpha from leaking in, and integer
        // division rounds down. For example, an alpha of 85 becomes 42, and the RGB bits stay
        // unchanged.
        return (((color >> 24) & 255) / 2) << 24 | (color & 0xffffff);
    }

    /**
     * Returns true when the light source is too far away, meaning at mMaxDistance or beyond, which
     * tells the caller to stop. With the default of 800, a distance of exactly 800 returns true.
     */
    private boolean calculateEdgeGradientLength(PointF pointF, PointF pointF2) {
        float calculateDistance = MathUtils.calculateDistance(pointF2.x, pointF2.y, pointF.x, pointF.y);
        if (calculateDistance < this.mMaxDistance) {
            return false;
        }
        LogUtils.d(TAG, "lightSourcePosition:" + (pointF.toString()) + " currentViewPosition:" + (pointF2) + " distance:" + calculateDistance + " mMaxDistance:" + this.mMaxDistance);
        return true;
    }

    /**
     * Returns eight sweep weights, one per arc: 0 degrees to corner, corner to edge midpoint, and
     * so on around the rectangle. halfWidth is half the width and halfHeight half the height. For positive sides the
     * eight angles always sum to 360, so each weight is its angle divided by 360. A square gives
     * eight weights of 0.125. If both halves are 0, the ratios are NaN and so is every weight.
     */
    private float[] calculateNormalizedAngles(float halfWidth, float halfHeight) {
        // Example for a 200 by 100 content area (halves 100 and 50): degrees = atan(0.5) = 26.57
        // and degrees2 = 63.43. Their sum is 90 per quarter, so the weights are 0.0738 and 0.1762
        // in the pattern a, b, b, a, a, b, b, a. Calling this also overwrites mOffsetAngle.
        float degrees = (float) Math.toDegrees(Math.atan(halfHeight / halfWidth));
        float degrees2 = (float) Math.toDegrees(Math.atan(halfWidth / halfHeight));
        this.mOffsetAngle = degrees;
        float[] angles = {degrees, degrees2, degrees2, degrees, degrees, degrees2, degrees2, degrees};
        float total = 0.0f;
        for (float angle : angles) {
            total += angle;
        }
        float[] weights = new float[8];
        for (int i = 0; i < 8; i++) {
            weights[i] = angles[i] / total;
        }
        return weights;
    }

    /**
     * Accumulates the eight weights into nine sweep stops, with the last forced to 1 so float
     * rounding cannot leave it short. For 200 by 100 the stops are 0, 0.0738, 0.25, 0.4262, 0.5,
     * 0.5738, 0.75, 0.9262 and 1, which fall on the corner directions and the axis directions
     * around the center.
     */
    private float[] calculatePositions(float halfWidth, float halfHeight) {
        float[] calculateNormalizedAngles = calculateNormalizedAngles(halfWidth, halfHeight);
        float[] positions = new float[9];
        positions[0] = 0.0f;
        float sum = 0.0f;
        for (int i = 0; i < calculateNormalizedAngles.length; i++) {
            sum += calculateNormalizedAngles[i];
            positions[i + 1] = sum;
        }
        positions[8] = 1.0f;
        return positions;
    }

    /**
     * Clips through the reflective clipG2Path method when the canvas has one, and through plain
     * clipPath otherwise. An exception from the invoke is logged, and the canvas is then left
     * unclipped.
     */
    private void canvasClipG2Path(Canvas canvas, Path path) {
        if (canvas == null || path == null) {
            return;
        }
        if (this.sMethodCanvasClipG2Path == null) {
            this.sMethodCanvasClipG2Path = ReflectionUtils.getMethod(canvas, "clipG2Path", new Class[]{Path.class});
        }
        try {
            Method method = this.sMethodCanvasClipG2Path;
            if (method != null) {
                method.invoke(canvas, path);
            } else {
                canvas.clipPath(path);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error: " + e);
        }
    }

    /**
     * percentage is a fraction of a full turn. The start point sits on the circle at that angle
     * and the end point sits opposite it, 180 degrees on. Example: percentage 0.25, radius 100,
     * center (100, 100) gives a start at (100, 200) and an end at (100, 0). A non-null matrix is
     * set as the local matrix, so the linear gradient rotates together with the sweep shader.
     */
    private void createCircleLinearGradientShader(final float percentage, final float radius, final float centerX, final float centerY, final Matrix matrix) {
        float startAngle = percentage * 360.0f;
        double startRadians = (float) Math.toRadians(startAngle);
        float startX = (float) Math.cos(startRadians) * radius + centerX;
        float startY = (float) Math.sin(startRadians) * radius + centerY;
        final PointF pointF = new PointF(startX, startY);
        float endAngle = startAngle + 180.0f;
        double endRadians = (float) Math.toRadians(endAngle > 360.0f ? endAngle - 360.0f : endAngle);
        float endX = (float) Math.cos(endRadians) * radius + centerX;
        float endY = (float) Math.sin(endRadians) * radius + centerY;
        LogUtils.d(TAG, "[createCircleLinearGradientShader] x:" + startX + " y:" + startY + ", x1:" + endX + ", y1:" + endY + " percentage: " + percentage + " centerX:" + centerX + " centerY:" + centerY);
        final PointF pointF2 = new PointF(endX, endY);
        // A NaN input, such as stops computed from a zero-size area, would give NaN points. In
        // that case the previous shader and paint stay as they are.
        if (Float.isNaN(pointF.x) || Float.isNaN(pointF.y) || Float.isNaN(pointF2.x) || Float.isNaN(pointF2.y)) {
            return;
        }
        LinearGradient mGradientShader = new LinearGradient(pointF.x, pointF.y, pointF2.x, pointF2.y, this.mGradientLightColorArray, this.mGradientLightPostion, Shader.TileMode.CLAMP);
        this.mGradientShader = mGradientShader;
        if (matrix != null) {
            mGradientShader.setLocalMatrix(matrix);
        }
        Paint paint = this.mGradientPaint;
        if (paint != null) {
            paint.setShader(this.mGradientShader);
        }
    }

    private Shader createEdgeLightGradient(float centerX, float centerY, int[] colors, float[] positions) {
        return new SweepGradient(centerX, centerY, colors, positions);
    }

    /**
     * The start point is where a ray from the center at percentage * 360 degrees meets the
     * rectangle: the ray length is the smaller of (width / 2) / |cos| and (height / 2) / |sin|.
     * The end uses the opposite angle, and coordinates below 0 are raised to 0. Example: 200 by
     * 100 centered at (100, 50) with percentage 0.125 gives length 70.7, a start at (150, 100) and
     * an end at (50, 0).
     */
    private void createRectLinearGradientShader(final float percentage, final float centerX, final float centerY, float width, float height, Matrix matrix) {
        float startAngle = percentage * 360.0f;
        double startRadians = (float) Math.toRadians(startAngle);
        float startCos = (float) Math.cos(startRadians);
        float startSin = (float) Math.sin(startRadians);
        float startLength = Math.min(startCos == 0.0f ? Float.MAX_VALUE : width / 2.0f / Math.abs(startCos),
                startSin == 0.0f ? Float.MAX_VALUE : height / 2.0f / Math.abs(startSin));
        float startX = startCos * startLength + centerX;
        float startY = startSin * startLength + centerY;
        final PointF pointF = new PointF(Math.max(startX, 0.0f), Math.max(startY, 0.0f));
        float endAngle = startAngle + 180.0f;
        double endRadians = (float) Math.toRadians(endAngle > 360.0f ? endAngle - 360.0f : endAngle);
        float endCos = (float) Math.cos(endRadians);
        float endSin = (float) Math.sin(endRadians);
        float endLength = Math.min(endSin == 0.0f ? Float.MAX_VALUE : width / 2.0f / Math.abs(endCos),
                endSin != 0.0f ? height / 2.0f / Math.abs(endSin) : Float.MAX_VALUE);
        float endX = centerX + endCos * endLength;
        float endY = endSin * endLength + centerY;
        final PointF pointF2 = new PointF(Math.max(endX, 0.0f), Math.max(endY, 0.0f));
        LogUtils.d(TAG, "[createRectLinearGradientShader] x:" + startX + " y:" + startY + ", x1:" + endX + ", y1:" + endY + " percentage: " + percentage + " centerX:" + centerX + " centerY:" + centerY);
        if (Float.isNaN(pointF.x) || Float.isNaN(pointF.y) || Float.isNaN(pointF2.x) || Float.isNaN(pointF2.y)) {
            return;
        }
        LinearGradient mGradientShader = new LinearGradient(pointF.x, pointF.y, pointF2.x, pointF2.y, this.mGradientLightColorArray, this.mGradientLightPostion, Shader.TileMode.CLAMP);
        this.mGradientShader = mGradientShader;
        if (matrix != null) {
            mGradientShader.setLocalMatrix(matrix);
        }
        Paint paint = this.mGradientPaint;
        if (paint != null) {
            paint.setShader(this.mGradientShader);
        }
    }

    /**
     * Index 5 of the sweep stops serves as the angle fraction of the linear gradient. The 200 by
     * 100 stops give 0.5738, about 206.6 degrees. A null or short array gives 0.
     */
    private float getGradientPercentage() {
        float[] positions = this.EDGE_COLOR_POSITION_LIST;
        if (positions == null) {
            return 0.0f;
        }
        return positions.length > 5 ? positions[5] : 0.0f;
    }

    private Mesh getOutlineMesh(Path path) {
        Mesh mesh = new Mesh();
        ArrayList arrayList = new ArrayList();
        PathUtils.getPathPoints(path, arrayList);
        mesh.buildOutline((Float[]) arrayList.toArray(new Float[arrayList.size()]), 6.0f, 0.0f, true);
        return mesh;
    }

    /**
     * Builds the stroked edge paint at mStrokeWidth. CIRCLE gets a CircleNode, ROUNDRECT a
     * RoundRectNode, and any other type a path or mesh node that starts at the current inner level
     * when mesh mode is on. The node is appended with addNode.
     */
    private void initEdgeLight(int shapeType) {
        LogUtils.e(TAG, "[initEdgeLight]: " + shapeType + mStrokeWidth);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mEdgePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        this.mEdgePaint.setStrokeWidth(this.mStrokeWidth);
        if (shapeType == CIRCLE) {
            this.mEdgeNode = new CanvasNodes.CircleNode(this.mEdgePaint);
        } else if (shapeType == ROUNDRECT) {
            this.mEdgeNode = new CanvasNodes.RoundRectNode(this.mEdgePaint);
        } else {
            this.mEdgeNode = new BorderHLPathOrMeshNode(this.mEdgePaint, this.mUseMeshNodeInsteadPathNode, this.mUseMeshType);
            if (this.mUseMeshNodeInsteadPathNode) {
                ((BorderHLPathOrMeshNode)this.mEdgeNode).setGradientShaderAlpha(this.mInnerPaintAlpha);
            }
        }
        // Reads mIsOpenClipPath on every call, so setOpenClipPath needs no rebuild. The
        // RoundRectNode cast depends on mShapeType: only setShapeType assigns mShapeType, and it
        // rebuilds this node to match.
        this.mEdgeNode.setOnPostDrawListener(new CanvasNodes.OnPostDrawListener() {
            @Override
            public void onPostDraw(Canvas canvas) {
                if (!mIsOpenClipPath) {
                    return;
                }
                if (mShapeType == ROUNDRECT) {
                    if (((CanvasNodes.RoundRectNode) mEdgeNode).isG2Style()) {
                        canvasClipG2Path(canvas, mClipPath);
                    } else {
                        canvas.clipPath(mClipPath);
                    }
                } else {
                    canvas.clipPath(mClipPath);
                }
            }
        });
        addNode(this.mEdgeNode);
    }

    /**
     * The filled paint has no shader until sizeChange or rotateEdgeGradient creates a linear
     * gradient. The rounded-rectangle node is fixed to non-G2 style, and setG2Style never reaches
     * mGradientNode.
     */
    private void initGradientLight(int shapeType) {
        LogUtils.d(TAG, "[initGradientLight]");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mGradientPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        if (shapeType == CIRCLE) {
            this.mGradientNode = new CanvasNodes.CircleNode(this.mGradientPaint);
        } else if (shapeType == ROUNDRECT) {
            CanvasNodes.RoundRectNode roundRectNode = new CanvasNodes.RoundRectNode(this.mGradientPaint);
            this.mGradientNode = roundRectNode;
            roundRectNode.setG2Style(false);
        } else {
            this.mGradientNode = new BorderHLPathOrMeshNode(this.mGradientPaint, this.mUseMeshNodeInsteadPathNode, this.mUseMeshType);
        }
        addNode(this.mGradientNode);
    }

    /**
     * loadInnerConfig must run after the paint is created, because it returns early while
     * mInnerPaint is null. A circle gets a path or mesh node rather than a CircleNode, and
     * sizeChange casts it that way and hands it the clip circle.
     */
    private void initInnerLight(int shapeType, int innerConfig) {
        LogUtils.d(TAG, "[initInnerLight]");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mInnerPaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        loadInnerConfig(innerConfig);
        if (shapeType == CIRCLE) {
            this.mInnerNode = new BorderHLPathOrMeshNode(this.mInnerPaint, this.mUseMeshNodeInsteadPathNode, this.mUseMeshType);
            if (this.mUseMeshNodeInsteadPathNode) {
                ((BorderHLPathOrMeshNode)this.mInnerNode).setGradientShaderAlpha(this.mInnerPaintAlpha);
            }
        } else if (shapeType == ROUNDRECT) {
            this.mInnerNode = new CanvasNodes.RoundRectNode(this.mInnerPaint);
        } else {
            this.mInnerNode = new BorderHLPathOrMeshNode(this.mInnerPaint, this.mUseMeshNodeInsteadPathNode, this.mUseMeshType);
            if (this.mUseMeshNodeInsteadPathNode) {
                ((BorderHLPathOrMeshNode)this.mInnerNode).setGradientShaderAlpha(this.mInnerPaintAlpha);
            }
        }
        this.mInnerNode.setOnPostDrawListener(new CanvasNodes.OnPostDrawListener() {
            @Override
            public void onPostDraw(Canvas canvas) {
                if (!mIsOpenClipPath) {
                    return;
                }
                if (mShapeType == ROUNDRECT) {
                    // Shifts the clip down by mInnerOffsetPx, the amount sizeChange raises and
                    // lengthens the inner node for config 3. For other configs the offset is 0.
                    canvas.translate(0.0f, mInnerOffsetPx);
                    if (((CanvasNodes.RoundRectNode)mInnerNode).isG2Style()) {
                        canvasClipG2Path(canvas, mClipPath);
                    } else {
                        canvas.clipPath(mClipPath);
                    }
                } else {
                    canvas.clipPath(mClipPath);
                }
            }
        });
        // Inserted at index 0, ahead of any node already in the list, such as the gradient node
        // that setShapeType adds first.
        addNode(0, this.mInnerNode);
    }

    /**
     * Each known config sets a color, a doubled stroke width and a normal blur of its own radius.
     * Configs 1 and 4 share a color. Any other value, including 0, leaves the paint unchanged.
     * showInnerAnim(true) always uses config 4.
     */
    private void loadInnerConfig(int innerConfig) {
        if (this.mInnerPaint == null) {
            return;
        }
        if (innerConfig == HL_INNER_DEFAULT_1) {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(this.mInnerBlurRadius1, BlurMaskFilter.Blur.NORMAL);
            this.mInnerPaint.setColor(872415231);
            this.mInnerPaint.setStrokeWidth(this.mInnerStrokeWidth1);
            this.mInnerPaint.setMaskFilter(blurMaskFilter);
            return;
        }
        if (innerConfig != HL_INNER_DEFAULT_2) {
            if (innerConfig != HL_INNER_DEFAULT_3) {
                if (innerConfig != HL_INNER_DEFAULT_4) {
                    return;
                }
                BlurMaskFilter blurMaskFilter2 = new BlurMaskFilter(this.mInnerBlurRadius4, BlurMaskFilter.Blur.NORMAL);
                this.mInnerPaint.setMaskFilter(blurMaskFilter2);
                this.mInnerPaint.setColor(872415231);
                this.mInnerPaint.setStrokeWidth(this.mInnerStrokeWidth4);
                return;
            }
            BlurMaskFilter blurMaskFilter3 = new BlurMaskFilter(this.mInnerBlurRadius3, BlurMaskFilter.Blur.NORMAL);
            this.mInnerPaint.setMaskFilter(blurMaskFilter3);
            this.mInnerPaint.setColor(-1543503873);
            this.mInnerPaint.setStrokeWidth(this.mInnerStrokeWidth3);
            return;
        }
        BlurMaskFilter blurMaskFilter4 = new BlurMaskFilter(this.mInnerBlurRadius2, BlurMaskFilter.Blur.NORMAL);
        this.mInnerPaint.setMaskFilter(blurMaskFilter4);
        this.mInnerPaint.setColor(1728053247);
        this.mInnerPaint.setStrokeWidth(this.mInnerStrokeWidth2);
    }

    /**
     * Java's % keeps the sign of the dividend, so negatives need the extra 360. For example, -90
     * gives -90 % 360 = -90 and then 270, while 720 gives 0.
     */
    private float normalizeAngle(float angle) {
        float normalized = angle % 360.0f;
        return normalized < 0.0f ? normalized + 360.0f : normalized;
    }

    /**
     * Sets or clears the view's vibrancy, then calls setVibrancyEffect by reflection on each paint
     * that exists, so both paints follow the view.
     */
    private void refreshVibrancy(View view, final boolean enable) {
        if (enable) {
            VibrancyUtils.setVibrancyEffect(view, getBlurContentType(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancyEffect(view, 1, 2);
        }
        Paint paint = this.mEdgePaint;
        if (paint != null) {
            ReflectionUtils.invokeMethod(paint, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{enable});
        }
        Paint paint2 = this.mInnerPaint;
        if (paint2 != null) {
            ReflectionUtils.invokeMethod(paint2, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{enable});
        }
    }

    /**
     * innerLevel is the inner level and edgeLevel the edge level, both 0 to 1. The edge paint is capped at 153
     * while the path or mesh node gets the full 255 scale. Example: edgeLevel 0.5 gives 77 on the paint
     * and 128 on the node.
     */
    private void setAlpha(float innerLevel, float edgeLevel) {
        Paint paint = this.mEdgePaint;
        if (paint != null) {
            paint.setAlpha(Math.round(153.0f * edgeLevel));
            if (this.mEdgeNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode)this.mEdgeNode).setBorderAniAlpha(Math.round(edgeLevel * 255.0f));
            }
        }
        // The inner paint uses the full 0 to 255 scale with no cap, so an inner level of 0.5 gives
        // 128.
        Paint paint2 = this.mInnerPaint;
        if (paint2 != null) {
            paint2.setAlpha(Math.round(255.0f * innerLevel));
        }
    }

    /**
     * Applies the same enable flag and ratio to whichever of the two paints exist. sizeChange
     * calls this again on every layout while mIsOpenHdr is true.
     */
    private void setHdrRatio(boolean enbable, float ratio) {
        Paint paint = this.mEdgePaint;
        if (paint != null) {
            HdrUtils.setHdrRatio(paint, enbable, ratio);
        }
        Paint paint2 = this.mInnerPaint;
        if (paint2 != null) {
            HdrUtils.setHdrRatio(paint2, enbable, ratio);
        }
    }

    /**
     * Signed shortest turn after normalizing both angles. From 350 to 10, forward is 20 and
     * backward is 340, giving +20. From 10 to 350 the result is -20. An exact half turn of 180
     * goes forward.
     */
    private float shortestRotation(float fromAngle, float toAngle) {
        float normalizeAngle = normalizeAngle(fromAngle);
        float normalizeAngle2 = normalizeAngle(toAngle);
        float forward = ((normalizeAngle2 - normalizeAngle)+ 360.0f) % 360.0f;
        float backward = ((normalizeAngle - normalizeAngle2)+ 360.0f) % 360.0f;
        return forward <= backward ? forward : -backward;
    }

    private void startAlphaAnim(final View view, final int touchState, final float angle, AnimatorSet animatorSet, final int[] durArray) {
        final boolean isOpenVibrancy;
        LogUtils.d(TAG, " startAlphaAnim:" + view.getClass().getSimpleName() + " angle: durArray:" + Arrays.toString(durArray));
        // Touch states 0 and 1 open vibrancy and use durArray[0] and [1] for the two fades. Any
        // other state uses [2] and [3]. The caller has checked that durArray has exactly four
        // entries.
        if (touchState == 1 || touchState == 0) {
            isOpenVibrancy = true;
        } else {
            isOpenVibrancy = false;
        }
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        long duration;
        if (isOpenVibrancy) {
            duration = (long) durArray[0];
        } else {
            duration = (long) durArray[2];
        }
        ofFloat.setDuration(duration);
        // Fades the edge paint out from the alpha it had at start
        ofFloat.addUpdateListener(valueAnimator -> {
            if (mEdgePaint != null) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // Alpha drops linearly from the captured start to 0. A start of 200 gives 100 at
                // 0.5 and 0 at 1, so the shader swap below happens while the edge is invisible.
                int alpha = currentAlpha - Math.round(currentAlpha * value);
                mEdgePaint.setAlpha(alpha);
                redraw();
            }
        });
        ofFloat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // mRefreshVibrancyState 1 defers the vibrancy change to this point. State 0 was
                // already applied in setVibrancy.
                if (mSupportVibrancy && mRefreshVibrancyState == 1) {
                    refreshVibrancy(view, isOpenVibrancy);
                }

                // States 0 and 1 switch to the bright set aimed at angle. State 2 goes back to the
                // day colors and the mRotateAngle rotation. Any other state keeps the current
                // shader. The new sweep uses the center and stops from the last sizeChange.
                int state = touchState;
                if (state != 0 && state != 1) {
                    if (state == 2) {
                        setEdgeGradientColor(1442840575, 905969663, 218103807);
                        mEdgeHighlightShader = createEdgeLightGradient(centerGradientX, centerGradientY, EDGE_COLOR_LIST, EDGE_COLOR_POSITION_LIST);
                        // A stored rotation of 0 means rotation 0 with no offset; otherwise
                        // mOffsetAngle is subtracted, as for every other request.
                        if (mRotateAngle == 0.0f) {
                            rotateEdgeGradient(0.0f, mEdgeHighlightShader, false);
                        } else {
                            rotateEdgeGradient(mRotateAngle - mOffsetAngle, mEdgeHighlightShader, false);
                        }
                    }
                } else {
                    setEdgeGradientColor(1979711487, 16777215, 16777215);
                    mEdgeHighlightShader = createEdgeLightGradient(centerGradientX, centerGradientY, EDGE_COLOR_LIST, EDGE_COLOR_POSITION_LIST);
                    rotateEdgeGradient(angle - mOffsetAngle, mEdgeHighlightShader, false);
                }
                if (mEdgePaint != null) {
                    mEdgePaint.setShader(mEdgeHighlightShader);
                }
                redraw();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (mEdgePaint != null) {
                    // Captures whatever alpha the paint has when this animator starts, for example
                    // a value left by an interrupted sequence, so the fade-out starts without a
                    // jump.
                    currentAlpha = mEdgePaint.getAlpha();
                }
            }
        });
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (isOpenVibrancy) {
            duration = (long) durArray[1];
        } else {
            duration = (long) durArray[3];
        }
        ofFloat2.setDuration(duration);
        // Fades the edge paint back in up to full alpha
        ofFloat2.addUpdateListener(valueAnimator -> {
            if (mEdgePaint != null) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // Alpha rises linearly from the captured value to 255. A start of 0 gives
                // round(127.5) = 128 at 0.5. This fade goes to 255, not to the 153 cap that
                // setAlpha uses.
                int alpha = currentAlpha + Math.round((255 - currentAlpha) * value);
                mEdgePaint.setAlpha(alpha);
                redraw();
            }
        });
        ofFloat2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Applies the same rotation as the fade-out's end to mEdgeHighlightShader, then
                // sets alpha to exactly 255 in case the last update fell short.
                int state = touchState;
                if (state != 0 && state != 1) {
                    if (state == 2) {
                        if (mRotateAngle == 0.0f) {
                            rotateEdgeGradient(0.0f, mEdgeHighlightShader, false);
                        } else {
                            rotateEdgeGradient(mRotateAngle - mOffsetAngle, mEdgeHighlightShader, false);
                        }
                    }
                } else {
                    rotateEdgeGradient(angle - mOffsetAngle, mEdgeHighlightShader, false);
                }

                if (mEdgePaint != null) {
                    mEdgePaint.setAlpha(255);
                }
                redraw();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (mEdgePaint != null) {
                    currentAlpha = mEdgePaint.getAlpha();
                }
            }
        });
        // The fade-in starts only after the fade-out ends, so the color swap in the first end
        // listener always comes before the second fade.
        animatorSet.play(ofFloat).before(ofFloat2);
        animatorSet.start();
    }

    /**
     * Does nothing when HDR is already off. Otherwise it clears both paints and resets the stored
     * ratio.
     */
    public void disEnableHdr() {
        if (!this.mIsOpenHdr) {
            return;
        }
        setHdrRatio(false, 0.0f);
        this.mIsOpenHdr = false;
        this.mRatio = 0.0f;
    }

    public void dismissInnerAnim() {
        play(1002);
    }

    /**
     * Only records the ratio. The paints receive it at the next sizeChange, or in onDebug for the
     * inner paint.
     */
    public void enableHdr(float ratio) {
        if (!this.mIsOpenHdr) {
            this.mIsOpenHdr = true;
        }
        this.mRatio = ratio;
    }

    /**
     * Any null argument, a missing edge node or paint, or a durArray whose length is not 4 ends
     * the call after a log line. Touch state 1 starts a down set, 2 an up set, and any other value
     * is handled like a down set.
     */
    public void drawEdgeGradientHighLight(View view, final PointF lightSourcePosition, final PointF currentViewPosition, int touchState, final int[] durArray) {
        if (view == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] view is null");
            return;
        }

        if (lightSourcePosition == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] lightSourcePosition is null");
            return;
        }

        if (currentViewPosition == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] currentViewPosition is null");
            return;
        }

        if (mEdgeNode == null || mEdgePaint == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] mEdgeNode or mEdgePaint is null");
            return;
        }

        if (durArray != null) {
            if (durArray.length == 4) {
                LogUtils.d(TAG, "[drawEdgeGradientHighlight] \u5149\u6e90\u5750\u6807 X:" + lightSourcePosition.x + ",Y:" + lightSourcePosition.y + ", \u5f53\u524dView\u7684\u5750\u6807 X:" + currentViewPosition.x + ", Y:" + currentViewPosition.y + " touchState:" + touchState);
                final float x = currentViewPosition.x;
                final float y = currentViewPosition.y;
                Trace.beginSection("BorderHighLightEffect.calculateEdge");
                boolean calculateEdgeGradientLength = calculateEdgeGradientLength(lightSourcePosition, currentViewPosition);
                Trace.endSection();
                // The light source is at or beyond mMaxDistance, so the edge keeps its current
                // look.
                if (calculateEdgeGradientLength) {
                    return;
                }
                final float angle = MathUtils.calculateAngle(lightSourcePosition.x, lightSourcePosition.y, x, y);
                // An up request during a running down set is deferred rather than started: the
                // down set's end listener sees the flag and starts the up sequence.
                if (touchState == 2 && this.mDownRotateAnimatorSet != null && mDownRotateAnimatorSet.isRunning()) {
                    this.isNeedUpAnim = true;
                    return;
                }

                // A new down cancels a running down set, and a new up cancels a running up set, so
                // only one sequence of each kind animates mEdgePaint.
                if (touchState == 1 && this.mDownRotateAnimatorSet != null && mDownRotateAnimatorSet.isRunning()) {
                    this.mDownRotateAnimatorSet.cancel();
                }
                if (touchState == 2 && this.mUpRotateAnimatorSet != null && mUpRotateAnimatorSet.isRunning()) {
                    this.mUpRotateAnimatorSet.cancel();
                }

                // State 0 stops both sets and marks an up sequence as wanted.
                if (touchState == 0) {
                    this.isNeedUpAnim = true;
                    if (this.mDownRotateAnimatorSet != null && mDownRotateAnimatorSet.isRunning()) {
                        this.mDownRotateAnimatorSet.cancel();
                    }

                    if (this.mUpRotateAnimatorSet != null && mUpRotateAnimatorSet.isRunning()) {
                        this.mUpRotateAnimatorSet.cancel();
                    }
                }
                if (touchState == 1) {
                    this.mDownRotateAnimatorSet = new AnimatorSet();
                    startAlphaAnim(view, touchState, angle, this.mDownRotateAnimatorSet, durArray);
                } else if (touchState == 2) {
                    this.mUpRotateAnimatorSet = new AnimatorSet();
                    startAlphaAnim(view, touchState, angle, this.mUpRotateAnimatorSet, durArray);
                } else {
                    this.mDownRotateAnimatorSet = new AnimatorSet();
                    startAlphaAnim(view, touchState, angle, this.mDownRotateAnimatorSet, durArray);
                }
                // This listener is added after start(), on whatever mDownRotateAnimatorSet holds
                // now. When that set ends with the flag set, an up sequence starts 20 ms later
                // using touch state 2 and the same angle and durations.
                if (this.mDownRotateAnimatorSet != null) {
                    mDownRotateAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (isNeedUpAnim) {
                                isNeedUpAnim = false;
                                mUpRotateAnimatorSet = new AnimatorSet();
                                mUpRotateAnimatorSet.setStartDelay(20L);
                                startAlphaAnim(view, 2, angle, mUpRotateAnimatorSet, durArray);
                            }
                        }
                    });
                }
                return;
            }
        }
        LogUtils.e(TAG, "[drawEdgeGradientHighlight] durArray is null");
    }

    /**
     * Uses touch state 0 with 110 for all four fade durations.
     */
    public void drawEdgeGradientHighLight(View view, PointF pointF, PointF pointF2) {
        drawEdgeGradientHighLight(view, pointF, pointF2, 0, new int[]{110, 110, 110, 110});
    }

    public boolean isG2Style() {
        return this.mIsG2Style;
    }

    @Override
    public boolean needHardwareAccelerated() {
        return this.mIsHardwareAccelerated;
    }

    @Override
    public void onDebug(int op, Object... params) {
        super.onDebug(op, params);
        LogUtils.d(TAG, "[onDebug] op=" + op + ", params=" + Arrays.toString(params));
        // Op 5004 reads params[0] as a Float; any other type fails the unboxing cast. enableHdr
        // always leaves mIsOpenHdr true, so the inner paint is then enabled with the ratio when it
        // is positive and disabled otherwise.
        if (op == 5004) {
            enableHdr((float) params[0]);
            if (this.mIsOpenHdr) {
                if ((float) params[0] > 0.0f) {
                    Paint paint2 = this.mInnerPaint;
                    if (paint2 != null) {
                        HdrUtils.setHdrRatio(paint2, true, mRatio);
                    }
                } else {
                    Paint paint3 = this.mInnerPaint;
                    if (paint3 != null) {
                        HdrUtils.setHdrRatio(paint3, false, 0.0f);
                    }
                }
            }
        }
        redraw();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width = this.mIsSystemSizeChange ? w : mWidth;
        int height = this.mIsSystemSizeChange ? h : mHeight;
        super.onSizeChanged(width, height, oldw, oldh);
        LogUtils.d(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", mShapeType:" + this.mShapeType + " mIsSystemSizeChange: " + this.mIsSystemSizeChange);
        sizeChange(width, height);
    }

    /**
     * Turns only the sweep shader and leaves the linear gradient as it is. Example: for a square,
     * rotateEdgeGradient(90) applies a 45 degree rotation about centerGradientX, centerGradientY.
     */
    public void rotateEdgeGradient(float angle) {
        rotateEdgeGradient(angle - this.mOffsetAngle, this.mEdgeHighlightShader, false);
        redraw();
    }

    @Deprecated
    public void setAmbientRadius(float radius) {
        this.mAmbientRadius = radius;
    }

    @Deprecated
    public void setEdgeGradientColor(@ColorInt int i, @ColorInt int i2) {
    }

    /**
     * Both arrays must have nine entries. They are stored by reference, so a later
     * setEdgeGradientColor writes into the caller's color array. The values take effect when
     * sizeChange or a fade-out end rebuilds the sweep shader.
     */
    public void setEdgeGradientColorPosArr(int[] colors, float[] positions) {
        if (colors == null || positions == null || colors.length != positions.length || colors.length != 9) {
            return;
        }
        this.isUpdateEdgePos = true;
        this.EDGE_COLOR_LIST = colors;
        this.EDGE_COLOR_POSITION_LIST = positions;
    }

    @Deprecated
    public void setEdgeGradientPos(float[] positions) {
        if (positions == null || positions.length != 9) {
            return;
        }
        this.isUpdateEdgePos = true;
        this.EDGE_COLOR_POSITION_LIST = positions;
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean isOpenHdr, int requestScene) {
        LogUtils.i(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + isOpenHdr + ", requestScene:" + requestScene);
        if (requestScene == 1000 || requestScene == 3000) {
            int alpha;
            float strokeWidth;
            if (isNightMode) {
                alpha = 80;
                strokeWidth = 3.0f;
            } else {
                alpha = 163;
                strokeWidth = 7.5f;
            }
            setInnerAlpha(alpha);
            setInnerStrokeWidth(strokeWidth);
        } else if (requestScene == 2000) {
            int targetAlpha = SystemProperties.getInt("persist.debug.border.InnerTargetAlpha", -1);
            if (targetAlpha < 0) {
                if (isNightMode) {
                    targetAlpha = 90;
                } else {
                    targetAlpha = 150;
                }
            }

            setInnerTargetAlpha(targetAlpha);
            // If the inner light is already showing and path nodes are in use, the level jumps to
            // the new target. A day target of 150 gives 150 / 255 = 0.588, and the paint alpha
            // goes back to round(255 * 0.588) = 150.
            if (mInnerPaintAlpha > 0 && !mUseMeshNodeInsteadPathNode) {
                mInnerPaintAlpha = mInnerTargetAlpha;
                setAlpha(mInnerPaintAlpha, mEdgePaintAlpha);
            }
        }
    }

    /**
     * Applies only to round-rect nodes that already exist, so it must follow setShapeType. The
     * flag also decides how updateAnyShapeRoundRect builds its path.
     */
    public void setG2Style(boolean isG2Style) {
        this.mIsG2Style = isG2Style;
        CanvasNodes.Node edgeNode = this.mEdgeNode;
        if (edgeNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode) edgeNode).setG2Style(isG2Style);
        }
        CanvasNodes.Node innerNode = this.mInnerNode;
        if (innerNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode) innerNode).setG2Style(isG2Style);
        }
    }

    /**
     * Both arrays are stored by reference. They take effect the next time a linear gradient is
     * created, in sizeChange or in a rotation that rebuilds it.
     */
    public void setGradientLightColorArray(@Size(2) int[] gradientLightColorArray, @Nullable float[] gradientLightPostion) {
        if (gradientLightColorArray == null || gradientLightPostion == null || gradientLightColorArray.length != gradientLightPostion.length) {
            return;
        }
        this.mGradientLightColorArray = gradientLightColorArray;
        this.mGradientLightPostion = gradientLightPostion;
    }

    @Deprecated
    public void setMaxArcAngle(float maxArcAngle) {
       this.mMaxArcAngle = maxArcAngle;
    }

    public void setMaxDistance(float maxDistance) {
        this.mMaxDistance = maxDistance;
    }

    public void setNightMode(boolean isNightMode) {
        this.mIsNightMode = isNightMode;
    }

    /**
     * The post-draw listeners read this on every draw.
     */
    public void setOpenClipPath(boolean isOpenClipPath) {
        this.mIsOpenClipPath = isOpenClipPath;
    }

    /**
     * Stored only. The next sizeChange subtracts the paddings from the size and offsets the nodes
     * by them.
     */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.mPaddingLeft = paddingLeft;
        this.mPaddingTop = paddingTop;
        this.mPaddingRight = paddingRight;
        this.mPaddingBottom = paddingBottom;
    }

    /**
     * Stores the caller's Path object, but only for ANYSHAPE. The nodes, clip path and gradient
     * center pick it up at the next sizeChange.
     */
    public void setPath(Path path) {
        if (this.mShapeType == ANYSHAPE) {
            this.mPath = path;
        } else {
            LogUtils.e(TAG, "[setPath] It is not of the path type at present");
        }
    }

    @Deprecated
    public void setRotate(float rotateAngle) {
    }

    /**
     * Stored only. It is applied at the next sizeChange, which also rebuilds the linear gradient,
     * and at the end of each state 2 fade.
     */
    public void setRotateV2(float rotateAngle) {
       this.mRotateAngle = rotateAngle;
    }

    public void setSystemSizeChange(boolean isSystemSizeChange) {
        this.mIsSystemSizeChange = isSystemSizeChange;
    }

    /**
     * A refreshVibrancyState of 0 applies the view and paint vibrancy at once. A value of 1 defers
     * it to the end of each fade-out in startAlphaAnim.
     */
    public void setVibrancy(final View view, final boolean isOpenVibrancy, final int vibrancyType, final int refreshVibrancyState) {
        super.setVibrancy(isOpenVibrancy, vibrancyType);
        this.mRefreshVibrancyState = refreshVibrancyState;
        if (refreshVibrancyState == 0) {
            refreshVibrancy(view, isOpenVibrancy);
        }
    }

    /**
     * Builds the edge if it is missing. With rebuildInner, it replaces the inner node with a
     * config 4 one at level 0. When neither happened, it only restarts the fade-in from the
     * current levels. Otherwise it lays the nodes out at the stored size and zeroes both paint
     * alphas before the fade-in. mCurrentInnerConfig is left unchanged, so the config 3 offset in
     * sizeChange still follows the last setShapeType.
     */
    public void showInnerAnim(boolean rebuildInner) {
        boolean edgeInitialized = false;
        if (this.mEdgeNode == null) {
            initEdgeLight(mShapeType);
            edgeInitialized = true;
        }
        if (rebuildInner) {
            if (mInnerNode != null) {
                removeNode(this.mInnerNode);
            }
            mInnerPaintAlpha = 0.0f;
            initInnerLight(mShapeType, HL_INNER_DEFAULT_4);
        } else if (!edgeInitialized) {
            play(1001);
            return;
        }
        sizeChange(mWidth, mHeight);
        Paint paint = this.mEdgePaint;
        if (paint != null) {
            paint.setAlpha(0);
        }
        Paint paint2 = this.mInnerPaint;
        if (paint2 != null) {
            paint2.setAlpha(0);
        }
        play(1001);
    }

    /**
     * The first call creates mPath and hands that same object to the path nodes. Later calls reset
     * it and append the new contents, so the nodes see the change without another setPath. The
     * bounds and gradient center are refreshed only by sizeChange.
     */
    public void updateAnyShapePath(Path path, boolean invalidate) {
        if (this.mShapeType == ANYSHAPE) {
            if (this.mPath == null) {
                Path newPath = new Path();
                this.mPath = newPath;
                if (this.mInnerNode instanceof BorderHLPathOrMeshNode) {
                    ((BorderHLPathOrMeshNode)this.mInnerNode).setPath(newPath);
                }

                if (this.mEdgeNode instanceof BorderHLPathOrMeshNode) {
                    ((BorderHLPathOrMeshNode)this.mEdgeNode).setPath(this.mPath);
                }
            } else {
                this.mPath.reset();
            }

            this.mPath.addPath(path);
            this.mClipPath.reset();
            this.mClipPath.addPath(path);
            if (invalidate) {
                this.redraw();
            }
        } else {
            LogUtils.e("EdgeHighLightEffect", "[updateAnyShapePath] It is not of the path type at present");
        }
    }

    /**
     * Fills the shared mPath in the same way as updateAnyShapePath. G2 style uses PathUtils with
     * all four corners set; otherwise it adds a clockwise rounded rectangle. The clip path then
     * copies the result.
     */
    public void updateAnyShapeRoundRect(RectF rectF, float radius, boolean invalidate) {
        if (this.mShapeType == ANYSHAPE) {
            if (this.mPath == null) {
                Path tmp = new Path();
                this.mPath = tmp;
                if (this.mInnerNode instanceof BorderHLPathOrMeshNode) {
                    ((BorderHLPathOrMeshNode)this.mInnerNode).setPath(tmp);
                }

                if (this.mEdgeNode instanceof BorderHLPathOrMeshNode) {
                    ((BorderHLPathOrMeshNode)this.mEdgeNode).setPath(this.mPath);
                }
            } else {
                this.mPath.reset();
            }

            if (isG2Style()) {
                PathUtils.getG2RoundConerPath(this.mPath, rectF.left, rectF.top, rectF.right, rectF.bottom, radius, true, true, true, true);
            } else {
                this.mPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            }

            this.mClipPath.reset();
            this.mClipPath.addPath(this.mPath);
            if (invalidate) {
                this.redraw();
            }
        } else {
            LogUtils.e("EdgeHighLightEffect", "[setAnyShapeRoundRect] It is not of the path type at present");
        }
    }

    public void useMeshNodeInsteadPathNode() {
        this.useMeshNodeInsteadPathNode(0);
    }

    /**
     * Only sets flags. Nodes read them when setShapeType or showInnerAnim builds them, so calls
     * made afterwards change nothing.
     */
    public void useMeshNodeInsteadPathNode(int useMeshType) {
        this.mUseMeshNodeInsteadPathNode = true;
        this.mUseMeshType = useMeshType;
    }

    /**
     * setRotate(0, ...) resets mMatrix to identity, and postRotate then turns it about
     * centerGradientX, centerGradientY. A linear gradient is rebuilt with the same matrix only
     * when updateGradient is true and the gradient node exists. For ANYSHAPE, it uses mPathRectF
     * from sizeChange and ends the trace section before the early return so sections stay
     * balanced.
     */
    private void rotateEdgeGradient(final float angle, final Shader shader, final boolean updateGradient) {
        if (shader == null || mEdgeNode == null) {
            return;
        }
        Trace.beginSection("BorderHighLightEffect.rotateEdge");
        this.mMatrix.setRotate(0.0f, centerGradientX, centerGradientY);
        float w = mEdgeNode.getWidth();
        float h = mEdgeNode.getHeight();
        mMatrix.postRotate(angle, centerGradientX, centerGradientY);
        shader.setLocalMatrix(mMatrix);

        if (mShapeType == CIRCLE) {
            float radius = Math.min(mEdgeNode.getWidth(), mEdgeNode.getHeight()) / 2.0f;
            if (mGradientNode != null && updateGradient) {
                createCircleLinearGradientShader(getGradientPercentage(), radius, centerGradientX, centerGradientY, mMatrix);
            }
        } else if (mShapeType == ROUNDRECT) {
            if (mGradientNode != null && updateGradient) {
                createRectLinearGradientShader(getGradientPercentage(), centerGradientX, centerGradientY, w, h, mMatrix);
            }
        } else {
            if (mPathRectF == null) {
                LogUtils.e(TAG, "[rotateEdgeGradient] mPathRectF is null");
                Trace.endSection();
                return;
            }
            float width = mPathRectF.width();
            float height = mPathRectF.height();
            float centerX = mPathRectF.centerX();
            float centerY = mPathRectF.centerY();
            if (mGradientNode != null && updateGradient) {
                createRectLinearGradientShader(getGradientPercentage(), centerX, centerY, width, height, mMatrix);
            }
        }
        Trace.endSection();
    }

    /**
     * Lays the nodes out again at the last size. Before any sizeChange has stored a size, it only
     * logs.
     */
    public void invalidateEffect() {
        int width = mWidth;
        if (width == 0 || mHeight == 0) {
            LogUtils.w(TAG, "invalidateBorderHL: == 0");
        } else {
            sizeChange(width, mHeight);
            redraw();
        }
    }

    public void invalidateEffect(int width, int height) {
        if (width == 0 || height == 0) {
            LogUtils.w(TAG, "invalidateBorderHL2 width: == 0");
        } else {
            sizeChange(width, height);
            redraw();
        }
    }

    public void invalidateEffect(int width, int height, float translationX, float translationY) {
        if (width == 0 || height == 0) {
            LogUtils.w(TAG, "invalidateBorderHL3 width: == 0");
        } else {
            sizeChange(width, height, translationX, translationY);
            redraw();
        }
    }

    /**
     * Night and day each have their own color triple. The sweep shader is rebuilt only in
     * sizeChange and at a fade-out end, so the new colors appear there.
     */
    public void setEdgeGradientColor(boolean isNightMode) {
        if (isNightMode) {
            setEdgeGradientColor(956301311, 771751935, 452984831);
        } else {
            setEdgeGradientColor(1442840575, 905969663, 218103807);
        }

        if (this.mEdgeNode instanceof BorderHLPathOrMeshNode) {
            ((BorderHLPathOrMeshNode)this.mEdgeNode).setNightMode(isNightMode);
        }
    }

    /**
     * Writes the nine colors in place, which relies on EDGE_COLOR_LIST having nine entries; the
     * position setter enforces that length. The half colors come from adjustAlpha.
     */
    public void setEdgeGradientColor(@ColorInt int highlightEdgeColor,
                                     @ColorInt int secondBrightEdgeColor,
                                     @ColorInt int darkEdgeColor) {
        this.mHighlightEdgeColor = highlightEdgeColor;
        this.mHighlightHalfEdgeColor = adjustAlpha(highlightEdgeColor);
        this.mSecondBrightEdgeColor = secondBrightEdgeColor;
        this.mSecondBrightHalfEdgeColor = adjustAlpha(secondBrightEdgeColor);
        this.mDarkEdgeColor = darkEdgeColor;

        int[] colors = this.EDGE_COLOR_LIST;
        colors[0] = mSecondBrightHalfEdgeColor;
        colors[1] = mSecondBrightEdgeColor;
        colors[2] = mSecondBrightHalfEdgeColor;
        colors[3] = mDarkEdgeColor;
        colors[4] = mHighlightHalfEdgeColor;
        colors[5] = mHighlightEdgeColor;
        colors[6] = mHighlightHalfEdgeColor;
        colors[7] = mDarkEdgeColor;
        colors[8] = mSecondBrightHalfEdgeColor;
    }

    public void setHardwareAccelerated(boolean isHardwareAccelerated) {
        this.mIsHardwareAccelerated = isHardwareAccelerated;
    }

    /**
     * Values outside 0 to 255 are ignored. Mesh nodes take mInnerPaintAlpha rather than alpha, so
     * callers update that field first.
     */
    public void setInnerAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (alpha > 255 || alpha < 0) {
            return;
        }
        if (this.mInnerPaint != null) {
            mInnerPaint.setAlpha(alpha);
            if (mUseMeshNodeInsteadPathNode && mInnerNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode)this.mInnerNode).setGradientShaderAlpha(mInnerPaintAlpha);
            }
            if (mUseMeshNodeInsteadPathNode && mEdgeNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode)this.mEdgeNode).setGradientShaderAlpha(mInnerPaintAlpha);
            }
        }
    }

    public void setInnerBlurMaskFilter(MaskFilter maskFilter) {
        if (this.mInnerPaint != null) {
            mInnerPaint.setMaskFilter(maskFilter);
        }
    }

    public void setInnerBlurMaskRadius(float radius) {
        if (this.mInnerPaint != null) {
            this.mInnerPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public void setInnerColor(int color) {
        if (this.mInnerPaint != null) {
            this.mInnerPaint.setColor(color);
        }
    }

    /**
     * Stroke widths are doubled as with the edge, so 3 gives a 6 pixel stroke.
     */
    public void setInnerStrokeWidth(float strokeWidth) {
        if (this.mInnerPaint != null) {
            this.mInnerPaint.setStrokeWidth(strokeWidth * 2.0f);
        }
    }

    /**
     * Maps 0 to 255 onto 0 to 1 with no range check. For example, 90 gives 0.353.
     */
    public void setInnerTargetAlpha(int alpha) {
        this.mInnerTargetAlpha =  alpha / 255.0f;
    }

    public void setRectRadius(float radius) {
        setRectRadius(radius, radius);
    }

    @Deprecated
    public void setShapeType(int shapeType, boolean isOpenInner, boolean isOpenGradient) {
        // Legacy form: the edge is always config 1, and each boolean maps to config 1 or 0.
        setShapeType(shapeType, 1, isOpenInner?1:0, isOpenGradient?1:0);
    }

    /**
     * Stored for the clip path at the next sizeChange and pushed now to every rounded-rectangle
     * node.
     */
    public void setRectRadius(float radiusX, float radiusY) {
        this.mRectRadiusX = radiusX;
        this.mRectRadiusY = radiusY;

        CanvasNodes.Node mEdgeNode = this.mEdgeNode;
        if (mEdgeNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode)mEdgeNode).setCornerRadius(radiusX, radiusY);
        }

        CanvasNodes.Node mInnerNode = this.mInnerNode;
        if (mInnerNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode)mInnerNode).setCornerRadius(radiusX, radiusY);
        }

        CanvasNodes.Node gradientNode = this.mGradientNode;
        if (gradientNode instanceof CanvasNodes.RoundRectNode) {
            ((CanvasNodes.RoundRectNode)gradientNode).setCornerRadius(radiusX, radiusY);
        }
    }

    /**
     * All three configs at 0 leave the current nodes in place. Otherwise every node is cleared and
     * rebuilt in this order: gradient appended, inner inserted at the front, edge appended.
     * sizeChange must follow to size the nodes and create their shaders.
     */
    public void setShapeType(@ShapeType int shapeType, @HLEdgeConfig int edgeConfig, @HLInnerConfig int innerConfig, @HLGradientConfig int gradientConfig) {
        if (edgeConfig == 0 && innerConfig == 0 && gradientConfig == 0) {
            LogUtils.e(TAG, "setShapeType error: No configuration parameters are set !");
            return;
        }

        clearAllNodes();
        this.mEdgeNode = null;
        this.mInnerNode = null;
        this.mGradientNode = null;
        this.mShapeType = shapeType;
        if (gradientConfig != 0) {
            initGradientLight(shapeType);
        }

        if (innerConfig != 0) {
            initInnerLight(shapeType, innerConfig);
        }

        this.mCurrentInnerConfig = innerConfig;
        if (edgeConfig != 0) {
            initEdgeLight(shapeType);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth * 2.0f;
        Paint paint = this.mEdgePaint;
        if (paint != null) {
            paint.setStrokeWidth(this.mStrokeWidth);
        }
    }

    public void sizeChange(int w, int h) {
        sizeChange(w, h, this.mTranslationX, this.mTranslationY);
    }

    /**
     * A zero width or height returns before any state changes. The translations are stored so the
     * two-argument form reuses them.
     */
    public void sizeChange(final int w, final int h, float translationX, float translationY) {
        if (w == 0 || h == 0) {
            LogUtils.w(TAG, "[sizeChange] return");
            return;
        }

        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        // Positive translations are clamped to 0. Nodes sit at padding minus translation, so only
        // negative values move them. For example, translationX -10 with paddingLeft 5 puts the
        // node at x 15.
        if (translationX > 0.0f) {
            translationX = 0.0f;
        }
        if (translationY > 0.0f) {
            translationY = 0.0f;
        }

        this.mTranslationX = translationX;
        this.mTranslationY = translationY;
        this.mWidth = w;
        this.mHeight = h;
        final float contentWidth = (float)(w - this.mPaddingLeft - this.mPaddingRight);
        final float contentHeight = (float)(h - this.mPaddingTop - this.mPaddingBottom);
        // The circle radius uses the full size, not the padded content.
        final float radius = (float)Math.min(w, h) / 2.0f;
        LogUtils.d("EdgeHighLightEffect", "[sizeChange]  w:" + w + " h:" + h + "mPaddingLeft:" + this.mPaddingLeft + ", mPaddingRight:" + this.mPaddingRight + ", mPaddingTop:" + this.mPaddingTop + ", mPaddingBottom:" + this.mPaddingBottom + ", radius:" + radius + " translationX:" + translationX + " translationY:" + translationY + " isUpdateEdgePos" + this.isUpdateEdgePos);
        // Recomputing the stops also refreshes mOffsetAngle. When the caller has supplied stops,
        // mOffsetAngle keeps its previous value, which is 0 if it was never computed.
        if (!this.isUpdateEdgePos) {
            this.EDGE_COLOR_POSITION_LIST = this.calculatePositions(contentWidth / 2.0f, contentHeight / 2.0f);
        }

        this.mClipRectF.set(0.0f, 0.0f, contentWidth, contentHeight);
        this.mClipPath.reset();
        // The casts depend on the classes the init methods build for CIRCLE: CircleNode for the
        // edge and gradient, and a path node for the inner layer, which receives the clip circle
        // drawn at the origin. The sweep center is 0,0, while the linear gradient built here is
        // centered at padding plus radius.
        if (this.mShapeType == CIRCLE) {
            this.mClipPath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
            if (this.mEdgeNode != null) {
                ((CanvasNodes.CircleNode)this.mEdgeNode).setRadius(radius);
                ((CanvasNodes.CircleNode)this.mEdgeNode).setPosition((float)this.mPaddingLeft + radius, (float)this.mPaddingTop + radius);
            }
            if (this.mInnerNode != null) {
                ((BorderHLPathOrMeshNode)this.mInnerNode).setPath(this.mClipPath);
                ((BorderHLPathOrMeshNode)this.mInnerNode).setPosition((float)this.mPaddingLeft + radius, (float)this.mPaddingTop + radius);
            }
            if (this.mGradientNode != null) {
                ((CanvasNodes.CircleNode)this.mGradientNode).setRadius(radius);
                this.mGradientNode.setPosition((float)this.mPaddingLeft + radius, (float)this.mPaddingTop + radius);
                this.createCircleLinearGradientShader(this.getGradientPercentage(), radius, (float)this.mPaddingLeft + radius, (float)this.mPaddingTop + radius, null);
            }

            this.centerGradientX = 0.0f;
            this.centerGradientY = 0.0f;
        } else if (this.mShapeType == ROUNDRECT) {
            this.mClipPath.addRoundRect(this.mClipRectF, this.mRectRadiusX, this.mRectRadiusY, Path.Direction.CW);
            if (this.mEdgeNode != null) {
                this.mEdgeNode.setSize(contentWidth, contentHeight);
                this.mEdgeNode.setPosition(mPaddingLeft - translationX, mPaddingTop - translationY);
            }

            if (this.mInnerNode != null) {
                int innerOffset = 0;
                // Config 3 raises the inner node and lengthens it by three quarters of its stroke.
                // If 1 dp is 3 pixels, the stroke is 6 and the offset is round(4.5) = 5.
                if (this.mCurrentInnerConfig == 3) {
                    innerOffset = Math.round((float)this.mInnerStrokeWidth3 * 0.75f);
                }

                this.mInnerOffsetPx = innerOffset;
                this.mInnerNode.setSize(contentWidth, (float)innerOffset + (contentHeight));
                this.mInnerNode.setPosition((float)this.mPaddingLeft - translationX, (float)this.mPaddingTop - (float)this.mInnerOffsetPx - translationY);
            }

            if (this.mGradientNode != null) {
                this.mGradientNode.setSize(contentWidth, contentHeight);
                this.mGradientNode.setPosition((float)this.mPaddingLeft - translationX, (float)this.mPaddingTop - translationY);
                this.createRectLinearGradientShader(this.getGradientPercentage(), contentWidth / 2.0f, contentHeight / 2.0f, contentWidth, contentHeight, null);
            }

            setRectRadius(this.mRectRadiusX, this.mRectRadiusY);
            this.centerGradientX = contentWidth / 2.0f;
            this.centerGradientY = contentHeight / 2.0f;
        } else {
            // Without a path, this logs and leaves the clip empty and the center unchanged. The
            // sweep shader below is still rebuilt.
            if (this.mPath != null) {
                this.mClipPath.addPath(this.mPath);
                if (this.mEdgeNode != null) {
                    ((BorderHLPathOrMeshNode)this.mEdgeNode).setPath(this.mPath);
                }

                if (this.mInnerNode != null) {
                    ((BorderHLPathOrMeshNode)this.mInnerNode).setPath(this.mPath);
                }

                this.mPathRectF = new RectF();
                this.mPath.computeBounds(this.mPathRectF);
                this.centerGradientX = this.mPathRectF.centerX();
                this.centerGradientY = this.mPathRectF.centerY();

                if (this.mGradientNode != null) {
                    ((BorderHLPathOrMeshNode)this.mGradientNode).setPath(this.mPath);
                    this.createRectLinearGradientShader(this.getGradientPercentage(), this.centerGradientX, this.centerGradientY, this.mPathRectF.width(), this.mPathRectF.height(), null);
                }
            } else {
                LogUtils.e("EdgeHighLightEffect", "mPath is null");
            }
        }

        // A new sweep is built on every call with no local matrix, so without a stored rotation it
        // starts at 0 degrees. A stored rotation also rebuilds the linear gradient with mMatrix.
        Shader shader = this.createEdgeLightGradient(this.centerGradientX, this.centerGradientY, this.EDGE_COLOR_LIST, this.EDGE_COLOR_POSITION_LIST);
        this.mEdgeHighlightShader = shader;
        if (this.mRotateAngle != 0.0F) {
            this.rotateEdgeGradient(this.mRotateAngle - this.mOffsetAngle, shader, true);
        }

        if (this.mEdgePaint != null) {
            this.mEdgePaint.setShader((Shader)this.mEdgeHighlightShader);
        }

        if (this.mIsOpenHdr) {
            this.setHdrRatio(true, this.mRatio);
        }

        Trace.endSection();
    }
}
