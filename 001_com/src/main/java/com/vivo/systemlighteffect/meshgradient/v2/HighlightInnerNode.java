/*
 * Inner-stroke node painted by a HighLightShader; it forwards color, alpha, offset and position to
 * the shader and inherits mesh setup and start-position offset from InnerStrokeBaseNode.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;

public class HighlightInnerNode extends InnerStrokeBaseNode {

    private final HighLightShader shader;

    public HighlightInnerNode(Context context, float[] color) {
        super(new Paint());
        // The shader must exist before setColor runs just below.
        shader = new HighLightShader(context);
        setColor(color);
        getPaint().setShader(shader);
    }

    public void setHighlightLength(float length) {
        // The shader gets 80% of the requested length, e.g. 200 becomes 160.
        shader.setLength(length * 0.8f);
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
        return "HighlightInnerNode";
    }

    @Override
    public void setOffsetPos(float pos) {
        shader.setOffsetPos(pos);
    }

    public void setAlpha(float alpha) {
        shader.setAlpha(alpha);
    }

    public void setPos(float pos) {
        shader.setPos(pos);
    }
}
