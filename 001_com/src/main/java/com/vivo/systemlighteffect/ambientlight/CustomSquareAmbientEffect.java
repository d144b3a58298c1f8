/*
 * Draws a blurred rounded rectangle filled by a runtime shader loaded from a raw resource, which
 * callers place, show and hide. The constructor builds the chain once: the shader sits on the
 * rectangle's paint, the rectangle is the child of a blur node, and the blur node is added to the
 * effect. setBounds changes the rectangle and the shader's size uniform together, and
 * showAtLocation centres the rectangle using those bounds.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.ResourceUtils;
import com.vivo.systemlighteffect.R;

import animation.TimedAnimation;

public class CustomSquareAmbientEffect extends CanvasEffect {
    private TimedAnimation mAppearAnimation;
    RenderNodes.RoundRectNode rectNode;
    float mViewWidth = 200;
    float mViewHeight = 30;
    float positionX = 0;
    float positionY = 0;


    private RenderNodes.BlurNode mBlurNode;
    RuntimeShader runtimeShader;

    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // 创建矩形节点。
        rectNode = new RenderNodes.RoundRectNode(paint);
        rectNode.setSize(mViewWidth, mViewHeight);
        // Starts at a quarter of the width (200 / 4 = 50); setBounds switches to a quarter of the
        // height.
        rectNode.setRound(mViewWidth / 4, mViewWidth / 4);
        rectNode.setPosition(0, 0);
        runtimeShader = getRuntimeShader(5,
                ResourceUtils.readRawText(mContext, R.raw.square_gradient));
        runtimeShader.setFloatUniform("size", mViewWidth, mViewHeight);
        paint.setShader(runtimeShader);
        mBlurNode = new RenderNodes.BlurNode(2f, 69f);
        addNode(mBlurNode);
        mBlurNode.addChild(rectNode);
    }

    // 获取shader
    @NonNull
    private RuntimeShader getRuntimeShader(float maxAlpha, String shader) {
        RuntimeShader runtimeShader = new RuntimeShader(shader);
        runtimeShader.setFloatUniform("innerColor", 1f, 1f, 1f, 0.8f);
        runtimeShader.setFloatUniform("outerColor", 1f, 1f, 1f, 0.1f);
        runtimeShader.setFloatUniform("blend", 1f);
        return runtimeShader;
    }

    private void startAnimation() {
        if (mAppearAnimation == null) {
            // Built once and reused; each frame scales the shader's size uniform but not the node,
            // so a value of 0.5 turns 200 x 30 into 100 x 15.
            mAppearAnimation = new TimedAnimation(0, 5000, (value) -> {
                if (value > 0f) {
                    runtimeShader.setFloatUniform("size", mViewWidth * value, mViewHeight * value);
                }
            });
        }
        addAnimation(mAppearAnimation);
        play();
    }

    public void clearLight() {
        clearAllNodes();
    }

    public void hideEffect() {
        // The node stays attached but draws nothing until showAtLocation shows it again.
        rectNode.setVisible(false);
        redraw();
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the blur node follows the view size; the rectangle keeps its own bounds inside it.
        mBlurNode.setSize(w, h);
    }


    /**
     * Does not redraw; the new bounds appear on the next redraw, such as the one from
     * showAtLocation.
     */
    public void setBounds(int width, int height, float x, float y) {
        mViewWidth = width;
        mViewHeight = height;
        rectNode.setSize(mViewWidth, mViewHeight);
        rectNode.setRound(mViewHeight / 4, mViewHeight / 4);
        rectNode.setPosition(x, y);
        runtimeShader.setFloatUniform("size", width, height);
    }

    public void showAtLocation(float x, float y) {
        // With 200 x 30 bounds, centring on (500, 100) gives a top-left of (400, 85).
        positionX = x - mViewWidth / 2;
        positionY = y - mViewHeight / 2;
        rectNode.setPosition(positionX, positionY);
        rectNode.setVisible(true);
        redraw();
    }

}
