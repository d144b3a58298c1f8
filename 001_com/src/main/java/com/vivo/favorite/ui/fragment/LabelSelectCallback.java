/*
 * Passes the labels chosen in the dialog, together with the favorite held by the wrapped
 * EditLabelCallback, to BaseListFragment.applyLabels, which replaces the labels and saves the
 * favorite.
 */
package com.vivo.favorite.ui.fragment;

import app.label.LabelListDialogBuilder;
import labellist.LabelItem;

import java.util.ArrayList;

class LabelSelectCallback implements LabelListDialogBuilder.LabelSelectCallback {
    final EditLabelCallback editLabelCallback;

    LabelSelectCallback(EditLabelCallback callback) {
        this.editLabelCallback = callback;
    }

    @Override
    public void onLabelsSelected(ArrayList<LabelItem> selectedLabels) {

        this.editLabelCallback.fragment.applyLabels(this.editLabelCallback.entity, selectedLabels);

    }
}
