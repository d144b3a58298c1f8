/*
 * Shows a clickable text label with a dropdown arrow drawn beside it, and tints the text and the
 * arrow with one shared colour. updateColors takes the colours from the theme callbacks of
 * VThemeIconUtils and stores them in textColor and arrowColor. The caller starts two animators
 * that the button builds on request: one moves the arrow drawable's level, and one fades text and
 * arrow together between the two stored colours. Detaching cancels the arrow animation and resets
 * the arrow. A configuration change reloads the colours but keeps whichever of the two colours was
 * showing.
 */
package com.torviria.widget.datepicker;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

//动画文本框
public class VDropButton extends TextView {
    /**
     * Resting colour for text and arrow, set by updateColors; it is the start colour of the colour
     * animation when aboveLollipop is true.
     */
    private int textColor;
    /**
     * Accent colour, set by updateColors; the colour animation moves to it when aboveLollipop is
     * true.
     */
    private int arrowColor;
    private Drawable arrowDrawable;
    /**
     * Each create method stores the animator it last built here, so onDetachedFromWindow can
     * cancel only the most recent arrow animation.
     */
    private ObjectAnimator arrowAnimator;
    private ObjectAnimator colorAnimator;


    /**
     * Curve for the colour animation; createArrowAnimator builds a curve with the same control
     * points through PathInterpolatorCompat.
     */
    private Interpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public VDropButton(Context context) {
        super(context);
        init(context, null);
    }

    public VDropButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VDropButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setClickable(true);
        // The default arrow is loaded first; the arrow, the text size and the font weight are
        // replaced only when DisplayUtils.isRom16 reports true.
        arrowDrawable = context.getDrawable(R.drawable.torviria_vdatepicker_arrow_down_rotation_vos6_0);
        if (DisplayUtils.isRom16(context)) {
            arrowDrawable = context.getDrawable(R.drawable.torviria_vdatepicker_arrow_down_os6_0);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.torviria_vdatepicker_mtrl_calendar_dropbutton_text_size_rom16_0));
            DisplayUtils.setFontWeight(this, 500);
        }
        // The arrow must be installed before the colour steps below, because setTextAndArrowColor
        // tints arrowDrawable directly and would throw on null.
        setArrowDrawablePadding(arrowDrawable);
        this.setIncludeFontPadding(false);
        // updateColors only fills the two fields; the next line applies textColor, so the button
        // starts with text and arrow both in the resting colour.
        updateColors();
        setTextAndArrowColor(textColor);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Reads the layout direction from the resource configuration; a null context counts as
     * left-to-right.
     */
    private boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection()== View.LAYOUT_DIRECTION_RTL;
    }
    private void setArrowDrawablePadding(Drawable drawable) {
        if (drawable != null) {
            // The arrow goes at the trailing side of the text: the left slot in right-to-left
            // layouts, the right slot otherwise.
            if (isRtl(getContext())) {
                this.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null, null);
            }else{
                this.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);
            }
            // The gap between text and arrow is set only when isDomesticStyle16 reports false;
            // otherwise the view keeps its existing drawable padding.
            if(!VRomVersionUtils.isDomesticStyle16(mContext)) {
                this.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vtimepicker_monthDropSelect_gap_vos6_0));
            }
        }
    }
    private void setTextAndArrowColor(int newColor) {
        setTextColor(newColor);
        // SRC_IN keeps the drawable's shape and replaces its colour, so the arrow always matches
        // the text colour.
        arrowDrawable.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
    }

    private void updateColors() {
        // VThemeIconUtils chooses which callback runs; the callbacks only write textColor and
        // arrowColor, and what is drawn changes only on the next setTextAndArrowColor call.
        VThemeIconUtils.setSystemColorOS4(
                mContext, true, new VThemeIconUtils.ISystemColorRom14() {
                    // This branch leaves both colours as they were.
                    @Override
                    public void setSystemColorRom13AndLess(float grade) {

                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        // Index 2 of the system colour array is used as the accent, so the array
                        // needs at least three entries.
                        int activeColor = systemColor[2];
                        textColor = mContext.getResources().getColor(R.color.torviria_vdatepicker_monthDropSelect_text_color_os6_0);
                        arrowColor = activeColor;
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        int activeColor = systemColor[2];
                        textColor = mContext.getResources().getColor(R.color.torviria_vdatepicker_monthDropSelect_text_color_os6_0);
                        // In night mode the accent is passed through DisplayUtils.adjustColor with
                        // 0.1 before it becomes the arrow colour.
                        arrowColor = DisplayUtils.adjustColor(activeColor, 0.1f);
                    }

                    @Override
                    public void setMyDynamicColor() {
                        int color1 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                        int color2 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                        textColor = color1;
                        arrowColor = color2;
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        // The night variant takes the same colour types as the day one, at indexes
                        // 90 and 80 instead of 10 and 40.
                        int color1 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                        int color2 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                        textColor = color1;
                        arrowColor = color2;
                    }

                    @Override
                    public void setViewDefaultColor() {
                        textColor = mContext.getResources().getColor(R.color.torviria_vdatepicker_monthDropSelect_text_color_os6_0);
                        arrowColor = mContext.getResources().getColor(R.color.torviria_vdatepicker_vanimatortextview_fillcolor_os6_0);
                    }
                }
        );
    }

    /**
     * With aboveLollipop true the level goes from 0 to 10000, the top of a Drawable's level range,
     * over 350 ms; with false it runs back from 10000 to 0. The animator is returned unstarted.
     */
    protected ObjectAnimator createArrowAnimator(boolean aboveLollipop) {
        int startLevel = aboveLollipop ? 0 : 10000;
        int endLevel = aboveLollipop ? 10000 : 0;
        arrowAnimator = ObjectAnimator.ofInt(arrowDrawable, "level", startLevel, endLevel);
        arrowAnimator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.45f, 0.3f, 1.0f));
        arrowAnimator.setDuration(350);
        return arrowAnimator;
    }

    protected ObjectAnimator createColorAnimator(boolean aboveLollipop) {
        // The endpoints are read when the animator is built, so colours that updateColors
        // refreshes later do not change an animator that already exists.
        int startColor = aboveLollipop ? textColor : arrowColor;
        int endColor = aboveLollipop ? arrowColor : textColor;
        // The Property sends each animated value through setTextAndArrowColor so text and arrow
        // change together; get reports the current text colour.
        colorAnimator = ObjectAnimator.ofInt(this, new Property<VDropButton, Integer>(Integer.class, "TextAndArrowColor") {
            @Override
            public Integer get(VDropButton view) {
                return view.getCurrentTextColor();
            }

            @Override
            public void set(VDropButton view, Integer value) {
                view.setTextAndArrowColor(value);
            }
        }, startColor, endColor);
        colorAnimator.setInterpolator(interpolator);
        // ArgbEvaluator blends each colour channel separately; plain integer interpolation of
        // packed colours would pass through unrelated hues.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setDuration(200);
        return colorAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the animation and setting the level back to 0 returns the arrow to its
        // starting level if the view is attached again.
        if (arrowAnimator != null && arrowAnimator.isRunning()) {
            arrowAnimator.cancel();
        }
        if (arrowDrawable != null) {
            arrowDrawable.setLevel(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the stored colours are refreshed here; the colour on screen changes with the next
        // setTextAndArrowColor call.
        updateColors();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The button keeps showing the arrow colour while the year selector is open.
        boolean arrowShown = getCurrentTextColor() == arrowColor;
        // The shown state is read before updateColors, because a theme or night-mode change can
        // alter arrowColor and break the comparison afterwards.
        updateColors();
        setTextAndArrowColor(arrowShown ? arrowColor : textColor);
    }
}
