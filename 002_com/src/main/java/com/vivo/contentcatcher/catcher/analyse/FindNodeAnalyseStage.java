/*
 * Ends a lookup for a requested view. It searches the wrappers for the first one whose class path
 * contains the requested class name, or whose view id equals the requested id, and passes that
 * node to process.prepareGrab. Both criteria come from the Bundle given to setExtra. A missing
 * Bundle or an empty node list is reported as an error, and no match calls fail.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.contentcatcher.catcher.analyse.AnalyseState.NodeWrapper;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.util.List;

public class FindNodeAnalyseStage extends FilterAnalyseStage {

    private Bundle extra;

    public FindNodeAnalyseStage(AnalyseStage parent, BaseProcess process) {
        super(parent, process);
    }

    @Override
    public void setExtra(Object extra) {
        // Any argument that is not a Bundle is ignored, leaving the previous extra in place.
        if (extra instanceof Bundle) {
            this.extra = (Bundle) extra;
        }
    }

    @Override
    protected void finishNodeWrapper(AnalyseState state) {
        List<NodeWrapper> nodes = state.getNodes();
        if (nodes != null && !nodes.isEmpty()) {
            if (extra == null) {
                process.reportError(state.getExtras());
                return;
            }
            String findView = extra.getString("findView");
            ContentLog.logInfo("PostFindNodeProcessAnalyseStage",
                    "[finishNodeWrapper] findView is " + findView);
            String findViewId = extra.getString("findViewId");
            ContentLog.logInfo("PostFindNodeProcessAnalyseStage",
                    "[finishNodeWrapper] findViewId is " + findViewId);

            for (NodeWrapper root : nodes) {
                // Within one wrapper the class-name test comes before the id test; the first
                // wrapper matching either one wins.
                if (!TextUtils.isEmpty(findView) && root.node.classPath.contains(findView)) {
                    this.process.prepareGrab(root.node);
                    return;
                }
                if (findViewId != null && findViewId.equals(root.node.viewId)) {
                    this.process.prepareGrab(root.node);
                    return;
                }
            }

            this.process.fail();
        } else {
            this.process.reportError(state.getExtras());
        }
    }

    @Override
    protected int computeResultCode(AnalyseState state) {
        // Always returns 0 without calling super, so the type filter inherited from
        // FilterAnalyseStage is skipped and every node reaches finishNodeWrapper.
        return 0;
    }
}
