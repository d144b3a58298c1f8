/*
 * Hosts a single VEditLayoutButton inside a toolbar frame layout and forwards text, icon, colour,
 * size and loading-animation calls to it. createChildView builds that child, and most other
 * methods dereference mChildView directly, so they depend on it having run first. The child's
 * margins come from a padding rect that is read from the toolbar once and then cached. Loading
 * runs as a sequence: startRightButtonLoading shows or restarts the icon animation, and
 * finishButtonLoading or stopButtonLoading ends it.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {
    /**
     * Lazily cached copy of the toolbar's edit-button padding; null until
     * getCurChildPaddingRelative first runs.
     */
    private Rect originPaddingRect;

    public VEditButtonViewGroup(Context context, VToolbar vToolbar) {
        super(context, vToolbar, R.attr.vToolBarEditButtonStyle, 0);
        this.originPaddingRect = null;
    }

    @Override
    public VEditLayoutButton createChildView() {
        // Both the field and the return value refer to the same new child. WRAP_CONTENT (-2) on
        // both axes and CENTER_VERTICAL gravity (16) keep it vertically centred at its natural
        // size.
        VEditLayoutButton editLayoutButton = new VEditLayoutButton(this.mContext, null, R.attr.vToolBarEditButtonStyle, 0, this.mVToolbar);
        this.mChildView = editLayoutButton;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 16;
        addView(editLayoutButton, layoutParams);
        return this.mChildView;
    }

    public void finishButtonLoading(CharSequence charSequence) {
        this.mChildView.setTextByAnim(charSequence);
    }

    public CharSequence getButtonText() {
        return this.mChildView.getText();
    }

    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View view) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
        layoutParams2.gravity = 17;
        int viewGroupUIMode = this.mViewGroupUIMode;
        if (viewGroupUIMode == 1) {
            Rect curChildPaddingRelative = getCurChildPaddingRelative();
            layoutParams2.setMarginStart(curChildPaddingRelative.left);
            layoutParams2.setMarginEnd(curChildPaddingRelative.right);
        } else if (viewGroupUIMode == 2) {
            Rect curChildPaddingRelative2 = getCurChildPaddingRelative();
            layoutParams2.setMarginStart(curChildPaddingRelative2.left);
            layoutParams2.setMarginEnd(curChildPaddingRelative2.right);
        }
        return layoutParams2;
    }

    /**
     * The first call snapshots the toolbar padding, and later calls return that same Rect
     * instance. Later toolbar changes are therefore not picked up, and callers that mutate the
     * result change the cache.
     */
    public Rect getCurChildPaddingRelative() {
        Rect rect = this.originPaddingRect;
        if (rect != null) {
            return rect;
        }
        this.originPaddingRect = new Rect(VToolbarUtils.getEditButtonPaddingRelative(this.mVToolbar));
        return this.originPaddingRect;
    }

    /**
     * Total horizontal padding, for example 12 start plus 16 end gives 28.
     */
    public int getCurChildPaddingStartEndCount() {
        Rect curChildPaddingRelative = getCurChildPaddingRelative();
        return curChildPaddingRelative.left + curChildPaddingRelative.right;
    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode() {
        return this.mChildView.getCurMenuViewUIMode();
    }

    public Drawable getImageDrawable() {
        View view = this.mChildView;
        if (view == null) {
            return null;
        }
        return ((VEditLayoutButton) view).getImageDrawable();
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    public boolean isButtonLoading() {
        return this.mChildView.isIconAnimating();
    }

    public void restartButtonLoading() {
        this.mChildView.startIconAnimation();
    }

    /**
     * Visibility depends on the resolved id, which also reflects the toolbar ROM version: both
     * this group and the child become VISIBLE (0) or GONE (8). The child still receives the
     * unresolved iconRes.
     */
    public void setBtnIcon(int iconRes) {
        int resId = VToolBarDefaultIcon.getIconResId(iconRes, this.mContext, this.mVToolbar.getRomVersion(), iconRes);
        VViewUtils.setVisibility(this, VResUtils.isAvailableResId(resId) ? 0 : 8);
        VViewUtils.setVisibility(this.mChildView, VResUtils.isAvailableResId(resId) ? 0 : 8);
        this.mChildView.setImageDrawable(iconRes);
    }

    public void setButtonAppearance(int appearance) {
        this.mChildView.setButtonAppearance(appearance);
    }

    public void setButtonBackground(int background) {
        this.mChildView.setButtonBackground(background);
    }

    public void setButtonIconColor(ColorStateList colorStateList) {
        this.mChildView.setButtonIconColor(colorStateList);
    }

    public void setButtonLoadingDrawableWidth(int width) {
        this.mChildView.setImageDrawableWidth(width);
    }

    /**
     * A negative dp value leaves that property unchanged. Minimum sizes are only ever lowered to
     * the target, so they never exceed it: a minimum width of 80px with a 64px target becomes 64,
     * while a minimum of 60px stays 60.
     */
    public void setButtonStyle(int background, int widthDp, int heightDp, int startOffsetDp, int endOffsetDp) {
        this.mChildView.setButtonBackground(background);
        this.mChildView.setGravity(17);
        this.mChildView.setPaddingRelative(0, 0, 0, 0);
        if (widthDp > -1) {
            View view = this.mChildView;
            VViewUtils.setMinimumWidth(view, Math.min(((VEditLayoutButton) view).getMinimumWidth(), VPixelUtils.dp2Px(widthDp)));
            this.mChildView.setWidth(VPixelUtils.dp2Px(widthDp));
        }
        if (heightDp > -1) {
            View view2 = this.mChildView;
            VViewUtils.setMinimumHeight(view2, Math.min(((VEditLayoutButton) view2).getMinimumHeight(), VPixelUtils.dp2Px(heightDp)));
            this.mChildView.setHeight(VPixelUtils.dp2Px(heightDp));
        }
        // The start offset clears the start padding and shifts the child by a positive
        // translation. If an end offset is also given, both paddings are cleared and the end's
        // negative translation replaces this one.
        if (startOffsetDp > -1) {
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            this.mChildView.setTranslationX(VPixelUtils.dp2Px(startOffsetDp));
        }
        if (endOffsetDp > -1) {
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            this.mChildView.setTranslationX(-VPixelUtils.dp2Px(endOffsetDp));
        }
    }

    public void setButtonTextColor(ColorStateList colorStateList, boolean follow) {
        this.mChildView.setTextColorAndFollow(colorStateList, follow);
    }

    /**
     * The instanceof check also returns early while the child is still null.
     */
    public void setChildViewMaxWidth(int maxWidth) {
        View view = this.mChildView;
        if (!(view instanceof VEditLayoutButton)) {
            return;
        }
        VViewUtils.setMaxWidth((VEditLayoutButton) view, maxWidth);
    }

    public void setCurMenuViewUIMode(@MenuViewUIMode int uiMode) {
        this.mChildView.setCurMenuViewUIMode(uiMode);
    }

    public void setEditButtonMarqueeCount(int count) {
        this.mChildView.setEditButtonMarqueeCount(count);
    }

    public void setFontLimitedLevel(int level) {
        View view = this.mChildView;
        if (view == null) {
            return;
        }
        ((VEditLayoutButton) view).setFontLimitedLevel(level);
    }

    public void setRightButtonLoadingDrawableHeight(int height) {
        this.mChildView.setImageDrawableHeight(height);
    }

    public void startRightButtonLoading(Drawable drawable) {
        // The loading flag is set before the drawable check, so it stays set even on the early
        // return for a null drawable.
        this.mChildView.setIsStartLoading(true);
        if (this.mChildView.getImageDrawable() == drawable) {
            if (drawable == null) {
                return;
            }
            // Same non-null drawable: the text is cleared with animation and the existing icon
            // animation is restarted, instead of animating the drawable in again.
            this.mChildView.setTextInternal("", true);
            restartButtonLoading();
            return;
        }
        this.mChildView.setImageDrawableByAnim(drawable);
    }

    public void stopButtonLoading() {
        this.mChildView.stopIconAnimation();
    }

    public void setButtonText(CharSequence charSequence, boolean animate) {
        // A null or empty text hides the child (GONE). The null check runs first, so
        // String.valueOf never turns null into the text "null".
        VViewUtils.setVisibility(this.mChildView, charSequence == null || VStringUtils.isEmpty(String.valueOf(charSequence)) ? 8 : 0);
        this.mChildView.setTextInternal(charSequence, animate);
    }
}
