/*
 * Draws a glowing outline in two layers. The first is a colored stroke along a copy of the path
 * pushed sideways by a fixed offset; it is colored by a runtime shader and blurred through an
 * EditControlHost render node. The second is a blurred white stroke along the given path, drawn on
 * top. The shader reads a path texture that OutlinePathRender builds from the offset path, five
 * color uniforms, and a progress uniform that an AnimationManager animation updates between
 * startRotate and stopRotate. setViewSize must come before setPath, which builds the texture, and
 * draw does nothing until setPath has stored a path.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.EditControlHost;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.HdrHelper;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.smear.params.OutlinePathLightFlowParams;
import com.vivo.systemlighteffect.smear.params.OutlinePathLightFlowWithoutHdrParams;
import com.vivo.systemlighteffect.smear.params.SmearParamsConstants;

import u8.AnimationManager;
import animation.TimedAnimation;

public class OutlinePathLightFlowRender {
    private static final String TAG = "OutlinePathLightFlowRender";
    private Paint mWhitePaint;
    private OutlinePathRender mOutlinePathRender;
    private Path mOriginPath;
    private int mColorPathColor1;
    private int mColorPathColor2;
    private int mColorPathColor3;
    private int mColorPathColor4;
    private int mColorPathColor5;
    private float mColorPathWidth;
    private float mColorPathBlurWidth;

    /**
     * Factor the blur layer is scaled by. It is also the sample step used when building the path
     * texture.
     */
    private final float mBlurScale = 2.0f;
    private Paint mColorPaint;
    private RuntimeShader mShader;
    private EditControlHost mBlurColorRenderer;
    private Path mOffsetPath;
    private int mWidth;
    private int mHeight;
    /**
     * Reused each frame to hold the area the blurred colored stroke may cover.
     */
    private final RectF mColorPathBounds = new RectF();
    private AnimationManager mAnimationManager;
    private OnAnimatorUpdateListener mAnimatorUpdateListener;
    private Context mContext;

    public OutlinePathLightFlowRender(Context context) {
        mColorPathColor1 = OutlinePathLightFlowParams.ColorPathColor1;
        mColorPathColor2 = OutlinePathLightFlowParams.ColorPathColor2;
        mColorPathColor3 = OutlinePathLightFlowParams.ColorPathColor3;
        mColorPathColor4 = OutlinePathLightFlowParams.ColorPathColor4;
        mColorPathColor5 = OutlinePathLightFlowParams.ColorPathColor5;

        mContext = context;
        HdrHelper.init(mContext);
        mOutlinePathRender = new OutlinePathRender(context);
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setStyle(Paint.Style.STROKE);
        // White stroke width, alpha and blur radius come from the params in dp. Alpha is given as
        // a 0 to 1 fraction and scaled to 0 to 255.
        mWhitePaint.setStrokeWidth(ScreenUtils.dpToPx(mContext,OutlinePathLightFlowParams.WhitePathWidth));
        mWhitePaint.setAlpha((int)(OutlinePathLightFlowParams.WhitePathAlpha * 255));
        mWhitePaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.WhitePathBlurWidth), BlurMaskFilter.Blur.NORMAL));
        HdrHelper.setPaintHdr(mWhitePaint, true, OutlinePathLightFlowParams.WhiteHDRValue);
        mColorPathWidth = ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.ColorPathWidth);
        mColorPathBlurWidth = ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.ColorPathBlurWidth);
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setStrokeWidth(mColorPathWidth);
        mColorPaint.setAlpha((int)(OutlinePathLightFlowParams.ColorPathAlpha * 255));
        HdrHelper.setPaintHdr(mColorPaint, true, OutlinePathLightFlowParams.ColorFulHDRValue);
        // The shader source is read from a raw resource. Its pathMap input is set only in setPath.
        mShader = new RuntimeShader(DateFormatter.readRawResource(context, R.raw.outline_gradient_effect));
        mShader.setFloatUniform("uColor1", toFloat4(mColorPathColor1));
        mShader.setFloatUniform("uColor2", toFloat4(mColorPathColor2));
        mShader.setFloatUniform("uColor3", toFloat4(mColorPathColor3));
        mShader.setFloatUniform("uColor4", toFloat4(mColorPathColor4));
        mShader.setFloatUniform("uColor5", toFloat4(mColorPathColor5));
        // This is the same PathMapScale that OutlinePathRender applies when it builds the texture.
        mShader.setFloatUniform("pathMapScale", OutlinePathLightFlowParams.PathMapScale);
        mColorPaint.setShader(mShader);
        mBlurColorRenderer = new EditControlHost(context, null, mBlurScale);
        setBlurWidth(mBlurColorRenderer, mColorPathBlurWidth);
        mOffsetPath = new Path();

        mAnimationManager = new AnimationManager();
        mAnimationManager.setFps(SmearParamsConstants.FPS);
        // Each animation tick writes its progress into the shader and forwards it to the listener,
        // if one is set. The end callback does nothing.
        TimedAnimation simpleAnimation = new TimedAnimation(0, OutlinePathLightFlowParams.ColorChangeTime, progress -> {
            mShader.setFloatUniform("progress", (float) progress);
            if (mAnimatorUpdateListener != null) {
                mAnimatorUpdateListener.update((float) progress);
            }
        },()->{});
        simpleAnimation.setRepeat(1, Integer.MAX_VALUE);
        mAnimationManager.addAnimation(simpleAnimation);
    }

    /**
     * Rebuilds mOffsetPath in place by walking the path every 2 pixels. Each sample is pushed
     * along the unit normal of its tangent by OffsetWidth dp, and the points are joined with
     * straight lines. Example: a point at (100, 50) with tangent (1, 0) gets normal (0, 1); with a
     * 10 pixel offset it moves to (100, 60). The returned object is that same member path.
     */
    private Path createOffsetPath(Path originalPath) {
        PathMeasure pathMeasure = new PathMeasure(originalPath, false);
        float length = pathMeasure.getLength();

        // 采样间隔（越小越精确）
        float sampleStep = 2.0f;

        // 存储采样点坐标
        float[] pos = new float[2];
        float[] tan = new float[2];

        // The member path is cleared and refilled, so any earlier offset path is replaced.
        mOffsetPath.reset();


        boolean first = true;
        float distance = 0;

        while (distance <= length) {
            // 获取当前点的位置和切线方向
            pathMeasure.getPosTan(distance, pos, tan);

            // 计算法线向量（切线逆时针旋转90度）
            float nx = -tan[1]; // 法线x分量
            float ny = tan[0];  // 法线y分量

            // 归一化法线向量
            float normLength = (float)Math.sqrt(nx * nx + ny * ny);
            // Scaling the normal to length 1 keeps the offset distance the same at every sample.
            nx /= normLength;
            ny /= normLength;

            // 计算偏移点坐标
            float offset = ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.OffsetWidth);
            float offsetX = pos[0] + nx * offset;
            float offsetY = pos[1] + ny * offset;

            // 添加到偏移路径
            if (first) {
                mOffsetPath.moveTo(offsetX, offsetY);
                first = false;
            } else {
                mOffsetPath.lineTo(offsetX, offsetY);
            }

            distance += sampleStep;
        }
        return mOffsetPath;
    }

    /**
     * Caps the blur radius at 99. For example, 120 becomes 99, while 40 stays 40.
     */
    private void setBlurWidth(EditControlHost editControlHost, float width) {
        float blurWidth = width > 99 ? 99 : width;
        editControlHost.setBlurRadius(blurWidth);
    }

    /**
     * Splits an ARGB int into normalized floats in r, g, b, a order. For example, 0x80FF0000 gives
     * {1, 0, 0, about 0.5}.
     */
    private float[] toFloat4(int color) {
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        float a = ((color >> 24) & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }

    public void draw(Canvas canvas) {
        if (mOriginPath != null && mOffsetPath != null) {
            if (canvas != null) {
                // Colors are pushed on every draw because setEffectEnv only updates the fields.
                mShader.setFloatUniform("uColor1", toFloat4(mColorPathColor1));
                mShader.setFloatUniform("uColor2", toFloat4(mColorPathColor2));
                mShader.setFloatUniform("uColor3", toFloat4(mColorPathColor3));
                mShader.setFloatUniform("uColor4", toFloat4(mColorPathColor4));
                mShader.setFloatUniform("uColor5", toFloat4(mColorPathColor5));
                mOffsetPath.computeBounds(mColorPathBounds);
                // The bounds grow on each side by the stroke width plus the blur width, then are
                // clamped to the view. For example, a left edge at -30 becomes 0, and a right edge
                // beyond mWidth becomes mWidth.
                mColorPathBounds.inset(-mColorPathWidth - mColorPathBlurWidth, -mColorPathWidth - mColorPathBlurWidth);
                if(mColorPathBounds.left <=0){
                    mColorPathBounds.left = 0;
                }
                if(mColorPathBounds.top <=0){
                    mColorPathBounds.top = 0;
                }
                if(mColorPathBounds.right>=mWidth){
                    mColorPathBounds.right = mWidth;
                }
                if(mColorPathBounds.bottom>=mHeight){
                    mColorPathBounds.bottom = mHeight;
                }
                canvas.save();
                // The canvas is scaled up by mBlurScale, and the content inside the node is scaled
                // by 0.5. With mBlurScale at 2.0, the two factors multiply to 1.
                canvas.scale(mBlurScale, mBlurScale);
                RenderNode renderNode = mBlurColorRenderer.buildRenderNode(mColorPathBounds, (c, paint) -> {
                    c.scale(0.5f , 0.5f );
                    c.drawPath(mOffsetPath, mColorPaint);
                });
                canvas.drawRenderNode(renderNode);
                canvas.restore();
                // Drawn after restore, at view scale and on top of the colored layer.
                canvas.drawPath(mOriginPath, mWhitePaint);
            }
        }
    }

    public void setAnimatorUpdateListener(OnAnimatorUpdateListener listener){
        mAnimatorUpdateListener = listener;
    }

    public void setEffectEnv(boolean isHdrSupport,boolean supportSmear, int env){
        // With smear support, HDR support selects the WithoutHdr palette and its absence selects
        // the default palette. Without smear support, the WithoutHdr palette is used. The new
        // colors reach the shader at the next draw.
        if(supportSmear){
            if(isHdrSupport){
                mColorPathColor1 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor1;
                mColorPathColor2 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor2;
                mColorPathColor3 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor3;
                mColorPathColor4 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor4;
                mColorPathColor5 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor5;
            }else {
                mColorPathColor1 = OutlinePathLightFlowParams.ColorPathColor1;
                mColorPathColor2 = OutlinePathLightFlowParams.ColorPathColor2;
                mColorPathColor3 = OutlinePathLightFlowParams.ColorPathColor3;
                mColorPathColor4 = OutlinePathLightFlowParams.ColorPathColor4;
                mColorPathColor5 = OutlinePathLightFlowParams.ColorPathColor5;
            }
        }else {
            mColorPathColor1 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor1;
            mColorPathColor2 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor2;
            mColorPathColor3 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor3;
            mColorPathColor4 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor4;
            mColorPathColor5 = OutlinePathLightFlowWithoutHdrParams.ColorPathColor5;
        }
    }

    public void setPath(Path path) {
        // createOffsetPath fills mOffsetPath as a side effect. The texture is then built from that
        // offset path with a sample step of mBlurScale and bound to the shader's pathMap input,
        // clamped at the edges.
        createOffsetPath(path);
        mOriginPath = path;
        Bitmap bitmap = mOutlinePathRender.generateTexture(mOffsetPath, mBlurScale);
        final BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mShader.setInputShader("pathMap", bitmapShader);
    }

    public void setViewSize(int w, int h) {
        this.mWidth = w;
        this.mHeight = h;

        // Both helpers get the same view size. The texture renderer sizes its scaled bitmap from
        // it.
        mOutlinePathRender.setSize(w, h);

        mBlurColorRenderer.setSize(w, h);
    }

    public void startRotate() {
        // Starts the animation that drives the shader's progress uniform. stopRotate halts it.
        mAnimationManager.start();
    }

    public void stopRotate() {
        mAnimationManager.stop();
    }

    /**
     * Receives each progress value the animation reports, after it has been written to the shader.
     */
    public interface OnAnimatorUpdateListener{
        void update(float progress);
    }
}
