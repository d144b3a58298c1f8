/*
 * Computes colors for points along a path. The colored path uses a five-color gradient that
 * repeats every recycleColorWidth pixels, running forward and then backward in turn, with alpha
 * that fades in after a start length. The white path uses a color that fades in over the last
 * lineWidth of the path. Colors, widths and the tail ratio are read from SmearParams once, at
 * construction.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Color;

import com.vivo.systemlighteffect.smear.params.SmearParams;

public class PathColorHelp {
    private static final String TAG = "PathColorHelp";
    private int recycleColorWidth;
    private int uColor1;
    private int uColor2;
    private int uColor3;
    private int uColor4;
    private int uColor5;
    private float density;
    private SmearParams smearParams;
    private float tailAlphaRadio;

    public PathColorHelp(SmearParams smearParams, float density){
        this.smearParams = smearParams;
        this.density = density;
        this.recycleColorWidth = dpToPx(smearParams.recycleColorWidth);
        uColor1 = this.smearParams.colorPathColor1;
        uColor2 = this.smearParams.colorPathColor2;
        uColor3 = this.smearParams.colorPathColor3;
        uColor4 = this.smearParams.colorPathColor4;
        uColor5 = this.smearParams.colorPathColor5;
        this.tailAlphaRadio = smearParams.tailAlphaRadio;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, plus 0.5, truncated to 28.
     */
    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Maps 0 to 1 onto four equal quarters, each blending two neighbouring colors. For example,
     * 0.6 blends color 3 toward color 4 at 0.4.
     */
    private int getColor(float position){
        position = Math.max(0f, Math.min(1f, position));
        if (position < 0.25f) {
            float localPos = position / 0.25f;
            return mixColors(uColor1, uColor2, localPos);
        } else if (position < 0.5f) {
            float localPos = (position - 0.25f) / 0.25f;
            return mixColors(uColor2, uColor3, localPos);
        } else if (position < 0.75f) {
            float localPos = (position - 0.5f) / 0.25f;
            return mixColors(uColor3, uColor4, localPos);
        } else {
            float localPos = (position - 0.75f) / 0.25f;
            return mixColors(uColor4, uColor5, localPos);
        }
    }

    /**
     * Blends each ARGB channel linearly and truncates the result. A ratio of 0 gives color1, and 1
     * gives color2.
     */
    private int mixColors(int color1, int color2, float ratio) {
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);

        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        int a = (int) (a1 + (a2 - a1) * ratio);
        int r = (int) (r1 + (r2 - r1) * ratio);
        int g = (int) (g1 + (g2 - g1) * ratio);
        int b = (int) (b1 + (b2 - b1) * ratio);

        return Color.argb(a, r, g, b);
    }

    public int getPathColor(float length, float startPathLength, float pathLength){
        if(pathLength <=0){
            return uColor1;
        }
        // Odd periods read the gradient backward, so colors meet without a jump at each period
        // boundary. Example with a width of 100: length 130 is in period 1, and its fraction 0.3
        // is mirrored to 0.7, which blends color 3 toward color 4 at 0.8.
        int index = (int) Math.floor(length/recycleColorWidth);
        int color = getColor((length % recycleColorWidth) / recycleColorWidth);
        if (index % 2 == 1) {
            color = getColor(1 - (length % recycleColorWidth) / recycleColorWidth);
        }
        // A position at or before the start, no length after the start, or a non-positive ratio
        // gives a fully transparent color.
        if(length <= startPathLength || pathLength - startPathLength <= 0 || tailAlphaRadio <= 0){
            return Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        }
        // 透明度在起点之后的尾部区间内渐变到不透明
        float tailEnd = (pathLength - startPathLength) * tailAlphaRadio + startPathLength;
        // Alpha rises linearly from the start to tailEnd. Example: start 100, path length 300 and
        // ratio 0.5 give tailEnd 200, so length 150 gets alpha 127.
        int alpha = length >= tailEnd ? 255 : (int) ((length - startPathLength) / (tailEnd - startPathLength) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getWhitePathColor(float length , float lineWidth, float pathLength) {
        if (pathLength <= 0) {
            return Color.WHITE;
        }
        int alpha;
        // White is transparent until the last lineWidth pixels and opaque from the end onward. In
        // between, alpha is (length minus the threshold) divided by lineWidth, times 255;
        // lineWidth 20 at path length 300 gives alpha 127 at length 290.
        if(length <= pathLength - lineWidth){
            alpha = 0;
        }else if(length>=pathLength){
            alpha = 255;
        } else {
            alpha = (int) ((length - (pathLength - lineWidth)) / (pathLength - (pathLength - lineWidth)) * 255);
        }
        return Color.argb(alpha, 255, 255, 255);
    }

}
