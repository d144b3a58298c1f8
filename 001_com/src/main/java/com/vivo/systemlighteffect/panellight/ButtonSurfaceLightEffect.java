/*
 * Stands in for the light-effect kit's ButtonSurfaceLightEffect (the kit's class is not in this tree; it builds on
 * the tree's PanelSurfaceLightEffect, so it lives here): the surface light of a button, drawn as
 * the panel light over the button.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

public class ButtonSurfaceLightEffect extends PanelSurfaceLightEffect {

    public ButtonSurfaceLightEffect(Context context) {
        super(context);
    }
}
