/*
 * Stands in for the light-effect kit's BaseOuterGrowEffect (the kit's class is not in this tree; it extends the
 * tree's BaseLightEffect, so it lives here).
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

public abstract class BaseOuterGrowEffect extends BaseLightEffect {

    public BaseOuterGrowEffect(Context context) {
        super(context);
    }
}
