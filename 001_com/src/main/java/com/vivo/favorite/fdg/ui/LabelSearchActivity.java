/*
 * Builds a tag-search screen on top of KeywordSearchActivity. It shows stored search history as
 * chips, deletes single entries or all of them, and runs keyword searches through RoamDataManager
 * into a result list. onFirstResume reads the history on a pool thread and adds the chips on the
 * UI thread. historyTags and searchResults are kept index-aligned with the chip positions.
 * Searches run on a pool thread, tag each result with the query and post the adapter update to the
 * UI thread. showStatus is called with -1 after the history changes, 0 for an empty search and 1
 * when there are results.
 */
package com.vivo.favorite.fdg.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContext;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.dialog.h_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.searchhistory.VSearchHistoryView;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.db.tag.TagSearchData;
import com.vivo.favorite.common.ui.KeywordSearchActivity;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.data.LabelSearchHistoryBean;
import com.vivo.favorite.fdg.data.roam.RoamDataManager;
import com.vivo.favorite.fdg.ui.adapter.LabelSearchResultAdapter;
import com.vivo.favorite.fdg.utils.AtlasReporter;

import history.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

public class LabelSearchActivity extends KeywordSearchActivity {
    /**
     * Kept so that a second request while the dialog is showing does not open another one.
     */
    private g_2 deleteDialog;
    private LabelSearchResultAdapter resultAdapter;

    /**
     * Reached both from the dialog's delete button and from onAllTagsDeleted. It does nothing when
     * there are no tags; otherwise it clears storage first, then both in-memory lists, and returns
     * to status -1.
     */
    private void deleteAllHistory() {
        ArrayList<String> list = this.historyTags;
        if (list != null && !list.isEmpty()) {
            SearchHistoryManager.getInstance().deleteAll();
            this.historyTags.clear();
            this.searchResults.clear();
            ToastUtils.show(AppContext.getContext(), R.string.delete_success);
            showStatus(-1);
        }
    }

    @Override
    protected void onSearchInit() {
        this.resultRecyclerView = (VRecyclerView) findViewById(R.id.rv_search_keyword);
        LabelSearchResultAdapter labelSearchResultAdapter = new LabelSearchResultAdapter(this);
        this.resultAdapter = labelSearchResultAdapter;
        this.resultRecyclerView.setAdapter(labelSearchResultAdapter);
        this.resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setSearchEmptyText(ResourceUtils.getString(R.string.no_search_result));
        // The screen starts in the no-result state until history or search results arrive.
        showNoResult();
        this.resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hide the keyboard once the user starts dragging the result list
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LabelSearchActivity labelSearchActivity = LabelSearchActivity.this;
                    labelSearchActivity.hideKeyboard(labelSearchActivity.searchEdit);
                }
            }
        });
        this.resultAdapter.setOnClickItemListener(position -> {
            hideKeyboard(this.searchEdit);
            // Looks up the framework's activity_open_enter animation by name; if it is not found,
            // getIdentifier returns 0, which means no enter animation.
            overridePendingTransition(getResources().getIdentifier("activity_open_enter", "anim", "android"), 0);
        });
    }

    @Override
    protected void onFirstResume() {
        // New empty lists on every call, so a reload triggered by a blank query starts from
        // scratch before the background read fills them.
        this.searchResults = new ArrayList();
        this.historyTags = new ArrayList();
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                // The storage read runs off the UI thread; searchResults is replaced there with a
                // copy, and the chips are built later on the UI thread.
                final List historyList = SearchHistoryManager.getInstance().getAll();
                LabelSearchActivity.this.searchResults = new ArrayList(historyList);
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Tags are added in stored order, so chip index i matches historyTags
                        // index i, which onTagClick(position, isClosed) relies on.
                        if (CollectionUtils.isCollectionNotEmpty(historyList)) {
                            for (int i = 0; i < historyList.size(); i++) {
                                LabelSearchHistoryBean labelSearchHistoryBean = (LabelSearchHistoryBean) historyList.get(i);
                                String searchHistoryWord = labelSearchHistoryBean.getSearchHistoryWord();
                                LabelSearchActivity.this.historyTags.add(searchHistoryWord);
                                LabelSearchActivity.this.searchHistoryView.addTag(searchHistoryWord);
                            }
                        }
                        // Called even when the history is empty, so the history view (status -1)
                        // is always shown after loading.
                        LabelSearchActivity.this.showStatus(-1);
                    }
                });
            }
        });
    }

    @Override
    protected void onPreSearchInit() {
        setEmptyText(ResourceUtils.getString(R.string.no_search_history));
        this.searchView.setSearchHint(ResourceUtils.getString(R.string.label_search_hint));
        this.searchHistoryView = (VSearchHistoryView) findViewById(R.id.search_history);
        VReflectionUtils.setNightMode(this.searchHistoryView, 0);
        this.searchHistoryView.setTagMaxLine(2);
        // Chips wrap to at most two lines and are capped at 144dp wide on large screens, 90dp
        // otherwise, converted to pixels.
        this.searchHistoryView.setTagMaxWidth(DensityUtils.dp2px(ScreenUtils2.isLargeScreen() ? 144.0f : 90.0f));
        this.searchHistoryView.setTitleString(ResourceUtils.getString(com.vivo.favorite.common.R.string.search_history_title));
        this.searchHistoryView.setListener(new VSearchHistoryView.SearchHistoryListener() {
            @Override
            public void onDeleteAllClick() {
                // The first delete-all click only turns on delete mode; a later click while in
                // delete mode opens the confirmation dialog.
                if (LabelSearchActivity.this.searchHistoryView.isDeleteMode()) {
                    // Rapid repeat clicks are dropped, and neither the dialog nor the report is
                    // issued for them.
                    if (!FastClickUtils.isFastClickDefault()) {
                        LabelSearchActivity.this.showDeleteAllDialog();
                        AtlasReporter.report("search_atlas", "clear", null);
                        return;
                    }
                    return;
                }
                LabelSearchActivity.this.searchHistoryView.setDeleteAllModes(true);
            }

            @Override
            public void onTagClick(int position, boolean isClosed) {
                // When isClosed is true, the entry at position is deleted from storage and from both lists. When
                // isClosed is false, that tag is searched. Both paths ignore an index beyond historyTags.
                if (isClosed) {
                    if (LabelSearchActivity.this.historyTags != null && LabelSearchActivity.this.historyTags.size() > position) {
                        String tag = (String) LabelSearchActivity.this.historyTags.get(position);
                        SearchHistoryManager.getInstance().delete(tag);
                        LabelSearchActivity.this.historyTags.remove(position);
                        // The same index is removed from searchResults to keep it aligned with
                        // historyTags.
                        LabelSearchActivity.this.searchResults.remove(position);
                        // The view switches back to status -1 only when the last tag is removed;
                        // the toast appears on every removal.
                        if (CollectionUtils.isCollectionEmpty(LabelSearchActivity.this.historyTags)) {
                            LabelSearchActivity.this.showStatus(-1);
                        }
                        ToastUtils.show(AppContext.getContext(), R.string.delete_success);
                    }
                } else if (LabelSearchActivity.this.historyTags != null && LabelSearchActivity.this.historyTags.size() > position) {
                    LabelSearchActivity labelSearchActivity = LabelSearchActivity.this;
                    // A tapped chip goes through the normal submit path, so it also fills an empty
                    // search box.
                    labelSearchActivity.onQuerySubmit((String) labelSearchActivity.historyTags.get(position));
                    AtlasReporter.report("search_atlas", "history_keywords", null);
                }
            }

            @Override
            public void onDeleteModeExit() {
            }

            @Override
            public void onTagLongClick(int i) {
            }

            @Override
            public void onAllTagsDeleted() {
                LabelSearchActivity.this.deleteAllHistory();
            }
        });
    }

    @Override
    protected void onContainerClick() {
        LogUtils.logInfo("LabelSearchActivity", "onContainerClicked");
        VSearchHistoryView vSearchHistoryView = this.searchHistoryView;
        if (vSearchHistoryView != null) {
            vSearchHistoryView.checkOutDelete();
        }
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
        AtlasReporter.report("search_atlas", "cancel", null);
    }

    public void showDeleteAllDialog() {
        Dialog dialog = this.deleteDialog;
        if (dialog == null || !dialog.isShowing()) {
            // The delete button calls deleteAllHistory, and the cancel handler is empty.
            g_2 newDialog = new h_2(this, -3)
                    .M(ResourceUtils.getString(R.string.search_history_all_delete_confirm))
                    .I(ResourceUtils.getString(R.string.delete), (dialogInterface, i) -> deleteAllHistory())
                    .z(R.string.cancel, (dialogInterface, i) -> {
                    })
                    .c();
            this.deleteDialog = newDialog;
            newDialog.show();
        }
    }

    @Override
    protected void onQuerySubmit(final String query) {
        // searchQuery is stored before the blank check, so a blank query is remembered too.
        this.searchQuery = query;
        // A blank query does not search: it reloads the history through onFirstResume and
        // highlights the navigation bar.
        if (StringUtil.isBlank(query)) {
            onFirstResume();
            setNavBarHighlight(true);
            return;
        }
        LogUtils.logInfo("LabelSearchActivity", "keyword=" + query);
        // The box is filled only when it is empty, for example when the query comes from a history
        // chip, with the cursor at the end; typed text is never overwritten.
        if (StringUtil.isBlank(this.searchEdit.getText().toString())) {
            this.searchEdit.setText(query);
            this.searchEdit.setSelection(this.searchEdit.length());
        }
        // The search runs on a pool thread, and all view work from its callback is posted through
        // runOnUi.
        ThreadUtils.executePool(() -> RoamDataManager.get().searchKeyWord(query, list -> {
            if (CollectionUtils.isCollectionNotEmpty(list)) {
                for (TagSearchData tagSearchData : (List<? extends TagSearchData>) list) {
                    // Each result is given the query that produced it before it reaches the
                    // adapter.
                    tagSearchData.setSearchKeyWord(query);
                    LogUtils.logInfo("LabelSearchActivity", "tagSearchData = " + tagSearchData.getTagRelBean().toString());
                }
            }
            ThreadUtils.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // For example, three matches give status 1 and the adapter receives the list,
                    // while a null or empty list gives status 0 and the adapter keeps its old
                    // data.
                    if (CollectionUtils.isCollectionNotEmpty(list)) {
                        LabelSearchActivity.this.showStatus(1);
                        LabelSearchActivity.this.resultAdapter.setNewData(list);
                        LogUtils.logInfo("LabelSearchActivity", "tagSearchDataList size=" + list.size());
                    } else {
                        LabelSearchActivity.this.showStatus(0);
                        LogUtils.logInfo("LabelSearchActivity", "tagSearchDataList is empty.");
                    }
                    if (LabelSearchActivity.this.resultsVisible) {
                        LabelSearchActivity.this.resultsVisible = false;
                    }
                }
            });
        }));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtils.logInfo("LabelSearchActivity", "onConfigurationChanged");
        // Only foldable devices react: searchMode becomes 1 when unfolded and 0 otherwise. The
        // adapter is refreshed only when the mode actually changes.
        if (DeviceUtils3.isFoldable()) {
            boolean unfolded = DeviceUtils3.isUnfolded(AppContext.getContext());
            int i = 0;
            if (unfolded) {
                i = 1;
            }
            if (this.searchMode != i) {
                this.searchMode = i;
                View view = this.resultRecyclerView;
                if (view != null && this.resultAdapter != null) {
                    // Posting defers the refresh to the view's message queue, after the current
                    // configuration handling finishes.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            LabelSearchActivity.this.resultAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void refreshNavBarHeight() {
        super.refreshNavBarHeight();
        BlurNavigationBarLayout blurNavigationBarLayout = this.navBarLayout;
        // navBarLayout may not be set yet, so the refresh is skipped when it is null.
        if (blurNavigationBarLayout != null) {
            blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }
    }
}
