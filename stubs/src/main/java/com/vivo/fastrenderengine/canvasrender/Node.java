/*
 * Stand-in for the effects renderer's node set under the name Node (the renderer keeps no copy
 * in this tree): the same node kinds as CanvasNodes, reached through this name.
 */
package com.vivo.fastrenderengine.canvasrender;

public final class Node extends CanvasNodes {
    private Node() {
    }
}
