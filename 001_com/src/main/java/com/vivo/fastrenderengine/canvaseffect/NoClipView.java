/*
 * A plain View subclass that adds only a context-taking constructor.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.content.Context;
import android.view.View;

public class NoClipView extends View {
    public NoClipView(Context context) {
        super(context);
    }
}
