/*
 * Sets up one blurred gradient shape drawn through a mesh node. It reads runtime-shader source
 * from a raw resource, attaches the shader to a fill Paint that has a blur mask, and wraps that
 * Paint in a MeshNode. Callers set size, center and colors through plain accessors, and they take
 * the mesh node and shader to draw and to set more uniforms. Only setRotation and setBlurRadius
 * push their values to the shader or paint at once. groupId and effectId are stored only to
 * identify the node.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.systemlighteffect.R;

public class MusicMeshEffectNode {
    private static final String TAG = "CardAmbientEffect";

    private float mCenterX;

    private float mCenterY;

    private float mEffectWidth;

    private float mEffectHeight;

    private Context mContext;

    /**
     * Start color at full opacity.
     */
    private int color1;

    /**
     * End color with alpha endAlpha, i.e. fully transparent.
     */
    private int color2;

    private RuntimeShader mRuntimeShader;

    /**
     * Two-entry array built from color1 and color2 at construction; setColor1 and setColor2 only
     * change the int fields.
     */
    private int[] gradientColors;

    private Paint mPaint = new Paint();

    private RenderNodes.MeshNode mMeshNode;

    private int mStartColor = Color.parseColor("#FF0000");

    private int mEndColor = Color.parseColor("#00FF00");

    private int startAlpha = 255;

    private int endAlpha = 0;

    /**
     * Held in degrees; setRotation passes it to the shader in radians.
     */
    private int mRotation = -21;

    /**
     * Radius for the paint's BlurMaskFilter; 0 removes the filter.
     */
    private int mBlurRadius = 30;

    private int effectId;

    private int groupId;

    /**
     * The shader is created and attached before the MeshNode wraps the Paint. gradientIntensity is
     * set to 0.2 on the same shader object the paint uses.
     */
    public MusicMeshEffectNode(Context context, int groupId, int effectId) {
        color1 = Color.argb(255, Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor));
        color2 = Color.argb(endAlpha, Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor));
        gradientColors = new int[]{color1, color2};
        mContext = context;
        this.effectId = effectId;
        this.groupId = groupId;
        String shader = DateFormatter.readRawText(context, R.raw.oval_gradient);
        // RuntimeShader compiles the source when constructed and throws IllegalArgumentException
        // if the source is not valid.
        mRuntimeShader = new RuntimeShader(shader);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        mPaint.setShader(mRuntimeShader);
        mMeshNode = new RenderNodes.MeshNode(mPaint);
        mRuntimeShader.setFloatUniform("gradientIntensity", 0.2f);
    }

    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public float getEffectWidth() {
        return mEffectWidth;
    }

    public void setEffectWidth(float effectWidth) {
        mEffectWidth = effectWidth;
    }

    public float getEffectHeight() {
        return mEffectHeight;
    }

    public void setEffectHeight(float effectHeight) {
        mEffectHeight = effectHeight;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    /**
     * Copies into the existing array in place, so references already returned by getGradientColors
     * see the change; null leaves the array unchanged.
     */
    public void setGradientColors(int[] colors) {
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                gradientColors[i] = colors[i];
            }
        }
    }

    public RenderNodes.MeshNode getMeshNode() {
        return mMeshNode;
    }


    public int getColor1() {
        return color1;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public int getColor2() {
        return color2;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }


    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
        // The uniform takes radians, e.g. -21 degrees becomes about -0.3665.
        getRuntimeShader().setFloatUniform("rotation", (float) Math.toRadians(getRotation()));
    }


    public void setBlurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
        // A radius of 0 clears the mask filter; any other value installs a new NORMAL blur filter.
        if (mBlurRadius == 0) {
            mPaint.setMaskFilter(null);
        } else {
            mPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * Returns the shader attached to mPaint, so uniforms set by callers apply the next time the
     * mesh node is drawn.
     */
    public RuntimeShader getRuntimeShader() {
        return mRuntimeShader;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getEffectId() {
        return effectId;
    }

}
