/*
 * A node of a captured view tree, holding a view id, class path strings, screen bounds and child
 * nodes, plus string ids that link a node to its parent. The parent reference is transient, so
 * default serialization such as Gson leaves it out and only parentId links upward after reading
 * back. Hit testing walks down through children by bounds.
 */
package com.vivo.favorite.persondata.fillform.bean;

import android.graphics.Rect;

import com.vivo.favorite.persondata.fillform.parseviewtree.ViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OriginNode {
    public String viewId;
    public List<String> classPath;
    public Rect rect;
    public List<OriginNode> children;
    public String id;
    public String parentId;

    public transient OriginNode parent;

    /**
     * Copies class path, bounds, id and parentId into new objects but starts with an empty child
     * list and leaves viewId and parent unset; the source needs non-null classPath and rect.
     */
    public static OriginNode copyNode(OriginNode node) {
        OriginNode originNode = new OriginNode();
        originNode.children = new ArrayList<>();
        originNode.classPath = new ArrayList<>(node.classPath);
        originNode.rect = new Rect(node.rect);
        originNode.id = node.id;
        originNode.parentId = node.parentId;
        return originNode;
    }

    @Override
    public String toString() {
        return " rect: " + rect + " classPath: " + classPath + " id: " + id;
    }

    public List<String> getClassPath() {
        return classPath;
    }

    /**
     * Rect.contains counts left and top as inside but right and bottom as outside: bounds
     * (0,0,100,50) contain (0,0) but not (100,10).
     */
    public boolean isInRect(int x, int y) {
        return rect.contains(x, y);
    }

    /**
     * Results from each path are appended in turn, so the same ViewType can appear more than once.
     */
    public List<ViewType> getClsPathContainsTypes() {
        List<ViewType> ans = new ArrayList<>();
        for (String path : classPath) {
            ans.addAll(ViewType.fromContains(path));
        }
        return ans;
    }

    /**
     * String.matches must match the whole path, and a path is added once per regex it matches, so
     * a path matching two regexes appears twice.
     */
    public List<String> getClsPathMatches(String... regexArr) {
        List<String> ans = new ArrayList<>();
        for (String path : classPath) {
            for (String regex : regexArr) {
                if (path.matches(regex)) {
                    ans.add(path);
                }
            }
        }
        return ans;
    }

    public boolean hasViewType(ViewType viewType) {
        return ViewType.hasViewType(this, viewType);
    }

    public List<OriginNode> getChildren() {
        return children;
    }

    // 递归查找包含该坐标的最底层节点
    public static OriginNode findEndViewItem(OriginNode originNode, int startWordX, int startWordY) {
        List<OriginNode> originChildren = originNode.children;
        if (originChildren == null) {
            // 已经是最底层节点
            return originNode;
        }
        for (OriginNode value : originChildren) {
            if (value.isInRect(startWordX, startWordY)) {
                return findEndViewItem(value, startWordX, startWordY);
            }
        }
        // 找不到相交点，不用抓取
        return null;
    }

    /**
     * Children are not updated, so their parentId keeps the old id.
     */
    public void genId() {
        this.id = UUID.randomUUID().toString();
    }
}
