/*
 * Holds the geometry shared by light effects and builds clip paths, draw paths and outline meshes
 * from it. The outline comes from a Path, a RectF, or else the canvas size minus padding, shaped
 * by a corner radius and the G2 style. Every geometry setter and every size change marks the shape
 * dirty. The pre-draw listener then calls the shape-changed listener once and clears the flag, so
 * subclasses recompute derived data lazily, once per change. Size changes also refresh the cached
 * screen size from the WindowManager. Color plate id and scale are stored here for subclasses to
 * override, and positionChanged forwards to the registered position listener.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.vivo.fastrenderengine.utils.DebugConfig;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.utils.PathUtils;

import java.util.ArrayList;

/**
 * Base class for light effects.
 * Provide some interface to solve some common logic.
 */
public abstract class BaseLightEffect extends com.vivo.fastrenderengine.canvaseffect.CanvasEffect {
    private static final String TAG = "BaseLightEffect";

    /**
     * Read only by getOutlineMesh, and only when its checkClockwise argument is true.
     */
    private boolean mCheckClockwise = false;
    private Path mOutlinePath = null;
    /**
     * Filled only by setOutline(Path); the getters read it whenever an outline path is set.
     */
    private final RectF mOutlinePathBounds = new RectF();
    protected RectF mOutlineRect = null;
    protected Path mRoundRectPath = null;

    /**
     * Starts true so the first pre-draw after a shape listener is set fires the callback.
     */
    private boolean mShapeDirty = true;

    private OnShapeChangedListener mOnShapeChangedListener = null;
    private OnPositionChangedListener mOnPositionChangedListener = null;

    protected float mRadius = 0;
    protected int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    protected boolean mIsG2Style;
    protected boolean mHdrEnable;
    protected float mHdrRatio;

    protected int mColorPlateId = -1;
    protected float mColorPlateScale = 1.0f;

    private WindowManager mWindowManager = null;
    /**
     * Fallback screen size, used until a size change reads the real window bounds.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 2400;

    public BaseLightEffect(Context context) {
        super(context);

        // Runs on every canvas size change; the padding-based getters depend on the canvas size,
        // so the shape is marked dirty.
        setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
            mShapeDirty = true;

            // Init or update screen meta.
            if (mWindowManager == null && mContext != null) {
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
            if (mWindowManager != null) {
                WindowMetrics windowMetrics = mWindowManager.getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();
                mScreenWidth = bounds.width();
                mScreenHeight = bounds.height();
            }

            debugText(width, height);
        });
        setOnPreDrawListener(canvas -> {
            // The flag is cleared only when a listener exists, so a change made before
            // registration still fires once the listener is set.
            if (mShapeDirty && mOnShapeChangedListener != null) {
                mOnShapeChangedListener.onShapeChanged();
                mShapeDirty = false;
            }
        });
    }

    private void debugText(final int width, final int height) {
        if (DebugConfig.isEnableDrawDebugText()) {
            if (getTargetId().contains("OuterGrow")) {
                setDebugText("SizeChanged w:" + width + " h:" + height + " view:" + getTargetId());
                setDebugTextPos(0, 0);
            } else {
                setDebugText("SizeChanged w:" + width + " h:" + height + " view:" + getTargetId());
                setDebugTextPos(100, 100);
            }
        }
    }

    protected int getScreenWidth() {
        return mScreenWidth;
    }

    protected int getScreeHeight() {
        return mScreenHeight;
    }

    public void setEffectLevel(int lvl) {

    }

    public void startAnimation(int index) {

    }

    public void stopAnimation(int index) {

    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;

        mShapeDirty = true;
    }

    /**
     * Set the outline bounds path.
     */
    public void setOutline(Path outlineRect) {
        // Keeps the caller's Path object and computes its bounds only here, so later edits to that
        // path change the drawn shape but not the getter values. A null path throws at
        // computeBounds. Clearing mOutlineRect keeps exactly one outline source active.
        mOutlinePath = outlineRect;
        mOutlinePath.computeBounds(mOutlinePathBounds);
        mOutlineRect = null;

        mShapeDirty = true;

        debugText(mOutlinePathBounds, true);
    }

    /**
     * Set the outline bounds rect.
     */
    public void setOutline(RectF outlineRect) {
        // Clearing the path makes the getters fall back to this rect, and makes the path builders
        // use rounded rects.
        mOutlineRect = outlineRect;
        mOutlinePath = null;

        mShapeDirty = true;

        debugText(outlineRect, false);
    }

    private void debugText(final RectF rect, boolean isPath) {
        if (DebugConfig.isEnableDrawDebugText()) {
            final String prefix = isPath ? "pathBounds:" : "RectF:";
            if (getTargetId().contains("OuterGrow")) {
                setDebugText(prefix + rect + " view:" + getTargetId());
                setDebugTextPos(rect.left, rect.top);
            } else {
                setDebugText(prefix + rect + " view:" + getTargetId());
                setDebugTextPos(rect.left + 100, rect.top + 100);
            }
        }
    }

    /**
     * The corner radius for non-rect light effect.
     */
    public void setRadius(float radius) {
        mRadius = radius;

        mShapeDirty = true;
    }

    /**
     * Whether the corners use the g2-style rounded shape.
     */
    public void setG2Style(boolean g2Style) {
        mIsG2Style = g2Style;

        mShapeDirty = true;
    }

    /**
     * Used for position changed update.
     */
    public void positionChanged(int x, int y) {
        // Does nothing until a position listener is registered.
        if (mOnPositionChangedListener != null) {
            mOnPositionChangedListener.onPositionChanged(x, y);
        }
    }

    /*
     * Key function to calculate the outline path.
     */
    protected Path getClipPath(Path path, float offset) {
        // A null argument gets a new Path, so callers may pass a cached one to reuse it. An
        // outline path is copied as is and ignores offset. Otherwise the rect is inset by offset
        // on each side: left 0, right 100, offset 5 gives 5 to 95, rounded by mRadius in plain or
        // G2 style.
        if (path == null) {
            path = new Path();
        }
        if (mOutlinePath != null) {
            path.reset();
            path.set(mOutlinePath);
        } else {
            if (mIsG2Style) {
                PathUtils.getG2RoundConerPath(path,
                        getLeft() + offset, getTop() + offset,
                        getRight() - offset, getBottom() - offset, mRadius,
                        true, true, true, true);
            } else {
                path.reset();
                path.addRoundRect(getLeft() + offset, getTop() + offset,
                        getRight() - offset, getBottom() - offset, mRadius, mRadius,
                        Path.Direction.CW);
            }
        }

        return path;
    }

    /**
     * Same as getClipPath except that the G2 style is ignored and a plain rounded rect is always
     * built.
     */
    protected Path getDrawPath(Path path, float offset) {
        if (path == null) {
            path = new Path();
        }
        if (mOutlinePath != null) {
            path.reset();
            path.set(mOutlinePath);
        } else {
            path.reset();
            path.addRoundRect(getLeft() + offset, getTop() + offset,
                    getRight() - offset, getBottom() - offset, mRadius, mRadius,
                    Path.Direction.CW);
        }

        return path;
    }

    protected void checkClockwiseForOutlineMesh(boolean checkClockwise) {
        mCheckClockwise = checkClockwise;
    }

    protected com.vivo.fastrenderengine.canvasrender.OutlineMesh getOutlineMesh(final float offset, float perDegree, boolean checkClockwise) {
        com.vivo.fastrenderengine.canvasrender.OutlineMesh mesh = new com.vivo.fastrenderengine.canvasrender.OutlineMesh();

        // Without an outline path, mRoundRectPath is reused and rebuilt on each call from the
        // current bounds, radius and style.
        Path path = mOutlinePath;
        if (path == null) {
            if (mRoundRectPath == null) {
                mRoundRectPath = new Path();
            }
            if (mIsG2Style) {
                PathUtils.getG2RoundConerPath(mRoundRectPath,
                        getLeft(), getTop(), getRight(), getBottom(), mRadius,
                        true, true, true, true);
            } else {
                mRoundRectPath.reset();
                // A zero radius adds a plain rect instead of a round rect with zero corners.
                if (mRadius != 0f) {
                    mRoundRectPath.addRoundRect(getLeft(), getTop(),
                            getRight(), getBottom(), mRadius, mRadius,
                            Path.Direction.CW);
                } else {
                    mRoundRectPath.addRect(getLeft(), getTop(), getRight(), getBottom(),
                            Path.Direction.CW);
                }
            }

            path = mRoundRectPath;
        }

        final ArrayList<Float> pathBox = new ArrayList<>();
        // The path is flattened into a flat list of floats, then copied into an array of the same
        // size for the mesh.
        PathUtils.getPathPoints(path, pathBox);

        final Float[] pathArray = new Float[pathBox.size()];
        // Only this branch uses mCheckClockwise, which is set through
        // checkClockwiseForOutlineMesh.
        if (checkClockwise) {
            mesh.createWithClockwiseCheck((Float[]) pathBox.toArray(pathArray), offset, perDegree, mCheckClockwise);
        } else {
            mesh.create((Float[]) pathBox.toArray(pathArray), offset, perDegree);
        }

        return mesh;
    }

    /**
     * Provider for inner logic use.
     */
    protected float getLeft() {
        // Precedence for all bounds getters: outline rect, then outline path bounds, then canvas
        // minus padding.
        if (mOutlineRect != null) {
            return mOutlineRect.left;
        }
        if (mOutlinePath != null) {
            return mOutlinePathBounds.left;
        }
        return mPaddingLeft;
    }

    protected float getRight() {
        if (mOutlineRect != null) {
            return mOutlineRect.right;
        }
        if (mOutlinePath != null) {
            return mOutlinePathBounds.right;
        }
        // Example: canvas width 1080 with padding left 20 and right 30 gives left 20, right 1050,
        // and width 1030 from getWidth.
        return mCanvasWidth - mPaddingRight;
    }

    protected float getTop() {
        if (mOutlineRect != null) {
            return mOutlineRect.top;
        }
        if (mOutlinePath != null) {
            return mOutlinePathBounds.top;
        }
        return mPaddingTop;
    }

    protected float getBottom() {
        if (mOutlineRect != null) {
            return mOutlineRect.bottom;
        }
        if (mOutlinePath != null) {
            return mOutlinePathBounds.bottom;
        }
        return mCanvasHeight - mPaddingBottom;
    }

    protected float getWidth() {
        if (mOutlineRect != null) {
            return mOutlineRect.width();
        }
        if (mOutlinePath != null) {
            return mOutlinePathBounds.width();
        }
        return mCanvasWidth - mPaddingLeft - mPaddingRight;
    }

    protected float getHeight() {
        if (mOutlineRect != null) {
            return mOutlineRect.height();
        }
        if (mOutlinePath != null) {
            return mOutlinePathBounds.height();
        }
        return mCanvasHeight - mPaddingTop - mPaddingBottom;
    }

    protected void setShapeDirty() {
        mShapeDirty = true;
    }

    public void setHdrInfo(boolean enable, float ratio) {
        mHdrEnable = enable;
        mHdrRatio = ratio;
    }

    /**
     * Set color mode.
     */
    public void setColorMode(int mode) {
        LogUtils.log(TAG, "setColorMode" + " mode:" + mode + " id:" + getTargetId());
        // Only stores the id; subclasses override this to apply the plate and call super first.
        mColorPlateId = mode;
    }

    public void setColorPlateScale(float colorPlateScale) {
        LogUtils.log(TAG, "setColorPlateScale" + " colorPlateScale:" + colorPlateScale + " id:" + getTargetId());
        mColorPlateScale = colorPlateScale;
    }

    /**
     * Start a color mode change animation, if you want to do some extra work, overwrite this method.
     */
    public void playColorModeChangeAnim(int mode) {
        LogUtils.log(TAG, "playColorModeChangeAnim" + " mode:" + mode + " id:" + getTargetId());
        mColorPlateId = mode;
    }

    public interface OnShapeChangedListener {
        void onShapeChanged();
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int left, int top);
    }

    protected void setOnShapeChangedListener(OnShapeChangedListener listener) {
        mOnShapeChangedListener = listener;
    }

    protected void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListener = listener;
    }
}
