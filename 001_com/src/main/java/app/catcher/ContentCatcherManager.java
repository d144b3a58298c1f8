/*
 * Queues content-capture requests, runs them on a dedicated handler thread, and turns the capture
 * server's callback bundles into CatcherEvent posts on RxBus plus an optional ResultCallback. The
 * public start methods build a CatcherConfig and push it into taskSubject. setupCatcherTaskEmitter
 * samples that stream, makes sure the client is connected, and hands the tasks that get through to
 * executeCatcher. executeCatcher fills in the config from the TitleObjectIndex tables, then picks
 * one of two paths: grabSpecial, which queries title, URL and deeplink in turn, or
 * getNormalWebViewInfo, which reads base web view info plus up to two point contents. Each server
 * query is wrapped in an Observable that emits one mutable Bundle, so later stages read keys
 * written by earlier ones, and both paths end in broadcastCatcherFinished or
 * broadcastCatcherFailed.
 */
package app.catcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.contentcatcher.server.IContentCatcherListener;
import com.vivo.favorite.catcher.CatcherApplication;
import com.vivo.favorite.configlist.MapUrlList;
import com.vivo.favorite.configlist.TitleIndexList;
import com.vivo.favorite.configlist.TitleObjectIndex;
import com.vivo.favorite.event.CatcherEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.HttpUtils;
import app.util.PackageUtils;
import util.RegexUtils;

import filter.CatcherFilterManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import vivo.contentcatcher.ITouchEventListener;

/**
 * Lazily created singleton, reached through getInstance. Each construction starts its own handler
 * thread and task subscription, so any extra instance made with the public constructor adds
 * another of each.
 */
public class ContentCatcherManager {
    /**
     * getInstance reads this field without the lock; volatile keeps another thread from seeing a
     * half-built instance.
     */
    private static volatile ContentCatcherManager instance;
    /**
     * Package name compared in the deeplink stage of grabSpecial; for tasks from this package, the
     * title is appended to the deeplink.
     */
    private String targetPackage = "com.le123.ysdq";
    /**
     * Entry for all capture requests: postTask feeds it and the chain built in
     * setupCatcherTaskEmitter consumes it. It stays null until the constructor has called that
     * setup.
     */
    private  PublishSubject<CatcherConfig> taskSubject;
    /**
     * executeCatcher consults this gate for tasks whose type is neither 5 nor 6. A false check
     * ends the task with a false callback and no RxBus event.
     */
    private CatcherFilterManager appInfoProvider;
    private Context context;
    /**
     * Binder client shared by every query in this class; connectServer reassigns it from
     * ContentCatcherClient.getInstance.
     */
    ContentCatcherClient serverClient ;

    /**
     * Bound to the content_catcher_thread looper. Sampled tasks are delivered there, so
     * executeCatcher runs on that thread.
     */
    private Handler handler;

    /**
     * Order matters here: handler must exist before setupCatcherTaskEmitter, which observes on its
     * looper.
     */
    public ContentCatcherManager(){
        this.context = CatcherApplication.getInstance().getApplication().getApplicationContext();
        serverClient = ContentCatcherClient.getInstance(this.context);
        HandlerThread myThread = new HandlerThread("content_catcher_thread");
        myThread.start();
        handler = new Handler(myThread.getLooper());
        appInfoProvider = new CatcherFilterManager(context);
        try {
            setupCatcherTaskEmitter();
        }catch (Exception e){
            FavoriteLog.error(TAG,"setupCatcherTaskEmitter fail",e);
            // If the pipeline cannot be built, the process exits, so getInstance never returns a
            // manager without a taskSubject.
            System.exit(0);
        }

    }

    /**
     * Calls connect on the client and returns its result, so a call may start a connection rather
     * than only report one.
     */
    public boolean isServerBound(){
        return serverClient.connect();
    }


    public void releaseServer(){
        serverClient.cancelScheduledUnbind();
    }
    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer one from each constructing a
     * manager.
     */
    public static ContentCatcherManager getInstance(){
        if(instance == null){
            synchronized (ContentCatcherManager.class){
                if(instance == null){
                    instance = new ContentCatcherManager();
                }
            }
        }
        return instance;
    }

    /**
     * The target component is read from the client when the request is made, not when it runs.
     * Requests that land in the same 500 ms sampling window of taskSubject collapse to the latest
     * one, and the earlier configs never reach executeCatcher or their callbacks.
     */
    public void startCatcher(int type,ResultCallback callback){
        CatcherConfig config = new CatcherConfig(serverClient.getCurrentResumeComponent(),callback);
        config.catchType = type;
        config.timestamp = System.currentTimeMillis();
        postTask(config);
    }

    /**
     * range supplies the two top/left percentage points that getContentResultObservable queries as
     * side 0 and side 1. A point of (0,0) is skipped.
     */
    public void startRangeCatcher(int type,ContentRange range,ResultCallback callback){
        CatcherConfig config = new CatcherConfig(serverClient.getCurrentResumeComponent(),callback);
        config.catchType = type;
        config.options = range;
        config.timestamp = System.currentTimeMillis();
        postTask(config);
    }
    
    /**
     * Forwards straight to the client's takeScreenShot, bypassing the task queue and its sampling.
     */
    public void fetchCatcherResult(Bundle params ,IContentCatcherListener listener ){
        serverClient.takeScreenShot(params,listener);
    }

    /**
     * Type 5 makes executeCatcher skip filtering and server queries and broadcast the label
     * locally: index 2 puts it into content, any other index into url. The url is percent-decoded
     * as UTF-8, so "a%20b" becomes "a b"; if decoding throws, the raw url is kept. text later
     * becomes the event's mimeType. The ComponentName has an empty class name and only carries the
     * package into the event.
     */
    public void startUrlCatcher(String packageName,String url,String text,int index){
        CatcherConfig config = new CatcherConfig(new ComponentName(packageName,""),null);
        config.catchType = 5;
        config.text = text;
        config.index = index;
        config.label = url;
        try {
            config.label = URLDecoder.decode(url,"utf-8");
        }catch (Throwable e){
            config.label = url;
        }
        postTask(config);
    }

    /**
     * Also type 5, so the title lands in the url field of the broadcast, unless index is 2, in
     * which case it becomes content.
     */
    public void startTitleCatcher(String packageName,String title,int index){
        CatcherConfig config = new CatcherConfig(new ComponentName(packageName,""),null);
        config.catchType = 5;
        config.index = index;
        config.label = title;
        postTask(config);
    }

    /**
     * When the client is not connected, this first requests a bind and then a connect before
     * reading the component. The component is returned whether or not those calls succeeded.
     */
    public ComponentName getCurrentResumeComponent(){
        if (!isServerReady()) {
            FavoriteLog.info(TAG, "getCurrentResumeComponent not ready");
            reconnectServer();
            isServerBound();
        }
        return serverClient.getCurrentResumeComponent();
    }

    /**
     * connect server with custom params
     */
    public void connectServer(Bundle connectExtra, IContentCatcherListener statusCallback){
        // Re-reads the client singleton before use, then forwards the extras to grabWholePageText,
        // with statusCallback receiving its callbacks.
        serverClient = ContentCatcherClient.getInstance(this.context);
        serverClient.grabWholePageText(connectExtra,statusCallback);
    }

    public boolean isServerConnecting(){
        return serverClient.isDisconnected();
    }

    public boolean isServerBinding(){
        return serverClient.isNullState();
    }

    public boolean isServerReady(){
        return serverClient.isConnected();
    }

    public boolean addTouchListener (ITouchEventListener listener,
                                vivo.accessibilityenhance.server.IEnhanceCallback.Stub callback){
        return  serverClient.registerTouchEvent(listener,callback);
    }

    public boolean addRectCatcher(Rect rect,int id, String packageName,
                                  IContentCatcherListener callback){
        return serverClient.screenshot(rect,id,packageName,callback);
    }

    public void reconnectServer(){
        serverClient.bindServer();
    }
    public void setTouchEnabled(boolean isEnable){
        // Passes the flag through to rebindServer. The task pipeline calls the same method with
        // false when the client is unbound or disconnected.
        serverClient.rebindServer(isEnable);
    }
    public boolean removeTouchListener (ITouchEventListener listener,
                                     vivo.accessibilityenhance.server.IEnhanceCallback.Stub callback){
        return serverClient.unregisterTouchEvent(listener,callback);
    }

    /**
     * Builds a success CatcherEvent from config and result, posts it on RxBus, then notifies
     * config.callback. A null result only logs: it produces no event and no callback.
     */
    private void broadcastCatcherFinished(CatcherConfig config,CatcherResult2 result){
        if(null == result){
            FavoriteLog.error(TAG,"broadcastCatcherFinished result is null");
            return;
        }
        CatcherEvent event = new CatcherEvent(config.component);
        event.succeed = true;
        event.catcherType = config.catchType;
        // The event reuses config fields: mimeType comes from text, set by startUrlCatcher, and
        // classificationType comes from index.
        event.mimeType = config.text;
        event.classificationType = config.index;
        event.timestamp = config.timestamp;

        // For catch type 0, the URL is included only when the user's article switch is on; any
        // other type includes it without that check. Content below follows the same rule with the
        // text switch.
        if(FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen()
                || (0 != config.catchType)){
            if (result.url != null && config.enabled){
                String urlKey = result.url.substring(config.defaultTitle.length());
                // For URLs under the fixed site prefix tested here, the key is reshaped and
                // appended to that prefix: "1234567" becomes "123/4567.htm". This needs urlKey to
                // be at least three characters long.
                if(result.url.startsWith("https://www.ithome.com/0/")){
                    String first = urlKey.substring(0,3);
                    String second = urlKey.substring(3);
                    urlKey = first + "/" +second + ".htm";
                    event.url = "https://www.ithome.com/0/"+urlKey;
                    FavoriteLog.error(TAG,"broadcastCatcherFinished: " + event.url);
                }else if (urlKey.startsWith("http")){
                    event.url = urlKey;
                }else {
                    event.url = result.url;
                }
            }else {
                event.url = result.url;
            }
        }
        // deeplink is copied whatever the switches say.
        event.deeplink = result.deeplink;

        // A title that is empty or the literal "null" leaves event.title unset.
        if(hasValidText(result.title)){
            event.title = trimQuotes(result.title);
        }

        if(FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen()
                || ( 0 != config.catchType)){
            event.content = result.content;
        }

        // isBoth marks events that carry both a URL and content after the switch checks above.
        if(!TextUtils.isEmpty(event.url) && !TextUtils.isEmpty(event.content)){
            event.isBoth = true;
        }
        RxBus.getInstance().post(event);

        // The callback receives the raw result title and url, not the trimmed title or the
        // rewritten event.url.
        if (config.callback != null) {
            config.callback.onResult(true, result.title, result.url, result.deeplink);
        }
        FavoriteLog.info(TAG, "[broadcastCatcherFinished] catcher succeed,post event(" + event + ")");
    }

    /**
     * First removes the two-character sequences backslash-n and backslash-t (not real newline or
     * tab characters), then one leading and one trailing double quote. For example, the Java
     * literal "\"ab\\n\"" yields ab, a lone quote yields "", and null yields "".
     */
    final String trimQuotes(String text){
        if(text == null){
            return "";
        }
        text = text.replace("\\n", "");
        text = text.replace("\\t", "");
        if (text.indexOf("\"") == 0) {
            text = text.replaceFirst("\"", "");
        }
        if (text.endsWith("\"")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /*
     * @Describe : getCatcherResultObservable
     * */

    private Observable<Bundle> getCatcherResultObservable(final Bundle bundle){
        // Sends a keyword-based query (index, reflect_root) and merges the reply into the caller's
        // bundle. The looper is taken from the thread that builds the observable, not the one that
        // subscribes. When that thread is a HandlerThread, the bundle is delivered back on its
        // looper; otherwise it arrives on the thread that runs onCallback.
        Thread mCur = Thread.currentThread();
        Looper mLooper = null;
        if(mCur instanceof HandlerThread){
            mLooper = ((HandlerThread) mCur).getLooper();
        }
        // Emits the caller's bundle, mutated in place, once and then completes. That happens
        // either from the server callback or at once when the request cannot be sent.
        Observable<Bundle> bundleObservable = Observable.create(new Action1<Emitter<Bundle>>() {
            @Override
            public void call(final Emitter<Bundle> bundleEmitter) {
                IContentCatcherListener.Stub listener = new IContentCatcherListener.Stub() {
                    @Override
                    public void onCallback(Bundle result) {
                        // When "pageUrl" is present, it takes priority over "value" as the
                        // reported value.
                        String value = result.get("value") == null ? null : String.valueOf(result.get("value"));
                        if (result.containsKey("pageUrl")) {
                            value = result.getString("pageUrl");
                        }
                        String title = result.getString("title");
                        FavoriteLog.debug(TAG, "[getCatcherResultObservable:call] value: " + value);
                        FavoriteLog.debug(TAG, "[getCatcherResultObservable:call] title: " + title);
                        if (hasValidText(title)) {
                            bundle.putString("title", trimQuotes(title));
                        }
                        // This is read before "value" is overwritten below. A value already in the
                        // bundle, such as the title grabSpecialTitle left in "value", is therefore
                        // moved into "title" and wins over the server title; the fresh value then
                        // replaces "value".
                        String value1 = bundle.getString("value");
                        if (hasValidText(value1)) {
                            bundle.putString("title", trimQuotes(value1));
                            FavoriteLog.debug(TAG, "[getCatcherResultObservable:call] new title: " + value1);
                        }
                        bundle.putString("value", value);
                        // Overwrites any succeed written by an earlier stage with this query's
                        // flag.
                        final boolean succeed = result.getBoolean("succeed");
                        bundle.putBoolean("succeed", succeed);
                        bundleEmitter.onNext(bundle);
                        bundleEmitter.onCompleted();
                    }
                };
                // When dumpSpecifyMemory returns false, the bundle is emitted without this query's
                // results so the chain continues and the next success check decides.
                if(!serverClient.dumpSpecifyMemory(listener,bundle)){
                    FavoriteLog.error(TAG, "[getCatcherResultObservable:call] getCatcherResultObservable content catcher  server occur error !");
                    bundleEmitter.onNext(bundle);
                    bundleEmitter.onCompleted();
                }
            }
        },Emitter.BackpressureMode.DROP);

        if(mLooper != null){
            bundleObservable =  bundleObservable.observeOn(AndroidSchedulers.from(mLooper));
        }
        return bundleObservable;
    }

    /*
     * @Describe : getContentResultObservable
     */
    private Observable<Bundle> getContentResultObservable(final CatcherConfig config, final Bundle bundle,final int side){
        // Queries the content at one percentage point of the screen. side picks the first (0) or
        // second (1) point of config.options and the key, content0 or content1, that
        // mergeContentBundle later combines. The looper is captured at build time, as in
        // getCatcherResultObservable.
        Thread mCur = Thread.currentThread();
        Looper mLooper = null;
        if(mCur instanceof HandlerThread){
            mLooper = ((HandlerThread) mCur).getLooper();
        }
        Observable<Bundle> bundleObservable = Observable.create(new Action1<Emitter<Bundle>>() {
            @Override
            public void call(final Emitter<Bundle> bundleEmitter) {
                IContentCatcherListener.Stub listener = new IContentCatcherListener.Stub() {
                    @Override
                    public void onCallback(Bundle result) {
                        //success: captured
                        if(result != null && result.getBoolean("succeed")){
                            // content
                            String content = result.getString("content");
                            // update title
                            String title = result.getString("title");
                            if (hasValidText(title)) {
                                bundle.putString("title", trimQuotes(title));
                            }
                            //update content
                            if(!TextUtils.isEmpty(content)){
                                // Content is stored per side so the two point queries do not
                                // overwrite each other.
                                bundle.putString("content" + side, trimQuotes(content));
                            }
                        }
                        // hasSurface and ime_intercept are copied even when the capture failed,
                        // because the filters after each point query drop the task on either flag.
                        if (result != null) {
                            bundle.putBoolean("hasSurface", result.getBoolean("hasSurface"));
                            bundle.putBoolean("ime_intercept", result.getBoolean("ime_intercept"));
                        }
                        bundleEmitter.onNext(bundle);
                        bundleEmitter.onCompleted();
                    }
                };
                // Without options, as for tasks from startCatcher, no point is queried and the
                // bundle passes through unchanged.
                if(config != null && config.options != null ){
                    int topPercent = side == 0 ? config.options.getFirstTopPercent() : config.options.getSecondTopPercent();
                    int leftPercent = side == 0 ? config.options.getFirstLeftPercent() : config.options.getSecondLeftPercent();
                    // (0,0) means the point is unset. For example, a first point (0,0) and a
                    // second point (30,50) skips side 0 and queries only side 1.
                    if(topPercent == 0 && leftPercent == 0){
                        bundleEmitter.onNext(bundle);
                        bundleEmitter.onCompleted();
                        return;
                    }
                    // A send failure emits the bundle unchanged instead of failing the chain.
                    if(!serverClient.queryPointContent(topPercent,leftPercent,listener)){
                        FavoriteLog.error(TAG, "[getContentResultObservable:call] getContentResultObservable content catcher  server occur error !");
                        bundleEmitter.onNext(bundle);
                        bundleEmitter.onCompleted();
                    }
                } else {
                    
                    bundleEmitter.onNext(bundle);
                    bundleEmitter.onCompleted();
                }
            }
        },Emitter.BackpressureMode.DROP);
        if(mLooper != null){
            bundleObservable =  bundleObservable.observeOn(AndroidSchedulers.from(mLooper));
        }
        return  bundleObservable;
    }

    /**
     * True when any of succeed, isSuccess or hasComponent is set; a null bundle counts as failure.
     */
    private boolean hasSucceedFlag(Bundle bundle) {
        if (bundle == null) {
            return false;
        } else if (bundle.getBoolean("succeed", false) || bundle.getBoolean("isSuccess", false)
                || bundle.getBoolean("hasComponent", false)) {
            return true;
        } else {
            return false;
        }
    }
    /*
     * @Describe : getTitleWidgetObservable
     */
    private  List<String> getTitleIndexPackages() {
        // Rebuilt from TitleIndexList on every call, so it follows the current index list;
        // duplicate package names are kept.
        List<String> packages = new ArrayList<>();
        for (TitleIndexList.IndexBean bean: TitleIndexList.instance.getIndex()) {
            packages.add(bean.getPackageName());
        }
        return packages;
    }
    /**
     * Only packages listed in TitleIndexList get a widget lookup; others pass originBundle
     * straight through. special picks the target key: true writes the found text to "value", which
     * grabSpecialTitle reads as the title, and false writes "title" for getNormalWebViewInfo.
     */
    private  Observable<Bundle> getTitleWidgetObservable(final CatcherConfig config,
                                                                 final Bundle originBundle, final boolean special) {
        if (!getTitleIndexPackages().contains(config.component.getPackageName())) {
            FavoriteLog.debug(TAG, "original way to get the title");
            return Observable.just(originBundle);
        }
        // The lookup parameters are built when the observable is created, before anything
        // subscribes.
        final Bundle params = buildTitleBundle(config);
        Thread mCur = Thread.currentThread();
        Looper mLooper = null;
        if (mCur instanceof HandlerThread) {
            mLooper = ((HandlerThread) mCur).getLooper();
        }
        Observable<Bundle> bundleObservable = Observable.create(new Action1<Emitter<Bundle>>() {
            @Override
            public void call(final Emitter<Bundle> bundleEmitter) {
                IContentCatcherListener.Stub listener =  new IContentCatcherListener.Stub() {

                    @Override
                    public void onCallback(Bundle result) throws RemoteException {
                        // The enhance server reports the widget text under "content" rather than
                        // "text".
                        String title = result.getString("text");
                        if (serverClient.isEnhanceServer()) {
                            title = result.getString("content");
                        }
                        FavoriteLog.debug(TAG, "[getTitleWidgetByWholePage:call] title: " + title + ":isSpecial" + special);
                        // An empty text leaves the bundle's existing title or value untouched, but
                        // succeed below is still overwritten.
                        if (!TextUtils.isEmpty(title)) {
                            if (special) {
                                originBundle.putString("value", title);
                            } else {
                                originBundle.putString("title", title);
                            }
                        }
                        final boolean succeed = result.getBoolean("succeed");
                        originBundle.putBoolean("succeed", succeed);
                        bundleEmitter.onNext(originBundle);
                        bundleEmitter.onCompleted();
                    }
                };

                // If findWidget cannot be sent, originBundle is emitted as it is.
                if (!serverClient.findWidget(params, listener)) {
                    FavoriteLog.error(TAG, "[getTitleWidgetByWholePage:call] getTitleWidgetByWholePage content catcher  server occur error !");
                    bundleEmitter.onNext(originBundle);
                    bundleEmitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
        if (mLooper != null) {
            bundleObservable = bundleObservable.observeOn(AndroidSchedulers.from(mLooper));
        }
        return bundleObservable;
    }

    /**
     * Scans every config entry for the task's package; each entry writes the same keys, so the
     * last matching entry wins. When isAccessibilityEnhanceInstalled is true, the lists go in as
     * string lists; otherwise they become comma-joined strings, so ["a","b"] becomes "a,b".
     * sourceType is set only when a matching entry exists.
     */
    private  Bundle buildTitleBundle(CatcherConfig config) {
        final Bundle params = new Bundle();
        boolean enhanceInstalled = PackageUtils.isAccessibilityEnhanceInstalled(context);
        for (TitleIndexList.IndexBean bean : TitleIndexList.instance.getIndex()) {
            if (TextUtils.equals(bean.getPackageName(), config.component.getPackageName())) {
                List<TitleIndexList.IndexBean.ConfigBean> indexs = bean.getConfig();
                for (TitleIndexList.IndexBean.ConfigBean index : indexs) {
                    params.putString("sourceType", "favorite_title");
                    if (enhanceInstalled) {
                        if (index.getFindViews() != null) {
                            params.putStringArrayList("findViews",(ArrayList<String>)(index.getFindViews()));
                        }

                        if (index.getFindViewIds() != null) {
                            params.putStringArrayList("findViewIds", (ArrayList<String>)(index.getFindViewIds()));
                        }
                    } else {
                        // joinList turns a null list into "", so both keys are present in this
                        // branch even when the entry has no lists.
                        String findViews = joinList(index.getFindViews(), ",");
                        String findViewIds = joinList(index.getFindViewIds(), ",");
                        params.putString("findViews", findViews);
                        params.putString("findViewIds", findViewIds);
                    }
                }
            }
        }
        return params;
    }

    /**
     * Does nothing when the bundle has no success flag, or has neither a web view nor content. In
     * that case the subscriber in getNormalWebViewInfo reports failure through
     * handleCatcherCallback, unless a broadcast flag is already set.
     */
    private void handleWebCatcherResult(Bundle bundle, CatcherConfig config) {
        if (hasSucceedFlag(bundle)) {
            final boolean hasWebView = bundle.getBoolean("hasWebView", false);
            if (hasWebView) {
                handleWebViewResult(bundle, config);
            } else if (!TextUtils.isEmpty(bundle.getString("content"))) {
                handleContentResult(bundle, config);
            }
        }
    }


    /**
     * Normal path, in order: base web view info, an optional title lookup, the map URL filter,
     * content at two points, the map widget check, then result handling. A bundle dropped by a
     * filter ahead of handleWebCatcherResult ends the chain with no broadcast and no callback. An
     * error at any stage goes to the failure broadcast.
     */
    private void getNormalWebViewInfo(final CatcherConfig config) {
        Observable.just(config)
                .flatMap(new Func1<CatcherConfig, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(CatcherConfig trigger) {
                        return createListenerObservable();
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        // The title lookup runs only when the base info carried no title.
                        if (TextUtils.isEmpty(bundle.getString("title"))) {
                            return getTitleWidgetObservable(config, bundle, false);
                        }
                        return Observable.just(bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        FavoriteLog.debug(TAG, "[getNormalWebViewInfo] title: " + bundle.getString("title"));
                        boolean hasWebView = bundle.getBoolean("hasWebView", false);
                        // For the enhance server, a non-empty url alone marks a web view, and the
                        // flag is written back so handleWebCatcherResult sees it.
                        if (serverClient.isEnhanceServer() && !TextUtils.isEmpty(
                                bundle.getString("url"))) {
                            hasWebView = true;
                            bundle.putBoolean("hasWebView", true);
                        }
                        if (hasWebView) {
                            String url = bundle.getString("url");
                            // pageUrl is preferred over url when present, and map URLs end the
                            // task here; bundles without a web view pass.
                            boolean contains = MapUrlList.isMapUrl(bundle.containsKey("pageUrl") ? bundle.getString("pageUrl") : url);
                            FavoriteLog.debug(TAG, "filter map url result:" + contains);
                            return !contains;
                        } else {
                            return true;
                        }
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        return getContentResultObservable(config, bundle, 0);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        return checkNotInterrupted("grabNormalWebView", bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        // A page reporting a surface is dropped after side 0, before side 1 is
                        // queried; the same check repeats after side 1.
                        return !bundle.getBoolean("hasSurface");
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        return getContentResultObservable(config, bundle, 1);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        return checkNotInterrupted("grabNormalWebView", bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        return !bundle.getBoolean("hasSurface");
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        // Runs mergeContentBundle for its side effect; this filter keeps every
                        // bundle.
                        mergeContentBundle(bundle);
                        return true;
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        // Only the enhance server gets the map widget check.
                        if (serverClient.isEnhanceServer()) {
                            return getMapViewObservable(bundle);
                        }
                        return Observable.just(bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        // handleWebCatcherResult runs before the map check, so a page with a map
                        // view may still broadcast its result; hasMapView only stops the
                        // subscriber from reporting failure.
                        handleWebCatcherResult(bundle, config);
                        return !bundle.getBoolean("hasMapView", false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        // Runs on the main thread. handleWebViewResult sets broadcastWebCatcher
                        // and mergeContentBundle sets broadcastContentCatcher; either one
                        // suppresses the failure report.
                        boolean broadcastWebCatcher = bundle.getBoolean("broadcastWebCatcher");
                        boolean broadcastContentCatcher = bundle.getBoolean("broadcastContentCatcher");
                        if (broadcastWebCatcher || broadcastContentCatcher) {
                            return;
                        }
                        handleCatcherCallback(bundle, config);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        FavoriteLog.debug(TAG, "catcher failed throwable:" + e.getLocalizedMessage());
                        // Errors from any stage, including ones thrown inside the listener's
                        // onNext, are reported with hasWebView false.
                        broadcastCatcherFailed(config, false);
                    }
                });
    }

    /**
     * Title stage of grabSpecial. With titleKeywords from decorateTaskInfo, the server is queried
     * with those keywords and the defaultUrl root; otherwise an empty bundle moves on. If no value
     * came back, the widget lookup fills "value". The title found is stored in the shared result,
     * and the bundle then collects content at the two option points before it returns to
     * grabSpecial.
     */
    private Observable<Bundle> grabSpecialTitle(final CatcherConfig config, final CatcherResult2 result) {
        return Observable.just(0)
                .flatMap(new Func1<Integer, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Integer integer) {
                        Bundle params = new Bundle();
                        if (config.titleKeywords != null) {
                            params.putStringArrayList("index", config.titleKeywords);
                            // defaultUrl may hold the url entry's root, because decorateTaskInfo
                            // writes that after the title entry's root.
                            params.putString("reflect_root", TextUtils.isEmpty(config.defaultUrl) ? "" : config.defaultUrl);
                            return getCatcherResultObservable(params);
                        } else {
                            return Observable.just(params);
                        }
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle params) {
                        // A value already found skips the widget lookup.
                        if (params != null && params.get("value") != null) {
                            return Observable.just(params);
                        }
                        return getTitleWidgetObservable(config, params, true);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        // This filter keeps every bundle. A missing or non-string value only logs
                        // a failure, and the task goes on to the URL stage with result.title
                        // unset.
                        if (hasSucceedFlag(bundle) && bundle.get("value") != null
                                && bundle.get("value") instanceof String) {
                            String title = (String) bundle.get("value");
                            // handleCatcherTitle may pull a "title" field out of JSON for one
                            // activity; an empty return keeps the previous result.title.
                            String handleTitle = handleCatcherTitle(title, config);
                            if (!TextUtils.isEmpty(handleTitle)) {
                                result.title = handleTitle;
                            }
                            FavoriteLog.info(TAG, "[grabSpecial:call] cather title succeed!");
                        } else {
                            FavoriteLog.info(TAG, "[grabSpecial:call] cather title failed!");
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        return getContentResultObservable(config, bundle, 0);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        // An IME interruption after either point query stops the special path, and
                        // grabSpecial's subscriber then completes without a broadcast.
                        return checkNotInterrupted("grabSpecialText", bundle);
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        return getContentResultObservable(config, bundle, 1);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        return checkNotInterrupted("grabSpecialText", bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        mergeContentBundle(bundle);
                        return true;
                    }
                });
    }

    /**
     * Only an explicit true ime_intercept stops the chain; a missing key passes.
     */
    private boolean checkNotInterrupted(String methodName, Bundle bundle) {
        if (bundle.containsKey("ime_intercept") && bundle.getBoolean("ime_intercept")) {
            FavoriteLog.debug(TAG, "[" + methodName + "] call: interrupt method");
            return false;
        }
        return true;
    }

    /**
     * Called when no result broadcast has happened. A bundle with ignoreCatcher set ends without
     * any event; otherwise a failure is broadcast carrying the bundle's hasWebView.
     */
    private void handleCatcherCallback(Bundle bundle, CatcherConfig config) {
        if (bundle == null) {
            FavoriteLog.error(TAG, "catcher failed for onCallback bundle(null)");
            broadcastCatcherFailed(config, false);
        } else {
            FavoriteLog.error(TAG, "catcher failed for onCallback succeed("
                    + bundle.getBoolean("succeed", false) + "),hasWebView("
                    + bundle.getBoolean("hasWebView", false) + ")");
            if (!bundle.getBoolean("ignoreCatcher", false)) {
                broadcastCatcherFailed(config, bundle.getBoolean("hasWebView", false));
            }
        }
    }

    /**
     * Used for type 5 tasks: the label becomes content when index is 2 and url otherwise.
     * broadcastCatcherFinished then includes it regardless of the user switches, because the type
     * is not 0.
     */
    private void broadcastLocalResult(CatcherConfig config) {
        CatcherResult2 result = new CatcherResult2();
        if (config.index == 2) {
            result.content = config.label;
        } else {
            result.url = config.label;
        }
        broadcastCatcherFinished(config, result);
    }

    /**
     * Failure counterpart of broadcastCatcherFinished: posts an event with succeed false and the
     * given hasWebView, then calls the callback with false and null strings.
     */
    private void broadcastCatcherFailed(CatcherConfig config, boolean hasWebView) {
        CatcherEvent event = new CatcherEvent(config.component);
        event.succeed = false;
        event.hasWebView = hasWebView;
        event.catcherType = config.catchType;
        RxBus.getInstance().post(event);
        FavoriteLog.info(TAG, "[broadcastCatcherFinished] catcher failed,post event(" + event + ")");
        if (config.callback != null) {
            config.callback.onResult(false, null, null, null);
        }
    }

    /**
     * Sends queryWebViewBaseInfo on subscription and emits the callback bundle. Downstream stages
     * run inside onNext, so an exception they throw is caught here and delivered as onError to the
     * final subscriber. If the server never calls back, nothing is emitted.
     */
    private Observable<Bundle> createListenerObservable() {
        return Observable.create(new Observable.OnSubscribe<Bundle>() {
            @Override
            public void call(final Subscriber<? super Bundle> subscriber) {
                IContentCatcherListener.Stub listener = new IContentCatcherListener.Stub() {
                    @Override
                    public void onCallback(Bundle bundle) {
                        try {
                            subscriber.onNext(bundle);
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                            FavoriteLog.error(TAG, "executeCatcher:run", e);
                        }
                    }
                };
                serverClient.queryWebViewBaseInfo(listener);
            }
        });
    }

    /**
     * Runs on the handler thread for each task that passed sampling and the connection check. A
     * missing component or a lost connection ends in a failure event, type 5 broadcasts locally,
     * and every other type except 6 must pass appInfoProvider.
     */
    private void executeCatcher(CatcherConfig config) {
        if (config.component == null) {
            FavoriteLog.error(TAG, "[executeCatcher] componentName is null!");
            broadcastCatcherFailed(config, false);
            return;
        }

        if (!serverClient.isConnected()) {
            FavoriteLog.error(TAG, "catcher failed for catcher server is not  ready!");
            broadcastCatcherFailed(config, false);
            return;
        }

        final int catchType = config.catchType;
        if (catchType == 5) {
            broadcastLocalResult(config);
            return;
        } else if (catchType != 6
                && !appInfoProvider.check(config.component.getPackageName(),
                config.component.getClassName(), "",
                PackageUtils.getVersionCode(context, config.component.getPackageName()))) {
            // A rejected package gets a false callback with empty strings and, unlike the failures
            // above, no RxBus event.
            if (config.callback != null) {
                config.callback.onResult(false, "", "", "");
            }
            return;
        } else {
            // Type 6 skips the package check but is still filled in from the index tables.
            decorateTaskInfo(config);
        }

        // The special path runs when the package is marked as video type (webView), or when URL
        // keywords exist without a native web view regex. Otherwise the normal path runs, and
        // handleWebViewResult uses defaultContent there.
        if (config.webView || (config.urlKeywords != null && TextUtils.isEmpty(config.defaultContent))) {
            grabSpecial(config);
            return;
        }
        getNormalWebViewInfo(config);
    }

    /**
     * Grabs title, url and deeplink one after another and broadcasts the result.
     *
     * @param config
     */
    private void grabSpecial(final CatcherConfig config) {
        FavoriteLog.verbose(TAG, "grabSpecial");
        // Shared by all stages: title, url, content and deeplink are written here as they are
        // found, and the deeplink stage broadcasts them together.
        final CatcherResult2 result = new CatcherResult2();
        Observable.just(0)
                .flatMap(new Func1<Integer, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Integer integer) {
                        // For video-type packages, index is overwritten with 6, replacing any
                        // caller value; it later travels as classificationType in the event.
                        if (config.webView) {
                            config.index = 6;
                        }
                        return grabSpecialTitle(config, result);
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    // URL
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        // With no text in either "value" or "title", base web view info is
                        // fetched, and its bundle replaces the current one.
                        if (TextUtils.isEmpty(bundle.getString("value")) && TextUtils.isEmpty(bundle.getString("title"))) {
                            return createListenerObservable();
                        }
                        return Observable.just(bundle);
                    }
                })
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        // With no URL keywords, the bundle goes on as it is, and the URL filter
                        // below uses whatever "value" it carries.
                        if (config.urlKeywords == null || config.urlKeywords.size() <= 0) {
                            return Observable.just(bundle);
                        }
                        bundle.putStringArrayList("index", config.urlKeywords);
                        bundle.putString("reflect_root", TextUtils.isEmpty(config.defaultUrl) ? "" : config.defaultUrl);
                        return getCatcherResultObservable(bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        if (hasSucceedFlag(bundle) && bundle.get("value") != null) {
                            // '@' in the value is turned into '/', so "a@b" becomes "a/b".
                            String url = String.valueOf((bundle.get("value"))).replace("@", "/");
                            // With sendFlag, the deeplink entry's http flag, the raw URL is also
                            // kept as the deeplink, which makes the deeplink stage skip its query.
                            if (config.sendFlag && !TextUtils.isEmpty(url)) {
                                result.deeplink = url;
                            }
                            // Package-specific rewriting runs first, then the url entry's regex
                            // (defaultDeeplink) is applied through applyUrlTemplate.
                            String finallyUrl = handleCatcherUrl(url, config);
                            if (!TextUtils.isEmpty(finallyUrl) && !TextUtils.isEmpty(config.defaultDeeplink)) {
                                finallyUrl = applyUrlTemplate(finallyUrl, config.defaultDeeplink);
                            }
                            // The url entry's prefix and suffix wrap the captured part: prefix
                            // "p/", part "42" and suffix "?s" give "p/42?s".
                            // broadcastCatcherFinished may strip the prefix again.
                            result.url = config.defaultTitle + finallyUrl + config.source;
                            result.content = bundle.getString("content");
                            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                                result.title = bundle.getString("title");
                            }
                            FavoriteLog.info(TAG, "[grabSpecial:call] cather url succeed!");
                            // A URL starting with this literal is reported as a failure instead of
                            // being broadcast.
                            if (result.url.startsWith("zhihu")) {
                                //zhihudeeplink
                                broadcastCatcherFailed(config, false);
                                return false;
                            }
                            return true;
                        }
                        // No URL but content: the content path broadcasts if the text switch is
                        // on, and the chain stops. With neither, a failure is reported with
                        // hasWebView true.
                        if (!TextUtils.isEmpty(bundle.getString("content"))) {
                            handleContentResult(bundle, config);
                            return false;
                        } else {
                            FavoriteLog.info(TAG, "[grabSpecial:call] cather url failed!");
                            broadcastCatcherFailed(config, true);
                            return false;
                        }
                    }
                })
                // dp
                .flatMap(new Func1<Bundle, Observable<Bundle>>() {
                    @Override
                    public Observable<Bundle> call(Bundle bundle) {
                        // A deeplink kept from the URL stage skips the query, and the bundle is
                        // filled so the filter below can read it.
                        if (!TextUtils.isEmpty(result.deeplink)) {
                            bundle.putBoolean("success", true);
                            bundle.putString("value", result.deeplink);
                            bundle.putString("title", result.title);
                            return Observable.just(bundle);
                        }
                        // Without deeplink keywords, the bundle passes unchanged.
                        if (config.packageNames == null || config.packageNames.size() <= 0) {
                            return Observable.just(bundle);
                        }
                        bundle.putStringArrayList("index", config.packageNames);
                        bundle.putString("reflect_root", TextUtils.isEmpty(config.remark) ? "" : config.remark);
                        return getCatcherResultObservable(bundle);
                    }
                })
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        // This filter broadcasts the assembled result in every case, so a failed
                        // deeplink query still yields a success event built from the title and URL
                        // found earlier.
                        if (hasSucceedFlag(bundle)
                                && bundle.get("value") != null && (bundle.get("value") instanceof String)) {
                            String deeplink = (String) bundle.get("value");
                            deeplink = handleCatcherDeeplink(deeplink, config);
                            // The deeplink becomes pageUrl formatted with it, after optional regex
                            // extraction with query: pageUrl "x%sy" and deeplink "42" give "x42y".
                            // An extraction that yields an empty string leaves result.deeplink as
                            // it was.
                            if (!TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(config.pageUrl)) {
                                if (!TextUtils.isEmpty(config.query)) {
                                    deeplink = RegexUtils.extract(config.query, deeplink);
                                }
                                if (!TextUtils.isEmpty(deeplink)) {
                                    result.deeplink = String.format(config.pageUrl, deeplink);
                                }
                            }
                            if (config.component != null) {
                                // For targetPackage, the title is appended to the deeplink.
                                if (targetPackage.equals(
                                        config.component.getPackageName())) {
                                    result.deeplink += result.title;
                                }
                            }
                            FavoriteLog.info(TAG, "[grabSpecial:call] catcher deeplink succeed!");
                        } else {
                            FavoriteLog.info(TAG, "[grabSpecial:call] catcher deeplink failed!");
                        }
                        broadcastCatcherFinished(config, result);
                        return true;
                    }
                })
                .subscribe(new Subscriber<Bundle>() {
                    @Override
                    public void onNext(Bundle bundle) {
                        //IGNORE
                    }

                    @Override
                    public void onCompleted() {
                        // Completion sends nothing; every broadcast on this path comes from the
                        // filters above.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        FavoriteLog.error(TAG, "[grabSpecial:onError]  catcher error ", e);
                        // An error at any stage is reported with hasWebView true.
                        broadcastCatcherFailed(config, true);
                        unsubscribe();
                    }
                });
    }
    
    /*
     * @Describe :  handle Catcher data
     * */

    private String handleCatcherDeeplink(String deeplink, CatcherConfig config) {
        // For one package and activity, the deeplink is a JSON object whose "newsId" field is
        // used. JSON without that field, text that fails to parse, and every other component
        // return the input unchanged.
        if (TextUtils.isEmpty(deeplink) || config == null || config.component == null) {
            return deeplink;
        }
        final String pkg = config.component.getPackageName();
        final String cls = config.component.getClassName();
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)) {
            if (pkg.equals("com.sina.news") && cls
                    .equals("com.sina.news.module.article.normal.activity"
                            + ".NewsContentActivity2")) {
                try {
                    JSONObject object = new JSONObject(deeplink);
                    if (object.has("newsId")) {
                        deeplink = object.getString("newsId");
                    }
                } catch (JSONException e) {
                    FavoriteLog.error(TAG, "handleCatcherDeeplink, JSONException =" + e);
                }
            }
        }
        return deeplink;
    }

    /**
     * Puts separator only between items, so ["a","b","c"] with "," gives "a,b,c". null gives "",
     * and an empty separator gives plain concatenation.
     */
    private String joinList(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i));
            if (!TextUtils.isEmpty(separator) && i != items.size() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Same shape as handleCatcherDeeplink, but reads the JSON "title" field.
     */
    private String handleCatcherTitle(String title, CatcherConfig config) {
        if (TextUtils.isEmpty(title) || config == null || config.component == null) {
            return title;
        }
        final String pkg = config.component.getPackageName();
        final String cls = config.component.getClassName();
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)) {
            if (pkg.equals("com.sina.news") && cls
                    .equals("com.sina.news.module.article.normal.activity"
                            + ".NewsContentActivity2")) {
                try {
                    JSONObject object = new JSONObject(title);
                    if (object.has("title")) {
                        title = object.getString("title");
                    }
                } catch (JSONException e) {
                    FavoriteLog.error(TAG, "handleCatcherTitle, JSONException =" + e);
                }
            }
        }
        return title;
    }
    //url
    private String handleCatcherUrl(String url, CatcherConfig config) {
        // Applies two package-specific rewrites; other packages keep url. The first package
        // accepts two spellings of the activity class and reads the JSON "link" field.
        if (TextUtils.isEmpty(url) || config == null || config.component == null) {
            return url;
        }
        final String pkg = config.component.getPackageName();
        final String cls = config.component.getClassName();
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)) {
            if (pkg.equals("com.sina.news") && (cls
                    .equals("com.sina.news.module.article.normal.activity"
                            + ".NewsContentActivity2") || cls.equals(
                    "com.sina.news.modules.article.normal.activity.NewsContentActivity2"))) {
                try {
                    JSONObject object = new JSONObject(url);
                    if (object.has("link")) {
                        url = object.getString("link");
                    }
                } catch (JSONException e) {
                    FavoriteLog.error(TAG, "handleCatcherUrl, JSONException =" + e);
                }
            } else if ("com.ifeng.news2".equals(pkg)) {
                // The second package's URL is fetched with a blocking HTTP GET on the calling
                // thread, with a 10 s connect timeout, and replaced by body.shareurl from the JSON
                // reply. A null body returns url unchanged.
                try {
                    long start = System.currentTimeMillis();
                    Response response = new OkHttpClient.Builder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .build().newCall(new Request.Builder().get().url(url).build())
                            .execute();
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        response.close();
                        return url;
                    }
                    String json = responseBody.string();
                    // The response is closed after the body is read into a string and before it is
                    // parsed.
                    response.close();
                    JSONObject object = new JSONObject(json);
                    url = object.getJSONObject("body").getString("shareurl");
                    FavoriteLog.debug(TAG, "ifeng share url = " + url);
                    long end = System.currentTimeMillis();
                    FavoriteLog.debug(TAG, "cost time = " + (end - start));
                } catch (Exception e) {
                    FavoriteLog.error(TAG, "Exception", e);
                    // Any failure here (network, JSON or missing keys) falls back to a fixed
                    // prefix plus the part of url that the pattern captures between "ucms_" and
                    // the next "&".
                    url = "http://news.ifeng.com/c/" + applyUrlTemplate(url, "(?<=ucms_)(.*?)(?=&)");
                }
            }
        }
        return url;
    }

    /**
     * Content-only result: url is dropped unless HttpUtils accepts it as an HTTP URL. When the
     * text switch is off, nothing is broadcast and the callback is not called.
     */
    private void handleContentResult(Bundle bundle, CatcherConfig config) {
        String content = bundle.getString("content");
        CatcherResult2 result = new CatcherResult2();
        result.title = bundle.getString("title");
        result.url = bundle.getString("url");
        if (!HttpUtils.isHttpUrl(result.url)) {
            result.url = null;
        }
        if (FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen()) {
            result.content = content;
            broadcastCatcherFinished(config, result);
        }
    }

    /**
     * The only way into the pipeline; the config is processed later on the handler thread, not in
     * the caller.
     */
    private void postTask(CatcherConfig config) {
        taskSubject.onNext(config);
    }

    /**
     * Trims, then maps the literal "null" to null: " null " becomes null and " a " becomes "a".
     * null and "" are returned as given.
     */
    private String normalizeText(String content){
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
            if (TextUtils.equals("null", content)) {
                content = null;
            }
        }
        return content;
    }

    /**
     * Distinct non-empty parts are joined with a blank line, so "A" and "B" give "A\n\nB". If only
     * content0 is set, it is used alone; if content0 is empty or equals content1, content1 is
     * used. A non-empty result also sets broadcastContentCatcher, which keeps getNormalWebViewInfo
     * from reporting failure.
     */
    private void mergeContentBundle(Bundle bundle) {
        String content0 = bundle.getString("content0");
        String content1 = bundle.getString("content1");

        content0 = normalizeText(content0);
        content1 = normalizeText(content1);

        String content = content0;
        if (!TextUtils.isEmpty(content0) && !TextUtils.equals(content0, content1)) {
            if (!TextUtils.isEmpty(content1)) {
                content = content0 + "\n\n" +content1;
            }
        } else {
            content = content1;
        }

        if (!TextUtils.isEmpty(content)) {
            bundle.putString("content", content);
            bundle.putBoolean("broadcastContentCatcher", true);
        }

    }

    /**
     * Copies per-activity settings from TitleObjectIndex into config. A title, url or deeplink
     * entry applies when its activity name equals the component class and the installed version
     * code lies in [min, max], where -1 leaves that side open: min 100 with max -1 matches 150 but
     * not 90. Later matching entries overwrite earlier ones.
     */
    private void decorateTaskInfo(CatcherConfig config){
        int versionCode = PackageUtils.getVersionCode(context,config.component.getPackageName());
        try {
            for (TitleObjectIndex.IndexBean bean : TitleObjectIndex.instance.getIndex()) {
                if (bean.getPackagename().equals(config.component.getPackageName())) {
                    // These three feed, in turn, the prefix stripping in broadcastCatcherFinished,
                    // the URL rejection in handleWebViewResult and the path choice in
                    // executeCatcher.
                    config.enabled = bean.isHandlerurl();
                    config.packageName = bean.getFilterurl();
                    config.webView = bean.isVideoType();
                    for (TitleObjectIndex.IndexBean.TitleindexBean titleIndex: bean.getTitleindex()) {
                        if (isValidTitleIndex(titleIndex) && config.component.getClassName().equals(titleIndex.getActivityname())) {
                            final int max = titleIndex.getMaxversioncode();
                            final int min = titleIndex.getMinversioncode();
                            boolean maxMatch = (max != -1 && max >= versionCode) || (max == -1);
                            boolean minMatch = (min != -1 && min <= versionCode) || (min == -1);
                            if(maxMatch && minMatch){
                                config.titleKeywords = titleIndex.getIndexs();
                                config.defaultUrl = titleIndex.getRootReflect();
                            }
                        }
                    }
                    for (TitleObjectIndex.IndexBean.UrlindexBean urlIndex: bean.getUrlindex()) {
                        if (isValidUrlIndex(urlIndex) && config.component.getClassName().equals(urlIndex.getActivityname())) {
                            final int max = urlIndex.getMaxversioncode();
                            final int min = urlIndex.getMinversioncode();
                            boolean maxMatch = (max != -1 && max >= versionCode) || (max == -1);
                            boolean minMatch = (min != -1 && min <= versionCode) || (min == -1);
                            if(maxMatch && minMatch ){
                                config.urlKeywords = urlIndex.getIndexs();
                                config.defaultTitle = urlIndex.getUrlprefix();
                                config.defaultContent = urlIndex.getNativewebviewurlregex();
                                config.source = urlIndex.getUrlSuffix();
                                config.defaultDeeplink = urlIndex.getRegex();
                                config.defaultUrl = urlIndex.getRootReflect();
                            }
                        }
                    }
                    for (TitleObjectIndex.IndexBean.DeeplinkIndexBean deepLinkIndex: bean.getDeeplinkIndex()) {
                        if (isValidDeeplinkIndex(deepLinkIndex)&& config.component.getClassName().equals(deepLinkIndex.getActivityname())) {
                            final int max = deepLinkIndex.getMaxversioncode();
                            final int min = deepLinkIndex.getMinversioncode();
                            boolean maxMatch = (max != -1 && max >= versionCode) || (max == -1);
                            boolean minMatch = (min != -1 && min <= versionCode) || (min == -1);
                            if(maxMatch && minMatch ){
                                config.packageNames = deepLinkIndex.getIndexs();
                                config.pageUrl = deepLinkIndex.getFormat();
                                config.query = deepLinkIndex.getRegex();
                                config.remark = deepLinkIndex.getRootReflect();
                                config.sendFlag = deepLinkIndex.isHttp();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // An exception stops the filling part-way; fields already set stay, and the task
            // continues with them.
            FavoriteLog.error(TAG, "decorateTaskInfo");
        }
    }

    private boolean isValidTitleIndex(TitleObjectIndex.IndexBean.TitleindexBean bean ){
        // An entry is matched only if it is non-null and has a non-empty activity name.
        if(null == bean){
            return false;
        }
        if(TextUtils.isEmpty(bean.getActivityname())){
            return false;
        }

        return true;
    }

    private boolean isValidUrlIndex(TitleObjectIndex.IndexBean.UrlindexBean bean){
        // Same rule for url entries.
        if(null == bean){
            return false;
        }
        if(TextUtils.isEmpty(bean.getActivityname())){
            return false;
        }

        return true;
    }

    private boolean isValidDeeplinkIndex(TitleObjectIndex.IndexBean.DeeplinkIndexBean bean){
        // Same rule for deeplink entries.
        if(null == bean){
            return false;
        }
        if(TextUtils.isEmpty(bean.getActivityname())){
            return false;
        }

        return true;
    }

    /**
     * sample passes on at most the latest config per 500 ms window, and delivery then moves to the
     * handler thread. There the client is rebound if needed and connected if needed; tasks still
     * without a connection are dropped without a callback. The remaining tasks go to
     * executeCatcher.
     */
    private void setupCatcherTaskEmitter(){
        taskSubject = PublishSubject.create();
        taskSubject
                .sample(500L,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.from(handler.getLooper()))
                .filter(new Func1<CatcherConfig, Boolean>() {
                    @Override
                    public Boolean call(CatcherConfig catcherConfig) {
                        // The server is bound again when it was never bound or has disconnected.
                        // This step always returns true.
                        if(serverClient.isNullState() || serverClient.isDisconnected()){
                            serverClient.rebindServer(false);
                        }
                        return true;
                    }
                })
                .filter(new Func1<CatcherConfig, Boolean>() {
                    @Override
                    public Boolean call(CatcherConfig catcherConfig) {
                        // connect is tried once per task, and isConnected is read again for the
                        // decision.
                        if(!serverClient.isConnected()){
                                serverClient.connect();
                        }
                        if(!serverClient.isConnected()){
                            FavoriteLog.error(TAG,"ContentCatcher is not connect,drop this catcher task");
                        }
                        return serverClient.isConnected();
                    }
                })
                .subscribe(new Action1<CatcherConfig>() {
                    @Override
                    public void call(CatcherConfig catcherConfig) {
                     executeCatcher(catcherConfig);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG,"[ContentCatcherManager] execute task failed!",throwable);
                    }
                });
    }


    /**
     * Cuts url right after the first occurrence of the marker parameter, keeping the marker:
     * "u?a=1<marker>&b=2" becomes "u?a=1<marker>". Without the marker, url is returned unchanged.
     */
    private String handleOriginReaderUrl(String url) {
        String result = url;
        String keyWord = "&vivoBusiness=infodetail";
        int endIndex = url.indexOf(keyWord);
        if (-1 != endIndex) {
            result = url.substring(0, endIndex + keyWord.length());
            FavoriteLog.info(TAG, "handleOriginReaderUrl before  = " + url + ",\n after = " + result);
        }
        return result;
    }



    /**
     * Writes result.url from the captured url and the idx extracted with defaultContent; other
     * packages get prefix + idx + suffix. For the package checked here, an empty url leaves
     * result.url unset, and URLs under the fixed path prefix lose their query string.
     */
    private void  handleZhihuUrl(String url, String idx, CatcherResult2 result,
                                       CatcherConfig config) {
        // zhihu
        if ("com.zhihu.android".equals(config.component.getPackageName())) {
            if (TextUtils.isEmpty(url)) {
                FavoriteLog.debug(TAG, "origin url in null");
                return;
            }
            final String clubUrl = "https://www.zhihu.com/club/";
            if(url.startsWith(clubUrl)){
                result.url = url.indexOf("?") == -1 ? url : url.substring(0,url.indexOf("?"));
            }else{
                // The path segment just before "/"+idx picks the form. A url ending
                // ".../question/123?x" with idx "123" gives keyword "question" and prefix +
                // "question/123" + suffix; keyword "p" uses a fixed host instead of the prefix.
                final String index = "/"+ idx;
                String perfectUrl = url.substring(0, url.indexOf(index));
                String keyword = perfectUrl.substring(perfectUrl.lastIndexOf("/") + 1);
                FavoriteLog.debug(TAG, "keyword = " + keyword);
                if (keyword.equals("p")) {
                    // special
                    result.url = "https://zhuanlan.zhihu.com/p/" + idx + config.source;
                } else {
                    result.url = config.defaultTitle + keyword + "/" + idx + config.source;
                }
            }

        } else {
            result.url = config.defaultTitle + idx + config.source;
        }
    }
    /**
     * Wraps url in the url entry's prefix and suffix; for one package, the URL is first trimmed by
     * handleOriginReaderUrl.
     */
    private String buildResultUrl(CatcherConfig config, String url) {
        String uri = url;
        // url
        if ("com.vivo.newsreader".equals(config.component.getPackageName())) {
            uri = handleOriginReaderUrl(url);
        }
        // url
        return config.defaultTitle + uri + config.source;
    }
    /**
     * Three cases, tried in order. With a native web view regex (defaultContent), the URL is built
     * from an extracted id. Otherwise an HTTP URL is wrapped with prefix and suffix. Otherwise
     * content alone goes to handleContentResult. Setting broadcastWebCatcher tells the subscriber
     * that a result was sent.
     */
    private void handleWebViewResult(Bundle bundle, CatcherConfig config) {
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        if (!TextUtils.isEmpty(config.defaultContent)) {
            final CatcherResult2 result = new CatcherResult2();
            // idx is also formatted into pageUrl for the deeplink: "x%sy" with "42" gives "x42y".
            String idx = applyUrlTemplate(url, config.defaultContent);
            // zhihu
            handleZhihuUrl(url, idx, result, config);
            FavoriteLog.debug(TAG, "result url = " + result.url);
            // content
            if (FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen()) {
                result.content = content;
            }
            // deeplink
            if (!TextUtils.isEmpty(config.pageUrl)) {
                result.deeplink = String.format(config.pageUrl, idx);
            }
            // title
            result.title = title;
            bundle.putBoolean("broadcastWebCatcher", true);

            broadcastCatcherFinished(config, result);
        } else if (HttpUtils.isHttpUrl(url)) {
            CatcherResult2 result = new CatcherResult2();
            // title
            result.title = title;
            //  content
            if (FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen()) {
                result.content = content;
            }

            //  url build
            result.url = buildResultUrl(config, url);

            //deeplink
            if (null != config.packageNames && !TextUtils.isEmpty(config.pageUrl)) {
                // Here the deeplink is formatted with the whole page URL, and only when deeplink
                // keywords exist.
                result.deeplink = String.format(config.pageUrl, url);
            }

            // return failed
            if (!TextUtils.isEmpty(config.packageName)) {
                // A built URL that starts with the filter prefix from decorateTaskInfo is reported
                // as a failure and does not set broadcastWebCatcher.
                if (result.url.startsWith(config.packageName)) {
                    broadcastCatcherFailed(config, false);
                    return;
                }
            }

            bundle.putBoolean("broadcastWebCatcher", true);
            broadcastCatcherFinished(config, result);

        } else if (!TextUtils.isEmpty(content)) {
            handleContentResult(bundle, config);
        }
    }

    /**
     * Asks the server whether the page holds one of a fixed list of map view classes. Success sets
     * hasMapView, which ends getNormalWebViewInfo after the result has been handled. The list goes
     * into the shared bundle as findViews, replacing any earlier value.
     */
    private Observable<Bundle> getMapViewObservable(final Bundle bundle) {
        Thread mCur = Thread.currentThread();
        Looper mLooper = null;
        if (mCur instanceof HandlerThread) {
            mLooper = ((HandlerThread) mCur).getLooper();
        }
        Observable<Bundle> mapObservable = Observable.create(new Action1<Emitter<Bundle>>() {
            @Override
            public void call(final Emitter<Bundle> bundleEmitter) {
                IContentCatcherListener.Stub listener = new IContentCatcherListener.Stub() {
                    @Override
                    public void onCallback(Bundle result) {
                        if (result != null && result.getBoolean("succeed")) {
                            bundle.putBoolean("hasMapView", true);
                        }
                        bundleEmitter.onNext(bundle);
                        bundleEmitter.onCompleted();
                    }
                };
                ArrayList<String> findViews = new ArrayList<String>();
                findViews.add("com.tencent.mm.plugin.location_soso.api.SoSoMapView");
                findViews.add("com.tencent.tencentmap.mapsdk.map.MapView");
                findViews.add("com.tencent.tencentmap.mapsdk.maps.MapView");
                findViews.add("com.amap.api.maps.MapView");
                findViews.add("com.baidu.mapapi.map.MapView");
                findViews.add("com.amap.api.maps.TextureMapView");
                findViews.add("com.autonavi.minimap.ajx3.widget.AjxView");
                findViews.add("com.baidu.platform.comapi.map.BaiduGLSurfaceView");
                findViews.add("com.didi.map.outer.map.MapView");
                findViews.add("com.sankuai.meituan.mapsdk.maps.MapView");
                bundle.putStringArrayList("findViews",findViews);
                // If findWidget cannot be sent, hasMapView stays unset and the task continues.
                if (!serverClient.findWidget(bundle, listener)) {
                    bundleEmitter.onNext(bundle);
                    bundleEmitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.DROP);
        if (mLooper != null) {
            mapObservable = mapObservable.observeOn(AndroidSchedulers.from(mLooper));
        }
        return mapObservable;
    }
    //URL
    private String applyUrlTemplate(String url, String regex) {
        // Has two modes. If regex contains placeholders wrapped in triple parentheses, the markers
        // are stripped, and each placeholder text is replaced by what RegexUtils.findFirst returns
        // for its part after "~~~" applied to url; placeholders without "~~~" stay as plain text.
        // Without placeholders, regex itself is the extraction pattern.
        String result = regex;
        List<String> groups = RegexUtils.findAll(regex, "\\(\\(\\((.*?)\\)\\)\\)");
        result = result.replace("(((", "");
        result = result.replace(")))", "");
        for (String group : groups) {
            if (group.split("~~~").length > 1) {
                String temp = RegexUtils.findFirst(url, group.split("~~~")[1]);
                result = result.replace(group, temp);
            }
        }
        // A trailing "&" is added so a pattern ending in an "&" lookahead also matches a value at
        // the end of url. With no placeholders and a null url, the template is returned as it is.
        if (groups.isEmpty() && url != null) {
            if (!url.endsWith("&")) {
                url += "&";
            }
            result = RegexUtils.extract(regex, url);
        }
        return result;
    }


    /**
     * Rejects null, empty and the literal string "null"; broadcastCatcherFinished and the result
     * observables use it before accepting a title.
     */
    final boolean hasValidText(String text){
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    static final String TAG = "ContentCatcherManager";
}
