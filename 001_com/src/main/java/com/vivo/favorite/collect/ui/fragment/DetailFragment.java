/*
 * Shows one saved image favorite as a zoomable page with its tags, a toolbar overflow menu (share,
 * rename, edit label, save to album, delete) and long-press dragging of the image to other apps.
 * The bean comes either from fragment arguments or from an activity-intent link whose dbId is
 * looked up in CollectDataManager. loadPic then resolves the file and loads it with Glide, and
 * once it is ready adjustImageLayout centres the image and switches the status and navigation bars
 * between blurred and plain. infoBean is shared state: menu actions and tag deletion read and
 * change it, and label-update events replace it. In split mode, edits and deletes are passed to
 * the host callback instead of saving and finishing the activity.
 */
package com.vivo.favorite.collect.ui.fragment;

import org.apache.commons.lang3.math.NumberUtils;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.VListPopupWindow;
import popuphelper.ItemInfo;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.collect.utils.CollectFileUtils;
import com.vivo.favorite.collect.utils.CollectImageUtils;
import com.vivo.favorite.collect.utils.CollectJumpUtils;
import com.vivo.favorite.collect.utils.CollectShareUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.common.widget.VdZoomImageView;

import app.AppContext;

import drag.DragHelper;

import callback.FragmentHostCallback;
import host.ZoomListener;

import dialog.InputDialog;
import dialogs.CollectDialogUtils;


import report.StatsReporter;

import statistics.EntryReporter;
import statistics.StatisticsReporter;

import dialog.DateFormatter;

import bean.ContentTagRelBean;
import ra.TagRelationManager;

import transition.ImageTransition;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail page built on CollectDetailBaseFragment, which calls the overridden hooks below (layout
 * id, initWidgets, initData, back handling, window-inset changes); initWidgets must run before
 * initData because the overflow popup it fills is created inside initToolbar.
 */
public class DetailFragment extends CollectDetailBaseFragment {

    private static final String TAG = "DetailFragment";

    private ConstraintLayout previewLayout;
    private CollectInfoBean infoBean;
    private CustomDetailTagView tagView;
    private List<TagBean> tagBeans;
    /**
     * Holds the "from" argument or the "from" query parameter of the link; it decides where
     * infoBean is read from, what resolveEntrySource reports and whether handleBackPressed jumps
     * to the main tab.
     */
    private String fromSource;
    // 等待存储权限后再分享
    private boolean savePending;
    private VdZoomImageView contentImage;
    private FrameLayout noContentLayout;
    private BlurNavigationBarLayout navBarLayout;
    private VListPopupWindow morePopup;
    /**
     * Menu order is fixed by buildMoreMenu; the popup click handler maps positions 0 to 4 to
     * share, rename, label edit, save and delete, and updateLabel rewrites index 2, so all three
     * must change together.
     */
    List<ItemInfo> moreMenuItems = new ArrayList<>();

    private NestedScrollView scrollView;
    private VBlurLinearLayout statusBarLayout;
    private View titleDivider;
    /**
     * Cached from onPageVisibilityChanged; when true onWindowInsetsChanged reserves no main-tab
     * height.
     */
    private boolean multiSelect;
    private boolean splitMode; //大屏判断当前是否为单页面多联模式

    /**
     * The attached context when it implements FragmentHostCallback, otherwise null; every use in
     * this class is null-checked, and a null value means the page behaves as a standalone
     * activity.
     */
    private FragmentHostCallback detailPresenter;

    private Context attachedContext;

    /**
     * Only resolveEntrySource assigns this, and reportEntryEvent sends it when the page opens.
     */
    private String entrySource;

    //是否由口令跳转
    private boolean openedById = false;

    //长按拖拽的数据是否已准备完成
    private boolean clipFinished;
    /**
     * Set by loadPic when the bean has no resolvable path; onWindowInsetsChanged then hides the
     * image and shows noContentLayout.
     */
    private boolean noContent;
    /**
     * Media-store entry created for the drag payload; onStop deletes it through the content
     * resolver.
     */
    private Uri tempImageUri;

    /**
     * Vertical centring offset saved by the first adjustImageLayout(true) pass; while still -1,
     * updateTitleBarVisibility shows the divider once the image top is at or above 1 pixel.
     */
    private float titleOffset = -1;

    /**
     * imageBaseHeight is the view height captured on the first matrix change; scaledImageHeight is
     * that height times the current Y scale, e.g. 1000 × 1.5 = 1500.
     */
    private int scaledImageHeight, imageBaseHeight;
    // 是否显示右上角更多按钮
    private boolean showMoreButton = true;
    // 适配返回时是否需要跳转主页面
    private boolean backToMain = true;
    // 图像尺寸是否已填满屏幕
    private boolean imageFillsScreen;

    /**
     * Kept so onDestroy can remove the same instance that initToolbar added to the host.
     */
    private ZoomListener zoomListener;
    /**
     * 当消息队列空闲时执行待处理的剪贴板任务。
     */
    private Runnable pendingClipTask;

    /**
     * Runs the queued clip task on the executeIO2 executor the first time the UI looper goes idle;
     * clearing the field afterwards lets postClipTask and cancelPendingClip tell whether a task is
     * still waiting.
     */
    private final MessageQueue.IdleHandler idleHandler = () -> {
        if (pendingClipTask != null) {
            ThreadUtils.executeIO2(pendingClipTask);
            pendingClipTask = null;
        }
        return false; // 执行一次后自动移除
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_image_layout;
    }


    @Override
    protected void initParams() {

    }

    /**
     * In split mode the change is handed to the host; otherwise the record is removed on the pool
     * executor, a toast is shown and the activity finishes with RESULT_OK.
     */
    private void deleteFavourite(CollectInfoBean bean) {
        if (splitMode) {
            if (detailPresenter != null) {
                detailPresenter.addFavorite(bean);
            }
        } else {
            CollectManager.get().closeIsLand(bean.getStartTime(), 10, bean);
            ThreadUtils.executePool(() -> CollectDataManager.get().removeCollect(bean));
            ToastUtils.showToast(activity, R.string.remove_favorite_toast);
            // The extra "detail_cancel_collect" in the result tells the caller that the favorite
            // was removed from this page.
            Intent intentMenuRoundedRectangle = new Intent();
            intentMenuRoundedRectangle.putExtra("detail_cancel_collect", "DetailFragment");
            activity.setResult(Activity.RESULT_OK, intentMenuRoundedRectangle);
            activity.finish();
        }
    }

    // 弹窗确认后删除详情页中的标签
    private void deleteTag(final CollectInfoBean bean, String tag, int position) {

        // Stops when there is no bean, no tags or no tag text, so the dialog never opens for an
        // empty list.
        if (bean == null || bean.getTagList() == null || bean.getTagList().isEmpty() || TextUtils
                .isEmpty(tag)) {
            LogUtils.logInfo("DetailFragment", "deleteTagData data null");
            return;
        }
        // Later removals act on the list returned by getTagList, which is then written back with
        // setTagList.
        tagBeans = bean.getTagList();
        if (position < 0 || position >= tagBeans.size()) {
            LogUtils.logInfo("DetailFragment", "deleteTagData pos illegal");
            return;
        }
        TagBean tagBean = tagBeans.get(position);
        // The tag id string is parsed with a fallback: "42" gives 42, while a null bean or text
        // such as "abc" gives -1.
        long finalTagId = tagBean == null ? -1L : NumberUtils.toLong(tagBean.getId(), -1L);
        // Everything below runs only after the user confirms; the position passed here comes back
        // as index in onConfirm.
        DateFormatter.getInstance()
                .showDeleteDialog(activity, tag, position, new DateFormatter.DeleteCallback() {
                    @Override
                    public void onConfirm(int index) {
                        // AI tags are removed from the view and the list first, and the new AI tag
                        // string is then computed and saved with updateAiTags on the pool
                        // executor.
                        if (bean.getUseAITags()) {
                            tagView.removeTag(index);
                            tagView.exitDeleteMode();
                            tagBeans.remove(index);
                            infoBean.setTagList(tagBeans);
                            ThreadUtils.executePool(() -> {
                                String newAITags = CallerVerifier
                                        .removeAiTag(infoBean.getAiTags(), tag);
                                infoBean.setAiTags(newAITags);
                                boolean isSuccess = CollectDataManager.get()
                                        .updateAiTags(infoBean.getUuid(), newAITags);
                                LogUtils.logInfo("DetailFragment", "deleteTag isSuccess:" + isSuccess);

                            });
                        } else {
                            // User tags need the content id from the tag-relation table; with no
                            // relation row the method returns without changing the view or the
                            // list.
                            List<ContentTagRelBean> contentTagRelBean = TagRelationManager.getInstance()
                                    .queryTagRels(bean.getDbId());
                            if (contentTagRelBean == null || contentTagRelBean.size() == 0) {
                                LogUtils.logInfo("DetailFragment", "contentTagRelBean is empty");
                                return;
                            }
                            // Only the first relation row is used, since every row for this dbId
                            // is taken to carry the same content id.
                            long contentId = contentTagRelBean.get(0).getContentId();
                            LogUtils.logInfo("DetailFragment",
                                    "deleteTagDialog tag:" + tag + "  posi:" + index
                                            + "  finalTagId:" + finalTagId
                                            + "  contentid:" + contentId);

                            // The view and list change only inside the result callback and only
                            // when it reports true, so a failed delete leaves the tag shown.
                            TagRelationManager.getInstance()
                                    .deleteTagContent(finalTagId, contentId,
                                            aBoolean -> {
                                                LogUtils.logInfo("DetailFragment",
                                                        "deleteTag onResult aBoolean:" + aBoolean);
                                                if (aBoolean) {
                                                    tagView.removeTag(index);
                                                    tagView.exitDeleteMode();
                                                    tagBeans.remove(position);
                                                    infoBean.setTagList(tagBeans);
                                                }
                                            });
                        }
                        // Reported on every confirm, whichever branch ran and whatever the
                        // outcome.
                        StatisticsReporter
                                .reportLabelAction(4, "remove_label",
                                        "remove",
                                        "",
                                        "", "");
                    }

                    @Override
                    public void onCancel() {
                        StatisticsReporter
                                .reportLabelAction(4, "remove_label",
                                        "cancel",
                                        "",
                                        "", "");
                    }
                });

        // Sent when the dialog is shown, before the user chooses confirm or cancel.
        String classification = String.valueOf(infoBean.getClassification());
        StatisticsReporter.reportLabelClick(4, classification, tag, 2);
    }

    /**
     * Returns true for every event; the root view's drag listener calls it and keeps returning
     * true itself.
     */
    public static boolean acceptDrag(DragEvent dragEvent) {
        return true;
    }

    /**
     * A data refresh only recomputes the bottom spacing; it does not reload the image.
     */
    @Override
    public void onDataRefresh() {
        onWindowInsetsChanged();
    }

    @Override
    public void onPageVisibilityChanged(boolean isMultiSelect) {
        multiSelect = isMultiSelect;
        onWindowInsetsChanged();
    }

    /**
     * Computes the height of the blurred navigation-bar area and applies it as bottom space.
     * Example: on a fold screen with a full page, not in multi-window, not multi-selecting and
     * with the host not in full-screen mode, the height becomes navigation bar plus main tab, e.g.
     * 48 + 56 = 104; in a small window with gesture navigation it becomes 0 and the bar is hidden.
     */
    @Override
    public void onWindowInsetsChanged() {
        LogUtils.logInfo(TAG, "updateViewBottom");
        // Returns early before the views exist or after the fragment is detached, because the code
        // below uses scrollView and activity.
        if (!isAdded() || scrollView == null) {
            return;
        }
        //只有非多选状态预留底部高度
        int mainTabBottom = 0;
        if (!multiSelect) {
            mainTabBottom = ResourceUtils.getDimensionPixelSize(R.dimen.main_bottom_height);
        }
        LogUtils.logInfo(TAG,
                "setNavigationBottom:isMultiSelect:" + multiSelect);
        boolean isMultiWindowMode = MultiWindowUtils.isInMultiWindow(activity);
        boolean isFoldScreen = DeviceUtils3.isFoldScreen();
        boolean isPageFull = DeviceUtils3.isPageFull(activity);
        boolean isFull = ScreenUtils2.isGestureFullScreen(activity);
        int navigationBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
        int blurNavigationBarHeight = NavBarUtils
                .getNavBarHeightInternal(requireActivity(), false, true);
        // Small windows and multi-window that is not a full-page fold layout keep the internal
        // navigation height, dropping it to 0 only with gesture navigation.
        if (ActivityUtils.isSmallWindowMode(activity) || (isMultiWindowMode && !isFoldScreen)
                || (isMultiWindowMode && !isPageFull)) {
            if (isFull) {
                blurNavigationBarHeight = 0;
            }
        } else {
            // Only read in the fold, full-page branch below.
            boolean isSplitSecondary = MultiWindowUtils.isSplitSecondary(activity);
            if (!isFoldScreen) {
                if (isFull) {
                    blurNavigationBarHeight = 0;
                }
            } else if (DeviceUtils3.isPageFull(activity)) {
                //大屏模式判断
                boolean isFullFlag = detailPresenter != null && !detailPresenter.isFullScreenMode();
                LogUtils.logInfo(TAG, "setNavigationBottom:isNotFull:" + isFullFlag);
                // In multi-window the height changes only for the secondary split pane, becoming
                // the main-tab height or 0.
                if (isMultiWindowMode && (!isSplitSecondary || isFull)) {
                    if (isSplitSecondary) {
                        blurNavigationBarHeight = isFullFlag ? mainTabBottom : 0;
                    }
                } else {
                    // Multi-select keeps the blur height and adds the main-tab height only outside
                    // full screen; otherwise, outside full screen, the activity navigation height
                    // replaces it.
                    if (multiSelect) {
                        blurNavigationBarHeight = isFullFlag ? blurNavigationBarHeight + mainTabBottom
                                : blurNavigationBarHeight;
                    } else if (isFullFlag) {
                        blurNavigationBarHeight = navigationBarHeight + mainTabBottom;
                    }
                }
            }
        }
        LogUtils.logInfo(TAG, "setNavigationBottom:height:" + navigationBarHeight
                + ",blurNavigationBarHeight:" + blurNavigationBarHeight);
        // Copied into an effectively final local for the lambda.
        int finalBlurNavigationBarHeight = blurNavigationBarHeight;
        // The 50 ms delayed post reads statusBarLayout and titleDivider heights when it runs, not
        // when this method is called.
        scrollView.postDelayed(() -> {
            if (finalBlurNavigationBarHeight == 0) {
                navBarLayout.setVisibility(View.GONE);
            } else {
                navBarLayout.setVisibility(View.VISIBLE);
            }
            ViewUtils.INSTANCE.setBottomSpace(scrollView, finalBlurNavigationBarHeight);
            ViewUtils.INSTANCE.setLayoutHeight(navBarLayout, finalBlurNavigationBarHeight);
            // Only when loadPic found no content: the empty layout is padded below the status bar
            // and divider and replaces the image.
            if (noContent && noContentLayout != null && statusBarLayout != null
                    && titleDivider != null) {
                ViewUtils.INSTANCE
                        .setBottomSpace(noContentLayout, finalBlurNavigationBarHeight);
                ViewUtils.INSTANCE
                        .setTopSpace(noContentLayout,
                                statusBarLayout.getHeight() + titleDivider.getHeight());
                contentImage.setVisibility(View.INVISIBLE);
                noContentLayout.setVisibility(View.VISIBLE);
            }
        }, 50L);
    }

    /**
     * Always reports the back press as handled; in delete mode it only leaves delete mode, in
     * split mode the activity stays open, and otherwise the activity finishes, first jumping to
     * the collect tab when opened by link and backToMain is set.
     */
    @Override
    protected boolean interceptBackPress() {
        if (tagView != null && tagView.isDeleteMode()) {
            tagView.exitDeleteMode();
            return true;
        }
        if (activity != null && !splitMode) {
            if (openedById) {
                if (backToMain) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                activity.finish();
            } else {
                activity.finish();
            }
        }
        return true;
    }

    /**
     * Unlike interceptBackPress this returns false after its side effect, so the caller still does
     * its own back handling; delete mode is the only case reported as consumed.
     */
    public boolean handleBackPressed() {
        if (tagView != null && tagView.isDeleteMode()) {
            tagView.exitDeleteMode();
            return true;
        }
        // Evaluates as (from set and not one of the two listed sources) or openedById; e.g. an
        // empty fromSource jumps only when openedById is true.
        if (!"come_from_fsd".equals(fromSource) && !"come_from_collection".equals(fromSource)
                && !TextUtils.isEmpty(fromSource) || openedById) {
            AppJumpUtils.jumpToMainTab(activity, "tabCollect");
        }
        return false;
    }

    /**
     * Pairs with the RxBus registration in onAttach so no events reach a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    /**
     * RxBus entry point; it delegates to the overridden base hook so both paths share one
     * implementation.
     */
    @RxBus.Subscribe
    public void onCollectLabelUpdate(CollectLabelUpdateEvent event) {
        onCollectLabelUpdate2(event);
    }

    /**
     * Ignores events until the menu has been built, then reloads the bean only when the event's
     * fromTag parses to this bean's dbId.
     */
    @Override
    protected void onCollectLabelUpdate2(CollectLabelUpdateEvent event) {
        if (CollectionUtils.isEmpty(moreMenuItems)) {
            return;
        }
        // A fromTag that is not a number leaves 0, which matches only a bean whose dbId is 0.
        long dbId = 0;
        try {
            dbId = Long.parseLong(event.getFromTag());
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "onCollectLabelUpdate " + e.getMessage());
        }

        if (infoBean != null && dbId == infoBean.getDbId()) {
            long finalDbId = dbId;
            // The bean is reloaded on a pool thread, and the menu is rebuilt on the UI thread from
            // the fresh label, unless the page has been left (the fragment detached) by then.
            ThreadUtils.executePool(() -> {
                //获取最新的固定标签数据
                infoBean = CollectDataManager.get().getCollectById(finalDbId);
                // 刷新菜单UI
                ThreadUtils.runOnUi(() -> {
                    if (!isAdded() || CollectionUtils.isEmpty(moreMenuItems)) {
                        return;
                    }
                    buildMoreMenu();
                    morePopup.setItems(moreMenuItems);
                });

            });
        }
    }

    /**
     * Leaves tag delete mode when a touch lands outside tagView, tested with screen-absolute
     * coordinates.
     */
    public void exitLabelDelete(int rawX, int rawY) {
        if (!AppIconUtils
                .isTouchInView(tagView, rawX, rawY)) {
            LogUtils.logInfo(TAG, "mCustomTagView exitLabelDelete");
            if (tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
        }
    }

    /**
     * Passing true lets the new layout record a fresh titleOffset after rotation or resize.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustImageLayout(true);
    }

    /**
     * Queues drag-data preparation each time the page becomes visible; onStop undoes the previous
     * run.
     */
    @Override
    public void onStart() {
        super.onStart();
        scheduleClipData();
    }

    /**
     * 空闲时准备图片的拖拽数据：插入媒体库得到 Uri，封装为 ClipData 交给拖拽助手。
     */
    private void scheduleClipData() {
        // A finished clip is not rebuilt until onStop clears the flag.
        if (clipFinished) {
            LogUtils.logInfo(TAG, "clipLongDataImage videoPath path is empty");
            return;
        }
        // The task runs on the executeIO2 executor once the UI looper is idle, or at once on
        // long-press through cancelPendingClip.
        postClipTask(() -> {
            // Each check returns without setting clipFinished, so the next onStart tries again.
            if (!AppIconUtils.canDrag(activity)) {
                return;
            }
            if (infoBean == null || contentImage == null) {
                return;
            }
            String contentPathOrUrl = infoBean.getUrl();
            if (TextUtils.isEmpty(contentPathOrUrl)) {
                return;
            }
            // The stored URL is reduced to a relative path and then resolved to an absolute file
            // path; an empty result stops the task.
            String contentPath = CallerVerifier.getRelativePath(contentPathOrUrl);
            String contentAbsolutePath = CollectFileUtils.resolveAbsolutePath(contentPath);
            if (TextUtils.isEmpty(contentAbsolutePath)) {
                return;
            }
            // The drag is built from a copy of the image file, and a missing copy ends the task.
            File copiedFile = CollectImageUtils.copyImageFile(contentAbsolutePath);
            if (copiedFile == null || !copiedFile.exists()) {
                return;
            }
            if (activity == null) {
                return;
            }
            String extension = FileUtils
                    .getExtension(copiedFile.getName());
            String mimeType = FileUtils.getMimeType(extension);
            LogUtils.logInfo(TAG,
                    "clipLongDataImage copiedFile=" + copiedFile.getAbsolutePath()
                            + ", mimeType=" + mimeType);
            // Inserts a media-store entry for the original path; a null or empty Uri ends the
            // task.
            tempImageUri = CollectImageUtils
                    .insertImage(activity, contentPathOrUrl, mimeType);
            if (tempImageUri == null || TextUtils.isEmpty(tempImageUri.toString())) {
                LogUtils.logInfo(TAG, "clipLongDataImage insertedImageUri error");
                return;
            }
            // Any "/file/" segment in the returned Uri is rewritten to "/images/media/" before
            // read permission is granted on it.
            Uri contentUri = Uri.parse(
                    tempImageUri.toString().contains("/file/") ? tempImageUri.toString()
                            .replace("/file/", "/images/media/") : tempImageUri.toString());
            ShareUtils.grantUriPermission(activity, contentUri);
            try {
                // Points the entry's DATA column at the copied file; a failed update is logged and
                // ends the task before any drag is set up.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, copiedFile.getAbsolutePath());
                activity.getContentResolver().update(contentUri, values, null, null);
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG,
                        "clipLongDataImage", e);
                return;
            }
            // The clip carries a single item, the rewritten content Uri, with the copied file's
            // MIME type.
            ClipData.Item item = new ClipData.Item(contentUri);
            String mimeTypeImage = "image";
            ClipData data = new ClipData(mimeTypeImage, new String[]{mimeType}, item);
            DragHelper dragListener = new DragHelper(contentImage);
            dragListener.setAutoStart(false);
            // Tags the image view with "image_drag" before the drag helper is started.
            contentImage.setTag("image_drag");
            dragListener.getDragShadowBuilder();
            // The package name goes into the clip description extras so a drop target can see
            // where the data came from.
            PersistableBundle extras = new PersistableBundle();
            extras.putString("PackageName", AppContext.getContext().getPackageName());
            data.getDescription().setExtras(extras);
            dragListener.startDrag(data);
            clipFinished = true;
            LogUtils.logInfo(TAG, "clipLongDataImage task end");
        });
    }

    /**
     * Deletes the temporary media-store entry on the pool executor and clears clipFinished so the
     * next onStart rebuilds it.
     */
    @Override
    public void onStop() {
        super.onStop();
        ThreadUtils.executePool(() -> {
            if (tempImageUri == null || activity == null) {
                return;
            }
            int deleted = activity.getContentResolver()
                    .delete(tempImageUri, null, null);
            if (deleted > 0) {
                LogUtils.logInfo(TAG, "Deleted successfully");
            } else {
                LogUtils.logInfo(TAG, "Delete failed");
            }
        });
        clipFinished = false;
    }

    /**
     * Base-class switches: no status-bar padding, but inset callbacks and a back callback are
     * enabled.
     */
    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }


    @Override
    protected void initWidgets() {
        // The base setup runs first, so rootView and activity are available below.
        super.initWidgets();
        // This reads the arguments before returning. The fields it sets (splitMode, fromSource,
        // infoBean, openedById, showMoreButton, backToMain) are ready for the code below.
        loadIntentData();
        // Default background: page_background_color on fold screens or when blur is supported,
        // otherwise white; it is applied to the root, the scroll view and, when needed, the
        // navigation bar.
        int defaultBg = R.color.white;
        previewLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_preview_image);
        if (DeviceUtils3.isFoldScreen()) {
            defaultBg = R.color.page_background_color;
            previewLayout.setBackgroundColor(ResourceUtils.getColor(defaultBg));
        } else if (BlurUtils.isSupported()) {
            defaultBg = R.color.page_background_color;
            previewLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
        } else {
            previewLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
        }
        navBarLayout = (BlurNavigationBarLayout) rootView.findViewById(R.id.blur_navigation_bar);
        // Posted so the colour is set after the view is attached and laid out.
        navBarLayout.post(new Runnable() {
            @Override
            public void run() {
                navBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });
        scrollView = rootView.findViewById(R.id.scroll_view);
        rootView.setBackgroundResource(defaultBg);
        scrollView.setBackgroundResource(defaultBg);
        contentImage = rootView.findViewById(R.id.content_iv);
        contentImage.setOriginFrom(1);
        noContentLayout = rootView.findViewById(R.id.no_content);
        titleDivider = rootView.findViewById(R.id.view_title_bar_divider);
        contentImage.setPersistent(true);
        statusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        // Fold screens get the page background colour, other devices white; posted so it runs
        // after the view is attached.
        statusBarLayout.post(() -> statusBarLayout
                .setBackgroundColor(ResourceUtils.getColor(
                        DeviceUtils3.isFoldScreen() ? R.color.page_background_color
                                : R.color.white)));
        // Pushes the status-bar layout down by the status-bar height so its content sits below the
        // system bar.
        ViewUtils.INSTANCE.setTopSpace(statusBarLayout, ScreenUtils2.getStatusBarHeight());
        // Waits for the first layout pass with a non-zero height, then places the scroll content
        // below the status layout and divider; turning off clipToPadding lets the image scroll
        // under the blurred bars.
        statusBarLayout
                .getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (statusBarLayout.getHeight() == 0) {
                            return;
                        }
                        //拿到高度后只需处理一次
                        statusBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.INSTANCE.setTopSpace(scrollView,
                                statusBarLayout.getHeight() + titleDivider
                                        .getHeight());
                        scrollView.setClipToPadding(false);
                    }
                });
        statusBarLayout.setMaterial(2);
        statusBarLayout.setBlurEnabled(true);

        // Long-press delete mode, tag deletion and tag search are all routed through this
        // listener.
        tagView = rootView.findViewById(R.id.ll_item_collect_label);
        tagView.setIsSupportDelete(true);
        tagView.setOnTagItemClickListener(new CustomDetailTagView.TagClickListener() {
            @Override
            public void onDeleteModeEnter(int status) {
                updateOnInteraction();
            }

            @Override
            public void onTagDelete(String tag, int posi, int id) {
                deleteTag(infoBean, tag, posi);
            }

            @Override
            public void onTagClick(String tag, int posi) {
                CollectJumpUtils.openTagSearch(activity, infoBean, tag);
            }
        });
        initToolbar();
        // Every zoom, pan or rotate decides whether the bars blur: when the scaled image height
        // reaches the visible area, when the page is scrolled, or once imageFillsScreen is set.
        contentImage.setOnMatrixChangeListener(new VdZoomImageView.OnMatrixChangeListener() {
            @Override
            public void onMatrixChanged(Matrix matrix) {
                // 移动，旋转，缩放操作回调时会触发的方法
                // 更新标题栏分割线可见性
                updateTitleBarVisibility();
                // 调用方法获取Matrix中的图像变换信息
                float[] values = new float[9];
                matrix.getValues(values);
                float imageScale = values[Matrix.MSCALE_Y];
                //以首次获取的视图高度作为基准计算缩放后的高度
                if (imageBaseHeight == 0) {
                    imageBaseHeight = contentImage.getHeight();
                }
                scaledImageHeight = (int) (imageBaseHeight * imageScale);
                //展示区域实际尺寸与图像缩放之后的实际尺寸比较
                if (rootView.getHeight() - scrollView.getPaddingTop() - scrollView
                        .getPaddingBottom() <= scaledImageHeight
                        || scrollView.getScrollY() > 0 || imageFillsScreen) {
                    updateBarBackgrounds();
                } else {
                    resetBarTransparency();
                }
            }
        });
        // Colours the system navigation bar with the same default background when the helper says
        // a refresh is needed.
        if (ViewUtils.needRefreshNavBarColor(activity)) {
            activity.getWindow().setNavigationBarColor(ResourceUtils.getColor(defaultBg));
        }

        // Forwards every scroll-view touch to the image so zoom gestures work inside the scroller;
        // returning false still lets the scroll view handle it.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                contentImage.dispatchTouchEvent(event);
                return false;
            }
        });

        // On each ACTION_DOWN the raw position is checked against tagView and delete mode is left
        // when it falls outside; false lets the touch continue to the tag chips.
        tagView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    exitLabelDelete(rawX, rawY);
                }
                return false;
            }
        });

        // Returning true keeps the root view receiving the rest of each drag's events.
        rootView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                acceptDrag(event);
                return true;
            }
        });
        // If the drag data is not ready yet, the waiting clip task is started at once instead of
        // waiting for idle; the long-press is always consumed.
        contentImage.setOnLongClickListener(v -> {
            if (!clipFinished) {
                cancelPendingClip();
            }
            return true;
        });
        // entrySource is resolved first because the entry report sends it; the report is skipped
        // when the link asked not to return to the main page.
        resolveEntrySource();
        if (backToMain) {
            reportEntryEvent();
        }
    }

    /**
     * Removes the idle handler before running the task directly, so the same task is not started a
     * second time when the queue goes idle.
     */
    private void cancelPendingClip() {
        if (pendingClipTask != null) {
            Looper.myQueue().removeIdleHandler(idleHandler);
            ThreadUtils.executeIO2(pendingClipTask);
            pendingClipTask = null;
        }
    }

    /**
     * Any tag or menu interaction on a full-page fold layout takes the host out of full-screen
     * mode.
     */
    private void updateOnInteraction() {
        if (detailPresenter != null && DeviceUtils3.isFoldScreen() && DeviceUtils3.isPageFull(activity)) {
            detailPresenter.setFullScreenMode(false);
        }
    }

    /**
     * Posted to the UI thread and guarded by isFinishing, so repeated calls from the link checks
     * finish the activity only once.
     */
    private void finishAndExit() {
        ThreadUtils.runOnUi(() -> {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        });
    }

    /**
     * A copilot source maps to "copilot_favorite"; anything else falls back to "desk" while
     * entrySource is empty.
     */
    private void resolveEntrySource() {
        if ("com.vivo.ai.copilot".equals(fromSource)) {
            entrySource = "copilot_favorite";
        } else if (TextUtils.isEmpty(entrySource)) {
            entrySource = "desk";
        }
    }

    private void reportEntryEvent() {
        EntryReporter.reportEntry(
                entrySource,
                "other", "", "", "", "", 0);
    }

    /**
     * When "from" equals this app's package name, the bean is read from the "infoBean" argument;
     * every other source, including missing arguments, goes through the activity's link data.
     */
    private void loadIntentData() {
        Bundle arguments = DetailFragment.this.getArguments();
        if (arguments != null) {
            splitMode = arguments.getBoolean("isSplit", false);
            fromSource = arguments.getString("from", "");
            if (TextUtils.equals(fromSource, AppContext.getContext().getPackageName())) {
                Serializable serializable = arguments
                        .getSerializable("infoBean");
                if (serializable instanceof CollectInfoBean) {
                    infoBean = (CollectInfoBean) serializable;
                }
            } else {
                initDeepLinkData();
            }
        } else {
            initDeepLinkData();
        }
    }

    /**
     * Reads two boolean extras and the link's "from" and "dbId" query parameters; when either
     * parameter is missing, or the id cannot be parsed or looked up, the activity is asked to
     * finish.
     */
    private void initDeepLinkData() {
        Intent intent = activity.getIntent();
        LogUtils.logFine(TAG, "initIntentDeepLinkData intent: " + intent +
                " uri: " + (intent == null ? "null" : intent.getData()));
        if (intent == null) {
            finishAndExit();
            return;
        }
        // Each extra is read in its own try block so a failure in one keeps the other's value and
        // its default of true.
        try {
            showMoreButton = intent.getBooleanExtra("showMoreBtn", true);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
        }
        try {
            backToMain = intent.getBooleanExtra("backToMainPage", true);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
        }
        LogUtils.logFine(TAG,
                "initIntentDeepLinkData mShowToolbarMoreBtn: " + showMoreButton +
                " mBackToMainPage: " + backToMain);

        // An intent without data leaves infoBean as it is and openedById false.
        Uri uri = intent.getData();
        if (uri != null) {
            fromSource = uri.getQueryParameter("from");
            String dbId = uri.getQueryParameter("dbId");

            LogUtils.logFine(TAG, "initIntentDeepLinkData from: " + fromSource +
                    " dbId: " + dbId);

            if (StringUtil.isEmpty(fromSource) || StringUtil.isEmpty(dbId)) {
                finishAndExit();
            } else {
                long idDb = 0;
                try {
                    idDb = Long.parseLong(dbId);
                } catch (NumberFormatException e) {
                    LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
                    finishAndExit();
                }
                // Set after the id check, before the database lookup.
                openedById = true;
                try {
                    infoBean = CollectDataManager.get().getCollectById(idDb);
                    LogUtils.logFine(TAG, "initIntentDeepLinkData mInfoBean: " + infoBean);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "initIntentDeepLinkData error!", e);
                    finishAndExit();
                }
            }
        }
    }

    /**
     * Wires the toolbar to the host when there is one: the host receives the toolbar and zoom
     * callbacks and handles navigation and back; without a host the activity is finished directly.
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        updateToolbarLayout();
        if (detailPresenter != null) {
            detailPresenter.setToolbar(toolbar);
            // Scale changes re-centre the image without overwriting the saved titleOffset and then
            // update the divider.
            zoomListener = new ZoomListener() {
                @Override
                public void onScaleChanged(float scale) {
                    super.onScaleChanged(scale);
                    adjustImageLayout(false);
                    updateTitleBarVisibility();
                }
            };
            detailPresenter.addListener(zoomListener);
        }
        toolbar.setTitle(
                getString(R.string.original_image));
        //口令打开详情页时使用返回按钮
        if (openedById) {
            toolbar.setNavigationIcon(3859);
        } else {
            if (detailPresenter != null) {
                detailPresenter.refreshToolbar();
            } else {
                toolbar.setNavigationIcon(3859);
            }
        }

        // Mirrors interceptBackPress: link-opened pages finish, with an optional jump to the
        // collect tab, while other pages defer to the host when there is one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openedById) {
                    if (backToMain) {
                        AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                    }
                    activity.finish();
                } else {
                    if (detailPresenter != null) {
                        detailPresenter.onToolbarBackClick();
                    } else {
                        activity.finish();
                    }
                }
            }
        });

        toolbar.Q0(showMoreButton);
        toolbar.G0(65521, ResourceUtils.getString(R.string.talk_back_more_tips));

        // Any toolbar menu click ends full screen and tag delete mode; only the item with id
        // 65521, registered above, opens the overflow popup anchored on the toolbar's popup view.
        toolbar.setMenuItemClickListener(item -> {
            updateOnInteraction();
            if (tagView != null && tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
            if (item.getItemId() == 65521) {
                morePopup.setAnchorView(toolbar.getPopupView());
                morePopup.show();
            }
            return true;
        });
        // Reserves the toolbar's measured height as top padding of the scroll view.
        VViewUtils.setPaddingTop(scrollView, toolbar.getVToolbarMeasureHeight());


        morePopup = new VListPopupWindow(activity);
        // Positions follow buildMoreMenu's order; save to album is the one action sent without a
        // statistics event, and the popup is dismissed after every choice.
        morePopup.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                shareCollect(infoBean);
                StatsReporter
                        .reportMenuClick("mp_detail", "share", infoBean);
            } else if (position == 1) {
                showRenameDialog(infoBean);
                StatsReporter
                        .reportMenuClick("mp_detail", "rename", infoBean);
            } else if (position == 2) {
                editLabel(infoBean);
                StatsReporter
                        .reportMenuClick("mp_detail", "edit", infoBean);
            } else if (position == 3) {
                ImageSaveUtils.getInstance().saveToAlbum(activity, contentImage,
                        null);
            } else if (position == 4) {
                confirmDelete(infoBean);
                StatsReporter.reportMenuClick("mp_detail", "cancel", infoBean);
            }
            morePopup.dismiss();
        });

        morePopup.setPositionMode(0);
        morePopup.resetOffsetFlags();

        // Tapping the title scrolls the content back to the top.
        toolbar.setOnTitleClickListener(view ->
                {
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }
        );
    }

    /**
     * Keeps a single pending task: a previously queued one is dropped together with its idle
     * handler before the new one is queued, so only the latest task runs. Must be called on the UI
     * thread, whose queue Looper.myQueue returns.
     */
    private void postClipTask(Runnable task) {
        if (pendingClipTask != null) {
            Looper.myQueue()
                    .removeIdleHandler(idleHandler);
        }
        pendingClipTask = task;
        Looper.myQueue()
                .addIdleHandler(idleHandler);
    }

    /**
     * A bean in the arguments replaces the one set in loadIntentData, even for sources that went
     * through the link path.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments
                .getSerializable("infoBean") != null) {
            infoBean = (CollectInfoBean) arguments
                    .getSerializable("infoBean");
        }
        // morePopup was created in initToolbar during initWidgets; here the items are filled and
        // the picture is loaded only when the favorite feature setting is on.
        buildMoreMenu();
        morePopup.setItems(moreMenuItems);
        if (SettingsUtils2.isFavoriteUse(activity)) {
            loadPic();
        } else {
            LogUtils.logVerbose(TAG, "initData isFavoriteUse false!");
        }
    }

    /**
     * Clears and rebuilds all five entries; the label entry reads "edit" when the bean already has
     * a label and "create" otherwise.
     */
    private void buildMoreMenu() {
        String editText = infoBean != null && !TextUtils.isEmpty(infoBean.getLabel()) ?
                getString(R.string.favorite_detail_edit_label) :
                getString(R.string.favorite_detail_create_label);
        moreMenuItems.clear();
        moreMenuItems.add(new ItemInfo(
                getResources().getString(R.string.share_dialog_title)));
        moreMenuItems.add(new ItemInfo(
                getResources().getString(R.string.label_rename)));
        moreMenuItems.add(new ItemInfo(editText));
        moreMenuItems.add(new ItemInfo(
                getResources().getString(R.string.save_to_album)));
        moreMenuItems.add(new ItemInfo(
                getResources().getString(R.string.delete_favourite)));
    }

    /**
     * Split mode hands the bean to the host and retitles the menu entry at once; otherwise the
     * bean is saved on the pool executor and the title and success toast follow on the UI thread.
     */
    protected void updateLabel(CollectInfoBean infoBean) {
        if (splitMode) {
            if (detailPresenter != null) {
                detailPresenter.onFavoriteChanged(infoBean);
            }
            //本地伪刷新
            moreMenuItems.get(2).setTitle(
                    getString(
                            TextUtils.isEmpty(this.infoBean.getLabel()) ?
                                    R.string.favorite_detail_create_label :
                                    R.string.favorite_detail_edit_label));
        } else {
            ThreadUtils.executePool(() -> {
                CollectDataManager.get().update(infoBean);
                activity.runOnUiThread(() -> {
                    //直接刷新菜单UI
                    moreMenuItems.get(2).setTitle(
                            getString(
                                    TextUtils.isEmpty(this.infoBean.getLabel()) ?
                                            R.string.favorite_detail_create_label :
                                            R.string.favorite_detail_edit_label));

                    ToastUtils.showToast(activity,
                            R.string.edit_notes_success_tip);
                });
            });
        }
    }


    /**
     * The success toast is shown right after the save is queued, not after it completes.
     */
    protected void renameLabel(CollectInfoBean infoBean) {
        if (splitMode) {
            if (detailPresenter != null) {
                detailPresenter.onFavoriteAdded(infoBean);
            }
        } else {
            ThreadUtils.executePool(() -> CollectDataManager.get().update(infoBean));
            ToastUtils.showToast(activity, R.string.title_rename_success);
        }
    }

    /**
     * Confirming stores the new name both as title and as user-defined title before saving;
     * confirm and cancel are each reported.
     */
    public void showRenameDialog(CollectInfoBean infoBean) {
        CollectDialogUtils.showRenameDialog(
                activity, "mp_detail", infoBean, ResourceUtils.getString(R.string.label_rename),
                ResourceUtils.getString(R.string.confirm),
                ResourceUtils.getString(R.string.cancel), new InputDialog.Callback() {
                    @Override
                    public void onConfirm(String newName) {
                        infoBean.setTitle(newName);
                        infoBean.setUserDefinedTitle(newName);
                        renameLabel(infoBean);
                        StatsReporter
                                .reportMenuClick("mp_detail", "rename_enter",
                                        infoBean);

                    }
                    @Override
                    public void onCancel() {
                        StatsReporter
                                .reportMenuClick("mp_detail", "rename_cancel",
                                        infoBean);
                    }
                });
    }

    /**
     * Shows a debounced confirm dialog whose delete button text depends on the locale; only a
     * confirm deletes, and returning true tells the dialog manager the result was handled.
     */
    public void confirmDelete(CollectInfoBean infoBean) {
        DialogManager.debounceShowConfirmDialog(
                activity, ResourceUtils
                        .getString(R.string.network_tip_title),
                ResourceUtils
                        .getString(R.string.delete_selected_favourite_confirm_tip),
                ResourceUtils
                        .getString(FavoriteUtils.isChineseLocale() ?
                                R.string.delete_favourite :
                                R.string.delete),
                ResourceUtils
                        .getString(R.string.network_tip_exit),
                new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean confirm,
                            boolean negative) {
                        if (confirm) {
                            deleteFavourite(infoBean);
                        }

                        return true;
                    }
                }, ResourceUtils
                        .getColor(R.color.readme_text_color_ai),
                false);
    }

    /**
     * Without storage permission the share is deferred: savePending is set and the permission
     * prompt is shown when the activity is a BaseActivity.
     */
    public void shareCollect(CollectInfoBean collectInfoBean) {

        if (SettingsUtils2.hasStoragePermission(activity)) {
            savePending = false;
            CollectShareUtils.share(activity, collectInfoBean);
        } else {
            savePending = true;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showSavePropt(false);
            }
        }
    }

    /**
     * Finishes a share deferred by shareCollect once permission is present; otherwise the image is
     * reloaded when the favorite feature is on.
     */
    @Override
    public void onPause2() {
        super.onPause2();
        if (SettingsUtils2.hasStoragePermission(activity) && savePending) {
            savePending = false;
            CollectShareUtils.share(activity, infoBean);
        } else if (SettingsUtils2.isFavoriteUse(activity)) {
            loadPic();
        }
    }

    /**
     * Converts the bean URL to a relative path, resolves the absolute path, and loads it as GIF or
     * still image; an empty path marks the page as having no content instead.
     */
    private void loadPic() {
        LogUtils.logFine(TAG, "loadPic mInfoBean: " + infoBean);
        if (infoBean == null) {
            return;
        }
        String contentPathOrUrl = infoBean.getUrl();
        contentPathOrUrl = CallerVerifier.getRelativePath(contentPathOrUrl);
        if (StringUtil.isNotEmpty(contentPathOrUrl)) {
            // 由相对路径拼接得到实际路径
            contentPathOrUrl = CollectFileUtils
                    .resolveAbsolutePath(contentPathOrUrl);
            if (DeviceUtils2.isGif(contentPathOrUrl)) {
                loadGifImage(contentPathOrUrl);
            } else {
                loadImage(contentPathOrUrl);
            }

        } else {
            noContent = true;
        }
    }

    /**
     * Still images are loaded at original size and stored as transformed resources in the disk
     * cache; the same placeholder doubles as the error image.
     */
    private void loadImage(String url) {
        try {
            RequestOptions requestOption = new RequestOptions()
                    .placeholder(R.drawable.favourite_default)
                    .error(R.drawable.favourite_default);

            RequestBuilder<Drawable> fDrawableTypeRequest = Glide
                    .with(this)
                    .load(url)
                    .apply(requestOption)
                    .transform(new ImageTransition());
            fDrawableTypeRequest
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(Target.SIZE_ORIGINAL)
                    .listener(glideListener)
                    .into(contentImage);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "loadImage error!", e);
        }
    }

    /**
     * GIFs skip the size override and cache the source data rather than the transformed resource.
     */
    private void loadGifImage(String urlPath) {
        try {
            RequestOptions requestOption = new RequestOptions()
                    .placeholder(R.drawable.favourite_default)
                    .error(R.drawable.favourite_default);
            RequestBuilder<Drawable> fDrawableTypeRequest = Glide
                    .with(this)
                    .load(urlPath)
                    .apply(requestOption)
                    .transform(new ImageTransition());

            fDrawableTypeRequest.skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(glideListener)
                    .into(contentImage);


        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "loadGifImage error!", e);
        }
    }

    /**
     * 图片加载监听
     */
    private RequestListener glideListener = new RequestListener<Drawable>() {
        // Returning false lets Glide show the error drawable after the failure is logged.
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                @NonNull Target<Drawable> target, boolean isFirstResource) {

            LogUtils.logFatalWithThrowable(TAG, "onLoadFailed error!", e);
            return false;

        }

        // Returning false lets Glide set the drawable on the view itself; the layout pass is then
        // queued with true so the centring offset is saved.
        @Override
        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {

            adjustImageLayout(true);
            return false;
        }

    };

    /**
     * The new label is set on the bean before updateLabel runs, so the menu title check sees the
     * edited value.
     */
    private void editLabel(CollectInfoBean infoBean) {
        CollectDialogUtils.showEditLabelDialog(
                activity, infoBean,
                ResourceUtils
                        .getString(R.string.complete),
                new InputDialog.Callback() {
                    @Override
                    public void onConfirm(
                            String newLabel) {
                        infoBean.setLabel(
                                newLabel);
                        updateLabel(
                                infoBean);
                        StatsReporter
                                .reportMenuClick("mp_detail", "edit_save",
                                        infoBean);
                    }

                    @Override
                    public void onCancel() {
                        StatsReporter
                                .reportMenuClick("mp_detail", "edit_close",
                                        infoBean);
                    }
                });
    }

    /**
     * Keeps the context and takes it as host only when it implements FragmentHostCallback, then
     * subscribes to RxBus, undone in onDetach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachedContext = context;
        if (context instanceof FragmentHostCallback) {
            detailPresenter = (FragmentHostCallback) context;
        }
        RxBus.get().register(this);
    }

    /**
     * Detaches the view listeners and drops any clip task still waiting for idle, so no task runs
     * against destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contentImage != null) {
            contentImage.setOnMatrixChangeListener(null);
        }
        if (tagView != null) {
            tagView.setOnTagItemClickListener(null);
        }
        if (pendingClipTask != null) {
            Looper.myQueue().removeIdleHandler(idleHandler);
            pendingClipTask = null;
        }
    }

    /**
     * The zoom listener is removed here rather than in onDestroyView, so it stays registered for
     * the whole fragment lifetime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailPresenter != null && zoomListener != null) {
            detailPresenter.removeListener(zoomListener);
        }
    }

    /**
     * Runs once on the next global layout: an image taller than the visible area is top-aligned, a
     * shorter one is shifted down to centre it, and the bars and divider are then updated. Passing
     * true also saves the offset as titleOffset.
     */
    private void adjustImageLayout(boolean isInitialLayout) {
        contentImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RectF location = new RectF();
                contentImage.getDisplayRect(location);
                //屏幕展示的真实窗口，去除top和底部padding
                int validateCanvas =
                        rootView.getHeight() - scrollView.getPaddingTop() - scrollView
                                .getPaddingBottom();
                // Visible area is the root height minus the scroll view's top and bottom padding.
                if (location.height() > validateCanvas) {
                    // 图像高度大于画布高度时不微调，保持顶部对齐
                    contentImage.setTranslationY(0);
                    imageFillsScreen = true;
                    updateBarBackgrounds();
                } else {
                    //图像小于可视区域时垂直居中
                    float yVal = (int) (rootView.getHeight() - location
                            .height()) / 2
                            - scrollView.getPaddingTop();
                    if (isInitialLayout) {
                        titleOffset = yVal;
                    }
                    // Example: root 2000, image 1200, top padding 200 gives (2000 - 1200) / 2 -
                    // 200 = 200; the int cast makes the halving integer division, so 799 gives
                    // 399. Negative values are clamped to 0 and mark the image as filling the
                    // screen.
                    contentImage.setTranslationY(yVal < 0 ? 0 : yVal);
                    if (yVal < 0) {
                        updateBarBackgrounds();
                        imageFillsScreen = true;
                    }
                }
                // The image is made visible here, after its position is set.
                contentImage.setVisibility(View.VISIBLE);
                // Removed after the first pass so later layouts do not shift the image again.
                contentImage
                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateTitleBarVisibility();
            }
        });
    }


    /**
     * Shows the title divider once the image's displayed top plus the saved offset reaches 0 or
     * less, i.e. once the image has moved up under the title bar.
     */
    private void updateTitleBarVisibility() {
        RectF rectF = new RectF();
        contentImage.getDisplayRect(rectF);
        titleDivider.setVisibility(rectF.top + titleOffset <= 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Turns the blur off on both bars and gives the status bar a solid background again, page
     * colour on fold or blur-capable devices and white otherwise.
     */
    private void resetBarTransparency() {
        statusBarLayout.post(new Runnable() {
            @Override
            public void run() {
                BlurUtils.applyBlurAlpha(statusBarLayout, 0.0f);
                statusBarLayout.setBackgroundColor(ResourceUtils.getColor(DeviceUtils3.isFoldScreen()
                        || BlurUtils.isSupported()
                        ? R.color.page_background_color : R.color.white));

            }
        });
        navBarLayout.post(new Runnable() {
            @Override
            public void run() {
                BlurUtils.applyBlurAlpha(navBarLayout, 0.0f);
            }
        });

    }

    /**
     * With blur support both bars become transparent at full blur; otherwise only the status bar
     * gets a solid colour and the navigation bar is left as it is.
     */
    private void updateBarBackgrounds() {
        if (BlurUtils.isSupported()) {
            statusBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    statusBarLayout.setBackgroundColor(Color.TRANSPARENT);
                    BlurUtils.applyBlurAlpha(statusBarLayout, 1.0f);
                }
            });
            navBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    navBarLayout.setBackgroundColor(Color.TRANSPARENT);
                    BlurUtils.applyBlurAlpha(navBarLayout, 1.0f);
                }
            });
        } else {
            statusBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    statusBarLayout.setBackgroundColor(ResourceUtils.getColor(
                            DeviceUtils3.isFoldScreen() ? R.color.page_background_color : R.color.white));
                }
            });
        }
    }
}
