/*
 * Draws three stroked, blurred ovals coloured with sweep gradients, each sized by its own
 * size-change listener. The second and third start tilted by -30 and 30 and ratio-driven rotations
 * turn them back to 0. Three shrink animations, built with first argument 2000 rather than 0,
 * collapse each radius, narrow the blur and halve the stroke. Listeners write the shared mRx and
 * mRy and every shrink step reads them.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;

import animation.TimedAnimation;

public class ImageLoadingEffect extends CanvasEffect {

    /**
     * Scales each fragment coordinate from node size to texture size before sampling, then
     * reorders channels with .bgra.
     */
    private static final String BITMAP_SHADER_SRC =
            "uniform half2 uNodeSize;\n" // shader在节点上的尺寸
            + "uniform half2 uTexSize;\n" // 传进来的纹理尺寸
            + "uniform shader uTex;\n" // 传进来的纹理
            + "half4 main(float2 fragCoord) {\n" //  shader函数
            + "   return uTex.eval(fragCoord / uNodeSize * uTexSize).bgra;\n" // 获取并处理颜色值
            + "}";
    /**
     * Every node's listener overwrites these, so all shrink animations use whatever a size change
     * wrote last.
     */
    private float mRx = 0, mRy = 0;
    public ImageLoadingEffect(Context context) {
        super(context);

        // 第1层
        RenderNodes.OvalNode egg = addEggNode(new int[]{
                Color.parseColor("#40ff0000"), Color.parseColor("#4000ff00"),
                Color.parseColor("#400000ff"), Color.parseColor("#40ff0000")}, 50, 30F);

        addAnimation(new TimedAnimation(2000, 2000, ratio -> {
            //  半径从(mRx,mRy)缩放到(0,0)
            egg.setRadius(mRx * (1 - ratio), mRy * (1 - ratio));
            // Blur radius runs from 33 at ratio 0 to 3 at ratio 1; the 1.1 keeps it above zero, as
            // a BlurMaskFilter radius must be. A new filter is built each step because a filter's
            // radius is fixed when it is built.
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter((1.1f - ratio) * 30 , BlurMaskFilter.Blur.NORMAL);

            egg.getPaint().setMaskFilter(blurMaskFilter);
            // 笔宽从50缩小到50*0.5。
            egg.getPaint().setStrokeWidth(50 * (1 - ratio * 0.5F));

        }));

        // 第2层
        RenderNodes.OvalNode egg2 = addEggNode(new int[]{
                Color.parseColor("#804B0082"), Color.parseColor("#80ff0000"),
                Color.parseColor("#80ffa500"), Color.parseColor("#804B0082")}, 50 , 30F);
        egg2.setRotationZ(-30);

        addAnimation(new TimedAnimation(0, 2000, ratio -> {
            // 绕中心点旋转-30°到0°。
            egg2.setRotationZ(ratio * 30 - 30);
        }));

        addAnimation(new TimedAnimation(2000, 2000, ratio -> {
            egg2.setRadius(mRx * (1 - ratio), mRy * (1 - ratio));
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter((1.1f - ratio) * 30 , BlurMaskFilter.Blur.NORMAL);

            egg2.getPaint().setMaskFilter(blurMaskFilter);
            // 笔宽从50缩小到50*0.5。
            egg2.getPaint().setStrokeWidth(50 * (1 - ratio * 0.5F));

        }));

        // 第3层
        RenderNodes.OvalNode egg3 = addEggNode(new int[]{
                Color.parseColor("#804Bff82"), Color.parseColor("#80ff0012"),
                Color.parseColor("#80ffa8a1"), Color.parseColor("#804Bff82")}, 50, 30F);
        egg3.setRotationZ(30);

        addAnimation(new TimedAnimation(0, 2000, ratio -> {
            // 绕中心点旋转30°到0°。
            egg3.setRotationZ(30 - ratio * 30);
        }));

        addAnimation(new TimedAnimation(2000, 2000, ratio -> {
            egg3.setRadius(mRx * (1 - ratio), mRy * (1 - ratio));
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter((1.1f - ratio) * 30 , BlurMaskFilter.Blur.NORMAL);
            egg3.getPaint().setMaskFilter(blurMaskFilter);
            // 笔宽从50缩小到50*0.5。
            egg3.getPaint().setStrokeWidth(50 * (1 - ratio * 0.5F));
        }));

    }

    private RenderNodes.OvalNode addEggNode(int[] colors, float strokeWidth, float maskRadius) {
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(maskRadius, BlurMaskFilter.Blur.NORMAL));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        RenderNodes.OvalNode egg = new RenderNodes.OvalNode(paint);
        egg.setOnSizeChangedListener((w, h, ow, oh) -> {
            float cX = w / 2f;
            // Insets the oval 200 from each side and 140 from top and bottom: w 1080, h 2340 give
            // cX 540, mRx 340, cY 1170, mRy 1030, position (200, 140), size 680 by 2060. Under 400
            // wide or 280 high a radius turns negative.
            mRx = (float) (cX - 200);
            float cY = h / 2f;
            mRy =  (float) (cY - 140);

            int[] c = colors;

            // 角度依次为0°，120°，240°，360°
            SweepGradient sweepGradient = new SweepGradient(mRx, mRy, c,
                    new float[]{0f, 0.33f, 0.66f, 1f});
            paint.setShader(sweepGradient);

            egg.setPosition(cX - mRx, cY - mRy);
            egg.setSize(mRx * 2f, mRy * 2f);
            egg.setRadius(mRx, mRy);
        });
        addNode(egg);
        return egg;
    }

}
