/*
 * Runs a parsed node tree through a chain of stages, each with an optional parent stage. analyse
 * reads the Node from the bundle and dispatches an AnalyseState whose flags choose the next step.
 * The stage that receives it runs prepareNodes, then either drops the state, or computes a result
 * code that passes the state upward. Once FLAG_FINISH is set, every ancestor only forwards the
 * state until the stage with no parent runs finishNodeWrapper. Subclasses change behaviour through
 * the four protected hooks. The package checks on the process's top component are taken once, in
 * the constructor.
 */
package com.vivo.contentcatcher.catcher.analyse;

import android.content.ComponentName;
import android.os.Bundle;

import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.NodeUtils;

import vivo.contentcatcher.Node;

/**
 * 分析阶段
 */
public abstract class AnalyseStage {
    /**
     * 获取抓取内容的原始关联进程
     */
    protected final BaseProcess process;

    /**
     * Each is set once in the constructor from the package name of process.getComponentName(), and
     * is false when that component is null.
     */
    protected boolean inWeChat;
    protected boolean inGallery;
    protected boolean inNotes;

    private final AnalyseStage parent;

    private boolean isWeChat() {
        ComponentName topActivity = process.getComponentName();
        return topActivity != null && "com.tencent.mm".equals(topActivity.getPackageName());
    }

    private boolean isNotes() {
        ComponentName topActivity = process.getComponentName();
        return topActivity != null && "com.android.notes".equals(topActivity.getPackageName());
    }

    private boolean isGallery() {
        ComponentName topActivity = process.getComponentName();
        return topActivity != null && "com.vivo.gallery".equals(topActivity.getPackageName());
    }

    public AnalyseStage(AnalyseStage parent, BaseProcess process) {
        this.parent = parent;
        this.process = process;
        inWeChat = isWeChat();
        inGallery = isGallery();
        inNotes = isNotes();
    }

    public Object createToken() {
        return new Object();
    }

    public void setExtra(Object extra) {

    }

    public final void analyse(Bundle bundle) {
        ContentLog.logDebug("AbstractAnalyseStage", "[startAnalyse] start analyse node tree");
        // The Node is a custom Parcelable, so the bundle needs this class's loader before
        // getParcelable can unmarshal it.
        bundle.setClassLoader(getClass().getClassLoader());
        Node node = bundle.getParcelable("Node");

        // Called with a null parent for the root of the tree.
        NodeUtils.linkTree(node, null);

        AnalyseState state = new AnalyseState();
        state.setNode(node);
        // Only the stage that received analyse sees this flag, so only it runs prepareNodes;
        // parents reached later skip preparation.
        state.flags |= AnalyseState.FLAG_FIRST_DISPATCH;
        dispatch(state);
    }

    private void dispatch(AnalyseState state) {
        if ((state.flags & AnalyseState.FLAG_FIRST_DISPATCH) != 0) {
            prepareAndRedispatch(state);
        } else if ((state.flags & AnalyseState.FLAG_FINISH) != 0) {
            finishOrDelegate(state);
        } else if (shouldDrop(state)) {
            markAndFinish(state, false);
        } else {
            // A result of 0 forwards the state without FLAG_FINISH, so the parent applies its own
            // shouldDrop and computeResultCode.
            handleResult(state, computeResultCode(state));
        }
    }

    private void prepareAndRedispatch(AnalyseState state) {
        prepareNodes(state);
        // Cleared before re-dispatching, or dispatch would call prepareNodes again without end.
        state.flags &= ~AnalyseState.FLAG_FIRST_DISPATCH;
        dispatch(state);
    }

    private void finishOrDelegate(AnalyseState state) {
        if (parent != null) {
            parent.dispatch(state);
        } else {
            finishNodeWrapper(state);
        }
    }

    /**
     * Setting FLAG_FINISH makes every ancestor forward without analysing; delegate also sets
     * FLAG_DELEGATE.
     */
    protected void markAndFinish(AnalyseState state, boolean delegate) {
        state.flags |= AnalyseState.FLAG_FINISH;
        if (delegate) {
            state.flags |= AnalyseState.FLAG_DELEGATE;
        }
        finishOrDelegate(state);
    }

    protected void handleResult(AnalyseState state, int result) {
        // Code 0 hands the state to the parent for its own analysis. Code 1 finishes with
        // FLAG_DELEGATE. Code 2 empties both node lists before finishing, so the root's
        // finishNodeWrapper sees no nodes. Any other code throws.
        if (result == 0) {
            finishOrDelegate(state);
        } else if (result == 1) {
            markAndFinish(state, true);
        } else if (result == 2) {
            // empty node list for finish
            state.clearNodes();
            state.clearFilteredNodes();
            markAndFinish(state, false);
        } else {
            throw new IllegalArgumentException("Invalid result: " + result);
        }
    }

    protected int computeResultCode(AnalyseState state) {
        return 0;
    }

    protected void prepareNodes(AnalyseState state) {
    }

    protected boolean shouldDrop(AnalyseState state) {
        return false;
    }

    protected void finishNodeWrapper(AnalyseState state) {

    }
}
