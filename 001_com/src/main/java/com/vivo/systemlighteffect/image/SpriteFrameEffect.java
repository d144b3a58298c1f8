/*
 * Plays a sprite-sheet light effect in three phases: a one-shot move from a resting frame into a
 * loading loop, the repeating loop, and an exit in which the loop fades out over a move back to
 * rest. init loads an atlas bitmap and a comma-separated integer config of frame ranges, frame
 * rate and fade time, builds one SpriteFrameShader on one SpriteNode, and registers timed
 * animations 5001, 5002 and 5003 whose callbacks turn progress into frame indices. The shader has
 * a background and a foreground layer: the entry transition draws on the background, the loop on
 * the foreground, and the exit shows both. The loop and the exit share mCurrentGeneratingIndex,
 * and init must run before startAnimation.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import animation.TimedAnimation;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.SpriteFrameShader;

public class SpriteFrameEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "SpritesEffect";

    /**
     * The config text must hold exactly this many comma-separated integers; any other count skips
     * parsing entirely and leaves every config field at its default of 0.
     */
    private static final int PARAM_COUNT = 15;

    private int mVersion;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private int mSpriteWidth;
    private int mSpriteHeight;
    private int mFps;
    private int mDefaultIndex;
    private int mDefaultToGeneratingStartIndex;
    private int mDefaultToGeneratingEndIndex;
    private int mGeneratingStartIndex;
    private int mGeneratingEndIndex;
    /**
     * Milliseconds; init raises it to at least the length of the exit frame sequence, and the exit
     * animation runs for this long.
     */
    private int mExitGeneratingFadeOutDuration;
    private int mGeneratingFadeOutBounce;
    private int mGeneratingToDefaultStartIndex;
    private int mGeneratingToDefaultEndIndex;

    private Bitmap mBitmap = null;
    private CanvasNodes.SpriteNode mSpriteNode = null;
    private SpriteFrameShader mShader = null;

    /**
     * Last foreground frame shown by the loop; the loop callback writes it and the exit callback
     * reads it, so the fading foreground carries on from where the loop stopped.
     */
    private int mCurrentGeneratingIndex;

    public SpriteFrameEffect(Context context) {
        super(context);
    }

    /**
     * Loads the atlas and its config, builds the shader and node, and registers animations
     * 5001-5003; a second call returns at once because mSpriteNode is already set, so the first
     * call's resources stay in use. Must run before startAnimation, which only plays ids
     * registered here.
     */
    public void init(final int resId, final int configResId) {
        if (mSpriteNode != null) {
            return;
        }
        // 预加载帧动画序列图资源
        mBitmap = DateFormatter.loadBitmap(new PathWrap(mContext, resId));
        String config = DateFormatter.loadText(new PathWrap(mContext, configResId));

        // Fields are parsed in config order, so a bad number throws after the earlier fields are
        // already set; the exception is logged and the shader below is still built from whatever
        // was parsed.
        try {
            if (!TextUtils.isEmpty(config)) {
                String[] configSplit = config.split(",");
                if (configSplit.length == PARAM_COUNT) {
                    mVersion = Integer.parseInt(configSplit[0].trim());
                    mBitmapWidth = Integer.parseInt(configSplit[1].trim());
                    mBitmapHeight = Integer.parseInt(configSplit[2].trim());
                    mSpriteWidth = Integer.parseInt(configSplit[3].trim());
                    mSpriteHeight = Integer.parseInt(configSplit[4].trim());
                    mFps = Integer.parseInt(configSplit[5].trim());
                    mDefaultIndex = Integer.parseInt(configSplit[6].trim());
                    mDefaultToGeneratingStartIndex = Integer.parseInt(configSplit[7].trim());
                    mDefaultToGeneratingEndIndex = Integer.parseInt(configSplit[8].trim());
                    mGeneratingStartIndex = Integer.parseInt(configSplit[9].trim());
                    mGeneratingEndIndex = Integer.parseInt(configSplit[10].trim());
                    mExitGeneratingFadeOutDuration = Integer.parseInt(configSplit[11].trim());
                    mGeneratingFadeOutBounce = Integer.parseInt(configSplit[12].trim());
                    mGeneratingToDefaultStartIndex = Integer.parseInt(configSplit[13].trim());
                    mGeneratingToDefaultEndIndex = Integer.parseInt(configSplit[14].trim());
                    EditControl.log(
                                    TAG,
                                    "init"
                                            + " mVersion:"
                                            + mVersion
                                            + " mBitmapWidth:"
                                            + mBitmapWidth
                                            + " mBitmapHeight:"
                                            + mBitmapHeight
                                            + " mSpriteWidth:"
                                            + mSpriteWidth
                                            + " mSpriteHeight:"
                                            + mSpriteHeight
                                            + " mFps:"
                                            + mFps
                                            + " mDefaultIndex:"
                                            + mDefaultIndex
                                            + " mDefaultToGeneratingStartIndex:"
                                            + mDefaultToGeneratingStartIndex
                                            + " mDefaultToGeneratingEndIndex:"
                                            + mDefaultToGeneratingEndIndex
                                            + " mGeneratingStartIndex:"
                                            + mGeneratingStartIndex
                                            + " mGeneratingEndIndex:"
                                            + mGeneratingEndIndex
                                            + " mExitGeneratingFadeOutDuration:"
                                            + mExitGeneratingFadeOutDuration
                                            + " mGeneratingFadeOutBounce:"
                                            + mGeneratingFadeOutBounce
                                            + " mGeneratingToDefaultStartIndex:"
                                            + mGeneratingToDefaultStartIndex
                                            + " mGeneratingToDefaultEndIndex:"
                                            + mGeneratingToDefaultEndIndex);
                }
            }
        }catch (Exception e){
            EditControl.logError(TAG, "error", e);
        }

        // 预加载渲染节点
        mShader = new SpriteFrameShader(mContext);
        mShader.setAtlasBitmap(mBitmap, mBitmapWidth, mBitmapHeight);
        mShader.setSpriteSize(mSpriteWidth, mSpriteHeight);
        // Starts on the resting frame: background layer on at mDefaultIndex, foreground off.
        mShader.showBackground(1);
        mShader.setBackgroundIndex(mDefaultIndex);
        mShader.showForeground(0);
        Paint paint = new Paint();
        paint.setShader(mShader);
        final CanvasNodes.SpriteNode node = new CanvasNodes.SpriteNode(paint);
        mSpriteNode = node;
        addNode(node);
        // Keeps the shader's canvas size and the node size equal to the surface size on each
        // change; the lambda uses the final local node.
        setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
            mShader.setCanvasSize((float) width, (float) height);
            node.setSize((float) width, (float) height);
        });

        // 和默认状态到生成状态之间的过渡动画。
        //  动画标识
        // 静止状态--->loading
        final int defaultToGeneratingAnimation = 5001;
        //  动画时间
        final int defaultToGeneratingDuration = (int)((mDefaultToGeneratingEndIndex - mDefaultToGeneratingStartIndex + 1) * 1000.0f / mFps);
        // The duration counts both end frames: frames 10 to 39 at 30 fps give 30 * 1000 / 30 =
        // 1000 ms.
        addAnimation(defaultToGeneratingAnimation, new TimedAnimation(0, defaultToGeneratingDuration, progress -> {
            // Progress maps linearly across the frame range and is truncated, e.g. start 10, end
            // 39, progress 0.5 gives 10 + 14.5 = 24; the end frame appears only at progress 1.
            int currIndex = (int)(mDefaultToGeneratingStartIndex + (mDefaultToGeneratingEndIndex - mDefaultToGeneratingStartIndex) * progress);
            mShader.showBackground(1);
            mShader.setBackgroundIndex(currIndex);
            mShader.showForeground(0);
        }));

        // loading 循环过渡动画
        final int generatingLoopAnimation = 5002;
        //  时间
        final int generatingLoopDuration = (int)((mGeneratingEndIndex - mGeneratingStartIndex + 1) * 1000.0f / mFps);
        // Gets defaultToGeneratingDuration as its first argument where the other two animations
        // pass 0; startAnimation plays this loop together with 5001.
        TimedAnimation generatingLoopAnim = new TimedAnimation(defaultToGeneratingDuration, generatingLoopDuration, progress -> {
            // Progress of 0 (or NaN) returns early, so a zero-progress call leaves the background
            // frame shown by 5001 in place instead of switching layers.
            if (!(progress > 0)) {
                return;
            }
            // Same linear mapping as in 5001, but the result is kept so the exit animation can
            // continue from it.
            mCurrentGeneratingIndex = (int)(mGeneratingStartIndex + (mGeneratingEndIndex - mGeneratingStartIndex) * progress);
            mShader.showBackground(0);
            mShader.showForeground(1);
            mShader.setForegroundIndex(mCurrentGeneratingIndex);
            mShader.setForegroundAlpha(1.0f);
        });
        generatingLoopAnim.setRepeat(1, -1);
        addAnimation(generatingLoopAnimation, generatingLoopAnim);


        // loading到静止的过渡动画
        final int generatingToDefaultAnimation = 5003;
        final int generatingToDefaultDuration = (int)((mGeneratingToDefaultEndIndex - mGeneratingToDefaultStartIndex + 1) * 1000.0f / mFps);;
        // The fade is never shorter than the exit frame sequence: frames 0 to 29 at 30 fps take
        // 1000 ms, so a configured 800 becomes 1000.
        mExitGeneratingFadeOutDuration = Math.max(generatingToDefaultDuration, mExitGeneratingFadeOutDuration);
        addAnimation(generatingToDefaultAnimation, new TimedAnimation(0, mExitGeneratingFadeOutDuration, progress -> {
            // Runs the background sequence at its own frame rate and then holds its end frame:
            // with a 1500 ms fade and a 1000 ms sequence, progress 0.5 gives 0.75, and any
            // progress from 2/3 on gives 1.
            final float fadedProgress = Math.min(1, mExitGeneratingFadeOutDuration * progress / generatingToDefaultDuration);
            final int backgroundIndex = (int)(mGeneratingToDefaultStartIndex + (mGeneratingToDefaultEndIndex - mGeneratingToDefaultStartIndex) * fadedProgress);
            // Moves ahead of the last loop index by the frames elapsed at mFps. For example, 800 ms
            // at progress 0.5 and 30 fps adds 400 * 30 / 1000 = 12.
            int nextGeneratingIndex = (int)(mCurrentGeneratingIndex + mExitGeneratingFadeOutDuration * progress * mFps / 1000.0f);
            // Wraps back into the loop range. For example, with start 0 and end 59, index 62
            // becomes 2.
            nextGeneratingIndex = nextGeneratingIndex > mGeneratingEndIndex ? mGeneratingStartIndex + (nextGeneratingIndex - mGeneratingStartIndex) % (mGeneratingEndIndex - mGeneratingStartIndex + 1) : nextGeneratingIndex;
            // The foreground fades linearly from opaque to transparent over the whole fade while
            // the background transition plays beneath it.
            float alpha = 1.0f - progress;
            mShader.showBackground(1);
            mShader.setBackgroundIndex(backgroundIndex);
            mShader.showForeground(1);
            mShader.setForegroundIndex(nextGeneratingIndex);
            mShader.setForegroundAlpha(alpha);
        }));
    }

    /**
     * Only 5001 and 5003 start anything; 5001 also starts the loop 5002 alongside the transition,
     * and any other id, including 5002 alone, is ignored.
     */
    @Override
    public void startAnimation(final int animId) {
        // 要转换的目标状态
        switch (animId) {
            case 5001:
                this.play(5001);
                this.playTogether(5002);
                break;

            case 5003:
                this.play(5003);
        }
    }
}
