/*
 * Attaches a hover effect, driven by reflection, to the toolbar's navigation, logo, menu and
 * edit-layout buttons. setHoverViewGroup must run first, because the availability check
 * dereferences the internal toolbar it stores. The effect object comes either from setHoverEffect
 * or from a tag on the activity's decor view. Every target refresh goes through
 * updateHoverTargets, which posts to the toolbar and then queues one delayed main-thread message,
 * so a burst of calls collapses into one rebuild. The rebuild clears the effect's targets for the
 * toolbar, gathers views with their sizes in dp, and passes them, a scene object and a corner
 * radius to the effect by method name.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

import device.DeviceInfo;

/**
 * @Description 悬停效果
 */
public class VToolBarHoverMananger {
    private static final String TAG = "VToolBarHoverMananger";
    /**
     * Message code for the delayed rebuild; any pending message with this what is removed before
     * each send.
     */
    private static final int MSG_WHAT_UPDATE_HOVER = 0xff;

    /**
     * Corner radius passed as the final int argument to addHoverTargets.
     */
    private static final int HOVER_VIEW_RADIUS = 8;

    /**
     * Held as Object because every call on it is made by reflection; while it is null,
     * removeHoverTargets and the rebuild return early.
     */
    private Object mHoverEffect;

    private boolean hoverEffectEnable = true;//悬停效果总开关

    private ViewGroup mHoverEffectRootView;//应用悬停效果的根view
    private ViewGroup mTrargetGroupView;//需要应用悬停的view，一般是其代理view

    /**
     * Resource id shared by all instances; 0 means it has not been resolved yet, so the lookup
     * repeats until it yields a non-zero id.
     */
    private static int sVigourShadowLightBackground = 0;

    private VToolbarInternal mVToolbarInternal;
    private VToolbar mToolbar;
    private VEditLayout mVEditLayout;

    public VToolBarHoverMananger(VToolbar toolbar) {
        mToolbar = toolbar;
    }

    /**
     * 设置需要添加悬停效果的view，诸如 menu、edit menu 的按钮
     */
    public void setHoverViewGroup(@NonNull VToolbarInternal vToolbarInternal, @NonNull VEditLayout vEditLayout) {
        mVToolbarInternal = vToolbarInternal;
        mVEditLayout = vEditLayout;
        mHoverEffectRootView = (ViewGroup) mToolbar.getRootView();
        // The toolbar itself is the parent under which targets are registered and cleared.
        mTrargetGroupView = mToolbar;
    }

    public void findHoverEffectfromDecorView() {
        // An effect already held, whether found here or set through setHoverEffect, is kept
        // unchanged.
        if (mHoverEffect != null) {
            return;
        }
        if (!checkHoverAvaliable()) {
            return;
        }
        Context context = mToolbar.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decroview = window.getDecorView();
        if (sVigourShadowLightBackground == 0) {
            sVigourShadowLightBackground = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        // Reads the effect from the decor view's tag stored under the resolved id; if there is no
        // tag, mHoverEffect stays null and the next call retries.
        mHoverEffect = VViewUtils.getTag(decroview, sVigourShadowLightBackground);
    }

    public void setHoverEffect(Object hoverEffect) {
        // Clears targets from the old effect before replacing it, so the previous object keeps no
        // toolbar targets.
        removeHoverTargets();
        mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public void removeHoverTargets() {
        if (mHoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(mHoverEffect, "clearTargetsByParent", new Class[]{View.class}, new Object[]{mTrargetGroupView});
    }

    public void updateHoverTargets() {
        // The runnable runs on the toolbar's queue, and the delayed send drops any pending
        // rebuild. For example, three calls within 300 ms give one rebuild about 300 ms after the
        // last runnable runs.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                sendMsgDelay(mHandler.obtainMessage(MSG_WHAT_UPDATE_HOVER), true, 300);
            }
        });
    }

    private void sendMsgDelay(Message message, boolean removeOldRedundants, long delayMillis) {
        if (message == null) {
            return;
        }
        if (removeOldRedundants) {
            mHandler.removeMessages(message.what);
        }
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Bound to the main looper whatever thread creates the manager, so the view access in
     * handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_WHAT_UPDATE_HOVER == msg.what) {
                // Targets are cleared before the checks, so a rebuild while hover is unavailable
                // leaves the toolbar with no targets.
                removeHoverTargets();
                if (mHoverEffect == null) {
                    return;
                }
                if (!checkHoverAvaliable()) {
                    return;
                }
                List<View> targets = new ArrayList<>();
                List<Integer> widthList = new ArrayList<>();
                List<Integer> heightList = new ArrayList<>();
                Object hoverSence = getHoverParams_sence(targets, widthList, heightList);
                // If the scene class cannot be loaded, the rebuild stops after clearing and
                // registers nothing.
                Class<?> sceneTempClass = forNameClass("com.vivo.widget.hover.base.Scene");
                if (sceneTempClass == null) {
                    return;
                }
                // targets, widthList and heightList are parallel lists: index i of each describes
                // the same view.
                VReflectionUtils.invokeMethod(mHoverEffect, "addHoverTargets", new Class[]{List.class, View.class, sceneTempClass, List.class, List.class, int.class}, new Object[]{targets, mTrargetGroupView, hoverSence, widthList, heightList, HOVER_VIEW_RADIUS});
                //更新视图
                VReflectionUtils.invokeMethod(mHoverEffect, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
            }
        }
    };

    /**
     * Any failure to load the class yields null instead of an exception.
     */
    private Class<?> forNameClass(String path) {
        try {
            return Class.forName(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 检测悬停效果是否可用
     */
    private boolean checkHoverAvaliable() {
        DeviceInfo vToolBarDeviceInfo = mVToolbarInternal.E0;
        // Returns hoverEffectEnable only when the DeviceInfo is non-null and its deviceType is 2;
        // in any other case hover is off whatever the switch says.
        return vToolBarDeviceInfo == null || vToolBarDeviceInfo.deviceType != 2 ? false : hoverEffectEnable;
    }

    /**
     * 悬停场景对象
     *
     * @return com.vivo.widget.hover.base.Scene
     */
    private Object getHoverParams_sence(List<View> targets, List<Integer> widthList, List<Integer> heightList) {
        // Targets are added in a fixed order: navigation button, logo, each menu child in child
        // order, then the edit layout's left and right buttons. addView2Targets skips null views.
        if (mVToolbarInternal != null) {
            addView2Targets(targets, widthList, heightList, mVToolbarInternal.getNavButtonView());
            addView2Targets(targets, widthList, heightList, mVToolbarInternal.getLogoView());
            LinearLayout menuLayout = mVToolbarInternal.getMenuLayout();
            for (int i = 0, size = menuLayout.getChildCount(); i < size; i++) {
                View temp = menuLayout.getChildAt(i);
                addView2Targets(targets, widthList, heightList, temp);
            }
        }
        if (mVEditLayout != null) {
            addView2Targets(targets, widthList, heightList, mVEditLayout.getLeftButton());
            addView2Targets(targets, widthList, heightList, mVEditLayout.getRightButton());
        }
        // A new scene instance is created for each rebuild.
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    private static void addView2Targets(List<View> targets, List<Integer> widthList, List<Integer> heightList, View view) {
        if (view == null) {
            return;
        }
        //异形pointer鼠标适配
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        targets.add(view);
        // Uses the last measured size, which is 0 before the view's first measure pass.
        widthList.add(VResUtils.px2Dp(view.getMeasuredWidth()));
        heightList.add(VResUtils.px2Dp(view.getMeasuredHeight()));
    }

    public void setHoverEffectEnable(boolean hoverEffectEnable) {
        //传入目前状态一致，则不进行切换
        if (this.hoverEffectEnable == hoverEffectEnable) {
            return;
        }
        this.hoverEffectEnable = hoverEffectEnable;
        // Disabling only clears targets; the effect object is kept, so enabling again reuses it.
        if (!hoverEffectEnable) {
            removeHoverTargets();
            return;
        }
        // Enabling looks up the effect if none is held, then schedules a rebuild.
        findHoverEffectfromDecorView();
        //更新悬停目标
        updateHoverTargets();
    }

}
