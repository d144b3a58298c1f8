/*
 * Posted by MoreMenuClickListener 500 ms after a move; leaves multi-select only if the adapter
 * still exists and is in edit mode.
 */
package com.vivo.favorite.collect.ui.fragment;

class ExitMultiSelectRunnable implements Runnable {

    final MoreMenuClickListener listener;

    ExitMultiSelectRunnable(MoreMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.adapter != null && listener.fragment.adapter.isEditMode()) {
            listener.fragment.exitMultiSelect();
        }
    }
}
