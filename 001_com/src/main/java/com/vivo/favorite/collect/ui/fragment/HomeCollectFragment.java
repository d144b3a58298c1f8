/*
 * Hosts the favorites home screen as a split layout, with a CollectListFragment on one side and a
 * detail fragment chosen per favorite on the other, both placed through a SupportSplitStack taken
 * from a CollectSplitView. The list and detail fragments call back into it to open, edit or
 * refresh items, and it moves the stack's focus type (1 for the first-level page, 2 otherwise)
 * when only one panel fits. A single-panel test built from device type, expansion, small-window
 * and landscape multi-window state drives the toolbar icon, the blurred bottom navigation bar and
 * webview pausing. Split-view events are recorded and relayed to registered HomeStateListeners,
 * dropped clip data becomes a collect request, and the open favorite, focus type and night-mode
 * flag survive recreation through the saved state.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import navbar.NavBarController;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.l_2;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.widget.CollectSplitView;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.rxui.view.splitview.impl.SplitViewHolder;

import app.splitstack.StatusBarSplitView;
import app.splitstack.SupportSplitStack;

import callback.FragmentHostCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import blur.BlurHost;
import split.HomeStateListener;
import provider.NavBarProvider;

/**
 * Acts both as the callback the list and detail fragments use and as the split view's
 * HomeStateListener, so split events arrive here first and are then fanned out to the listeners in
 * the listeners list.
 */
public class HomeCollectFragment extends BaseFragment implements FragmentHostCallback, HomeStateListener {

    private static final String TAG = "HomeCollectFragment";

    // 当前 Fragment 实例的软引用
    public static SoftReference<HomeCollectFragment> instanceRef;

    /**
     * 左侧列表
     */
    private CollectListFragment listFragment;
    /**
     * 分栏布局的 holder，可从中取得分割线和编辑栏布局
     */
    private SplitViewHolder splitViewHolder;
    /**
     * 用于控制左右分栏是否展示/隐藏等，内部包含左右两个布局
     */
    private CollectSplitView splitView;
    /**
     * 分割线的 View
     */
    private View splitLine;
    /**
     * 左右布局显隐的栈，内部可控制显示隐藏左右布局内容
     */
    private SupportSplitStack focusStack;
    /**
     * 顶部的 VToolbar
     */
    private VToolbar toolbar;
    /**
     * 右侧详情页
     */
    private CollectDetailBaseFragment detailFragment = null;

    /**
     * Stored in onAttach; every DeviceUtils3.isExpanded(context) check below reads it, so those
     * checks are only meaningful after attachment.
     */
    private Context context;

    /**
     * Read in initWidgets and re-read in onConfigurationChanged; together with
     * isMultiWindowLandscape it forces the single-panel branch even on an expanded fold or pad.
     */
    private boolean isSmallWindow;

    private boolean isFoldMode;

    private boolean isMultiWindowLandscape;

    private boolean isFlipped;

    private boolean fullScreenMode;

    /**
     * Set only through updateEdit; while true the bottom navigation bar is hidden outright and the
     * split line padding uses the navigation-bar height instead of the blur layout height.
     */
    private boolean isEditMode;

    /**
     * True between lockDetail and unlockDetail; handleDragEvent refuses every drag event while it
     * is set.
     */
    private boolean isEditLocked;

    private boolean isPaused;

    /**
     * True after a blank detail is shown and false after a real detail is applied;
     * onConfigurationChanged uses it to return to focus type 1 instead of keeping the detail in
     * front.
     */
    private boolean isEmptyContent;

    /**
     * Raised by addFavorite and consumed by onConfigurationChanged the next time the layout is
     * two-panel, where it triggers refreshSplitDetail once and is reset.
     */
    private boolean hasPendingRefresh;

    /**
     * Package-visible; openFavorite passes its value to updateNavBarLayout after a detail is
     * applied.
     */
    boolean navBarVisible = false;

    /**
     * 当前的收藏实例
     */
    private CollectInfoBean currentFavorite;
    /**
     * 分栏状态的监听回调列表
     */
    private final CopyOnWriteArrayList<HomeStateListener> listeners = new CopyOnWriteArrayList<>();
    /** The split line is being dragged or the panel is sliding; cleared when it settles. */
    private boolean isSplitMoving;
    /** The list reported that it is loading its items. */
    private boolean isListLoading;
    /**
     * Holds the night-mode state saved before recreation, or the current state on a fresh create,
     * so initWidgets can tell a theme-change recreation from a normal start.
     */
    private boolean isNightMode;

    /**
     * 恢复的收藏条目
     */
    private CollectInfoBean restoredFavorite;
    /**
     * 恢复的焦点状态
     */
    private int focusType;

    /**
     * Picks the MIME type for clip item index. A null description returns fallback. When the
     * description has exactly one type, that type replaces fallback, so with one type "text/html"
     * and index 1 the result is "text/html" rather than the given fallback. Otherwise the type at
     * index is used if it exists; with two types and index 2 the original fallback is returned.
     */
    private String resolveMimeType(ClipDescription clipDescription, int index, String fallback) {
        if (clipDescription == null) {
            return fallback;
        }
        if (clipDescription.getMimeTypeCount() == 1) {
            fallback = clipDescription.getMimeType(0);
        }
        return clipDescription.getMimeTypeCount() > index ? clipDescription.getMimeType(index) : fallback;
    }

    /**
     * Prefers the controller exposed by the hosting activity when it implements NavBarProvider and
     * returns one, and falls back to the CallbackRegistry singleton when the activity is not a
     * provider or returns null.
     */
    private NavBarController getNavBarController() {
        NavBarController navBarController = null;
        if (getActivity() instanceof NavBarProvider) {
            navBarController = ((NavBarProvider) getActivity()).getNavBarController();
        }
        return navBarController == null ? CallbackRegistry.getInstance().getNavBarController() : navBarController;
    }

    /**
     * 更新底部模糊导航栏的显示状态
     *
     * @param isShow 是否显示底部导航栏
     */
    private void updateNavBarLayout(boolean isShow) {
        // Does nothing unless the activity is a BlurHost with a navigation layout and its current
        // tab is the collect page, so calls from other tabs are dropped.
        if (getActivity() instanceof BlurHost) {
            BlurHost navBarHost = (BlurHost) getActivity();
            if (navBarHost == null || navBarHost.getBlurNavigationBarLayout() == null) {
                return;
            }
            if (navBarHost.getCurrentTab() != MainTabMapper.getCollectPageIndex()) {
                return;
            }
            final BlurNavigationBarLayout navBarLayout = navBarHost.getBlurNavigationBarLayout();
            // Edit mode wins over isShow: the layout is hidden regardless of the argument.
            if (isEditMode) {
                navBarLayout.setVisibility(View.GONE);
            } else {
                LogUtils.d(TAG, "isShowNavigationBarLayout: isShow=" + isShow + ",mSmallWindow==" + isSmallWindow
                        + ",mIsIsMultiWindowLandScape==" + isMultiWindowLandscape);
                // Single-panel case (phone, folded, small window or landscape multi-window): the
                // controller receives the inverse of isShow. In the two-panel case below it
                // receives isFullMode() and isShow is ignored, so the bar state follows full mode
                // only.
                if (!DeviceUtils3.isFoldOrPad() || !DeviceUtils3.isExpanded(context) || isSmallWindow
                        || isMultiWindowLandscape) {
                    LogUtils.d(TAG, "isShowNavigationBarLayout: isShow==" + isShow);
                    NavBarController navBarController = getNavBarController();
                    if (navBarController != null) {
                        navBarController.updateNavBar(!isShow, new Runnable() {
                            @Override
                            public void run() {
                                // The detail is refreshed after the controller finishes so it can
                                // lay out against the new bar height; a detail without a root view
                                // is skipped.
                                if (detailFragment != null && detailFragment.getRootView() != null) {
                                    LogUtils.d(TAG, "isShowNavigationBarLayout: height==" + navBarLayout.getHeight()
                                            + "NavBarUtils.getBottomHeight(getActivity()==" + NavBarUtils.getActivityNavBarHeight(getActivity()));
                                    detailFragment.onDataRefresh();
                                }
                            }
                        });
                    }
                } else {
                    LogUtils.d(TAG, "isShowNavigationBarLayout: isFullMode()==" + isFullMode());
                    NavBarController navBarController = getNavBarController();
                    if (navBarController != null) {
                        navBarController.updateNavBar(isFullMode(), new Runnable() {
                            @Override
                            public void run() {
                                if (detailFragment != null && detailFragment.getRootView() != null) {
                                    LogUtils.d(TAG, "isShowNavigationBarLayout: height==" + navBarLayout.getHeight()
                                            + "NavBarUtils.getBottomHeight(getActivity()==" + NavBarUtils.getActivityNavBarHeight(getActivity()));
                                    detailFragment.onDataRefresh();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean isFullMode() {
        // Delegates to the split view, so it must not be called before initWidgets has assigned
        // splitView.
        return splitView.isFullMode();
    }

    @Override
    public void refreshToolbar() {
        updateToolbarIcon();
    }

    public void onActivityResultHandle(int requestCode, int resultCode, @Nullable Intent data) {
        if (activity == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only request code 200 with RESULT_OK and a non-empty detail_cancel_collect extra
                // is acted on; every other result is ignored.
                case 200:
                    if (data == null) {
                        break;
                    }
                    boolean isCancelOrDelete = StringUtil.isNotEmpty(data.getStringExtra("detail_cancel_collect"));
                    // 横屏情况只有从右侧 Activity 启动取消收藏或删除才需要重新获取焦点焦点栈状态展开左侧或展开右侧详情
                    if (DeviceUtils3.isFoldOrPad() && (isMultiWindowLandscape || isSmallWindow
                            || !DeviceUtils3.isExpanded(activity))
                            && isCancelOrDelete) {
                        updateFocusStatus(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any non-null intent on a fold or pad that is not showing two panels returns focus to the
     * first-level page; on a phone nothing happens.
     */
    public void onNewIntentHandle(Intent intent) {
        // 横屏情况的 onNewIntent 需要重新获取焦点状态展开左侧列表
        if (activity != null && intent != null && DeviceUtils3.isFoldOrPad() && (isMultiWindowLandscape
                || isSmallWindow || !DeviceUtils3.isExpanded(activity))) {
            updateFocusStatus(true);
        }
    }

    @Override
    public boolean isTextDetailEditing() {
        // Only a TextDetailsFragment can report unsaved edits; any other detail, or none, counts
        // as not editing.
        if (detailFragment instanceof TextDetailsFragment) {
            return ((TextDetailsFragment) detailFragment).hasUnsavedChanges();
        }
        return false;
    }

    @Override
    public void onToolbarBackClick() {
        // In single-panel layout the back icon means return to the list: focus type 1, navigation
        // bar shown and the list's bottom area restored. The two-panel branch below instead
        // toggles full mode.
        if (!DeviceUtils3.isFoldOrPad() || !DeviceUtils3.isExpanded(context) || isSmallWindow
                || isMultiWindowLandscape) {
            LogUtils.d(TAG, "clickToolbarBackListener");
            // 竖屏情况
            updateFocusStatus(true);
            updateNavBarLayout(true);
            if (listFragment != null) {
                listFragment.updateViewBottom(true);
            }
            return;
        }

        if (toolbar == null) {
            return;
        }

        // Already full: restore the enlarge icon and its talkback text, leave full mode, show the
        // first-level page and reset the list's selection highlight.
        if (isFullMode()) {
            LogUtils.d(TAG, "clickToolbarBackListener: isFullMode==" + isFullMode());
            // 横屏收起编辑框
            setNavigationIcon(R.drawable.ic_enlarge, 1061067);
            unlockDetail();
            updateFocusStatus(true);
            updateNavBarLayout(true);
            toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.talkback_enlarge_btn));
            if (listFragment != null) {
                listFragment.handleSelectItem(false);
                listFragment.updateViewBottom(true);
            }
        } else {
            // 横屏情况展开编辑框，不展示左侧收藏列表和分割线
            lockDetail();
            updateFocusStatus(false);
            setNavigationIcon(R.drawable.ic_narrow, 1061068);
            toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.exit_full_screen_tips));
            updateNavBarLayout(false);
        }
    }

    /**
     * The lock flag is set before the animation starts, so drags arriving during the animation are
     * already refused.
     */
    public void lockDetail() {
        isEditLocked = true;
        splitView.enterFullModeAnimated();
    }

    public void unlockDetail() {
        isEditLocked = false;
        splitView.exitFullModeAnimated();
    }

    @Override    //显示详情空界面
    public void showBlankDetail(boolean isShowDialog) {
        // Stores the blank page as the current detail and marks the content empty. The apply flag
        // is true only on a fold or pad that is not expanded; on a phone or an expanded device it
        // is false.
        BlankFragment blankFragment = new BlankFragment();
        blankFragment.setGuideHidden(isShowDialog);

        detailFragment = blankFragment;
        isEmptyContent = true;

        if (focusStack != null) {
            boolean isReplaceDetail = !DeviceUtils3.isFoldOrPad() || DeviceUtils3.isExpanded(context);
            focusStack.apply(detailFragment, !isReplaceDetail);
        }
    }

    @Override
    public void showFavoriteDetail(boolean isShowDialog, CollectInfoBean favorite) {
        // Same as showBlankDetail, except the blank page is built from the given favorite; the
        // content is still marked empty.
        BlankFragment blankFragment = BlankFragment.newInstance(favorite);
        blankFragment.setGuideHidden(isShowDialog);

        detailFragment = blankFragment;
        isEmptyContent = true;

        if (focusStack != null) {
            boolean isReplaceDetail = !DeviceUtils3.isFoldOrPad() || DeviceUtils3.isExpanded(context);
            focusStack.apply(detailFragment, !isReplaceDetail);
        }
    }

    public void setListPosition(int listPosition) {
        if (listFragment != null) {
            listFragment.selectTab(listPosition);
        }
    }

    /**
     * Returns false when the activity is finishing or destroyed or the detail is locked, so the
     * drop is declined. Non-drop actions are logged and answered with true. A drop of more than
     * one clip item is rejected with a toast before any permission is requested.
     */
    public boolean handleDragEvent(DragEvent event) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.w(TAG, "drop error,activity = " + activity);
            return false;
        } else if (isEditLocked) {
            return false;
        } else {
            LogUtils.i(TAG, "handleDragEvent, event = " + event);
            if (event.getAction() == DragEvent.ACTION_DROP) {//松开后文件处理
                DragAndDropPermissions permission = null;
                try {
                    //获取文件个数
                    if (event.getClipData() != null) {
                        int mimeTypeCount = event.getClipData().getItemCount();
                        if (mimeTypeCount > 1) {
                            LogUtils.d(TAG, "drop error, mimeTypeCount = " + mimeTypeCount);
                            ToastUtils.show(this.activity, R.string.collect_no_support_multi_file);
                            return false;
                        }
                    }

                    // Granted before the clip's URIs are read. The early returns below and a
                    // thrown exception release it here instead of in handleDroppedData.
                    permission = activity.requestDragAndDropPermissions(event);

                    ClipData clipData = event.getClipData();
                    ClipDescription des = event.getClipDescription();
                    if (des == null) {
                        if (permission != null) {
                            permission.release();
                        }
                        return true;
                    }

                    // Drags that carry the app's own package name in their extras are consumed
                    // without collecting, so content dragged out of this app and back does not
                    // create a duplicate favorite.
                    if (des.getExtras() != null) {
                        BaseBundle bundle = des.getExtras();
                        if (bundle != null && TextUtils.equals(bundle.getString("PackageName"),
                                "com.vivo.favorite")) {
                            //拖动收藏内的miniBar图片夹带的packageName是"com.vivo.favorite",不进行处理直接退出
                            LogUtils.d(TAG, "drag  packageName is favorite");
                            if (permission != null) {
                                permission.release();
                            }
                            return true;
                        }
                    }
                    // From here handleDroppedData owns the permission and releases it after the
                    // items are read.
                    handleDroppedData(permission, des, clipData);
                } catch (Exception e) {
                    LogUtils.w(TAG, "handleDragEvent error");
                    if (permission != null) {
                        permission.release();
                    }
                }
                return true;
            } else {
                LogUtils.w(TAG, "Unknown action type received by View.OnDragListener.");
                return true;
            }
        }
    }

    /**
     * 将拖入的内容转换为收藏内容并开始收藏
     */
    private void handleDroppedData(DragAndDropPermissions permission, ClipDescription des, ClipData clipData) {
        // Builds one CollectContentInfo per clip item, preferring plain text, then HTML text, then
        // a URI; an item with none of these is still added with no content set. For a plain-text
        // item with no matching type in the description, the MIME type falls back to text/plain.
        if (clipData == null) {
            LogUtils.w(TAG, "drop no data");
            return;
        }
        int itemCount = clipData.getItemCount();
        if (itemCount <= 0) {
            LogUtils.w(TAG, "drop no data");
            return;
        }
        LogUtils.d(TAG, "drop data count: " + itemCount);
        List<CollectContentInfo> contentList = new ArrayList<>();
        for (int index = 0; index < itemCount; index++) {
            CollectContentInfo contentInfo = new CollectContentInfo();
            CharSequence text = clipData.getItemAt(index).getText();
            CharSequence htmlText = clipData.getItemAt(index).getHtmlText();
            Uri uri = clipData.getItemAt(index).getUri();
            if (!TextUtils.isEmpty(text)) {
                contentInfo.setContent(text.toString());
                contentInfo.setMimetype(resolveMimeType(des, index, "text/plain"));
            } else if (!TextUtils.isEmpty(htmlText)) {
                contentInfo.setContent(htmlText.toString());
                contentInfo.setMimetype(resolveMimeType(des, index, "text/html"));
            } else if (uri != null) {
                contentInfo.setContent(uri.toString());
                contentInfo.setMimetype(resolveMimeType(des, index, null));
            }
            LogUtils.d(TAG, index + " >> info " + contentInfo);
            contentList.add(contentInfo);
        }
        // Released once every item's text or URI has been read and before the collect request
        // starts.
        if (permission != null) {
            permission.release();
        }
        if (CollectionUtils.isEmpty(contentList)) {
            return;
        }
        // The source package comes from the description extras; when it is missing or empty, the
        // global drag-and-drop package name is used so the request always carries one.
        BaseBundle extras = des.getExtras();
        String packageName = null;
        if (extras != null) {
            packageName = extras.getString("vivo.smartshot.extra.package");
        }
        // 未带来源包名时按全局拖拽处理
        if (packageName == null || packageName.isEmpty()) {
            packageName = "com.vivo.globaldragdrop";
        }
        CollectCatchInfo catchInfo = new CollectCatchInfo();
        catchInfo.setActionType(3);
        catchInfo.setContentList(contentList);
        catchInfo.setPackageName(packageName);
        CollectManager.get().startCollect(catchInfo);
    }

    /**
     * 判断焦点栈和焦点状态进行显隐
     */
    private void resumeByContentFragment() {
        // Runs on resume. When the stack has no content fragment and the screen is not small, the
        // split view is refreshed and the first-level page shown with the bar visible.
        if (focusStack == null) {
            return;
        }
        // Captured before the post below, so the posted check uses the content as it was at resume
        // time.
        Object content = focusStack.getContentFragment();
        // 为空进入空白页
        if (content == null && !ScreenUtils2.isSmallScreen()) {
            focusStack.refreshSplitView();
            updateFocusStatus(true);
            LogUtils.d(TAG, "resumeByContentFragment: " + focusStack.getFocusType());
            updateNavBarLayout(true);
            return;
        }
        if (splitView != null) {
            // Posted so it runs after pending layout. A detail in front hides the bar, except on a
            // non-pad small screen, where the bar is left as it is.
            splitView.post(() -> {
                if (focusStack != null && !(content instanceof CollectListFragment)) {
                    if (!DeviceUtils3.isPad() && ScreenUtils2.isSmallScreen()) {
                        return;
                    }
                    updateNavBarLayout(false);
                }
            });
        }
    }

    @Override
    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }

    public void setSplitLineVisible(boolean isShowSplitLine) {
        LogUtils.d(TAG, "isShowSplitLine:" + isShowSplitLine + ", isPause=" + isPaused
                + ", lv=" + splitViewHolder);
        // Called from onResume without a null check, so initWidgets must have found the line view
        // before the fragment resumes.
        splitLine.setVisibility(isShowSplitLine ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据底部导航栏高度设置分割线的底部内边距
     */
    public void updateSplitLinePadding() {
        // Posted so the blur layout has been measured before its height is read. Edit mode uses
        // the navigation-bar height from NavBarUtils instead of that layout height.
        if (splitLine != null) {
            splitLine.post(() -> {
                if (getActivity() instanceof BlurHost) {
                    BlurHost navBarHost = (BlurHost) getActivity();
                    if (navBarHost == null || navBarHost.getBlurNavigationBarLayout() == null) {
                        return;
                    }
                    View mineLayout = navBarHost.getBlurNavigationBarLayout();
                    final int padding = isEditMode ? NavBarUtils.getNavBarHeightInternal(requireActivity(), false
                            , true) : mineLayout.getHeight();
                    LogUtils.d(TAG, "setLinePadding: " + padding);
                    splitLine.setPadding(0, 0, 0, padding);
                }
            });
        }
    }

    /**
     * 刷新 toolbar 按钮
     */
    private void updateToolbarIcon() {
        // Single panel always gets the plain navigation icon. Two-panel maps full mode to the
        // narrow icon with exit-full-screen text and otherwise to the enlarge icon, matching what
        // onToolbarBackClick sets after a toggle.
        if (!DeviceUtils3.isFoldOrPad() || !DeviceUtils3.isExpanded(context) || isSmallWindow
                || isMultiWindowLandscape) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
            }
        } else if (toolbar != null) {
            if (isFullMode()) {
                setNavigationIcon(R.drawable.ic_narrow, 1061068);
                toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.exit_full_screen_tips));
            } else {
                setNavigationIcon(R.drawable.ic_enlarge, 1061067);
                toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.talkback_enlarge_btn));
            }
        }
    }

    /**
     * Passes the icon's colour type and the same resource id to the l_2 call before the toolbar
     * icon is set; a null toolbar skips both.
     */
    private void setNavigationIcon(int resId, int iconColorType) {
        if (toolbar == null) {
            return;
        }
        l_2.f().d(iconColorType, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON, resId);
        toolbar.setNavigationIcon(resId);
    }

    @Override
    public void refreshListView() {
        if (listFragment != null) {
            listFragment.forceRefreshData();
        }
    }

    @Override
    public void onSplitDrag(float p1, float p2, int type) {
        // Drag and slide mark the split as moving, and restore, collapse and resize clear it;
        // isAnimating reports this flag. Listeners are kept in a CopyOnWriteArrayList, so a
        // listener may add or remove itself during dispatch without a
        // ConcurrentModificationException.
        isSplitMoving = true;
        for (HomeStateListener listener : listeners) {
            listener.onSplitDrag(p1, p2, type);
        }
    }

    @Override
    public void onSplitRestored() {
        isSplitMoving = false;
        for (HomeStateListener listener : listeners) {
            listener.onSplitRestored();
        }
    }

    @Override
    public void onSlide(float slideOffset) {
        isSplitMoving = true;
        for (HomeStateListener listener : listeners) {
            listener.onSlide(slideOffset);
        }
    }

    @Override
    public void onSplitCollapsed() {
        isSplitMoving = false;
        for (HomeStateListener listener : listeners) {
            listener.onSplitCollapsed();
        }
    }

    @Override
    public void onSplitResize(int p1, int p2) {
        isSplitMoving = false;
        for (HomeStateListener listener : listeners) {
            listener.onSplitResize(p1, p2);
        }
    }

    @Override
    public void onDetailChanged() {
        for (HomeStateListener listener : listeners) {
            listener.onDetailChanged();
        }
    }

    @Override
    public void onEditModeEnter(int enterType) {
        LogUtils.d(TAG, "onEditModeEnter");
        for (HomeStateListener listener : listeners) {
            listener.onEditModeEnter(enterType);
        }
    }

    @Override
    public void onEditModeExit(int exitType) {
        LogUtils.d(TAG, "onEditModeExit");
        for (HomeStateListener listener : listeners) {
            listener.onEditModeExit(exitType);
        }
    }

    @Override
    public void onFullModeEnter() {
        // Only an expanded screen restores the AI summary detail's root width before the listeners
        // are told.
        if (DeviceUtils3.isExpanded(context)) {
            if (detailFragment instanceof AiSummaryDetailFragment) {
                ((AiSummaryDetailFragment) detailFragment).restoreRootWidth(true);
            }
        }

        for (HomeStateListener listener : listeners) {
            listener.onFullModeEnter();
        }
    }

    @Override
    public void onFullModeExit() {
        // On an expanded screen each detail type that supports it restores its root width; then
        // the toolbar icon and navigation bar are updated before the listeners run, so listeners
        // see the post-exit toolbar.
        if (DeviceUtils3.isExpanded(context)) {
            if (detailFragment instanceof ArticleDetailFragment) {
                ((ArticleDetailFragment) detailFragment).restoreRootWidth();
            } else if (detailFragment instanceof TextDetailsFragment) {
                ((TextDetailsFragment) detailFragment).restoreRootWidth();
            } else if (detailFragment instanceof AiSummaryDetailFragment) {
                ((AiSummaryDetailFragment) detailFragment).restoreRootWidth(false);
            }
        }
        updateToolbarIcon();
        LogUtils.d(TAG, "onFullModeExit: isFullMode==" + isFullMode());
        updateNavBarLayout(false);
        for (HomeStateListener listener : listeners) {
            listener.onFullModeExit();
        }
    }

    @Override
    public void addFavorite(@NonNull CollectInfoBean favorite) {
        // Passes a one-element list to the list fragment and flags a pending refresh for the next
        // two-panel configuration change. On a fold or pad not showing two panels it also returns
        // to the first-level page.
        if (listFragment != null) {
            ArrayList<CollectInfoBean> favoriteInfoList = new ArrayList<>();
            favoriteInfoList.add(favorite);
            listFragment.deleteFavourites(favoriteInfoList);
            hasPendingRefresh = true;
            if (DeviceUtils3.isFoldOrPad() && (isMultiWindowLandscape || isSmallWindow
                    || !DeviceUtils3.isExpanded(context))) {
                updateFocusStatus(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_home;
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected void initWidgets() {
        // Runs once the view exists; the window-state flags are read before the list fragment is
        // created so later layout decisions use them.
        instanceRef = new SoftReference<>(this);
        isSmallWindow = ActivityUtils.isInSmallWindow(activity);
        isFoldMode = MultiWindowUtils.isFoldMode(activity);
        isMultiWindowLandscape = MultiWindowUtils.isLandscapeMultiWindow(activity);
        isFlipped = MultiWindowUtils.isFlipped(activity);
        listFragment = new CollectListFragment();
        // The list gets this fragment as its callback before it is attached, so callbacks from it
        // can reach this fragment once it is in the stack.
        listFragment.setSplitCallback(this);

        //init SplitView
        splitView = rootView.findViewById(R.id.split_view);
        splitView.setSupportBackContent(false);
        splitView.setBaseStack(getChildFragmentManager());
        splitViewHolder = splitView.getSplitViewHolder();
        // The stack comes from the split view after the child fragment manager has been given to
        // it, and the list fragment is attached to it as the first-level page.
        focusStack = (SupportSplitStack) splitView.getISplitStack();

        if (focusStack != null) {
            focusStack.attach(listFragment);
        }
        if (splitLine != null) {
            splitLine.setVisibility(View.GONE);
        }
        if (splitViewHolder != null && splitViewHolder.getStatusBarSplitView() != null) {
            // The split line is the content view of the status-bar split view, when the holder
            // provides one; setSplitLineVisible and the padding code depend on this lookup.
            splitLine = splitViewHolder.getStatusBarSplitView().contentView;
        }
        splitView.setOnSplitViewListener(this);
        // True only after recreation with a saved night-mode value that differs from the current
        // one, because a fresh onCreate stores the current value. The focus restore below
        // therefore runs only after a theme change.
        if (isNightMode != VNightModeUtils.isNightMode(context)) {
            LogUtils.d(TAG, "initView: mNightMode = " + isNightMode);
            // In a small window the first-level page is restored after 200 ms if not already
            // shown. Otherwise a restored favorite either returns to the first-level page (saved
            // focus type 1) or is reopened with focus on the detail; with no restored favorite the
            // first-level page is shown.
            if (isSmallWindow) {
                if (focusStack != null && focusStack.getFocusType() != 1) {
                    rootView.postDelayed(() -> {
                        focusStack.updateFocusType(1);
                    }, 200);
                    LogUtils.d(TAG, "initView: mSmallWindow = " + isSmallWindow);
                    updateNavBarLayout(true);
                }

            } else if (restoredFavorite != null) {
                LogUtils.d(TAG, "initView: mFocusType = " + focusType);
                if (focusType == 1) {
                    rootView.postDelayed(() -> {
                        focusStack.updateFocusType(1);
                    }, 200);
                } else {
                    openFavorite(restoredFavorite);
                    updateFocusStatus(false);
                }
            } else {
                rootView.postDelayed(() -> {
                    focusStack.updateFocusType(1);
                }, 200);
            }
            // Updated last so the restore above runs only once for this theme change.
            isNightMode = VNightModeUtils.isNightMode(context);
        }

    }

    @Override
    public void onAboutVisibility(boolean isVisibility) {
        // Starts or stops video playback only when the about page is the current detail.
        if (detailFragment instanceof CollectAboutFragment) {
            ((CollectAboutFragment) detailFragment).toggleVideoPlayback(isVisibility);
        }

    }

    @Override
    public void onSplitLineShow() {
        // Shows the line, then lets the list run a click it held back.
        setSplitLineVisible(true);
        if (listFragment != null) {
            listFragment.performPendingClick();
        }
    }

    @Override
    public void updateEdit(boolean isEditMode) {
        // The flag is stored first because updateEditUi, updateEditMode and the padding code all
        // read isEditMode.
        this.isEditMode = isEditMode;
        LogUtils.d(TAG, "updateEdit:" + isEditMode);
        updateEditUi();
        updateEditMode(isEditMode);
    }

    @Override
    public void addListener(HomeStateListener listener) {
        // Duplicates are ignored, so a listener registered twice receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(HomeStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * editListFragment 进入编辑态通知
     */
    private void updateEditMode(boolean isShow) {
        // Tells a detail that has a root view about the edit change, then recomputes the split
        // line padding, which depends on isEditMode.
        if (detailFragment != null && detailFragment.getRootView() != null) {
            detailFragment.onPageVisibilityChanged(isShow);
        }
        updateSplitLinePadding();
    }

    @Override
    public void setToolbar(@NonNull VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * 根据编辑态分割线是否显示编辑栏布局设置
     */
    private void updateEditUi() {
        // In edit mode the split view's content mask becomes a tap target that sends a back press
        // to the list, which ends edit mode there. The mask is kept out of focus and accessibility
        // so only the visible edit controls are reachable. Leaving edit mode goes through
        // exitEditFromMask.
        if (splitView == null) {
            return;
        }
        if (isEditMode) {
            splitView.enterEditMode(1);
            SplitViewHolder holder = splitView.getSplitViewHolder();
            if (holder == null) {
                return;
            }

            StatusBarSplitView editControl = holder.getStatusBarSplitView();
            if (editControl == null) {
                return;
            }
            View view = editControl.getContentEditMask();
            if (view == null) {
                return;
            }
            view.setOnClickListener(v -> {
                if (listFragment != null) {
                    listFragment.handleBackPressed();
                }
            });
            view.setFocusable(false);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            splitView.exitEditFromMask();
        }
    }

    /**
     * 返回焦点栈当前的焦点类型，没有焦点栈时为 0
     */
    @Override
    public int getFocusType() {
        int focusType = 0;
        if (focusStack != null) {
            focusType = focusStack.getFocusType();
        }
        LogUtils.d(TAG, "getFocusType==" + focusType);
        return focusType;
    }

    @Override
    public void onFocusTypeChange(int focusType) {
        LogUtils.d(TAG, "onFocusTypeChange focusType==" + focusType);
        // Ignored on phones. On a fold or pad, returning to focus type 1 shows the bar and, when
        // an article is the detail and the layout is single-panel, pauses its webview so it does
        // not keep running behind the list.
        if (!DeviceUtils3.isFoldOrPad()) {
            return;
        }
        if (focusType == 1) {
            // 切换到一级页更新底部模糊条
            updateNavBarLayout(true);
            if (detailFragment instanceof ArticleDetailFragment) {
                // 非展开双栏时暂停 webview
                if (!DeviceUtils3.isExpanded(context) || isMultiWindowLandscape || isSmallWindow) {
                    ((ArticleDetailFragment) detailFragment).pauseWebView();
                }
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The index reported by the split view is treated as a focus type, so index 1 triggers the
        // first-level handling above.
        onFocusTypeChange(index);
    }

    @Override
    public void onFavoriteAdded(@NonNull CollectInfoBean favoriteInfo) {
        if (listFragment != null) {
            listFragment.renameLabel(favoriteInfo);
        }
    }

    @Override
    public void onFavoriteChanged(@NonNull CollectInfoBean favoriteInfo) {
        if (listFragment != null) {
            listFragment.updateRemarkLabel(favoriteInfo);
        }
    }

    /**
     * 编辑页面请求打开
     */
    @Override
    public void editFavorite(CollectInfoBean favorite) {
        // Always opens a new TextDetailsFragment in edit mode with this fragment as its callback.
        // The content is marked non-empty and focus moves to the detail only when a focus stack
        // exists.
        detailFragment = TextDetailsFragment.newInstance(favorite, true, true);
        TextDetailsFragment textFragment = (TextDetailsFragment) detailFragment;
        textFragment.setCallback(this);
        if (focusStack != null) {
            isEmptyContent = false;
            focusStack.apply(detailFragment,
                    !(!DeviceUtils3.isFoldOrPad() || DeviceUtils3.isExpanded(context)));
            updateFocusStatus(false);
            LogUtils.d(TAG, "editFavorite: " + focusStack.getFocusType());
            updateNavBarLayout(false);
        }
    }

    /**
     * Records the favorite for onSaveInstanceState, then tears down the old detail's webview or
     * about page before replacing it.
     */
    @Override
    public void openFavorite(@NonNull CollectInfoBean favorite) {
        currentFavorite = favorite;

        // 关掉 webview
        if (detailFragment != null) {
            if (detailFragment instanceof ArticleDetailFragment) {
                ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) detailFragment;
                articleDetailFragment.destroyWebView();
            }
            if (detailFragment instanceof CollectAboutFragment) {
                CollectAboutFragment collectAboutFragment = (CollectAboutFragment) detailFragment;
                collectAboutFragment.onViewDestroyed();
            }
        }

        detailFragment = null;
        LogUtils.d(TAG, "favorite.getClassification() = " + favorite.getClassification());

        // Nine classification values open the AI summary card detail, 7 opens the about page in
        // split form, and any other value shows a blank detail through showBlankDetail.
        if (1 == favorite.getClassification() || 100 == favorite.getClassification()
                || 2 == favorite.getClassification() || 3 == favorite.getClassification()
                || 4 == favorite.getClassification() || 5 == favorite.getClassification()
                || 6 == favorite.getClassification() || 10 == favorite.getClassification()
                || 11 == favorite.getClassification()) {
            //卡片详情页
            detailFragment = AiSummaryDetailFragment.newInstance(favorite,
                    true, "mp_card");
            AiSummaryDetailFragment aiFragment = (AiSummaryDetailFragment) detailFragment;
            aiFragment.setDetailController(this);
        } else if (7 == favorite.getClassification()) {
            detailFragment = CollectAboutFragment.newSplitInstance(true,
                    false, true);
            CollectAboutFragment aboutFragment = (CollectAboutFragment) detailFragment;
            aboutFragment.setToolbarCallback(this);
        } else { //显示空白详情
            showBlankDetail(false);
        }

        // Skips the blank page because showBlankDetail has already applied it. Small window and
        // landscape multi-window always apply with true. Elsewhere the flag is true only on an
        // unexpanded fold or pad. The navigation bar update is posted until after the split view
        // lays out.
        if (detailFragment != null && !(detailFragment instanceof BlankFragment)) {
            if (focusStack != null) {
                if (isSmallWindow || isMultiWindowLandscape) {
                    focusStack.apply(detailFragment, true);
                } else {
                    boolean isReplaceDetail = !DeviceUtils3.isFoldOrPad() || DeviceUtils3.isExpanded(context);
                    focusStack.apply(detailFragment, !isReplaceDetail);
                }
                isEmptyContent = false;
                LogUtils.d(TAG, "onClickItem");
                splitView.post(() -> {
                    LogUtils.d(TAG, "onClickItem isShowNavigationBarLayout");
                    updateNavBarLayout(navBarVisible);
                });
            }
        }
    }

    /**
     * 切换焦点栈的焦点类型
     *
     * @param isShow 是否显示一级页
     */
    @Override
    public void updateFocusStatus(boolean isShow) {
        // Posted to the split view so the change runs after pending layout work; true maps to
        // focus type 1 and false to 2. Nothing happens before initWidgets assigns the stack.
        if (focusStack != null) {
            splitView.post(() -> {
                focusStack.updateFocusType(isShow ? 1 : 2);
            });
        }
    }

    @Override
    public boolean isSinglePanel() {
        // The same single-panel condition is repeated in updateNavBarLayout, onToolbarBackClick
        // and updateToolbarIcon, so a change here has to be mirrored there.
        return !DeviceUtils3.isFoldOrPad() || !DeviceUtils3.isExpanded(context) || isSmallWindow
                || isMultiWindowLandscape;
    }

    @Override
    public boolean isAnimating() {
        return isSplitMoving;
    }

    @Override
    public void setLoading(boolean loading) {
        LogUtils.d(TAG, "setLoading:" + loading);
        isListLoading = loading;
    }

    @Override
    public boolean needShowGuideOrAuth() {
        // Reports a need for the guide or authorization only while an activity is present and the
        // agreement has not been accepted.
        return activity != null && !SettingsUtils2.isAgreementAccepted(activity);
    }

    /**
     * The home has no tag panel of its own beside the detail, so there is nothing to show or hide.
     */
    @Override
    public void setTagPanelShown(boolean shown) {
        LogUtils.d(TAG, "setTagPanelShown:" + shown);
    }

    public void updateUiStatus() {
        // Returns to the first-level page and shows the bottom bar.
        updateFocusStatus(true);
        LogUtils.d(TAG, "updateUiStatus");
        updateNavBarLayout(true);
    }

    /**
     * 键盘事件处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, "onKeyDown");
        // Two-panel here means expanded and neither small window nor landscape multi-window; only
        // then does the split view get the first chance at the key.
        boolean isFlodUnfoldDoubleMode = DeviceUtils3.isExpanded(context) && !isSmallWindow
                && !isMultiWindowLandscape;
        // 折叠屏展开状态，消耗有特殊处理的按键
        if (splitView != null && isFlodUnfoldDoubleMode) {
            if (splitView.handleBackKey(keyCode, event)) {
                return true;
            }
        }
        // Returning false on the first-level page leaves the key to the caller. Otherwise the
        // detail type decides, and any other or missing detail also returns false.
        if (focusStack != null && focusStack.getFocusType() == 1) {
            return false;
        }
        // 其余情况交给详情页处理
        if (detailFragment instanceof ArticleDetailFragment) {
            return ((ArticleDetailFragment) detailFragment).handleBackPress();
        } else if (detailFragment instanceof AiSummaryDetailFragment) {
            return ((AiSummaryDetailFragment) detailFragment).handleBackPressed();
        } else if (detailFragment instanceof DetailFragment) {
            return ((DetailFragment) detailFragment).handleBackPressed();
        } else if (detailFragment instanceof TextDetailsFragment) {
            return ((TextDetailsFragment) detailFragment).handleBackPressed();
        } else if (detailFragment instanceof CollectAboutFragment) {
            return ((CollectAboutFragment) detailFragment).handleBackPressed();
        }
        return false;
    }

    public void refreshUiByNavBarHeight() {
        // Runs 100 ms later on the root view. In two-panel layout the bar is updated with false,
        // then the split line padding and the list's top and padding are recomputed.
        rootView.postDelayed(() -> {
            if (DeviceUtils3.isFoldOrPad() && DeviceUtils3.isExpanded(context) && !isSmallWindow
                    && !isMultiWindowLandscape) {
                LogUtils.d(TAG, "refreshUiByNavBarHeight");
                updateNavBarLayout(false);
            }
            updateSplitLinePadding();
            if (listFragment != null) {
                listFragment.setTopRecycleView();
                listFragment.resetPadding();
            }
        }, 100);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the keys written by onSaveInstanceState. A missing focus type yields 0 from
        // getInt, which neither the 1 nor the other branch in initWidgets treats as the
        // first-level page.
        if (savedInstanceState != null) {
            isNightMode = savedInstanceState.getBoolean("night_mode_key");
            if (savedInstanceState.getSerializable("favorite_info_key",
                    CollectInfoBean.class) != null) {
                restoredFavorite = savedInstanceState.getSerializable("favorite_info_key",
                        CollectInfoBean.class);
            }
            focusType = savedInstanceState.getInt("focus_type_key");
        } else {
            // On a fresh create the current night mode is stored, which keeps the restore block in
            // initWidgets from running.
            isNightMode = VNightModeUtils.isNightMode(context);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones ignore configuration changes here. Fold and pad devices re-read every window flag
        // before any layout decision below.
        if (!DeviceUtils3.isFoldOrPad()) {
            return;
        }
        LogUtils.d(TAG, "onConfigurationChanged");
        isSmallWindow = ActivityUtils.isInSmallWindow(activity);
        isFoldMode = MultiWindowUtils.isFoldMode(activity);
        isMultiWindowLandscape = MultiWindowUtils.isLandscapeMultiWindow(activity);
        isFlipped = MultiWindowUtils.isFlipped(activity);
        updateToolbarIcon();
        // 左侧 ui 刷新和焦点栈刷新
        if (DeviceUtils3.isExpanded(context) && !isSmallWindow && !isMultiWindowLandscape) {
            if (listFragment != null && focusStack != null) {
                Object content = focusStack.getContentFragment();
                listFragment.markPendingRefresh();
                listFragment.handleSelectItem(content == null);
            }
            if (hasPendingRefresh) {
                if (listFragment != null) {
                    listFragment.refreshSplitDetail();
                    hasPendingRefresh = false;
                }
            }
        } else if (listFragment != null) {
            listFragment.markPendingRefresh();
            listFragment.clearHighlight();
        }

        // 详情 ui 刷新
        if (isEmptyContent) {
            updateFocusStatus(true);
            LogUtils.d(TAG, "isEmptyContent");
            updateNavBarLayout(true);
        } else {
            if (focusStack != null) {
                LogUtils.d(TAG, "onConfigurationChanged: " + focusStack.getFocusType());
                updateNavBarLayout(focusStack.getFocusType() != 2);
            }
        }
        updateEditUi();
        updateDetailFullScreen();
    }

    /**
     * 根据屏幕状态和焦点状态暂停或恢复文章详情的 webview
     */
    private void updateDetailFullScreen() {
        // Resumes the webview in an expanded two-panel layout. In an expanded small or landscape
        // multi-window layout it pauses only at focus type 1. When not expanded it pauses at focus
        // type 1 and resumes at any other focus type.
        if (detailFragment instanceof ArticleDetailFragment) {
            ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) detailFragment;
            boolean isFlipOff = DeviceUtils3.isExpanded(context);
            if (isFlipOff) {
                if (isSmallWindow || isMultiWindowLandscape) {
                    if (focusStack != null && focusStack.getFocusType() == 1) {
                        articleDetailFragment.pauseWebView();
                    }
                } else {
                    articleDetailFragment.resumeWebView();
                }
            } else {
                if (focusStack != null && focusStack.getFocusType() == 1) {
                    articleDetailFragment.pauseWebView();
                } else {
                    articleDetailFragment.resumeWebView();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate; the favorite is stored only when one has been
        // opened.
        outState.putBoolean("night_mode_key", isNightMode);
        if (currentFavorite != null) {
            outState.putSerializable("favorite_info_key", currentFavorite);
        }
        if (focusStack != null) {
            outState.putSerializable("focus_type_key", focusStack.getFocusType());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // The content check runs before the split view is shown and the split line's padding and
        // visibility are restored.
        isPaused = false;
        resumeByContentFragment();
        splitView.setVisibility(View.VISIBLE);
        updateSplitLinePadding();
        setSplitLineVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        isPaused = true;
        // Hidden on pause and shown again by onResume.
        if (splitLine != null) {
            splitLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference and detaches split callbacks before the child fragments are
        // removed, so no split event reaches a torn-down fragment.
        if (instanceRef != null) {
            instanceRef.clear();
        }
        if (splitView != null) {
            splitView.setOnSplitViewListener(null);
            splitView.releaseBaseStack();
        }
        listeners.clear();

        // commitAllowingStateLoss lets the removal go through even after the state has been saved,
        // where a plain commit would throw.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (listFragment != null) {
            transaction.remove(listFragment);
            listFragment.setSplitCallback(null);
        }
        if (detailFragment != null) {
            transaction.remove(detailFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listFragment == null) {
            return;
        }

        // Forwards visibility to the list fragment; before initWidgets creates it, nothing is
        // forwarded.
        listFragment.setUserVisibleHint(isVisibleToUser);
    }

}
