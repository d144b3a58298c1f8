/*
 * Handles the more-menu item of MemoryAttachDetailFragment: id 0 opens the delete confirmation for
 * the pager's current page and reports a delete action for that attachment's type.
 */
package com.vivo.favorite.memory.fragment;

import statistics.StatisticsReporter;

import popup.PopupMenuListener;

class MoreMenuItemCallback implements PopupMenuListener {

    MoreMenuItemCallback(MemoryAttachDetailFragment fragment) {
        mFragment = fragment;
    }

    private final MemoryAttachDetailFragment mFragment;

    @Override
    public void onItemClick(int parentPosition, int itemId) {
        if (itemId == 0) {
            int position = mFragment.viewPager.getCurrentItem();
            mFragment.deleteAttachmentInfo(position);
            // deleteAttachmentInfo only shows the dialog, so the list still holds the attachment
            // when its type is read here.
            if (position < 0 || position >= mFragment.attachmentInfoList.size() || mFragment.attachmentInfoList.get(position) == null) {
                return;
            }
            StatisticsReporter.reportAttachmentAction("memento_attachments", "delete",
                    mFragment.attachmentInfoList.get(position).getType(), mFragment.memoryInfo.getAieSessionId(), mFragment.memoryInfo.getAieMemoryId() + "", mFragment.memoryInfo.getGuid());
        }
    }
}
