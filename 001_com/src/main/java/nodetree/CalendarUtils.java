package nodetree;

import android.graphics.Rect;
import android.util.Pair;

import com.vivo.favorite.persondata.fillform.bean.OriginNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Helpers for a captured view tree (OriginNode): links it up after parsing and searches it.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Links every node to its parent again (parent is not serialized) and sets each child's
     * parentId from its parent.
     */
    public static void prepareTree(OriginNode root) {
        if (root == null) {
            return;
        }
        List<OriginNode> stack = new ArrayList<>();
        stack.add(root);
        while (!stack.isEmpty()) {
            OriginNode node = stack.remove(stack.size() - 1);
            if (node.children == null) {
                continue;
            }
            for (OriginNode child : node.children) {
                if (child == null) {
                    continue;
                }
                child.parent = node;
                child.parentId = node.id;
                stack.add(child);
            }
        }
    }

    /**
     * Gives every node non-null children, class path and rect, and drops null children, so a
     * search need not check for them.
     */
    public static void normalizeTree(OriginNode root) {
        if (root == null) {
            return;
        }
        List<OriginNode> stack = new ArrayList<>();
        stack.add(root);
        while (!stack.isEmpty()) {
            OriginNode node = stack.remove(stack.size() - 1);
            if (node.classPath == null) {
                node.classPath = new ArrayList<>();
            }
            if (node.rect == null) {
                node.rect = new Rect();
            }
            if (node.children == null) {
                node.children = new ArrayList<>();
            }
            node.children.removeIf(child -> child == null);
            stack.addAll(node.children);
        }
    }

    /**
     * The nodes under root that match, in depth-first order (root itself included). With
     * recursive false only root and its direct children are looked at.
     *
     * @return root as first, the list of matching nodes as second
     */
    public static Pair<OriginNode, List<OriginNode>> findNodes(OriginNode root, Predicate<OriginNode> matcher,
                                                               boolean recursive) {
        List<OriginNode> found = new ArrayList<>();
        if (root != null) {
            collect(root, matcher, recursive, 0, found);
        }
        return new Pair<>(root, found);
    }

    /**
     * The innermost nodes under root that contain the point (x, y) and whose class path holds one
     * of the keywords: a match with a matching descendant at the point gives way to it. With
     * recursive false only root and its direct children are looked at.
     *
     * @return root as first, the list of matching nodes as second
     */
    public static Pair<OriginNode, List<OriginNode>> findNodesAtPosition(OriginNode root, boolean recursive, int x,
                                                                         int y, String... keywords) {
        Predicate<OriginNode> matcher = node -> node.rect != null && node.isInRect(x, y)
                && node.classPath != null && hasKeyword(node.classPath, keywords);
        List<OriginNode> found = findNodes(root, matcher, recursive).second;
        List<OriginNode> innermost = new ArrayList<>();
        for (OriginNode node : found) {
            boolean hasInner = false;
            for (OriginNode other : found) {
                if (other != node && isAncestor(node, other)) {
                    hasInner = true;
                    break;
                }
            }
            if (!hasInner) {
                innermost.add(node);
            }
        }
        return new Pair<>(root, innermost);
    }

    private static boolean hasKeyword(List<String> classPath, String... keywords) {
        for (String path : classPath) {
            for (String keyword : keywords) {
                if (path != null && path.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAncestor(OriginNode ancestor, OriginNode node) {
        for (OriginNode p = node.parent; p != null; p = p.parent) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void collect(OriginNode node, Predicate<OriginNode> matcher, boolean recursive, int depth,
                                List<OriginNode> found) {
        if (matcher.test(node)) {
            found.add(node);
        }
        if (node.children == null || (!recursive && depth >= 1)) {
            return;
        }
        for (OriginNode child : node.children) {
            if (child != null) {
                collect(child, matcher, recursive, depth + 1, found);
            }
        }
    }
}
