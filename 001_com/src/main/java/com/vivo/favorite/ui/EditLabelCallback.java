/*
 * Receives the label list from a data stream and opens a label dialog for one favorite. The dialog
 * gets its own copy of the list. The choice comes back through a LabelSelectCallback that holds
 * this object.
 */
package com.vivo.favorite.ui;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import app.label.LabelListDialogBuilder;

class EditLabelCallback implements Action1<List<LabelEntity>> {
    final FavoriteEntity entity;
    final FavoriteBaseActivity activity;

    EditLabelCallback(FavoriteBaseActivity favoriteBaseActivity, FavoriteEntity favoriteEntity) {
        this.activity = favoriteBaseActivity;
        this.entity = favoriteEntity;
    }

    @Override
    public void call(List<LabelEntity> list) {
        // The dialog is kept on the activity's labelDialog field.
        this.activity.labelDialog = new LabelListDialogBuilder(this.activity, ResUtils.getString(R.string.favorite_detail_edit_label), this.entity, new ArrayList(list), "mp", new LabelSelectCallback(this));
        this.activity.labelDialog.show();
    }
}
