/*
 * Receives the full label list from loadLabelsForEdit and builds a label dialog for the favorite
 * from a copy of that list. The dialog is stored in the fragment's mLabelsDialog and shown, and
 * the selection comes back through LabelSelectCallback.
 */
package com.vivo.favorite.ui.fragment;

import app.label.LabelListDialogBuilder;
import rx.functions.Action1;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.ui.R;

import java.util.ArrayList;
import java.util.List;

class EditLabelCallback implements Action1<List<LabelEntity>> {
    /**
     * Read by LabelSelectCallback to reach the fragment and the favorite being edited.
     */
    final FavoriteEntity entity;
    final BaseListFragment fragment;

    EditLabelCallback(BaseListFragment fragment, FavoriteEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void call(List<LabelEntity> entities) {
        BaseListFragment owner = this.fragment;
        owner.mLabelsDialog = new LabelListDialogBuilder(owner.getActivity(),
                this.fragment.getString(R.string.favorite_detail_edit_label), entity,
                new ArrayList<>(entities),
                "mp",
                new LabelSelectCallback(this));
        this.fragment.mLabelsDialog.show();

    }
}
