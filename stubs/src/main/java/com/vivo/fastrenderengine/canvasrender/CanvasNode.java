/*
 * Stand-in for the effects renderer's node set under the name CanvasNode (the renderer keeps no copy in
 * this tree): the same node kinds as CanvasNodes, reached through this name.
 */
package com.vivo.fastrenderengine.canvasrender;

public final class CanvasNode extends CanvasNodes {
    private CanvasNode() {
    }
}
