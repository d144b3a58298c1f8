/*
 * Masks the base surface light with a MoonGradientShader gradient. A PaintNode that uses the
 * shader with DST_IN blending is added after initSurfaceLight runs, and draw wraps all drawing in
 * an offscreen layer. onSizeChanged keeps the node and the shader matched to the view size.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.MoonGradientShader;

public class MoonButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "MoonButtonSurfaceLightEffect";
    private MoonGradientShader mMoonGradientShader;
    private CanvasNodes.PaintNode mGradientCircleNode;
    private Paint mGradientPaint;

    public MoonButtonSurfaceLightEffect(Context context) {
        super(context);
        initSurfaceLight();
        initMoonButtonSurfaceLight(context);
    }

    /**
     * 初始化月亮按钮的Surface表面光
     * Initialize the moon button's surface light.
     *
     * @param context 上下文
     *                The context.
     */
    private void initMoonButtonSurfaceLight(Context context) {
        // 创建画笔，设置画笔样式和混合方式
        // Create paint, set its style and blender mode.
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);

        // DST_IN模式：只绘制目标图像和源图像交叉的部分，取决于源图像的透明度
        // DST_IN mode: Only the overlapping parts of the target and source images are drawn, depending on the transparency of the source.
        mGradientPaint.setBlendMode(BlendMode.DST_IN);

        // With DST_IN, the shader's alpha scales what earlier drawing put inside the layer.
        mMoonGradientShader = new MoonGradientShader(context);
        mGradientPaint.setShader(mMoonGradientShader);
        mGradientCircleNode = new CanvasNodes.PaintNode(mGradientPaint);
        addNode(mGradientCircleNode);
    }

    @Override
    public void draw(Canvas canvas) {
        // 在离屏图层中绘制，使DST_IN混合只作用于本效果
        if (mGradientCircleNode != null) {
            // The layer bounds follow the node's size, which onSizeChanged sets; drawing outside
            // those bounds is clipped from the layer.
            canvas.saveLayer(0, 0, mGradientCircleNode.getWidth(), mGradientCircleNode.getHeight(), null);
        }

        super.draw(canvas);

        // 合成离屏图层
        if (mGradientCircleNode != null) {
            // Because saveLayer received a null paint, restore composites the layer with default
            // blending. The save and the restore share the same null check, so the canvas stack
            // stays balanced.
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        if (mGradientCircleNode != null) {
            mGradientCircleNode.setSize(w, h);
        }

        if (mMoonGradientShader != null) {
            mMoonGradientShader.setSize(w, h);
            // The same fixed angle, range and ratio are reapplied on every size change, after the
            // shader gets the new size.
            mMoonGradientShader.setAngle(225f);
            mMoonGradientShader.setGradientRange(0.8f);
            mMoonGradientShader.setRatio(1.1f);
        }
    }
}
