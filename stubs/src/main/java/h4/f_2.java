package h4;

/**
 * Stands for the toolkit's custom blur settings (the form VBlurUtils.setBlurEffectCustomized
 * takes): blur alpha and saturation, the mix colours for light and dark mode with their alphas,
 * corner radii and the material alpha, each set through a chained call.
 */
public class f_2 {
    private float blurAlpha = 1f;
    private float saturation;
    private int lightColor;
    private float lightColorAlpha;
    private int darkColor;
    private float darkColorAlpha;
    private int topRadius;
    private int bottomRadius;
    private int material;
    private float materialAlpha = 1f;

    /** Blur alpha. */
    public f_2 I(float alpha) {
        blurAlpha = alpha;
        return this;
    }

    /** Saturation. */
    public f_2 X(float value) {
        saturation = value;
        return this;
    }

    /** Mix colour in light mode. */
    public f_2 O(int color) {
        lightColor = color;
        return this;
    }

    /** Alpha of the light-mode mix colour. */
    public f_2 S(float alpha) {
        lightColorAlpha = alpha;
        return this;
    }

    /** Mix colour in dark mode. */
    public f_2 P(int color) {
        darkColor = color;
        return this;
    }

    /** Alpha of the dark-mode mix colour. */
    public f_2 T(float alpha) {
        darkColorAlpha = alpha;
        return this;
    }

    /** Top corner radius. */
    public f_2 Q(int radius) {
        topRadius = radius;
        return this;
    }

    /** Bottom corner radius. */
    public f_2 R(int radius) {
        bottomRadius = radius;
        return this;
    }

    /** Material type. */
    public f_2 M(int type) {
        material = type;
        return this;
    }

    /** Material alpha. */
    public f_2 N(float alpha) {
        materialAlpha = alpha;
        return this;
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public int getMixColor(boolean night) {
        return night ? darkColor : lightColor;
    }

    public float getMixColorAlpha(boolean night) {
        return night ? darkColorAlpha : lightColorAlpha;
    }

    @Override
    public String toString() {
        return "f_2{alpha=" + blurAlpha + ", saturation=" + saturation + ", radius=" + topRadius + "/" + bottomRadius
                + ", material=" + material + "/" + materialAlpha + '}';
    }
}
