/*
 * Base WebView client that subclasses complete with device, account and signature providers. Page
 * lifecycle events are forwarded to a BrowserListener, and each finished page is told the current
 * night mode through a JS call. Navigation goes through shouldOverrideUrl in a fixed order: web
 * URLs may be diverted to the MessageChannel, then request parameters are written as cookies for
 * trusted hosts, then the listener may claim the URL, and finally other schemes are parsed into
 * browsable intents and started from the host activity. Resource requests can be answered from a
 * subclass bitmap cache or from a local font file set through setUrlFilters.
 */
package com.vivo.ic.multiwebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ic.webkit.WebCookieManager;
import com.vivo.ic.webkit.WebCookieSyncManager;
import com.vivo.ic.webkit.WebResourceRequest2;
import com.vivo.ic.webkit.WebResourceResponse2;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.ic.webkit.WebViewInterface;

import vivo.util.DeviceUtils;
import vivo.util.FontUtils;
import util.IntentUtils;

import webview.BrowserListener;
import webview.JsCallbackExtended;
import webview.MessageChannel;
import webview.UrlUtils;
import webview.WebViewLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HtmlWebViewClient extends WebViewClient {
	/**
	 * Optional listener. Every use checks it for null, so leaving it unset just skips the
	 * forwarding.
	 */
	protected BrowserListener callback;
	protected Context context;
	protected CommonWebView webView;
	protected MessageChannel appListener;
	/**
	 * Read together with urlFilter in shouldInterceptRequest. Both must be non-null for the font
	 * interception to run.
	 */
	public String localFilePath = null;
	public String urlFilter = null;
	protected FragmentTransitionConfig jsBridge;


	/**
	 * Maps a URL scheme to the package that shouldOverrideUrl pins the intent to, and two schemes
	 * share one package. The map is static and mutable, so its entries are shared by every
	 * instance unless getAppPackageMap is overridden.
	 */
	protected static HashMap<String, String> appPackageMap = new HashMap<String, String>() {
		{
			put("space", "com.vivo.space");
			put("vivospace", "com.vivo.space");
			put("vivomarket", "com.evmerel.appstore");
			put("vivogame", "com.vivo.game");
		}
	};
	public static Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

	/**
	 * Returns "" for null or empty input instead of encoding it, and falls back to the raw input
	 * if encoding throws. For example "a b&c" becomes "a+b%26c".
	 */
	public static String urlEncode(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * createJsBridge runs while this constructor runs, so an override sees subclass fields not yet
	 * initialized. It must not return null, because init is called on the result right away.
	 */
	public HtmlWebViewClient(Context context, MessageChannel appListener, CommonWebView webView) {
		this.context = context;
		this.appListener = appListener;
		this.jsBridge = createJsBridge();
		this.jsBridge.init(context, webView);
		this.jsBridge.setAppListener(this.appListener);
		this.webView = webView;
	}

	/**
	 * Calls the page JS method named by status, passing the theme number as a string. The callback
	 * only logs what the page returns.
	 */
	private void notifyTheme(String status, int theme) {
		webView.callJsMethod(status, new JsCallbackExtended() {
			@Override
			public void deliver(String s, String s1, String s2) {
				WebViewLog.logInfo("themeCallBack", "data：" + s + " " + s1 + " " + s2);
			}

			@Override
			public void onResult(String status, String s1) {
				WebViewLog.logInfo("themeCallBack", "data：" + status + " " + s1 + " ");
			}
		}, theme + "");
	}

	/**
	 * Light mode sends 0 and dark mode sends 1. UI_MODE_NIGHT_UNDEFINED matches no case, so the
	 * page is not notified.
	 */
	private void applyThemeMode(int mode) {
		switch (mode) {
			case Configuration.UI_MODE_NIGHT_NO:
				//明亮
				notifyTheme("themeMode", 0);
				break;
			case Configuration.UI_MODE_NIGHT_YES:
				//暗黑模式
				notifyTheme("themeMode", 1);
				break;
		}
	}

	/**
	 * Format that compressBitmap uses when serving cached bitmaps. Subclasses may choose it per
	 * URL.
	 */
	protected Bitmap.CompressFormat getCompressFormat(String url) {
		return Bitmap.CompressFormat.JPEG;
	}

	/**
	 * The default bridge logs share and login as not implemented and defers exit to the base
	 * behavior.
	 */
	protected FragmentTransitionConfig createJsBridge() {
		return new FragmentTransitionConfig() {
			@Override
			public void share(String status, String url) {
				WebViewLog.logError("HtmlWebViewClient", "share not impl");
			}

			@Override
			public void login(String loginParams, String header) {
				WebViewLog.logError("HtmlWebViewClient", "login not impl");
			}

			@Override
			public void exit(String s, String s1) throws Exception {
				super.exit(s, s1);
			}
		};
	}

	/**
	 * Looks up a public method on the bridge's runtime class by name, taking two Strings, and
	 * calls it with the arguments and the callback id. A null or empty id becomes "". Any lookup
	 * or invocation failure is reported through notifyResult(false, message, null) and gives null;
	 * a void bridge method also yields null.
	 */
	protected Object invokeBridgeMethod(String methodeName, String argus, String callbackId) {
		if (jsBridge == null) {
			return null;
		}
		try {
			if (TextUtils.isEmpty(callbackId))
				callbackId = "";
			Method method = jsBridge.getClass().getMethod(methodeName, String.class, String.class);
			return method.invoke(jsBridge, argus, callbackId);
		} catch (Exception e) {
			e.printStackTrace();
			jsBridge.notifyResult(false, e.getMessage(), null);
		}
		return null;
	}

	private PackageInfo packageInfo;

	/**
	 * Collects device, account and app values for reportVisit. Order matters: getSignature sees
	 * only the keys put before it (model, elapsed time, imei, uid, openid, region, and the three
	 * ids on newer SDKs), not the app and locale keys added after it. getExtraParams is merged
	 * last, so its entries replace any key of the same name, including vvc_s.
	 */
	protected HashMap<String, String> buildRequestParams() {
		HashMap<String, String> extraParams = new HashMap<String, String>();
		String imei = getImei();
		String vvc_model = getDeviceName();
		PackageInfo pInfo = getPackageInfo2();
		String elapsedTime = getElapsedTime();
		// If a subclass returns null or empty here, the value falls back to milliseconds since
		// boot.
		if (TextUtils.isEmpty(elapsedTime)) {
			elapsedTime = String.valueOf(SystemClock.elapsedRealtime());
		}
		extraParams.put("vvc_model", HtmlWebViewClient.urlEncode(vvc_model));
		extraParams.put("vvc_elapsedtime", HtmlWebViewClient.urlEncode(elapsedTime));
		extraParams.put("vvc_imei", HtmlWebViewClient.urlEncode(imei));
		String uid = getUid();
		String openId = getOpenId();
		extraParams.put("vvc_u", uid);
		String vivo_region = getRegion();
		extraParams.put("vvc_openid", HtmlWebViewClient.urlEncode(openId));
		extraParams.put("vvc_r", HtmlWebViewClient.urlEncode(vivo_region));

		int sdk_VERSION = Build.VERSION.SDK_INT;
		// SDK above 28 means Android 10 and later. On earlier versions these three keys are absent
		// from both the map and the signature input.
		if (sdk_VERSION > 28) {
			String oaid = getOaid();
			String aaid = getAaid();
			String vaid;
			vaid = getVaid();
			extraParams.put("vvc_oaid", oaid);
			extraParams.put("vvc_aaid", aaid);
			extraParams.put("vvc_vaid", vaid);
		}

		extraParams.put("vvc_s", getSignature(extraParams));

		// vvc_app_version and vvc_ac both carry versionCode. All three package fields become ""
		// when package info cannot be read.
		extraParams.put("vvc_app_version", pInfo == null ? "" : String.valueOf(pInfo.versionCode));
		extraParams.put("vvc_pn", context == null ? "" : HtmlWebViewClient.urlEncode(context.getPackageName()));
		extraParams.put("vvc_an", HtmlWebViewClient.urlEncode(Build.VERSION.RELEASE));
		extraParams.put("vvc_ac", pInfo == null ? "" : String.valueOf(pInfo.versionCode));
		extraParams.put("vvc_app_name", pInfo == null ? "" : String.valueOf(pInfo.versionName));
		extraParams.put("vvc_av", String.valueOf(sdk_VERSION));
		extraParams.put("vvc_p", HtmlWebViewClient.urlEncode(getPlatform()));
		extraParams.put("vvc_status", getStatusFlag() ? "1" : "0");
		extraParams.put("vvc_cc", urlEncode(getCountryCode()));
		extraParams.put("vvc_has", hasSim() ? "1" : "0");
		extraParams.put("vvc_q", HtmlWebViewClient.urlEncode(getQueryParam()));
		extraParams.put("vvc_n", HtmlWebViewClient.urlEncode(getNetworkType()));
		extraParams.put("vvc_encode", getEncodeType());
		extraParams.put("vvc_locale", getLocale());

		extraParams.putAll(getExtraParams());
		return extraParams;
	}

	/**
	 * The default reads SystemClock directly, so the empty check in buildRequestParams matters
	 * only for overrides.
	 */
	public String getElapsedTime() {
		return String.valueOf(SystemClock.elapsedRealtime());
	}

	protected Map<String, String> getExtraParams() {
		return Collections.emptyMap();
	}

	public abstract String getSignature(HashMap<String, String> extraParams);

	public abstract String getOaid();

	public abstract String getAaid();

	public abstract String getVaid();

	public abstract String getUid();

	public abstract String getOpenId();

	public abstract String getRegion();

	public abstract String getImei();

	public abstract String getPlatform();

	/** Whether the site of host may receive the ids and account that reportVisit writes as cookies. */
	public abstract boolean isTrustedHost(String host);

	public String getDeviceName() {
		return DeviceUtils.getDeviceName();
	}

	public abstract boolean getStatusFlag();

	public String getCountryCode() {
		return "";
	}

	public boolean hasSim() {
		return false;
	}

	public String getQueryParam() {
		return "";
	}

	public String getNetworkType() {
		return "";
	}

	public String getEncodeType() {
		return "";
	}

	public String getLocale() {
		return "";
	}

	/**
	 * Caches package info lazily. On failure the field stays null, and the lookup is retried on
	 * the next call.
	 */
	public PackageInfo getPackageInfo2() {
		if (packageInfo == null && context != null) {
			try {
				packageInfo = context.getPackageManager().
						getPackageInfo(context.getPackageName(),
								PackageManager.GET_ACTIVITIES);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packageInfo;
	}

	protected HashMap<String, String> getAppPackageMap() {
		return appPackageMap;
	}

	/**
	 * Forwards the finished URL to the listener's onDownloadRequest, then pushes the current night
	 * mode to the page.
	 */
	@Override
	public void onPageFinished(WebViewInterface webView, String url) {
		super.onPageFinished(webView, url);
		if (callback != null) {
			callback.onDownloadRequest(url);
		}
		refreshThemeMode();
	}

	public void refreshThemeMode() {
		// Masks uiMode down to its night bits, which gives UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES or
		// UI_MODE_NIGHT_UNDEFINED. It reads from the CommonWebView field, not from the callback
		// argument.
		Configuration configuration = webView.getResources().getConfiguration();
		int currentNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		applyThemeMode(currentNightMode);
	}

	/**
	 * Passes the starting URL to the listener's onPageError.
	 */
	@Override
	public void onPageStarted(WebViewInterface webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		if (callback != null) {
			callback.onPageError(url);
		}
	}

	/**
	 * Returns the mapped package for the URL's scheme. It returns null when parsing throws, or
	 * when the scheme is not a key in the map; a URL without a scheme gives a null key, which the
	 * map does not hold.
	 */
	protected String getPackageForScheme(String url) {
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			HashMap<String, String> maps = getAppPackageMap();
			if (maps.containsKey(scheme)) {
				return maps.get(scheme);
			}
		} catch (Exception e) {
			// 解析异常, 不作处理
			e.printStackTrace();
		}

		return null;
	}

	public void reportVisit(String visitUrl) {
		if (webView == null || !webView.isSyncCookieEnabled())
			return;
		if (context == null)
			return;

		try {
			Uri uri = Uri.parse(visitUrl);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			// 设备标识与账号只写给可信站点的 cookie
			if (TextUtils.isEmpty(host) || !isTrustedHost(host)) {
				return;
			}
			if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
				visitUrl = scheme + "://" + Uri.parse(visitUrl).getHost();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(visitUrl)) {
			return;
		}

		// The sync manager is created before the cookie manager instance is fetched. flush2 is
		// called once, after every entry has been set.
		WebCookieSyncManager.create(context);
		WebCookieManager cookieManager = WebCookieManager.getInstance();
		Map<String, String> params = buildRequestParams();

		for (Map.Entry<String, String> entry : params.entrySet()) {
			cookieManager.setCookie2(visitUrl, entry.getKey() + "=" + entry.getValue());
		}

		cookieManager.flush2();
	}


	/**
	 * Logs the error code and hands the failing URL to the listener's onPageLoading before the
	 * base handling runs.
	 */
	@Override
	public void onReceivedErrorCode(WebViewInterface webView, int errorCode,
			String description, String failingUrl) {
		WebViewLog.logError("HtmlWebViewClient", "onReceivedError, errorCode = " + errorCode);
		if (callback != null) {
			callback.onPageLoading(failingUrl);
		}
		super.onReceivedErrorCode(webView, errorCode, description, failingUrl);
	}

	/**
	 * urlFilter is matched as a substring of each request URL. The value os_font_param matches
	 * every request.
	 */
	public void setUrlFilters(String urlFilter, String localFilePath) {
		this.urlFilter = urlFilter;
		this.localFilePath = localFilePath;
	}

	public void setCallback(BrowserListener callback) {
		this.callback = callback;
	}


	/**
	 * A subclass bitmap for the URL takes priority: it is re-encoded at quality 100 with the
	 * subclass MIME type and encoding. Otherwise, when both filters are set and the local file
	 * exists, the file is returned as an octet-stream body. Everything else, including a failed
	 * file open, goes to the base client.
	 */
	@TargetApi(21)
	@Override
	public WebResourceResponse2 shouldInterceptRequest(
			WebViewInterface webView, WebResourceRequest2 request) {
		if (null != request && request.getUrl() != null) {
			Bitmap bitmap = getCachedBitmap(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
			if (bitmap != null) {
				String mimeType = getMimeType(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
				String encoding = getEncoding(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
				return new WebResourceResponse2(mimeType, encoding, compressBitmap(bitmap, 100, request.getUrl().toString()));
			} else {
				// Copies the fields into locals so the null checks and the later use see the same
				// values.
				String urlFilter = this.urlFilter;
				String localFilePath = this.localFilePath;
				if (urlFilter != null && localFilePath != null) {
					boolean isInterceptorUrl = request.getUrl().toString().contains(urlFilter)
							|| urlFilter.equals("os_font_param");
					if (isInterceptorUrl && FontUtils.fileExists(localFilePath)) {
						try {
							File fontFile = new File(localFilePath);
							FileInputStream inputStream = new FileInputStream(fontFile);
							this.webView.post(new Runnable() {
								@Override
								public void run() {
								}
							});
							// 使用拦截的字体文件流
							return new WebResourceResponse2(
									"application/octet-stream", "UTF8", inputStream);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return super.shouldInterceptRequest(webView, request);

	}

	/**
	 * Returning true means the WebView does not load the URL itself. The checks run in order: the
	 * MessageChannel diversion, cookies, the listener's canOpenUrl and shouldOverrideUrl, then
	 * intent handling.
	 */
	@Override
	public boolean shouldOverrideUrl(WebViewInterface webView, final String url) {
		WebViewLog.logDebug("HtmlWebViewClient",
				"commonWebView shouldOverrideUrlLoading " + url);



		// For a web URL, the decoded form is passed to unregister and unregisterAll runs, which
		// consumes the URL. A malformed escape such as "a%2" makes URLDecoder throw
		// IllegalArgumentException, and the raw URL is used instead. Other failures leave the name
		// null, and the URL falls through to the later checks.
		if (appListener != null && UrlUtils.isWebUrl(url) && canHandleUrl(webView)) {
			String unRegistName = null;
			try {
				unRegistName = URLDecoder.decode(url, "utf-8");
			} catch (IllegalArgumentException iae)
			{
				iae.printStackTrace();
				unRegistName = url;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(unRegistName)) {
				appListener.unregister(unRegistName);
				appListener.unregisterAll();
				return true;
			}
		}

		reportVisit(url);
		if (callback != null && callback.canOpenUrl(url)) {
			return true;
		}

		if (callback != null && callback.shouldOverrideUrl(webView, url)) {
			return true;
		}

		Intent intent;
		// perform generic parsing of the URI to turn it into an Intent.
		try {
			// A URL that cannot be parsed into an Intent is left to the WebView.
			intent = IntentUtils.parseUri(url, 1);
		} catch (Exception ex) {
			WebViewLog.logError("HtmlWebViewClient",
					"Bad URI " + url + ": " + ex.getMessage());
			return false;
		}

		// 页面传入的 intent 只允许打开可浏览的组件
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// Clearing the component and selector stops the URL from naming an explicit target, so
		// resolution depends on the intent's action, data and categories.
		intent.setComponent(null);
		intent.setSelector(null);

		// Web-like URLs that get past the earlier checks return false here.
		Matcher matcher = urlPattern.matcher(url);
		if (matcher.matches()) {
			return false; // http类协议不处理
		}

		if (context == null)
			return false;

		// With flags 0, resolution returns null when no activity accepts the browsable intent.
		// Such a URL is consumed without opening anything.
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo == null) {
			return true; // 协议存在但不支持，则忽略
		}

		try {
			// With a mapped package, the intent is pinned to that package and gets a new task
			// unless the package is this app. Without one, a new task is added unless the resolved
			// activity belongs to this app, so a scheme handled by another app starts in its own
			// task.
			String pkg = getPackageForScheme(url);
			if (!TextUtils.isEmpty(pkg)) {

				if (!pkg.equals(context.getPackageName())) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.setPackage(pkg);
			} else {
				String currentPackage = context.getPackageName();
				if (resolveInfo.activityInfo == null || !(currentPackage.equals(resolveInfo.activityInfo.packageName))) {
					// 除未知包外，根据url与当前包名一致来确定是否新起activity
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
			// Subclasses may adjust the intent here or veto the launch. When the launch is
			// allowed, true is returned even if there is no host activity to start it from. An
			// exception while starting is logged and yields false.
			beforeStartActivity(url, intent);

			if (shouldStartActivity(intent)) {
				Activity host = null;
				if (this.webView != null) {
					host = this.webView.getActivity();
					if (host != null) {
						host.startActivity(intent);
					}
				}
				return true;
			}

		} catch (Exception e) {
			WebViewLog.logInfo("HtmlWebViewClient", "cannot start activity");
		}

		return false;
	}

	protected void beforeStartActivity(String url, Intent intent) {

	}

	protected boolean shouldStartActivity(Intent intent) {
		return true;
	}

	/**
	 * Encodes the bitmap into memory and wraps the bytes in a new stream. Closing the byte output
	 * stream has no effect on the returned input stream.
	 */
	protected InputStream compressBitmap(Bitmap bitmap, int quality, String url) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(getCompressFormat(url), quality, byteArrayOutputStream);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		try {
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayInputStream;
	}

	/**
	 * By default every web URL goes through the MessageChannel branch whenever a channel is set.
	 */
	public boolean canHandleUrl(WebViewInterface webView) {
		return true;
	}

	/**
	 * Returns null by default, so shouldInterceptRequest moves on to the font check. Overriding
	 * this method brings the MIME type and encoding hooks below into use.
	 */
	protected Bitmap getCachedBitmap(String url, String method, Map<String, String> requestHeaders) {
		return null;
	}

	protected String getEncoding(String url, String method, Map<String, String> requestHeaders) {
		return "utf-8";
	}

	protected String getMimeType(String url, String method, Map<String, String> requestHeaders) {
		return "image/*";
	}

}
