/*
 * Routes the labels picked in the dialog back to the activity and favorite held by the
 * EditLabelCallback that created it. There, applyLabels replaces the favorite's labels and stores
 * them.
 */
package com.vivo.favorite.ui;

import java.util.ArrayList;

import labellist.LabelItem;

import app.label.LabelListDialogBuilder;

class LabelSelectCallback implements LabelListDialogBuilder.LabelSelectCallback {
    final EditLabelCallback editLabelCallback;

    LabelSelectCallback(EditLabelCallback editLabelCallback) {
        this.editLabelCallback = editLabelCallback;
    }

    @Override
    public void onLabelsSelected(ArrayList<LabelItem> arrayList) {
        EditLabelCallback editLabelCallback = this.editLabelCallback;
        editLabelCallback.activity.applyLabels(editLabelCallback.entity, arrayList);
    }
}
