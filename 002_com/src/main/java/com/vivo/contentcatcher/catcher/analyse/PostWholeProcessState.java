/*
 * Final stage: when a type 1 wrapper exists, its node goes to the process to be grabbed. Otherwise
 * the text of every type 5 wrapper is joined and reported back under the key "content". An empty
 * or missing list is reported as an error with the state's extras. The text buffer is a field, and
 * createToken returns that same builder rather than a copy.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.os.Bundle;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.util.List;

import vivo.contentcatcher.Node;

/**
 * 根据分析结果抓取目标节点，或将文本内容返回给客户端
 */
public class PostWholeProcessState extends FilterAnalyseStage {
    private StringBuilder textBuilder = new StringBuilder();

    public PostWholeProcessState(AnalyseStage next, BaseProcess process) {
        super(next, process);
    }

    @Override
    protected void finishNodeWrapper(AnalyseState state) {
        final List<NodeWrapper> nodeWrappers = state.getNodes();
        if(nodeWrappers == null || nodeWrappers.isEmpty()) {
            process.reportError(state.getExtras());
            return;
        }

        Node targetNode = null;
        boolean isTargetNode = false;
        // Scans front to back, so with several type 1 wrappers the last one is grabbed, and text
        // gathered alongside it goes unused. Texts "Hello" and "World" give "Hello  World  ",
        // ending with the separator.
        for (final NodeWrapper nodeWrapper : nodeWrappers) {
            ContentLog.logInfo("PostWholeProcessAnalyseState", "[finishNodeWrapper] target node"
            + ", depth:" + nodeWrapper.depth
            + ", nodeType:" + nodeWrapper.type
            + ", nodeRect:" + nodeWrapper.node.getViewRect()
            + ", classPath:" + nodeWrapper.node.getClassPath());
            if(nodeWrapper.type == 1) {
                targetNode = nodeWrapper.node;
                isTargetNode = true;
            }

            if(nodeWrapper.type == 5) {
                textBuilder.append(nodeWrapper.node.text);
                textBuilder.append("  ");
            }
        }

        if(isTargetNode) {
            process.prepareGrab(targetNode);
        } else {
            final String content = textBuilder.toString();
            Bundle data = new Bundle();
            data.putString("content", content);
            process.reportSucceed(data);
        }
    }

    @Override
    public Object createToken() {
        return textBuilder;
    }
}
