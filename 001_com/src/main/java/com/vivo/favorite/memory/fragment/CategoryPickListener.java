/*
 * Relays a category picker's result to the details fragment. A chosen or customized label is
 * applied through changeClassification and then confirmed with a toast built from a format string.
 * Cancelling does nothing.
 */
package com.vivo.favorite.memory.fragment;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.memory.R;

import categorypicker.CategoryPicker;

class CategoryPickListener implements CategoryPicker.Listener{
    final DetailsMemoryInfoFragment fragment;

    CategoryPickListener(DetailsMemoryInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryChosen(String label) {
        fragment.changeClassification(label);
        ToastUtils.showToast(fragment.hostActivity, String.format(ResourceUtils.getString(R.string.change_category_success_tips), label));
    }

    @Override
    public void onCategoryCancel() {

    }

    @Override
    public void onCategoryCustomized(String category) {
        // A customized category that is null or empty is ignored, so neither a change nor a toast
        // happens.
        if (!TextUtils.isEmpty(category)){
            fragment.changeClassification(category);
            ToastUtils.showToast(fragment.hostActivity, String.format(ResourceUtils.getString(R.string.change_category_success_tips), category));
        }
    }
}
