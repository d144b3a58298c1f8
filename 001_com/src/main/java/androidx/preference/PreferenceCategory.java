/*
 * Turns a preference group into a category heading row that never takes clicks and, in card-group
 * mode, lays out its visible children as a stacked card. Binding runs in a fixed order. The base
 * class binds first, then this class sets up the content area, the divider and the VListHeading.
 * After that, L1 gives each visible child a card position through z(), and finally the category
 * calls z(-1) on itself. V1 runs the card pass again outside of binding and refreshes only the
 * children whose card type changed. W1 and setShowWidget call notifyChanged only when the value
 * really changes.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.listitem.VListHeading;

/**
 * A category for grouping preferences.
 */
public class PreferenceCategory extends n_2 {
    /**
     * Computed once per instance. It is 38dp on tablets and 40dp otherwise, converted to pixels,
     * and it is the heading's minimum height in card-group mode when there is a title.
     */
    private final int minHeaderHeight = VPixelUtils.dp2Px(VDeviceUtils.isPad() ? 38 : 40);
    /**
     * Each L1 pass that gets past the card-group check stores K1() here.
     */
    private int lastVisibleCount = 0;

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs the overridden t below, so the vshowWidget attribute is read into d for this
        // instance.
        t(context, attrs, defStyleAttr, defStyleRes);
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Takes the default style from the library's preferenceCategoryStyle attribute and falls
        // back to the platform attribute of the same name.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceCategoryStyle,
                android.R.attr.preferenceCategoryStyle));
    }

    public PreferenceCategory(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean shouldDisableDependents() {
        // Asks super.isEnabled() because this class's isEnabled always returns false. Using it
        // would disable every dependent all the time.
        return !super.isEnabled();
    }

    @Override
    protected void t(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.t(context, attrs, defStyleAttr, defStyleRes);
        // Reads with the caller's default style attribute and resource. When the XML does not set
        // vshowWidget, d is false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
        d = array.getBoolean(R.styleable.VPreference_vshowWidget,false);
        // The TypedArray has to be recycled once it has been read, because it is a shared pooled
        // object.
        array.recycle();
    }

    /**
     * Sets up the bound row's content area, divider and heading for the current title, summary,
     * icon and flags, and applies the card-group layout when q() holds.
     */
    private void loadVivoListItem(@NonNull PreferenceViewHolder holder) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", getTitle() + " loadVivoListItem holder=" + holder.itemView + ",mShowDivider=" + g);
        }
        // Any of these lookups can return null, depending on the layout that was inflated, so each
        // one is guarded before use.
        View divider = holder.itemView.findViewById(R.id.preference_divider);
        View listHeading = holder.itemView.findViewById(R.id.preference_heading);
        View contentLayout = (LinearLayout) holder.itemView.findViewById(R.id.preference_category_content);
        if (contentLayout != null) {
            // With no title, no summary, getIcon() null and getWidgetLayoutResource() zero, the row shrinks to zero height
            // and is skipped by focus and accessibility. Otherwise it gets a 44dp minimum height
            // and 12dp top padding.
            if (TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSummary()) && getIcon() == null && getWidgetLayoutResource() == 0) {
                contentLayout.setMinimumHeight(0);
                contentLayout.setPadding(contentLayout.getPaddingLeft(), 0, contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
                holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                contentLayout.setMinimumHeight(VPixelUtils.dp2Px(44));
                contentLayout.setPadding(contentLayout.getPaddingLeft(), VPixelUtils.dp2Px(12), contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
                holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        }

        if (divider != null) {
            // The divider shows only when g is true. The margin changes below apply only in that
            // case.
            divider.setVisibility(g ? View.VISIBLE : View.GONE);
            if (g) {
                // On tablets the divider gets 20dp vertical and 30dp horizontal margins.
                if (VDeviceUtils.isPad()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    layoutParams.topMargin = VPixelUtils.dp2Px(20);
                    layoutParams.bottomMargin = VPixelUtils.dp2Px(20);
                    layoutParams.leftMargin = VPixelUtils.dp2Px(30);
                    layoutParams.rightMargin = VPixelUtils.dp2Px(30);
                    divider.setLayoutParams(layoutParams);
                }
                // This runs after the tablet block. On an overseas build with a merged ROM version
                // below 6 it sets the left and right margins to zero, overriding the tablet values
                // but keeping the vertical ones.
                if (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(v0) < 6) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    layoutParams.leftMargin = VPixelUtils.dp2Px(0);
                    layoutParams.rightMargin = VPixelUtils.dp2Px(0);
                    divider.setLayoutParams(layoutParams);
                }
            }
            // The divider is left out of focus and accessibility whether or not it is visible.
            divider.setFocusable(false);
            divider.setFocusableInTouchMode(false);
            divider.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (listHeading instanceof VListHeading) {
            // l is stored even when the heading gets hidden, so the card-group block further down
            // can still resize it.
            l = (VListHeading) listHeading;
            // The heading is hidden only when the title and summary are both empty and h and d are
            // both false. If any one of these is set, it stays visible and accessibility announces
            // it as a heading.
            if (TextUtils.isEmpty(getTitle()) && !h && TextUtils.isEmpty(getSummary()) && !d) {
                l.setFocusable(false);
                l.setFocusableInTouchMode(false);
                l.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                listHeading.setVisibility(View.GONE);
            } else {
                listHeading.setVisibility(View.VISIBLE);
                l.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                l.setAccessibilityHeading(true);
            }
            ((VListHeading) listHeading).setTitle(getTitle());
            ((VListHeading) listHeading).setLoadingVisible(h);
            ((VListHeading) listHeading).setSummary(getSummary());
            // An explicit view in f wins. Otherwise a layout id from getWidgetLayoutResource() is inflated, but only
            // when it differs from the id cached in p. Widget type 2 is used only when neither is
            // given.
            if (d) {
                if (f != null) {
                    ((VListHeading) listHeading).applyWidgetType(4, f);
                } else if (getWidgetLayoutResource() != 0) {
                    if (p != getWidgetLayoutResource()) {
                        p = getWidgetLayoutResource();
                        f = (View) LayoutInflater.from(getContext()).inflate(p, null);
                        ((VListHeading) listHeading).applyWidgetType(4, f);
                    }
                } else {
                    ((VListHeading) listHeading).setWidgetType(2);
                }
            } else {
                ((VListHeading) listHeading).setWidgetType(1);
            }
            // Applies o through D only when it has been changed from -1.
            if (o != -1) {
                D(o);
            }
            // When c_4 is set and the heading has a title view, the title colour is replaced by a
            // colour resolved through the global theme lookup.
            if (c_4 && (((VListHeading) listHeading).getTitleView() != null)) {
                ((VListHeading) listHeading).getTitleView().setTextColor(VResUtils.getColor(v0, VGlobalThemeUtils.getGlobalIdentifier(v0, j_2.c(), true, "vigour_preference_summary_ex_text_color", "color", "vivo")));
            }
        } else {
            // When the layout has no VListHeading, d is applied to the standard title TextView
            // instead.
            d(getContext(), (TextView) holder.findViewById(android.R.id.title));
        }

        // In card-group mode the divider is always hidden. A heading with an empty title gets the
        // fixed height T with no top margin. A titled heading wraps its content, has at least
        // minHeaderHeight and gets top margin U.
        if (q()) {
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(getTitle()) && l != null) {
                l.setVisibility(View.VISIBLE);
                l.setMinimumHeight(T);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
                layoutParams.height = T;
                layoutParams.topMargin = 0;
                l.setLayoutParams(layoutParams);
            } else if (!TextUtils.isEmpty(getTitle()) && l != null) {
                l.setMinimumHeight(minHeaderHeight);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.topMargin = U;
                l.setLayoutParams(layoutParams);
            } else if (l != null) {
                l.setMinimumHeight(minHeaderHeight);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.topMargin = 0;
                l.setLayoutParams(layoutParams);
            }
            if(null!=l){
                // The heading's start and end margin is 10dp on tablets and 4dp otherwise.
                l.setMarginStartAndEnd(VPixelUtils.dp2Px(VDeviceUtils.isPad() ? 10 : 4));
            }
        }

        if(i != null){
            // When i is set, it is handed the bound row view after all the steps above.
            i.a(holder.itemView);
        }

    }

    @Override
    public boolean isEnabled() {
        // Always false, so the category row can never be clicked or selected.
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Marked as a heading for accessibility before the heading setup, which may then switch
        // the inner heading view's own accessibility off.
        holder.itemView.setAccessibilityHeading(true);
        loadVivoListItem(holder);
        // The card pass comes after the heading setup, so the children are styled once the
        // category's own row is finished.
        L1(holder);
        this.z(-1);
    }


    /**
     * 更新CardStyle方式
     */
    @Override
    public void L1(PreferenceViewHolder holder) {
        // Outside card-group mode nothing is assigned and the children keep their card types.
        if (!q()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", getTitle() + " initCardStyle " + "fail : is not cardGroup");
            }
            return;
        }
        // J1 is called before any count is read.
        J1();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", getTitle() + " initCardStyle " + "isCardGroup:" + q() + ",count=" + H1() + ",visibleCount=" + K1() + ",mListContentSAEMargin=" + m + ",mCardRadius=" + Z);
        }
        lastVisibleCount = K1();
        try {
            // With no visible children the method returns right away, so the styling loop below is
            // skipped as well.
            if (K1() == 0) {
                return;
            }
            if (!q()) {
                return;
            }
            // Positions go by visible index. One child gets z(1). Two children get z(2) and z(3).
            // Five children get z(2) at index 0, z(4) at indices 1 to 3 and z(3) at index 4.
            if (K1() == 1) {
                I1(0).z(1);
            } else if (K1() == 2) {
                I1(0).z(2);
                I1(1).z(3);
            } else {
                I1(0).z(2);
                for (int i = 1; i < (K1() - 1); i++) {
                    I1(i).z(4);
                }
                I1(K1() - 1).z(3);

                if (VLogUtils.sIsDebugOn) {
                    for (int i = 0; i < K1(); i++) {
                        VLogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", I1(i).getTitle() + " getCardType:" + I1(i).g() + ",order=" + getOrder());
                    }
                }
            }
        } catch (Exception ignore) {
        }

        // 更新cardpreference api
        for (int i = 0; i < K1(); i++) {
            // Null entries are skipped. Every other visible child gets m, Y and Z copied over.
            n_2 cardPreference = I1(i);
            if (cardPreference != null) {
                cardPreference.m = m;
                cardPreference.x(Y);
                cardPreference.y(Z);
                // v and w are passed on only when they are nonzero, so a zero leaves the child's
                // own value alone.
                if (v != 0) {
                    cardPreference.v(v);
                }
                if (w != 0) {
                    cardPreference.B(w);
                }
            }
        }
    }

    /**
     * 刷新CardStyle方式
     */
    public void V1() {
        // Runs T1 and then a full card pass. Passing null works because L1 never reads its holder.
        this.T1();
        this.L1(null);
        // The loop over t1 is synchronized on this category.
        synchronized (this) {
            for (n_2 preference : t1) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", preference.getTitle() + " lastCardType =  " + preference.j() + ",current=" + preference.g());
                }
                // A child is notified only when j() differs from g(). For example, a child whose
                // values went from 3 to 4 after a sibling was added gets redrawn, and unchanged
                // children are not.
                if (preference.j() != preference.g()) {
                    //上一次cardType和当前cardType不一致时才需要主动通知刷新
                    preference.notifyChanged();
                }
            }
        }

    }

    public void W1(View headingView) {
        // The values are compared by reference. Setting the same view again does nothing, while a
        // new view triggers a rebind, and on that bind it is applied as widget type 4 as long as d
        // is true.
        if (f != headingView) {
            f = headingView;
            notifyChanged();
        }
    }

    public void setShowWidget(boolean showWidget) {
        // When the value changes, the row is rebound, so the heading switches between widget type
        // 1 and the widget handling used when d is true.
        if (d != showWidget) {
            d = showWidget;
            notifyChanged();
        }
    }

}
