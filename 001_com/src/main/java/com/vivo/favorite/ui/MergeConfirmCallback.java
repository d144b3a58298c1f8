/*
 * Handles the merge confirmation dialog. On confirm, it finds the current label whose name equals
 * the chosen target and asks the owning activity to merge the source label into it. Either way, it
 * reports which button was pressed.
 */
package com.vivo.favorite.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.favorite.model.LabelEntity;

import app.favorite.report.CommonCollectData;
import dialog.DialogManager;

/**
 * @class: MergeConfirmCallback
 * @desc: <pre>
 *            合并标签确认回调
 *        </pre>
 */
class MergeConfirmCallback implements DialogManager.ButtonCallback {

    final MergeTargetCallback target;
    final String newName;

    MergeConfirmCallback(MergeTargetCallback a, String s) {
        target = a;
        newName = s;
    }

    @Override
    public boolean onResult(DialogInterface dialog, boolean isPositive, boolean isChecked) {
        if (isPositive) {
            // Only the first label with that name is merged. If none matches, nothing is written,
            // but the merge action is still reported.
            for (LabelEntity labelEntity : target.owner.mLabelLists) {
                if (TextUtils.equals(newName, labelEntity.getLabel())) {
                    target.owner.mergeLabel2Db(target.entity, labelEntity);
                    break;
                }
            }
            CommonCollectData.reportFavoriteAction("3", target.owner.getString(R.string.label_merge), target.owner.getString(R.string.merge));
        } else {
            CommonCollectData.reportFavoriteAction("3", target.owner.getString(R.string.label_merge), target.owner.getString(R.string.cancel));
        }

        return true;
    }
}
