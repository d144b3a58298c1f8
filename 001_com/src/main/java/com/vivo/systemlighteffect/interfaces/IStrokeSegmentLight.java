/*
 * Stands in for the light-effect kit's stroke-light interface (the kit's class is not in this
 * tree; it names the tree's StrokeLightParam, so it lives here): the light that colours the
 * segments of a stroke, one channel per segment type.
 */
package com.vivo.systemlighteffect.interfaces;

import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.systemlighteffect.bean.StrokeLightParam;

public interface IStrokeSegmentLight {
    void configPaint(int channel, Paint paint, StrokeLightParam params);

    Shader getShader(int channel);

    void onSizeChanged(int channel, float width, float height);

    void updateParam(int channel, IOperationHelper helper);

    void updateShader(int channel, StrokeLightParam params);
}
