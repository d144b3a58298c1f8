/*
 * Inner-stroke node painted with a FlowShader; the constructor sets the color and fixed vertical
 * indent, vertical gradient and horizontal gradient curves, and the setters forward offset, stroke
 * length, alpha and position to the shader.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;

class InnerStrokeNode extends InnerStrokeBaseNode {

    private static final String TAG = "InnerStrokeNode";

    private final FlowShader shader;

    InnerStrokeNode(Context context, float[] color) {
        super(new Paint());
        shader = new FlowShader(context);
        setColor(color);
        // Each array is two control points, x1, y1, x2, y2.
        shader.setVerIndentCurve(new float[]{1f, 1f, 1f, 1f});
        shader.setVerGradientCurve(new float[]{1f, 0f, 1f, 1f});
        shader.setHorGradientCurve(new float[]{0.4f, 0f, 0.8f, 1f});
        getPaint().setShader(shader);
    }

    /**
     * Expects RGBA: index 3 becomes the alpha uniform; null or shorter arrays change nothing.
     */
    public void setColor(float[] color) {
        if (color != null && color.length >= 4) {
            shader.setAlpha(color[3]);
            shader.setColor(color);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void setOffsetPos(float pos) {
        shader.setOffsetPos(pos);
    }

    /**
     * Length and consumeHeight go together into the two-component uLength uniform.
     */
    public void setStrokeLength(float length, float consumeHeight) {
        shader.setLength(length, consumeHeight);
    }

    public void setAlpha(float alpha) {
        shader.setAlpha(alpha);
    }

    public void setPos(float x, float y) {
        shader.setPos(x, y);
    }
}
