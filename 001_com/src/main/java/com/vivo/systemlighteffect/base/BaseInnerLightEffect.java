/*
 * Stands in for the light-effect kit's BaseInnerLightEffect (the kit's class is not in this tree; it extends the
 * tree's BaseLightEffect, so it lives here).
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

public abstract class BaseInnerLightEffect extends BaseLightEffect {

    public BaseInnerLightEffect(Context context) {
        super(context);
    }
}
