package callback;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import split.HomeStateListener;

/**
 * The collect home (HomeCollectFragment) as the list and detail fragments it hosts in its split
 * panel see it: it owns the toolbar, the focus between list and detail, the detail page shown,
 * and it passes item changes made in a detail back to the list.
 */
public interface FragmentHostCallback {

    /** The split panel shows the detail alone. */
    boolean isFullMode();

    /** Updates the toolbar's navigation icon for the current mode. */
    void refreshToolbar();

    boolean isTextDetailEditing();

    /** The detail's toolbar back button: back to the list, or toggles full mode when two-pane. */
    void onToolbarBackClick();

    void showBlankDetail(boolean isShowDialog);

    void showFavoriteDetail(boolean isShowDialog, CollectInfoBean favorite);

    boolean isFullScreenMode();

    void setFullScreenMode(boolean fullScreenMode);

    void refreshListView();

    /** An item was removed in the detail: the list drops it. */
    void addFavorite(CollectInfoBean favorite);

    void onAboutVisibility(boolean isVisibility);

    void onSplitLineShow();

    /** The list entered (true) or left (false) its edit mode. */
    void updateEdit(boolean isEditMode);

    void addListener(HomeStateListener listener);

    void removeListener(HomeStateListener listener);

    /** The detail's toolbar, which the host drives. */
    void setToolbar(VToolbar toolbar);

    /** 1 while the list (first level) has the focus, 2 while the detail has it, 0 without a focus stack. */
    int getFocusType();

    void onFocusTypeChange(int focusType);

    /** An item was renamed in the detail: the list shows the new title. */
    void onFavoriteAdded(CollectInfoBean favoriteInfo);

    /** An item's notes or label changed in the detail: the list shows them. */
    void onFavoriteChanged(CollectInfoBean favoriteInfo);

    void editFavorite(CollectInfoBean favorite);

    void openFavorite(CollectInfoBean favorite);

    /** Moves the focus to the list (true) or to the detail (false). */
    void updateFocusStatus(boolean isShow);

    /** Only one pane is shown: not an expanded fold or pad, or a small or landscape multi-window. */
    boolean isSinglePanel();

    /** The split panel is still moving; a list click waits until it has settled. */
    boolean isAnimating();

    /** The list is loading (true) or has loaded (false). */
    void setLoading(boolean loading);

    /** The user agreement is not accepted yet, so the list shows the guide or the agreement first. */
    boolean needShowGuideOrAuth();

    /** A detail asks the host to show or hide its tag panel. */
    void setTagPanelShown(boolean shown);
}
