/*
 * Plain holder for two ints, a link count and a node count, with getters and setters; both default
 * to zero.
 */
package com.vivo.favorite.fdg.data.roam;

public class NodeL3Info {

    private int linkCount;
    private int nodeCount;

    public int getLinkCount() {
        return linkCount;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }
}
