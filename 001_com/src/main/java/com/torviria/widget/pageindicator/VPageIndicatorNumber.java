/*
 * Shows the current page number and the page total in two text views and keeps them in step with a
 * ViewPager or ViewPager2; the two numbers swap sides when the layout is RTL and the followRtl
 * attribute is set. A pager is bound either through bindViewPager or, on attach, by looking up the
 * id given in XML, searching up through ancestors until it is found. Binding registers listeners
 * that are created once and forward page events into pageListener, which sends every change
 * through updateSelection and then updateText. Text colour is chosen in updateTextColor, which
 * runs again on configuration and visibility changes unless setTextColor has fixed the colour.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import rulemanager.GridRuleManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

public class VPageIndicatorNumber extends RelativeLayout implements GridRuleProvider {

    /**
     * Page events from either pager kind are reduced to this shape: scroll state becomes a boolean
     * and pixel offsets are dropped.
     */
    public interface PageListener {
        /**
         *  回调切页开始和切页结束
         * @param scrolling
         * true  开始切页
         * false  切页结束
         */
         void onPageScrollStateChanged(boolean scrolling);

        /**
         * 回调切页进度百分比
         * position position 当前切页开始的第几页
         * positionOffset 进度百分比
         */
        void onPageScrolled(int position, float positionOffset);

        /**
         *  回调切页结束时展示到第几页
         */
        void onPageSelected(int position);
    }

    /**
     * Resource id of the ViewPager to find on attach; -1 means none. It is read from XML and
     * overwritten with the bound pager's id by bindViewPager.
     */
    private int viewPagerId = -1;

    private ViewPager viewPager = null;

    private ViewPager.OnPageChangeListener viewPagerPageListener = null;

    private ViewPager.OnAdapterChangeListener viewPagerAdapterListener = null;

    /**
     * ViewPager2 counterpart of viewPagerId, with -1 meaning none.
     */
    private int viewPager2Id = -1;

    private ViewPager2 viewPager2 = null;

    private ViewPager2.OnPageChangeCallback viewPager2PageListener = null;

    /**
     * Reversal needs both followRtl and isRtl; followRtl comes from XML, and isRtl is read in
     * initView and refreshed in onConfigurationChanged.
     */
    private boolean followRtl = false;

    private boolean isRtl = false;

    TextView centerText;

    TextView leftText;

    TextView rightText;

    /**
     * Colour resource used when no theme colour applies. It is -1 when a literal XML colour was
     * given, so the default path of updateTextColor leaves that colour in place.
     */
    private int defaultTextColorRes = -1;
    private int textColor = -1;
    /**
     * Once true, updateTextColor returns at once, so theming never replaces a colour set through
     * setTextColor.
     */
    private boolean isTextColorSet = false;

    private boolean isGlobalThemeApplied = false;
    /**
     * Starts equal to VReflectionUtils.isOverSeas(); the dynamic system colour path in
     * updateTextColor needs both this flag and that check to be true.
     */
    private boolean followSystemColor = VReflectionUtils.isOverSeas();

    /**
     * Zero-based selected page; updateText shows it plus one.
     */
    private int selectedPosition = -1;

    private int count = 0;

    public VPageIndicatorNumber(@NonNull Context context) {
        this(context, null);
    }

    /**
     * initView must run first because it inflates the layout and assigns the three text views that
     * every later colour and text update writes to. Making the view focusable and important for
     * accessibility lets it be announced as one node, using the description built in
     * onInitializeAccessibilityNodeInfo.
     */
    public VPageIndicatorNumber(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        applyAttributes(attrs, 0, 0);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setFocusable(true);
    }

    private void updateText() {
        // The "#" pattern with default locale symbols prints a whole number in the current
        // locale's digits.
        DecimalFormat format = new DecimalFormat("#", new DecimalFormatSymbols());
        int current = getSelectedPosition() + 1;
        // With no pages the current number is shown as 0, whatever the stored selection is.
        if (getCount() == 0) {
            current = 0;
        }
        // With selection 2 and count 5, the left view gets 3 and the right view gets 5; when
        // reversed, the two swap.
        if (isReversed()) {
            leftText.setText(format.format(getCount()));
            rightText.setText(format.format(current));
        } else {
            rightText.setText(format.format(getCount()));
            leftText.setText(format.format(current));
        }
    }

    private void updateTextWeight() {
        if (VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(centerText, 400);
            VTextWeightUtils.setTextWeightCustom(leftText, 400);
            VTextWeightUtils.setTextWeightCustom(rightText, 400);
        } else {
            VTextWeightUtils.setTextWeightCustom(centerText, 50);
            VTextWeightUtils.setTextWeightCustom(leftText, 50);
            VTextWeightUtils.setTextWeightCustom(rightText, 50);
        }
    }

    /**
     * Reads the current item and item count directly from the bound pager of the given kind; with
     * no pager or no adapter, both fall back to 0.
     */
    private void updateState(boolean viewPager2) {
        int count;
        int selectedPos;
        if (viewPager2) {
            ViewPager2 viewPager2View = this.viewPager2;
            if (viewPager2View != null && viewPager2View.getAdapter() != null) {
                selectedPos = this.viewPager2.getCurrentItem();
                count = this.viewPager2.getAdapter().getItemCount();
            } else {
                count = 0;
                selectedPos = 0;
            }
        } else {
            ViewPager viewPager = this.viewPager;
            if (viewPager != null && viewPager.getAdapter() != null) {
                selectedPos = this.viewPager.getCurrentItem();
                count = this.viewPager.getAdapter().getCount();
            } else {
                count = 0;
                selectedPos = 0;
            }
        }
        // updateSelection skips the text refresh when nothing changed, but requestLayout runs in
        // every case.
        updateSelection(selectedPos, count);
        VLogUtils.d(VPageIndicatorNumber.class.getSimpleName(), "updateState, selectedPos = " + selectedPos + ", mCount = " + getCount());
        requestLayout();
    }

    private void applyTextColor(@ColorInt int color) {
        centerText.setTextColor(color);
        leftText.setTextColor(color);
        rightText.setTextColor(color);
    }

    /**
     * Returns null when the id is -1, when no descendant of the parent has that id, or when the
     * match is the other pager type; the caller treats null as a reason to search higher. The cast
     * is unchecked, so T must match the kind the flag requests.
     */
    private <T extends View> T findViewPager(ViewGroup parent, @IdRes int id, boolean viewPager2) {
        if (-1 == id) {
            return null;
        }
        if (parent.getChildCount() > 0) {
            View target = parent.findViewById(id);
            if (target != null) {
                if (viewPager2) {
                    if (target instanceof ViewPager2) {
                        return (T)target;
                    }
                } else if (target instanceof ViewPager) {
                    return (T)target;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        // Rebinding pagers held from before a detach registers the listeners that
        // onDetachedFromWindow removed. bindViewPager clears old registrations first, so when the
        // id lookup below binds the same pager again, its listeners are not registered twice.
        super.onAttachedToWindow();
        if (viewPager != null) {
            bindViewPager(viewPager, false);
        }
        if (viewPager2 != null) {
            bindViewPager(viewPager2, true);
        }
        ViewParent parent = getParent();
        bindViewPagerFromParent(parent);
    }

    /**
     * Binds whatever pagers this ancestor's descendants hold under the configured ids. If an id is
     * set but no matching pager was found, the search repeats one level higher, and the walk stops
     * at the first parent that is not a ViewGroup. A pager found at a lower level is found and
     * bound again at each higher level; bindViewPager handles this by removing the earlier
     * listeners first.
     */
    private void bindViewPagerFromParent(ViewParent parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            if (parentView.getChildCount() > 0) {
                ViewPager viewPagerView = findViewPager(parentView, viewPagerId, false);
                ViewPager2 viewPager2View = findViewPager(parentView, viewPager2Id, true);
                if (viewPagerView != null) {
                    bindViewPager(viewPagerView, false);
                }
                if (viewPager2View != null) {
                    bindViewPager(viewPager2View, true);
                }
                // 有绑定id的情况，id不合法，需再在父布局中继续查找
                if (((-1 != viewPagerId) && null == viewPagerView) || (-1 != viewPager2Id && null == viewPager2View)) {
                    bindViewPagerFromParent(parent.getParent());
                }
            }
        }
    }

    /**
     * Created once and reused, so the same instance can later be passed to
     * removeOnAdapterChangeListener. Only the ViewPager path registers an adapter listener, and
     * swapping the adapter re-reads count and selection through updateState.
     */
    private ViewPager.OnAdapterChangeListener getAdapterChangeListener() {
        if (null == viewPagerAdapterListener) {
            viewPagerAdapterListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                    updateState(false);
                }
            };
        }
        return viewPagerAdapterListener;
    }

    /**
     * Created once so that registration and unregistration use the same object. Each callback logs
     * and then forwards to pageListener, and any non-idle scroll state is reported as scrolling.
     */
    private ViewPager2.OnPageChangeCallback getViewPager2PageListener() {
        if (null == viewPager2PageListener) {
            viewPager2PageListener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    VLogUtils.d("onPageSelected position : " + position);
                    pageListener.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    VLogUtils.d("onPageScrolled position : " + position + " positionOffset：" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
                    pageListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    VLogUtils.d("onPageScrollStateChanged state : " + state);
                    pageListener.onPageScrollStateChanged(state != ViewPager2.SCROLL_STATE_IDLE);
                }
            };
        }
        return viewPager2PageListener;
    }

    /**
     * ViewPager counterpart of getViewPager2PageListener; it forwards without logging and is
     * likewise kept for later removal.
     */
    private ViewPager.OnPageChangeListener getViewPagerPageListener() {
        if (null == viewPagerPageListener) {
            viewPagerPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageListener.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    pageListener.onPageScrollStateChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }
            };
        }
        return viewPagerPageListener;
    }

    private void updateTextColor() {
        // Any value set through setTextColor, opaque white included, overrides all theming.
        if (isTextColorSet) {
            return;
        }
        // The order of precedence is: explicit colour, then the global theme (which needs
        // isApplyGlobalTheme and a merged ROM version of at least 14.0), then the dynamic system
        // colour, then defaultTextColorRes.
        isGlobalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(mContext) && (VRomVersionUtils.getMergedRomVersion(mContext) >= 14.0f);
        if (isGlobalThemeApplied) {
            applyTextColor(VResUtils.getColor(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vpageindicator_text_color,
                    isGlobalThemeApplied, "vigour_text_color_primary_light", "color", "vivo")));
        } else {
            if (VReflectionUtils.isOverSeas() && followSystemColor){
                // setSystemColorOS4 chooses which callback runs. The day and night variants read
                // the neutral palette at different indices, and setViewDefaultColor falls back to
                // defaultTextColorRes when it is set. The return keeps the plain default colour
                // below from overwriting that result.
                VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        @ColorInt int textColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                        applyTextColor(textColor);
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        @ColorInt int textColor = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                        applyTextColor(textColor);
                    }

                    @Override
                    public void setViewDefaultColor() {
                        if (defaultTextColorRes != -1) {
                            @ColorInt int color = VResUtils.getColor(mContext, defaultTextColorRes);
                            applyTextColor(color);
                        }
                    }
                });
                return;
            }
            // Reached when no theme applies. With a literal XML colour, defaultTextColorRes is -1,
            // so the colour applied in initView stays.
            if (defaultTextColorRes != -1) {
                applyTextColor(VResUtils.getColor(mContext, defaultTextColorRes));
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the direction and colour checks run on a later pass of the message queue
        // rather than inside the configuration callback. Text is rebuilt only when the direction
        // actually flipped. Colour is refreshed on every change, because the dynamic colour has
        // separate day and night variants.
        post(new Runnable() {
            @Override
            public void run() {
                boolean isLayoutRtl = VDisplayUtils.isRtl();
                if (isRtl != isLayoutRtl) {
                    VLogUtils.d("onConfigurationChanged isRtl : " + isRtl + " to " + isLayoutRtl);
                    isRtl = isLayoutRtl;
                    updateText();
                }
                updateTextColor();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed but the pager references are kept, so onAttachedToWindow can
        // register them again.
        if (viewPager2 != null && viewPager2PageListener != null) {
            viewPager2.unregisterOnPageChangeCallback(viewPager2PageListener);
        }
        if (viewPager != null) {
            if (viewPagerPageListener != null) {
                viewPager.removeOnPageChangeListener(viewPagerPageListener);
            }
            if (viewPagerAdapterListener != null) {
                viewPager.removeOnAdapterChangeListener(viewPagerAdapterListener);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Formats the string resource with the one-based page and the total.
        info.setContentDescription(VResUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click,
                getSelectedPosition() + 1, getCount()));
        String roleDescription = getResources().getString(R.string.torviria_page_indicator_accessibility_name);
        // The role description travels in the node's extras under this key. Click is removed so
        // the focusable node is not presented as clickable.
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
        info.setClickable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on any visibility change of this view or an ancestor, so the colour is re-resolved
        // each time the view is shown or hidden.
        updateTextColor();
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        inflateLayout(context);
        centerText = findViewById(R.id.tv_center);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
        // All XML attributes are read here; applyAttributes only registers the grid rule.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicatorNumber);
        viewPagerId = ta.getResourceId(R.styleable.VPageIndicatorNumber_indicatorViewPager, -1);
        viewPager2Id = ta.getResourceId(R.styleable.VPageIndicatorNumber_indicatorViewPager2, -1);
        // Selection and count from XML are taken as given, without clamping; binding a pager
        // replaces both.
        selectedPosition = ta.getInt(R.styleable.VPageIndicatorNumber_indicatorSelect, 0);
        count = ta.getInt(R.styleable.VPageIndicatorNumber_indicatorCount, 0);
        isRtl = VDisplayUtils.isRtl();
        followRtl = ta.getBoolean(R.styleable.VPageIndicatorNumber_followRtl, false);

        defaultTextColorRes = R.color.torviria_vpageindicator_text_color;
        // A colour reference becomes the default resource. A literal colour is applied now and
        // clears the default resource. A literal value of 0 is treated as unset and keeps the
        // component's own colour resource.
        int colorResId = ta.getResourceId(R.styleable.VPageIndicatorNumber_android_textColor, -1);
        if (colorResId == -1) {
            @ColorInt int color = ta.getColor(R.styleable.VPageIndicatorNumber_android_textColor, 0);
            VLogUtils.d("initView xmlColor : " + Integer.toHexString(color));
            if (color != 0) {
                defaultTextColorRes = -1;
                applyTextColor(color);
            }
        } else {
            defaultTextColorRes = colorResId;
        }
        ta.recycle();
        // Colour is resolved before the first text is set; if a global theme applies,
        // updateTextColor replaces even a literal XML colour.
        updateTextColor();
        updateTextWeight();
        updateText();
    }

    private boolean isReversed() {
        return isRtl && followRtl;
    }

    @Override
    public GridRule getGridRule() {
        // Returns the rule that applyAttributes registered for this view.
        return GridRuleManager.getInstance().findGridRule(getView());
    }

    public int getCount() {
        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Limits a position to the range 0 to count - 1. With count 5, a position of 9 becomes 4 and
     * -2 becomes 0. With count 0, a non-negative position hits the second test and returns -1.
     */
    private int clampPosition(int position) {
        if (position < 0) {
            return 0;
        }
        if (position > getCount() - 1) {
            return getCount() - 1;
        }
        return position;
    }

    /**
     * Shared sink for both pager kinds; every selection change it receives goes through
     * updateSelection.
     */
    private final PageListener pageListener = new PageListener() {

        @Override
        public void onPageScrollStateChanged(boolean scrolling) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset) {
            // The shown page switches once a drag passes the halfway point. At position 2 with
            // offset 0.7, the selection becomes 3 and the text reads 4; at offset 0.4, it stays at
            // 2 and the text reads 3.
            if (positionOffset > 0.5f) {
                updateSelection(position + 1, getCount());
            } else {
                updateSelection(position, getCount());
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position, getCount());
        }
    };

    /**
     * The only path by which selection and count change. The early return avoids reformatting when
     * scroll events repeat the same values, and no clamping happens here.
     */
    private void updateSelection(int position, int count) {
        if (position == selectedPosition && count == this.count) {
            return;
        }
        selectedPosition = position;
        this.count = count;
        updateText();
    }

    public View getView() {
        return this;
    }

    /**
     * Unregisters only the pager of the requested kind and clears its reference; a pager of the
     * other kind stays bound.
     */
    public void removeListeners(boolean viewPager2) {
        if (viewPager2 && this.viewPager2 != null) {
            if (null != this.viewPager2PageListener) {
                this.viewPager2.unregisterOnPageChangeCallback(this.viewPager2PageListener);
            }
            this.viewPager2 = null;
        } else if (!viewPager2 && viewPager != null) {
            if (null != this.viewPagerPageListener) {
                viewPager.removeOnPageChangeListener(this.viewPagerPageListener);
            }
            if (null != this.viewPagerAdapterListener) {
                viewPager.removeOnAdapterChangeListener(this.viewPagerAdapterListener);
            }
            this.viewPager = null;
        }
    }

    /**
     * Accepts null to unbind: listeners are removed, and updateState then resets count and
     * selection to 0. The flag must match the pager's class, or the cast throws
     * ClassCastException. Storing the pager's id makes the lookup in bindViewPagerFromParent
     * target this same pager on later attaches.
     */
    public void bindViewPager(ViewGroup viewPager, boolean viewPager2) {
        removeListeners(viewPager2);
        if (viewPager != null) {
            if (viewPager2) {
                this.viewPager2 = (ViewPager2) viewPager;
                this.viewPager2.registerOnPageChangeCallback(getViewPager2PageListener());
                viewPager2Id = this.viewPager2.getId();
            } else {
                this.viewPager = (ViewPager)viewPager;
                this.viewPager.addOnPageChangeListener(getViewPagerPageListener());
                this.viewPager.addOnAdapterChangeListener(getAdapterChangeListener());
                viewPagerId = this.viewPager.getId();
            }
        }

        updateState(viewPager2);
    }

    public void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridRuleManager.getInstance().registerGridRule(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overridable; a replacement layout must still contain tv_center, tv_left and tv_right,
     * because initView looks them up right after inflation.
     */
    protected void inflateLayout(Context context) {
        ((LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.torviria_page_indicator_number, this, true);
    }

    public void setCount(int count) {
        // Negative counts are ignored. The selection is pulled into the new range: selection 4
        // with a new count of 3 becomes 2. With count 0 it becomes -1, which updateText shows as
        // 0.
        if (count >= 0) {
            // clamp the current selection against the new count
            int position = getSelectedPosition();
            if (position < 0) {
                position = 0;
            } else if (position > count - 1) {
                position = count - 1;
            }
            updateSelection(position, count);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Only a real change triggers a recolour, and it has no effect while a colour from
        // setTextColor is in force.
        if (this.followSystemColor != followSystemColor) {
            VLogUtils.d("setFollowSystemColor mFollowSystemColor: " + this.followSystemColor + " , to : " + followSystemColor);
            this.followSystemColor = followSystemColor;
            updateTextColor();
        }
    }

    public void setSelection(int position) {
        // Out-of-range positions are clamped first, so a manual selection always lies within the
        // current count, except when the count is 0.
        int clampedPos = clampPosition(position);
        updateSelection(clampedPos, getCount());
    }

    public void setTextColor(@ColorInt int color){
        // Fixes the colour for the life of the view: no method clears isTextColorSet, so every
        // later theme refresh returns early.
        textColor = color;
        isTextColorSet = true;
        applyTextColor(color);
    }
}
