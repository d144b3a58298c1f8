/*
 * Blends between two bitmaps with a moving band driven by one animation value. Callers draw into
 * the bitmaps from getSrcBitmap and getDstBitmap, call prepare to reset, then startAnimation; the
 * timed animation callback writes mAnimationValue, which the single draw node reads each frame to
 * draw the source, the destination, or the RuntimeShader blend.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.utils.LogUtils;
import animation.TimedAnimation;

public class TextTransitionEffect extends CanvasEffect {
    private static final String TAG = "TextTransitionEffect";
    /**
     * The shader normalizes coordinates to uv, bends y upward by up to 0.1*(uv.y+0.1) at
     * mid-animation, then mixes with two masks: a1 hides the source above a front at y=value, a2
     * shows the destination above y=value-0.4. At value 0.5, a pixel at y=0.9 moves to 0.8, giving
     * a1=0 and a2=0, so only the source shows there.
     */
    private static final String SHADER_SRC = "uniform shader uInputSrc;\n" +  "uniform shader uInputDst;\n" +  "uniform vec2 uBitmapSizeSrc;\n" +"uniform vec2 uBitmapSizeDst;\n" +"uniform float uAnimaValue;\n" + "uniform vec2 uResolution;\n\n" + "const float PI = 3.1415926535897932384626433832795;\n\n" + "vec4 textureSrc(float2 uv) {\n" + "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" + "}\n\n" + "vec4 textureDst(float2 uv) {\n" + "    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n" + "}\n\n" + "half4 main(in float2 fragCoord) {\n" + "    vec2 uv = fragCoord.xy / uResolution.xy;\n" + "    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n" + "    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n" + "    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n" + "    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n" + "    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n" + "}";

    private final TransitionNode mRectNode;
    private AnimationListener mAnimationListener;

    /**
     * Only the animation callback can make this non-zero; prepare and startAnimation reset it.
     */
    private float mAnimationValue = 0.0f;
    private RuntimeShader mRuntimeShader;
    private Bitmap mSrcBitmap;
    private Bitmap mDstBitmap;
    private BitmapShader mSrcBitmapShader;
    private BitmapShader mDstBitmapShader;

    public TextTransitionEffect(Context context) {
        super(context);

        Paint p = new Paint();
        p.setShader(new RuntimeShader(SHADER_SRC));
        mRectNode = new TransitionNode(p);
        addNode(mRectNode);
    }

    /**
     * Reuses the cached bitmap while width and height match, otherwise allocates a new ARGB_8888
     * one; getSrcBitmap follows the same rule.
     */
    public Bitmap getDstBitmap(int width, int height) {
        if(mDstBitmap == null || mDstBitmap.getWidth() != width || mDstBitmap.getHeight() != height) {
            mDstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        return mDstBitmap;
    }

    public Bitmap getSrcBitmap(int width, int height) {
        if(mSrcBitmap == null || mSrcBitmap.getWidth() != width || mSrcBitmap.getHeight() != height) {
            mSrcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        return mSrcBitmap;
    }

    public void prepare() {
        mAnimationValue = 0.0f;
        if(mDstBitmap != null) {
            // Erasing to 0 leaves the destination fully transparent, so the previous transition's
            // pixels don't show.
            mDstBitmap.eraseColor(0);
        }
    }

    public void startAnimation(int durationMs, AnimationListener listener) {
        this.mAnimationListener = listener;
        // The shaders wrap the bitmaps held now, so both getters must be called first; a bitmap
        // replaced later by a size change isn't used until the next start.
        mSrcBitmapShader = new BitmapShader(mSrcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mSrcBitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
        mDstBitmapShader = new BitmapShader(mDstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mDstBitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
        mRuntimeShader = new RuntimeShader(SHADER_SRC);
        mAnimationValue = 0.0f;

        stop();
        addAnimation(new TimedAnimation(0, durationMs, value -> {
            mAnimationValue = value;
            // Reaching 1.0 notifies the listener; stop() runs only when a listener is set.
            if (value >= 1.0f) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                    stop();
                }
            }
        }));
        play();
    }

    class TransitionNode extends CanvasRenderer.DrawNode {

        public TransitionNode(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            Paint p = new Paint();
            long st = System.currentTimeMillis();
            int drawSwitch = 0;

            // At or outside 0 and 1 the plain bitmap is drawn unscaled at the origin; between them
            // both shaders exist, since only startAnimation's callback sets such values.
            if (mAnimationValue <= 0.0f) {
                p.setColor(0x8000ff00);

                if (mSrcBitmap != null) {
                    canvas.drawBitmap(mSrcBitmap, 0, 0, null);
                    drawSwitch = 1;
                }
            } else if (mAnimationValue >= 1.0f) {
                p.setColor(0x800000ff);

                if (mDstBitmap != null) {
                    canvas.drawBitmap(mDstBitmap, 0, 0, null);
                    drawSwitch = 2;
                }
            } else {
                mRuntimeShader.setInputShader("uInputSrc", mSrcBitmapShader);
                mRuntimeShader.setInputShader("uInputDst", mDstBitmapShader);
                mRuntimeShader.setFloatUniform("uAnimaValue", mAnimationValue);
                // Each bitmap's size scales uv into its own pixels, so both images are stretched
                // to the canvas.
                mRuntimeShader.setFloatUniform("uBitmapSizeSrc", mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
                mRuntimeShader.setFloatUniform("uBitmapSizeDst", mDstBitmap.getWidth(), mDstBitmap.getHeight());
                mRuntimeShader.setFloatUniform("uResolution", (float) canvas.getWidth(), (float) canvas.getHeight());

                float width = (float) canvas.getWidth();
                float height = (float) canvas.getHeight();

                Paint paint = new Paint();
                paint.setShader(mRuntimeShader);
                canvas.drawRect(0, 0, width, height, paint);

                drawSwitch = 3;
            }

            // drawSwitch records the branch: 0 nothing drawn because a bitmap was null, 1 source,
            // 2 destination, 3 shader blend; du is draw time in milliseconds.
            LogUtils.d(TAG, "onDraw: du=" + (System.currentTimeMillis() - st) + ", w="+ getWidth() + ", h=" + getHeight() + ", drawSwitch=" + drawSwitch);
        }
    }
}
