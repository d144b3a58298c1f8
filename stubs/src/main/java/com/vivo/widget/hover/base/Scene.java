// Stand-in for the device framework's hover scene (com.vivo.widget.hover.base.Scene): how a hover target reacts
// when a pointer hovers it; here the scene's name and the shape (width, height, corner radius in dp) of the
// highlight.
package com.vivo.widget.hover.base;

public abstract class Scene {
    public abstract String getName();
}
