/*
 * Hosts a bottom sheet in a full-size FrameLayout overlay that starts out GONE. Setters record
 * title, description, image, buttons, content and footer in a SheetParams object. showPadHover
 * turns them into views: it inflates the container, picks a header layout, then adds the header,
 * content and footer to the sheet, so it has to run before show(). show() makes the overlay
 * visible, springs the sheet up from the bottom edge and can fade in a black dim drawable.
 * dismiss() asks the behavior for state 5, and the behavior's callbacks fade the dim out and call
 * dismiss() again to hide the views. mBottomSheetCallback keeps the divider, handle bar, footer
 * offset and pad hover state in step with the behavior, and configuration or multi-window changes
 * reapply colors, blur settings and title visibility.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.divider.VDivider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import responsive.BaseStateManager;
import responsive.MultiWindowInfo;
import responsive.ResponsiveSubject;

import symbol.ButtonStyleHelper;

import sheetkit.DeviceStyleUtils;
import sheetkit.HoverManager;
import sheetkit.SheetParams;

public class VBottomSheet extends FrameLayout implements ResponsiveSubject {
    private static final String TAG = "VBottomSheetDialog";
    private VDivider divider;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView imvTitleVIcon;
    /**
     * Cached so that a behavior created later by ensureContainer receives the same window info
     * that onBindResponsive or onResponsiveLayout delivered earlier.
     */
    private MultiWindowInfo mMultiWindowInfo;
    /**
     * Created lazily by ensureContainer; getBehavior() builds the whole container on first access,
     * so reading it through that getter never yields null.
     */
    private VBottomSheetBehavior<LinearLayout> mIBottomSheetBehavior;
    private FrameLayout container;
    private View touchOutside;
    private CoordinatorLayout coordinatorLayout;
    private VCustomRoundRectLayout bottomSheet;
    private ValueAnimator dimInAnimator;
    private ValueAnimator dimOutAnimator;
    private SpringAnimation springAnimator;
    private boolean isPad;
    /**
     * Only stored and returned here; dismiss() does not consult it.
     */
    boolean dismissWithAnimation;
    private int blurType;
    private boolean canceledOnTouchOutsideSet;
    private View headerView;
    /**
     * Becomes 19 only when setupHeader builds one of the library's own title layouts; with a
     * custom title view or subtitle view it stays 0.
     */
    private int mHandleBarHeightDp;
    private ViewGroup mIvButtonContainer;
    private ViewGroup titleContainer;
    private View footerView;
    private VHotspotButton mainBtn;
    private VHotspotButton secondaryBtn;
    private VHotspotButton closeBtn;
    private VSheetHandleBar mIDragHandleBar;
    /**
     * Dim settings: dimAlpha is the live alpha shared by the fade-in and fade-out animators, so a
     * fade-out that interrupts a fade-in starts from whatever alpha the fade-in reached rather
     * than from the full value.
     */
    private boolean dimEnabled = false;
    /**
     * Used only when followSystemDarkMode is false; otherwise animateIn picks 0.6 for night mode
     * and 0.3 otherwise.
     */
    private float dimAmount = 0.3f;
    private Drawable dimDrawable = new ColorDrawable(Color.BLACK);
    private int dimAlpha = 0;
    /**
     * Also gates onConfigurationChanged: with this off, a uiMode change neither recolors the views
     * nor reapplies blur.
     */
    private boolean followSystemDarkMode = true;
    private boolean hideTitleInSmallWindow = false;
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean globalThemeApplied = false;
    private boolean touchDisabled = false;
    private boolean mHideDivider = false;
    private boolean mHideHandleBar = false;
    /**
     * A value of 1 makes setupHeader use the centered title-with-description layout whenever a
     * description is set.
     */
    private int titleType = 0;
    /**
     * Mode 1 makes a tap on the handle bar toggle the behavior between states 4 and 3. Modes 1 and
     * 2 also set a 150dp peek height in setDragMode.
     */
    private int dragMode = 0;
    /**
     * Buffered value handed to the behavior when ensureContainer creates it; -1 is the default
     * passed in that case.
     */
    private int maxHeight = -1;
    /**
     * State bookkeeping filled in by the private onStateChanged: hasChange flags certain
     * transitions, and lastChangeState keeps the state that was current before the last recorded
     * transition.
     */
    private boolean hasChange = false;
    private int prevState = 0;
    private int currentState = 0;
    private int lastChangeState = 0;
    private boolean followSystemRadius = true;
    private boolean backgroundCardStyle = false;
    private boolean closeButtonColorSet = false;
    private int closeButtonColor = 0;
    /**
     * True from the start to the end of the dim fade-out. While it is true, a second dismiss()
     * does not hide the views, so the fade can finish first.
     */
    private boolean animatingOut = false;
    private HoverManager hoverManager = new HoverManager();
    /**
     * Blur settings are only buffered here and pushed to the sheet in animateIn, showImmediately
     * and onConfigurationChanged. The *Set flags make night mode and content type get pushed only
     * after a caller has set them explicitly.
     */
    private boolean blurEnable = true;
    private boolean nightModeBlurSet = false;
    private boolean nightModeBlur = false;
    private boolean blurContentTypeSet = false;
    private int blurContentType = 0;
    private int blurRadius = -1;
    private boolean blurWindow = false;
    /**
     * A no-argument Handler binds to the looper of the constructing thread; it is used only to
     * release refresh-rate requests 650 ms after acquiring them.
     */
    private final Handler mHandler = new Handler();
    @NonNull
    private VBottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new VBottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onDividerVisibilityChanged(boolean visible) {
            // INVISIBLE rather than GONE, so showing or hiding the divider while the sheet moves
            // never changes the header's height.
            if (divider != null && !mHideDivider) {
                if (visible) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onHandleBarVisibilityChanged(@NonNull View view, boolean visible) {
            if (mIDragHandleBar != null) {
                // A handle bar hidden by the caller stays hidden even when the behavior asks for
                // it to be shown.
                if (visible && !mHideHandleBar) {
                    mIDragHandleBar.setVisibility(View.VISIBLE);
                } else {
                    mIDragHandleBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onSlide(@NonNull View view, float slideOffset, int top, int bottom) {
            // Keeps the footer pinned to the bottom while the sheet slides
            if (footerView != null) {
                // With expanded offset E=100 and collapsed offset C=600, a top of 350 gives a
                // translation of 100-350=-250, which lifts the footer by exactly as much as the
                // sheet has dropped. Any top below C is clamped to E-C=-500, and a top at or above
                // E gives 0.
                if (top > getBehavior().getExpandedOffset() && top <= getBehavior().collapsedOffset) {
                    footerView.setTranslationY((float) (getBehavior().getExpandedOffset() - top));
                } else if (top > getBehavior().collapsedOffset) {
                    footerView.setTranslationY((float) (getBehavior().getExpandedOffset() - getBehavior().collapsedOffset));
                } else {
                    footerView.setTranslationY(0.0f);
                }
            }
        }

        @Override
        public void onHideStart() {
            // Hover is switched off before the dim fade starts, so pointer hover cannot react
            // while the sheet leaves. fadeOutDim then sets animatingOut, which delays the final
            // hide in dismiss().
            if (isPad) {
                hoverManager.setHoverEnabled(false);
            }
            fadeOutDim();
        }

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            // Reaching state 5 calls dismiss(). Because the behavior already reports 5, that call
            // skips setState and goes straight to hiding the views, unless the dim fade-out is
            // still running.
            if (newState == 5) {
                dismiss();
            }
            // Every state is passed on to the private onStateChanged, which updates hasChange,
            // currentState and lastChangeState before the handle bar and hover manager see the new
            // state.
            VBottomSheet.this.onStateChanged(newState);
            if (mIDragHandleBar != null) {
                mIDragHandleBar.setState(newState);
            }
            if (isPad && hoverManager != null) {
                hoverManager.updateHandleBar(mIDragHandleBar);
                hoverManager.refresh();
                // Hover stays off during state 1. The hover manager is refreshed on each later
                // state change and after the show animation ends.
                if (newState == 1) {
                    hoverManager.setHoverEnabled(false);
                }
            }
        }
    };
    /**
     * Either the caller's context, when the global theme applies, or the one ResMapManager
     * returns. Every inflation, string and color lookup goes through it, so all resources resolve
     * against the same theme.
     */
    private Context themedContext;
    private SheetParams sheetParams;
    private BaseStateManager stateManager;
    private int uiMode;

    public interface DividerVisibilityListener {
    }

    /**
     * Source-retention marker annotations with no members; the int values they label are used as
     * plain numbers throughout.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public @interface DragMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public @interface State {
    }

    public VBottomSheet(@NonNull Context context) {
        this(context, null);
    }

    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("vsheet_6.0.1.11", "new instance");
        // Decided once here and kept for the instance's lifetime. Under the global theme the
        // caller's context is kept and the sheet's isolated resource map is loaded into it;
        // otherwise a separately mapped context is used.
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (this.globalThemeApplied) {
            this.themedContext = context;
            ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_sheet);
        } else {
            this.themedContext = ResMapManager.byRomVer(context);
        }
        this.sheetParams = new SheetParams();
        // The overlay stays GONE until show() or showImmediately() makes it visible.
        setVisibility(View.GONE);
        this.stateManager = new BaseStateManager();
        this.stateManager.attach(this);
        this.stateManager = new BaseStateManager();
        this.stateManager.attach(this);
        // Baseline for onConfigurationChanged, which recolors only when a later uiMode differs
        // from this stored value.
        this.uiMode = context.getResources().getConfiguration().uiMode;
    }

    /**
     * Goes to the inner sheet, not to the overlay. The container is created first if needed, and
     * night mode is set to 0 through reflection before the background is applied.
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (this.bottomSheet == null) {
            ensureContainer();
        }
        setNightModeCompat(this.bottomSheet, 0);
        this.bottomSheet.setBackground(drawable);
    }

    /**
     * Overrides View's method so a background set on the overlay lands on the sheet instead, with
     * the same lazy container creation.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (this.bottomSheet == null) {
            ensureContainer();
        }
        setNightModeCompat(this.bottomSheet, 0);
        this.bottomSheet.setBackground(drawable);
    }

    public void setContentView(@LayoutRes int layoutResId) {
        // A 0 id is ignored. The coordinator is only the inflation parent for layout params and
        // the view is not attached. Before the container exists that parent is null, so root-level
        // layout params in the XML are not resolved.
        if (layoutResId != 0) {
            this.sheetParams.contentView = getLayoutInflater().inflate(layoutResId, this.coordinatorLayout, false);
        }
    }

    public void setContentView(View contentView) {
        this.sheetParams.contentView = contentView;
    }

    public void setDescription(int description) {
        // The string is read from themedContext at call time and stored as text, so later theme or
        // locale changes do not refresh it.
        this.sheetParams.description = this.themedContext.getString(description);
    }

    public void setDescription(String description) {
        this.sheetParams.description = description;
    }

    public void setImage(int image) {
        this.sheetParams.imageResId = image;
    }

    public void setImage(Drawable drawable) {
        this.sheetParams.imageDrawable = drawable;
    }

    public void setTitle(int title) {
        this.sheetParams.titleString = this.themedContext.getString(title);
    }

    public void setTitle(String title) {
        this.sheetParams.titleString = title;
    }

    private void applyIconSize(VHotspotButton vHotspotButton, int iconResId, SymbolType symbolType) {
        // The helper returns null when it has no size for this symbol, and then the icon's layout
        // params stay as they are.
        SizeF placeholderSize = ButtonStyleHelper.getSymbolSize(iconResId, symbolType.getSize(), symbolType.getWght());
        if (placeholderSize != null) {
            ViewGroup.LayoutParams layoutParams = vHotspotButton.getButtonIcon().getLayoutParams();
            // The icon box becomes a square six dp larger than the larger side. For example, a
            // 24x20 dp symbol gives 30 dp, converted to pixels for both width and height.
            float placeholderDimension = Math.max(placeholderSize.getWidth(), placeholderSize.getHeight()) + 6.0f;
            layoutParams.width = VResUtils.dp2Px(placeholderDimension);
            layoutParams.height = VResUtils.dp2Px(placeholderDimension);
            vHotspotButton.getButtonIcon().setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the view tree once and reuses it on later calls. On every call it still makes the dim
     * drawable fully transparent and installs it as the coordinator background.
     */
    private FrameLayout ensureContainer() {
        if (this.container == null) {
            // View.inflate with a non-null root attaches the layout to that root and returns the
            // root, so container ends up referring to this view itself. The findViewById calls
            // then search the inflated children.
            this.container = (FrameLayout) View.inflate(getContext(), R.layout.torviria_sheet_container_rom14_0, this);
            this.coordinatorLayout = (CoordinatorLayout) this.container.findViewById(R.id.coordinator);
            this.bottomSheet = (VCustomRoundRectLayout) this.container.findViewById(R.id.design_bottom_sheet);
            // Clipping to the outline keeps child content inside the sheet's outline, so its
            // rounded shape is not drawn over.
            this.bottomSheet.setClipToOutline(true);
            this.bottomSheet.setOutlineSpotShadowColor(this.themedContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            this.mIBottomSheetBehavior = VBottomSheetBehavior.from(this.bottomSheet);
            this.mIBottomSheetBehavior.addBottomSheetCallback(this.mBottomSheetCallback);
            // The sheet can be hidden only while it is cancelable; setCancelable keeps the two in
            // step from here on.
            this.mIBottomSheetBehavior.setHideable(this.cancelable);
            this.mIBottomSheetBehavior.setMaxHeight(this.maxHeight);
            // -1 is the default peek height. setDragMode replaces it with 150dp in modes 1 and 2.
            this.mIBottomSheetBehavior.setPeekHeight(-1);
            MultiWindowInfo multiWindowInfo = this.mMultiWindowInfo;
            if (multiWindowInfo != null) {
                this.mIBottomSheetBehavior.setMultiWindowInfo(multiWindowInfo);
            }
            this.mIBottomSheetBehavior.setExtraOffset(0);
        }
        this.dimDrawable.setAlpha(0);
        this.coordinatorLayout.setBackground(this.dimDrawable);
        return this.container;
    }

    /**
     * Chooses the header view in precedence order: a custom title view, then a subtitle view
     * wrapped in its container, then one of the library's own layouts. Only the last branch looks
     * up the title, description, divider and buttons and wires them; after the first two, those
     * fields stay as they were.
     */
    private void setupHeader() {
        if (this.sheetParams.titleView != null) {
            if (this.headerView == null) {
                // The custom title view is adopted only while no header exists, so after the first
                // build later calls keep the same header.
                this.headerView = this.sheetParams.titleView;
            }
        } else if (this.sheetParams.subTitleView != null) {
            // A fresh subtitle container is inflated on every call; the caller's subtitle view is
            // added to it, and only the handle bar is wired.
            this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ((ViewGroup) this.headerView.findViewById(R.id.subtitle_container)).addView(this.sheetParams.subTitleView);
            this.mIDragHandleBar = (VSheetHandleBar) this.headerView.findViewById(R.id.drag_hot);
            if (this.mHideHandleBar) {
                this.mIDragHandleBar.setVisibility(View.GONE);
            }
            this.mIDragHandleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only drag mode 1 reacts to taps: state 4 animates to 3 and state 3 to 4.
                    // Taps in any other state do nothing.
                    if (dragMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().animateToState(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().animateToState(4);
                        }
                    }
                }
            });
        } else {
            CharSequence description = this.sheetParams.description;
            // This layout is inflated again on every call, even when a header already exists. A
            // description with titleType 1 therefore always wins over the other built layouts.
            if (description != null && this.titleType == 1) {
                this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_description_rom14_0, null, false);
                this.descriptionView = (TextView) this.headerView.findViewById(R.id.sheet_dialog_sub_title);
                this.descriptionView.setText(this.sheetParams.description);
            } else if (this.headerView == null) {
                if (this.sheetParams.imageDrawable == null && this.sheetParams.imageResId == 0 && description == null) {
                    // A gravity of 0 means setTitleWithGravity was never called, and the layout is
                    // picked from style and button configuration instead.
                    if (this.sheetParams.titleGravity == 0) {
                        if (DeviceStyleUtils.isRomStyle(this.themedContext)) {
                            // The centered title is used if either button has no background
                            // drawable, no background resource and no symbol. The left-aligned
                            // title is used only when both buttons have at least one of these.
                            if ((this.sheetParams.mainButtonBackground == null && this.sheetParams.mainButtonBackgroundResId == 0 && this.sheetParams.mainButtonSymbol == 0)
                                    || (this.sheetParams.secondaryButtonBackground == null && this.sheetParams.secondaryButtonBackgroundResId == 0 && this.sheetParams.secondaryButtonSymbol == 0)) {
                                this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            } else {
                                this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            }
                        } else if (DeviceStyleUtils.isFos15Style(this.themedContext)) {
                            this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);
                        } else {
                            this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                        }
                    } else if (DeviceStyleUtils.isRomStyle(this.themedContext)) {
                        int gravity = this.sheetParams.titleGravity;
                        // An explicit START or LEFT gives the left-aligned layout; any other
                        // gravity, such as CENTER, gives the centered layout.
                        if (gravity != Gravity.START && gravity != Gravity.LEFT) {
                            this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                        } else {
                            this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                        }
                    } else if (DeviceStyleUtils.isFos15Style(this.themedContext)) {
                        this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);
                    } else {
                        this.headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                    }
                } else {
                    // Taken when an image or a description is set. ROM style gets its own image
                    // layout and every other style gets the fos15 image layout.
                    int layoutResId = DeviceStyleUtils.isRomStyle(this.themedContext)
                            ? R.layout.torviria_sheet_title_image_left_rom14_0
                            : R.layout.torviria_sheet_title_image_left_fos15_0;
                    this.headerView = getLayoutInflater().inflate(layoutResId, null, false);
                    this.imvTitleVIcon = (ImageView) this.headerView.findViewById(R.id.sheet_dialog_title_image);
                    VReflectionUtils.setNightMode(this.imvTitleVIcon, 0);
                    this.descriptionView = (TextView) this.headerView.findViewById(R.id.sheet_dialog_title_description);
                    VReflectionUtils.setNightMode(this.descriptionView, 0);
                    VTextWeightUtils.setTextWeight55(this.descriptionView);
                }
                // Long titles center the image vertically next to the text
                if (this.sheetParams.description != null && this.imvTitleVIcon != null) {
                    CharSequence title = this.sheetParams.titleString;
                    // The rule is applied only when a title has more than eight characters: a
                    // nine-character title qualifies and an eight-character one does not.
                    if (title != null && title.length() > 8) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.imvTitleVIcon.getLayoutParams();
                        layoutParams.addRule(15);
                        this.imvTitleVIcon.setLayoutParams(layoutParams);
                    }
                }
            }
            this.mHandleBarHeightDp = 19;
            // All later wiring assumes the chosen layout contains these ids. The handle bar,
            // divider, close button and title view are used without null checks; the main and
            // secondary buttons are checked.
            this.mIvButtonContainer = (ViewGroup) this.headerView.findViewById(R.id.sheet_btn);
            this.titleContainer = (ViewGroup) this.headerView.findViewById(R.id.sheet_dialog_title_container);
            this.mIDragHandleBar = (VSheetHandleBar) this.headerView.findViewById(R.id.drag_hot);
            if (this.mHideHandleBar) {
                this.mIDragHandleBar.setVisibility(View.GONE);
            }
            this.mIDragHandleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dragMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().animateToState(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().animateToState(4);
                        }
                    }
                }
            });
            // The handle bar gets the live behavior, which creates the container if it does not
            // exist yet.
            this.mIDragHandleBar.setBehavior(getBehavior());
            this.divider = (VDivider) this.headerView.findViewById(R.id.divider);
            this.divider.setFollowColor(false);
            VRomVersionUtils.getMergedRomVersion(this.themedContext);
            this.mainBtn = (VHotspotButton) this.headerView.findViewById(R.id.sheet_dialog_main_button);
            this.secondaryBtn = (VHotspotButton) this.headerView.findViewById(R.id.sheet_dialog_secondary_button);
            this.closeBtn = (VHotspotButton) this.headerView.findViewById(R.id.sheet_dialog_close_button);
            this.titleView = (TextView) this.headerView.findViewById(R.id.sheet_dialog_title);
            // Lets accessibility and keyboard focus land on the title text.
            this.titleView.setFocusable(true);
            VReflectionUtils.setNightMode(this.titleView, 0);
            setNightModeCompat(this.closeBtn, 0);
            // Overseas builds get a custom weight of 500; other builds use the preset weight
            // helper.
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(this.titleView, 500);
            } else {
                VTextWeightUtils.setTextWeight75(this.titleView);
            }
            // setTextSize(float) takes sp. Pads get 18; ROM 15 style gets 17 for the title and 12
            // for the description; other ROM styles get 16 and 11. Non-ROM styles keep the
            // layout's sizes.
            if (DeviceStyleUtils.isRomStyle(this.themedContext)) {
                if (VDeviceUtils.isPad()) {
                    this.titleView.setTextSize(18.0f);
                } else if (DeviceStyleUtils.isRom15Style(this.themedContext)) {
                    this.titleView.setTextSize(17.0f);
                    if (this.descriptionView != null) {
                        this.descriptionView.setTextSize(12.0f);
                    }
                } else {
                    this.titleView.setTextSize(16.0f);
                    if (this.descriptionView != null) {
                        this.descriptionView.setTextSize(11.0f);
                    }
                }
            }
            // Installed on every setup pass, so it replaces any listener set earlier through
            // setCloseButtonClickListener; custom close handling has to be set after showPadHover.
            this.closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getVisibility() == View.VISIBLE) {
                        dismiss();
                    }
                }
            });
            // The platform's dismiss string is used as the button's content description only when
            // the global identifier lookup finds it (id > 0).
            int identifier = VGlobalThemeUtils.getGlobalIdentifier(this.themedContext, "dismiss_action", "string", "android");
            if (identifier > 0) {
                this.closeBtn.setContentDescription(getContext().getString(identifier));
            }
            if (this.mIDragHandleBar != null) {
                // An explicit handle bar description wins; otherwise the title text is used, and
                // with neither the layout's description stays.
                if (this.sheetParams.handleBarDescription != null) {
                    this.mIDragHandleBar.setContentDescription(this.sheetParams.handleBarDescription);
                } else if (this.sheetParams.titleString != null) {
                    this.mIDragHandleBar.setContentDescription(this.sheetParams.titleString);
                }
            }
            if (this.sheetParams.titleString != null && this.titleView != null) {
                this.titleView.setText(this.sheetParams.titleString);
            }
            if (this.sheetParams.description != null && this.descriptionView != null) {
                this.descriptionView.setText(this.sheetParams.description);
            }
            if (this.sheetParams.imageDrawable != null && this.imvTitleVIcon != null) {
                this.imvTitleVIcon.setVisibility(View.VISIBLE);
                this.imvTitleVIcon.setBackground(this.sheetParams.imageDrawable);
            }
            // A resource image is applied after a drawable image, so with both set the resource
            // wins.
            if (this.sheetParams.imageResId != 0 && this.imvTitleVIcon != null) {
                this.imvTitleVIcon.setVisibility(View.VISIBLE);
                this.imvTitleVIcon.setBackgroundResource(this.sheetParams.imageResId);
            }
            if (this.sheetParams.mainButtonBackground != null && this.mainBtn != null) {
                this.mainBtn.setVisibility(View.VISIBLE);
                this.mainBtn.setBackground(this.sheetParams.mainButtonBackground);
            }
            // The same ordering holds for the main button: a background resource id overrides a
            // background drawable.
            if (this.sheetParams.mainButtonBackgroundResId != 0 && this.mainBtn != null) {
                this.mainBtn.setVisibility(View.VISIBLE);
                this.mainBtn.setBackgroundResource(this.sheetParams.mainButtonBackgroundResId);
            }
            if (this.mainBtn != null) {
                // Clicks are forwarded only when a listener is stored at click time, so the
                // listener can be set or changed after the header is built.
                this.mainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sheetParams.mainButtonListener != null) {
                            sheetParams.mainButtonListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
            // On domestic style 16 a button with a symbol and an icon is only made visible here;
            // setColors gives it its symbol background later. In every other case a nonzero icon
            // resource becomes the background right away.
            if (this.sheetParams.mainButtonSymbol != 0 && this.sheetParams.mainButtonIconRes != 0 && this.mainBtn != null
                    && VRomVersionUtils.isDomesticStyle16(this.themedContext)) {
                this.mainBtn.setVisibility(View.VISIBLE);
            } else if (this.sheetParams.mainButtonIconRes != 0) {
                if (this.mainBtn != null) {
                    this.mainBtn.setVisibility(View.VISIBLE);
                    this.mainBtn.setBackgroundResource(this.sheetParams.mainButtonIconRes);
                }
            }
            if (this.sheetParams.secondaryButtonBackground != null && this.secondaryBtn != null) {
                this.secondaryBtn.setVisibility(View.VISIBLE);
                this.secondaryBtn.setBackground(this.sheetParams.secondaryButtonBackground);
            }
            // Unlike the main button, this check does not depend on style 16. An explicit
            // background resource id is applied afterwards and overrides the icon.
            if (this.sheetParams.secondaryButtonSymbol != 0 && this.sheetParams.secondaryButtonIconRes != 0 && this.secondaryBtn != null) {
                this.secondaryBtn.setVisibility(View.VISIBLE);
            } else if (this.sheetParams.secondaryButtonIconRes != 0) {
                if (this.secondaryBtn != null) {
                    this.secondaryBtn.setVisibility(View.VISIBLE);
                    this.secondaryBtn.setBackgroundResource(this.sheetParams.secondaryButtonIconRes);
                }
            }
            if (this.sheetParams.secondaryButtonBackgroundResId != 0) {
                if (this.secondaryBtn != null) {
                    this.secondaryBtn.setVisibility(View.VISIBLE);
                    this.secondaryBtn.setBackgroundResource(this.sheetParams.secondaryButtonBackgroundResId);
                }
            }
            if (this.secondaryBtn != null) {
                this.secondaryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sheetParams.secondaryButtonListener != null) {
                            sheetParams.secondaryButtonListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
        }
    }

    private boolean isAnimatorDisabled() {
        // The global animator scale is read on every call. A missing setting makes
        // parseFloat(null) throw and an unparsable value throws too; both are swallowed, so the
        // result is false. Only a value that parses to exactly 0 returns true.
        String string = Settings.Global.getString(this.themedContext.getContentResolver(), "animator_duration_scale");
        boolean disabled = false;
        try {
            if (Float.parseFloat(string) == 0.0f) {
                disabled = true;
            }
        } catch (Exception unused) {
        }
        return disabled;
    }

    /**
     * Only states 3, 6 and 4 update the bookkeeping; every other state just becomes prevState. For
     * example, with current 4 and previous 2, a 3 sets hasChange, saves 4 as lastChangeState and
     * makes 3 current.
     */
    private void onStateChanged(int state) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isChangeState" + state);
        }
        if (state == 3) {
            // A 3 arriving straight from 4, without a 2 in between, is ignored entirely. The early
            // return also leaves prevState unchanged.
            if (this.currentState == 4 && this.prevState != 2) {
                return;
            }
            if (state != this.currentState && this.currentState != 0) {
                setHasChange(true);
                setCurrentState(state, true);
            } else {
                setCurrentState(state, false);
            }
        } else if (state == 6) {
            // When the current state is 4 the other two tests are always true, so a move from 4 to
            // 6 sets hasChange. Any other move into 6 clears it; a repeated 6 changes nothing but
            // currentState.
            if (state != this.currentState && this.currentState == 4 && this.currentState != 0) {
                setHasChange(true);
                setCurrentState(state, true);
            } else if (state != this.currentState) {
                setHasChange(false);
                setCurrentState(state, true);
            } else {
                setCurrentState(state, false);
            }
        } else if (state == 4) {
            // A 4 always clears hasChange and records the previous current state as
            // lastChangeState, even when the current state is already 4.
            setHasChange(false);
            setCurrentState(state, true);
        }
        this.prevState = state;
    }

    private boolean shouldHideTitle(MultiWindowInfo multiWindowInfo) {
        // Titles are hidden only when the caller opted in and the window info reports both the
        // state flag and the status value tested here; a null window info never hides them.
        if (!this.hideTitleInSmallWindow) {
            return false;
        }
        return multiWindowInfo != null && multiWindowInfo.hasState(1) && multiWindowInfo.getWindowStatus() == 128;
    }

    private void setNightModeCompat(View object, int n) {
        try {
            // getDeclaredMethod on View.class finds only a method declared on View itself. If it
            // is missing, inaccessible or throws, the exception is swallowed and the view is left
            // unchanged.
            Method method = View.class.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(object, n);
        } catch (Exception ignored) {
        }
    }

    private void setButtonBackground(VHotspotButton button, int symbol, SymbolType symbolType, ColorType colorType, int fallbackResId, Resources resources) {
        // The symbol style is used only when symbols are enabled, this symbol exists and the
        // symbol version is above 1; otherwise the fallback drawable becomes the background.
        // Overseas builds use style level 3 and others 4.
        if (ButtonStyleHelper.isSymbolEnabled() && ButtonStyleHelper.hasSymbol(symbol) && ButtonStyleHelper.getSymbolVersion() > 1) {
            applyIconSize(button, symbol, symbolType);
            ButtonStyleHelper.getInstance().applyStyle(button, new ButtonStyleHelper.ButtonStyle().setSymbol(symbol).setSymbolType(symbolType).setColorType(colorType).setAdaptive(true).setStyleLevel(VRomVersionUtils.isOverSeas() ? 3 : 4).setFallbackResId(fallbackResId));
        } else {
            button.setBackground(resources.getDrawable(fallbackResId));
        }
    }

    private void setCurrentState(int state, boolean saveLastState) {
        // lastChangeState takes the outgoing state only when the caller asks for it, which is how
        // onStateChanged keeps repeated states from overwriting it.
        if (saveLastState) {
            this.lastChangeState = this.currentState;
        }
        this.currentState = state;
    }

    /**
     * Builds the sheet's children in a fixed order. setupHeader must run before setColors, which
     * colors the views setupHeader finds. removeAllViews drops the old children, and then header,
     * content and footer are added in that order.
     */
    private View setupContent(@LayoutRes int resLayoutId, @Nullable View contentView, @Nullable ViewGroup.LayoutParams params) {
        ensureContainer();
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.container.findViewById(R.id.coordinator);
        // The layout id is used only when no view is given; showPadHover always passes 0 and the
        // view stored by setContentView.
        if (resLayoutId != 0 && contentView == null) {
            contentView = getLayoutInflater().inflate(resLayoutId, coordinatorLayout, false);
        }
        setupHeader();
        setColors(this.themedContext.getResources());
        this.bottomSheet.setBackgroundCardStyle(this.backgroundCardStyle);
        this.bottomSheet.refreshBackground();
        this.bottomSheet.removeAllViews();
        if (this.headerView != null) {
            this.bottomSheet.addView(this.headerView);
        }
        if (params == null) {
            // With a footer and no explicit params, the content gets match-parent width,
            // wrap-content height and weight 1, so in the sheet's linear layout it takes the space
            // left over and the footer stays below it.
            if (this.sheetParams.footerView != null) {
                this.bottomSheet.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            } else {
                // ViewGroup.addView rejects a null child with IllegalArgumentException, so a
                // content view has to be set before showPadHover.
                this.bottomSheet.addView(contentView);
            }
        } else {
            this.bottomSheet.addView(contentView, params);
        }
        if (this.sheetParams.footerView != null) {
            this.footerView = this.sheetParams.footerView;
            this.bottomSheet.addView(this.sheetParams.footerView);
        }
        // disableTouchOutside only matters if it is called before this setup pass, because the
        // outside-tap listener is installed here.
        if (!this.touchDisabled) {
            this.touchOutside = coordinatorLayout.findViewById(R.id.touch_outside);
            this.touchOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An outside tap dismisses only when the sheet is cancelable, the overlay is
                    // visible and outside cancel is on, and all three flags are read at tap time.
                    if (cancelable && getVisibility() == View.VISIBLE && canceledOnTouchOutside) {
                        dismiss();
                    }
                }
            });
        }
        // Both overrides read cancelable when they run, so toggling it later changes what
        // accessibility services are offered without rebuilding the delegate.
        ViewCompat.setAccessibilityDelegate(this.bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, @NonNull AccessibilityNodeInfoCompat accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                if (VBottomSheet.this.cancelable) {
                    // The action is offered, and handled below, only while cancelable.
                    accessibilityNodeInfo.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    accessibilityNodeInfo.setDismissable(true);
                } else {
                    accessibilityNodeInfo.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                    if (cancelable) {
                        dismiss();
                        return true;
                    }
                }
                return super.performAccessibilityAction(view, action, bundle);
            }
        });
        // Returning true consumes every touch that reaches the sheet and is not handled by a
        // child, so taps on the sheet's background never fall through to the outside-tap view or
        // to the overlay.
        this.bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return this.container;
    }

    private LayoutInflater getLayoutInflater() {
        // Inflating from themedContext makes every layout resolve colors and dimensions against
        // the same mapped or global-themed resources.
        return LayoutInflater.from(this.themedContext);
    }

    /**
     * Can run more than once (during setup and on a uiMode change), so every view is null-checked
     * and each background is set again rather than assumed to be in place.
     */
    private void setColors(Resources resources) {
        if (this.titleView != null) {
            this.titleView.setTextColor(resources.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if (this.descriptionView != null) {
            // Both the fos15 and ROM 15 styles use the talkback description color; every other
            // style uses the ROM 14 color.
            if (DeviceStyleUtils.isFos15Style(this.themedContext)) {
                this.descriptionView.setTextColor(this.themedContext.getResources().getColor(R.color.torviria_sheet_text_description_talkback_color_rom15_0));
            } else if (DeviceStyleUtils.isRom15Style(this.themedContext)) {
                this.descriptionView.setTextColor(this.themedContext.getResources().getColor(R.color.torviria_sheet_text_description_talkback_color_rom15_0));
            } else {
                this.descriptionView.setTextColor(this.themedContext.getResources().getColor(R.color.torviria_sheet_text_description_color_rom14_0));
            }
        }
        if (this.mIDragHandleBar != null) {
            if (DeviceStyleUtils.isRomStyle(this.themedContext)) {
                this.mIDragHandleBar.setBackground(resources.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
            } else {
                this.mIDragHandleBar.setBackground(resources.getDrawable(R.drawable.torviria_sheet_handle_bar_fos15_0));
            }
        }
        if (this.closeBtn != null) {
            // A color set through setCloseButtonColor takes precedence over every style-based
            // close icon and is reapplied here on each recolor.
            if (this.closeButtonColorSet) {
                setCloseButtonColor(this.closeButtonColor);
            } else if (DeviceStyleUtils.isRomStyle(this.themedContext)) {
                int exitDrawableRes;
                // The legacy exit icon is used only when the device supports it and the merged ROM
                // version is at most 14. ROM 15 style also enlarges the icon view to 30 dp.
                if (DeviceStyleUtils.supportsLegacyExitIcon() && VRomVersionUtils.getMergedRomVersion(this.themedContext) <= 14.0f) {
                    exitDrawableRes = R.drawable.torviria_sheet_exit_rom14_0;
                } else if (DeviceStyleUtils.isRom15Style(this.themedContext)) {
                    exitDrawableRes = R.drawable.torviria_sheet_exit_rom15_0;
                    ViewGroup.LayoutParams layoutParams = this.closeBtn.getButtonIcon().getLayoutParams();
                    layoutParams.width = VPixelUtils.dp2Px(30.0f);
                    layoutParams.height = VPixelUtils.dp2Px(30.0f);
                    this.closeBtn.getButtonIcon().setLayoutParams(layoutParams);
                } else {
                    exitDrawableRes = R.drawable.torviria_sheet_exit_rom15_0;
                }
                if (VGlobalThemeUtils.isApplyGlobalTheme(this.themedContext)) {
                    this.closeBtn.setBackground(resources.getDrawable(exitDrawableRes));
                }
                if (VRomVersionUtils.isDomesticStyle16(this.themedContext)) {
                    // On style 16 a caller's close symbol is used with its own type and color.
                    // Without one, a fixed default symbol is used with the slide toolbar type and
                    // ICON_G2, and exitDrawableRes is the fallback in both cases.
                    if (this.sheetParams.closeButtonSymbol != 0) {
                        setButtonBackground(this.closeBtn, this.sheetParams.closeButtonSymbol, this.sheetParams.closeButtonSymbolType, this.sheetParams.closeButtonColorType, exitDrawableRes, resources);
                    } else {
                        setButtonBackground(this.closeBtn, 1060978, SymbolType.VTOOLBAR_ICON_SLIDE, ColorType.ICON_G2, exitDrawableRes, resources);
                    }
                } else {
                    this.closeBtn.setBackground(resources.getDrawable(exitDrawableRes));
                }
            } else if (DeviceStyleUtils.isFos15Style(this.themedContext)) {
                this.closeBtn.setBackground(resources.getDrawable(R.drawable.torviria_sheet_exit_fos15_0));
            } else {
                this.closeBtn.setBackground(resources.getDrawable(R.drawable.torviria_sheet_exit_fos14_0));
            }
        }
        if (this.mainBtn != null) {
            // A background resource id wins over a symbol and icon pair. The pair is used only
            // when both are nonzero; with neither, the button's background is not touched here.
            if (this.sheetParams.mainButtonBackgroundResId != 0) {
                this.mainBtn.setBackground(this.themedContext.getResources().getDrawable(this.sheetParams.mainButtonBackgroundResId));
            } else if (this.sheetParams.mainButtonSymbol != 0 && this.sheetParams.mainButtonIconRes != 0) {
                if (VGlobalThemeUtils.isApplyGlobalTheme(this.themedContext)) {
                    this.mainBtn.setBackground(resources.getDrawable(this.sheetParams.mainButtonIconRes));
                } else if (VRomVersionUtils.isDomesticStyle16(this.themedContext)) {
                    setButtonBackground(this.mainBtn, this.sheetParams.mainButtonSymbol, this.sheetParams.mainButtonSymbolType, this.sheetParams.mainButtonColorType, this.sheetParams.mainButtonIconRes, resources);
                } else {
                    this.mainBtn.setBackground(resources.getDrawable(this.sheetParams.mainButtonIconRes));
                }
            }
        }
        if (this.secondaryBtn != null) {
            if (this.sheetParams.secondaryButtonBackgroundResId != 0) {
                this.secondaryBtn.setBackground(this.themedContext.getResources().getDrawable(this.sheetParams.secondaryButtonBackgroundResId));
            } else if (this.sheetParams.secondaryButtonSymbol != 0 && this.sheetParams.secondaryButtonIconRes != 0) {
                if (VGlobalThemeUtils.isApplyGlobalTheme(this.themedContext)) {
                    this.secondaryBtn.setBackground(resources.getDrawable(this.sheetParams.secondaryButtonIconRes));
                } else if (VRomVersionUtils.isDomesticStyle16(this.themedContext)) {
                    setButtonBackground(this.secondaryBtn, this.sheetParams.secondaryButtonSymbol, this.sheetParams.secondaryButtonSymbolType, this.sheetParams.secondaryButtonColorType, this.sheetParams.secondaryButtonIconRes, resources);
                } else {
                    this.secondaryBtn.setBackground(resources.getDrawable(this.sheetParams.secondaryButtonIconRes));
                }
            }
        }
    }

    /**
     * Builds the full content whether or not the device is a pad; hover setup is extra, for pads
     * only. isPad is also set here, so touch and hover forwarding stay off until this runs.
     */
    public void showPadHover() {
        setupContent(0, this.sheetParams.contentView, this.sheetParams.contentLayoutParams);
        this.isPad = VDeviceUtils.isPad();
        if (this.isPad && this.hoverManager != null) {
            this.hoverManager.init(this, this.themedContext);
            List<View> hoverViews = new ArrayList<>();
            List<Integer> hoverWidthsDp = new ArrayList<>();
            List<Integer> hoverHeightsDp = new ArrayList<>();
            // The three lists are parallel: entry i of the views pairs with entry i of widths and
            // heights. That gives 60x20 for the handle bar and 36x36 for each button, and any of
            // these views can be null when a custom header was used.
            hoverViews.add(this.mIDragHandleBar);
            hoverViews.add(this.closeBtn);
            hoverViews.add(this.mainBtn);
            hoverViews.add(this.secondaryBtn);
            hoverWidthsDp.add(60);
            hoverWidthsDp.add(36);
            hoverWidthsDp.add(36);
            hoverWidthsDp.add(36);
            hoverHeightsDp.add(20);
            hoverHeightsDp.add(36);
            hoverHeightsDp.add(36);
            hoverHeightsDp.add(36);
            this.hoverManager.addHoverViews(this.titleContainer, hoverViews, hoverWidthsDp, hoverHeightsDp, 8);
        }
    }

    /**
     * Works in two phases. The first call moves the behavior to state 5. Once it is there, a call
     * hides the sheet and the overlay, unless the dim fade-out is still running; its end calls
     * dismiss() again.
     */
    public void dismiss() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "vsheet cancel");
        }
        // A refresh-rate request is made for the exit animation on ROM 15 or later with API 35 or
        // higher. A result of -1 means no request was granted, so no release is scheduled;
        // otherwise it is released 650 ms later.
        if (VRomVersionUtils.getCurrentRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final long acquire = RefreshRateRequester.acquire("Animation", "VSheetExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "RefreshRateRequester result =" + acquire);
            }
            if (acquire != -1) {
                this.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateRequester.release(acquire);
                    }
                }, 650);
            }
        }
        VBottomSheetBehavior<LinearLayout> bottomSheetBehavior = getBehavior();
        if (bottomSheetBehavior.getState() != 5) {
            bottomSheetBehavior.setState(5);
        } else if (!this.animatingOut) {
            this.bottomSheet.setVisibility(View.INVISIBLE);
            getBehavior().setSheetVisibility(4);
            setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the overlay; the behavior state, the dim alpha and any running animators stay as
     * they are.
     */
    public void hideImmediately() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    protected void animateIn() {
        // A sheet left in state 5 by an earlier dismiss is reset to state 4 so it can be shown
        // again.
        if (this.mIBottomSheetBehavior != null && this.mIBottomSheetBehavior.getState() == 5) {
            this.mIBottomSheetBehavior.resetState(4);
        }
        // When the helper reports blur disabled, blurEnable is turned off for good; nothing in
        // this class turns it back on.
        if (DeviceStyleUtils.isBlurDisabled()) {
            this.blurEnable = false;
        }
        if (this.bottomSheet != null) {
            if (this.blurEnable) {
                if (this.nightModeBlurSet) {
                    this.bottomSheet.setBlurNightMode(this.nightModeBlur);
                }
                if (this.blurContentTypeSet) {
                    this.bottomSheet.setBlurContentType(this.blurContentType);
                }
                this.bottomSheet.setBlurWindow(this.blurWindow);
                this.bottomSheet.setBlurType(this.blurType);
                this.bottomSheet.setBlurRadius(this.blurRadius);
                this.bottomSheet.setBlurEnable(this.blurEnable);
            }
            // With animations turned off globally the spring and dim are skipped and the sheet
            // just appears. The dim is not raised on this path.
            if (isAnimatorDisabled()) {
                getBehavior().onShowFinished();
                this.bottomSheet.setVisibility(View.VISIBLE);
                getBehavior().setSheetVisibility(0);
            } else {
                // The spring needs the parent height and the sheet's top, which are valid only
                // after layout. The listener removes itself first, so it runs for one layout pass
                // only.
                this.bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = ((View) bottomSheet.getParent()).getHeight();
                        int top = bottomSheet.getTop();
                        // Spring the sheet up from below its resting position
                        springAnimator = new SpringAnimation(bottomSheet, DynamicAnimation.TRANSLATION_Y, 0.0f);
                        // Starting at parent height minus top puts the sheet's top edge at the
                        // parent's bottom edge. For example, a height of 2000 and a top of 1200
                        // give a start of 800, and the spring runs back to 0.
                        springAnimator.setStartValue((float) (height - top));
                        springAnimator.getSpring().setStiffness(800.0f);
                        // A damping ratio above 1 is overdamped, so the sheet settles without
                        // overshooting its resting position.
                        springAnimator.getSpring().setDampingRatio(1.1f);
                        springAnimator.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(DynamicAnimation animator, float value, float velocity) {
                                // The reported position is the layout top plus the current
                                // translation, so slide callbacks such as the footer offset follow
                                // the sheet as it moves. The sheet becomes visible on the first
                                // frame.
                                getBehavior().dispatchOnSlide((int) (((float) bottomSheet.getTop()) + value));
                                if (bottomSheet.getVisibility() != View.VISIBLE) {
                                    bottomSheet.setVisibility(View.VISIBLE);
                                    getBehavior().setSheetVisibility(0);
                                }
                            }
                        });
                        boolean dimStarted;
                        if (dimEnabled) {
                            // The target alpha is the amount times 256, truncated. For example,
                            // 0.3 gives 76 and 0.6 gives 153. The fade starts from the current
                            // dimAlpha, not from 0.
                            float amount = followSystemDarkMode
                                    ? VThemeIconUtils.isNightMode(themedContext) ? 0.6f : 0.3f
                                    : dimAmount;
                            dimInAnimator = ValueAnimator.ofInt(dimAlpha, (int) (amount * 256.0f));
                            dimInAnimator.setDuration(300);
                            dimInAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                            dimInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    dimAlpha = (Integer) dimInAnimator.getAnimatedValue();
                                    dimDrawable.setAlpha(dimAlpha);
                                }
                            });
                            dimInAnimator.setStartDelay(50);
                            dimStarted = true;
                        } else {
                            dimStarted = false;
                        }
                        // The canceled flag is not checked, so a canceled spring still finishes
                        // the show, makes the announcement and refreshes hover.
                        springAnimator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(DynamicAnimation animator, boolean canceled, float value, float velocity) {
                                getBehavior().onShowFinished();
                                // The announcement is made only when the platform string is found;
                                // a 0 identifier skips it.
                                int identifier = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                                if (identifier != 0) {
                                    announceForAccessibility(themedContext.getString(identifier));
                                }
                                if (mIDragHandleBar != null && isPad && hoverManager != null) {
                                    hoverManager.updateHandleBar(mIDragHandleBar);
                                    hoverManager.refresh();
                                }
                            }
                        });
                        // The entry request also applies to builds above Vos 6.0; release works
                        // the same way as in dismiss().
                        if ((VRomVersionUtils.getCurrentRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) || VRomVersionUtils.isGreaterThanVos6_0(themedContext)) {
                            final long acquire = RefreshRateRequester.acquire("Animation", "VSheetEnter for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d(TAG, "RefreshRateRequester result =" + acquire);
                            }
                            if (acquire != -1) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RefreshRateRequester.release(acquire);
                                    }
                                }, 650);
                            }
                        }
                        final boolean startDim = dimStarted;
                        // Posting starts both animations after the current layout pass has
                        // finished, with the spring already at its start value.
                        bottomSheet.post(new Runnable() {
                            @Override
                            public void run() {
                                springAnimator.start();
                                if (startDim) {
                                    dimInAnimator.start();
                                }
                            }
                        });
                    }
                });
                this.bottomSheet.requestLayout();
            }
        }
    }

    /**
     * Has two effects: setupContent then skips the outside-tap listener, and onTouchEvent passes
     * events to the default handling instead of consuming them.
     */
    public void disableTouchOutside() {
        this.touchDisabled = true;
    }

    public void setTitleWithGravity(String title, int gravity) {
        this.sheetParams.titleString = title;
        // The gravity takes effect only while setupHeader picks a built title layout and no header
        // exists yet.
        this.sheetParams.titleGravity = gravity;
    }

    public void show() {
        // The overlay is made visible before the animation, and the sheet itself stays hidden
        // until the spring's first frame.
        setVisibility(View.VISIBLE);
        animateIn();
    }

    /**
     * Shows without spring or dim. It uses bottomSheet directly, so showPadHover must have run
     * first. One layout pass later it reports the real top as a slide and finishes the show.
     */
    public void showImmediately() {
        setVisibility(View.VISIBLE);
        if (this.blurEnable) {
            if (this.nightModeBlurSet) {
                this.bottomSheet.setBlurNightMode(this.nightModeBlur);
            }
            if (this.blurContentTypeSet) {
                this.bottomSheet.setBlurContentType(this.blurContentType);
            }
            this.bottomSheet.setBlurWindow(this.blurWindow);
            this.bottomSheet.setBlurType(this.blurType);
            this.bottomSheet.setBlurRadius(this.blurRadius);
            this.bottomSheet.setBlurEnable(this.blurEnable);
        }
        if (this.mIBottomSheetBehavior != null && this.mIBottomSheetBehavior.getState() == 5) {
            this.mIBottomSheetBehavior.resetState(4);
        }
        if (this.bottomSheet.getVisibility() != View.VISIBLE) {
            this.bottomSheet.setVisibility(View.VISIBLE);
            getBehavior().setSheetVisibility(0);
        }
        this.bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getBehavior().dispatchOnSlide(bottomSheet.getTop());
                getBehavior().onShowFinished();
            }
        });
    }

    public void fadeOutDim() {
        // Repeated calls while a fade-out is running are ignored, and a running fade-in is
        // cancelled so the two animators do not both write dimAlpha.
        if (this.dimOutAnimator != null && this.dimOutAnimator.isRunning()) {
            return;
        }
        if (this.dimInAnimator != null && this.dimInAnimator.isRunning()) {
            this.dimInAnimator.cancel();
        }
        // With dim disabled nothing is animated and animatingOut stays false, so dismissal does
        // not wait for a fade.
        if (this.dimEnabled) {
            this.dimOutAnimator = ValueAnimator.ofInt(this.dimAlpha, 0);
            this.dimOutAnimator.setDuration(300);
            this.dimOutAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            this.dimOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    dimAlpha = (Integer) dimOutAnimator.getAnimatedValue();
                    dimDrawable.setAlpha(dimAlpha);
                }
            });
            // Android calls onAnimationEnd after onAnimationCancel as well, so animatingOut is
            // always cleared. A still-visible overlay is then hidden through a second dismiss().
            this.dimOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animatingOut = false;
                    if (isShowing()) {
                        dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animatingOut = true;
                }
            });
            this.dimOutAnimator.start();
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Pads only, not during a drag, and only from pointer-class sources. Only hover move,
        // enter and exit go to the hover manager. The event is still passed to super.
        if (this.isPad && !getBehavior().isDragging() && (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            // isPad is set only by showPadHover, so before that call no pointer events reach the
            // hover manager.
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_HOVER_ENTER:
                case MotionEvent.ACTION_HOVER_EXIT:
                    this.hoverManager.onGenericMotionEvent(event);
                    break;
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same filter as for hover. Down, up, move and cancel are forwarded to the hover manager
        // before normal dispatch.
        if (this.isPad && !getBehavior().isDragging() && (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            // The pad check comes first in the condition, so getBehavior(), which can inflate the
            // container, is reached only on pads.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    this.hoverManager.onTouchEvent(event);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBindResponsive(MultiWindowInfo multiWindowInfo) {
        this.mMultiWindowInfo = multiWindowInfo;
        if (this.mIBottomSheetBehavior != null) {
            this.mIBottomSheetBehavior.setMultiWindowInfo(multiWindowInfo);
        }
    }

    /**
     * Accessing the behavior inflates the whole container into this view on first use. This makes
     * setDragMode, setDraggable, setState and setFollowSystemRadius build the container even
     * before content exists.
     */
    @NonNull
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (this.mIBottomSheetBehavior == null) {
            ensureContainer();
        }
        return this.mIBottomSheetBehavior;
    }

    public VCustomRoundRectLayout getBottomSheet() {
        return this.bottomSheet;
    }

    /**
     * This getter and the other header getters return null until setupHeader has found the views,
     * and a custom title view leaves them null.
     */
    public VHotspotButton getCloseBtn() {
        return this.closeBtn;
    }

    public FrameLayout getContainer() {
        return this.container;
    }

    public TextView getDescriptionTextView() {
        return this.descriptionView;
    }

    public boolean getDismissWithAnimation() {
        return this.dismissWithAnimation;
    }

    public VSheetHandleBar getDragHandleBar() {
        return this.mIDragHandleBar;
    }

    /**
     * 19 after a built title layout, otherwise 0.
     */
    public int getHandleBarHeightDp() {
        return this.mHandleBarHeightDp;
    }

    /**
     * Set by the private onStateChanged: true after a 4-to-3 move preceded by 2, or a 4-to-6 move;
     * cleared by moves into 4 and other moves into 6.
     */
    public boolean getHasChange() {
        return this.hasChange;
    }

    public HoverManager getHoverManager() {
        return this.hoverManager;
    }

    public int getLastChangeState() {
        return this.lastChangeState;
    }

    public VHotspotButton getMainBtn() {
        return this.mainBtn;
    }

    @Override
    public Activity getResponsiveSubject() {
        // Resolves the activity from themedContext, so the result depends on which context the
        // constructor kept.
        return VViewUtils.getActivityFromContext(this.themedContext);
    }

    public VHotspotButton getSecondaryBtn() {
        return this.secondaryBtn;
    }

    public VDivider getTitleDividerView() {
        return this.divider;
    }

    public ImageView getTitleImageView() {
        return this.imvTitleVIcon;
    }

    public TextView getTitleTextView() {
        return this.titleView;
    }

    public View getTouchOutSide() {
        return this.touchOutside;
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, MultiWindowInfo multiWindowInfo, boolean isInMiniWindow) {
        this.mMultiWindowInfo = multiWindowInfo;
        if (this.mIBottomSheetBehavior != null) {
            this.mIBottomSheetBehavior.setMultiWindowInfo(multiWindowInfo);
        }
        // Nothing is toggled before a header exists. After that, each layout change shows or hides
        // both title and description together.
        if (this.headerView != null) {
            if (shouldHideTitle(multiWindowInfo)) {
                if (this.titleView != null) {
                    this.titleView.setVisibility(View.GONE);
                }
                if (this.descriptionView != null) {
                    this.descriptionView.setVisibility(View.GONE);
                }
            } else {
                if (this.titleView != null) {
                    this.titleView.setVisibility(View.VISIBLE);
                }
                if (this.descriptionView != null) {
                    this.descriptionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The responsive state manager sees every configuration change. Colors and blur are
        // reapplied only when following the system and uiMode actually changed, and the stored
        // uiMode is updated only in that case.
        this.stateManager.onConfigurationChanged(configuration);
        int newUiMode = configuration.uiMode;
        if (this.followSystemDarkMode && this.uiMode != newUiMode) {
            this.uiMode = newUiMode;
            Resources resources = this.themedContext.getResources();
            if (this.bottomSheet != null) {
                // The background is refreshed and blur settings are pushed again before setColors
                // recolors the header views for the new mode.
                this.bottomSheet.refreshBackground();
                if (this.blurEnable) {
                    if (this.nightModeBlurSet) {
                        this.bottomSheet.setBlurNightMode(this.nightModeBlur);
                    }
                    if (this.blurContentTypeSet) {
                        this.bottomSheet.setBlurContentType(this.blurContentType);
                    }
                    this.bottomSheet.setBlurWindow(this.blurWindow);
                    this.bottomSheet.setBlurType(this.blurType);
                    this.bottomSheet.setBlurRadius(this.blurRadius);
                    this.bottomSheet.setBlurEnable(this.blurEnable);
                }
            }
            setColors(resources);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless touch is disabled, the overlay consumes every touch that reaches it, so views
        // behind it get no input while it is showing.
        if (this.touchDisabled) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setBackgroundCardStyle(boolean cardStyle) {
        // Read only in setupContent, so it takes effect the next time showPadHover builds the
        // content.
        this.backgroundCardStyle = cardStyle;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (this.bottomSheet == null) {
            ensureContainer();
        }
        setNightModeCompat(this.bottomSheet, 0);
        this.bottomSheet.setBackgroundColor(color);
    }

    public void setBlurContentType(int contentType) {
        // Recorded only; the value reaches the sheet at the next show, showImmediately or
        // dark-mode change, and only while blur is enabled.
        this.blurContentTypeSet = true;
        this.blurContentType = contentType;
    }

    public void setBlurEnable(boolean enable) {
        this.blurEnable = enable;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setBlurWindow(boolean blurWindow) {
        this.blurWindow = blurWindow;
    }

    public void setCancelable(boolean cancelable) {
        // A matching value returns early. Before the container exists, ensureContainer applies the
        // stored flag to the behavior.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.mIBottomSheetBehavior != null) {
                this.mIBottomSheetBehavior.setHideable(cancelable);
            }
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Turning outside cancel on also makes the sheet cancelable, since outside taps dismiss
        // only when both are true. Turning it off leaves cancelable as it was.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.canceledOnTouchOutside = cancel;
        this.canceledOnTouchOutsideSet = true;
    }

    public void setCloseButtonClickListener(final View.OnClickListener onClickListener) {
        // Works only once the header has a close button, that is after showPadHover; before that
        // the call does nothing. The given listener runs first, then the sheet dismisses if
        // visible.
        if (this.closeBtn != null) {
            this.closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(view);
                    if (getVisibility() == View.VISIBLE) {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setCloseButtonColor(int color) {
        if (this.closeBtn != null) {
            VectorDrawable vectorDrawable = (VectorDrawable) this.themedContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            // The color is recorded only when the close button exists and the drawable loads, and
            // only then does setColors reapply it after a recolor.
            if (vectorDrawable != null) {
                vectorDrawable.setTint(color);
                this.closeBtn.setBackground(vectorDrawable);
                this.closeButtonColorSet = true;
                this.closeButtonColor = color;
            }
        }
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    public void setDividerVisibilityListener(DividerVisibilityListener listener) {
    }

    public void setDragMode(int dragMode) {
        // Mode 1 sets a 150dp peek; mode 2 also sets 150dp and disables expanding; any other value
        // resets the peek to -1. The behavior receives the mode first.
        this.dragMode = dragMode;
        getBehavior().setDragMode(dragMode);
        switch (dragMode) {
            case 1:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                return;
            case 2:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                getBehavior().setExpandEnabled(false);
                return;
            default:
                getBehavior().setPeekHeight(-1);
                return;
        }
    }

    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }

    @Deprecated
    public void setFixedFooterView(View footerView) {
        this.sheetParams.footerView = footerView;
    }

    public void setFollowSystemDarkMode(boolean follow) {
        this.followSystemDarkMode = follow;
    }

    public void setFollowSystemRadius(boolean follow) {
        this.followSystemRadius = follow;
        // Applied to both the behavior and the sheet; getBehavior() has already built the
        // container by the time the sheet is used.
        getBehavior().setFollowSystemRadius(follow);
        if (this.bottomSheet == null) {
            ensureContainer();
        }
        this.bottomSheet.setFollowSystemRadius(follow);
    }

    public void setFooterView(View footerView) {
        this.sheetParams.footerView = footerView;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public void setMaxHeight(@Px int maxHeight) {
        // Before the container exists the value is buffered for ensureContainer; afterwards it
        // goes straight to the behavior and the buffered field is left as it was.
        if (this.mIBottomSheetBehavior != null) {
            this.mIBottomSheetBehavior.setMaxHeight(maxHeight);
        } else {
            this.maxHeight = maxHeight;
        }
    }

    public void setNightModeBlur(boolean nightModeBlur) {
        // Marks night-mode blur as explicitly set, so the show paths push it to the sheet instead
        // of leaving the sheet's default.
        this.nightModeBlurSet = true;
        this.nightModeBlur = nightModeBlur;
    }

    public void setShadowEffect(boolean hasShadow) {
        if (this.bottomSheet == null) {
            ensureContainer();
        }
        this.bottomSheet.setShadowEffect(hasShadow);
    }

    public void setState(int state) {
        // The value goes unchanged to the behavior; 5 there leads the state callback to dismiss
        // the sheet.
        getBehavior().setState(state);
    }

    public void setSubTitleView(View subTitleView) {
        // Used by setupHeader only when no custom title view is set, and a fresh wrapper is
        // inflated around it on each setup pass.
        this.sheetParams.subTitleView = subTitleView;
    }

    public void setTitleType(int type) {
        this.titleType = type;
    }

    public void setTitleView(View titleView) {
        // Takes precedence over every other header option, but only if no header was chosen yet.
        this.sheetParams.titleView = titleView;
    }
}
