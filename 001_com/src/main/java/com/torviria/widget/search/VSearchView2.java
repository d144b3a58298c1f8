/*
 * Builds a search bar as a horizontal row: an inner content layout holding a search icon, a text
 * field, a clear icon and an optional trailing result icon, followed by a search button. The
 * constructor reads styled attributes and must create the content layout before its child views
 * are added to it. One click listener, one long-click listener and one text watcher, shared by the
 * children, turn user actions into SearchListener callbacks. Theme colors and corner radius are
 * applied again each time the window becomes visible. The cached color and radius fields let
 * repeated tint calls return early when nothing has changed.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;
import androidx.core.view.a_2;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import z.b_2;

/**
 * 搜索框控件
 */
public class VSearchView2 extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {


    /**
     * 右侧按钮
     */
    private Button searchButton;

    /**
     * 输入框
     */
    private EditText searchEdit;

    /**
     * 左侧搜索图标
     */
    private ImageView searchIndicatorImage;

    /**
     * 左侧搜索结果图标
     */
    private ImageView searchFirstImage;

    /**
     * 清除按钮
     */
    private ImageView clearImage;

    /**
     * 搜索框内容区域
     */
    private SearchContentLayout searchContent;

    /**
     * 搜索框背景
     */
    private Drawable searchContentBackground;

    /**
     * 搜索框disable背景
     */
    private Drawable searchContentDisableBackground;

    /**
     * 上次着色的搜索框背景色
     */
    private int backgroundColor;

    /**
     * 搜索按钮文字颜色
     */
    private int buttonTextColor;

    /**
     * 光标颜色
     */
    private ColorStateList cursorColor;

    /**
     * 上次着色的光标颜色
     */
    private int cursorTintColor;

    /**
     * 左侧搜索图标
     */
    private Drawable searchIndicatorIcon;

    /**
     * 清除图标
     */
    private Drawable clearIcon;

    /**
     * 左侧搜索结果图标
     */
    private Drawable searchFirstIcon;

    /**
     * 搜索结果图标是否可见
     */
    private boolean searchFirstImageVisible = true;

    /**
     * 绘制区域
     */
    private final Rect drawingRect = new Rect();

    /**
     * 搜索框开始边距
     */
    private int searchContentMarginStart = 0;

    /**
     * 搜索框结束边距
     */
    private int searchContentMarginEnd = 0;

    /**
     * 默认字体缩放级别
     */
    private int fontScaleLevel = 6;

    /**
     * 配置项-是否跟随系统颜色
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();

    /**
     * 配置项-是否跟随系统圆角
     */
    private boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();

    /**
     * 是否应用了全局主题
     */
    private boolean globalThemeApplied = false;

    /**
     * 默认圆角
     */
    private int defaultCornerRadius;

    /**
     * 上次圆角
     */
    private int cornerRadius;

    /**
     * 字体缩放级别改变时，缓存搜索按钮字体大小，窗口还原时复原
     */
    private float savedButtonTextSize = -1;

    /**
     * 搜索结果Icon左侧边距
     */
    private int searchFirstImagePaddingStart = 0;

    /**
     * 搜索结果Icon右侧边距
     */
    private int searchFirstImagePaddingEnd = 0;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 搜索事件监听
     */
    private SearchListener searchListener;

    /**
     * 设置ImageView的点击事件
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        // Picks the action by comparing the clicked view's identity. Tapping the text field or the
        // search icon activates editing, the button confirms, and the clear icon empties the text.
        public void onClick(View view) {
            if (view == searchEdit || view == searchIndicatorImage) {
                onSearchEditActivated();
            } else if (view == searchButton) {
                onSearchConfirmed();
            } else if (view == clearImage) {
                clearSearchText();
            } else if (view == searchFirstImage) {
                // The result icon's click is passed on only while its visibility flag is true and
                // a listener has been set; otherwise the tap is dropped.
                if (searchFirstImageVisible && null != searchFirstIconClickListener) {
                    searchFirstIconClickListener.onClick(searchFirstImage);
                }
            }
        }
    };

    /**
     * 长按事件接口
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Only a long press on the text field is reported, and the listener's return value
            // decides whether the press is consumed. Every other view, or a missing listener,
            // returns false so default handling runs.
            if (null != searchListener && view == searchEdit) {
                return searchListener.onSearchLongClick();
            }
            return false;
        }
    };

    /**
     * 搜索文字改变监听
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The icons are swapped only when the clear icon's visibility doesn't match the text.
            // For example, typing "a" into an empty field finds the clear icon GONE, so the result
            // icon is hidden and the clear icon is shown. Deleting that last character reverses
            // this, and the result icon comes back only if its visibility flag is true.
            if (TextUtils.isEmpty(s) && clearImage.getVisibility() != View.GONE) {
                clearImage.setVisibility(View.GONE);
                // searchFirstImage is created lazily, so it may still be null here.
                if (null != searchFirstImage && searchFirstImageVisible) {
                    searchFirstImage.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(s) && clearImage.getVisibility() == View.GONE) {
                if (null != searchFirstImage) {
                    searchFirstImage.setVisibility(View.GONE);
                }
                clearImage.setVisibility(View.VISIBLE);
            }
            // The listener is told about every edit, including the "" written by clearSearchText
            // and resetSearch.
            notifyTextChanged(s.toString());
            if (null != searchListener) {
                searchListener.onSearchTextChanged(s.toString());
            }
        }
    };

    public VSearchView2(Context context, AttributeSet attrs) {
        // Inflation without an explicit style uses the searchViewStyle2 theme attribute as the
        // default style.
        this(context, attrs, R.attr.searchViewStyle2);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are resolved with searchViewStyle2 as the default style attribute. The array
        // is shared by every setup step below and is recycled only after the last of them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2, R.attr.searchViewStyle2, 0);

        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        // padding
        int paddingTop =  array.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingTop, 0);
        int paddingBottom = array.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingBottom, 0);
        // Relative padding is used so the start and end values follow the layout direction.
        setPaddingRelative(array.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingStart, 0), paddingTop, array.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingEnd, 0), paddingBottom);

        // 最小高度
        setMinimumHeight(array.getDimensionPixelOffset(R.styleable.VSearchView2_android_minHeight, VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_view_min_height_rom13_0)));

        // 搜索框内容
        setupSearchContent(array);

        // 搜索图标
        setupSearchImage(array);

        // 搜索输入框
        setupSearchEdit(array);

        // 清除按钮
        setupSearchClearButton(array);

        // 搜索结果icon
        if (array.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingStart)) {
            // Both padding fields must be read before setupSearchFirstImage runs, because it
            // copies them when it creates the view.
            searchFirstImagePaddingStart = array.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingStart, 0);
        }
        if (array.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingEnd)) {
            searchFirstImagePaddingEnd = array.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingEnd, 0);
        }
        // The result icon is created here only when the attribute is present; otherwise it is
        // created later by one of the public setters.
        if (array.hasValue(R.styleable.VSearchView2_searchFirstImg)) {
            Drawable icon = array.getDrawable(R.styleable.VSearchView2_searchFirstImg);
            setupSearchFirstImage(icon);
        }

        // 搜索按钮
        setupSearchButton(array);

        array.recycle();

        // 应用全局主题
        if (globalThemeApplied) {
            // With a global theme the whole bar's background is replaced by a drawable looked up
            // by name at runtime.
            setBackground(
                VResUtils.getDrawable(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_bar_bg_light", "drawable", "vivo")));
        }
        // 字体缩放
        setFontScaleLevel(fontScaleLevel);

        //禁止Dark模式
        VReflectionUtils.setNightMode(this, 0);

        // 设置无障碍
        setupAccessibility();

        VLogUtils.d("VSearchView2", "vsearchview_4.1.0.1");
    }

    /**
     * 设置文本操作手柄的着色
     *
     * @param tint 着色颜色
     * @param mode 着色模式
     */
    private void tintTextSelectHandles(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode mode) {
        // The select-handle getters and setters are only available from API 29, so older devices
        // keep their default handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable selectHandleLeftDrawable = searchEdit.getTextSelectHandleLeft();
            Drawable selectHandleRightDrawable = searchEdit.getTextSelectHandleRight();
            Drawable selectHandleDrawable = searchEdit.getTextSelectHandle();
            if (selectHandleLeftDrawable != null) {
                // Each handle is replaced with a tinted drawable only if one exists, so a missing
                // handle stays missing.
                searchEdit.setTextSelectHandleLeft(VViewUtils.tintDrawableColor(selectHandleLeftDrawable, tint, mode));
            }
            if (selectHandleRightDrawable != null) {
                searchEdit.setTextSelectHandleRight(VViewUtils.tintDrawableColor(selectHandleRightDrawable, tint, mode));
            }
            if (selectHandleDrawable != null) {
                searchEdit.setTextSelectHandle(VViewUtils.tintDrawableColor(selectHandleDrawable, tint, mode));
            }
        }
    }

    /**
     * 处理跟随系统色逻辑
     */
    private void applySystemColor() {
        // Passes this view as the callback, so the utility answers by calling one of the
        // setSystemColor… methods or setViewDefaultColor below.
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }

    /**
     * 处理圆角
     */
    private void applyCornerRadius(int radius) {
        // cornerRadius starts at 0, so an initial call with 0 does nothing. The cached value is
        // compared first to skip repeated work from onWindowVisibilityChanged.
        if (radius == this.cornerRadius) {
            return;
        }

        Drawable background = searchContent.getBackground();
        // Only a GradientDrawable background can take a radius. Other backgrounds are left as they
        // are, but the radius is still recorded as applied.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(radius);
        }
        this.cornerRadius = radius;
    }

    /**
     * 设置无障碍相关属性
     */
    private void setupAccessibility() {
        // The content layout is made focusable so accessibility services treat the whole field as
        // one node. The search icon is excluded from accessibility for the same reason.
        searchContent.setFocusable(true);
        ViewCompat.q0(searchContent, new a_2() {
            @Override
            public void g(View host, b_2 info) {
                super.g(host, info);
                CharSequence cur = searchEdit.getText();
                CharSequence hint = searchEdit.getHint();
                // Null or empty text and hint both become "", so the node gets the typed text when
                // there is any and falls back to the hint. For example, an empty field with hint
                // "Search" yields "Search".
                String curStr = TextUtils.isEmpty(cur) ? "" : cur.toString();
                String hintStr = TextUtils.isEmpty(hint) ? "" : hint.toString();
                info.f0(TextUtils.isEmpty(curStr) ? hintStr : curStr);
                info.c0(true);
                String contentDes = VResUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0);
                info.u0(contentDes);
            }
        });
    }

    /**
     * 处理跟随系统圆角
     */
    private void applyFillet() {
        if (followSystemFillet) {
            // When following the system radius on a ROM below 14, neither branch changes the
            // radius, so the last applied value stays.
            if (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f) {
                // Only the first resource differs among the four candidates; the utility chooses
                // one of them by the system radius level.
                int applyRadius = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_search2_content_corner_radius_small_rom14_0, R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                        R.dimen.torviria_search2_content_corner_radius_default_rom13_0, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
                applyCornerRadius(VResUtils.getDimensionPixelSize(context, applyRadius));
            }
        } else {
            // Turning system radius off goes back to the default radius read in
            // setupSearchContent.
            applyCornerRadius(defaultCornerRadius);
        }
    }

    /**
     * 判断是否是小窗
     *
     * @return 小窗的情况
     */
    private boolean isInSmallWindow() {
        // getDisplay() returns null while the view is detached. The resulting exception is caught
        // in onConfigurationChanged, the only caller.
        Display display = getDisplay();

        Rect outBounds = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        outBounds.set(0, 0, point.x, point.y);

        Point point2 = new Point();
        display.getSize(point2);
        Rect outAppBounds = new Rect();
        outAppBounds.set(0, 0, point2.x, point2.y);

        int displayWidth = outBounds.width();

        // The app's width is taken as a percentage of the physical display width. For example, 360
        // px on a 1080 px screen gives 33.3, which counts as a small window, while 540 px gives
        // 50, which does not.
        float windowRatio = (float) context.getResources().getDisplayMetrics().widthPixels / displayWidth * 100.0f;
        return windowRatio > 20f && windowRatio <= 40f;
    }

    /**
     * 是否弹起输入法
     */
    private void setImeVisibility(boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!visible) {
            // Hiding needs only the field's window token, so it works whether or not the field
            // still has focus.
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } else {
            // Showing is requested only when the input method is already active for this field, so
            // the keyboard doesn't open for an unfocused view.
            if (imm.isActive(searchEdit)) {
                imm.showSoftInput(searchEdit, 0);
            }
        }
    }


    /**
     * 设置搜索按钮
     */
    private void setupSearchButton(TypedArray array) {
        searchButton = new Button(context, null, R.attr.searchView2SearchButtonStyle);
        searchButton.setId(R.id.vigour_search_btn);
        String btnText = array.getString(R.styleable.VSearchView2_searchBtnText);
        // 不设置文字颜色则使用主题色
        buttonTextColor = searchButton.getCurrentTextColor();
        if (globalThemeApplied) {
            // With a global theme, the color is stored for later restoring by setViewDefaultColor
            // but is not applied to the button here.
            buttonTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_title_btn_text_internet_dark", "color", "vivo"));
        } else {
            // If the style left the library's default button color in place, the app's theme main
            // color is used instead. A color that was customised in the style is kept.
            if (buttonTextColor == VResUtils.getColor(context, R.color.torviria_vsearchview_2_right_button_color_rom13_0)) {
                buttonTextColor = VThemeIconUtils.getThemeMainColor(context);
                searchButton.setTextColor(buttonTextColor);
            }
        }
        searchButton.setOnClickListener(clickListener);
        // The background is removed so that only the text shows next to the content layout.
        searchButton.setBackground(null);
        searchButton.setText(btnText);
        // MATCH_PARENT height lets the button fill the row. updateSearchButtonSize later replaces
        // this with its measured size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMarginStart(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_btn_margin_start_rom13_0));
        VViewUtils.setClickAnimByTouchListener(searchButton);
        this.addView(searchButton, layoutParams);
    }

    /**
     * 设置搜索框清除按钮
     */
    private void setupSearchClearButton(TypedArray array) {
        clearImage = new ImageView(context);
        Drawable clearIconRes;
        // The icon comes either from the global theme or from the style attribute. Whichever it
        // is, it is stored in clearIcon through getDrawable.
        if (globalThemeApplied) {
            clearIconRes = VResUtils.getDrawable(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            clearIconRes = array.getDrawable(R.styleable.VSearchView2_clearImg);
        }
        clearImage.setImageDrawable(clearIconRes);
        clearImage.setId(R.id.vigour_search_clear_image);
        clearIcon = clearImage.getDrawable();
        int paddingStart = array.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0);
        int paddingEnd = array.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingEnd, 0);
        clearImage.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
        clearImage.setOnClickListener(clickListener);
        // The icon starts hidden, and the text watcher shows it once the field has text.
        clearImage.setVisibility(View.GONE);
        clearImage.setContentDescription(context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        VViewUtils.setClickAnimByTouchListener(clearImage);
        // It is added after the text field, so it appears at the end of the content area.
        searchContent.addView(clearImage, layoutParams);
    }

    /**
     * 设置搜索框内容区域
     */
    private void setupSearchContent(TypedArray array) {
        searchContent = new SearchContentLayout(context);
        // The minimum height is read from a fixed dimension resource and is not styleable.
        int searchContentMinHeight = getResources().getDimensionPixelSize(R.dimen.torviria_search2_content_minHeight_rom13_0);
        searchContent.setMinimumHeight(searchContentMinHeight);
        searchContentBackground = array.getDrawable(R.styleable.VSearchView2_searchContentBackground);
        searchContent.setId(R.id.vigour_search_content);
        searchContent.setBackground(searchContentBackground);
        // The default radius is cached here so applyFillet can go back to it when system radius is
        // switched off.
        defaultCornerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the content layout whatever width the button leaves.
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(searchContent, params);
    }

    /**
     * 设置搜索输入框
     */
    private void setupSearchEdit(TypedArray array) {
        searchEdit = new EditText(context, null, R.attr.searchViewEditStyle);
        // Input is capped at 255 characters; longer pasted text is cut by the filter.
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        // The field's own background is removed so the content layout's rounded background shows
        // through.
        searchEdit.setBackground(null);
        searchEdit.setId(R.id.vigour_search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        // With a global theme, the hint attribute is not applied and the cursor color comes from
        // the global theme. Otherwise the theme main color is used.
        if (globalThemeApplied) {
            searchEdit.setHintTextColor(VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "edittext_hint_color_light", "color", "vivo")));
            cursorColor = ColorStateList.valueOf(
                VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vsearchview_text_cursor_color_rom13_0, globalThemeApplied, "title_btn_text_defualt_normal_light")));
        } else {
            if (array.hasValue(R.styleable.VSearchView2_queryHint)) {
                setSearchHint(array.getText(R.styleable.VSearchView2_queryHint).toString());
            }
            cursorColor = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }
        searchEdit.setOnClickListener(clickListener);
        searchEdit.setOnLongClickListener(longClickListener);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The search action on the keyboard confirms the same way as the button
                        // does.
                        onSearchConfirmed();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the confirm.
                return false;
            }
        });
        // Zero width with weight 1 makes the field fill the space between the icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        searchContent.addView(searchEdit, layoutParams);
    }

    /**
     * 设置搜索框第一个搜索结果图标
     */
    private void setupSearchFirstImage(Drawable firstImage) {
        // The view is built only once. Later calls, including the setters' calls with null, change
        // nothing, so a new icon must be set through setSearchFirstIcon.
        if (null == searchFirstImage) {
            searchFirstImage = new ImageView(context);
            if (firstImage != null) {
                searchFirstImage.setImageDrawable(firstImage);
                searchFirstIcon = firstImage;
            }
            searchFirstImage.setId(R.id.vigour_search_first_image);
            // Uses the padding fields as they are at creation time; values read later don't reach
            // an existing view.
            searchFirstImage.setPaddingRelative(searchFirstImagePaddingStart, 0, searchFirstImagePaddingEnd, 0);
            searchFirstImage.setOnClickListener(clickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.setClickAnimByTouchListener(searchFirstImage);
            // Added last, after the clear icon, so it sits at the trailing end of the content
            // area.
            searchContent.addView(searchFirstImage, layoutParams);
        }
    }

    /**
     * 设置搜索框搜索图标
     */
    private void setupSearchImage(TypedArray array) {
        searchIndicatorImage = new ImageView(context);
        Drawable searchIcon;
        if (globalThemeApplied) {
            searchIcon = VResUtils.getDrawable(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            searchIcon = array.getDrawable(R.styleable.VSearchView2_searchImg);
        }
        searchIndicatorImage.setImageDrawable(searchIcon);
        searchIndicatorImage.setId(R.id.vigour_search_indicator_image);
        searchIndicatorImage.setOnClickListener(clickListener);
        // This icon is left out of accessibility because the content layout's node already
        // describes the field.
        searchIndicatorImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchIndicatorIcon = searchIndicatorImage.getDrawable();
        int searchIconPaddingStart = array.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingStart, 0);
        int searchIconPaddingEnd = array.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingEnd, 0);
        searchIndicatorImage.setPaddingRelative(searchIconPaddingStart, 0, searchIconPaddingEnd, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        VViewUtils.setClickAnimByTouchListener(searchIndicatorImage);
        searchContent.addView(searchIndicatorImage, layoutParams);
    }

    /**
     * 清除输入框的文本
     */
    private void clearSearchText() {
        // Setting "" fires the text watcher, which hides the clear icon and reports the empty text
        // before onSearchCleared is called.
        searchEdit.setText("");
        // The keyboard is requested again so the user can type right away after clearing.
        setImeVisibility(true);
        clearImage.setVisibility(View.GONE);
        if (null != searchListener) {
            searchListener.onSearchCleared();
        }
    }

    /**
     * 点击了搜索
     */
    private void onSearchConfirmed() {
        // The keyboard is hidden before focus is cleared, while the field's window token and focus
        // are still in place.
        this.setImeVisibility(false);
        searchEdit.clearFocus();
        if (null != searchListener) {
            searchListener.onSearchConfirmed();
        }
    }

    /**
     * 编辑框被激活
     */
    private void onSearchEditActivated() {
        // Focusability is restored here, since resetSearch turns it off.
        requestSearchFocus();
        if (null != searchListener) {
            searchListener.onSearchActivated();
        }
    }

    /**
     * 搜索内容改变
     */
    private void notifyTextChanged(String text) {
    }

    /**
     * 更新按钮宽高
     */
    private void updateSearchButtonSize() {
        // A button that has not been laid out may have no params yet, so fresh ones are made.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
        if (null == params) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            searchButton.setLayoutParams(params);
        }
        // UNSPECIFIED specs let the button measure its natural size for the new text. That width
        // and height are then fixed into its params.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        searchButton.measure(widthMeasureSpec, heightMeasureSpec);
        params.width = searchButton.getMeasuredWidth();
        params.height = searchButton.getMeasuredHeight();
        searchButton.setLayoutParams(params);
        searchButton.requestLayout();
    }

    /**
     * 为内容区域着色
     *
     * @param tint      着色颜色
     * @param mode      着色模式
     * @param isDefault 是否保存为默认背景
     */
    private void tintContentBackground(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode mode, boolean isDefault) {
        // The background is re-tinted only when the color changes. A null tint always re-tints and
        // records -1. backgroundColor starts at 0, so the first non-zero tint always applies.
        if (tint == null || tint.getDefaultColor() != backgroundColor) {
            Drawable drawable = VViewUtils.tintDrawableColor(searchContent.getBackground(), tint, mode);
            searchContent.setBackground(drawable);
            if (isDefault) {
                // When isDefault is true, the result also becomes the background that
                // setViewDefaultColor restores. All callers in this class pass false.
                searchContentBackground = drawable;
            }
            backgroundColor = null == tint ? -1 : tint.getDefaultColor();
        }
    }

    /**
     * 为光标着色
     *
     * @param tint      着色颜色
     * @param mode      着色模式
     * @param isDefault 是否保存为默认光标颜色
     */
    private void tintCursor(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode mode, boolean isDefault) {
        // The cursor drawable API exists only from API 29, so older devices keep their default
        // cursor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // The tint is applied only when it differs from cursorTintColor. A null tint always passes
        // the check and records -1.
        if (tint == null || tint.getDefaultColor() != cursorTintColor) {
            Drawable cursorDrawable = searchEdit.getTextCursorDrawable();
            searchEdit.setTextCursorDrawable(VViewUtils.tintDrawableColor(cursorDrawable, tint, mode));
            ColorStateList cursorHandleColor = tint;
            // The select handles are tinted with the cursor color so that they match.
            tintTextSelectHandles(cursorHandleColor, PorterDuff.Mode.SRC_IN);
            if (isDefault) {
                cursorColor = tint;
            }
            cursorTintColor = null == tint ? -1 : tint.getDefaultColor();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the field has focus, Back clears the search and is consumed. The event's action
        // isn't checked, so both the key-down and key-up events reach resetSearch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && searchEdit.hasFocus()) {
            resetSearch();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取搜索按钮
     *
     * @return 返回搜索按钮
     */
    public Button getSearchButton() {
        return searchButton;
    }

    /**
     * 获取编辑的文本控件
     *
     * @return 返回编辑的文本控件
     */
    public EditText getSearchEdit() {
        return searchEdit;
    }

    /**
     * 获取编辑的文本控件
     *
     * @return 返回编辑的文本控件
     */
    @Deprecated
    public EditText getSearchEditor() {
        // Returns the same view as getSearchEdit.
        return searchEdit;
    }

    /**
     * 获取当前搜索框的内容
     *
     * @return 返回当前搜索框的内容
     */
    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // 当配置更改时执行的脚本
        super.onConfigurationChanged(newConfig);
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            boolean isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
            // Font level 7 is checked as the largest level.
            boolean isBiggest = (VFontSizeLimitUtils.getCurFontLevel(context) == 7);
            // Shrinking applies only when all three conditions hold: landscape, the largest font
            // level and a small window.
            if (isLandscape && isBiggest && isInSmallWindow()) {
                // 触发特殊修改时，保存初始字体大小
                if (savedButtonTextSize == -1) {
                    savedButtonTextSize = searchButton.getTextSize();
                }
                // Caps the button text at font level 5.
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchButton, 5);
            } else {
                if (savedButtonTextSize != -1) {
                    // 还原初始字体大小
                    searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, savedButtonTextSize);
                    savedButtonTextSize = -1;
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, for example the null display when this runs while
            // detached, so the button text size is left as it is.
            VLogUtils.e("VSearchView2", "reset SearchBtn text size error:" + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != searchEdit) {
            // The constructor already added the watcher, so it is removed first to keep it from
            // being registered twice after reattaching.
            searchEdit.removeTextChangedListener(textWatcher);
            searchEdit.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != searchEdit) {
            // Detaching removes the watcher, and the next attach adds it back.
            searchEdit.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Colors and radius are applied each time the window becomes visible, so system changes
        // made while hidden are picked up.
        if (visibility == VISIBLE) {
            applySystemColor();
            applyFillet();
        }
    }

    /**
     * 请求获取焦点
     */
    public void requestSearchFocus() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        setImeVisibility(true);
    }

    /**
     * 退出搜索状态
     */
    public void resetSearch() {
        // Making the field non-focusable also drops its focus. requestSearchFocus turns
        // focusability back on.
        searchEdit.setFocusable(false);
        if (null != searchFirstImage && searchFirstImageVisible) {
            searchFirstImage.setVisibility(View.VISIBLE);
        }
        // Clearing the text fires the watcher, which hides the clear icon and reports the change.
        searchEdit.setText("");
        setImeVisibility(false);
    }

    /**
     * 设置清除按钮的图标
     *
     * @param icon 自定义图标
     */
    public void setClearIcon(Drawable icon) {
        clearIcon = icon;
        // clearIcon keeps the drawable, and the view displays the same instance.
        clearImage.setImageDrawable(icon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The clear icon is not included here. The content layout's disabled state makes
        // SearchContentLayout draw the disable background over it.
        searchEdit.setEnabled(enabled);
        searchContent.setEnabled(enabled);
        searchButton.setEnabled(enabled);
        searchIndicatorImage.setEnabled(enabled);
        if (null != searchFirstImage) {
            searchFirstImage.setEnabled(enabled);
        }
    }

    /**
     * 设置是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Applying again happens only on a real change, so setting the same value twice costs
        // nothing.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor();
        }
    }

    /**
     * 设置是否跟随系统圆角
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        // A change re-runs applyFillet, which goes back to defaultCornerRadius when following is
        // turned off.
        if (this.followSystemFillet != followSystemFillet) {
            this.followSystemFillet = followSystemFillet;
            applyFillet();
        }
    }

    /**
     * 设置是否跟随系统圆角
     */
    @Deprecated
    public void setFollowSystemRadius(boolean followSystemRadius) {
        // Passes straight to setFollowSystemFillet.
        this.setFollowSystemFillet(followSystemRadius);
    }

    /**
     * 设置文字缩放级别
     *
     * @param level 级别
     */
    public void setFontScaleLevel(int level) {
        // Both the field and the button are limited to the same level. The constructor calls this
        // with the default level 6.
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchEdit, level);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchButton, level);
    }

    /**
     * 设置搜索按钮的文本
     *
     * @param resId 搜索按钮的文本内容的资源id
     */
    public void setSearchButtonText(@StringRes int resId) {
        // The string is resolved and passed to the CharSequence overload.
        setSearchButtonText(VResUtils.getString(context, resId));
    }

    /**
     * 设置搜索按钮的文本
     *
     * @param text 搜索按钮的文本内容
     */
    public void setSearchButtonText(CharSequence text) {
        // The button is re-measured after its text changes, because its params hold a fixed size
        // from the previous measurement.
        if (null != searchButton) {
            searchButton.setText(text);
            updateSearchButtonSize();
        }
    }

    /**
     * 设置按钮文本颜色
     *
     * @param colorStateList 颜色的动画
     */
    public void setSearchButtonTextColor(@NonNull ColorStateList colorStateList) {
        // 设置文本颜色
        buttonTextColor = colorStateList.getDefaultColor();
        searchButton.setTextColor(buttonTextColor);
    }

    /**
     * 设置搜索按钮是否可见
     *
     * @param visible true：可见；false：不可见
     */
    public void setSearchButtonVisibility(boolean visible) {
        // The end margin is zeroed only when hiding and no custom end margin was set. Showing the
        // button again doesn't restore a margin.
        if (!visible&&searchContentMarginEnd==0) {//搜索按钮隐藏时，出现搜索框间距问题，边距为0
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
            params.setMarginEnd(0);
            searchContent.setLayoutParams(params);
        }
        searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置搜索框的背景
     *
     * @param resId 背景的资源id
     */
    public void setSearchContentBackground(@DrawableRes int resId) {
        searchContent.setBackgroundResource(resId);
        // The resource's drawable is kept as the default background restored by
        // setViewDefaultColor.
        searchContentBackground = searchContent.getBackground();
    }

    /**
     * 设置搜索框的背景
     *
     * @param bmp 位图
     */
    public void setSearchContentBackground(Bitmap bmp) {
        // The bitmap is wrapped in a drawable that is both displayed and kept as the default.
        searchContentBackground = new BitmapDrawable(bmp);
        searchContent.setBackground(searchContentBackground);
    }

    /**
     * 设置搜索框的背景颜色
     *
     * @param background 背景
     */
    public void setSearchContentBackground(Drawable background) {
        searchContent.setBackground(background);
        searchContentBackground = background;
    }

    /**
     * 设置搜索框不可用时的背景
     *
     * @param bmp 位图
     */
    public void setSearchContentDisableBackground(Bitmap bmp) {
        // The bitmap is only stored here; SearchContentLayout draws it while the view is disabled.
        searchContentDisableBackground = new BitmapDrawable(bmp);
    }

    /**
     * 设置搜索框不可用时的背景
     *
     * @param background 背景
     */
    public void setSearchContentDisableBackground(Drawable background) {
        // Only stored; it is drawn over the content area while the view is disabled.
        searchContentDisableBackground = background;
    }

    /**
     * 设置搜索框的结束边距
     *
     * @param marginEnd 边距值
     */
    public void setSearchContentMarginEnd(int marginEnd) {
        // The cached value starts at 0, so a request for 0 before any other value returns early
        // without touching the params.
        if (searchContentMarginEnd == marginEnd) {
            return;
        }
        searchContentMarginEnd = marginEnd;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
        params.setMarginEnd(marginEnd);
        searchContent.setLayoutParams(params);
    }

    /**
     * 设置搜索框的开始边距
     *
     * @param marginStart 边距值
     */
    public void setSearchContentMarginStart(int marginStart) {
        // Same early return as the end margin, keyed on its own cached value.
        if (searchContentMarginStart == marginStart) {
            return;
        }
        searchContentMarginStart = marginStart;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContent.getLayoutParams();
        params.setMarginStart(marginStart);
        searchContent.setLayoutParams(params);
    }

    /**
     * 设置搜索结果图标
     *
     * @param icon 搜索结果图标
     */
    public void setSearchFirstIcon(Drawable icon) {
        // The field is updated before the view exists, and the view is created lazily if needed.
        searchFirstIcon = icon;
        if (null == searchFirstImage) {
            setupSearchFirstImage(null);
        }
        searchFirstImage.setImageDrawable(icon);
    }

    /**
     * 设置搜索结果的contentDescription
     *
     * @param description 搜索图标的contentDescription
     */
    public void setSearchFirstIconContentDescription(String description) {
        // Null or empty descriptions are ignored and do not create the icon view.
        if (description != null && !description.isEmpty()) {
            if (null == searchFirstImage) {
                setupSearchFirstImage(null);
            }
            searchFirstImage.setContentDescription(description);
        }
    }

    /**
     * Set only through the setter below. clickListener consults it only while
     * searchFirstImageVisible is true.
     */
    private OnClickListener searchFirstIconClickListener;

    public void setSearchFirstIconOnClickListener(OnClickListener onClickListener) {
        searchFirstIconClickListener = onClickListener;
    }

    /**
     * 设置搜索结果图标是否可见
     *
     * @param visible true：可见，false：不可见
     */
    public void setSearchFirstImageVisible(boolean visible) {
        // The flag is also read by the text watcher and resetSearch. Here the view is shown or
        // hidden at once, whatever text the field holds.
        searchFirstImageVisible = visible;
        if (null == searchFirstImage) {
            setupSearchFirstImage(null);
        }
        searchFirstImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置搜索框提示文字
     *
     * @param hint 提示文字
     */
    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    /**
     * 设置hint文本颜色
     *
     * @param hintTextColor 颜色
     */
    public void setSearchHintTextColor(@ColorInt int hintTextColor) {
        searchEdit.setHintTextColor(hintTextColor);
    }

    /**
     * 设置搜索图标
     *
     * @param icon 自定义图标
     */
    public void setSearchIndicatorIcon(Drawable icon) {
        searchIndicatorIcon = icon;
        searchIndicatorImage.setImageDrawable(icon);
    }

    /**
     * 设置搜索监听
     *
     * @param listener 监听器
     */
    public void setSearchListener(SearchListener listener) {
        // One listener at a time; passing null stops all callbacks.
        searchListener = listener;
    }

    /**
     * 设置搜索的文字
     *
     * @param text 搜索的文字
     */
    public void setSearchText(CharSequence text) {
        searchEdit.setText(text);
        // Moves the cursor to the end of the new text. Setting the text also fires the watcher.
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /**
     * 设置搜索的文字颜色
     *
     * @param color 颜色
     */
    public void setSearchTextColor(@ColorInt int color) {
        searchEdit.setTextColor(color);
    }

    // region ISystemColor start

    /**
     * Rom14及以上日间模式处理逻辑
     *
     * @param colors 颜色数组
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // 解包颜色数组
        int btnPrimary = colors[2];
        // The entries at index 2 and 13 are taken as the button/cursor color and the content
        // background.
        int contentBackground = colors[13];

        // The caller checks against the cache before tinting. DST_IN keeps the background's shape
        // and alpha. isDefault is false, so the saved default background stays untouched.
        if (contentBackground != backgroundColor) {
            tintContentBackground(ColorStateList.valueOf(contentBackground), PorterDuff.Mode.DST_IN, false);
        }

        // Button color is compared with buttonTextColor, which holds the default and is not
        // updated here, so the system color is reapplied on every call that differs from it.
        if (btnPrimary != buttonTextColor) {
            searchButton.setTextColor(btnPrimary);
        }
        // The cursor and select handles take the same color as the button.
        tintCursor(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
        tintTextSelectHandles(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Rom14及以上夜间模式处理逻辑
     *
     * @param colors 颜色数组
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Night mode reads entry 1 for the button and cursor and entry 5 for the background.
        // Otherwise it follows the day-mode path.
        int btnPrimary = colors[1];
        int contentBackground = colors[5];

        if (contentBackground != backgroundColor) {
            tintContentBackground(ColorStateList.valueOf(contentBackground), PorterDuff.Mode.DST_IN, false);
        }

        if (btnPrimary != buttonTextColor) {
            searchButton.setTextColor(btnPrimary);
        }
        tintCursor(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN, false);
        tintTextSelectHandles(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置主色调，用于Rom14以下跟随系统色
     */
    @Override
    public void setSystemColorRom13AndLess(float opColorAlpha) {
        int mainColor = VThemeIconUtils.getSystemPrimaryColor();
        // -1 from the utility means there is no system primary color, and then nothing is changed.
        if (mainColor != -1) {
            if (mainColor != buttonTextColor) {
                searchButton.setTextColor(mainColor);
            }
        }
        if (mainColor != -1) {
            tintCursor(ColorStateList.valueOf(mainColor), PorterDuff.Mode.SRC_IN, false);
            tintTextSelectHandles(ColorStateList.valueOf(mainColor), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 恢复默认颜色，用于取消跟随系统色时调用
     */
    @Override
    public void setViewDefaultColor() {
        // Restores the defaults saved from the style or the public setters, undoing the system
        // tints. None of the system-color paths overwrite them.
        searchContent.setBackground(searchContentBackground);
        searchButton.setTextColor(buttonTextColor);
        // tintCursor still skips when cursorColor's color matches the last tint.
        tintCursor(cursorColor, PorterDuff.Mode.SRC_IN, false);
        tintTextSelectHandles(cursorColor, PorterDuff.Mode.SRC_IN);
    }

    // region ISystemColor end

    /**
     * 搜索事件回调集
     */
    public interface SearchListener {
        /**
         * 搜索框已激活。
         * 当搜索框激活时执行的操作。
         */
        void onSearchActivated();

        /**
         * 搜索框清除。
         * 当搜索框内容被清除时执行的操作。
         */
        void onSearchCleared();

        /**
         * 确认搜索。
         * 当搜索被确认提交时执行的操作。
         */
        void onSearchConfirmed();

        /**
         * 长按搜索条目。
         * 当长按搜索条目时执行的操作。
         *
         * @return 表示长按事件是否被消费的布尔值，true表示消费，false表示未消费。
         */
        boolean onSearchLongClick();

        /**
         * 搜索文本已改变。
         * 当搜索文本发生变化时执行的操作。
         *
         * @param viewText 改变后的文本内容。
         */
        void onSearchTextChanged(String viewText);
    }

    /**
     * 搜索框内容布局，不可用时绘制disable背景
     */
    private class SearchContentLayout extends LinearLayout {
        SearchContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The disable background is drawn on top of the normal content after super.onDraw, and
            // only while this layout is disabled.
            if (!isEnabled()) {
                // The shared drawingRect is reused on each draw, so no new Rect is allocated per
                // frame.
                getDrawingRect(drawingRect);
                if (null != searchContentDisableBackground) {
                    searchContentDisableBackground.setBounds(drawingRect);
                    searchContentDisableBackground.draw(canvas);
                }
            }
        }
    }
}
