/*
 * Ends a speech-content lookup by passing the first wrapper of type 1 to process.prepareGrab,
 * logging each wrapper it checks. A missing or empty list is reported as an error with the state's
 * extras, and no type-1 wrapper leads to fail.
 */
package com.vivo.contentcatcher.catcher.analyse;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.util.List;

public class TtsAnalyseStage extends FilterAnalyseStage {

    public TtsAnalyseStage(AnalyseStage parent, BaseProcess process) {
        super(parent, process);
    }

    @Override
    protected void finishNodeWrapper(AnalyseState state) {
        List<NodeWrapper> nodes = state.getNodes();
        if (nodes == null || nodes.isEmpty()) {
            this.process.reportError(state.getExtras());
        } else {
            for (NodeWrapper root : nodes) {
                ContentLog.logInfo("PostTTSContentProcessAnalyseStage",
                        "[finishNodeWrapper] target node, depth:" + root.depth
                                + ", nodeType:" + root.type
                                + ", nodeRect:" + root.node.getViewRect()
                                + ", classPath:" + root.node.getClassPath()
                );
                // Wrappers after the first type-1 match are neither logged nor checked.
                if (root.type == 1) {
                    this.process.prepareGrab(root.node);
                    return;
                }
            }

            this.process.fail();
        }
    }

}
