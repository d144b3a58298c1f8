package com.vivo.favorite.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vivo.favorite.controller.favouritemain.FavoriteAdapter;
import com.vivo.favorite.event.EditEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.widget.FavoriteRecyclerView;

import java.util.List;

/**
 * Base of the paged lists of one favorite type (FavoriteMainFragment): the list screen of
 * BaseListFragment under the names the pages use. mData is the list the adapter shows, so a page
 * that fills it and refreshes the state shows the loaded favorites.
 */
public abstract class BaseFavoriteListFragment extends BaseListFragment {
    /** The type this page shows; 0 is the list of all favorites. */
    protected int favoriteType;
    /** The same list object as favorites, which the adapter holds. */
    protected List<FavoriteEntity> mData = favorites;
    protected FavoriteRecyclerView mRecyclerView;
    protected FavoriteAdapter mAdapter;
    /** The end-of-list footer: shown once the last page has been loaded. */
    protected View noMoreView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        category = favoriteType;
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        noMoreView = footerText;
    }

    /**
     * Loads the page's favorites; pages override it.
     */
    protected void loadData() {
    }

    @Override
    protected void onDataChanged() {
        loadData();
    }

    /**
     * Shows the loaded data: empty view or list, the footer count, and the adapter's rows.
     * Does nothing before the view exists.
     */
    protected void refreshFavoriteState() {
        if (adapter == null) {
            return;
        }
        refreshList();
    }

    /**
     * Tells the home screen whether the edit button has anything to edit.
     */
    protected void updateEditButton() {
        RxBus.getInstance().post(new EditEvent(mData.isEmpty()));
    }

    /**
     * A tap on a row: true when the page handled it, false to run the default item action.
     */
    protected boolean onItemSelected(int position) {
        return false;
    }

    /**
     * Clears the highlighted row of the content pane.
     */
    public void resetDetail() {
        if (adapter != null) {
            adapter.setSelectPosition(-1);
        }
    }

    /**
     * Shows the favorite in the launcher's content pane; null shows the blank pane.
     */
    public void showDetail(FavoriteEntity favorite) {
        if (!(getActivity() instanceof FavoriteMainActivity)) {
            return;
        }
        FavoriteMainActivity activity = (FavoriteMainActivity) getActivity();
        if (favorite == null) {
            activity.startEmptyContent();
        } else {
            activity.startContentMain(favorite);
        }
    }

    public EmptyController getEmptyController() {
        return emptyController;
    }

    private final EmptyController emptyController = new EmptyController();

    /**
     * The page's empty state: whether it shows, and its report.
     */
    public class EmptyController {
        public boolean isEmptyShown() {
            View view = getView();
            View empty = view == null ? null : view.findViewById(R.id.empty_container);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        }

        /**
         * Reports the empty page of the given type, with the way it was seen.
         */
        public void reportEmpty(int type, String way) {
            CollectFavoriteData.reportEmptyPage(FavoriteUtils.getTypeName(type), way);
        }
    }

    @Override
    protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onItemSelected(position)) {
            return;
        }
        super.handleItemClick(adapter, view, position);
    }
}
