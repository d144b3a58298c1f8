/*
 * Builds a loading animation from three translucent, blurred oval outlines drawn through
 * CanvasNodes.OvalNode, each shaded by a four-stop sweep gradient. When a node reports a new size,
 * its listener recomputes the shared half-extents mRx and mRy, the gradient and the node's box.
 * Two ratio-driven rotations bring the outer layers from -30 and 30 to level. Three more
 * animations, constructed with 2000 as first argument, shrink each oval while narrowing blur and
 * stroke.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes.OvalNode;

import animation.TimedAnimation;

public class ImageLoadingEffect2 extends CanvasEffect {

    /**
     * Maps fragment coordinates from node space into texture space, samples uTex there and returns
     * the colour with red and blue swapped.
     */
    private static final String BITMAP_SHADER_SRC =
            "uniform half2 uNodeSize;\n" // shader在节点上的尺寸
                    + "uniform half2 uTexSize;\n" // 传进来的纹理尺寸
                    + "uniform shader uTex;\n" // 传进来的纹理
                    + "half4 main(float2 fragCoord) {\n" //  shader函数
                    + "   return uTex.eval(fragCoord / uNodeSize * uTexSize).bgra;\n" // 获取并处理颜色值
                    + "}";
    /**
     * Zero until the first size change, so a shrink step before then sets radius 0 whatever the
     * ratio.
     */
    private float mRx = 0, mRy = 0;
    public ImageLoadingEffect2(Context context) {
        super(context);

        // 第1层
        OvalNode egg = addEggNode(new int[]{
                Color.parseColor("#40ff0000"), Color.parseColor("#4000ff00"),
                Color.parseColor("#400000ff"), Color.parseColor("#40ff0000")}, 50, 30F);

        addAnimation(new TimedAnimation(2000, 2000, ratio -> {
            // 半径从(mRx,mRy)缩放到(0,0)
            egg.setRadius(mRx * (1 - ratio), mRy * (1 - ratio));

            // 模糊半径从33缩小到3。
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter((1.1f - ratio) * 30 , BlurMaskFilter.Blur.NORMAL);

            egg.getPaint().setMaskFilter(blurMaskFilter);
            // 笔宽从50缩小到50*0.5。
            egg.getPaint().setStrokeWidth(50 * (1 - ratio * 0.5F));

        }));

        // 第2层
        OvalNode egg2 = addEggNode(new int[]{
                Color.parseColor("#804B0082"), Color.parseColor("#80ff0000"),
                Color.parseColor("#80ffa500"), Color.parseColor("#804B0082")}, 50 , 30F);
        // Set before the animation runs so the layer is already at -30 when first drawn, matching
        // ratio 0 of the rotation below.
        egg2.setRotationZ(-30);

        addAnimation(new TimedAnimation(0, 2000, ratio -> {
            // 绕中心点旋转-30°到0°。
            egg2.setRotationZ(ratio * 30 - 30);
        }));

        addAnimation(new TimedAnimation(2000, 2000, ratio -> {
            // 半径从(mRx,mRy)缩放到(0,0)
            egg2.setRadius(mRx * (1 - ratio), mRy * (1 - ratio));

            // 模糊半径从33缩小到3。
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter((1.1f - ratio) * 30 , BlurMaskFilter.Blur.NORMAL);

            egg2.getPaint().setMaskFilter(blurMaskFilter);
            // 笔宽从50缩小到50*0.5。
            egg2.getPaint().setStrokeWidth(50 * (1 - ratio * 0.5F));

        }));

        // 第3层
        OvalNode egg3 = addEggNode(new int[]{
                Color.parseColor("#804Bff82"), Color.parseColor("#80ff0012"),
                Color.parseColor("#80ffa8a1"), Color.parseColor("#804Bff82")}, 50, 30F);
        egg3.setRotationZ(30);

        addAnimation(new TimedAnimation(0, 2000, ratio -> {
            // 绕中心点旋转30°到0°。
            egg3.setRotationZ(30 - ratio * 30);
        }));

        addAnimation(new TimedAnimation(2000, 2000, ratio -> {
            // 半径从(mRx,mRy)缩放到(0,0)
            egg3.setRadius(mRx * (1 - ratio), mRy * (1 - ratio));

            // 模糊半径从33缩小到3。
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter((1.1f - ratio) * 30 , BlurMaskFilter.Blur.NORMAL);

            egg3.getPaint().setMaskFilter(blurMaskFilter);
            // 笔宽从50缩小到50*0.5。
            egg3.getPaint().setStrokeWidth(50 * (1 - ratio * 0.5F));

        }));

    }

    private OvalNode addEggNode(int[] colors, float strokeWidth, float maskRadius) {
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(maskRadius, BlurMaskFilter.Blur.NORMAL));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        OvalNode egg = new OvalNode(paint);
        egg.setOnSizeChangedListener((w, h, ow, oh) -> {
            // 中心点
            float cX = w / 2f;
            // Inset of 200 horizontally and 140 vertically: w 720, h 1600 give cX 360, mRx 160, cY
            // 800, mRy 660, so the node sits at (200, 140) with size 320 by 1320. Below 400 wide
            // or 280 high the radius turns negative.
            mRx = (float) (cX - 200);
            float cY = h / 2f;
            mRy =  (float) (cY - 140);

            int[] c = colors;

            // 角度依次为0°，120°，240°，360°
            SweepGradient sweepGradient = new SweepGradient(mRx, mRy, c,
                    new float[]{0f, 0.33f, 0.66f, 1f});
            // Replaces the paint's earlier shader, so each resize rebuilds the gradient around the
            // new centre.
            paint.setShader(sweepGradient);

            egg.setPosition(cX - mRx, cY - mRy);
            egg.setSize(mRx * 2f, mRy * 2f);
            egg.setRadius(mRx, mRy);
        });
        addNode(egg);
        return egg;
    }

}
