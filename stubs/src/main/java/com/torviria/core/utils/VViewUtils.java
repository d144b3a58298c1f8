// Stand-in for the torviria toolkit's view helper (com.torviria.core.utils.VViewUtils): null-safe view, colour and layout helpers.
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

public class VViewUtils {
    private static final float PRESS_SCALE = 0.9f;

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public static boolean isVisibility(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    public static <T extends View> T findViewById(Activity activity, int id) {
        return activity == null ? null : activity.findViewById(id);
    }

    public static View getChildAt(ViewGroup parent, int index) {
        return (parent == null || index < 0 || index >= parent.getChildCount()) ? null : parent.getChildAt(index);
    }

    /** Inflates the ViewStub with the given id under root, with layoutId as its layout, and returns the inflated view. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateVS(View root, int stubId, int layoutId) {
        if (root == null) return null;
        View v = root.findViewById(stubId);
        if (v instanceof ViewStub) {
            ViewStub stub = (ViewStub) v;
            if (VResUtils.isAvailableResId(layoutId)) stub.setLayoutResource(layoutId);
            return (T) stub.inflate();
        }
        return (T) v;
    }

    // ---- tags
    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getTag(View view, int key, T def) {
        if (view == null) return def;
        Object o = view.getTag(key);
        try {
            return o == null ? def : (T) o;
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void setTag(View view, int key, Object value) {
        if (view != null) view.setTag(key, value);
    }

    // ---- size, margin, padding
    public static void setWidth(View view, int width) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setWidthHeight(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static int[] getViewWidthHeight(View view) {
        if (view == null) return new int[]{0, 0};
        int w = view.getWidth(), h = view.getHeight();
        if (w == 0 || h == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
        }
        return new int[]{w, h};
    }

    public static void setMinimumWidth(View view, int w) {
        if (view != null) view.setMinimumWidth(w);
    }

    public static void setMinimumHeight(View view, int h) {
        if (view != null) view.setMinimumHeight(h);
    }

    public static void setMaxWidth(TextView view, int w) {
        if (view != null) view.setMaxWidth(w);
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        if (view == null) return null;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
    }

    public static void setMarginStart(View view, int m) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp == null) return;
        lp.setMarginStart(m);
        view.setLayoutParams(lp);
    }

    public static void setMarginEnd(View view, int m) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp == null) return;
        lp.setMarginEnd(m);
        view.setLayoutParams(lp);
    }

    public static void setMarginStartEnd(View view, int m) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp == null) return;
        lp.setMarginStart(m);
        lp.setMarginEnd(m);
        view.setLayoutParams(lp);
    }

    public static void setMarginTop(View view, int m) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp == null) return;
        lp.topMargin = m;
        view.setLayoutParams(lp);
    }

    public static int getMarginStart(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return lp == null ? 0 : lp.getMarginStart();
    }

    public static int getMarginTop(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return lp == null ? 0 : lp.topMargin;
    }

    public static int getMarginStartEnd(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return lp == null ? 0 : lp.getMarginStart() + lp.getMarginEnd();
    }

    public static int getPaddingStartEnd(View view) {
        return view == null ? 0 : view.getPaddingStart() + view.getPaddingEnd();
    }

    public static void setPadding(View view, int l, int t, int r, int b) {
        if (view != null) view.setPadding(l, t, r, b);
    }

    public static void setPaddingRelative(View view, int s, int t, int e, int b) {
        if (view != null) view.setPaddingRelative(s, t, e, b);
    }

    public static void setPaddingRelativeStartEnd(View view, int s, int e) {
        if (view != null) view.setPaddingRelative(s, view.getPaddingTop(), e, view.getPaddingBottom());
    }

    public static void setPaddingLeftRight(View view, int l, int r) {
        if (view != null) view.setPadding(l, view.getPaddingTop(), r, view.getPaddingBottom());
    }

    public static void setPaddingTop(View view, int t) {
        if (view != null) view.setPadding(view.getPaddingLeft(), t, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingBottom(View view, int b) {
        if (view != null) view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), b);
    }

    public static void setPaddingRight(View view, int r) {
        if (view != null) view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), r, view.getPaddingBottom());
    }

    public static void setClipChildrenClipToPadding(Object view, boolean clip) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(clip);
            ((ViewGroup) view).setClipToPadding(clip);
        }
    }

    // ---- appearance
    public static void setBackground(View view, Drawable d) {
        if (view != null) view.setBackground(d);
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        if (view != null) view.setBackgroundTintList(tint);
    }

    public static void setImageDrawable(ImageView view, Drawable d) {
        if (view != null) view.setImageDrawable(d);
    }

    public static void setImageTintList(ImageView view, ColorStateList tint) {
        if (view != null) view.setImageTintList(tint);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) view.setTextColor(color);
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        if (view != null && colors != null) view.setTextColor(colors);
    }

    public static void setTextSize(TextView view, int unit, float size) {
        if (view != null) view.setTextSize(unit, size);
    }

    /** Sets the text size only when it differs, so no needless relayout happens. */
    public static void setTextSizeR(TextView view, int unit, float size) {
        if (view == null) return;
        float px = android.util.TypedValue.applyDimension(unit, size, view.getResources().getDisplayMetrics());
        if (view.getTextSize() != px) view.setTextSize(unit, size);
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    public static void setTransitionAlpha(View view, float alpha) {
        if (view != null) view.setTransitionAlpha(alpha);
    }

    public static void setDrawableAlpha(Drawable d, int alpha) {
        if (d != null) d.setAlpha(alpha);
    }

    public static void setDrawableAlpha(Drawable d, float alpha) {
        if (d != null) d.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) view.setFocusable(focusable);
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) view.setImportantForAccessibility(mode);
    }

    public static void setAccessibilityTraversalBefore(View view, View before) {
        if (view != null && before != null) {
            if (before.getId() == View.NO_ID) before.setId(View.generateViewId());
            view.setAccessibilityTraversalBefore(before.getId());
        }
    }

    public static void setAccessibilityTraversalAfter(View view, View after) {
        if (view != null && after != null) {
            if (after.getId() == View.NO_ID) after.setId(View.generateViewId());
            view.setAccessibilityTraversalAfter(after.getId());
        }
    }

    /** Clips the view to a rounded rectangle of the given radius. */
    public static void setViewRadius(View view, final float radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }

    // ---- colours
    /** Multiplies the colour's alpha by the given fraction. */
    public static int colorPlusAlpha(int color, float alpha) {
        int a = Math.round(((color >>> 24) & 0xFF) * alpha);
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, a)) << 24);
    }

    /** Replaces the colour's alpha by the given fraction of 255. */
    public static int colorReplaceAlpha(int color, float alpha) {
        int a = Math.round(255 * alpha);
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, a)) << 24);
    }

    public static ColorStateList generateStateListColorsByColor(int color) {
        return generateStateListColors(colorPlusAlpha(color, 0.3f), color, color);
    }

    public static ColorStateList generateStateListColorsByColorResId(Context context, int colorResId) {
        return generateStateListColorsByColor(VResUtils.getColor(context, colorResId));
    }

    /** Colours for: disabled, pressed, normal. */
    public static ColorStateList generateStateListColors(int disabled, int pressed, int normal) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {}},
                new int[]{disabled, pressed, normal});
    }

    /** Colours for: disabled, pressed, selected, checked, normal. */
    public static ColorStateList generateStateListColors(int disabled, int pressed, int selected, int checked, int normal) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {android.R.attr.state_checked},
                {}},
                new int[]{disabled, pressed, selected, checked, normal});
    }

    public static Drawable tintDrawableColor(Drawable d, ColorStateList tint) {
        return tintDrawableColor(d, tint, PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintDrawableColor(Drawable d, ColorStateList tint, PorterDuff.Mode mode) {
        if (d == null) return null;
        Drawable m = d.mutate();
        m.setTintList(tint);
        if (mode != null) m.setTintMode(mode);
        return m;
    }

    public static Drawable tintDrawableColor(Drawable d, int color, PorterDuff.Mode mode) {
        return tintDrawableColor(d, ColorStateList.valueOf(color), mode);
    }

    // ---- animated vector drawables
    public static boolean isAnimatedvectorDrawable(Drawable d) {
        return d instanceof AnimatedVectorDrawable || d instanceof Animatable;
    }

    public static boolean isAnimatedVectorDrawableRunning(View view, Drawable d, boolean def) {
        return d instanceof Animatable ? ((Animatable) d).isRunning() : def;
    }

    public static void startAnimatedVectorDrawable(View view, Drawable d, boolean restart) {
        if (!(d instanceof Animatable)) return;
        Animatable a = (Animatable) d;
        if (restart && a.isRunning()) a.stop();
        if (!a.isRunning()) a.start();
    }

    public static void stopAnimatedVectorDrawable(View view, Drawable d) {
        if (d instanceof Animatable && ((Animatable) d).isRunning()) ((Animatable) d).stop();
    }

    public static void refresDrawableState(View view, Drawable d) {
        if (d != null && view != null && d.isStateful()) d.setState(view.getDrawableState());
        if (view != null) view.invalidate();
    }

    // ---- touch and animation
    public static boolean isTouchInTarget(View view, MotionEvent event) {
        if (view == null || event == null) return false;
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Gives the view a press feedback: it shrinks a little while pressed and springs back on release. */
    public static void setClickAnimByTouchListener(final View view) {
        if (view == null) return;
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.isEnabled()) v.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(200).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public static void cancelAllAnim(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.clearAnimation();
    }

    public static void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) animator.cancel();
    }

    public static void watchPreDrawOnce(final View view, final ViewTreeObserver.OnPreDrawListener listener) {
        if (view == null || listener == null) return;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return listener.onPreDraw();
            }
        });
    }

    // ---- context
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isScreenOrientationLand(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
