/*
 * Button that shows one toolbar menu item: text when the item has a title and no icon, otherwise a
 * centered icon with the title kept as its accessibility description. At construction it reads
 * minWidth and a text color resource, then computes its text color through VToolbarUtils and keeps
 * the resulting state list as its default tint. On configuration changes it refreshes its text
 * and, when the night-mode bits change and it follows the system color, recomputes that tint.
 * setItemData must be called before measuring or a configuration change, since both read itemData.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import menu.ToolbarMenuItem;

public class VMenuItemView extends Button {
    private static final String TAG = "VMenuItemView";

    /**
     * Lower width bound from android:minWidth; 0 turns off the widening in onMeasure.
     */
    private int minWidth;
    /**
     * Largest icon edge in pixels, set from 32sp in readAttributes.
     */
    private int iconSize;
    private ToolbarMenuItem itemData;

    /**
     * Holds only the night-mode bits of the configuration, compared in onConfigurationChanged to
     * detect a day/night switch.
     */
    private int uiMode;
    /**
     * Last computed text color state list; the container's refreshItemTextColors falls back to it.
     */
    private ColorStateList defaultTextTint;
    private @ColorRes
    int textColorRes;
    private Context context;

    private VToolbarInternal toolbarInternal;
    /**
     * Cached ancestor found by getVToolBar.
     */
    private VToolbar toolbar;
    /**
     * Starts from VThemeIconUtils; setMenuTextColorFollowSystemColor overrides it for this view.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean applyGlobalTheme = false;

    public VMenuItemView(Context context, VToolbarInternal toolbarInternal) {
        this(context, null,R.attr.vActionButtonStyle,0,toolbarInternal);
    }

    public VMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs,R.attr.vActionButtonStyle,0,null);
    }
    /**
     * toolbarInternal is null when inflated from XML, and applyTextColor then takes the text
     * color from textColorRes.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,VToolbarInternal toolbarInternal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbarInternal = toolbarInternal;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Attributes are read before applyTextColor, because it needs textColorRes.
        readAttributes(attrs,defStyleAttr,defStyleRes);
        applyTextColor();
    }

    private void applyTextColor(){
        // Turns off the framework's save and restore of this view's state.
        setSaveEnabled(false);
        boolean isMaxDisplay = VFontSizeLimitUtils.isMaxDisplay(context,6);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, this, isMaxDisplay?5:6);
        //字体随色
        int real_application_label_text_color = VToolbarUtils.romMergeTextColorValue_VToolBarMenuItem(context,toolbarInternal != null ? toolbarInternal.C0 : 0, applyGlobalTheme,toolbarInternal != null ? toolbarInternal.E0 : null,textColorRes);
        // The merged color from VToolbarUtils, computed with 0 and null passed for C0 and E0 when
        // toolbarInternal is null, becomes a state list that is both stored as defaultTextTint and
        // applied.
        ColorStateList defaultSystemTextColor = VViewUtils.generateStateListColorsByColor(real_application_label_text_color);
        defaultTextTint = defaultSystemTextColor;
        VViewUtils.setTextColor(this,defaultSystemTextColor);
        VLogUtils.i(TAG,"ensureFinishedInflate: responsiveState = "+(toolbarInternal != null ? toolbarInternal.E0 : null));
    }

    private void readAttributes(AttributeSet attrs,int defStyleAttr,int defStyleRes){
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, defStyleAttr, defStyleRes);
        minWidth = typedArray.getDimensionPixelSize(R.styleable.VActionMenuItemView_android_minWidth, 0);
        // Falls back to a library color resource when the style sets no android:textColor.
        textColorRes = typedArray.getResourceId(R.styleable.VActionMenuItemView_android_textColor, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        typedArray.recycle();
        iconSize = (int) (VResUtils.sp2Px(context, 32));
        VTextWeightUtils.setTextWeight75(this);
    }

    private boolean isNightModeFollowed(){
        // Without a VToolbar ancestor, night-mode changes are always followed.
        if(getVToolBar() == null){
            return true;
        }else{
            return getVToolBar().isNightModeFollowwConfigurationChange();
        }
    }

    /**
     * 更新文本和无障碍描述
     */
    private void updateTitleAndDescription(){
        CharSequence title = itemData.getTitle();
        boolean textVisible = TextUtils.isEmpty(title)?false : true;
        boolean noIcon = itemData.getIcon() == null;
        boolean textOnly = textVisible & noIcon;
        // Text is shown only for a non-empty title with no icon; with an icon the text is cleared
        // so only the icon draws.
        setText(textOnly ? title : null);
        CharSequence description = itemData.getItemContentDescription();
        // An explicit content description wins; otherwise the title becomes the description only
        // when it is not already shown as text, e.g. an icon item titled "Share" gets "Share",
        // while a text item gets a null description and is read from its text.
        if (TextUtils.isEmpty(description)) {
            setContentDescription(textOnly ? null : itemData.getTitle());
        } else {
            setContentDescription(description);
        }
    }

    /**
     * Caches the first successful lookup; until the view sits in the right place under a VToolbar,
     * each call repeats the walk and returns null.
     */
    private VToolbar getVToolBar() {
        if (toolbar != null) {
            return toolbar;
        } else {
            // The VToolbar is looked for only as the parent of the grandparent; at any other depth
            // it is not found.
            if (getParent() != null && getParent().getParent() != null) {
                if (getParent().getParent().getParent() instanceof VToolbar) {
                    toolbar = (VToolbar) getParent().getParent().getParent();
                    return toolbar;
                }
            }
        }
        return null;
    }

    public boolean isMenuTextColorFollowSystemColor(){
        return followSystemColor;
    }

    public ColorStateList getDefaultMenuTextTint(){
        return defaultTextTint;
    }

    public ToolbarMenuItem getItemData() {
        return itemData;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Title and description are refreshed on every configuration change, even when night mode
        // is unchanged.
        updateTitleAndDescription();
        if(isNightModeFollowed()) {
            int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // uiMode is updated on a switch even when followSystemColor is false, so later
            // switches are compared against the current mode.
            if (uiMode != currentUiMode) {
                uiMode = currentUiMode;
                if (followSystemColor) { //颜色随系统 onConfigurationChanged
                    //字体随色
                    int real_application_label_text_color = VToolbarUtils.romMergeTextColorValue_VToolBarMenuItem(context, toolbarInternal != null ? toolbarInternal.C0 : 0, applyGlobalTheme, toolbarInternal != null ? toolbarInternal.E0 : null, textColorRes);
                    defaultTextTint = VViewUtils.generateStateListColorsByColor(real_application_label_text_color);
                    VViewUtils.setTextColor(this, defaultTextTint);
                }
            }
        }
        VLogUtils.i(TAG, "onConfigurationChanged: "+getText());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // True only when text is shown, which updateTitleAndDescription allows only without an
        // icon. itemData must be set before measuring.
        final boolean textAndIcon = !TextUtils.isEmpty(getText());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int oldMeasuredWidth = getMeasuredWidth();
        // Under AT_MOST the target is clipped to the space offered, e.g. minWidth 120 with AT_MOST
        // 100 gives 100; UNSPECIFIED uses minWidth as is.
        final int targetWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, minWidth) : minWidth;

        // Widening happens only when the parent has not fixed the width and the first pass came
        // out narrower than the target, e.g. measured 60 against a target of 100 remeasures at
        // exactly 100.
        if (widthMode != MeasureSpec.EXACTLY && minWidth > 0 && oldMeasuredWidth < targetWidth) {
            // Remeasure at exactly minWidth, preserving height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        if (!textAndIcon && itemData.getIcon() != null) {
            // Center icons when not showing text
            Drawable drawable = itemData.getIcon();
            // Left padding splits the free width evenly, e.g. measured width 96 and icon bounds
            // width 32 give 32; the drawable's current bounds are used, which setIcon sets when it
            // is given that drawable.
            int left = (getMeasuredWidth() - drawable.getBounds().width()) / 2;
            super.setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Scales the icon's intrinsic size to fit within iconSize on both sides while keeping its
     * aspect ratio, e.g. with iconSize 96 a 192x96 icon becomes 96x48 in the width step and the
     * height step leaves it alone; a null icon clears the left drawable.
     */
    public void setIcon(Drawable icon) {
        if (icon != null) {
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            if (width > iconSize) {
                final float iconScale = (float) iconSize / width;
                width = iconSize;
                // The compound assignment casts the float product back to int, truncating toward
                // zero.
                height *= iconScale;
            }
            if (height > iconSize) {
                final float iconScale = (float) iconSize / height;
                height = iconSize;
                width *= iconScale;
            }
            icon.setBounds(0, 0, width, height);
        }
        // setCompoundDrawables draws at the bounds set above rather than the intrinsic size, with
        // the icon on the left side.
        this.setCompoundDrawables(icon, null, null, null);
    }

    public void setItemData(ToolbarMenuItem itemData) {
        // Only stored here; title and description are derived from it in
        // updateTitleAndDescription.
        this.itemData = itemData;
    }

    public void setMenuTextColorFollowSystemColor(boolean followSystemColor) {
        // Affects later recoloring in onConfigurationChanged and the container's color methods;
        // the current text color stays as it is.
        this.followSystemColor = followSystemColor;
    }

    public void setVToolbarInternal(VToolbarInternal toolbarInternal) {
        // Read when onConfigurationChanged recomputes the text color; the color computed at
        // construction stays until then.
        this.toolbarInternal = toolbarInternal;
    }
}
