package report;

import app.favorite.report.VCodeDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the banners at the top of the main screens: which banner (by its title) was shown,
 * and which of its buttons was tapped.
 */
public final class BannerReporter {
    private static final String PAGE = "banner";

    private BannerReporter() {
    }

    public static void reportClick(String bannerTitle, String button) {
        Map<String, String> params = new HashMap<>();
        params.put("title", bannerTitle == null ? "" : bannerTitle);
        params.put("button", button == null ? "" : button);
        VCodeDataUtils.onSingleEvent(PAGE + "|click", params);
    }

    public static void reportExposure(String bannerTitle) {
        Map<String, String> params = new HashMap<>();
        params.put("title", bannerTitle == null ? "" : bannerTitle);
        VCodeDataUtils.onSingleEvent(PAGE + "|exposure", params);
    }
}
