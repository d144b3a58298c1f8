/*
 * Stand-in for the effects renderer's canvas nodes (the renderer keeps no copy in this tree).
 * A node draws with its Paint into a box (position and size) of its effect's canvas, using
 * Android's Canvas only; every node kind shares one base so the effects can hold any of them.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CanvasNodes {

    public interface OnPreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    public interface OnPostDrawListener {
        void onPostDraw(Canvas canvas);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /** The root of every node: box, paint, children, optional mesh and draw listeners. */
    public static class BaseNode {
        protected Paint mPaint;
        protected float mPosX;
        protected float mPosY;
        protected float mWidth;
        protected float mHeight;
        protected float mRotationZ;
        protected boolean mVisible = true;
        private boolean mSizeSet;
        private float mOriginX;
        private float mOriginY;
        private boolean mOriginSet;
        private boolean mNeedTranslate = true;
        private boolean mIndicator;
        private boolean mAutoLayout = true;
        protected float[] mVertices;
        protected float[] mTexCoords;
        protected short[] mIndices;
        protected final List<BaseNode> mChildren = new ArrayList<>();
        private OnPreDrawListener mOnPreDrawListener;
        private OnPostDrawListener mOnPostDrawListener;
        private OnSizeChangedListener mOnSizeChangedListener;

        public BaseNode() {
            this(new Paint(Paint.ANTI_ALIAS_FLAG));
        }

        public BaseNode(Paint paint) {
            mPaint = paint != null ? paint : new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public Paint getPaint() {
            return mPaint;
        }

        public void setPaint(Paint paint) {
            mPaint = paint;
        }

        public void setPosition(float x, float y) {
            mPosX = x;
            mPosY = y;
        }

        public void setSize(float width, float height) {
            mWidth = width;
            mHeight = height;
            mSizeSet = true;
        }

        /** Whether the node fills its effect's canvas while it has not been given a size (the default). */
        public void setAutoLayout(boolean autoLayout) {
            mAutoLayout = autoLayout;
        }

        public float getPositionX() {
            return mPosX;
        }

        public float getPositionY() {
            return mPosY;
        }

        public float getWidth() {
            return mWidth;
        }

        public float getHeight() {
            return mHeight;
        }

        /** The point, in the node's box, that rotation turns about; unset means the centre. */
        public void setOrigin(float x, float y) {
            mOriginX = x;
            mOriginY = y;
            mOriginSet = true;
        }

        public void setRotationZ(float degrees) {
            mRotationZ = degrees;
        }

        public float getRotationZ() {
            return mRotationZ;
        }

        public void setVisible(boolean visible) {
            mVisible = visible;
        }

        public boolean isVisible() {
            return mVisible;
        }

        /** Off draws the node at the canvas origin, ignoring its position. */
        public void setCanvasNeedTranslate(boolean needTranslate) {
            mNeedTranslate = needTranslate;
        }

        /** Marks the node as a debug indicator, drawn with a hairline outline of its box. */
        public void setIndicator(boolean indicator) {
            mIndicator = indicator;
        }

        public void setAntiAlias(boolean antiAlias) {
            mPaint.setAntiAlias(antiAlias);
        }

        public void setVertices(float[] vertices) {
            mVertices = vertices;
        }

        public void setTexCoords(float[] texCoords) {
            mTexCoords = texCoords;
        }

        public void setIndices(short[] indices) {
            mIndices = indices;
        }

        public float[] getVertices() {
            return mVertices;
        }

        public void addChild(BaseNode child) {
            if (child != null && !mChildren.contains(child)) {
                mChildren.add(child);
            }
        }

        public void removeChild(BaseNode child) {
            mChildren.remove(child);
        }

        public List<BaseNode> getChildren() {
            return mChildren;
        }

        public void setOnPreDrawListener(OnPreDrawListener listener) {
            mOnPreDrawListener = listener;
        }

        public void setOnPostDrawListener(OnPostDrawListener listener) {
            mOnPostDrawListener = listener;
        }

        public void setOnSizeChangedListener(OnSizeChangedListener listener) {
            mOnSizeChangedListener = listener;
        }

        /** Called by the effect that holds the node when its canvas changes size. */
        public void onCanvasSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (mAutoLayout && !mSizeSet) {
                mWidth = width;
                mHeight = height;
            }
            if (mOnSizeChangedListener != null) {
                mOnSizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
            }
            for (BaseNode child : mChildren) {
                child.onCanvasSizeChanged(width, height, oldWidth, oldHeight);
            }
        }

        public String getTraceName() {
            return getClass().getSimpleName();
        }

        /** Draws the node in the coordinates of its parent. */
        public void draw(Canvas canvas) {
            if (!mVisible) {
                return;
            }
            int save = canvas.save();
            if (mOnPreDrawListener != null) {
                mOnPreDrawListener.onPreDraw(canvas);
            }
            if (mNeedTranslate) {
                canvas.translate(mPosX, mPosY);
            }
            if (mRotationZ != 0f) {
                canvas.rotate(mRotationZ, mOriginSet ? mOriginX : mWidth / 2f, mOriginSet ? mOriginY : mHeight / 2f);
            }
            onDraw(canvas);
            if (mIndicator) {
                Paint outline = new Paint();
                outline.setStyle(Paint.Style.STROKE);
                outline.setColor(0xFFFF0000);
                canvas.drawRect(0, 0, mWidth, mHeight, outline);
            }
            drawChildren(canvas);
            if (mOnPostDrawListener != null) {
                mOnPostDrawListener.onPostDraw(canvas);
            }
            canvas.restoreToCount(save);
        }

        protected void drawChildren(Canvas canvas) {
            for (BaseNode child : mChildren) {
                child.draw(canvas);
            }
        }

        /** Draws the node's own content in its box; a node given a mesh draws the mesh. */
        public void onDraw(Canvas canvas) {
            drawMesh(canvas);
        }

        protected void drawMesh(Canvas canvas) {
            if (mVertices == null || mVertices.length < 6) {
                return;
            }
            int vertexCount = mVertices.length;
            float[] tex = mTexCoords != null && mTexCoords.length == vertexCount ? mTexCoords : null;
            int indexCount = mIndices != null ? mIndices.length : 0;
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertexCount, mVertices, 0, tex, 0,
                    null, 0, mIndices, 0, indexCount, mPaint);
        }
    }

    /** A node that paints with its Paint's colour or shader. */
    public static class ColorNode extends BaseNode {
        public ColorNode() {
            super();
        }

        public ColorNode(Paint paint) {
            super(paint);
        }
    }

    public static class Node extends ColorNode {
        public Node() {
            super();
        }

        public Node(Paint paint) {
            super(paint);
        }
    }

    /**
     * A node that fills a shape in its box: a rectangle, rounded by its corner radius, with
     * smooth ("G2") corners when asked.
     */
    public static class ShapeNode extends Node {
        protected float mRadiusX;
        protected float mRadiusY;
        protected boolean mG2Style;
        private final Path mShapePath = new Path();

        public ShapeNode() {
            super();
        }

        public ShapeNode(Paint paint) {
            super(paint);
        }

        public void setCornerRadius(float radius) {
            setCornerRadius(radius, radius);
        }

        public void setCornerRadius(float radiusX, float radiusY) {
            mRadiusX = radiusX;
            mRadiusY = radiusY;
        }

        public void setRound(float radiusX, float radiusY) {
            setCornerRadius(radiusX, radiusY);
        }

        public void setG2Style(boolean g2Style) {
            mG2Style = g2Style;
        }

        public boolean isG2Style() {
            return mG2Style;
        }

        protected void drawShape(Canvas canvas) {
            if (mRadiusX <= 0 && mRadiusY <= 0) {
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            } else if (mG2Style) {
                com.vivo.systemlighteffect.utils.PathUtils.getG2RoundConerPath(mShapePath, 0, 0, mWidth, mHeight,
                        Math.max(mRadiusX, mRadiusY), true, true, true, true);
                canvas.drawPath(mShapePath, mPaint);
            } else {
                canvas.drawRoundRect(0, 0, mWidth, mHeight, mRadiusX, mRadiusY, mPaint);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawShape(canvas);
        }
    }

    /** Fills its box. */
    public static class PaintNode extends ShapeNode {
        public PaintNode(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (mVertices != null) {
                drawMesh(canvas);
            } else {
                drawShape(canvas);
            }
        }
    }

    /** Fills the whole clip, whatever its box. */
    public static class FillNode extends ShapeNode {
        public FillNode(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawPaint(mPaint);
        }
    }

    public static class RectNode extends ShapeNode {
        public RectNode(Paint paint) {
            super(paint);
        }
    }

    public static class RoundRectNode extends ShapeNode {
        public RoundRectNode(Paint paint) {
            super(paint);
        }

        public RoundRectNode(Paint paint, float x, float y, float width, float height, float radiusX,
                float radiusY) {
            super(paint);
            setPosition(x, y);
            setSize(width, height);
            setCornerRadius(radiusX, radiusY);
        }

        public void setRadius(float radius) {
            setCornerRadius(radius, radius);
        }

        public void setRadius(float radiusX, float radiusY) {
            setCornerRadius(radiusX, radiusY);
        }

        /** Whether the corners are rounded at all; off draws a plain rectangle. */
        public void setRounded(boolean rounded) {
            mRounded = rounded;
        }

        private boolean mRounded = true;

        @Override
        public void onDraw(Canvas canvas) {
            if (mRounded) {
                drawShape(canvas);
            } else {
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            }
        }
    }

    /** An ellipse centred in its box; a radius, once set, replaces the box's half sizes. */
    public static class OvalNode extends ShapeNode {
        protected float mOvalRadiusX = -1;
        protected float mOvalRadiusY = -1;

        public OvalNode(Paint paint) {
            super(paint);
        }

        public void setRadius(float radiusX, float radiusY) {
            mOvalRadiusX = radiusX;
            mOvalRadiusY = radiusY;
        }

        public void setRadius(float radius) {
            setRadius(radius, radius);
        }

        @Override
        public void onDraw(Canvas canvas) {
            float cx = mWidth / 2f;
            float cy = mHeight / 2f;
            float rx = mOvalRadiusX >= 0 ? mOvalRadiusX : cx;
            float ry = mOvalRadiusY >= 0 ? mOvalRadiusY : cy;
            canvas.drawOval(cx - rx, cy - ry, cx + rx, cy + ry, mPaint);
        }
    }

    public static class CircleNode extends OvalNode {
        public CircleNode(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            float r = mOvalRadiusX >= 0 ? mOvalRadiusX : Math.min(mWidth, mHeight) / 2f;
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, r, mPaint);
        }
    }

    public static class PathNode extends ShapeNode {
        protected Path mPath;

        public PathNode(Paint paint) {
            super(paint);
        }

        public void setPath(Path path) {
            mPath = path;
        }

        public Path getPath() {
            return mPath;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (mPath != null) {
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    public static class LineNode extends ShapeNode {
        private float mStartX;
        private float mStartY;
        private float mEndX;
        private float mEndY;

        public LineNode(Paint paint, float startX, float startY, float endX, float endY) {
            super(paint);
            setLine(startX, startY, endX, endY);
        }

        public void setLine(float startX, float startY, float endX, float endY) {
            mStartX = startX;
            mStartY = startY;
            mEndX = endX;
            mEndY = endY;
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mPaint);
        }
    }

    public static class ArcNode extends ShapeNode {
        private final RectF mOval = new RectF();
        private float mStartAngle;
        private float mSweepAngle;
        private boolean mUseCenter;

        public ArcNode(Paint paint, float x, float y, float width, float height, float startAngle,
                float sweepAngle, boolean useCenter) {
            super(paint);
            setPosition(x, y);
            setSize(width, height);
            setArc(startAngle, sweepAngle);
            mUseCenter = useCenter;
        }

        public void setArc(float startAngle, float sweepAngle) {
            mStartAngle = startAngle;
            mSweepAngle = sweepAngle;
        }

        @Override
        public void onDraw(Canvas canvas) {
            mOval.set(0, 0, mWidth, mHeight);
            canvas.drawArc(mOval, mStartAngle, mSweepAngle, mUseCenter, mPaint);
        }
    }

    /** Draws its mesh (vertices, texture coordinates, indices) with its Paint. */
    public static class MeshNode extends ShapeNode {
        private int[] mColors;

        public MeshNode(Paint paint) {
            super(paint);
        }

        /** One colour per vertex, blended with the paint; null draws with the paint alone. */
        public void setColors(int[] colors) {
            mColors = colors;
        }

        @Override
        protected void drawMesh(Canvas canvas) {
            if (mColors == null || mVertices == null || mColors.length * 2 != mVertices.length) {
                super.drawMesh(canvas);
                return;
            }
            int vertexCount = mVertices.length;
            float[] tex = mTexCoords != null && mTexCoords.length == vertexCount ? mTexCoords : null;
            int indexCount = mIndices != null ? mIndices.length : 0;
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertexCount, mVertices, 0, tex, 0,
                    mColors, 0, mIndices, 0, indexCount, mPaint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawMesh(canvas);
        }
    }

    /**
     * Draws its Paint's bitmap shader over a grid of meshWidth x meshHeight cells that covers its
     * box, unless given a mesh of its own.
     */
    public static class BitmapMeshNode extends MeshNode {
        private int mMeshWidth = 1;
        private int mMeshHeight = 1;

        public BitmapMeshNode(Paint paint) {
            super(paint);
        }

        /** Draws the bitmap, stretched over the node's box; null draws the paint alone. */
        public void setBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                mPaint.setShader(null);
                mBitmap = null;
                return;
            }
            mBitmap = bitmap;
            mPaint.setShader(new android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP,
                    android.graphics.Shader.TileMode.CLAMP));
        }

        private Bitmap mBitmap;

        public void setMeshWidth(int cells) {
            mMeshWidth = Math.max(1, cells);
        }

        public void setMeshHeight(int cells) {
            mMeshHeight = Math.max(1, cells);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (mVertices != null) {
                drawMesh(canvas);
            } else if (mBitmap != null && mWidth > 0 && mHeight > 0) {
                android.graphics.Matrix m = new android.graphics.Matrix();
                m.setScale(mWidth / mBitmap.getWidth(), mHeight / mBitmap.getHeight());
                mPaint.getShader().setLocalMatrix(m);
                drawShape(canvas);
            } else {
                drawShape(canvas);
            }
        }
    }

    /** A mesh node that can also draw a path, when it has no mesh. */
    public static class FlowNode extends MeshNode {
        private Path mPath;

        public FlowNode(Paint paint) {
            super(paint);
        }

        public void setPath(Path path) {
            mPath = path;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (mVertices == null && mPath != null) {
                canvas.drawPath(mPath, mPaint);
            } else {
                drawMesh(canvas);
            }
        }
    }

    /** Draws its Paint over its box; the effect moves the sprite frame through the Paint's shader. */
    public static class SpriteNode extends PaintNode {
        public SpriteNode(Paint paint) {
            super(paint);
        }
    }

    /** A node whose drawing is all in its own onDraw. */
    public static class DrawNode extends ShapeNode {
        public DrawNode() {
            super();
        }

        public DrawNode(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
        }
    }

    /**
     * Blurs its children: they are drawn into a bitmap shrunk by the blur scale and drawn back
     * enlarged with filtering, then the blur radius softens the edges further.
     */
    public static class BlurNode extends ShapeNode {
        private float mBlurScale;
        private float mBlurRadius;
        private float mHdr = 1f;
        private float mLinearBrightness = 1f;
        private Bitmap mBitmap;
        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        public BlurNode(float blurScale, float blurRadius) {
            super(new Paint());
            mBlurScale = Math.max(1f, blurScale);
            mBlurRadius = blurRadius;
        }

        public void setBlurRadius(float radius) {
            mBlurRadius = radius;
        }

        public float getBlurRadius() {
            return mBlurRadius;
        }

        public void setBlurScale(float scale) {
            mBlurScale = Math.max(1f, scale);
        }

        public float getBlurScale() {
            return mBlurScale;
        }

        /** Headroom above SDR white; a plain Canvas has none, so it only brightens up to white. */
        public void setHdr(float hdr) {
            mHdr = hdr;
        }

        public void setLinearBrightness(float brightness) {
            mLinearBrightness = brightness;
        }

        private boolean mBlurEnabled = true;
        private float mColorScale = 1f;
        private float mContentOffsetX;
        private float mContentOffsetY;

        /** Off draws the children sharp. */
        public void setBlurEnabled(boolean enabled) {
            mBlurEnabled = enabled;
        }

        /** Scales the blurred colour's strength (its alpha). */
        public void setColorScale(float scale) {
            mColorScale = scale;
        }

        public void setAlpha(float alpha) {
            mPaint.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }

        /** Makes the node the one child to blur. */
        public void setSource(BaseNode node) {
            setInputNode(node);
        }

        /**
         * Shifts the children by the offset before blurring; the blend mode sets how the blurred
         * result meets what is drawn already.
         */
        public void setContentOffset(float x, float y, android.graphics.BlendMode mode) {
            mContentOffsetX = x;
            mContentOffsetY = y;
            mBitmapPaint.setBlendMode(mode);
        }

        /** Makes the node the one child to blur. */
        public void setInputNode(BaseNode node) {
            mChildren.clear();
            addChild(node);
        }

        public void setHdrRatio(float ratio) {
            mHdr = ratio;
        }

        @Override
        protected void drawChildren(Canvas canvas) {
            int w = (int) Math.ceil(mWidth / mBlurScale);
            int h = (int) Math.ceil(mHeight / mBlurScale);
            if (w <= 0 || h <= 0) {
                return;
            }
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            mBitmap.eraseColor(0);
            Canvas small = new Canvas(mBitmap);
            small.scale(1f / mBlurScale, 1f / mBlurScale);
            small.translate(-mContentOffsetX, -mContentOffsetY);
            if (!mBlurEnabled) {
                canvas.save();
                canvas.translate(-mContentOffsetX, -mContentOffsetY);
                for (BaseNode child : mChildren) {
                    child.draw(canvas);
                }
                canvas.restore();
                return;
            }
            for (BaseNode child : mChildren) {
                child.draw(small);
            }
            if (mBlurRadius > 0) {
                mBitmapPaint.setMaskFilter(new android.graphics.BlurMaskFilter(mBlurRadius,
                        android.graphics.BlurMaskFilter.Blur.NORMAL));
            } else {
                mBitmapPaint.setMaskFilter(null);
            }
            mBitmapPaint.setAlpha((int) (Math.min(1f, mPaint.getAlpha() / 255f * mLinearBrightness * mColorScale) * 255));
            canvas.save();
            canvas.scale(mBlurScale, mBlurScale);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.restore();
        }
    }
}
