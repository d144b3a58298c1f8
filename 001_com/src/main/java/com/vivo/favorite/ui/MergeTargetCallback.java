/*
 * Receives the target name picked in the merge selection dialog. It opens a confirmation dialog
 * whose text names the source and the target, and hands this callback and the target name to
 * MergeConfirmCallback.
 */
package com.vivo.favorite.ui;

import android.view.Gravity;

import com.vivo.favorite.model.LabelEntity;

import dialog.DialogManager;

import favorite.dialog.MergeLabelDialog;

import java.util.Locale;

/**
 * @class: MergeTargetCallback
 * @desc: <pre>
 *            合并标签回调
 *        </pre>
 */
class MergeTargetCallback implements MergeLabelDialog.MergeCallback {

    final LabelManagerActivity owner;
    final LabelEntity entity;

    MergeTargetCallback(LabelManagerActivity a, LabelEntity e) {
        owner = a;
        entity = e;
    }

    @Override
    public void onLabelMerged(String targetLabel) {
        // The format gets the source label's name first and the target name second.
        String format = String.format(Locale.getDefault(), this.owner.getString(R.string.merge_the_label_confirm_tips), this.entity.getLabel(), targetLabel);
        DialogManager.showDialog(this.owner, this.owner.getString(R.string.label_merge), format, this.owner
                .getString(R.string.merge), this.owner.getString(R.string.cancel), new MergeConfirmCallback(this, targetLabel),
                0, Gravity.START);
    }
}
