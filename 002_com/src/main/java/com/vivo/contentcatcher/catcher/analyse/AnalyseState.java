/*
 * Carries one analysis through the stage chain: the root Node, two lists of wrapped candidate
 * nodes, optional extras for error reports, and bit flags the stages read and set. A NodeWrapper
 * pairs a Node with its depth, type and weight, and orders by depth.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.os.Bundle;

import java.util.List;

import vivo.contentcatcher.Node;

/**
 * 分析数据
 */
public class AnalyseState {

    /**
     * 已经完成分析，需要传递给上一级继续处理
     */
    static final int FLAG_FINISH           = 0x0002;
    /**
     * Set together with FLAG_FINISH when a stage finishes with result code 1.
     */
    static final int FLAG_DELEGATE         = 0x0004;
    /**
     * 需要先执行准备工作（prepareNodes）
     */
    static final int FLAG_FIRST_DISPATCH = 0x0010;

    public static class NodeWrapper implements Comparable {
        public int depth;
        public Node node;
        public int type;
        public int weight;

        @Override
        public int compareTo(Object o) {
            final NodeWrapper other = (NodeWrapper) o;
            return compareDepth(other);
        }

        public int compareDepth(NodeWrapper other) {
            // Plain subtraction of depths: depth 3 against 5 gives -2, so shallower wrappers sort
            // first.
            return this.depth - other.depth;
        }
    }

    private Node node;
    private List<NodeWrapper> nodes;
    private List<NodeWrapper> filteredNodes;
    private Bundle extras;

    public int flags;

    public Bundle getExtras() {
        // With no extras stored, a fresh empty Bundle is returned but not kept, so writes to it
        // last only if passed to setExtras.
        if (extras == null) {
            return new Bundle();
        }

        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle createExceptionExtras(String reason) {
        Bundle ext = getExtras();
        ext.putString("exception_manual", reason);
        return ext;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public List<NodeWrapper> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodeWrapper> nodes) {
        this.nodes = nodes;
    }

    public void clearNodes() {
        if (nodes != null) {
            nodes.clear();
        }
    }

    public void resetWithException(String reason) {
        // Drops the candidate nodes and stores extras carrying the reason under exception_manual;
        // finishing stages later hand those extras to reportError.
        clearNodes();
        setExtras(createExceptionExtras(reason));
    }

    public List<NodeWrapper> getFilteredNodes() {
        return this.filteredNodes;
    }

    public void setFilteredNodes(List<NodeWrapper> nodes) {
        this.filteredNodes = nodes;
    }

    public void clearFilteredNodes() {
        if (filteredNodes != null) {
            filteredNodes.clear();
        }
    }
}
