/*
 * A grab process that needs a node grab and sends the grabbed bundle through two analysis stages.
 * WholeNodeVisitStage is built over FindNodeAnalyseStage, which carries the construction arguments
 * as its extra.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vivo.contentcatcher.catcher.analyse.AnalyseStage;
import com.vivo.contentcatcher.catcher.analyse.FindNodeAnalyseStage;
import com.vivo.contentcatcher.catcher.analyse.WholeNodeVisitStage;

import vivo.contentcatcher.Node;

public class FindWholePageViewProcess extends BaseProcess {

    private Bundle arguments;

    public FindWholePageViewProcess(Context context, Bundle arguments, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
        this.arguments = arguments;
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // FindNodeAnalyseStage is built first with null, then passed into WholeNodeVisitStage's
        // constructor; only the outer stage is called with the bundle.
        AnalyseStage findNodeAnalyseStage = new FindNodeAnalyseStage(null, this);
        findNodeAnalyseStage.setExtra(arguments);
        AnalyseStage wholeNodeVisitState = new WholeNodeVisitStage(findNodeAnalyseStage, this);
        wholeNodeVisitState.analyse(bundle);
    }

    @Override
    protected boolean needsNodeGrab() {
        return true;
    }

    @Override
    public void prepareGrab(Node node) {
        // Reports success at once with the construction arguments instead of dispatching a further
        // grab; the node passed in is not used.
        reportSucceed(arguments);
    }
}
