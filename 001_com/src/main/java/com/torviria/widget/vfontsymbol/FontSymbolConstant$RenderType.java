/*
 * Source-retained annotation with four int codes, 0 to 3, for how a symbol is rendered: mono,
 * hierarchical, palette or multi-color.
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$RenderType {
    int RENDER_TYPE_MONO = 0;
    int RENDER_TYPE_HIERARCHICAL = 1;
    int RENDER_TYPE_PALETTE = 2;
    int RENDER_TYPE_MULTI_COLOR = 3;
}
