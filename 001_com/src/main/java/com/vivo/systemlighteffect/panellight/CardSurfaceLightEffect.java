/*
 * Stands in for the light-effect kit's CardSurfaceLightEffect (the kit's class is not in this tree; it builds on
 * the tree's PanelSurfaceLightEffect, so it lives here): the surface light of a card, drawn as the
 * panel light over the card.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

public class CardSurfaceLightEffect extends PanelSurfaceLightEffect {

    public CardSurfaceLightEffect(Context context) {
        super(context);
    }
}
