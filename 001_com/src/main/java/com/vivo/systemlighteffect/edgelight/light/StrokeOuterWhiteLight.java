/*
 * Draws a plain white fill, with no shader, surrounded by an outer blur halo. configPaint keeps
 * the paint it is given, and updateShader later puts a blur mask sized by the stroke width on that
 * paint. Until configPaint has run, updateShader does nothing. Resizes and helper updates have no
 * effect.
 */
package com.vivo.systemlighteffect.edgelight.light;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.systemlighteffect.bean.StrokeLightParam;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;

public class StrokeOuterWhiteLight implements IStrokeSegmentLight {

    /**
     * Holds the last paint passed to configPaint, whatever the id.
     */
    private Paint mPaint;

    @Override
    public void configPaint(int id, Paint paint, StrokeLightParam params) {
        mPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public Shader getShader(int id) {
        return null;
    }

    @Override
    public void onSizeChanged(int id, float w, float h) {

    }

    @Override
    public void updateParam(int id, IOperationHelper helper) {

    }

    @Override
    public void updateShader(int id, StrokeLightParam params) {
        if (mPaint != null) {
            // OUTER blur draws only the glow outside the shape, with a blur radius equal to the
            // stroke width; each call replaces the mask filter with a new one.
            mPaint.setMaskFilter(new BlurMaskFilter(params.getStrokeWidth(), BlurMaskFilter.Blur.OUTER));
        }
    }
}
