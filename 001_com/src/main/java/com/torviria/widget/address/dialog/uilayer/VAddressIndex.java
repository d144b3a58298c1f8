/*
 * Index bar for the address list: setIndexConfig stores the config and turns on auto switch mode,
 * and updateAlphabet replaces the letters with the address map's keys, or null for a null map,
 * then requests a layout.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.torviria.widget.components.indexbar.VToastThumb;

import java.util.ArrayList;
import java.util.List;

import addressdata.AddressItem;

import addressstyle.AddressConfig;

public class VAddressIndex extends VToastThumb {
    @NonNull
    private AddressConfig indexConfig;
    public VAddressIndex(Context context) {
        super(context);
    }

    public VAddressIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexConfig(@NonNull AddressConfig indexConfig) {
        this.indexConfig = indexConfig;
        setEnableAutoSwitchMode(true);
    }

    public void updateAlphabet(ArrayMap<String, List<AddressItem>> alphabet) {

        // Keys are copied into a new list in the map's iteration order.
        setAlphabet(alphabet == null ? null : new ArrayList<>(alphabet.keySet()));
        requestLayout();
    }
}
