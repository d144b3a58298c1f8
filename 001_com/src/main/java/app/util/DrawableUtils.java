/*
 * Builds rectangular GradientDrawable backgrounds with a solid fill and a stroke border, using
 * either one corner radius for all corners or a separate radius for each corner.
 */
package app.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
	public static GradientDrawable createRoundRectDrawable(int bgColor, int rounds, int borderSize, int borderColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(bgColor);
		drawable.setCornerRadius(rounds);
		drawable.setStroke(borderSize, borderColor);
		return drawable;
	}

	@SuppressLint("WrongConstant")
	public static GradientDrawable createGradientDrawable(int bgColor, float[] rounds, int borderSize, int borderColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setColor(bgColor);
		// GradientDrawable reads rounds as eight values, an x and a y radius for each corner,
		// starting top-left and going clockwise.
		drawable.setCornerRadii(rounds);
		drawable.setStroke(borderSize, borderColor);
		return drawable;
	}
}
