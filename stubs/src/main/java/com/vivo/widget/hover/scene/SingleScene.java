// Stand-in for the device framework's single-target hover scene (com.vivo.widget.hover.scene.SingleScene): the
// hovered view alone is highlighted.
package com.vivo.widget.hover.scene;

import com.vivo.widget.hover.base.Scene;

public class SingleScene extends Scene {
    @Override
    public String getName() {
        return "single";
    }
}
