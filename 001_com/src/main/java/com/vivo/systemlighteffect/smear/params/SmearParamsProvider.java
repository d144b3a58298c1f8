/*
 * Builds a SmearParams object by copying public static fields, by name, from one of four constants
 * classes chosen by smear type, dark mode and HDR flag. createParams picks the class and
 * applyFromConstants reads every field through reflection, so each constants class must declare
 * all the named fields with types the reflective getters accept.
 */
package com.vivo.systemlighteffect.smear.params;

import com.vivo.systemlighteffect.smear.SmearView;

/**
 * 仅负责根据类型和开关[非HDR/HDR]返回对应的配置对象。
 */
public class SmearParamsProvider {

    /** 参数模式类型：默认。 */
    public static final int TYPE_DEFAULT = 0;
    /** 参数模式类型：圆环。 */
    public static final int TYPE_CIRCLE = 1;

    /**
     * 根据参数类型和是否启用 HDR 创建对应的参数对象。
     */
    public static SmearParams createParams(SmearView.SmearType type, boolean isDarkMode, boolean isHdr) {
        SmearParams params = new SmearParams();
        Class<?> constantsClass;
        // CIRCLE_SEARCH uses the circle constants; every other SmearType falls through to the
        // default constants.
        switch (type) {
            case CIRCLE_SEARCH:
                // The HDR constants class is chosen only when isHdr is true and isDarkMode is
                // false; for example isHdr=true with isDarkMode=true yields
                // SmearCircleWithoutHdrParamsConstants, the same class as isHdr=false.
                constantsClass = isHdr
                        ? (isDarkMode ? SmearCircleWithoutHdrParamsConstants.class : SmearCircleParamsConstants.class)
                        : SmearCircleWithoutHdrParamsConstants.class;
                break;
            default:
                constantsClass = isHdr
                        ? (isDarkMode ? SmearWithoutHdrParamsConstants.class : SmearParamsConstants.class)
                        : SmearWithoutHdrParamsConstants.class;
                break;
        }
        // Only the fields named in applyFromConstants are overwritten; any other SmearParams field
        // keeps the value the new object starts with.
        applyFromConstants(params, constantsClass);
        return params;
    }

    /**
     * Fields are looked up with getField, so they must be public (inherited public fields also
     * match), and read with a null target, so they must be static. getFloat also accepts int, long
     * and other narrower numeric fields by widening, while getInt rejects a float field.
     */
    private static void applyFromConstants(SmearParams p, Class<?> c) {
        try {
            p.featherTime = c.getField("FeatherTime").getInt(null);
            p.featherBlurValue = c.getField("FeatherBlurValue").getFloat(null);
            p.featherReduceWidthRadio = c.getField("FeatherReduceWidthRadio").getFloat(null);
            p.tailReduceTime = c.getField("TailReduceTime").getInt(null);
            p.emittedCountPerSec = c.getField("EmittedCountPerSec").getInt(null);
            p.particleSpeed = c.getField("ParticleSpeed").getFloat(null);
            p.emitterRadius = c.getField("EmitterRadius").getFloat(null);
            p.emitterStartAngle = c.getField("EmitterStartAngle").getFloat(null);
            p.emitterSweepAngle = c.getField("EmitterSweepAngle").getFloat(null);
            p.bgParticleStartColor = c.getField("BgParticleStartColor").getInt(null);
            p.bgParticleEndColor = c.getField("BgParticleEndColor").getInt(null);
            p.particleStartSize = c.getField("ParticleStartSize").getFloat(null);
            p.particleRandomSize = c.getField("ParticleRandomSize").getFloat(null);
            p.particleLifeTime = c.getField("ParticleLifeTime").getFloat(null);
            p.colorFulHDRValue = c.getField("ColorFulHDRValue").getFloat(null);
            p.glowHDRValue = c.getField("GlowHDRValue").getFloat(null);
            p.circleHDRValue = c.getField("CircleHDRValue").getFloat(null);
            p.particleHDRValue = c.getField("ParticleHDRValue").getFloat(null);
            p.brushWidth = c.getField("BrushWidth").getFloat(null);
            p.colorBrushWidthDp = c.getField("ColorBrushWidthDp").getFloat(null);
            p.glowWhiteBrushWidthDp = c.getField("GlowWhiteBrushWidthDp").getFloat(null);
            p.backGroundBlurWidth = c.getField("BackGroundBlurWidth").getFloat(null);
            p.colorBlurWidth = c.getField("ColorBlurWidth").getFloat(null);
            p.glowBlurWidth = c.getField("GlowBlurWidth").getFloat(null);
            p.circleBlurWidth = c.getField("CircleBlurWidth").getFloat(null);
            p.recycleColorWidth = c.getField("RecycleColorWidth").getFloat(null);
            p.glowWhiteWidthDp = c.getField("GlowWhiteWidthDp").getFloat(null);
            p.tailAlphaRadio = c.getField("TailAlphaRadio").getFloat(null);
            p.tailWidthRadio = c.getField("TailWidthRadio").getFloat(null);
            p.bgPathColor = c.getField("BgPathColor").getInt(null);
            p.colorPathColor1 = c.getField("ColorPathColor1").getInt(null);
            p.colorPathColor2 = c.getField("ColorPathColor2").getInt(null);
            p.colorPathColor3 = c.getField("ColorPathColor3").getInt(null);
            p.colorPathColor4 = c.getField("ColorPathColor4").getInt(null);
            p.colorPathColor5 = c.getField("ColorPathColor5").getInt(null);
            p.maxColorLength = c.getField("MaxColorLength").getFloat(null);
        } catch (Exception e) {
            // A missing field, wrong type or access failure is wrapped with the constants class
            // name; fields already copied stay set on p, but createParams never returns it.
            throw new RuntimeException("Failed to create SmearParams from " + c.getSimpleName(), e);
        }
    }
}
