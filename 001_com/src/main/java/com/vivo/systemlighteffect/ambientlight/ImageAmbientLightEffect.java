/*
 * Draws a blurred, color-filtered and mesh-warped backdrop from a bitmap registered under a key,
 * and crossfades from the bitmap being hidden to the one being shown. Two mesh nodes share one
 * vertex array and one color filter, and each has its own Paint so the two alphas fade
 * independently. Both nodes sit under a single blur node that is added to the effect.
 * showMusicImageBackground sets up the mesh and a fade-in animation on its first usable call
 * (group 1), then fades the current paint up to maxAlpha. hideMusicImageBackground moves a keyed
 * bitmap onto the old node and fades it out from the current alpha (group 2), dropping the bitmap
 * from the map when that animation ends.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;

import java.util.HashMap;

public class ImageAmbientLightEffect extends CanvasEffect {
    private static final String TAG = "ImageAmbientLightEffect";

    private Context mContext;

    /**
     * Draws the bitmap being faded in, using mCurrentPaint; its alpha is driven by the show
     * animation.
     */
    private RenderNodes.BitmapMeshNode currentBitmapMeshNode;

    /**
     * Draws the bitmap being faded out, using mOldPaint; it is added to the blur node before the
     * current node.
     */
    private RenderNodes.BitmapMeshNode oldBitmapMeshNode;

    /**
     * Maps each key to its bitmap; show adds or replaces the entry and the end of the hide
     * animation removes it, with keys compared through equals and hashCode.
     */
    private HashMap<Object, Bitmap> mBitmapMap = new HashMap<>();

    private ColorMatrix mColorMatrix;

    private ColorMatrixColorFilter mColorMatrixColorFilter;

    private Paint mCurrentPaint;

    private Paint mOldPaint;

    /**
     * Set only by init once a non-null bitmap arrives; it gates the one-time vertex scaling and
     * creation of the show animation.
     */
    private boolean isInit;

    private animation.TimedAnimation showAnimation;

    private animation.TimedAnimation hideAnimation;

    private int mWidth;

    private int mHeight;

    private float mPosX;

    private float mPosY;

    /**
     * Blur radius given to the BlurNode; onDebug caps it at 99.
     */
    private int mRadio = 80;

    /**
     * Last alpha written by the show animation; hide starts its fade from this value so a fade-in
     * cut short at, say, 36 fades out from 36 rather than jumping.
     */
    private int paintAlpha = 0;

    /**
     * This is 0.2 * 360 = 72 on the 0..255 Paint alpha scale. The show lambda reads it on
     * every frame, so later changes take effect mid-animation.
     */
    private float maxAlpha = 0.2f * 360;
    /**
     * Mesh is 12 by 12 cells, so COUNT_VERTICES is 13 * 13 = 169 points, which matches the 338
     * floats of mVertices.
     */
    private static final int MESH_WIDTH = 12;
    private static final int MESH_HEIGHT = 12;
    private static final int COUNT_VERTICES = (MESH_WIDTH + 1) * (MESH_HEIGHT + 1);
    /**
     * Starts at (int) 72.0f = 72; afterwards it holds the last alpha written by the hide
     * animation.
     */
    private int hidePaintAlpha = (int) maxAlpha;

    /**
     * Fade length in milliseconds, read when each animation is created and pushed into existing
     * ones by setImageAmbientAnimationDuration.
     */
    private int duration = 350;

    private Object oldKey;

    private Object currKey;

    /**
     * Parent of both mesh nodes; onDebug replaces it when the blur scale changes, because the
     * scale is only passed to the constructor.
     */
    private RenderNodes.BlurNode blurNode;

    private float mBlurScale = 4;

    /**
     * i=0~12: y=0;
     * i=13~25: y=1/12;
     * i=26~38: y=2/12;
     * i=39~51: y=3/12;
     * i=52~64: y=4/12;
     * i=65~77: y=5/12;
     * i=78~90: y=6/12;
     * i=91~103: y=7/12;
     * i=104~116: y=8/12;
     * i=117~129: y=9/12;
     * i=130~142: y=10/12;
     * i=143~155: y=11/12;
     * i=156~168: y=12/12;
     */

    private float[] mVertices = new float[]{
            0.000f, 0.000f, 0.083f, 0.000f, 0.167f, 0.000f, 0.250f, 0.000f, 0.333f, 0.000f, 0.417f, 0.000f, 0.500f, 0.000f, 0.583f, 0.000f, 0.667f, 0.000f, 0.750f, 0.000f, 0.833f, 0.000f, 0.917f, 0.000f, 1.000f, 0.000f,
            0.000f, 0.083f, 0.127f, 0.083f, 0.238f, 0.091f, 0.336f, 0.105f, 0.423f, 0.122f, 0.500f, 0.139f, 0.571f, 0.155f, 0.639f, 0.167f, 0.705f, 0.172f, 0.772f, 0.169f, 0.842f, 0.154f, 0.916f, 0.127f, 1.000f, 0.083f,
            0.000f, 0.167f, 0.155f, 0.159f, 0.283f, 0.167f, 0.387f, 0.186f, 0.472f, 0.212f, 0.543f, 0.242f, 0.604f, 0.270f, 0.659f, 0.293f, 0.713f, 0.305f, 0.769f, 0.304f, 0.833f, 0.282f, 0.908f, 0.238f, 1.000f, 0.167f,
            0.000f, 0.250f, 0.169f, 0.229f, 0.303f, 0.230f, 0.408f, 0.250f, 0.489f, 0.281f, 0.553f, 0.318f, 0.606f, 0.355f, 0.651f, 0.386f, 0.698f, 0.406f, 0.750f, 0.408f, 0.814f, 0.386f, 0.895f, 0.336f, 1.000f, 0.250f,
            0.000f, 0.333f, 0.172f, 0.295f, 0.305f, 0.286f, 0.406f, 0.302f, 0.482f, 0.333f, 0.538f, 0.374f, 0.583f, 0.417f, 0.624f, 0.454f, 0.666f, 0.481f, 0.719f, 0.489f, 0.787f, 0.471f, 0.878f, 0.423f, 1.000f, 0.333f,
            0.000f, 0.417f, 0.167f, 0.361f, 0.293f, 0.340f, 0.385f, 0.349f, 0.454f, 0.376f, 0.504f, 0.416f, 0.545f, 0.461f, 0.583f, 0.505f, 0.626f, 0.538f, 0.681f, 0.553f, 0.757f, 0.543f, 0.861f, 0.501f, 1.000f, 0.417f,
            0.000f, 0.500f, 0.154f, 0.429f, 0.271f, 0.396f, 0.356f, 0.395f, 0.417f, 0.417f, 0.462f, 0.454f, 0.501f, 0.500f, 0.538f, 0.546f, 0.584f, 0.583f, 0.644f, 0.605f, 0.729f, 0.604f, 0.846f, 0.572f, 1.000f, 0.500f,
            0.000f, 0.583f, 0.139f, 0.499f, 0.242f, 0.457f, 0.318f, 0.447f, 0.374f, 0.462f, 0.417f, 0.495f, 0.455f, 0.538f, 0.495f, 0.584f, 0.545f, 0.624f, 0.614f, 0.665f, 0.707f, 0.659f, 0.833f, 0.639f, 1.000f, 0.583f,
            0.000f, 0.667f, 0.120f, 0.577f, 0.213f, 0.528f, 0.281f, 0.511f, 0.334f, 0.519f, 0.377f, 0.545f, 0.417f, 0.584f, 0.462f, 0.626f, 0.519f, 0.667f, 0.594f, 0.698f, 0.695f, 0.713f, 0.828f, 0.705f, 1.000f, 0.667f,
            0.000f, 0.750f, 0.105f, 0.665f, 0.1853f, 0.6137f, 0.250f, 0.592f, 0.3023f, 0.5933f, 0.348f, 0.6133f, 0.3947f, 0.644f, 0.446f, 0.6813f, 0.5107f, 0.7187f, 0.5917f, 0.7503f, 0.6963f, 0.769f, 0.831f, 0.7717f, 1.000f, 0.750f,
            0.000f, 0.833f, 0.091f, 0.762f, 0.167f, 0.717f, 0.231f, 0.697f, 0.287f, 0.694f, 0.341f, 0.706f, 0.396f, 0.728f, 0.457f, 0.757f, 0.528f, 0.787f, 0.613f, 0.813f, 0.717f, 0.833f, 0.844f, 0.841f, 1.000f, 0.833f,
            0.000f, 0.917f, 0.084f, 0.873f, 0.158f, 0.845f, 0.228f, 0.830f, 0.296f, 0.827f, 0.361f, 0.834f, 0.429f, 0.845f, 0.500f, 0.861f, 0.578f, 0.879f, 0.664f, 0.895f, 0.761f, 0.909f, 0.873f, 0.917f, 1.000f, 0.917f,
            0.000f, 1.000f, 0.083f, 1.000f, 0.167f, 1.000f, 0.250f, 1.000f, 0.333f, 1.000f, 0.417f, 1.000f, 0.500f, 1.000f, 0.583f, 1.000f, 0.667f, 1.000f, 0.750f, 1.000f, 0.833f, 1.000f, 0.917f, 1.000f, 1.000f, 1.000f,
    };

    /**
     * A null bitmap returns before isInit is set, so the next show call tries again; otherwise the
     * shared vertex array is scaled once, and later bitmaps reuse the mesh sized to this first
     * bitmap.
     */
    private void init(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.debug(TAG, "mBitmap  is null");
            return;
        }

        isInit = true;
        LogUtils.debug(TAG, "mBitmap -> " + bitmap.getWidth() + "x" + bitmap.getHeight());

        // Turns the normalised 0..1 pairs into pixels in place, e.g. x 0.5 on a 400-px-wide bitmap
        // becomes 200; border rows and columns stay straight while the interior points bend.
        for (int i = 0; i < COUNT_VERTICES; i++) {
            mVertices[i * 2] = mVertices[i * 2] * bitmap.getWidth();
            mVertices[i * 2 + 1] = mVertices[i * 2 + 1] * bitmap.getHeight();
        }
        // Both nodes get the same grid size and the same array, so the outgoing and incoming
        // images warp identically.
        currentBitmapMeshNode.setMeshWidth(MESH_WIDTH);
        oldBitmapMeshNode.setMeshWidth(MESH_WIDTH);
        currentBitmapMeshNode.setMeshHeight(MESH_HEIGHT);
        oldBitmapMeshNode.setMeshHeight(MESH_HEIGHT);
        currentBitmapMeshNode.setVertices(mVertices);
        oldBitmapMeshNode.setVertices(mVertices);

        initBlur(mRadio);
    }

    private void initBlur(float ratio) {
        LogUtils.debug(TAG, "initBlur ratio:" + ratio);
    }

    /**
     * Builds the shared filter as saturation 0.4 followed by a 1.5x scale of red, green and blue
     * with alpha unchanged. The tree is then blur node over the old and current meshes, and that
     * blur node is added to the effect.
     */
    public ImageAmbientLightEffect(Context context) {
        super(context);
        mContext = context;
        mColorMatrix = new ColorMatrix();
        mColorMatrix.setSaturation(0.4f);
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(1.5f, 1.5f, 1.5f, 1f);
        mColorMatrix.postConcat(scaleMatrix);
        mColorMatrixColorFilter = new ColorMatrixColorFilter(mColorMatrix);
        mCurrentPaint = new Paint();
        mOldPaint = new Paint();
        mCurrentPaint.setColorFilter(mColorMatrixColorFilter);
        mOldPaint.setColorFilter(mColorMatrixColorFilter);
        currentBitmapMeshNode = new RenderNodes.BitmapMeshNode(mCurrentPaint);
        oldBitmapMeshNode = new RenderNodes.BitmapMeshNode(mOldPaint);
        blurNode = new RenderNodes.BlurNode(mBlurScale, mRadio);
        blurNode.addChild(oldBitmapMeshNode);
        blurNode.addChild(currentBitmapMeshNode);
        addNode(blurNode);
    }

    /**
     * Debug command 11001 expects params as an Integer radius followed by four Floats: max alpha,
     * saturation, exposure scale and blur scale. Other boxed types fail the casts, and every
     * element must be non-null for the log loop.
     */
    @Override
    public void onDebug(int type, Object... params) {
        super.onDebug(type, params);
        // IMAGE_AMBIENT_LIGHT debug command
        if (type == 11001) {
            String paramsInfo = "";
            for (int i = 0; i < params.length; i++) {
                paramsInfo += " param " + i + " :" + params[i].toString() + "\n";
            }
            LogUtils.debug(TAG, "IMAGE_AMBIENT_LIGHT:" + paramsInfo);
            mRadio = (int) params[0];
            if (mRadio > 99) {
                mRadio = 99;
            }
            blurNode.setBlurRadius(mRadio);
            maxAlpha = (float) params[1];
            if (maxAlpha > 255) {
                maxAlpha = 255;
            }
            // setSaturation resets the matrix, so each update yields saturation followed by the
            // new scale and does not stack on earlier values.
            mColorMatrix.setSaturation((float) params[2]);
            ColorMatrix scaleMatrix = new ColorMatrix();
            scaleMatrix.setScale((float) params[3], (float) params[3], (float) params[3], 1f);
            mColorMatrix.postConcat(scaleMatrix);
            mColorMatrixColorFilter = new ColorMatrixColorFilter(mColorMatrix);
            mCurrentPaint.setColorFilter(mColorMatrixColorFilter);
            mOldPaint.setColorFilter(mColorMatrixColorFilter);
            // A new blur scale needs a new BlurNode. The rebuilt node gets the size saved in
            // onSizeChanged, because it has not received a size-change call of its own.
            if (mBlurScale != (float) params[4]) {
                mBlurScale = (float) params[4];
                removeNode(blurNode);
                blurNode = new RenderNodes.BlurNode(mBlurScale, mRadio);
                blurNode.addChild(oldBitmapMeshNode);
                blurNode.addChild(currentBitmapMeshNode);
                addNode(blurNode);
                blurNode.setSize(mWidth, mHeight);
            }
            // Replays the show animation so the new alpha cap and filter are seen.
            playTogether(1);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.blurNode.setSize(w, h);
        mWidth = w;
        mHeight = h;
    }

    /**
     * mAlpha uses the 0..255 Paint scale and is not capped here; the show lambda reads maxAlpha on
     * every frame. Exposure multiplies red, green and blue after saturation is applied.
     */
    public void setImageAmbientLightImageParam(float mSaturation, float mExposure, int mAlpha) {
        LogUtils.debug(TAG, "setImageAmbientLightImageParam() called with: saturation = [" + mSaturation + "], exposure = [" + mExposure + "], alpha = [" + mAlpha + "]");
        maxAlpha = mAlpha;
        mColorMatrix.setSaturation(mSaturation);
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(mExposure, mExposure, mExposure, 1f);
        mColorMatrix.postConcat(scaleMatrix);
        mColorMatrixColorFilter = new ColorMatrixColorFilter(mColorMatrix);
        mCurrentPaint.setColorFilter(mColorMatrixColorFilter);
        mOldPaint.setColorFilter(mColorMatrixColorFilter);
    }

    /**
     * @param key     背景唯一标识
     * @param bitmap  背景图片
     * @param posLeft 在整个屏幕上的偏移量
     * @param posTop  在整个屏幕上的偏移量
     */
    public void showMusicImageBackground(Object key, Bitmap bitmap, float posLeft, float posTop) {
        // Each early return ends the trace section that was opened here, keeping begin and end
        // calls paired.
        Trace.beginSection("ImageAmbientLightEffect.showMusicImageBackground");
        if (key == null || bitmap == null) {
            LogUtils.warn(TAG, "showMusicImageBackground key or bitmap is null");
            Trace.endSection();
            return;
        }
        if (!AmbientLightUtils.isSupportAmbientLight(mContext)) {
            LogUtils.debug(TAG, "showMusicImageBackground not support ambient light");
            Trace.endSection();
            return;
        }
        // A repeated key replaces its earlier bitmap.
        mBitmapMap.put(key, bitmap);
        mPosX = posLeft;
        mPosY = posTop;
        if (!isInit) {
            init(bitmap);
            // Cubic ease-in-out with control points (0.33, 0) and (0.67, 1).
            PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
            // Maps progress to alpha; with maxAlpha 72, a progress of 0.5 gives 36.
            showAnimation = new animation.TimedAnimation(0, duration, interpolator, (progress) -> {
                paintAlpha = (int) (maxAlpha * progress);
                mCurrentPaint.setAlpha(paintAlpha);
            });
            // Registered under id 1 once; each later show replays it through playTogether(1).
            addAnimation(1, showAnimation);
        }
        currentBitmapMeshNode.setBitmap(bitmap);
        // Resets to transparent so every fade-in starts from 0, even if a previous show left the
        // paint at maxAlpha.
        mCurrentPaint.setAlpha(0);
        currKey = key;
        LogUtils.debug(TAG, "showMusicImageBackground currKey=" + currKey + ", oldKey=" + oldKey);
        playTogether(1);
        Trace.endSection();
        // The blur node stays at the origin and both meshes move to the caller's screen offset, so
        // the old image fades out where the new one appears.
        blurNode.setPosition(0, 0);
        currentBitmapMeshNode.setPosition(mPosX, mPosY);
        oldBitmapMeshNode.setPosition(mPosX, mPosY);
    }

    /**
     * @param key 背景隐藏后的标识
     */
    public void hideMusicImageBackground(Object key) {
        // A null key returns before the trace section opens, so no endSection is needed on this
        // path.
        if (key == null) {
            LogUtils.warn(TAG, "hideMusicImageBackground key is null");
            return;
        }
        LogUtils.debug(TAG, "hideMusicImageBackground key=" + key);
        Trace.beginSection("ImageAmbientLightEffect.hideMusicImageBackground");
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        oldKey = key;
        currKey = null;
        // Yields null for a key that was never shown or was already removed, leaving the old node
        // with no bitmap.
        Bitmap bitmap = mBitmapMap.get(key);
        oldBitmapMeshNode.setBitmap(bitmap);
        // Copies the current fade-in alpha so the fade-out starts without a jump.
        mOldPaint.setAlpha(paintAlpha);
        // Snapshot taken here because paintAlpha keeps changing if a new show begins during this
        // fade.
        final int startAlpha = paintAlpha;
        hideAnimation = new animation.TimedAnimation(0, duration, interpolator, (progress) -> {
            hidePaintAlpha = (int) (startAlpha * (1 - progress));
            mOldPaint.setAlpha(hidePaintAlpha);
        }, () -> {
            LogUtils.debug(TAG, "hideMusicImageBackground onAnimationEnd remove key=" + key);
            mBitmapMap.remove(key);
            oldBitmapMeshNode.setBitmap(null);
            removeAnimation(2, hideAnimation);
        });

        addAnimation(2, hideAnimation);
        playTogether(2);
        // Clears the incoming node so only the fading-out bitmap is drawn until the next show.
        currentBitmapMeshNode.setBitmap(null);
        Trace.endSection();
    }

    /**
     * 修改过渡动画时长
     *
     * @param ms ms毫秒
     */
    public void setImageAmbientAnimationDuration(int ms) {
        // Stored for animations created later, and written into existing ones so the next playback
        // uses it.
        duration = ms;
        if (showAnimation != null) {
            showAnimation.duration = ms;
        }
        if (hideAnimation != null) {
            hideAnimation.duration = ms;
        }
    }
}
