/*
 * Shows the content items attached to one label as a swipeable pager of image pages, with a
 * toolbar and tag strip above them that can fade out to an immersive black view. initData loads
 * and filters the items on a worker thread, then setupViewPager builds the pager on the UI thread;
 * that step uses the pager and tag views looked up in initWidgets. The page change callback, the
 * image page listener and the fold, freeform and window-inset hooks all share currentPosition,
 * opeViewVisible, the pending-delete pair and lastDisplayMode. Deleting a page first moves the
 * pager to a neighbour, and the page is only removed from the adapter once scrolling goes idle.
 */
package com.vivo.favorite.fdg.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.AppContextUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.ui.fragment.AttachImageFragment;
import com.vivo.favorite.common.ui.fragment.BaseDetailFragment;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.data.LabelContentData;
import com.vivo.favorite.fdg.data.LabelContentDataManager;
import com.vivo.favorite.fdg.data.event.LabelContentDeleteEvent;
import com.vivo.favorite.fdg.utils.AtlasReporter;
import com.vivo.favorite.fdg.utils.FdgConstants;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import report.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import dialog.DateFormatter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;

import adapter.DrawableLoader;

import bean.ContentTagRelBean;
import ra.TagRelationManager;

public class GraphDetailFragment extends BaseDetailFragment {

    private static final String TAG = "GraphDetailFragment";
    /**
     * Sent as the "pageFrom" extra when a tag click opens LabelDetailActivity.
     */
    private static final String VALUE_PAGE_FROM = "graph_detail";

    private LinearLayout rootLayout;
    private View blackView;
    private VToolbar toolbar;
    private VBlurLinearLayout topLayout;
    private String labelId;
    /**
     * Pager items, filled on the worker thread in initData and handed to the adapter, so indexes
     * here match pager positions.
     */
    private ArrayList<LabelContentData> labelContentList;
    /**
     * Page requested through the "position" argument; if it falls outside the loaded list, the
     * pager is never set up.
     */
    private int initialPosition;
    /**
     * The page the fragment treats as settled. It changes only when scrolling goes idle on another
     * page, so during a swipe it still holds the page being left.
     */
    private int currentPosition;
    /**
     * Page recorded on a fold change. While restoringPosition is true (500 ms), an idle pager on a
     * folded device jumps back here.
     */
    private int restorePosition;
    private DrawableLoader pagerAdapter;
    private ViewPager2 viewPager;
    /**
     * True while the toolbar and tag strip are shown. Image taps, fling ends and a settled page
     * change flip it.
     */
    private boolean opeViewVisible = true;
    protected CustomDetailTagView tagView;
    /**
     * Relations of the current item, in the same order as the names given to tagView, so tag click
     * and delete positions index straight into it.
     */
    private List<ContentTagRelBean> tagRelations = new ArrayList<>();
    /**
     * Classifications from the "info_list" argument; when non-empty, only items whose
     * classification is in it are kept.
     */
    private ArrayList<Integer> classificationFilter;
    private NestedScrollLayout3 nestedScrollLayout;
    /**
     * Together with pendingPosition (-1 for none), marks a page whose removal from the adapter
     * waits until the pager settles on a neighbour.
     */
    private boolean pendingDelete = false;
    private int pendingPosition = -1;
    private int orientation;
    /**
     * Makes the first onResume skip the fake drag that later resumes perform.
     */
    private boolean firstResume = true;

    /**
     * Fold state last handled: 1 unfolded, 0 folded, as computed in onConfigurationChanged.
     */
    private int lastFreeformState;
    /**
     * Window mode at the last check. While it differs from the live mode, onPageScrolled ends fake
     * drags and skips the header fade.
     */
    private int lastDisplayMode;
    private boolean restoringPosition;

    /**
     * Runs on the UI thread once the list is loaded. It builds the adapter over labelContentList
     * with attachFactory creating each page, jumps to initialPosition without animation, and keeps
     * one page built on each side.
     */
    private void setupViewPager() {
        pagerAdapter = new DrawableLoader(
                getChildFragmentManager(), getLifecycle(), labelContentList, attachFactory
        );
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition, false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        viewPager.setOffscreenPageLimit(1);
        // The adapter's delete action removes the shown page, and its jump action is only
        // reported.
        pagerAdapter.setLoaderCallback(new DrawableLoader.LoaderCallback() {
            @Override
            public void onDelete() {
                deleteCurrentItem();
            }

            @Override
            public void onJump(int type, String content) {
                reportJumpEvent(type, content);
            }
        });

        // 标签支持删除
        tagView.setIsSupportDelete(true);
        // Descendants are hidden from accessibility services along with the strip.
        tagView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        tagView.setOnTagItemClickListener(new CustomDetailTagView.TagClickListener() {
            @Override
            public void onTagClick(String tag, int position) {
                LogUtils.logInfo(TAG, "onTagClick tag:" + tag + "  position:" + position);
                // An empty relation list means the strip has no tag that matches position.
                if (tagRelations == null || tagRelations.size() == 0) {
                    LogUtils.logInfo(TAG, "onTagClick mTagRelBeans is null");
                    return;
                }

                ContentTagRelBean tagRelBean = tagRelations.get(position);
                if (tagRelBean == null) {
                    LogUtils.logInfo(TAG, "onTagClick tagRelBean is null");
                    return;
                }
                // Opens the clicked tag's own label detail, passing its numeric id as a string.
                Intent intent = new Intent(activity, LabelDetailActivity.class);
                intent.putExtra("labelId", String.valueOf(tagRelBean.getTagId()));
                intent.putExtra("pageFrom", VALUE_PAGE_FROM);
                activity.startActivity(intent);
            }

            @Override
            public void onTagDelete(String tag, int position, int curr) {
                LogUtils.logInfo(TAG, "setOnTagItemClickListener tag:" + tag + "  position:" + position);
                // Read before the dialog opens, so the reports below refer to the item shown when
                // delete was pressed.
                LabelContentData data = getLabelContentData(currentPosition);
                if (tagRelations == null || tagRelations.size() == 0) {
                    LogUtils.logInfo(TAG, "onDeleteClick mTagRelBeans is null");
                    return;
                }

                DateFormatter.getInstance().showDeleteDialog(activity, tag, position,
                        new DateFormatter.DeleteCallback() {
                            @Override
                            public void onCancel() {
                                // 上报取消删除
                                AtlasReporter.reportLabelAction(3, "remove_label", "cancel");
                            }

                            @Override
                            public void onConfirm(int posi) {
                                LogUtils.logInfo(TAG, "onDeleteClick tag:" + tag + "  posi:" + posi);
                                // updateLabelMark replaces tagRelations on each page change, so
                                // the list is checked again when the dialog is confirmed.
                                if (tagRelations == null || tagRelations.size() == 0) {
                                    LogUtils.logInfo(TAG, "onDeleteClick mTagRelBeans is null");
                                    return;
                                }

                                // posi is the position the dialog returns, which is used instead
                                // of the position captured earlier.
                                ContentTagRelBean tagRelBean = tagRelations.get(posi);
                                if (tagRelBean == null) {
                                    LogUtils.logInfo(TAG, "onDeleteClick tagRelBean is null");
                                    return;
                                }

                                // Removes only the link between this tag and this content item;
                                // the callback reports whether it worked.
                                TagRelationManager.getInstance().deleteTagContent(tagRelBean.getTagId(),
                                        tagRelBean.getContentId(), aBoolean -> {
                                    LogUtils.logInfo(TAG, "onDeleteClick onResult aBoolean:"
                                            + aBoolean);
                                    if (aBoolean) {
                                        // Posted to the view so the changes run on the UI thread.
                                        // The item is refreshed before it is removed from
                                        // tagRelations, so the list and the shown tags stay
                                        // aligned.
                                        tagView.post(() -> {
                                            tagView.refreshItem(posi);
                                            tagRelations.remove(posi);
                                            tagView.exitDeleteMode();
                                        });
                                        // Posts the event on the default EventBus so its
                                        // subscribers learn that label content changed.
                                        EventBus.getDefault().post(new LabelContentDeleteEvent(-1));
                                    }
                                });

                                // Reports are sent only when the item could be read. The change
                                // string has the form tag^-1, for example "cat^-1".
                                if (data != null) {
                                    AtlasReporter.reportLabelRemove(tag,
                                            AtlasReporter.getTypeValue(data.getClassification()));
                                    // 上报删除标签事件
                                    AtlasReporter.reportLabelChange(tag + "^" + -1);
                                    // 上报移除图文内容中删除标签事件
                                    AtlasReporter.reportLabelAction(3, "remove_label", "remove");
                                }
                            }
                        });
                // tap_label is reported as soon as the delete icon is pressed, before the dialog
                // has any result.
                ContentTagRelBean tagRel = tagRelations.get(position);
                Map<String, String> tapParams = new HashMap<>();
                tapParams.put("type", String.valueOf(data.getClassification()));
                tapParams.put("label", tagRel.getName());
                // tap_label按钮点击事件
                AtlasReporter.reportClick("atlas_content_detail", "tap_label", tapParams);
            }

            @Override
            public void onDeleteModeEnter(int position) {
                // Action 2 makes reportLabelEvent send "tap_label" rather than "menu".
                reportLabelEvent(2);
            }
        });
        // Fills in the toolbar title and tag strip for the opening page.
        updateLabelMark(currentPosition);
    }

    /**
     * Handed to the adapter so that each page is built by createAttachFragment with this
     * fragment's listener.
     */
    private AttachFragmentFactory attachFactory = this::createAttachFragment;

    /**
     * Makes the top bar opaque with the page background and turns the blur off. It is posted, so
     * it runs after the current message.
     */
    private void clearBlurEffect() {
        topLayout.post(() -> {
            topLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            BlurUtils.setBlurAlpha(topLayout, 0.0F);
        });
    }

    private void reportJumpEvent(int type, String content) {
        Map<String, String> jumpParams = new HashMap<>();
        jumpParams.put("type", AtlasReporter.getTypeValue(type));
        jumpParams.put("app", content);
        AtlasReporter.reportClick("atlas_content_detail", "jump", jumpParams);
    }

    /**
     * Ignored unless the pager is settled on currentPosition. Large screens get a transparent bar
     * with full blur, other screens only the opaque page colour.
     */
    private void updateBlurView() {
        if (viewPager == null || currentPosition != viewPager.getCurrentItem()) {
            return;
        }
        topLayout.post(() -> {
            if (isLargeScreen) {
                topLayout.setBackgroundColor(Color.TRANSPARENT);
                BlurUtils.setBlurAlpha(topLayout, 1.0F);
            } else {
                topLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
            }
        });
    }

    /**
     * 更新图片高度
     */
    private void updatePageState(int position) {
        if (pagerAdapter != null && pagerAdapter.getItemCount() > position && position >= 0) {
            Fragment item = pagerAdapter.getFragment(position);
            if (item instanceof AttachImageFragment) {
                ((AttachImageFragment) item).notifyImageHeightChange();
            } else {
                clearBlurEffect();
            }
        }
    }

    /**
     * 添加动画
     */
    private void animateTagView(int position) {
        updateLabelMark(position);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                tagView, "alpha", 0.6F, 1.0F);
        alphaAnimator.setInterpolator(new PathInterpolator(0.15F,
                0.22F, 0.57F,
                1.0F));
        alphaAnimator.setDuration(150L);
        alphaAnimator.start();
    }

    private void setTagRightVisible(boolean visible) {
        tagView.setRightViewVisibility(visible);
    }

    /**
     * Sets the toolbar title from the item's classification, reloads its tag relations and shows
     * their names in order. A null query result becomes an empty list so later index checks hold.
     * Any exception is caught and only logged.
     */
    private void updateLabelMark(int position) {
        LogUtils.logInfo(TAG, "setLabelMark position:" + position);
        try {
            LabelContentData data = getLabelContentData(position);
            if (data == null) {
                LogUtils.logInfo(TAG, "setLabelMark labelContentData is null");
                return;
            }
            toolbar.setTitle(FdgConstants.getTypeName(data.getClassification()));
            // 查询每条内容的标签
            tagRelations = TagRelationManager.getInstance()
                    .queryTagRels(data.getTagContentId());
            if (tagRelations == null) {
                tagRelations = new ArrayList<>();
            }
            LogUtils.logInfo(TAG, "setLabelMark tagRels:" + tagRelations.size());
            // Here the exposure string keeps its trailing separator, for example "a|b|".
            StringBuffer buffer = new StringBuffer();

            ArrayList<String> values = new ArrayList<>();
            if (tagRelations != null && tagRelations.size() > 0) {
                for (int i = 0; i < tagRelations.size(); i++) {
                    ContentTagRelBean tagRelB = tagRelations.get(i);
                    if (tagRelB != null) {
                        String tagName = tagRelB.getName();
                        values.add(tagName);
                        buffer.append(tagName + "|");
                    }
                }
            }
            tagView.setTagName(values);
            AtlasReporter.reportLabelExposure("content_detail", buffer.toString(),
                    AtlasReporter.getTypeValue(data.getClassification()));
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "setLabelMark labelContentBeanList is null");
        }
    }

    /**
     * Does a fake drag of 40 px (or 0) and puts the pager back on currentPosition without
     * animation, so the drag never changes the page. 50 ms later it runs a zero drag and records
     * the window mode, which lets onPageScrolled resume the header fade.
     */
    private void setFakeDrag(boolean drag) {
        if (viewPager == null) {
            return;
        }
        viewPager.post(() -> {
            // Checked again because onDestroyView nulls viewPager and the posted work may run
            // after that.
            if (viewPager == null) {
                return;
            }
            viewPager.beginFakeDrag();
            viewPager.fakeDragBy(drag ? 40.0F : 0.0F);
            viewPager.endFakeDrag();
            viewPager.setCurrentItem(currentPosition, false);
            ThreadUtils.postUiDelayed(() -> {
                if (viewPager != null) {
                    viewPager.beginFakeDrag();
                    viewPager.fakeDragBy(0.0F);
                    viewPager.endFakeDrag();
                }
                lastDisplayMode = MultiWindowUtils.getWindowMode(activity);
            }, 50L);

            LogUtils.logError(TAG, "setViewPagerFakeDrag mCurrentPosition:" + currentPosition);
        });
    }

    /**
     * 管理标签菜单
     */
    private void showMoreMenu(View anchorView) {
        Activity activity = AppIconUtils.getActivity(getContext());
        if (!AppIconUtils.isActivityValid(activity)) {
            return;
        }

        List<com.torviria.widget.popup.a_2> popupMenuItems =
                new ArrayList<>();
        popupMenuItems.add(new PopupMenuItem(
                this.activity.getResources().getString(R.string.graph_manage_tag),
                0));

        // 设置菜单
        ItemPopupMenu itemPopupMenu = new ItemPopupMenu(
                activity, popupMenuItems, new PopupMenuListener() {
            @Override
            public void onItemClick(int position, int index) {
                if (index == 0) {
                    handleTagAction(1);
                }
            }
        });
        itemPopupMenu.show(anchorView);
    }

    /**
     * Leaves immersive mode. Image views are shown and system UI restored first. A transparent
     * black view means the bars are already showing, so the method returns early.
     */
    private void showOpeView() {
        LogUtils.logInfo(TAG, "showOpeView");
        setAttachFragmentsState(false);
        updateSystemUiVisibility(true);
        if (blackView.getAlpha() == 0) {
            LogUtils.logInfo(TAG, "showOpeView mBlackView.getAlpha() = 0");
            return;
        }

        // 此处为显示顶部导航栏和标签的情况
        float blackValue = isLargeScreen ? 1.0F : 0.95F;
        // The fade runs only from the fully immersive state, with the top bar at 0 and the black
        // view at 1, and takes 300 ms.
        if (topLayout.getAlpha() == 0 && blackView.getAlpha() == 1.0F) {
            ObjectAnimator topViewAnimator = ObjectAnimator.ofFloat(topLayout, "alpha", 0.0F, blackValue);
            ObjectAnimator blackViewAnimator = ObjectAnimator.ofFloat(blackView, "alpha", 1.0F, 0.0F);
            AnimatorSet showAnimatiorSet = new AnimatorSet();
            showAnimatiorSet.play(topViewAnimator).with(blackViewAnimator);
            showAnimatiorSet.setDuration(300L);
            showAnimatiorSet.start();
        }
    }

    /**
     * Enters immersive mode by hiding the page image views and system UI and crossfading the top
     * bar out and the black view in over 300 ms. An opaque black view means this already happened,
     * so the method returns early.
     */
    private void dismissOpeView() {
        LogUtils.logInfo(TAG, "dismissOpeView");
        // 此处为大图沉浸页面，不显示顶部导航栏和标签的情况
        if (blackView.getAlpha() == 1.0F) {
            LogUtils.logInfo(TAG, "dismissOpeView mBlackView.getAlpha() = 1");
            return;
        }
        setAttachFragmentsState(true);
        updateSystemUiVisibility(false);
        ObjectAnimator topViewAnimator = ObjectAnimator.ofFloat(topLayout, "alpha", 1.0F, 0.0F);
        ObjectAnimator blackViewAnimator = ObjectAnimator.ofFloat(blackView, "alpha", 0.0F, 1.0F);
        AnimatorSet dismissAnimatiorSet = new AnimatorSet();
        dismissAnimatiorSet.play(topViewAnimator).with(blackViewAnimator);
        dismissAnimatiorSet.setDuration(300L);
        dismissAnimatiorSet.start();
    }

    /**
     * 上报当前内容的标签，action 为 1 时上报 menu，否则上报 tap_label
     */
    private void reportLabelEvent(int action) {
        LabelContentData data = getLabelContentData(currentPosition);
        if (data == null) {
            return;
        }
        // 查询每条内容的标签
        List<ContentTagRelBean> tagRels = TagRelationManager.getInstance()
                .queryTagRels(data.getTagContentId());
        if (tagRels == null || tagRels.size() == 0) {
            LogUtils.logInfo(TAG, "setLabelMark mTagRelBeans is null");
            return;
        }
        LogUtils.logInfo(TAG, "setLabelMark tagRels:" + tagRelations.size());
        StringBuilder buffer = new StringBuilder("");
        if (tagRelations != null && tagRelations.size() > 0) {
            for (int i = 0; i < tagRelations.size(); i++) {
                ContentTagRelBean tagRelB = tagRelations.get(i);
                if (tagRelB != null) {
                    String tagName = tagRelB.getName();
                    buffer.append(tagName + "|");
                }
            }
        }
        // Drops the trailing separator, so "a|b|" becomes "a|b".
        if (buffer.length() > 0) {
            buffer = new StringBuilder(buffer.substring(0, buffer.length() - 1));
        }
        Map<String, String> additionalMap = new HashMap<>();
        additionalMap.put("type", AtlasReporter.getTypeValue(data.getClassification()));
        additionalMap.put("label", buffer.toString());
        // menu：管理标签事件
        AtlasReporter.reportClick("atlas_content_detail",
                (action == 1 ? "menu" : "tap_label"), additionalMap);
    }

    /**
     * Toggles delete mode on the tag strip. Only entering it is reported, with the given action.
     */
    private void handleTagAction(int action) {
        if (tagView.isDeleteMode()) {
            tagView.exitDeleteMode();
        } else {
            tagView.enterDeleteMode(action);
            // 进入编辑标签，上报标签事件
            reportLabelEvent(action);
        }
    }

    /**
     * Asks TagRelationManager to unlink the shown item from this label. A single remaining item
     * closes the activity. Otherwise the pager moves to a neighbour and the page is removed later,
     * in onPageScrollStateChanged. Example with 5 items: deleting index 4 moves to 3, deleting
     * index 1 moves to 2.
     */
    private void deleteCurrentItem() {
        int position = viewPager.getCurrentItem();
        LogUtils.logInfo(TAG, "current position: " + position);
        LabelContentData data = labelContentList.get(position);
        long labelIdLongValue = -1L;
        try {
            // A labelId that does not parse as a number leaves -1 as the id.
            labelIdLongValue = Long.parseLong(labelId);
        } catch (Exception e) {
        }
        TagRelationManager.getInstance().deleteTagContent(labelIdLongValue, data.getTagContentId(), aBoolean -> {
            LogUtils.logInfo(TAG, "onDeleteClick onResult aBoolean:"
                    + aBoolean);
            if (aBoolean) {
                EventBus.getDefault().post(new LabelContentDeleteEvent(-1));
            }
        }); // 处理删除逻辑
        if (labelContentList == null || position < 0 || position >= labelContentList.size()) {
            return;
        }
        // Set before the single-item check, so every deletion that gets past the range check is
        // marked.
        pendingDelete = true;
        if (labelContentList.size() == 1) {
            activity.finish();
            return;
        }
        pendingPosition = position;
        int nextPosition = position + 1;
        // nextPosition equal to the item count means the last page was deleted, so the previous
        // page is selected instead.
        if (nextPosition == pagerAdapter.getItemCount()) {
            // 删除了界面最后一个item，选择前一个item
            viewPager.setCurrentItem(position - 1);
        } else {
            // 选择删除了此item后，此位置的后一个Item
            viewPager.setCurrentItem(nextPosition);
        }

    }

    /**
     * Builds the image page for one item; setupViewPager passes an implementation to the adapter.
     */
    public interface AttachFragmentFactory {
        AttachImageFragment createFragment(LabelContentData data);
    }

    /**
     * Registered in initWidgets and unregistered in onDestroyView.
     */
    private FreeformStateObserver freeformListener;

    {
        // Reacts only when the event's task id matches this activity's task. Opening a small
        // window nudges the pager by 40 px, closing it by 0, and both hide the strip's right view.
        freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
            @Override
            public void onVivoFreeformAdded(boolean result, int taskId) {
                // 小窗打开的回调
                LogUtils.logError(TAG, "onVivoFreeformAdded:" + result);
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().getTaskId() == taskId) {
                    setFakeDrag(true);
                    setTagRightVisible(false);
                }
            }

            @Override
            public void onVivoFreeformRemoved(boolean result, int taskId) {
                LogUtils.logError(TAG, "onVivoFreeformRemoved:" + result);
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().getTaskId() == taskId) {
                    setFakeDrag(false);
                    setTagRightVisible(false);
                }
            }
        });
    }

    /**
     * Tracks swipes, keeps the header fade in step with the drag offset, and settles state,
     * reports and deferred deletes when scrolling goes idle.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // currentPosition still holds the page being left here, so that page's zoom is
                    // reset.
                    if (currentPosition >= 0 && currentPosition < pagerAdapter.getItemCount()) {
                        Fragment item = pagerAdapter.getFragment(currentPosition);
                        if (item instanceof AttachImageFragment) {
                            ((AttachImageFragment) item).resetZoom();
                        }
                    }
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // While the window mode is changing, fake drags are ended and no fade is
                    // applied. The new mode is accepted only once the offset reaches 0.
                    int displayMode = MultiWindowUtils.getWindowMode(activity);
                    if (lastDisplayMode != displayMode) {
                        if ((viewPager != null) && viewPager.isFakeDragging()) {
                            viewPager.endFakeDrag();
                        }
                        if (positionOffset == 0) {
                            lastDisplayMode = displayMode;
                        }
                        return;
                    }
                    // 头部布局渐变效果
                    if ((position == currentPosition || position == currentPosition - 1) && !opeViewVisible) {
                        float changeAlpha = position == currentPosition ? 1.0F - positionOffset : positionOffset;
                        blackView.setAlpha(changeAlpha);
                        topLayout.setAlpha(1.0F - changeAlpha);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        // This local shadows the field; the field is reached through
                        // GraphDetailFragment.this.
                        int currentPosition = viewPager.getCurrentItem();
                        if (DeviceUtils3.isFoldDevice()) {
                            // A folded device within 500 ms of a fold change goes back to the page
                            // recorded then. The flag is cleared so this happens only once.
                            if (!DeviceUtils3.isUnfolded(requireActivity())) {
                                // 折叠屏状态变化后，回到记录的位置
                                if (restoringPosition && restorePosition != currentPosition) {
                                    restoringPosition = false;
                                    viewPager.setCurrentItem(restorePosition, false);
                                    currentPosition = restorePosition;
                                }
                            }
                        }

                        LogUtils.logInfo(TAG, "onPageChangeCallback currentPosition:"
                                + currentPosition + "  mCurrentPosition:" + GraphDetailFragment.this.currentPosition);
                        // 都是此照片
                        if (GraphDetailFragment.this.currentPosition == currentPosition) {
                            if (!opeViewVisible) {
                                blackView.setAlpha(1.0F);
                                topLayout.setAlpha(0.0F);
                            }
                        } else {
                            // 改变了图片,已经切换位置，需要进行动画
                            blackView.setAlpha(0.0F);
                            if (!isLargeScreen) {
                                topLayout.setAlpha(0.95F);
                            } else {
                                topLayout.setAlpha(1.0F);
                            }
                            if (GraphDetailFragment.this.currentPosition >= 0 && GraphDetailFragment.this.currentPosition < pagerAdapter.getItemCount()) {
                                Fragment item = pagerAdapter.getFragment(GraphDetailFragment.this.currentPosition);
                                if (item instanceof AttachImageFragment) {
                                    ((AttachImageFragment) item).showImageView(false);
                                }
                            }
                            if (!opeViewVisible) {
                                showOpeView();
                                opeViewVisible = !opeViewVisible;
                            }
                            // 埋点切换内容
                            Map<String, String> additionalMap1 = new HashMap<>();
                            additionalMap1.put("page", "atlas_content_detail");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("position", "" + currentPosition);
                            } catch (JSONException e) {
                            }
                            additionalMap1.put("info", jsonObject.toString());
                            // Settling on a lower index is reported as slide_right, a higher one
                            // as slide_left.
                            if (GraphDetailFragment.this.currentPosition > currentPosition) {
                                additionalMap1.put("btn", "slide_right");
                            } else {
                                additionalMap1.put("btn", "slide_left");
                            }
                            ReportUtils.reportEvent("059|38|1|10", additionalMap1);
                            // Finishes a delete started in deleteCurrentItem. The old page is
                            // removed, and the settled neighbour's new index follows. Example:
                            // delete index 1 of 5 and settle on 2; after removal pendingPosition 1
                            // is below the new count 4, so currentPosition becomes 1, which holds
                            // the item that was at 2.
                            if (pendingDelete && pendingPosition >= 0) {
                                pendingDelete = false;
                                pagerAdapter.removeItem(GraphDetailFragment.this.currentPosition);
                                // When the deleted page was the last one, pendingPosition equals
                                // the new count, so the index steps back by one.
                                if (pendingPosition == pagerAdapter.getItemCount()) {
                                    GraphDetailFragment.this.currentPosition = pendingPosition - 1;
                                } else {
                                    GraphDetailFragment.this.currentPosition = pendingPosition;
                                }
                                pendingPosition = -1;
                            } else {
                                GraphDetailFragment.this.currentPosition = currentPosition;
                            }
                            // Updates blur and height for the settled page, then refreshes and
                            // animates its tags.
                            updatePageState(GraphDetailFragment.this.currentPosition);
                            animateTagView(GraphDetailFragment.this.currentPosition);
                        }
                    } else {
                        // 遍历所有正在显示的fragment，设置高刷
                        for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                            Fragment item = pagerAdapter.getFragment(i);
                            if (item instanceof AttachImageFragment) {
                                ((AttachImageFragment) item).setHighRefreshRate();
                            }
                        }
                    }
                }
            };

    @NonNull
    private AttachImageFragment createAttachFragment(LabelContentData labelContentData) {
        long createTime = labelContentData.getCreateDate();
        if (createTime <= 0) {
            createTime = labelContentData.getModifiedDate();
        }

        AttachImageFragment fragment =
                AttachImageFragment.newInstance(
                        labelContentData.getUri(),
                        labelContentData.getPlace(),
                        createTime,
                        2);
        fragment.setStateListener(
                new AttachImageFragment.ImageStateListener() {
                    @Override
                    public void onImageClick() {
                        // Taps are ignored while tags are being deleted, so the bars stay visible.
                        if (tagView.isDeleteMode()) {
                            return;
                        }
                        if (opeViewVisible) {
                            dismissOpeView();
                        } else {
                            showOpeView();
                        }
                        opeViewVisible = !opeViewVisible;
                    }

                    @Override
                    public void onFlingEnd() {
                        // A fling can only hide the bars, never show them.
                        if (opeViewVisible) {
                            dismissOpeView();
                            opeViewVisible = !opeViewVisible;
                        }
                    }

                    @Override
                    public boolean isHeightChanged(int screenHeight, int statusBarHeight) {
                        // True when the given height is at least the space below the status bar
                        // and top bar. Example: screen 2400, status bar 100, top bar 200 leaves
                        // 2100, so 2200 gives true and turns the blur on.
                        boolean equalHeight =
                                (ScreenUtils2.getScreenHeight()
                                        - statusBarHeight
                                        - topLayout.getMeasuredHeight())
                                        <= screenHeight;
                        int pageNum = currentPosition;
                        // The page's real index comes from the list. Only the page at
                        // currentPosition may change the blur; other pages just return the result.
                        if (labelContentList != null && labelContentList.contains(labelContentData)) {
                            pageNum =
                                    labelContentList.indexOf(labelContentData);
                        }
                        if (pageNum != currentPosition) {
                            return equalHeight;
                        }
                        // 实现高斯模糊
                        if (equalHeight) {
                            updateBlurView();
                        } else {
                            clearBlurEffect();
                        }
                        return equalHeight;
                    }

                    @Override
                    public int getLayoutHeight() {
                        // Measured height of the top bar, read by the page for its own layout.
                        return topLayout.getMeasuredHeight();
                    }
                });
        return fragment;
    }

    /**
     * Returns null for a null list, an out-of-range position or a null entry, and callers check
     * for that.
     */
    private LabelContentData getLabelContentData(int position) {
        LogUtils.logInfo(TAG, "getLabelContentData position:" + position);
        LabelContentData data = null;
        if (labelContentList == null) {
            LogUtils.logInfo(TAG, "getLabelContentData labelContentBeanList is null");
            return data;
        }
        if (position < 0 || position >= labelContentList.size()) {
            LogUtils.logInfo(TAG, "getLabelContentData labelContentBeanList:" + labelContentList.size());
            return data;
        }
        data = labelContentList.get(position);
        if (data == null) {
            LogUtils.logInfo(TAG, "getLabelContentData labelContentData is null");
            return data;
        }
        return data;
    }

    /**
     * true hides every built image page and marks it to start hidden; false shows them and clears
     * the mark. Pages built later follow the mark.
     */
    private void setAttachFragmentsState(boolean hideOnStart) {
        if (pagerAdapter != null && pagerAdapter.getItemCount() != 0) {
            for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                Fragment item = pagerAdapter.getFragment(i);
                if (item instanceof AttachImageFragment) {
                    AttachImageFragment fragment = (AttachImageFragment) item;
                    fragment.setHideOnStart(hideOnStart);
                    if (hideOnStart) {
                        fragment.hideImageView(true);
                    } else {
                        fragment.showImageView(true);
                    }
                }
            }
        }
    }

    private void initToolbar() {
        // Back navigation goes through interceptBackPress, so it first leaves tag delete mode.
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> interceptBackPress());
        toolbar.Q0(true);
        // Any menu click leaves delete mode first and then opens the popup anchored on the
        // toolbar's popup view.
        toolbar.setMenuItemClickListener(item -> {
            if (tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
            // 弹出窗口
            showMoreMenu(toolbar.getPopupView());
            return true;
        });

        toolbar.getPopupView().setContentDescription(ResourceUtils.getString(R.string.more));

        // 顶部预留状态栏高度
        ViewUtils.INSTANCE.adjustStatusBarOffset(toolbar, ScreenUtils2.getStatusBarHeight());
        // Blur is enabled but cleared at once, and it is turned on later only from isHeightChanged
        // through updateBlurView.
        topLayout.setMaterial(2);
        topLayout.setBlurEnabled(true);
        // 初始化顶部模糊
        clearBlurEffect();
        if (!isLargeScreen) {
            topLayout.setAlpha(0.95F);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graph_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        labelId = bundle.getString("label_id", "");
        if (TextUtils.isEmpty(labelId)) {
            activity.finish();
            return;
        }
        initialPosition = bundle.getInt("position");
        classificationFilter = bundle.getIntegerArrayList("info_list");
        currentPosition = initialPosition;

        labelContentList = new ArrayList<>();
        // 在子线程中加载数据
        ThreadUtils.executePool(
                () -> {
                    LogUtils.logInfo(TAG, "initData time1：" + System.currentTimeMillis());
                    ArrayList<LabelContentData> labelDetailContentList = LabelContentDataManager.get().getLabelDetailContentList(labelId);
                    if (labelDetailContentList != null && !labelDetailContentList.isEmpty()) {
                        // With a non-empty filter, only matching classifications are kept and
                        // their order is preserved. Otherwise every item is added.
                        if (classificationFilter != null && classificationFilter.size() > 0) {
                            for (LabelContentData data : labelDetailContentList) {
                                if (classificationFilter.contains(data.getClassification())) {
                                    labelContentList.add(data);
                                }
                            }
                        } else {
                            labelContentList.addAll(labelDetailContentList);
                        }
                        if (initialPosition < 0 || initialPosition >= labelContentList.size()) {
                            LogUtils.logInfo(TAG, "initData mPosition mPosition:" + initialPosition);
                            return;
                        }
                        LogUtils.logInfo(TAG, "initData time2：" + System.currentTimeMillis());
                        // 切换回主线程更新UI
                        ThreadUtils.runOnUi(
                                () -> {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    setupViewPager();
                                });
                    } else {
                        LogUtils.logInfo(TAG, "initData labelContentBeanList is null");
                    }
                });
    }

    @Override
    protected void initWidgets() {
        rootView.setPadding(0, -ScreenUtils2.getStatusBarHeight(), 0, 0);
        blackView = rootView.findViewById(R.id.black_view);
        rootLayout = rootView.findViewById(R.id.root_content);
        topLayout = rootView.findViewById(R.id.top_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        initToolbar();

        // 顶部预留状态栏高度
        ViewUtils.INSTANCE.adjustStatusBarOffset(topLayout, ScreenUtils2.getStatusBarHeight());
        viewPager = rootView.findViewById(R.id.viewpager2);
        nestedScrollLayout = rootView.findViewById(R.id.nestedlayout);
        nestedScrollLayout.setIsDisplacement(false);
        View view = viewPager.getChildAt(0);
        if (view instanceof RecyclerView) {
            // 设置翻页吸附
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
            ((RecyclerView) view).setOnFlingListener(null);
            snapHelper.attachToRecyclerView((RecyclerView) view);
            nestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
        }

        tagView = rootView.findViewById(R.id.ll_item_label);

        // Kept so onResume can spot a container change and update the tag strip.
        containerId = AppContextUtils.getContainerId();
        orientation = getResources().getConfiguration().orientation;
        lastFreeformState = ConfigManager.getInstance().getFoldState();

        FreeformObserverRegistry.register(freeformListener);

        // A window mode change seen on an inset pass nudges the pager with a zero fake drag.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                LogUtils.logInfo(TAG, "onPageChangeCallback onApplyWindowInsets");
                int displayMode = MultiWindowUtils.getWindowMode(activity);
                if (lastDisplayMode != displayMode) {
                    setFakeDrag(false);
                }
                return insets;
            }
        });
        lastDisplayMode = MultiWindowUtils.getWindowMode(activity);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean interceptBackPress() {
        if (tagView.isDeleteMode()) {
            tagView.exitDeleteMode();
        } else {
            activity.finish();
        }
        return true;
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils3.isFoldDevice()) {
            int freeformState = DeviceUtils3.isUnfolded(AppContext.get()) ? 1 : 0;
            if (lastFreeformState != freeformState) {
                lastFreeformState = freeformState;
                setFakeDrag(freeformState == 1);
                setTagRightVisible(true);
                restorePosition = currentPosition;
                restoringPosition = true;
                viewPager.postDelayed(() -> restoringPosition = false, 500L);
            } else {
                int orientationNew = activity.getResources().getConfiguration().orientation;
                if (orientation != orientationNew) {
                    orientation = orientationNew;
                    setFakeDrag(false);
                    setTagRightVisible(true);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
        FreeformObserverRegistry.unregister(freeformListener);
        if (rootView != null) {
            rootView.setOnApplyWindowInsetsListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // A changed container id refreshes the tag strip. Every resume but the first nudges the
        // pager with a zero fake drag.
        super.onResume();
        int currentContainerId = AppContextUtils.getContainerId();
        if (containerId != currentContainerId) {
            containerId = currentContainerId;
            tagView.updateTagAt(currentContainerId);
        }
        if (firstResume) {
            firstResume = false;
            return;
        }
        setFakeDrag(false);
    }

    /**
     * 外部触摸
     */
    public boolean onTouchOutsideTag(int x, int y) {
        if (tagView != null && tagView.isDeleteMode()) {
            // 处理Fragment外部点击事件
            if (!AppIconUtils.isTouchInView(tagView.getTagRecyclerView(), x, y)) {
                LogUtils.logInfo(TAG, "mCustomDetailTagView setOnClickListener1");
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    tagView.exitDeleteMode();
                    return true;
                }
            }
        }
        return false;
    }

}
