/*
 * A grab process that needs a node grab and handles TTS requests. onNodeResult passes the bundle
 * to SpecialNodeStage, which is built over TtsAnalyseStage. prepareGrab stores the node and
 * serialises the parameter given to setTtsParameter to JSON with Gson. It builds a script from the
 * package name, that JSON and the node's adjusted rect, appends the package's TTS script rule, and
 * dispatches it with web-view grab type 4 and normal grab type 12. onJsResult marks a successful
 * reply with hasWebView and the node's first class path entry.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.gson.Gson;
import com.vivo.contentcatcher.catcher.analyse.AnalyseStage;
import com.vivo.contentcatcher.catcher.analyse.SpecialNodeStage;
import com.vivo.contentcatcher.catcher.analyse.TtsAnalyseStage;
import com.vivo.contentcatcher.configuration.config.tts.TtsHelper;
import com.vivo.contentcatcher.sdk.helper.JsHelperFactory;
import com.vivo.contentcatcher.sdk.helper.JsScriptProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vivo.contentcatcher.Node;
import vivo.contentcatcher.TtsParameter;

public class GrabTTSContentProcess extends BaseProcess {

    /**
     * Set by prepareGrab and read later by onJsResult; it is null until prepareGrab has run.
     */
    private Node currentNode;
    /**
     * If setTtsParameter is never called, Gson turns the null field into the text null.
     */
    private TtsParameter ttsParameter;

    public GrabTTSContentProcess(Context context, String requestPackageName,
                                 ComponentName componentName, PackageInfo packageInfo,
                                 int grabType, long startTime,
                                 Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo,
                grabType, startTime, serverToken);
    }

    public void setTtsParameter(TtsParameter parameter) {
        ttsParameter = parameter;
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        AnalyseStage ttsAnalyseStage = new TtsAnalyseStage(null, this);
        // Only SpecialNodeStage is called with the bundle; TtsAnalyseStage is given to it and
        // built with null.
        new SpecialNodeStage(ttsAnalyseStage, this).analyse(bundle);
    }

    @Override
    public void prepareGrab(Node node) {
        currentNode = node;
        Map<String, String> jsMaps = new HashMap<>();
        JsScriptProvider pointScriptProvider =
                JsHelperFactory.getScriptProvider(context);
        String fromJson = new Gson().toJson(ttsParameter);
        String packageName = getComponentName().getPackageName();
        String jsPrefix = pointScriptProvider.buildTtsScript(packageName,
                fromJson, getNodeRect(node)).concat(TtsHelper.getTTSJavaScriptRule(packageName));
        jsMaps.put("prefix-tts-process", jsPrefix);
        Bundle bundle = new Bundle();
        bundle.putSerializable("jsMaps", (Serializable) jsMaps);
        bundle.putInt("viewHashCode", node.token);
        bundle.putInt("webViewGrabType", 4);
        bundle.putInt("normalGrabType", 12);
        dispatchJsGrab(bundle);
    }

    @Override
    protected void onJsResult(Bundle bundle) {
        if (bundle.getBoolean("grabResult")) {
            // The two keys are added to the reply bundle itself before it is reported.
            bundle.putBoolean("hasWebView", true);
            bundle.putString("classPath", getCurrentNodeClassName());
            reportSucceed(bundle);
        } else {
            reportError(bundle);
        }
    }

    /**
     * Gives null when no node was prepared or its class path is empty, otherwise the first entry.
     */
    private String getCurrentNodeClassName() {
        if (currentNode == null) {
            return null;
        }
        List<String> classPath = currentNode.getClassPath();
        if (classPath.isEmpty()) {
            return null;
        }
        return classPath.get(0);
    }

    private Rect getNodeRect(Node node) {
        Rect rect = new Rect();
        int scrollX = 0;
        int scrollY = 0;
        // A null node leaves an empty rect with both scroll values at 0.
        if (node != null) {
            // This rect object is the one adjusted below and returned.
            rect = node.getViewRect();
            scrollX = node.scrollX;
            scrollY = node.scrollY;
        }
        // A positive scrollX keeps left; otherwise left becomes scrollX, for example scrollX 0
        // gives left 0 and scrollX -20 gives left -20.
        if (scrollX > 0) {
            rect.left = rect.left;
        } else {
            rect.left = scrollX;
        }
        // Same rule for the vertical axis: a positive scrollY keeps top, otherwise top becomes
        // scrollY.
        if (scrollY > 0) {
            rect.top = rect.top;
        } else {
            rect.top = scrollY;
        }
        return rect;
    }

    @Override
    protected boolean needsNodeGrab() {
        return true;
    }
}
