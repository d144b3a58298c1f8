/*
 * Stand-in for the light-effect kit's operation event (the kit's class is not in this tree): one
 * change to a view's system effects, by name with its values, for ViewEffectCloudService.
 */
package com.vivo.systemlighteffect.sdk;

import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class OperationEvent {
    private final WeakReference<View> mView;
    private final String mName;
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    /** A refresh of the view's effects with no change. */
    public OperationEvent(View view) {
        this(view, "refresh");
    }

    private OperationEvent(View view, String name) {
        mView = new WeakReference<>(view);
        mName = name;
    }

    private OperationEvent put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    public static OperationEvent setDrawOrder(View view, int drawType, int drawOrder, ScaleType scaleType) {
        return new OperationEvent(view, "setDrawOrder").put("drawType", drawType).put("drawOrder", drawOrder)
                .put("scaleType", scaleType);
    }

    public static OperationEvent setRotateEdgeBySensor(View view, boolean enable) {
        return new OperationEvent(view, "setRotateEdgeBySensor").put("enable", enable);
    }

    public static OperationEvent setHardwareAccelerated(View view, boolean accelerated) {
        return new OperationEvent(view, "setHardwareAccelerated").put("accelerated", accelerated);
    }

    public static OperationEvent setEffectOuterGlowStroke(View view, int strokeStyle) {
        return new OperationEvent(view, "setEffectOuterGlowStroke").put("strokeStyle", strokeStyle);
    }

    public static OperationEvent surfaceLightShow2(View view, int type, int alpha, int colorMode, Hdr hdr,
            double ratio, int blurRadius, Color color, boolean loop, int width, int height, ScaleType scaleType,
            int breathingTime, String tag, boolean g2Style, float scale, float offset, boolean vibrancy,
            int vibrancyType, int drawOrder, boolean noClip) {
        return new OperationEvent(view, "surfaceLightShow2").put("type", type).put("alpha", alpha)
                .put("colorMode", colorMode).put("hdr", hdr).put("ratio", ratio).put("blurRadius", blurRadius)
                .put("color", color).put("loop", loop).put("width", width).put("height", height)
                .put("scaleType", scaleType).put("breathingTime", breathingTime).put("tag", tag)
                .put("g2Style", g2Style).put("scale", scale).put("offset", offset).put("vibrancy", vibrancy)
                .put("vibrancyType", vibrancyType).put("drawOrder", drawOrder).put("noClip", noClip);
    }

    public View getView() {
        return mView.get();
    }

    public String getName() {
        return mName;
    }

    public Map<String, Object> getValues() {
        return mValues;
    }

    @Override
    public String toString() {
        return mName + mValues;
    }
}
