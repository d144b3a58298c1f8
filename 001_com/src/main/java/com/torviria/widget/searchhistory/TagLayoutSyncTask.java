/*
 * Keeps the host view's tag area in step with the rows the tag layout manager last laid out. It
 * runs on the main-looper handler after TagLayoutUpdater and writes its results into the host's
 * package-visible fields, which setExpandButton and setExpandMode then read.
 */
package com.torviria.widget.searchhistory;

import com.torviria.core.utils.VViewUtils;

class TagLayoutSyncTask implements Runnable {

    final TagLayoutUpdater updater;

    TagLayoutSyncTask(TagLayoutUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        VSearchHistoryView host = updater.host;
        if (host.mShowTagLine != host.mTagLayoutManager.getLastRowCount()) {
            host.mShowTagLine = host.mTagLayoutManager.getLastRowCount();
            // An expanded or non-collapsible list animates to its full height, for example 3 rows
            // × row height, while a collapsed one stays at a single row.
            if (host.isExpandMode || !host.isSupportExpand) {
                host.setHeightAndAnim(host.mTagShowLayout, host.mShowTagLine * host.mOneLineHeight, false);
            } else {
                VViewUtils.setHeight(host.mTagShowLayout, host.mOneLineHeight);
            }
        }
        host.mFirstRowTagIndex = host.mTagLayoutManager.getFirstRowStart();
        host.mEndTagIndex = host.mTagLayoutManager.getLastRowStart();
        if (host.isSupportExpand) {
            host.setExpandButton();
            if (updater.isShowExpandButton) {
                host.setExpandMode(host.isExpandMode, updater.isSetTag);
            }
        }
    }
}
