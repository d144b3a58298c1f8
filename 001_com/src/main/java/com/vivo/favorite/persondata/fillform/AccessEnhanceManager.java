/*
 * Sends requests to the system accessibility-enhance service through VivoAccessibilityManager and
 * turns its replies into typed results for form filling. It covers page type detection, web page
 * URLs, mini-program names, page node trees, OCR text positions, soft keyboard visibility and
 * filling chosen input widgets. Each request method builds a Bundle with an actionType and a
 * requestId made of a random UUID plus the current millis, sends it, and reads the reply's data
 * Bundle or its enhanceInfoList in a callback. Results go back through ResultCallback. The methods
 * that wrap it in DelayCheckCallback post the outcome to the UI thread, and the caller hears at
 * most once, with a timer reporting a timeout if nothing else comes first.
 */
package com.vivo.favorite.persondata.fillform;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.accessibility.VivoAccessibilityManager;
import com.vivo.favorite.persondata.fillform.bean.OriginNode;
import com.vivo.favorite.persondata.fillform.bean.PageMultiTextPositionBean;
import com.vivo.favorite.persondata.fillform.bean.PageNodeContent;
import com.vivo.favorite.persondata.fillform.bean.PageTypeOutput;

import app.AppContext;
import nodetree.CalendarUtils;
import delay.DelayTimer;
import android.util.Pair;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import vivo.accessibilityenhance.server.AccessibilityEnhanceClient;
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

/**
 * Holds no instance fields, so each request is independent and carries only its own callback and
 * requestId.
 */
public class AccessEnhanceManager {
    private static final SingleTon<AccessEnhanceManager> instance = new SingleTon<AccessEnhanceManager>() {
        @Override
        protected AccessEnhanceManager create() {
            return new AccessEnhanceManager();
        }
    };

    /**
     * Returns the one instance kept by the SingleTon holder above.
     */
    public static AccessEnhanceManager getInstance() {
        return instance.get();
    }

    /**
     * Logs text that may be longer than one log entry, at info level, in pieces cut by
     * forEachChunk; grabPageNode uses it for the raw page node JSON.
     */
    public static void dLogLong(String tag, String str) {
        forEachChunk(tag, str, LogUtils::logInfo);
    }

    // 将过长的字符串分段交给 connect 处理
    public static void forEachChunk(String tag, String str, BiConsumer<String, String> connect) {
        int i = 0;
        // Pieces are at most 3800 chars: 8000 chars gives calls for [0,3800), [3800,7600) and
        // [7600,8000), while 3800 chars or fewer go out in a single call. An empty string is
        // passed once as is, and a null str throws.
        int maxLength = 3800;
        if (str.length() > maxLength) {
            while (i < str.length()) {
                int end = Math.min(i + maxLength, str.length());
                connect.accept(tag, str.substring(i, end));
                if (end < str.length()) {
                    i = end;
                } else {
                    break;
                }
            }
        } else {
            connect.accept(tag, str);
        }
    }

    /**
     * Removes at most one leading and one trailing double quote, so "\"abc\"" becomes abc and a
     * lone quote becomes the empty string; null and empty input come back unchanged. Applied to
     * url and content values read from reply bundles.
     */
    public static String stripQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String ret = str;
        if (ret.startsWith("\"")) {
            ret = ret.substring(1);
        }
        if (ret.endsWith("\"")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Builds the package/class key that indexes the grabWebViewInfo and getWXMiniProgramName maps,
     * e.g. pkg/pkg.MainActivity. A null name gives the empty string, so all such entries share one
     * key.
     */
    public static String getStrCompName(ComponentName componentName) {
        if (componentName == null) {
            LogUtils.logVerbose(TAG, "getStrCompName invalid componentName!");
            return "";
        }
        String key = componentName.getPackageName();
        key += '/';
        key += componentName.getClassName();
        return key;
    }

    // 请求填充屏幕上指定的输入框
    public void fillSpecifyWidgets(ComponentName componentName, List<InputBean> inputBeans, ResultCallback<List<InputBean>> onResult) {

        // In the reply, only the first enhanceInfoList entry whose component equals componentName
        // decides the outcome. Result code 200 reports every requested bean as filled, and error
        // code 1026 reports just the beans whose ids are listed in the entry's content JSON. Any
        // other code, an empty list or no matching entry ends in cancel, i.e. onFail(false). Every
        // outcome is posted to the UI thread through a DelayCheckCallback with timeout 1000.
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "fillSpecifyWidgets");
        bundle.putString("requestId", UUID.randomUUID() + "_" + System.currentTimeMillis());
        bundle.putString("businessPackageName", AppContext.getContext().getPackageName());

        // Serialized by JsonUtils2; ids in a 1026 reply are matched back against each bean's id
        // field.
        String jsonInputs = JsonUtils2.toJson(inputBeans);
        bundle.putString("widgetInputs", jsonInputs);
        bundle.putBoolean("needInputAnimation", true);
        bundle.putBoolean("supportMultiWindowGrab", true);
        LogUtils.logFine(TAG, "--->> fillSpecifyWidgets reqBundle: " + bundle);
        // Created before sending, so its timer also covers a send that throws or a reply that
        // never comes; whichever outcome comes first wins.
        DelayCheckCallback<List<InputBean>> callback = new DelayCheckCallback<>(1000,onResult);
        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle, new AccessibilityEnhanceClient.AccessibilityEnhanceCallback() {
                @Override
                public void onRequestResult(AccessibilityEnhanceInfo info) {
                    LogUtils.logFine(TAG, "<<--- fillSpecifyWidgets info: " + info);
                    if (info != null && info.getData() != null) {
                        // The list may hold one entry per window component; only the entry for
                        // componentName is used.
                        ArrayList<?> accessEnhanceInfoList = info.getData().getParcelableArrayList("enhanceInfoList");
                        if (CollectionUtils.isCollectionEmpty(accessEnhanceInfoList)) {
                            // An empty list is a plain failure, not a timeout.
                            ThreadUtils.runOnUi(callback::cancel);
                            return;
                        }
                        for (int i = 0; i < accessEnhanceInfoList.size(); i++) {
                            AccessibilityEnhanceInfo accessInfo = (AccessibilityEnhanceInfo) accessEnhanceInfoList.get(i);
                            LogUtils.logFine(TAG, "<<--- fillSpecifyWidgets accessInfo: " + accessInfo);
                            if (accessInfo != null && accessInfo.getData() != null) {
                                Bundle bundle = accessInfo.getData();
                                // Each entry's getComponentName() must be non-null here.
                                // ComponentName.equals needs both the package and the class to
                                // match.
                                if (accessInfo.getComponentName().equals(componentName)) {
                                    LogUtils.logFine(TAG, "<<--- fillSpecifyWidgets accessInfo.getResultCode(): " + accessInfo.getResultCode());
                                    if (accessInfo.getResultCode() == 200) {
                                        ThreadUtils.runOnUi(() -> {
                                            callback.onSuccess(inputBeans);
                                        });
                                    } else {
                                        int errorCode = bundle.getInt("errorCode", -1);
                                        LogUtils.logFine(TAG, "<<--- fillSpecifyWidgets errorCode: " + errorCode);
                                        // Partial result: content is JSON shaped like
                                        // {"ids":[...]}, which is read into ProcessedIds.
                                        if (errorCode == 1026) {
                                            String content = bundle.getString("content");
                                            LogUtils.logFine(TAG, "<<--- fillSpecifyWidgets content: " + content);
                                            Type type = new TypeToken<ProcessedIds>(){}.getType();
                                            ProcessedIds processedIds = JsonUtils2.fromJsonByType(content, type);
                                            // Missing or empty ids count as a failure rather than
                                            // an empty success.
                                            if (processedIds == null || CollectionUtils.isCollectionEmpty(processedIds.getIds())) {
                                                ThreadUtils.runOnUi(callback::cancel);
                                                return;
                                            }
                                            List<InputBean> result = new ArrayList<>();
                                            List<Integer> listIds = processedIds.getIds();
                                            // Ids with no matching bean are dropped. With beans 1,
                                            // 2, 3 and a reply of [3,7], the result is just bean
                                            // 3, kept in reply order.
                                            for (int j = 0; j < listIds.size(); j++) {
                                                int id = listIds.get(j);
                                                InputBean inputBean = findInputBeanById(id, inputBeans);
                                                if (inputBean != null) {
                                                    result.add(inputBean);
                                                }
                                            }
                                            ThreadUtils.runOnUi(() -> {
                                                callback.onSuccess(result);
                                            });

                                        } else {
                                            ThreadUtils.runOnUi(callback::cancel);
                                        }
                                    }
                                    // Stops at the first matching entry, skipping later entries
                                    // and the cancel below.
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the reply is null, has no data, or holds no entry for
                    // componentName.
                    ThreadUtils.runOnUi(callback::cancel);
                }
            });
        } catch (Exception e) {
            // A send that throws is reported as a plain failure, not as a timeout.
            LogUtils.logFatalWithThrowable(TAG, "fillSpecifyWidgets error!", e);
            ThreadUtils.runOnUi(callback::cancel);
        }

    }

    /**
     * Linear search that returns the first non-null bean with this id, or null; if ids repeat,
     * only the first bean is ever returned.
     */
    private InputBean findInputBeanById(int id, List<InputBean> inputBeans) {
        for (int i = 0; i < inputBeans.size(); i++) {
            InputBean bean = inputBeans.get(i);
            if (bean != null && bean.id == id) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Target type when the 1026 content JSON is parsed; ids stays null if the JSON has no ids
     * field, and the caller treats that like an empty list.
     */
    public class ProcessedIds {
        private List<Integer> ids;

        public List<Integer> getIds() {
            return ids;
        }
    }

    /**
     * 获取当前屏幕上多文本的位置
     */
    public void getWholePageMultiTextContent(ResultCallback<List<PageMultiTextPositionBean>> onResult) {
        // Asks for OCR text positions across the whole screen. Unlike the DelayCheckCallback
        // methods, there is no timer here: onResult may be null and is called on whichever thread
        // the reply arrives on. A non-200 code, a reply for another requestId, or a send error all
        // go to onFail(true).
        long timeNow = System.currentTimeMillis();

        Bundle bundle = new Bundle();

        String requestId = UUID.randomUUID() + "_" + timeNow;
        bundle.putString("requestId", requestId);

        bundle.putString("actionType", "getWholePageMultiTextContent");
        bundle.putBoolean("ocr", true);
        LogUtils.logFine(TAG, "--->> getWholePageMultiTextContent reqBundle: " + bundle);

        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle, info -> {
                LogUtils.logFine(TAG, "<<--- getWholePageMultiTextContent info: " + info);
                // The requestId check drops replies meant for another request; once the code is
                // 200, info.getData() is read without a null check.
                if (info != null && info.getResultCode() == 200 && requestId.equals(info.getRequestId())) {
                    String ocrContent = info.getData().getString("ocrContent");
                    LogUtils.logFine(TAG, "<<--- getWholePageMultiTextContent ocrContent: " + ocrContent);
                    // PageMultiTextTypeToken supplies the List<PageMultiTextPositionBean> type
                    // that Gson needs; the parsed list goes to onSuccess without a null check.
                    List<PageMultiTextPositionBean> result = JsonUtils2.fromJsonByType(ocrContent, new PageMultiTextTypeToken().getType());
                    if (onResult != null) {
                        onResult.onSuccess(result);
                    }
                } else {
                    if (onResult != null) {
                        onResult.onFail(true);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getWholePageMultiTextContent error", e);
            if (onResult != null) {
                onResult.onFail(true);
            }
        }
    }

    private static final String TAG = "AccessEnhanceManager";

    /**
     * Page kinds, keyed by the wire strings found in PageTypeOutput.getPageType(). Being
     * Serializable lets GetPageTypeResult write it with writeSerializable.
     */
    public enum PageType implements Serializable {
        Flutter("flutter"), //flutter页面
        Compose("compose"), //compose页面
        WebPage("web_page"), //h5页面
        MiniApp("mini_app"), //小程序
        Native("native_for_filling"),
        Other("other"), //其他
        Invalid("invalid");

        private String mType;

        PageType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }

        /**
         * Looks up by wire string, e.g. "web_page" gives WebPage. An unknown or null string is
         * logged with a stack trace and yields Invalid, never null.
         */
        public static PageType from(String type) {
            for (PageType t: values()) {
                if (t.mType.equals(type)) {
                    return t;
                }
            }
            LogUtils.logFatalWithThrowable(PageType.class.getSimpleName(),
                    "from invalid type! " + type, new Throwable());
            return Invalid;
        }

    }

    /**
     * timeout is true only when a DelayCheckCallback timer fires, or from
     * getWholePageMultiTextContent, which passes true for every failure; getWXMiniCustomKeyboard
     * forwards the flag unchanged.
     */
    public interface ResultCallback<T> {
        void onSuccess(T bean);
        void onFail(boolean timeout);
    }

    /**
     * 获取页面类型
     */
    public void getPageType2(ResultCallback<AccessibilityEnhanceInfo> onResult, boolean needNode) {
        // Asks for the page type of each window; hasNonOtherPageType and hasPageType read the
        // enhanceInfoList of the info passed to onSuccess. onResult must be non-null and runs on
        // the reply thread with no timer. Success needs a 200 reply that carries this requestId
        // and actionType getPageType.
        Bundle bundle = new Bundle();
        String requestId = UUID.randomUUID() + "_" + System.currentTimeMillis();
        bundle.putString("requestId", requestId);

        bundle.putString("actionType", "getPageType");
        bundle.putString("businessPackageName", AppContext.getContext().getPackageName());

        bundle.putBoolean("needNode", needNode);
        bundle.putBoolean("supportMultiWindowGrab", true);
        bundle.putBoolean("isCheckFillFormBlackList", true);
        LogUtils.logFine(TAG, "--->> getPageType reqBundle: " + bundle);

        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle, new AccessibilityEnhanceClient.AccessibilityEnhanceCallback() {
                @Override
                public void onRequestResult(AccessibilityEnhanceInfo info) {
                    // Exceptions thrown by onResult itself are logged and swallowed here, so they
                    // never reach the service callback; in that case onFail is not called.
                    try {
                        if (info != null && info.getResultCode() == 200 && requestId.equals(info.getRequestId()) && "getPageType".equals(info.getActionType())) {
                            LogUtils.logFine(TAG, "<<--- getPageType info: " + info);
                            onResult.onSuccess(info);
                        } else {
                            LogUtils.logVerbose(TAG, "<<--- getPageType info: " + info);
                            onResult.onFail(false);
                        }
                    } catch (Exception e) {
                        LogUtils.logFatalWithThrowable(TAG, "getPageType error!", e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getPageType error!", e);
            onResult.onFail(false);
        }
    }
    /**
     * True if any entry's content JSON parses to a page type other than "other"; a null type or
     * "invalid" also counts as true. Entries without content are skipped. A null info, a missing
     * list or an empty list gives false.
     */
    public boolean hasNonOtherPageType(AccessibilityEnhanceInfo info) {
        if (info == null || info.getData() == null || !info.getData().containsKey("enhanceInfoList")) {
            return false;
        }
        // The typed getParcelableArrayList(key, Class) overload needs API level 33 or higher.
        ArrayList<AccessibilityEnhanceInfo> list = info.getData().getParcelableArrayList("enhanceInfoList", AccessibilityEnhanceInfo.class);
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }
        // The loop does not stop at the first hit, so every entry's content is parsed.
        boolean hasNonOtherPageType = false;
        for (int i = 0; i < list.size(); i++) {
            AccessibilityEnhanceInfo abstractInfo = list.get(i);
            Bundle bundle = abstractInfo.getData();
            if (bundle != null && bundle.containsKey("content")) {
                String content = bundle.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    PageTypeOutput outputBean = JsonUtils2.fromJson(content, PageTypeOutput.class);
                    if (!PageType.Other.getType().equals(outputBean.getPageType())) {
                        hasNonOtherPageType = true;
                    }
                }
            }
        }
        return hasNonOtherPageType;
    }

    /**
     * Same walk as hasNonOtherPageType, but returns true at the first entry whose type equals
     * pageType. pageType must be non-null, e.g. PageType.WebPage.getType().
     */
    public boolean hasPageType(AccessibilityEnhanceInfo info, String pageType) {
        if (info == null || info.getData() == null || !info.getData().containsKey("enhanceInfoList")) {
            return false;
        }
        ArrayList<AccessibilityEnhanceInfo> list = info.getData().getParcelableArrayList("enhanceInfoList", AccessibilityEnhanceInfo.class);
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            AccessibilityEnhanceInfo abstractInfo = list.get(i);
            Bundle bundle = abstractInfo.getData();
            if (bundle != null && bundle.containsKey("content")) {
                String content = bundle.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    PageTypeOutput outputBean = JsonUtils2.fromJson(content, PageTypeOutput.class);
                    if (pageType.equals(outputBean.getPageType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects the URL of each window that reports one, keyed by getStrCompName, giving a map like
     * {pkg/pkg.Web: url}. onResult runs on the reply thread with no timer. An empty map, a non-200
     * reply or a send error gives onFail(false).
     */
    public void grabWebViewInfo(ResultCallback<HashMap<String, String>> onResult) {
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "grabWebViewInfo");

        bundle.putString("requestId", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());

        bundle.putBoolean("supportMultiWindowGrab", true);

        LogUtils.logFine(TAG, "--->> grabWebViewInfo reqBundle: " + bundle);
        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle, new AccessibilityEnhanceClient.AccessibilityEnhanceCallback() {
                @Override
                public void onRequestResult(AccessibilityEnhanceInfo info) {
                    if (info != null && info.getResultCode() == 200) {
                        ArrayList<AccessibilityEnhanceInfo> list = info.getData().getParcelableArrayList("enhanceInfoList");
                        HashMap<String, String> result = new HashMap<>();
                        if (!CollectionUtils.isCollectionEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                AccessibilityEnhanceInfo abstractInfo = list.get(i);
                                // Entries are judged one by one, so a failing window does not stop
                                // the others from being collected.
                                if (abstractInfo.getResultCode() == 200 && abstractInfo.getData() != null) {
                                    String url = abstractInfo.getData().getString("url");
                                    url = stripQuotes(url);
                                    if (!TextUtils.isEmpty(url)) {
                                        // If two entries share a component key, the later URL
                                        // replaces the earlier one.
                                        result.put(getStrCompName(abstractInfo.getComponentName()), url);
                                    }
                                }
                            }
                        }
                        if (!CollectionUtils.isMapEmpty(result)) {
                            onResult.onSuccess(result);
                            return;
                        }
                    }
                    LogUtils.logVerbose(TAG, "<<--- grabWebViewInfo info: " + info);
                    onResult.onFail(false);
                }
            });
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "grabWebViewInfo error!", e);
            onResult.onFail(false);
        }
    }

    /**
     * Same collection as grabWebViewInfo, but it sends grabOriginPageUrl with the type and keyPath
     * values below and stores each entry's quote-stripped content as the name.
     */
    public void getWXMiniProgramName(ResultCallback<HashMap<String, String>> onResult) {
        Bundle bundle = new Bundle();
        bundle.putString("requestId", UUID.randomUUID() + "_" + System.currentTimeMillis());
        bundle.putString("actionType", "grabOriginPageUrl");
        bundle.putInt("type", 6);
        bundle.putBoolean("supportMultiWindowGrab", true);
        bundle.putStringArrayList("keyPath", new ArrayList<>(Arrays.asList("mTaskDescription*FNN", "mLabel*FNN")));
        LogUtils.logFine(TAG, "--->> getWXMiniProgramName reqBundle: " + bundle);
        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle, info -> {
                if (info != null && info.getResultCode() == 200 && info.getData() != null) {
                    ArrayList<AccessibilityEnhanceInfo> list = info.getData().getParcelableArrayList("enhanceInfoList");
                    HashMap<String, String> result = new HashMap<>();
                    if (!CollectionUtils.isCollectionEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            AccessibilityEnhanceInfo abstractInfo = list.get(i);
                            if (abstractInfo.getResultCode() == 200 && abstractInfo.getData() != null) {
                                String name = abstractInfo.getData().getString("content");
                                name = stripQuotes(name);
                                if (!TextUtils.isEmpty(name)) {
                                    result.put(getStrCompName(abstractInfo.getComponentName()), name);
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isMapEmpty(result)) {
                        onResult.onSuccess(result);
                        return;
                    }
                }
                LogUtils.logVerbose(TAG, "<<--- getWXMiniProgramName info: " + info);
                onResult.onFail(false);
            });
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getWXMiniProgramName error!", e);
            onResult.onFail(false);
        }

    }

    /**
     * Takes the first tree of originNodeList and passes it through CalendarUtils.prepareTree and
     * normalizeTree. It then finds nodes whose classPath contains the keyboard view class name and
     * returns the first child of the first match's parent, which is the match itself when it is
     * that first child. No match, a parent with no children, or any exception (empty list, null
     * parent) gives null.
     */
    @Nullable
    private static OriginNode getWXMiniAppCustomKeyboardNode(PageNodeContent pageNodeContentTreeBean) {
        try {
            OriginNode theOriginNodeTreeBean = pageNodeContentTreeBean.originNodeList.get(0);
            CalendarUtils.prepareTree(theOriginNodeTreeBean);
            CalendarUtils.normalizeTree(theOriginNodeTreeBean);
            Pair pair = CalendarUtils.findNodes(theOriginNodeTreeBean, theOriginNodeTreeBean1 ->
                            theOriginNodeTreeBean1.classPath.contains("com.tencent.mm.plugin.appbrand.widget.input.AppBrandNumberKeyboardView"),
                    true);
            // pair.second holds the matching nodes; pair.first is not used.
            if (((List) pair.second).isEmpty()) {
                return null;
            }
            if (((OriginNode) ((List) pair.second).get(0)).parent.children.isEmpty()) {
                return null;
            }

            return ((OriginNode) ((List) pair.second).get(0)).parent.children.get(0);
        } catch (Exception e) {
            LogUtils.logSevereWithThrowable(TAG, "getWXMiniAppCustomKeyboardNode error!", e);
            return null;
        }
    }

    // 请求微信小程序的自定义键盘
    public void getWXMiniCustomKeyboard(ResultCallback<OriginNode> onResult) {
        // Chains grabPageNode, then searches its tree. onSuccess runs on the UI thread because
        // grabPageNode posts it there, and b is true only when grabPageNode's timer fired first.
        grabPageNode(new ResultCallback<PageNodeContent>() {
            @Override
            public void onSuccess(PageNodeContent pageNodeContent) {
                LogUtils.logFine(TAG, "getWXMiniCustomKeyboard onSuccess originNodeList.size: " + pageNodeContent.originNodeList.size());
                OriginNode originNode = getWXMiniAppCustomKeyboardNode(pageNodeContent);
                if (originNode == null) {
                    LogUtils.logVerbose(TAG, "getWXMiniCustomKeyboard WXMiniAppCustomKeyboard not found!");
                    onResult.onFail(false);
                } else {
                    onResult.onSuccess(originNode);
                }
            }

            @Override
            public void onFail(boolean b) {
                LogUtils.logVerbose(TAG, "getWXMiniCustomKeyboard onFail delay: " + b);
                onResult.onFail(b);
            }
        });
    }

    /**
     * Asks the service to hide (visible false) or show the soft keyboard by sending isHide as
     * !visible. A 200 reply gives onSuccess("") on the UI thread and any other reply gives
     * onFail(false); the DelayCheckCallback timer, set to 400, reports onFail(true) if nothing
     * comes first.
     */
    public void setKeyboardVisibility(boolean visible, ResultCallback<String> onResult) {
        Bundle bundle2 = new Bundle();
        bundle2.putString("actionType", "operateSoftInputHideState");
        bundle2.putString("requestId", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());
        bundle2.putBoolean("isHide", !visible);
        bundle2.putString("businessPackageName", AppContext.getContext().getPackageName());
        DelayCheckCallback<String> delayCallback = new DelayCheckCallback<>(400, onResult);
        LogUtils.logFine(TAG, "--->> setKeyboardVisibility reqBundle: " + bundle2);
        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle2, new AccessibilityEnhanceClient.AccessibilityEnhanceCallback() {
                @Override
                public void onRequestResult(AccessibilityEnhanceInfo info) {
                    if (info != null && info.getResultCode() == 200) {
                        LogUtils.logFine(TAG, "<<--- setKeyboardVisibility info: " + info);
                        ThreadUtils.runOnUi(() -> delayCallback.onSuccess(""));
                    } else {
                        LogUtils.logVerbose(TAG, "<<--- setKeyboardVisibility info: " + info);
                        ThreadUtils.runOnUi(delayCallback::cancel);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "setKeyboardVisibility error!", e);
            ThreadUtils.runOnUi(delayCallback::cancel);
        }
    }

    /**
     * Fetches the page node tree as JSON content and parses it into PageNodeContent. Bad JSON, a
     * parse that yields null, or a non-200 reply all end in cancel, i.e. onFail(false), on the UI
     * thread; the timer, set to 400, reports a timeout otherwise.
     */
    public void grabPageNode(ResultCallback<PageNodeContent> onResult) {
        Bundle bundle2 = new Bundle();
        bundle2.putString("actionType", "grabPageNode");
        bundle2.putString("requestId", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());
        bundle2.putString("businessPackageName", AppContext.getContext().getPackageName());

        DelayCheckCallback<PageNodeContent> callback = new DelayCheckCallback<>(400, onResult);
        LogUtils.logFine(TAG, "--->> grabPageNode reqBundle: " + bundle2);
        try {
            VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle2, new AccessibilityEnhanceClient.AccessibilityEnhanceCallback() {
                @Override
                public void onRequestResult(AccessibilityEnhanceInfo info) {
                    if (info != null && info.getResultCode() == 200) {
                        LogUtils.logFine(TAG, "<<--- grabPageNode info: " + info);
                        PageNodeContent pageNodeContent = null;
                        try {
                            String content = info.getData().getString("content");
                            dLogLong(TAG, "grabPageNode content: " + content);
                            pageNodeContent = JsonUtils2.fromJson(content, PageNodeContent.class);
                        } catch (Exception e) {
                            LogUtils.logFatalWithThrowable(TAG, "<<--- grabPageNode error!", e);
                        }

                        if (pageNodeContent != null) {
                            // Copied to an effectively final local so the lambda can capture it.
                            PageNodeContent finalPageNodeContent = pageNodeContent;
                            ThreadUtils.runOnUi(() -> callback.onSuccess(finalPageNodeContent));
                            return;
                        }
                    }
                    LogUtils.logVerbose(TAG, "<<--- grabPageNode info: " + info);
                    ThreadUtils.runOnUi(callback::cancel);
                }
            });
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "grabPageNode error!", e);
            ThreadUtils.runOnUi(callback::cancel);
        }
    }

    /**
     * Parcelable holder for one window's page type details. The Parcel constructor reads fields in
     * the exact order writeToParcel writes them; adding a field means changing both together, or
     * later values land in the wrong fields.
     */
    public static class GetPageTypeResult implements Parcelable {
        public ComponentName componentName;
        public String strCompName;
        public Bundle bundle;
        public PageType pageType;
        public PageTypeOutput pageTypeBean;
        public String url;
        public String wxMiniName;

        public GetPageTypeResult() {
        }

        public GetPageTypeResult(Parcel in) {
            componentName = in.readParcelable(ComponentName.class.getClassLoader());
            strCompName = in.readString();
            bundle = in.readBundle();
            pageType = (PageType) in.readSerializable();
            url = in.readString();
            wxMiniName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "GetPageTypeResult{" +
                    "componentName=" + componentName +
                    ", strCompName='" + strCompName + '\'' +
                    ", bundle=" + bundle +
                    ", pageType=" + pageType +
                    ", pageTypeBean=" + pageTypeBean +
                    ", url='" + url + '\'' +
                    ", wxMiniName='" + wxMiniName + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(componentName, flags);
            dest.writeString(strCompName);
            dest.writeBundle(bundle);
            dest.writeSerializable(pageType);
            dest.writeString(url);
            dest.writeString(wxMiniName);
        }

        public static final Creator<GetPageTypeResult> CREATOR = new Creator<GetPageTypeResult>() {
            @Override
            public GetPageTypeResult createFromParcel(Parcel in) {
                return new GetPageTypeResult(in);
            }

            @Override
            public GetPageTypeResult[] newArray(int size) {
                return new GetPageTypeResult[size];
            }
        };
    }

    /**
     * One widget to fill, sent as JSON in fillSpecifyWidgets. id is the key the service echoes
     * back for partly filled results; searchType and targetRect stay at 0 and null unless set.
     */
    public static class InputBean {
        public int id;
        public int pointX;
        public int pointY;
        public String type;
        public String content;
        public int searchType;
        public android.graphics.Rect targetRect;

        public InputBean(int id, int pointX, int pointY, String type, String content) {
            this.id = id;
            this.pointX = pointX;
            this.pointY = pointY;
            this.type = type;
            this.content = content;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public void setTargetRect(android.graphics.Rect targetRect) {
            this.targetRect = targetRect;
        }
    }

    /**
     * Wraps a ResultCallback so the wrapped callback hears at most one outcome: the first of
     * onSuccess, onFail or cancel, or the timer. The request methods above call onSuccess and
     * cancel through ThreadUtils.runOnUi.
     */
    static public class DelayCheckCallback<T> implements ResultCallback<T> {
        /**
         * Created in the constructor with the given timeout; every outcome method cancels it
         * first.
         */
        private DelayTimer timer;
        private ResultCallback<T> callback;
        /**
         * Set by the first outcome; later outcomes, including a late timer, are ignored.
         */
        private boolean finished;
        public DelayCheckCallback(long timeout, ResultCallback<T> onResult) {
            // Captured at construction so the timeout log shows the stack of the code that started
            // the wait, not the timer's.
            Throwable t1 = new Throwable();
            this.timer = new DelayTimer(timeout, () -> {
                LogUtils.logFatalWithThrowable(TAG, "DelayCheckCallback timeout! ", t1);
                if (finished) {
                    return;
                }
                finished = true;
                // The timer path is the only one that passes timeout true to the wrapped callback.
                onResult.onFail(true);
            });
            this.callback = onResult;
        }
        @Override
        public void onSuccess(T bean) {
            timer.cancel();
            if (finished) {
                return;
            }
            finished = true;
            callback.onSuccess(bean);
        }

        /**
         * Plain failure without timeout, used when the reply is empty or negative, or the send
         * threw.
         */
        public void cancel() {
            onFail(false);
        }

        @Override
        public void onFail(boolean timeout) {
            timer.cancel();
            if (finished) {
                return;
            }
            finished = true;
            // Always passes false to the wrapped callback, so timeouts are reported only from the
            // timer action.
            callback.onFail(false);
        }
    }
}
