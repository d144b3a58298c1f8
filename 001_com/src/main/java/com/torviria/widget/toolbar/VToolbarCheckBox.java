/*
 * Shows a multi-status checkbox inside a toolbar: construction binds it to a toolbar, strips
 * padding, centers it, and keeps it from taking focus or accessibility focus. The superclass
 * reports each status change to onStatusChanged, which logs it and passes it on to the single
 * listener given through setVCheckBoxSelectType or setCheckTypeChangedListener. The frame color
 * comes from a custom color when one is set, otherwise from the static menuIconColor. That static
 * is shared by all instances and is filled only by initMenuIconColor, so init and
 * resolveCheckFrameColor get whatever it held at the time they run.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.RestrictTo;

import checkbox.EditControlHost;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarCheckBox extends VCheckBox
        implements EditControlHost {
    /**
     * Holds a color resource id, not a color value; VResUtils.getColor turns it into a color
     * wherever it is used.
     */
    private static int menuIconColor;

    private Context context;
    private int selectType = -1;
    /**
     * 自定义复选框边框色
     */
    private int customCheckFrameColor = 0;
    private int customCheckBackgroundColor = 0;

    protected VToolbar toolbar;

    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context);
        init(context, toolbar);
        // The font limit is 3 when VRomVersionUtils.isOverSeas() is true, otherwise 4.
        setFontLimit(VRomVersionUtils.isOverSeas() ? 3 : 4);
    }

    public static void initMenuIconColor(VToolbar toolbar) {
        menuIconColor = VToolbarUtils.resolveColorResId(toolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // The toolbar-specific id from the line above is the fallback here, and VGlobalThemeUtils
        // may swap it for a global identifier depending on toolbar.isApplyGlobalTheme().
        menuIconColor = VGlobalThemeUtils.getGlobalIdentifier(toolbar.getContext(), menuIconColor,
                toolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
    }

    public void init(Context context, VToolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(VResUtils.getColor(getContext(), menuIconColor));
        //监听选中状态变化
        setCheckMultiStatusChangeListener(this);
        VViewUtils.setClickAnimByTouchListener(this);
        //子控件不接收焦点
        VViewUtils.setFocusable(this, false);
        // 设置对象不可被无障碍服务聚焦
        VViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * 调用父类的requestLayout方法，自身的requestLayout为空实现
     */
    public void requestSuperLayout() {
        super.requestLayout();
    }

    /**
     * Left empty, so layout requests from this view and its superclass code go nowhere; a real
     * layout pass needs requestSuperLayout.
     */
    @Override
    public void requestLayout() {
    }

    public void setCheckTypeChangedListener(OnStatusChangedListener checkTypeChangedListener) {
        this.checkTypeChangedListener = checkTypeChangedListener;
    }

    private OnStatusChangedListener checkTypeChangedListener;

    /**
     * 设置选中的类型
     *
     * @param selectType 选中的类型
     * @param listener   选中变化的监听
     */
    public void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, OnStatusChangedListener listener) {
        // The listener is always replaced; the type is applied only when it differs from the
        // current status.
        setCheckTypeChangedListener(listener);
        // When the type already matches the current status, only the cache is updated and
        // applyCheckMultiStatus is skipped, so no status change is triggered.
        if (selectType==getCurrentCheckMultiStatus()) {
            this.selectType = selectType;
            return;
        }
        this.selectType = selectType;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VToolbarCheckBox", "setVCheckBoxSelectType: selectType: " + selectType);
        }
        applyCheckMultiStatus(selectType);
    }

    @Override
    public void onStatusChanged(CompoundButton button, int status) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VToolbarCheckBox", "onStatusChanged: status: " + status);
        }
        // With no listener set, status changes are only logged.
        if (checkTypeChangedListener != null) {
            checkTypeChangedListener.onStatusChanged(button, status);
        }
    }

    /**
     * 获取选中的类型
     */
    public int getVCheckBoxSelectType() {
        // Reads the superclass's current status, not the cached selectType.
        return getCurrentCheckMultiStatus();
    }

    /**
     * 获取该VCheckBox所属的VToolbar
     */
    public VToolbar getVToolbar() {
        return toolbar;
    }

    @Override
    protected int resolveCheckFrameColor(int filter) {
        // Zero means no custom color, so a custom frame color of exactly 0 falls back to the menu
        // icon color.
        return customCheckFrameColor != 0 ? customCheckFrameColor : VResUtils.getColor(getContext(), menuIconColor);
    }

    public void setCustomCheckFrameColor(int customCheckFrameColor) {
        // Both custom-color setters turn off system-color following, and nothing in this class
        // turns it back on.
        setFollowSystemColor(false);
        this.customCheckFrameColor = customCheckFrameColor;
        setCheckFrameColor(this.customCheckFrameColor);
    }

    public void setCustomCheckBackgroundColor(int customCheckBackgroundColor) {
        setFollowSystemColor(false);
        this.customCheckBackgroundColor = customCheckBackgroundColor;
        setCheckBackgroundColor(this.customCheckBackgroundColor);
    }

    /**
     * 选中监听的回调
     */
    public interface OnStatusChangedListener {

        /**
         * @param buttonView 点击的CheckBox自身
         * @param type       选中的类型
         */
        default void onStatusChanged(CompoundButton buttonView, int type) {
        }
    }
}
