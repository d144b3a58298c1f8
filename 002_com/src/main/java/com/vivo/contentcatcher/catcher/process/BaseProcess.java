/*
 * Runs one content grab against a target activity and reports at most one outcome for it. start
 * checks the required state and sends a node grab through ActivityManagerDelegate. Replies arrive
 * on three binder receivers, which hand each result to the ProcessManager executor; that thread
 * calls onNodeResult, onJsResult or onImageResult in the subclass, and subclasses may then send a
 * JS request with dispatchJsGrab. Whichever of reportSucceed, reportScreenShot or the failure path
 * runs first sets the finished flag, tells ProcessManager the process is done so the next queued
 * one can start, and posts a CatcherResult on RxBus. Later reports post nothing, though error
 * statistics are still sent.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.contentcatcher.IParseImageResultReceiver;
import com.vivo.contentcatcher.IParseJsResultReceiver;
import com.vivo.contentcatcher.IParseNodeReceiver;
import com.vivo.contentcatcher.catcher.activitymanager.ActivityManagerDelegate;
import com.vivo.contentcatcher.catcher.events.CatcherResult;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.DataReportUtils;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;

import java.lang.ref.WeakReference;

import vivo.contentcatcher.Node;

public abstract class BaseProcess {

	private static final String TAG = "BaseProcess";

	private String processName;
	private PackageInfo packageInfo;
	private ComponentName componentName;
	protected Context context;
	private Node node;
	/**
	 * Must be positive for start to go ahead, and is passed unchanged to both dispatch calls.
	 */
	private int grabType = 0;
	/**
	 * Touch coordinates set through setPoint. They stay 0 until then and are copied as pointx and
	 * pointy into the screenshot and image-success bundles.
	 */
	private int pointX;
	private int pointY;
	private ActivityManagerDelegate dispatcher;
	private IParseNodeReceiver nodeReceiver;
	private IParseJsResultReceiver jsReceiver;
	private IParseImageResultReceiver imageReceiver;
	/**
	 * Set by the first of reportScreenShot, reportSucceed or markFailed. Once it is true, those
	 * three no longer notify ProcessManager or post a result.
	 */
	private boolean finished = false;
	private long startTime = System.currentTimeMillis();
	/**
	 * Start time supplied by the caller and compared with System.currentTimeMillis. Both the time
	 * limit and the reported success duration are measured from it, not from construction.
	 */
	private long startMillis = 0;
	/**
	 * Passed through untouched in every CatcherResult. Its class name also decides whether success
	 * durations are reported.
	 */
	private Object listener;

	public BaseProcess(Context context, String processName, ComponentName componentName,
			PackageInfo packageInfo, int grabType, long startTime, Object listener) {
		super();
		this.context = context;
		this.componentName = componentName;
		this.packageInfo = packageInfo;
		this.grabType = grabType;
		this.startMillis = startTime;
		this.processName = processName;
		dispatcher = ActivityManagerDelegate.getInstance();
		this.listener = listener;
		// Each receiver holds this process only weakly, so a pending binder callback does not keep
		// the process alive. If the process has been collected, the callback is dropped.
		nodeReceiver = new NodeResultReceiver(this);
		jsReceiver = new JsResultReceiver(this);
		imageReceiver = new ImageResultReceiver(this);
	}

	public String getVersionName() {
		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		// Returns an empty string, not null, when no package info was given.
		return "";
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}

	/**
	 * Every collaborator needed to dispatch must be present and grabType must be positive. For
	 * example, the default grabType of 0 makes start fail at once.
	 */
	private boolean isAvailable() {
		if (context == null || componentName == null || packageInfo == null || grabType <= 0
				|| dispatcher == null) {
			return false;
		}
		return true;
	}

	public boolean isWithinTimeLimit() {
		// Example: with startMillis 1000, a current time of 8999 gives a diff of 7999, which is
		// still within the limit. At 9000 the diff reaches 8000 and the limit has passed.
		// ProcessManager drops queued processes that fail this check.
		long diff = System.currentTimeMillis() - startMillis;
		if (diff < 8000L) {
			return true;
		}
		return false;
	}

	/** 获取参数 */
	public Context getContext() {
		return context;
	}

	public ComponentName getComponentName() {
		return componentName;
	}

	public String getProcessName() {
		return processName;
	}

	public int getPointX() {
		return pointX;
	}

	public int getPointY() {
		return pointY;
	}

	public void setPoint(int x, int y) {
		pointX = x;
		pointY = y;
	}

	public Point getPoint() {
		Point point = new Point(0, 0);
		point.set(pointX, pointY);

		return point;
	}

	public Point getOffsetPoint(Node node) {
		// With no node the rect stays empty, so the offset equals the raw touch point.
		Rect viewRect = new Rect();
		int scrollx = 0;
		int scrolly = 0;
		if (node != null) {
			viewRect = node.getViewRect();
			scrollx = node.scrollX;
			scrolly = node.scrollY;
		}

		// The offset is the touch point relative to the view's top-left corner: point (300, 500)
		// in a rect at (100, 200) gives (200, 300).
		int offsetX = pointX - viewRect.left;
		int offsetY = pointY - viewRect.top;

		// A negative scroll replaces the rect-based offset on that axis. With scrollX -50, the
		// same point gives offsetX 300 - (-50) = 350, and viewRect.left is no longer used.
		if (scrollx < 0) {
			offsetX = pointX - scrollx;
		}
		if (scrolly < 0) {
			offsetY = pointY - scrolly;
		}

		Point point = new Point(0, 0);
		point.set(offsetX, offsetY);

		return point;
	}

	/** 执行步骤 */
	public void start() {
		// dispatchGrab fills a fresh Bundle. A failed check goes straight to the failure path,
		// which still posts a failed CatcherResult and frees the queue.
		if (isAvailable()) {
			Bundle bundle = new Bundle();
			dispatchGrab(bundle);
		} else {
			ContentLog.logError(TAG, "checkAvailable failed");
			fail();
		}
	}

	/**
	 * Subclasses build the JS request for the given node here and send it with dispatchJsGrab.
	 */
	public abstract void prepareGrab(Node nodeInfo);

	/**
	 * Runs on the ProcessManager executor after a node grab returns result 0. Any other result
	 * goes to reportError instead.
	 */
	public abstract void onNodeResult(Bundle bundle);

	/**
	 * The default ignores JS results. Subclasses that send JS requests override it.
	 */
	protected void onJsResult(Bundle bundle) {

	}

	/**
	 * The default ignores successful image results.
	 */
	protected void onImageResult(Bundle bundle) {

	}

	/**
	 * Binder stub attached to every node grab request. Result 0 means success; any other value is
	 * a failure, and its bundle goes to reportError.
	 */
	private static class NodeResultReceiver extends IParseNodeReceiver.Stub {

		private WeakReference<BaseProcess> mProcess;

		private NodeResultReceiver(BaseProcess process) {
			this.mProcess = new WeakReference<BaseProcess>(process);
		}

		@Override
		public void onNodeCallback(int result, final Bundle bundle, int nodeGrabType) {
			ContentLog.logDebug(TAG, "[onNodeCallback] ParseNodeReceiver, result: " + result);
			final BaseProcess process = mProcess.get();
			if (process == null) {
				ContentLog.logVerbose(TAG, "[onNodeCallback] ParseNodeReceiver, process is null!");
				return;
			}
			// Binder callbacks arrive on binder threads. Posting them onto the single
			// ProcessManager thread serialises them with the queue logic and with each other.
			ProcessManager.getInstance().post(new Runnable() {

				@Override
				public void run() {
					if (result == 0) {
						// 成功
						process.onNodeResult(bundle);
					} else {
						// 失败
						process.reportError(bundle);
					}
				}
			});
		}
	}

	/**
	 * Follows the same pattern for JS results: success goes to onJsResult, failure to reportError.
	 */
	private static class JsResultReceiver extends IParseJsResultReceiver.Stub {

		private WeakReference<BaseProcess> mProcess;

		private JsResultReceiver(BaseProcess process) {
			this.mProcess = new WeakReference<BaseProcess>(process);
		}

		@Override
		public void onJsResultCallback(int result, final Bundle bundle, int jsGrabType) {
			ContentLog.logDebug(TAG, "[onJsResultCallback] ParseJsResultReceiver, result: " + result);
			final BaseProcess process = mProcess.get();
			if (process == null) {
				ContentLog.logDebug(TAG, "[onJsResultCallback] ParseJsResultReceiver, process is null!");
				return;
			}
			ProcessManager.getInstance().post(new Runnable() {

				@Override
				public void run() {
					if (result == 0) {
						// 成功
						process.onJsResult(bundle);
					} else {
						// 失败
						process.reportError(bundle);
					}
				}
			});
		}
	}

	/**
	 * Unlike the other two receivers, a failed image result goes to reportImageFailed, so a
	 * screenshot can still be requested.
	 */
	private static class ImageResultReceiver extends IParseImageResultReceiver.Stub {

		private WeakReference<BaseProcess> mProcess;

		private ImageResultReceiver(BaseProcess process) {
			this.mProcess = new WeakReference<BaseProcess>(process);
		}

		@Override
		public void onImageResultCallback(int result, final Bundle bundle, int imageGrabType) {
			ContentLog.logDebug(TAG, "[onImageResultCallback] ParseImageResultReceiver, result: " + result);
			final BaseProcess process = mProcess.get();
			if (process == null) {
				ContentLog.logDebug(TAG, "[onImageResultCallback] ParseImageResultReceiver, process is null!");
				return;
			}
			ProcessManager.getInstance().post(new Runnable() {

				@Override
				public void run() {
					if (result == 0) {
						// 成功
						process.onImageResult(bundle);
					} else {
						// 失败
						process.reportImageFailed(bundle);
					}
				}
			});
		}
	}

	/**
	 * Sent as need_grab with every node grab request.
	 */
	protected abstract boolean needsNodeGrab();

	/**
	 * Treats the JS value as a quoted string. An empty value, the text null, or a value of two
	 * characters or fewer becomes empty. Otherwise the first and last characters are dropped and
	 * literal backslash-n and backslash-t pairs are removed. Example: the text "ab\ncd", quotes
	 * included and \n written as two characters, becomes abcd.
	 */
	protected String trimContent(String content) {
		if (TextUtils.isEmpty(content) || content.equalsIgnoreCase("null") || content.length() <= 2) {
			content = "";
		} else {
			content = content.substring(1, content.length() - 1);
			content = content.replace("\\n", "").replace("\\t", "");
		}
		return content;
	}

	/** 分发动作事件的接口 */

	public void dispatchGrab(Bundle config) {
		// The node receiver travels as a binder inside the request bundle, so the remote side can
		// call back. useFirstLayerWindow comes from ConfigManager for this process name and
		// component.
		config.putBinder("IParseNodeReceiver", nodeReceiver.asBinder());
		config.putBoolean("need_grab", needsNodeGrab());
		config.putBoolean("useFirstLayerWindow",
				ConfigManager.getInstance().isFavoriteWindowAllowed(processName, componentName));
		dispatcher.analyzeActivityText(componentName, config, grabType);
	}

	public void dispatchJsGrab(Bundle config) {
		// Both receivers are attached, so a JS request may be answered with either a JS result or
		// an image result.
		config.putBinder("IParseJsResultReceiver", jsReceiver.asBinder());
		config.putBinder("IParseImageResultReceiver", imageReceiver.asBinder());
		dispatcher.analyzeActivityOther(componentName, config, grabType);
	}

	/** 报告结果的接口 */
	public void reportScreenShot(Bundle bundle) {
		// Posts a result whose first two flags are false and true, unlike the success and failure
		// results. Like them, it runs only once per process.
		if (!finished) {
			finished = true;
			ContentLog.logDebug(TAG, "[reportTakeScreenShot]");
			ProcessManager.getInstance().onProcessFinished(this);
			CatcherResult result = new CatcherResult(false, true, getProcessName(), bundle,
					componentName, packageInfo, listener);
			RxBus.getInstance().post(result);
		}
	}

	
	/**
	 * Matched by simple class name only; a request without a listener has no custom one.
	 */
	private boolean isCustomListener() {
		return listener != null && "VTouchCustomContentCatcherListener".equals(listener.getClass().getSimpleName());
	}

	public void reportSucceed(Bundle bundle) {
		if (!finished) {
			finished = true;
			ContentLog.logDebug(TAG, "[reportCatcherSucceed]");
			ProcessManager.getInstance().onProcessFinished(this);
			CatcherResult result = new CatcherResult(true, getProcessName(), bundle, componentName,
					packageInfo, listener);
			RxBus.getInstance().post(result);

			DataReportUtils.reportCatcherSuccess();
			// Durations are reported only for the custom listener. The category is image when the
			// success bundle has a non-empty image_url, and text otherwise. Example: startMillis
			// 1000 and a current time of 2500 report a duration of 1500.
			if (isCustomListener()) {
				long duration = System.currentTimeMillis() - startMillis;
				ContentLog.logInfo(TAG, "[reportCatcherSucceed] costTime=" + duration);
				if (!TextUtils.isEmpty(bundle.getString("image_url"))) {
					DataReportUtils.reportCatchDuration(packageInfo, componentName, duration,
							"image");
				} else {
					DataReportUtils.reportCatchDuration(packageInfo, componentName, duration, "text");
				}
			}
		}

	}

	private void markFailed(Bundle bundle) {
		// Runs before the finished check, so it runs on every failure, including repeated ones.
		handleRomDevShoot(false, bundle);
		if (!finished) {
			finished = true;
			ContentLog.logDebug(TAG, "[reportCatcherFailed]");
			ProcessManager.getInstance().onProcessFinished(this);
			// The failed result carries no bundle, so fields added by callers, such as
			// grabContentType, do not reach it.
			CatcherResult result = new CatcherResult(false, getProcessName(), null, componentName,
					packageInfo, listener);
			RxBus.getInstance().post(result);
		}
	}

	/**
	 * The null bundle is replaced by an empty one, so the exception reported is null.
	 */
	public void fail() {
		reportError(null);
	}

	/**
	 * Every call reports a text error to DataReportUtils, even when the process had already
	 * finished and markFailed posted nothing.
	 */
	public void reportError(Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		markFailed(bundle);
		String exception = bundle != null ? bundle.getString("exception") : null;
		// 区分image和text的失败，上报数据
		DataReportUtils.reportCatchError(packageInfo, componentName, "text", exception);

	}

	public void reportImageFailed(Bundle bundle) {
		// When the image side asks for a screenshot, the screenshot result is posted first and
		// sets finished. The following markFailed then posts no failed result, but the image error
		// is still reported.
		if (bundle.getBoolean("takeScreenShot")) {
			Bundle screenShotBundle = new Bundle();
			screenShotBundle.putBoolean("needTakeScreenShot", true);
			screenShotBundle.putInt("pointx", pointX);
			screenShotBundle.putInt("pointy", pointY);
			reportScreenShot(screenShotBundle);
		}

		bundle.putInt("grabContentType", 2);
		markFailed(bundle);

		String exception = bundle != null ? bundle.getString("exception") : null;
		// 区分image和text的失败，上报数据
		DataReportUtils.reportCatchError(packageInfo, componentName, "image", exception);

	}

	public void reportImageSuccess(Bundle bundle) {
		// Builds a new bundle instead of forwarding the source. Only imageSaved, the touch point
		// and those of the four strings below that are non-empty reach the result. A null source
		// still succeeds, with just the flag and the point.
		Bundle imgBundle = new Bundle();
		imgBundle.putBoolean("imageSaved", true);
		imgBundle.putInt("pointx", pointX);
		imgBundle.putInt("pointy", pointY);

		if (bundle != null) {
			String widgetClassName = bundle.getString("widget_class_name");
			if (!TextUtils.isEmpty(widgetClassName)) {
				imgBundle.putString("widget_class_name", widgetClassName);
				ContentLog.logDebug(TAG, "[reportGrabImageSuccess] widgetClassName is : " + widgetClassName);
			}

			String title = bundle.getString("title");
			if (!TextUtils.isEmpty(title)) {
				imgBundle.putString("title", title);
				ContentLog.logDebug(TAG, "[reportGrabImageSuccess] title is : " + title);
			}

			String imageUrl = bundle.getString("image_url");
			if (!TextUtils.isEmpty(imageUrl)) {
				imgBundle.putString("image_url", imageUrl);
				ContentLog.logDebug(TAG, "[reportGrabImageSuccess] imageUrl is : " + imageUrl);
			}

			String galleryPath = bundle.getString("gallery_path");
			if (!TextUtils.isEmpty(galleryPath)) {
				imgBundle.putString("gallery_path", galleryPath);
				ContentLog.logDebug(TAG, "[reportGrabImageSuccess] galleryPath is : " + galleryPath);
			}
		}

		reportSucceed(imgBundle);
	}

	/**
	 * Only logs; both arguments are ignored.
	 */
	private void handleRomDevShoot(boolean for_5_0, Bundle config) {
		ContentLog.logVerbose("RomDevTest_ContentCatcher", "[handleRomDevShoot] current env is not allowed.");
	}

}
