/*
 * Stand-in for the effects renderer's canvas effect (the renderer keeps no copy in this tree).
 * An effect holds nodes and timed animations keyed by id; bound to a View it draws in the View's
 * overlay with Android's Canvas, sized to the View, and its animations run on a shared frame
 * clock (the dispatcher).
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.CalendarUtils;
import animation.TimedAnimation;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CanvasEffect implements CalendarUtils.FrameClient {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public interface OnPreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    public interface OnPostDrawListener {
        void onPostDraw(Canvas canvas);
    }

    public interface FrameUpdateListener {
        void onFrameUpdate(long deltaTimeMs);
    }

    /** Id of the animations added without one; play() starts them. */
    public static final int DEFAULT_ANIMATION_ID = 0;

    protected final Context mContext;
    protected int mCanvasWidth;
    protected int mCanvasHeight;

    private final List<CanvasNodes.BaseNode> mNodes = new ArrayList<>();
    private final Map<Integer, List<TimedAnimation>> mAnimations = new LinkedHashMap<>();
    private final List<TimedAnimation> mRunning = new ArrayList<>();
    private final List<FrameUpdateListener> mFrameUpdateListeners = new ArrayList<>();
    private final List<Runnable> mEvents = new ArrayList<>();

    private OnSizeChangedListener mOnSizeChangedListener;
    private OnPreDrawListener mOnPreDrawListener;
    private OnPostDrawListener mOnPostDrawListener;

    private CalendarUtils mDispatcher = new CalendarUtils();
    private String mTargetId = "";
    private boolean mVisible = true;
    private int mDrawOrder;
    private int mDrawLayer;
    private int mBlurContentType;
    private boolean mNoClip;
    private String mDebugInfo;
    /** Whether the effect draws with the window's vibrancy (material) blending. */
    protected boolean mSupportVibrancy;
    private String mDebugText;
    private float mDebugTextX;
    private float mDebugTextY;
    private Paint mDebugPaint;

    private View mView;
    private Drawable mOverlay;
    private View.OnLayoutChangeListener mLayoutListener;

    public CanvasEffect(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    // ---------------------------------------------------------------- binding to a view

    /** Draws this effect over the given view, sized to it. */
    public void attachToView(View view) {
        if (mView == view) {
            return;
        }
        detachFromView();
        mView = view;
        if (mTargetId.isEmpty()) {
            mTargetId = view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
        }
        mOverlay = new EffectDrawable();
        mOverlay.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(mOverlay);
        mLayoutListener = (v, l, t, r, b, ol, ot, or, ob) -> {
            mOverlay.setBounds(0, 0, r - l, b - t);
            setCanvasSize(r - l, b - t);
        };
        view.addOnLayoutChangeListener(mLayoutListener);
        setCanvasSize(view.getWidth(), view.getHeight());
        if (!mRunning.isEmpty() || !mFrameUpdateListeners.isEmpty()) {
            mDispatcher.register(this);
        }
    }

    public void detachFromView() {
        if (mView == null) {
            return;
        }
        mView.removeOnLayoutChangeListener(mLayoutListener);
        mView.getOverlay().remove(mOverlay);
        mView = null;
        mOverlay = null;
        mDispatcher.unregister(this);
    }

    public View getView() {
        return mView;
    }

    public void setCanvasSize(int width, int height) {
        if (width == mCanvasWidth && height == mCanvasHeight) {
            return;
        }
        int oldWidth = mCanvasWidth;
        int oldHeight = mCanvasHeight;
        mCanvasWidth = width;
        mCanvasHeight = height;
        onSizeChanged(width, height, oldWidth, oldHeight);
        redraw();
    }

    public int getCanvasWidth() {
        return mCanvasWidth;
    }

    public int getCanvasHeight() {
        return mCanvasHeight;
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
        }
        for (CanvasNodes.BaseNode node : new ArrayList<>(mNodes)) {
            node.onCanvasSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    public void setOnPreDrawListener(OnPreDrawListener listener) {
        mOnPreDrawListener = listener;
    }

    public void setOnPostDrawListener(OnPostDrawListener listener) {
        mOnPostDrawListener = listener;
    }

    // ---------------------------------------------------------------- drawing

    public void draw(Canvas canvas) {
        if (!mVisible) {
            return;
        }
        if (mOnPreDrawListener != null) {
            mOnPreDrawListener.onPreDraw(canvas);
        }
        onDraw(canvas);
        if (mOnPostDrawListener != null) {
            mOnPostDrawListener.onPostDraw(canvas);
        }
        if (mDebugText != null) {
            if (mDebugPaint == null) {
                mDebugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mDebugPaint.setTextSize(32);
                mDebugPaint.setColor(0xFFFF0000);
            }
            canvas.drawText(mDebugText, mDebugTextX, mDebugTextY + 32, mDebugPaint);
        }
    }

    protected void onDraw(Canvas canvas) {
        for (CanvasNodes.BaseNode node : new ArrayList<>(mNodes)) {
            node.draw(canvas);
        }
    }

    /** Asks the bound view to draw again. */
    public void redraw() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    public void invalidate() {
        redraw();
    }

    public boolean needHardwareAccelerated() {
        return false;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        redraw();
    }

    public boolean isVisible() {
        return mVisible;
    }

    /** Order among the effects bound to the same view, and the layer it draws in. */
    public void setEffectDrawOrder(int layer, int order) {
        mDrawLayer = layer;
        mDrawOrder = order;
    }

    /** The order this effect draws in among those bound to its view. */
    public int getDrawOrder() {
        return mDrawOrder;
    }

    public int getEffectDrawOrder() {
        return mDrawOrder;
    }

    public int getEffectDrawLayer() {
        return mDrawLayer;
    }

    /** Turns vibrancy blending on or off, for the given kind of blurred content behind. */
    public void setVibrancy(boolean support, int blurContentType) {
        mSupportVibrancy = support;
        mBlurContentType = blurContentType;
        redraw();
    }

    public boolean getSupportVibrancy() {
        return mSupportVibrancy;
    }

    /** Whether the effect was asked to draw outside its view's bounds. */
    public void setNoClip(boolean noClip) {
        mNoClip = noClip;
    }

    public boolean isNoClip() {
        return mNoClip;
    }

    public int getBlurContentType() {
        return mBlurContentType;
    }

    public void setBlurContentType(int type) {
        mBlurContentType = type;
    }

    // ---------------------------------------------------------------- nodes

    public void addNode(CanvasNodes.BaseNode node) {
        if (node != null && !mNodes.contains(node)) {
            mNodes.add(node);
            if (mCanvasWidth > 0 || mCanvasHeight > 0) {
                node.onCanvasSizeChanged(mCanvasWidth, mCanvasHeight, 0, 0);
            }
        }
    }

    /** Adds the node at the given place in the drawing order (0 draws first). */
    public void addNode(int index, CanvasNodes.BaseNode node) {
        if (node != null && !mNodes.contains(node)) {
            mNodes.add(Math.max(0, Math.min(index, mNodes.size())), node);
            if (mCanvasWidth > 0 || mCanvasHeight > 0) {
                node.onCanvasSizeChanged(mCanvasWidth, mCanvasHeight, 0, 0);
            }
        }
    }

    public void removeNode(CanvasNodes.BaseNode node) {
        mNodes.remove(node);
    }

    public void clearAllNodes() {
        mNodes.clear();
    }

    public List<CanvasNodes.BaseNode> getNodes() {
        return mNodes;
    }

    // ---------------------------------------------------------------- animations

    public TimedAnimation addAnimation(TimedAnimation animation) {
        return addAnimation(DEFAULT_ANIMATION_ID, animation);
    }

    public TimedAnimation addAnimation(int id, TimedAnimation animation) {
        if (animation != null) {
            List<TimedAnimation> list = mAnimations.get(id);
            if (list == null) {
                list = new ArrayList<>();
                mAnimations.put(id, list);
            }
            list.add(animation);
            if (animation.autoStart) {
                animation.start();
                if (!mRunning.contains(animation)) {
                    mRunning.add(animation);
                }
                mDispatcher.register(this);
            }
        }
        return animation;
    }

    public void removeAnimation(int id) {
        stop(id);
        mAnimations.remove(id);
    }

    /** Stops the animation and takes it out of whichever id holds it. */
    public void removeAnimation(TimedAnimation animation) {
        if (animation == null) {
            return;
        }
        animation.stop();
        mRunning.remove(animation);
        for (List<TimedAnimation> list : mAnimations.values()) {
            list.remove(animation);
        }
    }

    public void removeAnimation(int id, TimedAnimation animation) {
        List<TimedAnimation> list = mAnimations.get(id);
        if (list != null && animation != null) {
            animation.stop();
            mRunning.remove(animation);
            list.remove(animation);
        }
    }

    public boolean hasAnimation(int id) {
        return mAnimations.containsKey(id);
    }

    /** Stops whatever runs and starts the animations added without an id. */
    public void play() {
        play(DEFAULT_ANIMATION_ID);
    }

    /** Stops whatever runs and starts the animations of the id. */
    public void play(int id) {
        stop();
        playTogether(id);
    }

    /** Starts the animations of the id beside those already running. */
    public void playTogether(int id) {
        List<TimedAnimation> list = mAnimations.get(id);
        if (list == null) {
            return;
        }
        for (TimedAnimation animation : list) {
            animation.start();
            if (!mRunning.contains(animation)) {
                mRunning.add(animation);
            }
        }
        mDispatcher.register(this);
    }

    public void stop(int id) {
        List<TimedAnimation> list = mAnimations.get(id);
        if (list == null) {
            return;
        }
        for (TimedAnimation animation : list) {
            animation.stop();
            mRunning.remove(animation);
        }
    }

    public void stop() {
        for (TimedAnimation animation : mRunning) {
            animation.stop();
        }
        mRunning.clear();
    }

    public boolean isPlaying() {
        return !mRunning.isEmpty();
    }

    public void addFrameUpdateListener(FrameUpdateListener listener) {
        if (listener != null && !mFrameUpdateListeners.contains(listener)) {
            mFrameUpdateListeners.add(listener);
            mDispatcher.register(this);
        }
    }

    public void removeFrameUpdateListener(FrameUpdateListener listener) {
        mFrameUpdateListeners.remove(listener);
    }

    /** Runs the task before the next frame's work, on the frame clock's thread. */
    public void queueEvent(Runnable event) {
        synchronized (mEvents) {
            mEvents.add(event);
        }
        mDispatcher.register(this);
    }

    public CalendarUtils getAnimationDispatcher() {
        return mDispatcher;
    }

    public void setAnimationDispatcher(CalendarUtils dispatcher) {
        if (dispatcher == null || dispatcher == mDispatcher) {
            return;
        }
        boolean wanted = !mRunning.isEmpty() || !mFrameUpdateListeners.isEmpty();
        mDispatcher.unregister(this);
        mDispatcher = dispatcher;
        if (wanted) {
            mDispatcher.register(this);
        }
    }

    public void setFPS(int fps) {
        mDispatcher.setFps(fps);
    }

    @Override
    public boolean onFrame(long deltaTimeMs) {
        List<Runnable> events;
        synchronized (mEvents) {
            events = new ArrayList<>(mEvents);
            mEvents.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
        for (TimedAnimation animation : new ArrayList<>(mRunning)) {
            if (!animation.advance(deltaTimeMs)) {
                mRunning.remove(animation);
            }
        }
        for (FrameUpdateListener listener : new ArrayList<>(mFrameUpdateListeners)) {
            listener.onFrameUpdate(deltaTimeMs);
        }
        redraw();
        return !mRunning.isEmpty() || !mFrameUpdateListeners.isEmpty();
    }

    // ---------------------------------------------------------------- environment and debug

    /** Night mode, HDR and the requesting scene; effects that care override it. */
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
    }

    public void onDebug(int apiId, Object... args) {
    }

    public void debug(int apiId, Object... args) {
        onDebug(apiId, args);
    }

    /** A name for the effect in logs, usually its view's id and its class. */
    public void setDebugInfo(String info) {
        mDebugInfo = info;
        setTargetId(info);
    }

    public String getDebugInfo() {
        return mDebugInfo;
    }

    /** Frame rate of the effect's animations. */
    public void setFpsInfo(int fps) {
        setFPS(fps);
    }

    /**
     * Makes the effect visible.
     *
     * @return whether it was hidden before
     */
    public boolean show() {
        boolean wasHidden = !mVisible;
        setVisible(true);
        return wasHidden;
    }

    public void hide() {
        stop();
        setVisible(false);
    }

    /** Stops everything, drops nodes and animations and unbinds from the view. */
    public void release() {
        stop();
        mAnimations.clear();
        mFrameUpdateListeners.clear();
        mNodes.clear();
        View view = mView;
        if (view != null) {
            EffectBinder.unbind(view, this);
        }
        detachFromView();
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId != null ? targetId : "";
    }

    public void setDebugText(String text) {
        mDebugText = text;
    }

    public void setDebugTextPos(float x, float y) {
        mDebugTextX = x;
        mDebugTextY = y;
    }

    private final class EffectDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            CanvasEffect.this.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
