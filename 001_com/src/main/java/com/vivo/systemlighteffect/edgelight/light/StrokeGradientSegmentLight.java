/*
 * Serves as both the gradient shader and its own segment-light adapter: getShader returns this
 * instance, and the channel number decides how the paint and shader are configured. Channel 4 is a
 * filled rectangle covering the whole size with DARKEN blending; every other channel strokes with
 * the width from its parameters. updateParam copies ball position and colours from a rotation
 * helper, and updateShader copies stroke settings from StrokeLightParam.
 */
package com.vivo.systemlighteffect.edgelight.light;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.systemlighteffect.bean.StrokeLightParam;
import com.vivo.systemlighteffect.interfaces.IBallRotationHelper;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;
import com.vivo.systemlighteffect.shader.StrokeGradientShader;

public class StrokeGradientSegmentLight extends StrokeGradientShader implements IStrokeSegmentLight {

    public StrokeGradientSegmentLight(Context context) {
        super(context);
    }

    @Override
    public void configPaint(int channel, Paint paint, StrokeLightParam params) {
        if (channel == 4) {
            paint.setStyle(Paint.Style.FILL);
            paint.setBlendMode(BlendMode.DARKEN);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(params.getStrokeWidth());
        }
    }

    @Override
    public Shader getShader(int channel) {
        return this;
    }

    @Override
    public void onSizeChanged(int channel, float w, float h) {
        setGlobalSize(w, h);
        // Channel 4 resets its rectangle to the new full size; later updateShader calls replace it
        // with the parameter's rectangle.
        if (channel == 4) {
            setRectParam(new float[]{0, 0, w, h});
        }
    }

    @Override
    public void updateParam(int channel, IOperationHelper helper) {
        // Helpers that are not ball-rotation helpers leave the ball state unchanged.
        if (helper instanceof IBallRotationHelper) {
            IBallRotationHelper rotation = (IBallRotationHelper) helper;
            setBallPosition(rotation.getBallPosition());
            setBallCenterColor(rotation.getBallCenterColor());
            setBallEdgeColor(rotation.getBallEdgeColor());
            setBallBackColor(rotation.getBallBackgroundColor());
        }
    }

    @Override
    public void updateShader(int channel, StrokeLightParam params) {
        setStrokeWidth(params.getStrokeWidth());
        setDrawStrokeType(params.getStrokeType());
        // The shader computes its own colour only for channels other than 2, 3 and 4.
        setComputeColorBySelf(channel != 2
                && channel != 3
                && channel != 4);
        setRectParam(params.getRectNodeParam());

        // Channel 1 is positioned by radius, channel 4 by neither value, and all other channels by
        // stroke position.
        if (channel == 1) {
            setRadius(params.getRadius());
        } else if (channel != 4) {
            setStrokePosition(params.getStrokePos());
        }
    }
}
