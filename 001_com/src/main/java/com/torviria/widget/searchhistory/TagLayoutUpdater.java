/*
 * Runs on the RecyclerView's queue and recomputes the tag width. It then posts TagLayoutSyncTask,
 * passing along both flags, so the sync happens on a later main-looper message.
 */
package com.torviria.widget.searchhistory;

class TagLayoutUpdater implements Runnable {

    final VSearchHistoryView host;
    final boolean isShowExpandButton, isSetTag;

    TagLayoutUpdater(VSearchHistoryView host, boolean isShowExpandButton, boolean isSetTag) {
        this.host = host;
        this.isShowExpandButton = isShowExpandButton;
        this.isSetTag = isSetTag;
    }

    @Override
    public void run() {
        host.refreshHistoryTagWidth();
        host.mSearchHistoryHandler.post(new TagLayoutSyncTask(this));
    }
}
