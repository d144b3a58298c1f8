package com.torviria.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import popuphelper.ItemInfo;
import popuphelper.ItemColorHelper;
import popuphelper.PopupUtils;

import com.vivo.responsivecore.DeviceInfo;
import responsive.ResponsiveStateUtils;

import drawable.TouchBackgroundDrawable;

/**
 * Implements VThemeIconUtils.ISystemColorRom14 so setSystemColorOS4 can call back with palette
 * colors, and serves as the window focus and window attach listener registered on the popup
 * container once shown. onConfigurationChanged is reached from the row message handler and from a
 * regained focus, and returns early unless the popup is showing.
 */
public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
    /**
     * Screen level from the responsive device info, recorded at each show();
     * onConfigurationChanged compares against it and calls show() again when the level differs.
     */
    public int lastScreenLevel;
    
    /**
     * Placement mode. 0 and 1 align the popup to one side of the anchor or touch point, while 2
     * and 3 center it; 0 and 2 test first whether it fits below, 1 and 3 whether it fits above.
     * Any other value leaves the offsets as they are and passes animation style -1.
     */
    private int positionMode = 0;
    
    /**
     * Layout merged into each row's stub by PopupUtils.inflateItemContent when the adapter creates
     * a new row view.
     */
    private int itemLayoutRes = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    
    /**
     * When false, updateAnchorState leaves the anchor's selected state, touch animators and
     * accessibility delegate alone.
     */
    private boolean enableAnchorHighlight = true;
    
    /**
     * Caller dismiss listeners. Being a HashSet, it keeps one entry for a listener added twice,
     * and firing order is not defined.
     */
    private Set<PopupWindow.OnDismissListener> dismissListeners = new HashSet();
    
    /**
     * Receivers of onBeforeShow and onShown, fired by stateListener in no defined order.
     */
    private Set<OnPopupStateListener> stateListeners = new HashSet();
    
    /**
     * Cleared at the end of every show(). The first focus gain after that only sets it; each later
     * gain re-runs onConfigurationChanged with the current configuration.
     */
    private boolean regainedFocus = false;
    
    /**
     * Last value pushed to the list's setSpringEffect, so the reflective call and the adapter
     * refresh happen only when scrollability changes.
     */
    private boolean springEffectActive = false;
    
    /**
     * While true, refreshScreenInfo recomputes maxWidth from screen info; setMaxWidth clears it so
     * a caller's bound survives later shows.
     */
    private boolean autoMeasureWidth = true;
    
    /**
     * Guards whether refreshScreenInfo recomputes minWidth; setMinWidth clears it.
     */
    private boolean autoMeasureHeight = true;
    
    /**
     * Width bounds in pixels applied in show(); -1 means no bound on that side.
     */
    private int maxWidth = -1;
    
    private int minWidth = -1;
    
    /**
     * Height from the last measureContentSize call. Both positioning routines also read it to test
     * whether the list fits above or below.
     */
    private int listHeight = 0;
    
    /**
     * When non-null, every row's touch background uses this color list instead of the
     * theme-derived color.
     */
    private ColorStateList customItemBackground = null;
    
    /**
     * When false, updateSystemColors returns at once and onConfigurationChanged skips
     * refreshColors after a night-mode switch.
     */
    private boolean systemColorEnabled = true;
    
    /**
     * Title colors for the rows, built by refreshColors and updateSystemColors with the checked
     * color in the fourth state slot.
     */
    private ColorStateList textColorStates = null;
    
    /**
     * Tint for the left and right item icons; null unless a global theme is applied.
     */
    private ColorStateList imageTintStates = null;
    
    /**
     * Tint for the tick icon that marks a checked row when checkedStyle is 1.
     */
    private ColorStateList iconTint = null;
    
    /**
     * Optional override for row title text; -1 leaves the value from the inflated layout, and the
     * same holds for textSizeValue and fontSizeLimit below.
     */
    private int textAppearanceRes = -1;
    
    private int textSizeValue = -1;
    
    private int fontSizeLimit = -1;
    
    /**
     * When true, refreshScreenInfo keeps the current density instead of asking PopupUtils for the
     * visible item count.
     */
    private boolean densityFixed = false;
    
    /**
     * Orientation seen when rows were last bound; checkOrientationChanged rebinds the adapter when
     * the current one differs.
     */
    private int lastOrientation = 0;
    
    /**
     * True when refreshScreenInfo chose the landscape row style; getView then uses the landscape
     * minimum height and padding.
     */
    private boolean landscape = false;
    
    // Tunes the shadow light source through hidden View APIs; falls back to a plain elevation and shadow color.
    private final View.OnLayoutChangeListener elevationLayoutListener = new View.OnLayoutChangeListener() {
        @Override // android.view.View.OnLayoutChangeListener
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Runs on every layout change of the container, so elevation and light source are
            // applied again each time. The light-source methods are looked up by reflection; if
            // either is missing or the call throws, the catch block uses the resource elevation
            // and shadow color instead.
            try {
                Class<?> viewClass = Class.forName("android.view.View");
                Method setGeometry = viewClass.getMethod("setLightSourceGeometry", Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                Method setAlpha = viewClass.getMethod("setLightSourceAlpha", Float.TYPE, Float.TYPE);
                view.setElevation(208.0f);
                setGeometry.setAccessible(true);
                setGeometry.invoke(view, 0.0f, 0.0f, 10000.0f, 2650.0f);
                setAlpha.setAccessible(true);
                setAlpha.invoke(view, 0.0f, 0.13f);
                view.invalidate();
            } catch (Exception exception) {
                view.setElevation(VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, R.dimen.torviria_vlistpopupwindow_elevation_rom13_5));
                int color = VListPopupWindow.this.context.getResources().getColor(R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0);
                // setOutlineSpotShadowColor exists only from API 28 (P), so older versions keep
                // the default shadow color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    view.setOutlineSpotShadowColor(color);
                }
                VLogUtils.e("VListPopupWindow", "setLightSourceGeometry: ", exception);
            }
        }
    };
    
    /**
     * Installed on the framework window in show(). It clears the anchor highlight, stops listening
     * for focus on the container, then notifies caller listeners.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override // android.widget.PopupWindow.OnDismissListener
        public void onDismiss() {
            VListPopupWindow.this.updateAnchorState(false);
            if (VListPopupWindow.this.getListView() != null && (VListPopupWindow.this.getListView().getParent() instanceof View)) {
                ((View) VListPopupWindow.this.getListView().getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(VListPopupWindow.this);
            }
            // Listeners run on a copy, so one that adds or removes listeners from inside onDismiss
            // does not disturb the loop over the set.
            Set<PopupWindow.OnDismissListener> hashSet = new HashSet<>();
            VCollectionUtils.addAll(hashSet, VListPopupWindow.this.dismissListeners);
            for (PopupWindow.OnDismissListener onDismissListener : hashSet) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        }
    };
    
    /**
     * Internal dispatcher that show() calls before and after the framework show. Like dismissal,
     * it iterates a copy of stateListeners and skips null entries.
     */
    private OnPopupStateListener stateListener = new OnPopupStateListener() {
        @Override // com.torviria.widget.popup.VListPopupWindow.OnPopupStateListener
        public void onBeforeShow(VListPopupWindow vListPopupWindow) {
            Set<OnPopupStateListener> hashSet = new HashSet<>();
            VCollectionUtils.addAll(hashSet, VListPopupWindow.this.stateListeners);
            for (OnPopupStateListener listener : hashSet) {
                if (listener != null) {
                    listener.onBeforeShow(vListPopupWindow);
                }
            }
        }

        @Override // com.torviria.widget.popup.VListPopupWindow.OnPopupStateListener
        public void onShown(VListPopupWindow vListPopupWindow) {
            Set<OnPopupStateListener> hashSet = new HashSet<>();
            VCollectionUtils.addAll(hashSet, VListPopupWindow.this.stateListeners);
            for (OnPopupStateListener listener : hashSet) {
                if (listener != null) {
                    listener.onShown(vListPopupWindow);
                }
            }
        }
    };
    
    /**
     * Main-thread handler given to each row view through setHandler. A message with code 100
     * re-runs onConfigurationChanged with the context's current configuration, which does nothing
     * unless the popup is showing.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (message.what == 100) {
                VListPopupWindow vListPopupWindow = VListPopupWindow.this;
                vListPopupWindow.onConfigurationChanged(vListPopupWindow.context.getResources().getConfiguration());
            }
        }
    };
    
    /**
     * Adapter built lazily by show() from itemInfos and used only while no caller adapter is set
     * through setAdapter.
     */
    private PopupAdapter internalAdapter;
    
    /**
     * Measured content width after clamping to minWidth and maxWidth; the positioning routines use
     * it to decide which side has room.
     */
    private int popupWidth;
    
    /**
     * Added to the automatically computed vertical offset after the fit checks, so it can push the
     * popup past the edge margins.
     */
    private int extraVerticalOffset;
    
    /**
     * Added to the automatically computed horizontal offset after the fit checks.
     */
    private int extraHorizontalOffset;
    
    /**
     * Drawable passed to setBackgroundDrawable; while non-null, the system color callbacks stop
     * tinting the default background.
     */
    private Drawable customBackground;
    
    /**
     * Optional square size for the left row icon, with rightIconSize for the right one; null keeps
     * the size from the row layout.
     */
    private Integer leftIconSize;
    
    private Integer rightIconSize;
    
    /**
     * Anchor that was current before the last setAnchorView. updateAnchorAnimation deselects it
     * and drops the reference; the weak reference lets a replaced anchor still be collected.
     */
    private WeakReference<View> lastAnchorRef;
    
    /**
     * Menu text color resolved from screen info and the global theme; it is the base of every
     * state in textColorStates.
     */
    private int defaultTextColor;
    
    /**
     * Accent color from the global theme or the theme icon settings, used for the tick tint and
     * handed to colorHelper.
     */
    private int themeTextColor;
    
    private int menuTextColor;
    
    /**
     * Number of rows, possibly fractional, that fit before the list scrolls, taken from
     * PopupUtils.getVisibleItemCount. measureContentSize adds whole rows while this allows, then a
     * fraction of the next one.
     */
    private float density;
    
    /**
     * Responsive device info refreshed by refreshScreenInfo. It is still null when the
     * constructor's refreshColors call passes it to PopupUtils.
     */
    private DeviceInfo screenInfo;
    
    /**
     * Parent of the list view inside the framework popup, captured after super.show(). Background,
     * corner radius, elevation and window listeners all go on it.
     */
    private View popupContainer;
    
    /**
     * Anchor touch animators found through view tags. Each is kept with the listener added to it,
     * so that listener can be removed before a new one is added.
     */
    private ValueAnimator upAnimator;
    
    private Animator.AnimatorListener upListener;
    
    private ValueAnimator downAnimator;
    
    private Animator.AnimatorListener downListener;
    
    private Context context;
    
    /**
     * Rows for the internal adapter: setItemData appends and removes duplicates, while setItems
     * replaces.
     */
    private List<ItemInfo> itemInfos = new ArrayList();
    
    /**
     * ListView choice mode applied by updateChoiceMode. 0 is ListView.CHOICE_MODE_NONE and makes
     * bindItemState show no row as checked.
     */
    private int choiceMode = 0;
    
    /**
     * Checked look. With 1, a tick icon is shown along with the checked text color; with 0, the
     * row's touch background shows the selected state instead.
     */
    private int checkedStyle = 0;
    
    /**
     * Set by setContentOffsets; makes show() take the relative positioning path instead of the
     * absolute one.
     */
    private boolean offsetsSet = false;
    
    /**
     * Point, in pixels from the anchor's top-left corner, where the popup should appear; used only
     * by relative positioning.
     */
    private int contentOffsetX;
    
    private int contentOffsetY;
    
    /**
     * Minimum gap kept between the popup and the parent or screen edges, 4dp on each axis.
     */
    private int edgeMarginVertical;
    
    private int edgeMarginHorizontal;
    
    /**
     * Whether show() computes offsets itself. The setHorizontalOffset and setVerticalOffset
     * overrides clear these flags, and resetOffsetFlags sets both again.
     */
    private boolean autoHorizontalOffset;
    
    private boolean autoVerticalOffset;
    
    /**
     * Parallel arrays that setItemData turns into ItemInfo rows on every show(); titles decides
     * the row count.
     */
    private String[] titles;
    
    private List<Drawable> icons;
    
    private Boolean[] itemSelectableFlags;
    
    private Boolean[] itemCheckedFlags;
    
    /**
     * Read once at construction and passed to setSystemColorOS4 whenever colors are applied again.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    
    /**
     * Reference frame for relative positioning. Its size bounds the fit checks and its window
     * position is subtracted from the anchor's; when null, the screen size is used.
     */
    private View parentView;
    
    /**
     * Whether a global theme was active at construction. It changes color lookups, icon tints and
     * row touch backgrounds.
     */
    private boolean globalThemeApplied;
    
    /**
     * Adapter set through setAdapter; while non-null, show() skips item data and the internal
     * adapter.
     */
    private ListAdapter userAdapter;
    
    /**
     * Color resource for the default menu background, resolved by refreshColors.
     */
    private int menuBackgroundColorRes;
    
    /**
     * Night-mode bits of uiMode at the last color refresh, compared in onConfigurationChanged.
     */
    private int uiModeCache;
    
    /**
     * Receives the current accent color through updateColor whenever system or default colors are
     * applied.
     */
    private ItemColorHelper colorHelper;

    /**
     * Callbacks around show(). onBeforeShow fires after size and offsets are set but before the
     * window shows; onShown fires after the list is styled. Both default to no-ops.
     */
    public interface OnPopupStateListener {
        default void onBeforeShow(VListPopupWindow vListPopupWindow) {
        }

        default void onShown(VListPopupWindow vListPopupWindow) {
        }
    }

    /**
     * Caches a row's subviews once per inflated row and is stored as the row's tag for reuse. A
     * field is null when the row layout lacks its id.
     */
    public static class ItemViewHolder {
        View itemView;
        View contentView;
        View contentWithDotView;
        TextView titleView;
        ImageView leftIconView;
        ImageView rightIconView;
        ImageView rightSelectedIconView;
        ImageView dotView;
        View dividerView;

        public ItemViewHolder(View view) {
            this.itemView = view;
            this.contentView = view.findViewById(R.id.item_content);
            this.contentWithDotView = view.findViewById(R.id.item_content_with_dot);
            this.titleView = (TextView) view.findViewById(R.id.item_title);
            this.leftIconView = (ImageView) view.findViewById(R.id.left_icon);
            this.rightIconView = (ImageView) view.findViewById(R.id.right_icon);
            this.rightSelectedIconView = (ImageView) view.findViewById(R.id.right_selected_icon);
            this.dotView = (ImageView) view.findViewById(R.id.dot);
            this.dividerView = view.findViewById(R.id.item_divider);
        }
    }

    public VListPopupWindow(Context context) {
        this(context, null);
    }

    public VListPopupWindow(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VListPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, R.style.Torviria_VListPopupWindow_Widget);
    }

    /**
     * Offset defaults are set before colors are read. refreshColors runs while screenInfo is still
     * null, and colorHelper is built after it so it receives the resolved themeTextColor.
     */
    public VListPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.edgeMarginVertical = VResUtils.dp2Px(4);
        this.edgeMarginHorizontal = VResUtils.dp2Px(4);
        this.autoHorizontalOffset = true;
        this.autoVerticalOffset = true;
        this.globalThemeApplied = false;
        this.menuBackgroundColorRes = 0;
        VLogUtils.d("VListPopupWindow", "VListPopupWindow: vlistpopupwindow_4.1.0.1-周二 下午 2023-11-28 18:15:33.276 CST +0800");
        this.context = context;
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Only the night-mode bits are cached, so later configuration changes that keep the same
        // mode do not rebuild colors.
        this.uiModeCache = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        refreshColors();
        this.colorHelper = new ItemColorHelper(this, this.context, this.themeTextColor);
    }

    /**
     * Fit checks use the parent view when one is set, else the screen size from VDeviceUtils.
     */
    private int getParentHeight() {
        return this.parentView == null ? VDeviceUtils.getScreenHeight(this.context) : this.parentView.getHeight();
    }

    private int getParentWidth() {
        return this.parentView == null ? VDeviceUtils.getScreenWidth(this.context) : this.parentView.getMeasuredWidth();
    }

    // Positions the popup from content offsets relative to the parent view.
    private void updatePositionRelative() {
        if (getAnchorView() == null) {
            return;
        }
        // Anchor position relative to the parent view, so it shares a frame with getParentHeight
        // and getParentWidth.
        int[] anchorLocation = new int[2];
        getAnchorLocationRelative(anchorLocation);
        // Starts from the current offsets; for a mode outside 0 to 3 they pass through unchanged.
        int horizontalOffset = getHorizontalOffset();
        int verticalOffset = getVerticalOffset();
        boolean growsTowardStart = true;
        boolean opensDown;
        boolean opensUp;
        if (this.autoVerticalOffset) {
            int listHeight = this.listHeight;
            int measuredHeight = getAnchorView().getMeasuredHeight();
            int parentHeight = getParentHeight();
            int mode = this.positionMode;
            if (2 == mode || mode == 0) {
                int anchorTop = anchorLocation[1];
                int offsetY = this.contentOffsetY;
                int margin = this.edgeMarginVertical;
                // Opens down when the list plus the margin fits below the touch point. Example:
                // anchor top 500, contentOffsetY 20, listHeight 300 and margin 12 in a 1000px
                // parent give 832 < 1000. The framework drops the popup below the anchor, so 20
                // minus an anchor height of 60 gives -40, and the popup top lands at 520, the
                // touch point.
                opensDown = anchorTop + offsetY + listHeight + margin < parentHeight;
                // In the upward case, -(anchor height - contentOffsetY) - listHeight puts the
                // list's bottom edge at the touch point. Close to an edge, a margin-based value is
                // used instead.
                verticalOffset = opensDown ? (anchorTop + offsetY < margin) ? this.edgeMarginVertical : this.contentOffsetY - measuredHeight : (parentHeight - anchorTop - offsetY < margin) ? parentHeight - anchorLocation[1] - this.edgeMarginVertical : -(measuredHeight - this.contentOffsetY) - listHeight;
                opensUp = true;
            } else if (3 == mode || 1 == mode) {
                int anchorTop = anchorLocation[1];
                int offsetY = this.contentOffsetY;
                int margin = this.edgeMarginVertical;
                // Prefers opening up: it fits when the space above the touch point exceeds the
                // list height plus the margin. The up offset subtracts both the anchor height and
                // listHeight, so the list ends at the point; otherwise it opens down from the
                // point.
                opensUp = anchorTop + offsetY > listHeight + margin;
                verticalOffset = opensUp ? ((parentHeight - (anchorTop + offsetY) < margin) ? this.contentOffsetY : this.contentOffsetY) - measuredHeight - listHeight : ((offsetY < margin) ? this.edgeMarginVertical : this.contentOffsetY) - measuredHeight;
                opensDown = true;
            } else {
                opensDown = true;
                opensUp = true;
            }
            // Uses the superclass setter because the public override would clear
            // autoVerticalOffset.
            super.setVerticalOffset(verticalOffset + this.extraVerticalOffset);
        } else {
            opensDown = true;
            opensUp = true;
        }
        if (this.autoHorizontalOffset) {
            int popupWidth = this.popupWidth;
            int parentWidth = getParentWidth();
            int width = getAnchorView().getWidth();
            int mode = this.positionMode;
            if (mode == 0 || 1 == mode) {
                int anchorLeft = anchorLocation[0];
                int offsetX = this.contentOffsetX;
                int margin = this.edgeMarginHorizontal;
                // Side modes put the popup's right edge on the touch point when there is room to
                // the left. Example: anchor left 600, contentOffsetX 50, popupWidth 400, margin 12
                // give 650 > 412, so the offset is 50 - 400 = -350 and the popup spans 250 to 650
                // in a 1080px parent.
                boolean fitsLeft = anchorLeft + offsetX > popupWidth + margin;
                if (fitsLeft) {
                    horizontalOffset = (anchorLeft + offsetX + margin > parentWidth) ? width - this.edgeMarginHorizontal - popupWidth : this.contentOffsetX - popupWidth;
                } else {
                    // Without room on the left, the popup starts at the touch point, or at the
                    // margin from the anchor's left edge when the touch offset is smaller than the
                    // margin.
                    horizontalOffset = (offsetX < margin) ? this.edgeMarginHorizontal : this.contentOffsetX;
                }
                growsTowardStart = fitsLeft;
            } else if (2 == mode || 3 == mode) {
                int anchorLeft = anchorLocation[0];
                int offsetX = this.contentOffsetX;
                int halfWidth = popupWidth / 2;
                int margin = this.edgeMarginHorizontal;
                // Centered modes put the popup's middle on the touch point. Near the left edge it
                // is pinned at the margin; near the right edge the offset is computed from the
                // parent width.
                horizontalOffset = anchorLeft + offsetX < halfWidth + margin ? margin : parentWidth < anchorLeft + offsetX + halfWidth + margin ? -(popupWidth + margin - parentWidth) : offsetX - halfWidth;
            }
            super.setHorizontalOffset(horizontalOffset + this.extraHorizontalOffset);
        }
        // The flags choose the animation: opensDown and opensUp give the vertical direction, and
        // growsTowardStart sets the horizontal side.
        updateAnimationStyle(opensDown, opensUp, growsTowardStart, false);
    }

    // Positions the popup from the anchor's location in the window and the screen size.
    private void updatePositionAbsolute() {
        if (getAnchorView() == null) {
            return;
        }
        int[] anchorLocation = new int[2];
        // Uses window coordinates directly; the fit checks use the full screen size rather than a
        // parent view.
        getAnchorView().getLocationInWindow(anchorLocation);
        int horizontalOffset = getHorizontalOffset();
        int verticalOffset = getVerticalOffset();
        boolean isRtl = VDisplayUtils.isRtl(this.context);
        boolean opensDown;
        boolean opensUp;
        if (this.autoVerticalOffset) {
            int listHeight = this.listHeight;
            int measuredHeight = getAnchorView().getMeasuredHeight();
            int screenHeight = VDeviceUtils.getScreenHeight(this.context);
            int mode = this.positionMode;
            if (2 == mode || mode == 0) {
                int anchorTop = anchorLocation[1];
                int margin = this.edgeMarginVertical;
                // Opens down when the list plus the margin fits below the anchor's top. A zero
                // offset keeps the framework's drop-down position under the anchor.
                opensDown = listHeight + anchorTop + margin < screenHeight;
                if (opensDown) {
                    verticalOffset = (anchorTop < margin) ? this.edgeMarginVertical : 0;
                } else {
                    verticalOffset = (screenHeight - anchorTop < margin) ? screenHeight - anchorLocation[1] - this.edgeMarginVertical : 0;
                }
                opensUp = true;
            } else if (3 == mode || 1 == mode) {
                int anchorTop = anchorLocation[1];
                int margin = this.edgeMarginVertical;
                // Opens up when the space above the anchor exceeds the list plus the margin.
                // Subtracting the anchor height and listHeight puts the popup's bottom at the
                // anchor's top.
                opensUp = anchorTop > listHeight + margin;
                verticalOffset = opensUp ? -measuredHeight - listHeight : (margin > 0) ? 0 : -measuredHeight;
                opensDown = true;
            } else {
                opensDown = true;
                opensUp = true;
            }
            super.setVerticalOffset(verticalOffset + this.extraVerticalOffset);
        } else {
            opensDown = true;
            opensUp = true;
        }
        if (this.autoHorizontalOffset) {
            int popupWidth = this.popupWidth;
            int screenWidth = VDeviceUtils.getScreenWidth(this.context);
            int width = getAnchorView().getWidth();
            int mode = this.positionMode;
            if (mode == 0 || 1 == mode) {
                // Side modes place the popup by the anchor's width: in LTR its right edge sits
                // four fifths across the anchor, in RTL its left edge sits 1.5 fifths across.
                // Example (LTR): anchor width 200 gives 200/5*4 = 160, so with popupWidth 400 the
                // offset is -240.
                horizontalOffset = isRtl ? (int) (width / 5 * 1.5d) : -this.popupWidth + width / 5 * 4;
                int anchorLeft = anchorLocation[0];
                int leftSpace = anchorLeft + horizontalOffset;
                int rightSpace = screenWidth - (anchorLeft + horizontalOffset + this.popupWidth);
                int margin = this.edgeMarginHorizontal;
                // Clamps into the screen. Continuing the example with anchor left 100 and margin
                // 12, the left space is -140, so the offset becomes 12 - 100 = -88 and the popup
                // starts at x = 12. A popup past the right edge is instead pulled back to end
                // margin pixels before it.
                if (leftSpace < margin || rightSpace < margin) {
                    horizontalOffset = leftSpace < margin ? margin - anchorLeft : -(anchorLeft - (screenWidth - popupWidth - margin));
                }
            } else if (mode == 2 || mode == 3) {
                int anchorLeft = anchorLocation[0];
                int halfAnchorWidth = width / 2;
                int halfWidth = popupWidth / 2;
                int margin = this.edgeMarginHorizontal;
                // Centered modes center the popup on the anchor, so popup 400 and anchor 200 give
                // -100. When half the popup plus the margin overflows an edge, it is pinned at the
                // margin on that side instead.
                if (anchorLeft + halfAnchorWidth < halfWidth + margin) {
                    horizontalOffset = -anchorLeft + margin;
                } else if (screenWidth - anchorLeft - halfAnchorWidth < halfWidth + margin) {
                    horizontalOffset = -popupWidth + (screenWidth - anchorLeft) - margin;
                } else {
                    horizontalOffset = -(popupWidth - width) / 2;
                }
            }
            super.setHorizontalOffset(horizontalOffset + this.extraHorizontalOffset);
        }
        // Absolute placement always passes true for the side flag and lets the RTL setting choose
        // the side.
        updateAnimationStyle(opensDown, opensUp, true, isRtl);
    }

    // Returns the widest item width and the list height; a partially visible last item only counts by its fraction.
    private int[] measureContentSize(ListAdapter listAdapter) {
        // A null adapter gives width and height 0 and leaves listHeight unchanged.
        if (listAdapter == null) {
            return new int[2];
        }
        int count = listAdapter.getCount();
        int totalHeight = 0;
        int lastViewType = 0;
        int countedItems = 0;
        int widestItem = 0;
        View view = null;
        ViewGroup viewGroup = null;
        // Walks every item. All items count toward the width; only those within density count
        // toward the height.
        for (int position = 0; position < count; position++) {
            int itemViewType = listAdapter.getItemViewType(position);
            // A recycled view is reused only while the view type stays the same, because each type
            // inflates a different row layout.
            if (itemViewType != lastViewType) {
                view = null;
            }
            // One throwaway FrameLayout serves as the parent for every getView call.
            if (viewGroup == null) {
                viewGroup = new FrameLayout(this.context);
            }
            view = listAdapter.getView(position, view, viewGroup);
            lastViewType = itemViewType;
            int[] size = measureView(view);
            if (size[0] > widestItem) {
                widestItem = size[0];
            }
            // Example: density 4.5 and six 100px rows. Rows 0 to 3 see 4.5, 3.5, 2.5 and 1.5 and
            // add 400; row 4 sees 0.5 and adds 50; row 5 sees -0.5 and adds nothing, for a total
            // of 450.
            float remaining = this.density - countedItems;
            if (remaining >= 1.0f) {
                countedItems++;
                totalHeight += size[1];
            } else if (remaining > 0.0f) {
                int itemHeight = size[1];
                // When the fractional row is also the adapter's last row, its own padding and
                // margins and those of its content-with-dot view are removed before the fraction
                // is taken.
                if (position == count - 1) {
                    itemHeight = subtractViewPadding(view, itemHeight);
                    View contentWithDot = view.findViewById(R.id.item_content_with_dot);
                    itemHeight = subtractViewPadding(contentWithDot, itemHeight);
                }
                countedItems++;
                totalHeight = (int) (totalHeight + remaining * itemHeight);
            }
        }
        // PopupUtils turns the summed height into the final list height, stored in listHeight for
        // the positioning routines to read afterwards.
        this.listHeight = PopupUtils.getListHeight(this.context, this.density, totalHeight, this.screenInfo);
        return new int[]{widestItem, this.listHeight};
    }

    private int[] measureView(View view) {
        int[] size = new int[2];
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Rows inflated without a parent may lack layout params, so wrap_content params are
        // assigned before measuring.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(layoutParams);
        // Measures at natural size first. Only a row wider than maxWidth is measured again with
        // AT_MOST maxWidth, which caps its width and lets its height follow the narrower width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int measuredWidth = view.getMeasuredWidth();
        int maxWidth = this.maxWidth;
        if (measuredWidth > maxWidth) {
            view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightSpec);
        }
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    private void refreshScreenInfo() {
        Configuration configuration = this.context.getResources().getConfiguration();
        // Device info is refreshed first, because density, landscape and the width bounds all
        // derive from it.
        this.screenInfo = ResponsiveStateUtils.getDeviceInfo(this.context);
        if (!this.densityFixed) {
            this.density = PopupUtils.getVisibleItemCount(this.context, this.screenInfo);
        }
        DeviceInfo deviceInfo = this.screenInfo;
        if (deviceInfo == null) {
            this.landscape = false;
        } else {
            boolean useLandscapeStyle = true;
            // Only in landscape orientation can the landscape row style apply.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, device types 1 and 4 use the landscape row style, type 16 uses it
                // only on the default display, and all other types do not.
                int deviceType = deviceInfo.deviceType;
                if (deviceType != 16) {
                    if (!(deviceType == 1 || deviceType == 4)) {
                        useLandscapeStyle = false;
                    }
                    this.landscape = useLandscapeStyle;
                } else {
                    // Only the primary display uses the landscape item style.
                    if (deviceInfo.display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                        useLandscapeStyle = false;
                    }
                    this.landscape = useLandscapeStyle;
                }
            } else {
                this.landscape = false;
            }
        }
        // Bounds set through setMaxWidth or setMinWidth are kept, because those setters clear
        // these flags.
        if (this.autoMeasureWidth) {
            this.maxWidth = PopupUtils.getMaxWidth(this.context, this.screenInfo);
        }
        if (this.autoMeasureHeight) {
            this.minWidth = PopupUtils.getMinWidth(this.context, this.screenInfo);
        }
    }

    private void refreshColors() {
        // The text color resource depends on screenInfo, which is null when this runs from the
        // constructor.
        int textColorRes = PopupUtils.getTextColorRes(this.screenInfo);
        Context context = this.context;
        // The color resource goes through VGlobalThemeUtils.getGlobalIdentifier, with the global
        // theme flag and the name text_menu_color, before it is read.
        this.defaultTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, textColorRes, this.globalThemeApplied, "text_menu_color"));
        this.menuTextColor = this.defaultTextColor;
        // The accent comes from a global theme resource when one is applied; otherwise it is the
        // theme color under the popup's item text color key, falling back to the theme main color.
        if (this.globalThemeApplied) {
            int globalIdentifier = VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vspinner_tick_color_rom13_0, true, "title_btn_text_defualt_normal_light", "color", "vivo");
            this.themeTextColor = VResUtils.getColor(this.context, globalIdentifier);
        } else {
            this.themeTextColor = VThemeIconUtils.getThemeColor(this.context, "torviria.vlistpopupwindow.item_text_color", VThemeIconUtils.getThemeMainColor(this.context));
        }
        this.iconTint = ColorStateList.valueOf(this.themeTextColor);
        // Every state gets the default color except the fourth, which gets the accent under a
        // global theme and the default color otherwise.
        this.textColorStates = VViewUtils.generateStateListColors(this.defaultTextColor, this.defaultTextColor, this.defaultTextColor, this.globalThemeApplied ? this.themeTextColor : this.menuTextColor, this.defaultTextColor);
        // Icons follow the text colors only under a global theme.
        this.imageTintStates = this.globalThemeApplied ? this.textColorStates : null;
        this.menuBackgroundColorRes = VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vlistpopupwindow_menu_background_rom13_0, this.globalThemeApplied, "vivo_window_statusbar_bg_color");
    }

    /**
     * Sets whichever adapter is active again, the caller's first, then restores choice mode and
     * checked rows. Orientation changes and configuration updates use it to rebind all rows.
     */
    private void applyAdapter() {
        ListAdapter listAdapter = this.userAdapter;
        if (listAdapter != null) {
            super.setAdapter(listAdapter);
        } else {
            PopupAdapter popupAdapter = this.internalAdapter;
            if (popupAdapter != null) {
                super.setAdapter(popupAdapter);
            }
        }
        updateChoiceMode();
    }

    /**
     * Only marks checked rows and does not uncheck the others; updateChoiceMode calls clearChoices
     * when the mode changes.
     */
    private void restoreCheckedItems() {
        if (getListView() == null) {
            return;
        }
        for (int i = 0; i < VCollectionUtils.size(this.itemInfos); i++) {
            ItemInfo item = VCollectionUtils.getItem(this.itemInfos, i);
            if (item != null && item.isChecked()) {
                getListView().setItemChecked(i, item.isChecked());
            }
        }
    }

    /**
     * With the same mode, only the checks are reapplied. With a new mode, the list switches,
     * clears old choices and restores checks in a posted runnable, after the current call returns.
     */
    private void updateChoiceMode() {
        if (getListView() == null) {
            return;
        }
        if (this.choiceMode == getListView().getChoiceMode()) {
            restoreCheckedItems();
            return;
        }
        getListView().setChoiceMode(this.choiceMode);
        getListView().clearChoices();
        getListView().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                VListPopupWindow.this.restoreCheckedItems();
            }
        });
    }

    /**
     * Scrollability is tested in a posted runnable, after the list has laid out its rows.
     * setSpringEffect is reached on the list by reflection through VReflectionUtils, and rows are
     * refreshed after it is enabled on a BaseAdapter.
     */
    private void updateSpringEffect() {
        final ListView listView = getListView();
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                boolean canScroll = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
                if (VListPopupWindow.this.springEffectActive == canScroll) {
                    return;
                }
                VListPopupWindow.this.springEffectActive = canScroll;
                VReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{Boolean.TYPE}, new Object[]{VListPopupWindow.this.springEffectActive});
                if (canScroll && (listView.getAdapter() instanceof BaseAdapter)) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * An orientation change rebinds the adapter so getView reapplies the landscape or portrait row
     * dimensions.
     */
    private void checkOrientationChanged() {
        int orientation = this.context.getResources().getConfiguration().orientation;
        if (orientation != this.lastOrientation) {
            this.lastOrientation = orientation;
            applyAdapter();
        }
    }

    /**
     * The corner radius follows the system fillet level, one of four dimension resources, and goes
     * on the container that carries the background.
     */
    private void updateBackgroundRadius() {
        if (getListView() == null || this.popupContainer == null) {
            return;
        }
        int systemFilletRadiusResIdByLevel = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5);
        int dimensionPixelSize = VResUtils.getDimensionPixelSize(this.context, systemFilletRadiusResIdByLevel);
        VViewUtils.setViewRadius(this.popupContainer, dimensionPixelSize);
    }

    /**
     * Returns height minus the view's vertical margins (only for MarginLayoutParams) and its
     * vertical padding; a null view leaves it unchanged. Example: 120 with zero margins and
     * padding 16 and 8 gives 96.
     */
    private static int subtractViewPadding(View view, int height) {
        if (view == null) {
            return height;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            height = (height - marginLayoutParams.topMargin) - marginLayoutParams.bottomMargin;
        }
        return (height - view.getPaddingTop()) - view.getPaddingBottom();
    }

    /**
     * The background goes only on the container; the list's own background is cleared so it does
     * not draw a second layer.
     */
    private void setListBackground(Drawable drawable) {
        if (getListView() == null || this.popupContainer == null) {
            return;
        }
        getListView().setBackground(null);
        this.popupContainer.setBackground(drawable);
    }

    /**
     * setVerticalScrollbarThumbDrawable exists from API 29 (Q), so older versions keep the default
     * thumb.
     */
    private void updateScrollbarThumb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getListView().setVerticalScrollbarThumbDrawable(VResUtils.getDrawable(this.context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0));
        }
    }

    /**
     * No row shows as checked when choiceMode is 0 or the item is unchecked. A checked row is set
     * selected; with checkedStyle 1 the tick icon is also shown and tinted, otherwise the tick
     * stays hidden and the selected state alone marks the row.
     */
    private void bindItemState(ItemViewHolder itemViewHolder, ItemInfo itemInfo) {
        if (this.choiceMode == 0 || !itemInfo.isChecked()) {
            itemViewHolder.itemView.setSelected(false);
            VViewUtils.setVisibility(itemViewHolder.rightSelectedIconView, View.GONE);
            return;
        }
        if (this.checkedStyle == 1) {
            VViewUtils.setVisibility(itemViewHolder.rightSelectedIconView, View.VISIBLE);
            VViewUtils.setImageTintList(itemViewHolder.rightSelectedIconView, this.iconTint);
        } else {
            VViewUtils.setVisibility(itemViewHolder.rightSelectedIconView, View.GONE);
        }
        itemViewHolder.itemView.setSelected(true);
    }

    /**
     * Picks one of six animation styles. Modes 2 and 3 use the centered styles, reading opensDown
     * and opensUp respectively; mode 0 reads opensDown and mode 1 reads opensUp. For these two,
     * the side is LEFT when exactly one of growsTowardStart and isRtl is true, RIGHT otherwise.
     * Example: mode 1, growsTowardStart true, LTR and opensUp false give DOWN_LEFT; any other mode
     * passes -1.
     */
    private void updateAnimationStyle(boolean opensDown, boolean opensUp, boolean growsTowardStart, boolean isRtl) {
        int mode = this.positionMode;
        setAnimationStyle(2 == mode ? opensDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_Center : R.style.Torviria_VListPopupWindow_Animation_UP_Center : 3 == mode ? opensUp ? R.style.Torviria_VListPopupWindow_Animation_UP_Center : R.style.Torviria_VListPopupWindow_Animation_DOWN_Center : mode == 0 ? growsTowardStart ? isRtl ? opensDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : opensDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : isRtl ? opensDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : opensDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : 1 == mode ? growsTowardStart ? isRtl ? opensUp ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : opensUp ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : isRtl ? opensUp ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : opensUp ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : -1);
    }

    // Syncs the anchor's selected state with its touch down/up animators, if the anchor has them.
    private void updateAnchorAnimation(boolean opening) {
        // A previous anchor, replaced through setAnchorView, is deselected once and then
        // forgotten.
        WeakReference<View> weakReference = this.lastAnchorRef;
        if (weakReference != null && weakReference.get() != null) {
            View view = this.lastAnchorRef.get();
            if (view != null) {
                view.setSelected(false);
                this.lastAnchorRef = null;
            }
        }
        // Closing path: without an up animator tagged on the anchor, the highlight is dropped at
        // once.
        if (!opening) {
            Object upTag = VViewUtils.getTag(getAnchorView(), R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
            if (!(upTag instanceof ValueAnimator)) {
                getAnchorView().setSelected(false);
                return;
            }
            this.upAnimator = (ValueAnimator) upTag;
            Animator.AnimatorListener oldUpListener = this.upListener;
            if (oldUpListener != null) {
                this.upAnimator.removeListener(oldUpListener);
            }
            // A fresh listener replaces the previous one so repeated closes do not stack
            // listeners; it deselects the anchor when the up animation starts.
            this.upListener = new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    VListPopupWindow.this.getAnchorView().setSelected(false);
                }
            };
            this.upAnimator.addListener(this.upListener);
            // Clears the up-duration tag that the opening path sets to 0.
            VViewUtils.setTag(getAnchorView(), R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
            // Any listener left on the down animator is removed, so it cannot select the anchor
            // again after closing.
            Animator.AnimatorListener oldDownListener = this.downListener;
            if (oldDownListener != null) {
                ValueAnimator valueAnimator = this.downAnimator;
                if (valueAnimator != null) {
                    valueAnimator.removeListener(oldDownListener);
                    this.downListener = null;
                    this.downAnimator = null;
                }
            }
            // Plays the up animation over 250ms unless it is already running.
            if (!this.upAnimator.isRunning()) {
                this.upAnimator.setDuration(250L);
                this.upAnimator.start();
            }
        } else {
            // Opening path: without a down animator, the anchor is selected at once.
            Object downTag = VViewUtils.getTag(getAnchorView(), R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
            if (!(downTag instanceof ValueAnimator)) {
                getAnchorView().setSelected(true);
                return;
            }
            this.downAnimator = (ValueAnimator) downTag;
            Animator.AnimatorListener oldDownListener = this.downListener;
            if (oldDownListener != null) {
                this.downAnimator.removeListener(oldDownListener);
            }
            // Selects the anchor when the down animation ends or is cancelled.
            this.downListener = new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    VListPopupWindow.this.getAnchorView().setSelected(true);
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                    VListPopupWindow.this.getAnchorView().setSelected(true);
                }
            };
            this.downAnimator.addListener(this.downListener);
            // If the animator is idle, or was never started and sits at fraction 0, no end
            // callback is pending, so the anchor is selected now.
            if (!this.downAnimator.isRunning()) {
                getAnchorView().setSelected(true);
            }
            if (!this.downAnimator.isStarted() && this.downAnimator.getAnimatedFraction() == 0.0f) {
                getAnchorView().setSelected(true);
            }
            VViewUtils.setTag(getAnchorView(), R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, 0);
        }
    }

    /**
     * Does nothing when systemColorEnabled is false. With checkedStyle 1, the checked text slot
     * takes checkedTextColor and the tick takes tickColor; otherwise every text state uses the
     * default color and the tick uses themeTextColor.
     */
    private void updateSystemColors(int checkedTextColor, int tickColor) {
        if (!this.systemColorEnabled) {
            return;
        }
        if (this.checkedStyle == 1) {
            this.textColorStates = VViewUtils.generateStateListColors(this.defaultTextColor, this.defaultTextColor, this.defaultTextColor, checkedTextColor, this.defaultTextColor);
            this.iconTint = ColorStateList.valueOf(tickColor);
            return;
        }
        this.textColorStates = VViewUtils.generateStateListColors(this.defaultTextColor, this.defaultTextColor, this.defaultTextColor, this.defaultTextColor, this.defaultTextColor);
        this.iconTint = ColorStateList.valueOf(this.themeTextColor);
    }

    private void addLayoutChangeListener(View view) {
        view.addOnLayoutChangeListener(this.elevationLayoutListener);
    }

    /**
     * Fills location with the anchor's window position, minus the parent view's window position
     * when one is set, and returns the same array.
     */
    private int[] getAnchorLocationRelative(int[] location) {
        getAnchorView().getLocationInWindow(location);
        View view = this.parentView;
        if (view == null) {
            return location;
        }
        int[] parentLocation = new int[2];
        view.getLocationInWindow(parentLocation);
        location[0] = location[0] - parentLocation[0];
        location[1] = location[1] - parentLocation[1];
        return location;
    }

    /**
     * Unchecked cast to the caller's adapter type; null until show() builds the internal adapter.
     */
    public <T extends ListAdapter> T getInternalAdapter() {
        if (this.internalAdapter == null) {
            return null;
        }
        return (T) this.internalAdapter;
    }

    /**
     * False when there is no anchor or it has no window token, meaning it is not attached. With no
     * Activity behind the context, showing is allowed; otherwise VViewUtils.isActivityValid
     * decides.
     */
    protected boolean isContextValid() {
        if (getAnchorView() == null || getAnchorView().getWindowToken() == null) {
            VLogUtils.w("VListPopupWindow", "isContextValidByCheckActivity: anchorView is invalide!!!");
            return false;
        }
        Activity activityFromContext = VViewUtils.getActivityFromContext(this.context);
        VLogUtils.i("VListPopupWindow", "show: activityFromContext = " + activityFromContext);
        if (activityFromContext == null) {
            return true;
        }
        return VViewUtils.isActivityValid(activityFromContext);
    }

    /**
     * Appends to the current items instead of replacing them. It then drops entries equal under
     * ItemInfo.equals, keeping first-seen order. The number of items follows titles.
     */
    public void setItemData(String[] titles, List<Drawable> icons, Boolean[] selectableFlags, Boolean[] checkedFlags) {
        // Builds one ItemInfo per title, reading icons and both flag arrays at the same index.
        List arrayList = new ArrayList();
        for (int i = 0; i < VCollectionUtils.size(titles); i++) {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setTitle(VCollectionUtils.getItem(titles, i));
            itemInfo.setChecked(VStringUtils.safeUnbox(VCollectionUtils.getItem(checkedFlags, i)));
            itemInfo.setIcon(VCollectionUtils.getItem(icons, i));
            itemInfo.setSelectable(VStringUtils.safeUnbox(VCollectionUtils.getItem(selectableFlags, i)));
            arrayList.add(itemInfo);
        }
        // show() calls this each time it builds rows from the arrays, so the same titles are
        // appended on every show; the step below merges those repeats to the extent
        // ItemInfo.equals treats them as equal.
        VCollectionUtils.addAll(this.itemInfos, arrayList);
        LinkedHashSet linkedHashSet = new LinkedHashSet(this.itemInfos);
        this.itemInfos.clear();
        this.itemInfos.addAll(linkedHashSet);
    }

    /**
     * Read at the next show(); see the positionMode field for the values.
     */
    public void setPositionMode(int positionMode) {
        this.positionMode = positionMode;
    }

    /**
     * Re-enables automatic offsets after an explicit setHorizontalOffset or setVerticalOffset.
     */
    public void resetOffsetFlags() {
        this.autoVerticalOffset = true;
        this.autoHorizontalOffset = true;
    }

    public void setAutoHorizontalOffset(boolean auto) {
        this.autoHorizontalOffset = auto;
    }

    public void setAutoVerticalOffset(boolean auto) {
        this.autoVerticalOffset = auto;
    }

    public void setExtraVerticalOffset(int offset) {
        this.extraVerticalOffset = offset;
    }

    /**
     * Also stops refreshScreenInfo from replacing the bound on later shows.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        this.autoMeasureWidth = false;
    }

    /**
     * Clears autoMeasureHeight, the flag refreshScreenInfo checks before recomputing minWidth.
     */
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        this.autoMeasureHeight = false;
    }

    public void setParentView(View view) { this.parentView = view; }

    /**
     * Switches show() to relative positioning, with offsets in pixels from the anchor's top-left
     * corner.
     */
    public void setContentOffsets(int offsetX, int offsetY) {
        this.offsetsSet = true;
        this.contentOffsetX = offsetX;
        this.contentOffsetY = offsetY;
    }

    /**
     * Replaces the rows. An empty or null list only logs a warning and still goes through
     * clearAndAddAll.
     */
    public void setItems(List<ItemInfo> list) {
        if (VCollectionUtils.isEmpty(list)) {
            VLogUtils.w("VListPopupWindow", "setItemInfo: data should not be null!");
        }
        VCollectionUtils.clearAndAddAll(this.itemInfos, list);
    }

    /**
     * Applied to the ListView the next time updateChoiceMode runs, during show() or a
     * configuration update.
     */
    public void setChoiceMode2(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * Highlights or clears the anchor, then installs an accessibility delegate only if the anchor
     * has none. That delegate reports the node as not selected, even though selection carries the
     * highlight.
     */
    protected void updateAnchorState(boolean opening) {
        if (this.enableAnchorHighlight && getAnchorView() != null) {
            updateAnchorAnimation(opening);
            if (ViewCompat.getAccessibilityDelegate(getAnchorView()) != null) {
                return;
            }
            ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
                @Override // androidx.core.view.AccessibilityDelegateCompat
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                    nodeInfoCompat.setSelected(false);
                }
            });
        }
    }

    /**
     * Does nothing unless the list exists and the popup is showing.
     */
    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        VLogUtils.i("VListPopupWindow", "onConfigurationChanged: " + VNightModeUtils.isNightMode(this.context));
        if (getListView() == null || !isShowing()) {
            return;
        }
        // Screen info is refreshed first, so density, width bounds and screenLevel below are
        // current.
        refreshScreenInfo();
        int uiMode = configuration.uiMode;
        int nightMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int cachedNightMode = this.uiModeCache;
        // Colors are rebuilt only when the night-mode bits (uiMode & UI_MODE_NIGHT_MASK) changed and the internal
        // adapter is in use.
        if (!(cachedNightMode == nightMode || this.internalAdapter == null || getListView() == null)) {
            this.uiModeCache = uiMode & Configuration.UI_MODE_NIGHT_MASK;
            updateScrollbarThumb();
            if (this.systemColorEnabled) {
                refreshColors();
            }
        }
        // Rebinds rows if the orientation changed, then reapplies system colors and the corner
        // radius.
        checkOrientationChanged();
        VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, this);
        updateBackgroundRadius();
        DeviceInfo deviceInfo = this.screenInfo;
        int screenLevel = deviceInfo.screenLevel;
        // A new screen level triggers a full show() that re-measures and repositions; otherwise
        // rows are only rebound at the existing size.
        if (screenLevel != this.lastScreenLevel && isShowing()) {
            this.lastScreenLevel = screenLevel;
            show();
            return;
        }
        applyAdapter();
    }

    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public void onWindowAttached() {
        VLogUtils.i("VListPopupWindow", "onWindowAttached: ");
        // Remove-then-add keeps a single registration when the window is attached more than once.
        this.popupContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        this.popupContainer.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public void onWindowDetached() {
        VLogUtils.i("VListPopupWindow", "onWindowDetached: ");
        this.popupContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    /**
     * Only focus gains matter. Each gain rechecks spring scrolling; the first gain after show()
     * only sets regainedFocus, while later ones re-run onConfigurationChanged.
     */
    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public void onWindowFocusChanged(boolean hasFocus) {
        VLogUtils.i("VListPopupWindow", "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + this.regainedFocus);
        if (hasFocus && getListView() != null) {
            updateSpringEffect();
            if (!this.regainedFocus) {
                this.regainedFocus = true;
            } else {
                onConfigurationChanged(this.context.getResources().getConfiguration());
            }
        }
    }

    /**
     * Records the caller adapter so show() uses it instead of building rows; after null is passed,
     * the next show() uses the internal adapter again.
     */
    @Override // android.widget.ListPopupWindow
    @Deprecated
    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        this.userAdapter = listAdapter;
    }

    /**
     * Stores the anchor being replaced before switching, so updateAnchorAnimation can clear its
     * highlight later.
     */
    @Override // android.widget.ListPopupWindow
    public void setAnchorView(View view) {
        this.lastAnchorRef = new WeakReference<>(getAnchorView());
        super.setAnchorView(view);
    }

    /**
     * Kept as customBackground, so later color callbacks apply this drawable rather than the
     * tinted default.
     */
    @Override // android.widget.ListPopupWindow
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        this.customBackground = drawable;
    }

    /**
     * An explicit offset turns off automatic horizontal placement until resetOffsetFlags. Internal
     * code calls super instead to keep the flag.
     */
    @Override // android.widget.ListPopupWindow
    public void setHorizontalOffset(int offset) {
        super.setHorizontalOffset(offset);
        this.autoHorizontalOffset = false;
    }

    /**
     * Adds rather than replaces; passing null clears every registered dismiss listener.
     */
    @Override // android.widget.ListPopupWindow
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        addOnDismissListener(onDismissListener);
        if (onDismissListener == null) {
            this.dismissListeners.clear();
        }
    }

    /**
     * Day palette. Index 12 tints the dividers and index 2 is the accent for text, tick and
     * colorHelper; an entry of 0 leaves that part unchanged. Without a custom background, the
     * default background is tinted from menuBackgroundColorRes.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] colors) {
        int dividerColor = VCollectionUtils.getItem(colors, 12, 0);
        if (dividerColor != 0) {
            PopupAdapter popupAdapter = this.internalAdapter;
            if (popupAdapter != null) {
                popupAdapter.setDividerTint(ColorStateList.valueOf(dividerColor));
            }
        }
        if (this.customBackground == null) {
            int color = VResUtils.getColor(this.context, this.menuBackgroundColorRes);
            setListBackground(VViewUtils.tintDrawableColor(getBackground(), ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN));
        }
        int primaryColor = VCollectionUtils.getItem(colors, 2, 0);
        if (primaryColor != 0) {
            updateSystemColors(primaryColor, primaryColor);
            this.colorHelper.updateColor(primaryColor);
        }
    }

    /**
     * Night palette. Index 6 tints the dividers, index 5 the background when no custom one is set,
     * and index 1 is the accent; entries of 0 are skipped.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] colors) {
        int dividerColor = VCollectionUtils.getItem(colors, 6, 0);
        if (dividerColor != 0) {
            PopupAdapter popupAdapter = this.internalAdapter;
            if (popupAdapter != null) {
                popupAdapter.setDividerTint(ColorStateList.valueOf(dividerColor));
            }
        }
        int backgroundColor = VCollectionUtils.getItem(colors, 5, 0);
        if (this.customBackground == null && backgroundColor != 0) {
            setListBackground(VViewUtils.tintDrawableColor(getBackground(), ColorStateList.valueOf(backgroundColor), PorterDuff.Mode.SRC_IN));
        }
        int primaryColor = VCollectionUtils.getItem(colors, 1, 0);
        if (primaryColor != 0) {
            updateSystemColors(primaryColor, primaryColor);
            this.colorHelper.updateColor(primaryColor);
        }
    }

    /**
     * Resets to defaults, then for versions 13.0 and up overrides the accent with the system
     * primary color, when system color mode is on and that color is neither -1 nor 0.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float romVersion) {
        setViewDefaultColor();
        if (romVersion >= 13.0f) {
            int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
            if (VThemeIconUtils.isSystemColorModeEnable() && systemPrimaryColor != -1 && systemPrimaryColor != 0) {
                updateSystemColors(systemPrimaryColor, systemPrimaryColor);
                this.colorHelper.updateColor(systemPrimaryColor);
            }
        }
    }

    /**
     * An explicit offset turns off automatic vertical placement until resetOffsetFlags. Internal
     * code calls super instead to keep the flag.
     */
    @Override // android.widget.ListPopupWindow
    public void setVerticalOffset(int offset) {
        super.setVerticalOffset(offset);
        this.autoVerticalOffset = false;
    }

    /**
     * Restores the resource divider tint, the custom or tinted default background, and the theme
     * accent for text, tick and colorHelper.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        PopupAdapter popupAdapter = this.internalAdapter;
        if (popupAdapter != null) {
            popupAdapter.setDividerTint(VResUtils.getColorStateList(this.context, R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0));
        }
        Drawable drawable = this.customBackground;
        if (drawable == null) {
            int color = VResUtils.getColor(this.context, this.menuBackgroundColorRes);
            setListBackground(VViewUtils.tintDrawableColor(getBackground(), ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN));
        } else {
            setListBackground(drawable);
        }
        int themeTextColor = this.themeTextColor;
        updateSystemColors(themeTextColor, themeTextColor);
        this.colorHelper.updateColor(this.themeTextColor);
    }

    @Override // android.widget.ListPopupWindow
    public void show() {
        // Stops before any state change when the anchor is detached or the activity is not valid.
        if (!isContextValid()) {
            return;
        }
        // Highlights the anchor before measuring; the empty-items path below undoes it.
        updateAnchorState(true);
        refreshScreenInfo();
        DeviceInfo deviceInfo = this.screenInfo;
        // Recorded so onConfigurationChanged can tell when the screen level changes.
        this.lastScreenLevel = deviceInfo.screenLevel;
        int textColorRes = PopupUtils.getTextColorRes(deviceInfo);
        Context context = this.context;
        // Text color is read again because screen info may have changed since the constructor.
        this.defaultTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, textColorRes, this.globalThemeApplied, "text_menu_color"));
        this.menuTextColor = this.defaultTextColor;
        setModal(true);
        // Row data applies only when no caller adapter is set.
        if (this.userAdapter == null) {
            if (this.internalAdapter == null) {
                this.internalAdapter = new PopupAdapter();
                // The orientation baseline for checkOrientationChanged is taken when the internal
                // adapter is created.
                this.lastOrientation = this.context.getResources().getConfiguration().orientation;
                super.setAdapter(this.internalAdapter);
            }
            // Merges the array data into itemInfos; rows added earlier through setItems remain.
            setItemData(this.titles, this.icons, this.itemSelectableFlags, this.itemCheckedFlags);
            if (VCollectionUtils.isEmpty(this.itemInfos)) {
                // If the popup is showing, dismiss() fires dismissListener, which clears the
                // highlight; otherwise it is cleared here.
                if (!isShowing()) {
                    updateAnchorState(false);
                }
                dismiss();
                return;
            }
            this.internalAdapter.setItems(this.itemInfos);
        }
        checkOrientationChanged();
        // Measures with the active adapter. The height is used as is, and the width is clamped
        // next.
        int[] measureContentSize = measureContentSize(getEffectiveAdapter());
        setHeight(measureContentSize[1]);
        this.popupWidth = measureContentSize[0];
        // Max is applied before min, so min wins when they conflict. Example: measured 500, max
        // 400, min 450 gives 400, then 450.
        int maxWidth = this.maxWidth;
        if (maxWidth != -1) {
            this.popupWidth = Math.min(maxWidth, this.popupWidth);
        }
        int minWidth = this.minWidth;
        if (minWidth != -1) {
            this.popupWidth = Math.max(this.popupWidth, minWidth);
        }
        setWidth(this.popupWidth);
        // Content offsets select relative positioning; both routines also set the animation style.
        if (this.offsetsSet) {
            updatePositionRelative();
        } else {
            updatePositionAbsolute();
        }
        this.stateListener.onBeforeShow(this);
        // Captured before super.show() so the scroll reset below runs only when the popup was not
        // already visible.
        boolean isShowing = isShowing();
        super.show();
        this.popupContainer = (View) getListView().getParent();
        if (getListView() == null || getListView().getParent() == null) {
            dismiss();
            return;
        }
        if (!isShowing) {
            getListView().scrollTo(0, 0);
        }
        // Framework dividers and selector are removed because rows draw their own divider and
        // touch background.
        getListView().setDividerHeight(0);
        getListView().setDivider(null);
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The elevation listener goes on the container, so the shadow is applied on each of its
        // layouts.
        addLayoutChangeListener(this.popupContainer);
        VReflectionUtils.setNightMode(this.popupContainer, 0);
        // Remove-then-add keeps one attach listener across repeated shows.
        this.popupContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
        this.popupContainer.getViewTreeObserver().addOnWindowAttachListener(this);
        // Applies choice mode and checks now that the list exists.
        updateChoiceMode();
        // Pushes system or default colors through the ISystemColorRom14 callbacks.
        VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, this);
        updateBackgroundRadius();
        updateScrollbarThumb();
        // Starts a new focus cycle for onWindowFocusChanged.
        this.regainedFocus = false;
        // The internal dispatcher is the framework's dismiss listener; caller listeners live in
        // dismissListeners.
        super.setOnDismissListener(this.dismissListener);
        this.stateListener.onShown(this);
    }

    /**
     * Synchronized add; null is ignored.
     */
    public synchronized void addOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        this.dismissListeners.add(onDismissListener);
    }

    /**
     * Caller adapter when set, otherwise the internal one, which is still null before the first
     * show().
     */
    public ListAdapter getEffectiveAdapter() {
        return getUserAdapter() != null ? getUserAdapter() : getInternalAdapter();
    }

    public ListAdapter getUserAdapter() {
        return this.userAdapter;
    }

    /**
     * Returns a copy, so changing it does not affect the popup's rows.
     */
    public List<ItemInfo> getItemInfos() {
        ArrayList arrayList = new ArrayList();
        VCollectionUtils.addAll(arrayList, this.itemInfos);
        return arrayList;
    }

    /**
     * Binds ItemInfo rows for the internal path. Each row's layout is chosen by position, so the
     * first and last rows carry the list's top and bottom padding.
     */
    class PopupAdapter extends BaseAdapter {
        private ColorStateList dividerTint;
        private List<ItemInfo> items = new ArrayList();
        private final LayoutInflater inflater = LayoutInflater.from(VListPopupWindow.this.context);

        @Override // android.widget.Adapter
        public int getViewTypeCount() {
            // Four types, matching getItemViewType, so ListView recycles rows only within the same
            // padding layout.
            return 4;
        }

        public PopupAdapter() {
        }

        public void setDividerTint(ColorStateList colorStateList) {
            this.dividerTint = colorStateList;
        }

        /**
         * Replaces the rows without calling notifyDataSetChanged.
         */
        public void setItems(List<ItemInfo> list) {
            VCollectionUtils.clearAndAddAll(this.items, list);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.items.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return VCollectionUtils.getItem(this.items, position);
        }

        /**
         * The position doubles as the item ID.
         */
        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        // 0: first item, 1: middle item, 2: last item, 3: the only item.
        @Override // android.widget.Adapter
        public int getItemViewType(int position) {
            if (position == 0) {
                return getCount() == 1 ? 3 : 0;
            } else if (position == getCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemViewHolder itemViewHolder;
            int itemViewType = getItemViewType(position);
            // A new row inflates the padding layout for its type, merges in itemLayoutRes and
            // keeps a holder in its tag; a recycled row reuses that holder.
            if (view == null) {
                if (itemViewType == 0) {
                    view = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, (ViewGroup) null);
                } else if (itemViewType == 2) {
                    view = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, (ViewGroup) null);
                } else if (itemViewType != 3) {
                    view = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, (ViewGroup) null);
                } else {
                    view = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0, (ViewGroup) null);
                }
                PopupUtils.inflateItemContent(view, R.id.vlistpopupwindow_vs_item_merge_content, VListPopupWindow.this.itemLayoutRes);
                itemViewHolder = new ItemViewHolder(view);
                view.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) view.getTag();
            }
            // The landscape style uses its own minimum height and padding; in portrait, the
            // single-row type gets its own padding.
            int minHeightRes = VListPopupWindow.this.landscape ? R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 : R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            int paddingRes = VListPopupWindow.this.landscape ? R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 : itemViewType == 3 ? R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5 : R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_rom13_5;
            VViewUtils.setMinimumHeight(itemViewHolder.contentView, VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, minHeightRes));
            // Padding goes on the content view by type: top for the first row, bottom for the
            // last, both for a single row and none for middle rows.
            if (itemViewType == 0) {
                VViewUtils.setPaddingTop(itemViewHolder.contentWithDotView, VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, paddingRes));
            } else if (itemViewType == 2) {
                VViewUtils.setPaddingBottom(itemViewHolder.contentWithDotView, VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, paddingRes));
            } else if (itemViewType == 3) {
                VViewUtils.setPaddingTop(itemViewHolder.contentWithDotView, VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, paddingRes));
                VViewUtils.setPaddingBottom(itemViewHolder.contentWithDotView, VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, paddingRes));
            }
            ((VListItemView) itemViewHolder.itemView).setHandler(VListPopupWindow.this.messageHandler);
            ItemInfo item = VCollectionUtils.getItem(this.items, position);
            VViewUtils.setText(itemViewHolder.titleView, item.getTitle());
            // Text appearance is applied before the text color and size, so those settings
            // override what the appearance sets.
            if (VListPopupWindow.this.textAppearanceRes != -1) {
                itemViewHolder.titleView.setTextAppearance(VListPopupWindow.this.context, VListPopupWindow.this.textAppearanceRes);
            }
            VViewUtils.setTextColor(itemViewHolder.titleView, VListPopupWindow.this.textColorStates);
            if (VListPopupWindow.this.textSizeValue != -1) {
                VViewUtils.setTextSize(itemViewHolder.titleView, TypedValue.COMPLEX_UNIT_PX, VListPopupWindow.this.textSizeValue);
            }
            // Applies the font size limit when one is set, after any explicit size.
            if (VListPopupWindow.this.fontSizeLimit != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(VListPopupWindow.this.context, itemViewHolder.titleView, VListPopupWindow.this.fontSizeLimit);
            }
            VTextWeightUtils.setTextWeight60(itemViewHolder.titleView);
            int dividerVisibility = View.GONE;
            // Icons are hidden when the item has none; their tint comes from imageTintStates.
            VViewUtils.setVisibility(itemViewHolder.leftIconView, item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
            VViewUtils.setVisibility(itemViewHolder.rightIconView, item.getRightIcon() != null ? View.VISIBLE : View.GONE);
            VViewUtils.setImageDrawable(itemViewHolder.leftIconView, item.getLeftIcon());
            VViewUtils.setImageDrawable(itemViewHolder.rightIconView, item.getRightIcon());
            VViewUtils.setImageTintList(itemViewHolder.leftIconView, VListPopupWindow.this.imageTintStates);
            VViewUtils.setImageTintList(itemViewHolder.rightIconView, VListPopupWindow.this.imageTintStates);
            if (VListPopupWindow.this.leftIconSize != null) {
                VViewUtils.setWidthHeight(itemViewHolder.leftIconView, VListPopupWindow.this.leftIconSize, VListPopupWindow.this.leftIconSize);
            }
            if (VListPopupWindow.this.rightIconSize != null) {
                VViewUtils.setWidthHeight(itemViewHolder.rightIconView, VListPopupWindow.this.rightIconSize, VListPopupWindow.this.rightIconSize);
            }
            // The content's end margin uses a separate dimension while the dot is shown.
            itemViewHolder.dotView.setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
            VViewUtils.setMarginEnd(itemViewHolder.contentView, VResUtils.getDimensionPixelSize(VListPopupWindow.this.context, item.isShowDot() ? R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 : R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5));
            if (item.isShowDivider()) {
                dividerVisibility = View.VISIBLE;
            }
            // Divider tint is applied only to visible dividers; dividerTint stays null until a
            // color callback sets it.
            VViewUtils.setVisibility(itemViewHolder.dividerView, dividerVisibility);
            if (VViewUtils.isVisibility(itemViewHolder.dividerView)) {
                VViewUtils.setBackgroundTintList(itemViewHolder.dividerView, this.dividerTint);
            }
            // Disabled rows are drawn at 30% opacity and marked disabled; isEnabled below also
            // blocks clicks on them.
            itemViewHolder.itemView.setAlpha(item.isEnabled() ? 1.0f : 0.3f);
            itemViewHolder.itemView.setEnabled(item.isEnabled());
            VListPopupWindow.this.bindItemState(itemViewHolder, item);
            // With a custom item background or a global theme, the touch background starts from
            // the plain constructor and gets a color list next; otherwise it is built with the
            // selector color resource.
            TouchBackgroundDrawable touchBackgroundDrawable = VListPopupWindow.this.customItemBackground != null ? new TouchBackgroundDrawable(VListPopupWindow.this.context) : VListPopupWindow.this.globalThemeApplied ? new TouchBackgroundDrawable(VListPopupWindow.this.context) : new TouchBackgroundDrawable(VListPopupWindow.this.context, VResUtils.getColor(VListPopupWindow.this.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0));
            if (VListPopupWindow.this.customItemBackground != null) {
                touchBackgroundDrawable.setColorStateList(VListPopupWindow.this.customItemBackground);
            } else if (VListPopupWindow.this.globalThemeApplied) {
                int color = VResUtils.getColor(VListPopupWindow.this.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
                // Under a global theme, if the selector color equals the non-global-theme color,
                // black at alpha 51 of 255 (about 20%) is used instead.
                if (color == VResUtils.getColor(VListPopupWindow.this.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0)) {
                    color = VResUtils.setAlphaComponent(Color.BLACK, 51);
                }
                touchBackgroundDrawable.setColorStateList(ColorStateList.valueOf(color));
            }
            // The background shows the selected state only for checkedStyle 0; style 1 uses the
            // tick instead.
            touchBackgroundDrawable.setShowSelected(VListPopupWindow.this.checkedStyle == 0);
            VViewUtils.setBackground(itemViewHolder.contentWithDotView, touchBackgroundDrawable);
            // Each bind sets a new hover listener that replaces the previous one. It returns
            // false, so hover events still reach the view's own handling.
            itemViewHolder.contentWithDotView.setOnHoverListener(new View.OnHoverListener() {
                // Only mouse hover enter and exit events change the hovered state.
                @Override // android.view.View.OnHoverListener
                public boolean onHover(View hoveredView, MotionEvent motionEvent) {
                    if (!motionEvent.isFromSource(InputDevice.SOURCE_MOUSE)) {
                        return false;
                    }
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_HOVER_ENTER) {
                        hoveredView.setHovered(true);
                    } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                        hoveredView.setHovered(false);
                    }
                    return false;
                }
            });
            // ItemInfo's own bind hook runs last, so anything it sets overrides the defaults
            // above.
            item.onBindView(itemViewHolder.leftIconView, itemViewHolder.rightIconView, itemViewHolder.titleView, itemViewHolder.contentView, itemViewHolder.itemView, position);
            return view;
        }

        /**
         * Disabled items are not clickable; a position without an item falls back to BaseAdapter's
         * default.
         */
        @Override // android.widget.BaseAdapter, android.widget.ListAdapter
        public boolean isEnabled(int position) {
            ItemInfo item = VCollectionUtils.getItem(this.items, position);
            if (item == null) {
                return super.isEnabled(position);
            }
            return item.isEnabled();
        }
    }
}
