package com.vivo.contentcatcher.sdk.util;

import vivo.contentcatcher.Node;

/**
 * Helpers for the node tree that arrives in a parcel.
 */
public class NodeUtils {

    /**
     * A parcelled tree carries children but no parent links: this sets each child's parent, all the
     * way down.
     */
    public static void linkTree(Node node, Node parent) {
        if (node == null) {
            return;
        }
        node.setParent(parent);
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            linkTree(node.getChildAt(i), node);
        }
    }

    /** The node's own class name (first of its class path), or "" when it has none. */
    public static String getNodeClassName(Node node) {
        if (node == null) {
            return "";
        }
        java.util.List<String> classPath = node.getClassPath();
        return classPath == null || classPath.isEmpty() ? "" : classPath.get(0);
    }
}
