/*
 * Grabs WebView content through a JS request. A successful node result runs through a
 * SpecialNodeStage chained to a WebViewAnalyseStage. prepareGrab sends the target's title prefix
 * along with the node's token. onJsResult reports the JS bundle as a success or an error depending
 * on grabResult.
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

public class GrabWebViewProcess extends BaseProcess {

	public GrabWebViewProcess(Context context, String processName, ComponentName componentName,
			PackageInfo packageInfo, int grabType, long startTime, Object listener) {
		super(context, processName, componentName, packageInfo, grabType, startTime, listener);
	}

	@Override
	protected boolean needsNodeGrab() {
		return true;
	}

	@Override
	public void onNodeResult(Bundle arguments) {
		AnalyseStage webViewStage = new WebViewAnalyseStage(null, this);
		new SpecialNodeStage(webViewStage, this).analyse(arguments);
	}

	@Override
	public void prepareGrab(Node node) {
		HashMap<String, String> jsMap = new HashMap<String, String>();
		// The title prefix is looked up by the target's package name.
		jsMap.put("prefix-web-title", JsHelperFactory.getInstance(context).getJsHelper()
				.getTitlePrefix(getComponentName().getPackageName()));
		Bundle offsetBn = new Bundle();
		offsetBn.putSerializable("jsMaps", jsMap);
		offsetBn.putInt("viewHashCode", node.token);
		offsetBn.putInt("webViewGrabType", 0);
		// Unlike the offset and whole-page requests, this one also carries normalGrabType 12.
		offsetBn.putInt("normalGrabType", 12);
		dispatchJsGrab(offsetBn);
	}

	@Override
	protected void onJsResult(Bundle jsBundle) {
		boolean succeed = jsBundle.getBoolean("grabResult");
		if (succeed) {
			// Marks hasWebView and forwards the JS bundle itself as the success result.
			jsBundle.putBoolean("hasWebView", true);
			reportSucceed(jsBundle);
		} else {
			reportError(jsBundle);
		}
	}

}
