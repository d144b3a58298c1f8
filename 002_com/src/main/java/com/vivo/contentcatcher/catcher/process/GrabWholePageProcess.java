/*
 * Grabs a whole page's text by combining node analysis with JS content. onNodeResult runs the node
 * result through a chain of four stages and keeps the first one built, whose token is a
 * StringBuilder. prepareGrab asks the page for its content through a JS request. onJsResult
 * appends the trimmed JS text to that builder's text and reports the combined text in the extras
 * bundle given at construction.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.contentcatcher.catcher.analyse.AnalyseStage;
import com.vivo.contentcatcher.catcher.analyse.NodeFilterState;
import com.vivo.contentcatcher.catcher.analyse.PostWholeProcessState;
import com.vivo.contentcatcher.catcher.analyse.SpecialNodeStage;
import com.vivo.contentcatcher.catcher.analyse.WholeNodeVisitStage;
import com.vivo.contentcatcher.sdk.helper.JsHelperFactory;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.util.HashMap;

import vivo.contentcatcher.Node;

public class GrabWholePageProcess extends BaseProcess {

	private static final String TAG = "GrabWholePageProcess";

	/**
	 * Extras from the caller. The final content is written into this bundle, so the caller's
	 * bundle itself is modified and becomes the success result.
	 */
	private Bundle resultBundle;
	/**
	 * Set only in onNodeResult. Until then, onJsResult falls back to an empty builder.
	 */
	private AnalyseStage resultHandler;

	public GrabWholePageProcess(Context context, Bundle extras, String processName,
			ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime,
			Object listener) {
		super(context, processName, componentName, packageInfo, grabType, startTime, listener);
		this.resultBundle = extras;
	}

	@Override
	protected boolean needsNodeGrab() {
		return true;
	}

	@Override
	public void onNodeResult(Bundle arguments) {
		// Each stage takes the one built before it as its first argument. The chain is therefore
		// entered at WholeNodeVisitStage, the last one built, while PostWholeProcessState, built
		// first, is kept as the result holder.
		AnalyseStage post = new PostWholeProcessState(null, this);
		AnalyseStage filterChain = new NodeFilterState(post, this);
		filterChain = new SpecialNodeStage(filterChain, this);
		filterChain = new WholeNodeVisitStage(filterChain, this);
		resultHandler = post;
		filterChain.analyse(arguments);
	}

	@Override
	public void prepareGrab(Node node) {
		HashMap<String, String> jsMap = new HashMap<String, String>();
		jsMap.put("prefix-web-title", JsHelperFactory.getInstance(context).getJsHelper()
				.getTitlePrefix(getComponentName().getPackageName()));
		Bundle wholeBn = new Bundle();
		wholeBn.putSerializable("jsMaps", jsMap);
		wholeBn.putInt("viewHashCode", node.token);
		wholeBn.putInt("webViewGrabType", 2);
		dispatchJsGrab(wholeBn);
	}

	@Override
	protected void onJsResult(Bundle jsBundle) {
		ContentLog.logInfo(TAG, "[handleJsNodeResult] bundle is " + jsBundle);
		boolean succeed = jsBundle.getBoolean("grabResult");
		if (succeed) {
			String content = jsBundle.getString("content");
			ContentLog.logInfo(TAG, "[handleJsNodeResult] content is " + content);
			content = trimContent(content);
			// The token is cast to StringBuilder. Example: builder text Hello and JS content
			// "World" in quotes give HelloWorld. Empty trimmed content keeps just Hello.
			StringBuilder stringBuilder = resultHandler != null ? (StringBuilder) resultHandler.createToken()
					: new StringBuilder();
			if (TextUtils.isEmpty(content)) {
				content = stringBuilder.toString();
			} else {
				content = stringBuilder.append(content).toString();
			}
			// Without caller extras, a new bundle is created, so the result holds only the
			// content.
			if (null == resultBundle) {
				resultBundle = new Bundle();
			}
			resultBundle.putString("content", content);
			reportSucceed(resultBundle);
		} else {
			reportError(jsBundle);
		}
	}

}
