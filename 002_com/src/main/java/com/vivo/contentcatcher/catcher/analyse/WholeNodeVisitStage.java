/*
 * Flattens the analysed node tree into one list in depth-first pre-order, wrapping each node with
 * its depth, then either stores that list on the analysis state or, when the walk reports a stop,
 * marks the state finished instead; the time taken is logged.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import vivo.contentcatcher.Node;

/**
 * Collect all node in the tree in a certain order.
 */

public class WholeNodeVisitStage extends AnalyseStage {

    public WholeNodeVisitStage(AnalyseStage prev, BaseProcess originProcess) {
        super(prev, originProcess);
    }

    @Override
    protected void prepareNodes(AnalyseState analyseState) {
        // Uptime is monotonic and ignores wall-clock changes, so the logged duration cannot go
        // negative.
        long startTime = SystemClock.uptimeMillis();
        ArrayList<AnalyseState.NodeWrapper> nodeList = new ArrayList<>();

        //visit Node in sequence
        int result = visitNode(analyseState.getNode(), nodeList, 0);
        // 2 means the visit was interrupted: mark the state instead of keeping the nodes
        if (result == 2) {
            analyseState.flags |= AnalyseState.FLAG_FINISH;
        } else {
            analyseState.setNodes(nodeList);
        }

        long endTime = SystemClock.uptimeMillis();
        ContentLog.logInfo("ProcessWholeNodeAnalyseStage", "[visitNode]"
                + " visit tree node cost time " + (endTime - startTime));
    }

    /**
     * @return 2 when the visit has to stop, 0 otherwise
     */
    private int visitNode(Node node, List<AnalyseState.NodeWrapper> nodes, int depth) {
        // A null node, including a null child slot, adds nothing and never stops the walk.
        if (node == null) {
            return 0;
        }
        // A parent is added before its children, so a root with children A and B, where A has
        // child C, gives root(0), A(1), C(2), B(1).
        AnalyseState.NodeWrapper wrapper = new AnalyseState.NodeWrapper();
        wrapper.type = 0;
        wrapper.node = node;
        wrapper.depth = depth;
        nodes.add(wrapper);

        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Node childNode = node.getChildAt(i);
            // A stop from any descendant returns at once and skips the remaining siblings.
            if (visitNode(childNode, nodes, (depth + 1)) == 2) {
                return 2;
            }
        }
        return 0;
    }
}
