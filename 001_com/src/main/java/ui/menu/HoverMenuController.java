/*
 * Registers the menu's RecyclerView items as hover targets on a hover object that is reached only
 * through reflection. attachHoverTag takes that object from a tag on the activity's decor view,
 * and setHoverTag can replace it. Before refreshHover can do anything, bindRecyclerView must have
 * run. refreshHover posts to the RecyclerView, which then queues a delayed main-thread message and
 * drops any pending one, so a burst of refreshes collapses into one update 300 ms after the last.
 * That update clears the old targets, measures each item's anchor view and passes the views, sizes
 * and a scene object to the hover object.
 */
package ui.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vlinearmenu.R;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import java.util.ArrayList;
import java.util.List;

public class HoverMenuController {

    /**
     * The hover object comes from the decor view tag or from setHoverTag. While it is null, the
     * clear and update steps do nothing.
     */
    private Object hoverTag;
    private RecyclerView recyclerView;
    private ViewGroup rootView;
    private ViewGroup menuContainer;
    private boolean enabled = true;

    /**
     * Static, so one lookup serves every instance. A value of 0 means the id has not been resolved
     * yet, so the lookup runs again on the next attach.
     */
    private static int shadowColorId;

    private VLinearMenuView menuView;

    /**
     * Bound to the main looper, so measuring views and making the reflected calls happen on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_ID_HOVER_UPDATE == msg.what) {
                // Old targets are cleared first so they do not pile up with the new ones. This
                // runs even when hover is unavailable, which drops targets left from before it was
                // disabled.
                clearTargets();
                if (hoverTag != null && isHoverAvailable()) {
                    List<View> viewList = new ArrayList<>();
                    List<Integer> sizeXs = new ArrayList<>();
                    List<Integer> sizeYs = new ArrayList<>();
                    Object sceneInstance = buildScene(viewList, sizeXs, sizeYs);
                    Class<?> sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
                    // Without the Scene class the update stops here, after targets were already
                    // cleared, so the menu is left with no hover targets.
                    if (sceneClass == null) {
                        return;
                    }
                    // viewList, sizeXs and sizeYs are parallel: entry i of each list describes the
                    // same item, which collectTarget guarantees by adding to all three lists or to
                    // none.
                    VReflectionUtils.invokeMethod(hoverTag, "addHoverTargets",
                            new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class},
                            new Object[]{viewList, menuContainer, sceneInstance,
                                    sizeXs, sizeYs, 8});
                    VReflectionUtils.invokeMethod(hoverTag, "updateAllTargetsPosition", new Class[0], new Object[0]);
                }
            }
        }
    };

    /**
     * The message id used both to send hover updates and to drop pending ones.
     */
    private static final int MSG_ID_HOVER_UPDATE = 255;
    /**
     * Delay in milliseconds between the last refresh request and the update.
     */
    private static final int INTERVAL_HOVER_UPDATE = 300;

    public HoverMenuController(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * 收集浮窗效果的目标
     *
     * @param viewList   view集合
     * @param sizeXs     宽集合
     * @param sizeYs     高集合
     * @param target     需要加浮窗效果的view
     * @param fullTarget 用于表示浮窗效果范围的view
     */
    private static void collectTarget(List<View> viewList, List<Integer> sizeXs, List<Integer> sizeYs, View target, View fullTarget) {
        // A missing anchor is skipped before anything is added, so the three lists stay the same
        // length.
        if (target == null) {
            return;
        }
        viewList.add(target);
        int left = 11;
        int right = 11;
        int top = 5;
        int bottom = 5;
        // Pads 11 dp on each side horizontally and 5 dp vertically. For example, a 60 x 30 dp
        // anchor becomes 82 x 40 dp.
        int widthPadding = left + right;
        int heightPadding = top + bottom;
        int width = VResUtils.px2Dp(target.getMeasuredWidth()) + widthPadding;
        int height = VResUtils.px2Dp(target.getMeasuredHeight()) + heightPadding;
        int fullTargetWidth = VResUtils.px2Dp(fullTarget.getMeasuredWidth());
        int fullTargetHeight = VResUtils.px2Dp(fullTarget.getMeasuredHeight());
        // Caps the padded size at the item root's size. With a 70 dp wide root, the 82 dp from the
        // example above becomes 70 dp.
        width = Math.min(width, fullTargetWidth);
        height = Math.min(height, fullTargetHeight);
        sizeXs.add(width);
        sizeYs.add(height);
    }

    /**
     * 是否满足浮窗效果
     *
     * @return true，满足
     */
    private boolean isHoverAvailable() {
        // Hover needs a responsive state with deviceType 2 and the enabled flag. The null check
        // avoids reading deviceType from a missing state.
        boolean isHoverEnable = menuView.getResponsiveState() != null
                && menuView.getResponsiveState().deviceType == 2 && enabled;

        return isHoverEnable;
    }

    /**
     * 获取class
     *
     * @param className 类名
     * @return class
     */
    private Class<?> loadClass(String className) {
        // Returns null instead of throwing when the class cannot be found, and callers treat null
        // as a reason to stop.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
        }
        return clazz;
    }

    private Object buildScene(List<View> viewList, List<Integer> sizeXs, List<Integer> sizeYs) {
        // Only children that are currently attached are measured, so items scrolled out of view
        // become targets only on a later refresh.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            View rootV = view.findViewById(R.id.item_root);
            View target = view.findViewById(R.id.item_anchorview);
            collectTarget(viewList, sizeXs, sizeYs, target, rootV);
        }

        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
    }

    /**
     * 延迟执行动效
     *
     * @param msg      执行的事件
     * @param override true 表示如果已经存在同种消息，则清空消息
     * @param time     延迟时间
     */
    private void postHoverMessage(Message msg, boolean override, long time) {
        if (msg == null) {
            return;
        }
        // With override, any queued message with the same id is removed first, so only the newest
        // one fires after the full delay.
        if (override) {
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, time);
    }

    /**
     * 初始化浮窗tag
     */
    public void attachHoverTag() {
        // Does nothing once an object is attached, so a different tag on the decor view is not
        // picked up; setHoverTag is how it gets replaced.
        if (hoverTag != null) {
            return;
        }

        // Each missing precondition returns early and leaves hoverTag null, so later updates do
        // nothing until attach succeeds.
        if (!isHoverAvailable()) {
            return;
        }
        Context context = menuView.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // The color resource id is resolved by name in the app's package and then used as the key
        // for reading the decor view's tag.
        if (shadowColorId == 0) {
            shadowColorId = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        hoverTag = VViewUtils.getTag(decorView, shadowColorId);
    }

    /**
     * 清除浮窗效果的目标
     */
    public void clearTargets() {
        if (hoverTag == null) {
            return;
        }
        // Removes only the targets whose parent is menuContainer, so this is meaningful only after
        // bindRecyclerView has set it.
        VReflectionUtils.invokeMethod(hoverTag, "clearTargetsByParent",
                new Class[]{View.class}, new Object[]{menuContainer});
    }

    /**
     * 外部设置浮窗标记时清除浮窗效果
     * 然后则使用新的浮窗标记
     *
     * @param hoverTag 新的浮窗标记
     */
    public void setHoverTag(Object hoverTag) {
        // The old object's targets are cleared before the swap. Otherwise that object would keep
        // this menu's targets, because later clears reach only the new one.
        clearTargets();
        this.hoverTag = hoverTag;
        refreshHover();
    }

    /**
     * 设置是否启用此浮窗效果
     */
    public void setEnabled(boolean enabled) {
        // Setting the same value again does nothing, so no extra clear or refresh is triggered.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Disabling clears at once. Any update already queued finds isHoverAvailable false and
        // only clears again.
        if (!enabled) {
            clearTargets();
            return;
        }
        attachHoverTag();
        refreshHover();
    }

    /**
     * 传入recyclerView，方便后续操作，无需传递view
     *
     * @param recyclerView
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        rootView = (ViewGroup) menuView.getRootView();
        // The menu view itself serves as the parent key when targets are added and cleared.
        menuContainer = menuView;
    }

    public void refreshHover() {
        // Before bindRecyclerView, a refresh request is dropped, not queued for later.
        if (recyclerView == null) {
            return;
        }
        // Runs through the RecyclerView's UI queue, so the delayed message is sent only after work
        // already queued there. The update itself comes a further 300 ms later.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                postHoverMessage(handler.obtainMessage(MSG_ID_HOVER_UPDATE), true, INTERVAL_HOVER_UPDATE);
            }
        });
    }

}
