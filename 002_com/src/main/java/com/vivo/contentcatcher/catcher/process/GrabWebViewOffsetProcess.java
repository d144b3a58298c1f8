/*
 * Grabs a WebView offset value through a JS request. A successful node result runs through a
 * SpecialNodeStage chained to a WebViewAnalyseStage. prepareGrab builds the JS request for a node
 * from the offset bundle given at construction. onJsResult turns the grabResult flag into success
 * or failure.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vivo.contentcatcher.catcher.analyse.AnalyseStage;
import com.vivo.contentcatcher.catcher.analyse.SpecialNodeStage;
import com.vivo.contentcatcher.catcher.analyse.WebViewAnalyseStage;
import com.vivo.contentcatcher.sdk.helper.JsHelperFactory;

import java.util.HashMap;

import vivo.contentcatcher.Node;

public class GrabWebViewOffsetProcess extends BaseProcess {

	/**
	 * Caller-supplied parameters, which the JS helper turns into the offsetParam string. The
	 * bundle itself is not sent.
	 */
	private Bundle offsetBundle;

	public GrabWebViewOffsetProcess(Context context, Bundle offsetBundle, String processName,
			ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime,
			Object listener) {
		super(context, processName, componentName, packageInfo, grabType, startTime, listener);
		this.offsetBundle = offsetBundle;
	}

	@Override
	protected boolean needsNodeGrab() {
		return true;
	}

	@Override
	public void onNodeResult(Bundle arguments) {
		AnalyseStage webViewOffsetStage = new WebViewAnalyseStage(null, this);
		new SpecialNodeStage(webViewOffsetStage, this).analyse(arguments);
	}

	@Override
	public void prepareGrab(Node node) {
		HashMap<String, String> jsMap = new HashMap<String, String>();
		jsMap.put("offsetParam", JsHelperFactory.getInstance(context).getJsHelper().getOffsetParam(offsetBundle));
		Bundle offsetBn = new Bundle();
		offsetBn.putSerializable("jsMaps", jsMap);
		// node.token identifies the target view to the remote side as viewHashCode.
		offsetBn.putInt("viewHashCode", node.token);
		// Offset grabs send webViewGrabType 5, while the plain WebView grab sends 0 and the
		// whole-page grab sends 2.
		offsetBn.putInt("webViewGrabType", 5);
		dispatchJsGrab(offsetBn);
	}

	@Override
	protected void onJsResult(Bundle jsBundle) {
		boolean succeed = jsBundle.getBoolean("grabResult");
		if (succeed) {
			// On success, hasWebView is set and the JS bundle itself becomes the result. Without
			// grabResult true, the bundle goes to reportError.
			jsBundle.putBoolean("hasWebView", true);
			reportSucceed(jsBundle);
		} else {
			reportError(jsBundle);
		}
	}

}
