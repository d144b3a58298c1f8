/*
 * Inner-stroke node filled by a SolidStrokeShader with one color and alpha; setColor takes an RGBA
 * array and ignores null or shorter ones.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;

public class SolidInnerStrokeNode extends InnerStrokeBaseNode {

    private final SolidStrokeShader shader;

    public SolidInnerStrokeNode(Context context, float[] color) {
        super(new Paint());
        shader = new SolidStrokeShader(context);
        setColor(color);
        getPaint().setShader(shader);
    }

    @Override
    public String getTag() {
        return "SolidInnerStrokeNode";
    }

    /**
     * Discards the offset, so moveStartPos only logs for this node.
     */
    @Override
    public void setOffsetPos(float pos) {

    }

    public void setAlpha(float alpha) {
        shader.setAlpha(alpha);
    }

    public void setColor(float[] color) {
        if (color != null && color.length >= 4) {
            shader.setAlpha(color[3]);
            shader.setColor(color);
        }
    }
}
