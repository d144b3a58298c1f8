package report;

import android.text.TextUtils;

import app.favorite.report.VCodeDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's click, switch and exposure statistics. Each event is sent through the app's data
 * tracker (VCodeDataUtils) under the id "page|action"; the element, value or banner type travels
 * as a parameter, and the caller's extra parameters are added as they are.
 */
public final class EventReporter {
    private static final String PAGE_SETTING = "setting";

    private EventReporter() {
    }

    private static void send(String page, String action, Map<String, String> params) {
        Map<String, String> eventParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    eventParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
        VCodeDataUtils.onSingleEvent(page + "|" + action, eventParams);
    }

    private static Map<String, String> with(Map<String, String> params, String key, String value) {
        Map<String, String> result = params == null ? new HashMap<>() : new HashMap<>(params);
        if (!TextUtils.isEmpty(value)) {
            result.put(key, value);
        }
        return result;
    }

    /** The settings page was shown. */
    public static void report() {
        send(PAGE_SETTING, "exposure", null);
    }

    /** A click on an element of a page. */
    public static void report(String page, String element, Map<String, String> params) {
        send(page, "click", with(params, "element", element));
    }

    /** A click on an element of a page, with the name of the tab or item it belongs to. */
    public static void report(String page, String element, String name, Map<String, String> params) {
        send(page, "click", with(with(params, "element", element), "name", name));
    }

    /** A click on the tip of a page's head title. */
    public static void report(String page, int tipType) {
        send(page, "tip_click", with(null, "tip_type", String.valueOf(tipType)));
    }

    public static void reportClick(String page, String element, Map<String, String> params) {
        report(page, element, params);
    }

    public static void reportWithParams(String page, String element, Map<String, String> params) {
        report(page, element, params);
    }

    /** A switch of the settings turned: value "0" on, "1" off. */
    public static void reportSwitch(String name, String value) {
        send(PAGE_SETTING, "switch", with(with(null, "name", name), "value", value));
    }

    public static void reportEvent(String name, String value) {
        reportSwitch(name, value);
    }

    /** The tabs a page shows, as one joined string. */
    public static void reportTabs(String page, String tabs) {
        send(page, "tabs", with(null, "tabs", tabs));
    }

    /** A click on a page's banner of the given type. */
    public static void reportBanner(String page, int bannerType) {
        send(page, "banner_click", with(null, "banner_type", String.valueOf(bannerType)));
    }

    /** A page's banner of the given type was shown. */
    public static void reportExposure(String page, int bannerType) {
        send(page, "banner_exposure", with(null, "banner_type", String.valueOf(bannerType)));
    }

    public static void reportBannerExposure(String page, int bannerType) {
        reportExposure(page, bannerType);
    }
}
