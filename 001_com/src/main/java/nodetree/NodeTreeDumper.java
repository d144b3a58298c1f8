package nodetree;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.persondata.fillform.bean.OriginNode;

/**
 * Writes a captured view tree (OriginNode) to the log, one node a line, indented by depth, for
 * tracing how a page was read.
 */
public final class NodeTreeDumper {
    private static final String TAG = "NodeTreeDumper";

    private NodeTreeDumper() {
    }

    public static void dump(OriginNode root) {
        if (root == null) {
            LogUtils.logFine(TAG, "dump: null tree");
            return;
        }
        StringBuilder sb = new StringBuilder();
        append(sb, root, 0);
        LogUtils.logChunked(TAG, sb.toString());
    }

    private static void append(StringBuilder sb, OriginNode node, int depth) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(node).append('\n');
        if (node.children == null) {
            return;
        }
        for (OriginNode child : node.children) {
            if (child != null) {
                append(sb, child, depth + 1);
            }
        }
    }
}
