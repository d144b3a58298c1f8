/*
 * Removes wrappers of type 0 or -1 from the state's node list, then returns the base result code
 * 0, so the state goes on to the parent stage.
 */
package com.vivo.contentcatcher.catcher.analyse;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;

import java.util.ArrayList;
import java.util.List;

public class FilterAnalyseStage extends AnalyseStage {
    public FilterAnalyseStage(AnalyseStage parent, BaseProcess process) {
        super(parent, process);
    }

    @Override
    protected int computeResultCode(AnalyseState state) {
        List<NodeWrapper> nodes = state.getNodes();

        if (nodes != null) {
            // The wrappers are collected first and removed after the loop, since removing inside
            // the for-each would throw ConcurrentModificationException.
            List<NodeWrapper> refused = new ArrayList<>();
            for (NodeWrapper entity : nodes) {
                if (entity.type == 0 || entity.type == -1) {
                    refused.add(entity);
                }
            }

            nodes.removeAll(refused);
        }

        return super.computeResultCode(state);
    }
}
