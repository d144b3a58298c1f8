/*
 * Handles the result of the detail-address `InputDialog` for `AddressEditFragment` by writing the
 * confirmed text into the fragment's package-private fields and saving. If the text is unchanged,
 * or the dialog is cancelled, nothing is written or saved.
 */
package com.vivo.favorite.persondata.ui.fragment;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;

import dialog.InputDialog;

class DetailAddressCallback implements InputDialog.Callback {
    final AddressEditFragment fragment;

    DetailAddressCallback(AddressEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String s) {
        // If the text is unchanged, return here, which skips both the summary update and the
        // database write.
        if (StringUtil.isSame(fragment.mDetailAddress, s)) {
            return;
        }
        fragment.mDetailAddress = s;
        fragment.mDetailAddressItem.setSummary(fragment.mDetailAddress);
        fragment.saveAddress();
    }

    @Override
    public void onCancel() {
        LogUtils.logInfo("AddressEditFragment", "doCancel: ");
    }
}
