/*
 * Provides a TextView that shows either text or a single image drawable in its content area.
 * Setting non-empty text drops the image, and setting a drawable clears the text. The drawable is
 * sized from optional width/height overrides or from its intrinsic size, placed by configureBounds
 * according to a ScaleType, and painted after the text in onDraw, shifted by the left/top padding.
 * Attachment, visibility and window focus are combined into one "really visible" flag, which
 * starts or stops an animatable drawable and forwards visibility to it. setTextByAnim and
 * setImageDrawableByAnim cross-fade between the two contents through a lazily built
 * VSwitchNormalEditAnimationMananger, whose listeners drive the text colour alpha and the drawable
 * alpha.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * The image path follows ImageView-style bounds and matrix handling inside a TextView. Text
 * measuring and drawing come from the superclass, and the image is painted on top of the text in
 * onDraw.
 */
public class VImageDrawableButton extends TextView {
    private static final String TAG = "VImageDrawableButton";
    private Drawable mDrawable = null;
    /**
     * A value above zero replaces the drawable's intrinsic width. Zero or less falls back to the
     * intrinsic value, and the same rule applies to the height below.
     */
    private int imageDrawableWidth = 0;//内容图片宽度
    private int imageDrawableHeight = 0;//内容图片高度
    /**
     * True when the app targets an SDK below N. In that case drawable visibility follows only
     * getVisibility(), and the real-visibility dispatch skips setVisible.
     */
    private boolean sCompatDrawableVisibilityDispatch = false;
    /**
     * Effective drawable width, with overrides applied, used for bounds and size-change checks. It
     * is -1 while no drawable is installed.
     */
    private int mDrawableWidth;

    /**
     * Stays false until the first setFrame, so configureBounds does nothing before the view has a
     * size.
     */
    private boolean mHaveFrame = false;
    /**
     * Reused transform buffer that configureBounds writes into for each scale type needing a
     * matrix.
     */
    private Matrix mMatrix;
    /**
     * Null means the drawable is drawn with its bounds alone, without a matrix concat.
     */
    private Matrix mDrawMatrix = null;
    private ScaleType mScaleType;

    /**
     * Scratch rects reused by the FIT_* branch, so layout passes allocate nothing.
     */
    private final RectF mTempSrc = new RectF();
    private final RectF mTempDst = new RectF();
    private int mDrawableHeight;

    private int mAlpha = 255;

    private boolean mHasAlpha = false;
    /**
     * With the scale fixed at 256, mAlpha * 256 >> 8 equals mAlpha. For example, 200 * 256 =
     * 51200, and shifting right by 8 gives 200.
     */
    private final int mViewAlphaScale = 256;
    private ColorFilter mColorFilter = null;
    private boolean mHasColorFilter = false;
    private boolean mHasDrawableTint = false;
    private boolean mHasDrawableBlendMode = false;
    private ColorStateList mDrawableTintList = null;
    private PorterDuff.Mode mDrawableBlendMode = null;

    /**
     * Custom drawable state. mMergeState decides in onCreateDrawableState whether it replaces or
     * extends the view's own state.
     */
    private int[] mState = null;
    private boolean mMergeState = false;
    /**
     * Alpha the drawable had before setImageDrawableByAnim zeroed it. It serves as the full level
     * while fading and is restored when the drawable is removed.
     */
    private int drawableAlphaOrigin = 255;

    private VSwitchNormalEditAnimationMananger mSwitchAnimationMananger;

    public VImageDrawableButton(Context context) {
        super(context);
        initImageView();
    }

    public VImageDrawableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VImageDrawableButton(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VImageDrawableButton(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initImageView();
    }

    /**
     * FIT_START_CENTER_NOSCALE and FIT_END_CENTER_NOSCALE keep the drawable at its own size at the
     * left or right edge, vertically centred. The other values follow the familiar ImageView
     * meanings as implemented in configureBounds.
     */
    public enum ScaleType {
        MATRIX(0),
        FIT_XY(MATRIX.nativeInt+1),
        FIT_START(FIT_XY.nativeInt+1),
        FIT_START_CENTER_NOSCALE(FIT_START.nativeInt+1),
        FIT_CENTER(FIT_START_CENTER_NOSCALE.nativeInt+1),
        FIT_END(FIT_CENTER.nativeInt+1),
        FIT_END_CENTER_NOSCALE(FIT_END.nativeInt+1),
        CENTER_NOSCALE(FIT_END_CENTER_NOSCALE.nativeInt+1),
        CENTER_CROP(CENTER_NOSCALE.nativeInt+1),
        CENTER_INSIDE(CENTER_CROP.nativeInt+1);

        ScaleType(int i) {
            nativeInt = i;
        }
        final int nativeInt;
    }

    /**
     * Null is rejected with NullPointerException, and an unchanged type does nothing. Otherwise
     * layout is requested, and the resulting setFrame reruns configureBounds with the new type.
     */
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        if (mScaleType != scaleType) {
            mScaleType = scaleType;
            requestLayout();
            invalidate();
        }
    }

    private void initImageView() {
        mMatrix = new Matrix();
        mScaleType = ScaleType.FIT_CENTER;
        // targetSdkVersion below 24 (N) switches on the compat visibility behaviour for the
        // lifetime of the view.
        sCompatDrawableVisibilityDispatch = (getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
    }

    private void applyColorFilter() {
        // Only mutate and apply when modifications have occurred.
        if (mDrawable != null && mHasColorFilter) {
            // mutate() gives this view its own drawable state, so the filter does not spread to
            // other drawables loaded from the same resource.
            mDrawable = mDrawable.mutate();
            mDrawable.setColorFilter(mColorFilter);
        }
    }

    private void applyImageTint() {
        if (mDrawable != null && (mHasDrawableTint || mHasDrawableBlendMode)) {
            mDrawable = mDrawable.mutate();
            // Reapplies the stored tint list and mode to the freshly mutated drawable.
            // setImageDrawableTint also stores the values again.
            setImageDrawableTint(mDrawableTintList, mDrawableBlendMode);
            if (mDrawable.isStateful()) {
                // Refreshes the state so a state-dependent tint picks the colour for the view's
                // current state.
                mDrawable.setState(getDrawableState());
            }
        }
    }

    private void applyAlpha() {
        if (mDrawable != null && mHasAlpha) {
            mDrawable = mDrawable.mutate();
            int scaledAlpha = mAlpha * mViewAlphaScale >> 8;
            mDrawable.setAlpha(scaledAlpha);
        }
    }

    /**
     * Only Animatable drawables can report running; any other drawable counts as stopped.
     */
    public boolean isDrawableAnimationRunning() {
        if (!(mDrawable instanceof Animatable)) {
            return false;
        }
        return ((Animatable) mDrawable).isRunning();
    }

    /**
     * Sets isImageDrawableStart, which invokeRealVisiableChange uses to start or stop the
     * animation on later visibility changes. It returns early when the drawable is already running
     * or cannot animate.
     */
    public void restartDrawableAnimationRunning() {
        if (isDrawableAnimationRunning()) {
            return;
        }
        if (!(mDrawable instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = true;
        ((Animatable) mDrawable).start();
    }

    /**
     * Clears the flag and stops the animation, but only when the drawable is currently running.
     */
    public void stopDrawableLoading() {
        if (!isDrawableAnimationRunning()) {
            return;
        }
        if (!(mDrawable instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = false;
        ((Animatable) mDrawable).stop();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services announce this view as a button.
        return Button.class.getName();
    }


    public Drawable getImageDrawable() {
        return mDrawable;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Reports false when there is no background, so view alpha can be applied without an
        // offscreen layer. With a background, text and image may overlap it, so a layer is
        // requested.
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs on every layout pass. The first call marks the frame as known, and each call
        // recomputes drawable bounds for the new size and padding.
        boolean changed = super.setFrame(l, t, r, b);
        mHaveFrame = true;
        configureBounds();
        return changed;
    }

    /**
     * A non-null drawable clears the text first, and the already installed drawable stops right
     * after that. Otherwise any running animation is stopped. Layout is requested only when the
     * effective size changed; swapping one 24x24 icon for another only invalidates.
     */
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable!=null){
            // setText(null) counts as empty, so the setText override does not call back into
            // setImageDrawable.
            setText(null);
        }
        if (mDrawable == drawable) {
            return;
        }
        this.stopDrawableLoading();
        final int oldWidth = mDrawableWidth;
        final int oldHeight = mDrawableHeight;
        updateDrawable(drawable);
        if (oldWidth != mDrawableWidth || oldHeight != mDrawableHeight) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Returns {width, height}, using each axis's override when above zero and the intrinsic size
     * otherwise. For example, override width 32, height 0 and a 24x24 drawable give {32, 24}. An
     * intrinsic value can be -1 for drawables without a size.
     */
    private int[] getDrawableIntrinsicWidthHeight(Drawable drawable) {
        int[] ih = new int[2];
        if (imageDrawableWidth > 0) {
            ih[0] = imageDrawableWidth;
        } else {
            ih[0] = drawable.getIntrinsicWidth();
        }
        if (imageDrawableHeight > 0) {
            ih[1] = imageDrawableHeight;
        } else {
            ih[1] = drawable.getIntrinsicHeight();
        }
        return ih;
    }

    /**
     * Detaches the old drawable from callbacks and scheduled runnables, then wires, sizes, styles
     * and bounds the new one. With null, both sizes become -1.
     */
    private void updateDrawable(Drawable d) {
        boolean same = (mDrawable == d);
        if (mDrawable != null) {
            if (mDrawable == d)
                same = true;
            mDrawable.setCallback(null);
            unscheduleDrawable(mDrawable);
            // The outgoing drawable is hidden only when it is really being replaced, the view is
            // attached and the compat path is off.
            if (!sCompatDrawableVisibilityDispatch && !same && isAttachedToWindow()) {
                mDrawable.setVisible(false, false);
            }
        }
        mDrawable = d;

        if (mDrawable != null) {
            d.setCallback(this);
            // Layout direction is handed over by method name through VReflectionUtils, as
            // onRtlPropertiesChanged does.
            VReflectionUtils.invokeMethod(d, "setLayoutDirection", new Class[]{Integer.TYPE}, new Object[]{getLayoutDirection()});
            if (mDrawable.isStateful()) {
                mDrawable.setState(getDrawableState());
            }
            // The same drawable skips redispatch unless compat mode is on. Compat mode uses
            // getVisibility alone; otherwise the drawable needs attachment, a visible window and
            // isShown.
            if (!same || sCompatDrawableVisibilityDispatch) {
                d.setVisible(sCompatDrawableVisibilityDispatch ? this.getVisibility() == VISIBLE : isAttachedToWindow() && this.getWindowVisibility() == VISIBLE && isShown(), true);
            }
            int[] ih = getDrawableIntrinsicWidthHeight(mDrawable);
            mDrawableWidth = ih[0];
            mDrawableHeight = ih[1];
            // Applies tint, colour filter, then alpha, each mutating only when its flag is set.
            // Bounds come last so the new size is used.
            applyImageTint();
            applyColorFilter();
            applyAlpha();
            configureBounds();
        } else {
            mDrawableHeight = mDrawableWidth = -1;
        }
    }

    private void configureBounds() {
        if (mDrawable == null || !mHaveFrame) {
            return;
        }

        final int dwidth = mDrawableWidth;
        final int dheight = mDrawableHeight;

        // The content box excludes padding; onDraw translates by the left/top padding to match.
        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

        // A negative (unknown) dimension counts as matching, so a drawable with no size on an axis
        // fits on that axis.
        final boolean fits = (dwidth < 0 || vwidth == dwidth) &&
                (dheight < 0 || vheight == dheight);

        // Drawables without a positive width and height, and FIT_XY, are stretched over the whole
        // content box with no matrix.
        if (dwidth <= 0 || dheight <= 0 || ScaleType.FIT_XY == mScaleType) {
            mDrawable.setBounds(0, 0, vwidth, vheight);
            mDrawMatrix = null;
        } else {
            mDrawable.setBounds(0, 0, dwidth, dheight);

            if (ScaleType.MATRIX == mScaleType) {
                // MATRIX uses mMatrix unchanged. An identity matrix is dropped so onDraw can skip
                // the concat.
                if (mMatrix.isIdentity()) {
                    mDrawMatrix = null;
                } else {
                    mDrawMatrix = mMatrix;
                }
            } else if (fits) {
                mDrawMatrix = null;
            } else if (ScaleType.CENTER_NOSCALE == mScaleType) {
                mDrawMatrix = mMatrix;
                // Centres without scaling. For example, a 24x24 drawable in a 48x32 box is
                // translated by (12, 4).
                mDrawMatrix.setTranslate(Math.round((vwidth - dwidth) * 0.5f),
                        Math.round((vheight - dheight) * 0.5f));
            } else if (ScaleType.CENTER_CROP == mScaleType) {
                mDrawMatrix = mMatrix;

                float scale;
                float dx = 0, dy = 0;

                // Compares aspect ratios by cross-multiplying, which avoids division. For 24x12
                // into 48x48, 24*48 = 1152 > 48*12 = 576, so the scale is 48/12 = 4, the drawable
                // becomes 96x48, and dx = (48 - 96) / 2 = -24 crops both sides.
                if (dwidth * vheight > vwidth * dheight) {
                    scale = (float) vheight / (float) dheight;
                    dx = (vwidth - dwidth * scale) * 0.5f;
                } else {
                    scale = (float) vwidth / (float) dwidth;
                    dy = (vheight - dheight * scale) * 0.5f;
                }

                mDrawMatrix.setScale(scale, scale);
                mDrawMatrix.postTranslate(Math.round(dx), Math.round(dy));
            } else if (ScaleType.CENTER_INSIDE == mScaleType) {
                mDrawMatrix = mMatrix;
                float scale;
                float dx;
                float dy;

                // CENTER_INSIDE never enlarges. For 100x50 in 50x50, scale = min(0.5, 1) = 0.5,
                // giving 50x25, dx = 0 and dy = round(12.5) = 13.
                if (dwidth <= vwidth && dheight <= vheight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) vwidth / (float) dwidth,
                            (float) vheight / (float) dheight);
                }

                dx = Math.round((vwidth - dwidth * scale) * 0.5f);
                dy = Math.round((vheight - dheight * scale) * 0.5f);

                mDrawMatrix.setScale(scale, scale);
                mDrawMatrix.postTranslate(dx, dy);
            } else {
                // Generate the required transform.
                mDrawMatrix = mMatrix;

                Matrix.ScaleToFit scaleToFit;
                // The two NOSCALE types reuse START and END alignment; only their destination rect
                // differs.
                if (mScaleType == ScaleType.FIT_XY) {
                    scaleToFit = Matrix.ScaleToFit.FILL;
                } else if (mScaleType == ScaleType.FIT_START || mScaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                    scaleToFit = Matrix.ScaleToFit.START;
                } else if (mScaleType == ScaleType.FIT_CENTER) {
                    scaleToFit = Matrix.ScaleToFit.CENTER;
                } else if (mScaleType == ScaleType.FIT_END || mScaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                    scaleToFit = Matrix.ScaleToFit.END;
                } else {
                    scaleToFit = Matrix.ScaleToFit.FILL;
                }
                mTempSrc.set(0, 0, dwidth, dheight);
                mTempDst.set(0, 0, vwidth, vheight);
                // The destination shrinks to the drawable's own size, so setRectToRect maps
                // without scaling. For example, 24x24 in 100x48 gives (0,12,24,36) here, or
                // (76,12,100,36) in the END case.
                if (mScaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                    mTempDst.set(0, (int) ((vheight - dheight) * 0.5f), dwidth, (int) ((vheight + dheight) * 0.5f));
                } else if (mScaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                    mTempDst.set(vwidth - dwidth, (int) ((vheight - dheight) * 0.5f), vwidth, (int) ((vheight + dheight) * 0.5f));
                }
                mDrawMatrix.setRectToRect(mTempSrc, mTempDst, scaleToFit);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = mDrawable;
        // setState returns true only when the drawable's look changed, so a redraw is triggered
        // only then.
        if (d != null && d.isStateful() && d.setState(getDrawableState())) {
            invalidateDrawable(d);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable d = mDrawable;
        if (d != null) {
            // Forwards the touch point so hotspot-aware drawables, such as ripples, start from the
            // finger.
            d.setHotspot(x, y);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // With mState null, the default state is used. With mMergeState false, mState replaces the
        // view state entirely. Otherwise room for mState's entries is reserved and the two are
        // merged.
        if (mState == null) {
            return super.onCreateDrawableState(extraSpace);
        } else if (!mMergeState) {
            return mState;
        } else {
            return mergeDrawableStates(
                    super.onCreateDrawableState(extraSpace + mState.length), mState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // TextView draws the text first, so the image is painted over it.
        super.onDraw(canvas);

        if (mDrawable == null) {
            return;
        }

        // A -1 size is not zero, so sizeless drawables still draw, with bounds set to the content
        // box.
        if (mDrawableWidth == 0 || mDrawableHeight == 0) {
            return;     // nothing to draw (empty bounds)
        }

        // With no matrix and no top/left offset, the canvas can be used without save and restore.
        if (mDrawMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            mDrawable.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            canvas.translate(getPaddingLeft(), getPaddingTop());

            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mDrawable.draw(canvas);
            // Restoring to the saved count undoes both the padding translate and the matrix
            // concat.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Other drawables, such as the background or compound drawables, go to TextView. For
        // mDrawable, the size is re-read with overrides, and bounds are rebuilt only when the size
        // changed, as after setImageDrawableWidth.
        if (dr != mDrawable) {
            super.invalidateDrawable(dr);
            return;
        }
        if (dr != null) {
            final int[] ih = getDrawableIntrinsicWidthHeight(dr);
            int w = ih[0];
            int h = ih[1];
            if (w != mDrawableWidth || h != mDrawableHeight) {
                mDrawableWidth = w;
                mDrawableHeight = h;
                configureBounds();
            }
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // Accepting mDrawable lets invalidations and scheduled frames from it, with this view as
        // callback, take effect.
        return mDrawable == dr || super.verifyDrawable(dr);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mDrawable != null) {
            VReflectionUtils.invokeMethod(mDrawable, "setLayoutDirection", new Class[]{Integer.TYPE}, new Object[]{layoutDirection});
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is one of the three inputs to real visibility, so the change is rechecked at
        // once.
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }


    @Override
    public void jumpDrawablesToCurrentState() {
        // Also finishes the image's state-transition animations instantly, like the background's.
        super.jumpDrawablesToCurrentState();
        if (mDrawable != null) {
            mDrawable.jumpToCurrentState();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    /**
     * Inputs to the real-visibility flag. hasFocus holds window focus from onWindowFocusChanged,
     * not view focus.
     */
    private boolean isAttach = false;
    private int curVisiability = View.GONE;
    private boolean hasFocus = false;
    /**
     * Last computed result; invokeRealVisiableChange acts only when it flips.
     */
    private boolean isViewRealVisiable = false;

    protected void checkRealVisiable() {
        // True only when attached, curVisiability is VISIBLE and the window has focus, so losing
        // window focus counts as hidden.
        invokeRealVisiableChange(isAttach && curVisiability == View.VISIBLE && hasFocus);
    }

    /**
     * 相信是否满足可以显示的条件 | 进行变化监控
     */
    protected synchronized void invokeRealVisiableChange(boolean newVisiable) {
        // An unchanged value returns early, so start/stop and setVisible happen once per
        // transition.
        if (isViewRealVisiable == newVisiable) {
            return;
        }
        isViewRealVisiable = newVisiable;

        //判断图像动效逻辑
        if (isImageDrawableStart && (mDrawable instanceof Animatable)) {
            Animatable animatable = (Animatable) mDrawable;
            if (isViewRealVisiable) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }

        //dispatch
        if (mDrawable != null && !sCompatDrawableVisibilityDispatch) {
            mDrawable.setVisible(isViewRealVisiable, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasFocus = hasWindowFocus;
        checkRealVisiable();
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stores the raw value, so INVISIBLE and GONE both count as not visible.
        this.curVisiability = visibility;
        checkRealVisiable();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // changedView may be an ancestor, so the stored value is taken from this view's own shown state.
        super.onVisibilityChanged(changedView, visibility);
        this.curVisiability = isShown() && getWindowVisibility() == VISIBLE ? View.VISIBLE : View.GONE;
        checkRealVisiable();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Needs both a visible window and this view shown; anything else collapses to GONE.
        this.curVisiability = visibility == VISIBLE && isShown() ? View.VISIBLE : View.GONE;
        checkRealVisiable();
    }

    /**
     * After a change, invalidateDrawable re-reads the size with the new override and rebuilds
     * bounds. requestLayout and invalidate follow whether or not a drawable is set.
     */
    public void setImageDrawableWidth(int width) {
        if (imageDrawableWidth != width) {
            imageDrawableWidth = width;
            if (mDrawable != null) {
                invalidateDrawable(mDrawable);
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * Cubic Bezier with control points (0.33, 0) and (0.67, 1), a symmetric ease-in-out shared by
     * all four animation tracks.
     */
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only non-empty text removes the image. Empty or null keeps it, which lets
        // setImageDrawable call setText(null) without looping.
        if (!TextUtils.isEmpty(text)){
            setImageDrawable(null);
        }
        super.setText(text,type);
    }

    /**
     * Same rules as setImageDrawableWidth, for the height override.
     */
    public void setImageDrawableHeight(int height) {
        if (imageDrawableHeight != height) {
            imageDrawableHeight = height;
            if (mDrawable != null) {
                invalidateDrawable(mDrawable);
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * 注意文案最后会调用onMeasure(int widthMeasuredSpec, int heightMeasuredSpec)重新测量
     */
    public void setTextByAnim(CharSequence text) {
        // Original colours are captured before fading so steTextPaintAlpha can restore them. The
        // text is kept in a field because the listener is built once and reads the latest value
        // when its animation starts.
        textColorOrigin = getTextColors();
        normalMode_showNormalText = text;
        if (normalMode_showNormalListener == null) {
            // Fades text in: it becomes transparent with the new text at start, follows the
            // animator's "alpha" value, and ends fully opaque with the original colours.
            normalMode_showNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(0f);
                    setText(normalMode_showNormalText);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(1f);
                }
            };
        }
        if (normalMode_hideEditListener == null) {
            // Fades the image from full down the "alpha" value. At the end, -1 removes the
            // drawable and restores its original alpha.
            normalMode_hideEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1);
                }
            };
        }
        ensureShowHideAnimationMananger();
        // Listeners are set on the shared manager on every call before the normal-mode switch
        // runs.
        mSwitchAnimationMananger.setNormalMode_listener(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationMananger.switchNormalMode();
    }

    /**
     * 注意效果中不要调用onMeasure(int widthMeasuredSpec, int heightMeasuredSpec)函数
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        // A null drawable has nothing to fade in, so it is removed immediately without animation.
        if (drawable == null) {
            setImageDrawable(null);
            return;
        }
        // Saves the original alpha, then zeroes it before installing, so the image appears only as
        // the fade raises it.
        drawableAlphaOrigin = drawable.getAlpha();
        textColorOrigin = getTextColors();
        drawable.setAlpha(0);
        setImageDrawable(drawable);
        if (editMode_hideNormalListener == null) {
            // Fades text out. At the end, -1 clears the text and restores the original colours.
            editMode_hideNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(1f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(-1f);
                }
            };
        }
        if (editMode_showEditListener == null) {
            // Fades the image in from 0, which also restarts its animation, up to its original
            // alpha.
            editMode_showEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1);
                }
            };
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setEditMode_listener(editMode_hideNormalListener, editMode_showEditListener);
        mSwitchAnimationMananger.switchEditModeAnim();
    }

    /**
     * Built once and reused by both entry points. The values passed as old/new give 100/0 ms
     * delays in edit mode and 0/100 ms in normal mode, each 150 ms long. In each switch one track
     * starts 100 ms after the other, and the two overlap for 50 ms.
     */
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationMananger != null) {
            return;
        }
        VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo info = new VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo();
        long oldStartDelay = 100;
        long oldDuration = 150;
        long newStartDelay = 0;
        long newDuration = 150;
        info.appendEditMode_Time(oldStartDelay, newStartDelay, oldDuration, newDuration);
        info.appendEditMode_interpolator(INTERPOLATOR, INTERPOLATOR);

        oldStartDelay = 0;
        oldDuration = 150;
        newStartDelay = 100;
        newDuration = 150;
        info.appendNormalMode_Time(oldStartDelay, newStartDelay, oldDuration, newDuration);
        info.appendNormalMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimationMananger = new VSwitchNormalEditAnimationMananger(info);
    }

    private CharSequence normalMode_showNormalText;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_showNormalListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_hideEditListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_hideNormalListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_showEditListener;

    private boolean isImageDrawableStart = false;

    /**
     * The alpha fraction has three cases. Negative stops the animation and removes the drawable.
     * Zero restarts its animation and hides it. Other values scale the original alpha; for
     * example, origin 255 at 0.5 gives (int) 127.5 = 127.
     */
    private void setDrawableAlpha(float alpha) {
        if (mDrawable == null) {
            return;
        }
        if (alpha < 0) {
            stopDrawableLoading();
            // Keeps a reference so the original alpha can be restored after detaching, which
            // leaves the drawable reusable at full opacity.
            Drawable drawable = mDrawable;
            setImageDrawable(null);
            drawable.setAlpha(drawableAlphaOrigin);
        } else if (alpha == 0) {
            restartDrawableAnimationRunning();
            mDrawable.setAlpha((int) (drawableAlphaOrigin * alpha));
        } else {
            mDrawable.setAlpha((int) (drawableAlphaOrigin * alpha));
        }

    }

    private ColorStateList textColorOrigin;

    private void steTextPaintAlpha(float alpha) {
        // Relies on textColorOrigin, which both animated entry points set before starting. Only
        // the default colour is faded, so per-state colours return only when alpha reaches 1 or
        // goes below 0.
        int color = textColorOrigin.getDefaultColor();
        if (alpha < 0) {
            setText(null);
            setTextColor(textColorOrigin);
        } else if (alpha >= 1) {
            setTextColor(textColorOrigin);
        } else {
            // The fraction is applied to the default colour through VViewUtils.colorPlusAlpha.
            setTextColor(VViewUtils.colorPlusAlpha(color, alpha));
        }
    }

    /**
     * Sets both flags even for a null list or mode, so every later drawable gets the same tint via
     * applyImageTint. The current drawable is tinted immediately.
     */
    public void setImageDrawableTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        mHasDrawableTint = true;
        mHasDrawableBlendMode = true;
        mDrawableTintList = colorStateList;
        mDrawableBlendMode = mode;
        VViewUtils.tintDrawableColor(mDrawable, colorStateList, mode);
    }

}
