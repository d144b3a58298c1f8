/*
 * Static helpers that read and write system settings, check Android and ROM versions, set up
 * views, web views and notifications, and query other installed apps through content providers and
 * package meta-data. getSecureString, getSystemString and getSystemInt each first try to launch
 * the favorite app if its process is not running. As a result, isInMultiWindow, isNightModeUsed
 * and isChildMode can start an activity as a side effect. shouldShowFavoriteCard runs three checks
 * in turn: a stored preference, a blocking provider query run by HiboardCardTask on TaskExecutor,
 * and a meta-data check in MetaDataUtils. The only shared mutable state is the cached version name
 * and one static splitter that is reused for the accessibility setting.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.FtBuild;
import android.provider.Settings;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import app.galteria.PrefsBridge;
import app.thread.TaskExecutor;

import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.favorite.sdk.R;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebSettings;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import kotlin.jvm.JvmStatic;

public class CommonUtils {
    /**
     * Set by the first successful getPackageVersionName lookup and returned as-is afterwards; the
     * empty string means no name has been cached yet.
     */
    private static String cachedVersionName = "";
    /**
     * Provider URI of the table whose row with id 1 enableAbe updates.
     */
    private static final Uri abeUri = Uri.parse("content://com.vivo.abe.commod.provider/controlcommond");
    private static final String MULTI_WINDOW = "in_multi_window";
    /**
     * Value of the in_multi_window system setting that isInMultiWindow treats as split screen on
     * Android R and later.
     */
    private static String multiWindowFlag = "1";
    public static boolean isFactoryMode() {
        // Only the exact value "yes" counts; the default "no" for an unset property, or any other
        // value, means not in factory mode.
        String wizard = SystemPropertyHelper.getSystemProperty("persist.sys.factory.mode", "no");
        return "yes".equals(wizard);
    }
    /**
     * Blocks the calling thread until HiboardCardTask finishes on TaskExecutor, so a slow provider
     * stalls whichever thread calls this.
     */
    public static boolean isFavoriteCardExist(Context context) {
        if (context == null) {
            FavoriteLog.w("CommonUtils", "isFavoriteCardExist: context is null");
            return false;
        }
        HiboardCardTask task = new HiboardCardTask(context);
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(task);
        TaskExecutor.instance.execute(futureTask);
        try {
            boolean isExist = futureTask.get();
            FavoriteLog.d("CommonUtils", "isFavoriteCardExist: isExist = " + isExist);
            return isExist;
        } catch (InterruptedException | ExecutionException e) {
            FavoriteLog.e("CommonUtils", "isFavoriteCardExist: Exception ", e);
        }
        return false;
    }
    public static boolean isInMultiWindow(Context context) {
        boolean isinMultiMode = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getSystemString returns "0" on a failed read or null for a missing key, and
                // neither equals "1", so both read as not in multi window.
                String multiFlag = getSystemString(context, MULTI_WINDOW);
                FavoriteLog.d("CommonUtils", "is multimode : " + multiFlag);
                isinMultiMode = multiWindowFlag.equals(multiFlag);
                return isinMultiMode;
            }
            // Before Android R, a docked stack side other than DOCKED_INVALID means split screen
            int invalid = (Integer) ReflectUtils.getStaticFieldValue(WindowManager.class, "DOCKED_INVALID");
            Object iWMS = ReflectUtils.invokeStaticNoArg(ReflectUtils.loadClass("android.view.WindowManagerGlobal"), "getWindowManagerService");
            int dockedSide = (Integer) ReflectUtils.invokeNoArg(iWMS, "getDockedStackSide");
            isinMultiMode = (dockedSide != invalid);
            return isinMultiMode;
        } catch (Throwable th) {
            FavoriteLog.e("CommonUtils", "isInMultiWindow", th);
        }
        return isinMultiMode;
    }
    public static boolean isNightModeUsed() {
        // True only when the setting is exactly "1"; a missing setting (null) or a failed read
        // ("0") gives false.
        String flag = getSystemString(SdkApplication.getInstance().getApplication(), "vivo_nightmode_used");
        return "1".equals(flag);
    }
    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
    public static boolean isFavoriteCardSupported(Context context) {
        return MetaDataUtils.isSupportFavoriteCard(context);
    }
    public static void setViewNightMode(View v, int nightMode) {
        try {
            // From Android Q the method is looked up on View itself; older builds look it up on a
            // separate base view class by name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ReflectUtils.invokeMethodByClassName("android.view.View", v, "setNightMode", new Class[]{int.class}, nightMode);
            } else {
                ReflectUtils.invokeMethodByClassName("android.view.VivoBaseView", v, "setNightMode", new Class[]{int.class}, nightMode);
            }
        } catch (NoSuchMethodException e) {
            FavoriteLog.e("CommonUtils", e.toString());
        } catch (IllegalAccessException e) {
            FavoriteLog.e("CommonUtils", e.toString());
        } catch (InvocationTargetException e) {
            FavoriteLog.e("CommonUtils", e.toString());
        } catch (ClassNotFoundException e) {
            FavoriteLog.e("CommonUtils", e.toString());
        }
    }
    @SuppressLint("WrongConstant")
    public static void setGlobalSettingAndNotify(final ContentResolver resolver, final String name, final String value) {
        // A call with an empty name, a null resolver or a null value is dropped without a write or
        // a log line.
        if (!TextUtils.isEmpty(name) && resolver != null && value != null) {
            // Write the setting off the main thread, then notify observers on the main thread
            rx.Observable.just(name).map(new rx.functions.Func1<String, Uri>() {
                @Override
                public Uri call(String name) {
                    // Runs on the io scheduler because putString is a blocking provider write; the
                    // URI is passed downstream for the notification.
                    Uri uri = Settings.Global.getUriFor(name);
                    Settings.Global.putString(resolver, name, value);
                    return uri;
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Uri>() {
                @Override
                public void call(Uri uri) {
                    // The notifyChange overload that takes flags exists only from Android R;
                    // NOTIFY_NO_DELAY asks for observers to be told at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        resolver.notifyChange(uri, null, ContentResolver.NOTIFY_NO_DELAY);
                    } else {
                        resolver.notifyChange(uri, null);
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.e("CommonUtils", "call: Throwable", throwable);
                }
            });
        }
    }
    /**
     * textID must name a styled string resource, because getText returns a SpannedString only when
     * the text carries spans, and a plain string makes this cast throw. The range marked by an
     * annotation with key "click" and value "start_activity" gets both the color and the given
     * clickable span.
     */
    public static void setLinkText(TextView textView, int textID, int color, ClickableSpan clickableSpan) {
        textView.setVisibility(View.VISIBLE);
        SpannedString spanned = (SpannedString) SdkApplication.getInstance().getApplication().getResources().getText(textID);
        SpannableString spannableString = new SpannableString(spanned);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        Annotation[] annotations = spanned.getSpans(0, spanned.length(), Annotation.class);
        for (Annotation ann : annotations) {
            if (ann.getKey().equals("click") && ann.getValue().equals("start_activity")) {
                // Offsets are read from the original spanned text; SpannableString copies the same
                // characters, so the offsets are valid in the copy.
                spannableString.setSpan(foregroundSpan, spanned.getSpanStart(ann), spanned.getSpanEnd(ann), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, spanned.getSpanStart(ann), spanned.getSpanEnd(ann), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // A transparent highlight stops a tap from flashing a selection color, and
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }
    /**
     * Null views are ignored; setViewNightMode already logs reflection errors, and this catch also
     * takes any runtime exception from the call.
     */
    public static void setNightMode(View v, int nightMode) {
        if (v == null) {
            return;
        }
        try {
            setViewNightMode(v, nightMode);
        } catch (Exception e) {
            FavoriteLog.e("CommonUtils", "set night mode:" + e.toString());
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(CommonWebView webView, boolean javaScriptCanOpenWindows, boolean builtInZoomControls) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.WHITE);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSaveFormData(true);
        settings.setSaveFormData(false);
        settings.setCacheMode(-1);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(javaScriptCanOpenWindows);
        settings.setBuiltInZoomControls(builtInZoomControls);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Mixed content is never allowed, so HTTP subresources on an HTTPS page are blocked.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
    }
    public static void startForegroundNotification(Service service) {
        // Does nothing before Android O; creating the channel again on a later call with the same
        // id is accepted by NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Favorites";
            String channelName = "My Favorite Service";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) service.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
            long channelIndex = System.currentTimeMillis();
            Resources resource = service.getResources();
            // This is the current time modulo Integer.MAX_VALUE. For example, with 4294967297,
            // 4294967297 / 2147483647 is 2, and 4294967297 - 2 * 2147483647 = 3, so the id is 3.
            int tmpId = (int) (channelIndex - (channelIndex / Integer.MAX_VALUE) * Integer.MAX_VALUE);
            androidx.core.app.NotificationCompat.Builder notificationCompatBuilder = new androidx.core.app.NotificationCompat.Builder(service, channelId);
            notificationCompatBuilder.setContentTitle(resource.getString(R.string.favorite_app_name))
                    .setContentText(resource.getString(R.string.favorite_app_name))
                    .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MIN)
                    .setSmallIcon(R.mipmap.favorite_app_icon)
                    .setAutoCancel(true);
            Notification notification = notificationCompatBuilder.build();
            // Briefly enter the foreground and leave it again, removing the notification
            service.startForeground((tmpId == 0 ? 1 : tmpId), notification);
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = ThreadUtils.getCurrentProcessName();
            if (!"com.vivo.favorite".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    /**
     * Parses the colon-separated list of flattened component names in the secure setting. Entries
     * that fail to parse are skipped, and a missing setting gives an empty set.
     */
    private static Set<ComponentName> getEnabledAccessibilityServices() {
        String enabledServicesSetting = Settings.Secure.getString(SdkApplication.getInstance().getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null) {
            return Collections.emptySet();
        }
        Set<ComponentName> enabledServices = new HashSet<ComponentName>();
        // The splitter is one static instance reused on every call, so setString discards whatever
        // the previous call left in it.
        TextUtils.SimpleStringSplitter colonSplitter = accessibilityServiceSplitter;
        colonSplitter.setString(enabledServicesSetting);
        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null) {
                enabledServices.add(enabledService);
            }
        }
        return enabledServices;
    }
    // Starts the favorite app when its process is not running
    private static void launchFavoriteApp(Context context) {
        // Runs before each settings read in this class; if the package has no launch intent,
        // nothing starts.
        if (context == null)return;
        if (!ThreadUtils.isProcessRunning(context, "com.vivo.favorite")) {
            Intent localIntent = context.getPackageManager().getLaunchIntentForPackage("com.vivo.favorite");
            if (localIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an
                // activity.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }
        }
    }
    /**
     * Writes userKill as 1 or 0 into the provider row whose id is 1; any failure, including a
     * missing provider, is logged and ignored.
     */
    public static void enableAbe(boolean enable) {
        FavoriteLog.i("CommonUtils", "enable abe: " + enable);
        if (enable) {
            FavoriteLog.i("CommonUtils", "abe continue kill process!");
        } else {
            FavoriteLog.i("CommonUtils", "abe stop kill process!");
        }
        ContentValues cv = new ContentValues();
        String userKill = "userKill";
        cv.put(userKill, (enable ? 1 : 0));
        String select = "id = " + "? ";
        String[] args = {String.valueOf(1)};
        try {
            SdkApplication.getInstance().getApplication().getContentResolver().update(abeUri, cv, select, args);
        } catch (Throwable th) {
            FavoriteLog.e("CommonUtils", "enableAbe", th);
        }
    }
    /**
     * Returns 0 when the context is null, the package is not installed or the lookup fails, since
     * every exception is caught.
     */
    public static int getContentCatcherVersionCode(Context context) {
        int versionCode = 0;
        try {
            String packageName = "com.vivo.contentcatcher";
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            FavoriteLog.e("CommonUtils", e.getMessage());
        }
        return versionCode;
    }
    // Checks whether the hiboard card provider holds a favorite card
    private static class HiboardCardTask implements Callable<Boolean> {
        private final Context context;
        public HiboardCardTask(Context context) {
            this.context = context;
        }
        @Override
        public Boolean call() throws Exception {
            FavoriteLog.d("CommonUtils", "HiboardCardTask call");
            final String CARD_CALL_NAME = "/cards";
            final String CARD_AUTHORITY = "content://com.vivo.hiboard";
            final String COLUMN_TYPE = "type";
            final int TYPE_CARD_FAVORITE = 32;
            Uri uri = Uri.parse(CARD_AUTHORITY + CARD_CALL_NAME);
            ContentResolver resolver = context.getContentResolver();
            ContentProviderClient providerClient = null;
            Cursor cursor = null;
            try {
                providerClient = resolver.acquireUnstableContentProviderClient(uri);
                if (providerClient == null) {
                    // If no provider is installed or reachable, there is no card.
                    return Boolean.FALSE;
                }
                cursor = providerClient.query(uri, null, COLUMN_TYPE + "=?", new String[]{String.valueOf(TYPE_CARD_FAVORITE)}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            } catch (Exception e) {
                FavoriteLog.e("CommonUtils", "check favorite card exist error", e);
            } finally {
                if (providerClient != null) {
                    providerClient.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return Boolean.FALSE;
        }
    }
    /**
     * Once a version name is cached, it is returned for every later call, whatever packageName is
     * passed. An unknown package or a null versionName leaves the cache empty, so the next call
     * looks the name up again.
     */
    public static String getPackageVersionName(String packageName) {
        if (!cachedVersionName.isEmpty()) {
            return cachedVersionName;
        }
        Context context = SdkApplication.getInstance().getApplication();
        PackageManager mPm = context.getPackageManager();
        if (mPm != null) {
            try {
                PackageInfo info = mPm.getPackageInfo(packageName, 0);
                if (info != null && info.versionName != null) {
                    cachedVersionName = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                FavoriteLog.e("CommonUtils", "[getVersionCode] NameNotFoundException");
            }
        }
        return cachedVersionName;
    }
    public static String getSystemLocale() {
        // Locale.toString gives forms such as "en_US". It is empty only when the default locale
        // has neither language nor country, and then the build's locale language property is used.
        String country = Locale.getDefault().toString();
        if(country.length() == 0) {
            return SystemPropertyHelper.getSystemProperty("ro.product.locale.language");
        }
        return country;
    }
    /**
     * Returns "0" for a null context or an IllegalStateException, but null when the key is absent,
     * so callers must handle both results.
     */
    public static String getSecureString(Context context,String key) {
        if (context == null) {
            return "0";
        }
        try {
            launchFavoriteApp(context);
            return Settings.Secure.getString(context.getContentResolver(), key);
        } catch (IllegalStateException e) {
        }
        return "0";
    }
    /**
     * def is returned for a null context, a missing key, a value that is not a number, or an
     * IllegalStateException.
     */
    public static int getSystemInt(Context context, final String key, final int def) {
        if (context == null) {
            return def;
        }
        try {
            launchFavoriteApp(context);
            return Settings.System.getInt(context.getContentResolver(), key, def);
        } catch (IllegalStateException e) {
        }
        return def;
    }
    /**
     * Same fallbacks as getSecureString, reading the System table instead of Secure.
     */
    public static String getSystemString(Context context,final String key) {
        if (context == null) {
            return "0";
        }
        try {
            launchFavoriteApp(context);
            return Settings.System.getString(context.getContentResolver(), key);
        } catch (IllegalStateException e) {
        }
        return "0";
    }

    public static boolean isAndroidROrLater() {
        // Greater than Q means API 30 (Android R) and later.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    public static boolean isAboveAndroidP() {
        // Greater than P means Android Q and later, not P itself.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
    public static boolean isAndroidSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
    public static boolean isAndroidTOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
    public static boolean isRomVersion12OrLater() {
        return FtBuild.getRomVersion() >= 12.0F;
    }
    public static boolean isRomVersion13OrLater() {
        return FtBuild.getRomVersion() >= 13.0F;
    }
    public static boolean isRomVersion9OrLater() {
        return FtBuild.getRomVersion() >= 9.0F;
    }
    public static boolean isRomVersion9Point2OrLater() {
        return FtBuild.getRomVersion() >= 9.2F;
    }
    public static boolean isVRomVersion14OrLater() {
        return VRomVersionUtils.getCurrentRomVersion() >= 14.0f;
    }
    /**
     * Uses the framework's task open enter and exit animations, looked up by name. A null context
     * gives null options.
     */
    public static ActivityOptions makeTaskOpenAnimation(Context context) {
        ActivityOptions options = null;
        if (context != null) {
            options = ActivityOptions.makeCustomAnimation(context, context.getResources().getIdentifier("task_open_enter", "anim", "android"), context.getResources().getIdentifier("task_open_exit", "anim", "android"));
        }
        return options;
    }
    /**
     * Returns false at once when accessibility is off. Otherwise it returns true only if the
     * screen reader's service component is in the enabled services setting.
     */
    public static boolean isTalkBackEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) SdkApplication.getInstance().getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!accessibilityManager.isEnabled()) {
            FavoriteLog.d("CommonUtils", "isAccessibilityEnable: ACCESSIBILITY_SERVICE is unable ");
            return false;
        }
        return getEnabledAccessibilityServices().contains(new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService"));
    }
    public static boolean isDeviceProvisioned() {
        // True only when DEVICE_PROVISIONED reads 0; an unset value maps to -1 and gives false.
        return Settings.Global.getInt(SdkApplication.getInstance().getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, -1) == 0;
    }
    public static boolean isChildMode() {
        // The Secure table is read first, and a null or empty result falls back to the System
        // table. Only the exact string "true" counts. A failed read returns "0", which is not
        // empty, so it does not trigger the fallback and gives false.
        String result = getSecureString(SdkApplication.getInstance().getApplication(), "vivo_children_mode_enable");
        FavoriteLog.d("CommonUtils", "isChildMode in Secure is " + result);
        if (TextUtils.isEmpty(result)) {
            result = getSystemString(SdkApplication.getInstance().getApplication(), "vivo_children_mode_enable");
            FavoriteLog.d("CommonUtils", "isChildMode use default method, in System is " + result);
        }
        return Boolean.toString(true).equals(result);
    }
    public static boolean hasChildModeSetting() {
        // Any non-empty value counts, including the "0" returned when the read throws
        // IllegalStateException.
        String result = getSystemString(SdkApplication.getInstance().getApplication(),"vivo_children_mode_enable");
        return !TextUtils.isEmpty(result);
    }
    /**
     * The ':' splitter used by getEnabledAccessibilityServices. It is created when the class is
     * initialized, so it exists before any method runs.
     */
    private static final TextUtils.SimpleStringSplitter accessibilityServiceSplitter = new TextUtils.SimpleStringSplitter(':');
    // Makes accessibility services announce the view as a button
    @JvmStatic
    public static void setButtonClassDelegate(View view) {
        if (view == null) {
            return;
        }
        // Replaces any accessibility delegate already set on the view.
        ViewCompat.setAccessibilityDelegate(view, new androidx.core.view.AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Only the class name reported to accessibility services changes; the view's own
                // behavior is unchanged.
                info.setClassName(Button.class.getName());
            }
        });
    }
    public static boolean shouldShowFavoriteCard(Context context) {
        try {
            // The checks run cheapest first: a stored flag, then the blocking provider query, then
            // the other package's meta-data. The first check that fails returns false.
            boolean hasShowCard = PrefsBridge.getInstance().getBoolean2("has_show_favorite_home_card", false);
            if (hasShowCard) {
                FavoriteLog.d("CommonUtils", "has show favorite card!");
                return false;
            }
            boolean isCardExist = isFavoriteCardExist(context);
            if (isCardExist) {
                FavoriteLog.d("CommonUtils", "favorite card has exist!");
                return false;
            }
            boolean isSupported = isFavoriteCardSupported(context);
            if (!isSupported) {
                FavoriteLog.d("CommonUtils", "hybrid not support create favorite card!");
                return false;
            }
            return true;
        } catch (Exception e) {
            FavoriteLog.d("CommonUtils", e.getMessage());
        }
        return false;
    }
}
