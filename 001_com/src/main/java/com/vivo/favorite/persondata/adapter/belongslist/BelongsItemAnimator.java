package com.vivo.favorite.persondata.adapter.belongslist;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the owner list: rows that move, appear or go away animate on the system's
 * short animation time, and a changed row keeps its holder (no cross-fade), so a rename or a
 * check does not flash.
 */
public class BelongsItemAnimator extends DefaultItemAnimator {

    public BelongsItemAnimator(Context context) {
        long duration = context == null ? 250L
                : context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        setAddDuration(duration);
        setRemoveDuration(duration);
        setMoveDuration(duration);
        setChangeDuration(duration);
        setSupportsChangeAnimations(false);
    }
}
