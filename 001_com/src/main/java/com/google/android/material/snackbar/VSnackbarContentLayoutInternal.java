/*
 * Lays out a snackbar's message and action button in a LinearLayout whose width is forced to an
 * exact value. That width comes from ROM layout rules, device type, orientation and window mode.
 * onMeasure first measures at that width, then reads the message's line count: a single line, or
 * an action no wider than maxInlineActionWidth, keeps a horizontal row. Otherwise the children
 * stack vertically with adjusted padding and margins, and a second pass runs whenever orientation
 * or padding changed. Message max lines come from customMaxLines when set, otherwise from the same
 * ROM and screen rules. onFinishInflate finds both children by id and must run before measuring or
 * animating.
 */
package com.google.android.material.snackbar;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.snackbar.R;

import java.lang.reflect.Field;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VSnackbarContentLayoutInternal extends LinearLayout implements ContentViewCallback {
    private TextView messageView;
    private Button actionView;

    /**
     * Widest action that may stay inline beside a multi-line message; 0 or less disables stacking.
     */
    private int maxInlineActionWidth;
    /**
     * When nonzero, replaces the computed content width in the new-layout path.
     */
    private int contentMaxWidth;

    /**
     * -1 means unset; any other value overrides every max-line rule.
     */
    private int customMaxLines = -1;
    
    private boolean isMultiWindow = false; //windows
    
    private boolean hasCustomWidth = false;
    
    private boolean isLandscape = false; //land

    private int customWidth = 0;
    /**
     * Used for every message and action fade.
     */
    private final TimeInterpolator interpolator = new v.b_2();

    public VSnackbarContentLayoutInternal(@NonNull Context context) {
        this(context, null);
    }

    public VSnackbarContentLayoutInternal(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The context is wrapped with the theme resource that ThemeResolver returns, so the
        // inflated children resolve their styles from it.
        super(new ContextThemeWrapper(context, theme.ThemeResolver.getInstance().getThemeResId(context)), attrs);
    }

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 15 dp at density 2.75 is 41.25 + 0.5, truncated to 41.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private boolean isNewRomLayout(Context context) {
        // False only for an overseas build whose merged ROM version is at most 6.0; every other
        // case uses the new layout.
        return (!VReflectionUtils.isOverSeas() || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f));
    }

    /**
     * Returns false on a non-foldable device or if any reflective read fails. Otherwise it reads
     * the hidden uniqueId of display 0 and returns true when that differs from "local:secondary".
     */
    private boolean isOnSecondaryDisplay(Context context) {
        try {
            if (!VDeviceUtils.isFold()) {
                return false;
            }
            Display display = ((DisplayManager) context.getSystemService("display")).getDisplay(0);
            Field displayInfoField = display.getClass().getDeclaredField("mDisplayInfo");
            displayInfoField.setAccessible(true);
            Object displayInfo = displayInfoField.get(display);
            Field uniqueIdField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            uniqueIdField.setAccessible(true);
            return !"local:secondary".equals((String) uniqueIdField.get(displayInfo));
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * A plain substring test on the Configuration's toString text.
     */
    private boolean isMultiWindowConfig(String config) { //windows
        if (config.contains("multi-window")) {  //多窗多任务
            return true;
        }
        return false;
    }

    private static void setViewVerticalPadding(@NonNull View view, int topPadding, int bottomPadding) {
        // Keeps the view's horizontal padding in the form it was set, relative (start/end) or
        // absolute (left/right).
        if (ViewCompat.isPaddingRelative(view)) {
            ViewCompat.setPaddingRelative(view, ViewCompat.getPaddingStart(view), topPadding, ViewCompat.getPaddingEnd(view), bottomPadding);
        } else {
            view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), bottomPadding);
        }
    }

    /**
     * Returns true when the orientation or either vertical padding of the message changed, which
     * tells onMeasure that another pass is needed.
     */
    private boolean updateOrientationAndPadding(int orientationType, int messagePadTop, int messagePadBottom) {
        boolean changed;
        if (orientationType != getOrientation()) {
            setOrientation(orientationType);
            changed = true;
        } else {
            changed = false;
        }
        if (messageView.getPaddingTop() == messagePadTop && messageView.getPaddingBottom() == messagePadBottom) {
            return changed;
        }
        setViewVerticalPadding(messageView, messagePadTop, messagePadBottom);
        return true;
    }

    @Override
    public void animateContentIn(int delay, int duration) {
        // Alpha is reset first so the fade always starts fully transparent; the action fades only
        // when it is visible.
        messageView.setAlpha(0.0f);
        messageView.animate().alpha(1.0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay).start();
        View view = this.actionView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.actionView.setAlpha(0.0f);
            this.actionView.animate().alpha(1.0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay).start();
        }
    }

    @Override
    public void animateContentOut(int delay, int duration) {
        // Same as animateContentIn, running from opaque to transparent.
        messageView.setAlpha(1.0f);
        messageView.animate().alpha(0.0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay).start();
        View view = this.actionView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.actionView.setAlpha(1.0f);
            this.actionView.animate().alpha(0.0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(delay).start();
        }
    }

    public Button getActionView() {
        return actionView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = (TextView) findViewById(R.id.vsnackbar_text);
        actionView = (Button) findViewById(R.id.vsnackbar_action);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so both children are hidden from accessibility
        // services.
        ViewCompat.setImportantForAccessibility(messageView, 2);
        ViewCompat.setImportantForAccessibility(actionView, 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This pass uses the parent's spec only; the exact width used from here on is chosen
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dimensionPixelSize;
        int contentWidthSpec;
        int screenWidth = VDeviceUtils.getScreenWidth(getContext());
        isLandscape = VViewUtils.isScreenOrientationLand(mContext);  //判断是否横屏
        if (isNewRomLayout(mContext)) {
        	isMultiWindow = isMultiWindowConfig(getContext().getResources().getConfiguration().toString());  //windows
            // A widthM of -1 means no window limit; a custom width, or the screen width in
            // multi-window, sets one.
            int widthM = -1;
            if (hasCustomWidth) {
                widthM = customWidth;
            } else if (isMultiWindow){
            	widthM = VDeviceUtils.getScreenWidth(mContext);
            } else {
                widthM = -1;
            }
            int contentWidthDp;
            // Base widths are 513 or 300 dp when isGreaterThanVos6_0 holds, and 470 or 274 dp
            // otherwise. The larger value applies to tablets, the secondary-display case and
            // landscape.
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                if (VDeviceUtils.isPad() || isOnSecondaryDisplay(mContext) || isLandscape) {
                    contentWidthDp = 513;
                } else {
                    contentWidthDp = 300;
                }
            } else {
                if (VDeviceUtils.isPad() || isOnSecondaryDisplay(mContext) || isLandscape) {
                    contentWidthDp = 470;
                } else {
                    contentWidthDp = 274;
                }
            }
            int contentWidth = dpToPx(getContext(), contentWidthDp);
            // The content plus a 94 dp (or 86 dp) side allowance must fit the limit; if it does
            // not, the content shrinks to the limit minus that allowance.
            if (widthM != -1 && widthM < contentWidth + (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dpToPx(getContext(), 94) : dpToPx(getContext(), 86))) {
            	if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                	contentWidth = widthM - dpToPx(getContext(), 94);
            	} else {
                	contentWidth = widthM - dpToPx(getContext(), 86);
				}
            }
            // The same fit is checked against the screen width. At density 3, 300 dp (900 px) of
            // content plus a 282 px allowance exceeds a 1080 px screen, so the content becomes
            // 1080 - 282 = 798 px.
            if (screenWidth < contentWidth + (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dpToPx(getContext(), 94) : dpToPx(getContext(), 86))) {
            	if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                	contentWidth = screenWidth - dpToPx(getContext(), 94);
            	} else {
                	contentWidth = screenWidth - dpToPx(getContext(), 86);
				}
            }
            // An explicit content max width wins over every computed value, even when it is
            // larger.
            if (contentMaxWidth != 0) {
                contentWidth = contentMaxWidth;
            }
            contentWidthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
            super.onMeasure(contentWidthSpec, heightMeasureSpec);
        } else {
            // Old-layout path: a fixed dimension width, wider for tablets and the
            // secondary-display case.
            if (VDeviceUtils.isPad() || isOnSecondaryDisplay(mContext)) {
                dimensionPixelSize = VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5);
            } else {
                dimensionPixelSize = VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_content_max_width_rom13_5);
            }
            contentWidthSpec = View.MeasureSpec.makeMeasureSpec(dimensionPixelSize, View.MeasureSpec.EXACTLY);
            super.onMeasure(contentWidthSpec, heightMeasureSpec);
        }
        // Default for the old layout, lowered to 1 when the measured width reaches the one-line
        // width dimension.
        int maxLines = 2;
        // A vertical layout only updates max lines and returns while the message still wraps; a
        // single-line message falls through so the horizontal layout can be restored.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (customMaxLines != -1) {
                messageView.setMaxLines(customMaxLines);
            } else {
                if (!isNewRomLayout(mContext)) {
                    if (getMeasuredWidth() >= VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5)) {
                        maxLines = 1;
                    }
                    messageView.setMaxLines(maxLines);
                } else if (!VDeviceUtils.isPad() && ((!isLandscape && !isOnSecondaryDisplay(mContext)) || (isMultiWindow && hasCustomWidth))) {
                    messageView.setMaxLines(2);
                } else {
                    messageView.setMaxLines(1);
                }
            }
            Layout stackedLayout = messageView.getLayout();
            if (stackedLayout != null && stackedLayout.getLineCount() > 1) {
                return;
            }
        }
        // The message uses twoLinesPadding above and below when it wraps and singleLinePadding
        // otherwise.
        int twoLinesPadding = getResources().getDimensionPixelSize(R.dimen.torviria_snackbar_padding_vertical_2lines_rom13_5);
        int singleLinePadding = getResources().getDimensionPixelSize(R.dimen.torviria_snackbar_padding_vertical_rom13_5);
        Layout layout = messageView.getLayout();
        boolean isMultiLine = layout != null && layout.getLineCount() > 1;
        // The row stays horizontal unless the message wraps and the action is wider than a
        // positive maxInlineActionWidth.
        if (!isMultiLine || actionView == null || maxInlineActionWidth <= 0 || actionView.getMeasuredWidth() <= maxInlineActionWidth) {
            if (customMaxLines != -1) {
                messageView.setMaxLines(customMaxLines);
            } else {
                if (!isNewRomLayout(mContext)) {
                    if (getMeasuredWidth() >= VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5)) {
                        maxLines = 1;
                    }
                    messageView.setMaxLines(maxLines);
                } else if (!VDeviceUtils.isPad() && ((!isLandscape && !isOnSecondaryDisplay(mContext)) || (isMultiWindow && hasCustomWidth))) {
                    messageView.setMaxLines(2);
                } else {
                    messageView.setMaxLines(1);
                }
            }
            int verticalPadding = isMultiLine ? twoLinesPadding : singleLinePadding;
            // Measures again only if orientation or padding changed; otherwise the exact-width
            // pass stands.
            if (!updateOrientationAndPadding(LinearLayout.HORIZONTAL, verticalPadding, verticalPadding)) {
                return;
            }
            super.onMeasure(contentWidthSpec, heightMeasureSpec);
            return;
        }
        if (customMaxLines != -1) {
            messageView.setMaxLines(customMaxLines);
        } else {
            if (!isNewRomLayout(mContext)) {
                if (getMeasuredWidth() >= VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5)) {
                    maxLines = 1;
                }
                messageView.setMaxLines(maxLines);
            } else if (!VDeviceUtils.isPad() && ((!isLandscape && !isOnSecondaryDisplay(mContext)) || (isMultiWindow && hasCustomWidth))) {
                messageView.setMaxLines(2);
            } else {
                messageView.setMaxLines(1);
            }
        }
        // Stacked mode: the message gets twoLinesPadding on top and twoLinesPadding -
        // singleLinePadding below, since the action now sits underneath it.
        boolean updateOrientationAndPadding = updateOrientationAndPadding(LinearLayout.VERTICAL, twoLinesPadding, twoLinesPadding - singleLinePadding);
        if (actionView != null) {
            // The new layout keeps the action's start and end padding, clears its top and sets 15
            // or 14 dp below. The old layout clears start and end and uses 15 dp on top and 18 dp
            // below.
            if (isNewRomLayout(mContext)) {
                int dpToPx;
                if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                    dpToPx = 15;
                } else {
                    dpToPx = 14;
                }
                actionView.setPaddingRelative(actionView.getPaddingStart(), 0, actionView.getPaddingEnd(), dpToPx(actionView.getContext(), dpToPx));
            } else {
                actionView.setPaddingRelative(0, dpToPx(actionView.getContext(), 15), 0, dpToPx(actionView.getContext(), 18));
            }
        }
        // Bottom margin under the message: 0 in the old layout, 13 or 12 dp in the new one.
        ViewGroup.MarginLayoutParams messageMarginLayoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
        if (!isNewRomLayout(mContext)) {
            messageMarginLayoutParams.bottomMargin = 0;
        } else {
        	int dpToPx;
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                dpToPx = 13;
            } else {
            	dpToPx = 12;
            }
            messageMarginLayoutParams.bottomMargin = dpToPx(mContext, dpToPx);
        }
        // Only a changed orientation or padding triggers a second exact-width pass.
        if (updateOrientationAndPadding) {
            super.onMeasure(contentWidthSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect at the next measure; 0 returns to the computed width.
     */
    public void setContentMaxWidth(int contentMaxWidth) {
        this.contentMaxWidth = contentMaxWidth;
    }

    /**
     * -1 returns to the built-in max-line rules.
     */
    public void setCustomMaxLines(int customMaxLines) {
        this.customMaxLines = customMaxLines;
    }

    /**
     * 0 or less keeps the action inline whatever its width.
     */
    public void setMaxInlineActionWidth(int maxInlineActionWidth) {
        this.maxInlineActionWidth = maxInlineActionWidth;
    }

}
