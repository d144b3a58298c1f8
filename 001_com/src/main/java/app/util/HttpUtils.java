package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.favorite.model.BaiDuUrlEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final String M_BAIDU_URL = "m.baidu.com";

    private static final String PACKAGE_NAME_YI_DIAN = "com.hipu.yidian";
    private static final String PACKAGE_NAME_BROWSER = "com.vivo.browser";

    /**
     * Null or empty input gives "". The host test runs first, so a M_BAIDU_URL link is decoded
     * whatever packageName is.
     */
    public static String encodeUrl(String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host2 = getHost2(url);
        if (TextUtils.equals(host2, M_BAIDU_URL)) {
            url = decodeBaiduUrl(url);
        } else if (PACKAGE_NAME_YI_DIAN.equals(packageName)) {
            if (url.indexOf("?") > 0) {
                url = url.substring(0, url.indexOf("?"));
            }
        } else if (PACKAGE_NAME_BROWSER.equals(packageName)) {
            url = rewriteUrl(url);
        }

        try {
            // Form encoding turns ':' and '/' into %3A and %2F and a space into '+'; UTF-8 is a
            // standard charset, so the catch is not expected to run.
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            FavoriteLog.error(TAG, e + "");
        }
        return url;
    }

    /**
     * Decoding what encodeUrl just encoded undoes only the percent-encoding, so the caller gets
     * the rewritten link in readable form; null or empty input comes back as "".
     */
    public static String decodeUrl(String packageName, String url) {
        try {
            String encodeUrl = HttpUtils.encodeUrl(packageName, url);
            url = URLDecoder.decode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FavoriteLog.error(TAG, "UnsupportedEncodingException" + e.getMessage());
        }
        return url;
    }

    /**
     * Blocks on network I/O, up to 10 s per connect and per read on each hop; any Throwable falls
     * back to the input.
     */
    public static String resolveRealUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;

        try {
            String host = HttpUtils.getHost2(url);
            // m.toutiaocdn.com适配代码，https://m.toutiaocdn.com/group/6446422414988964610/?app=news_article"
            if ("m.toutiaocdn.com".equals(host)) {
                // Keeps the characters from index 31 onward behind a fixed article prefix, with no
                // network call for this host.
                String sub = url.substring(31);
                String realUrl =  "https://www.toutiao.com/a" + sub;
                return realUrl;
            }

            String redirectUrl = followRedirects(url);
            // A Location that was relative cannot be opened and comes back unchanged from
            // resolveRedirect, so it fails this check and the original url is returned.
            if (HttpUtils.isHttpUrl(redirectUrl)) {
                return redirectUrl;
            }
        } catch (Throwable t) {
            // fall back to the original url
        }
        return url;
    }

    /**
     * 获取重定向后的URL
     *
     * @param url
     * @return
     */

    public static String followRedirects(String url) {
        return resolveRedirect(url, 0);
    }

    private static String resolveRedirect(String url, int times) {
        FavoriteLog.info(TAG, "getRealUrlIfRedirect  times: " + times);
        HttpURLConnection conn = openConnection(url);
        if (conn == null) {
            return url;
        }

        // Disabling automatic following exposes the Location header. Request properties must be
        // set before getHeaderField, because that call sends the request and headers cannot change
        // after it.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty(
                "User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET CLR 1.1.4322; .NET4.0C; .NET4.0E)");
        String newUrl = conn.getHeaderField("Location");
        conn.disconnect();

        // times++ compares the old value, so hops 0 to 24 recurse and at most 25 redirects are
        // followed; when the chain ends, the last url reached, not its Location, goes through
        // preProcess.
        return !TextUtils.isEmpty(newUrl) && (times++ < 25) ? resolveRedirect(newUrl, times) : preProcess(url);
    }

    private static String preProcess(String url) {
        boolean startWithQuestion = url.endsWith("?");

        if (startWithQuestion) {
            return url.substring(0, url.length() - 1);
        }

        return url;
    }

    /**
     * 根据URL打开一个连接
     *
     * @param url
     * @return
     */
    private static HttpURLConnection openConnection(String url) {
        // Returns null instead of throwing; URL.openConnection does not contact the server yet.
        URL aURL = null;
        try {
            aURL = new URL(url);
        } catch (MalformedURLException ex) {
            FavoriteLog.info(TAG, "getResponse error: " + ex.toString());
            return null;
        }

        HttpURLConnection httpUrlConnection = null;
        try {
            httpUrlConnection = (HttpURLConnection)aURL.openConnection();
        } catch (IOException ex) {
            FavoriteLog.info(TAG, "getResponse error: " + ex.toString());
            return null;
        }

        return httpUrlConnection;
    }

    public static String getHost2(String url) {
        if (!HttpUtils.isHttpUrl(url)) {
            return null;
        }

        String host = null;
        try {
            URL inst = new URL(url);
            host = inst.getHost();

        } catch (MalformedURLException e) {
            FavoriteLog.error(TAG, "isDomainSupport", e);
        }
        return host;
    }

    /**
     * 判断字符串是否为http地址
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 解析百度链接
     */
    private static String decodeBaiduUrl(String url) {
        String host2 = getHost2(url);
        if (M_BAIDU_URL.equals(host2)) {
            try {
                // Two passes unwrap a doubly percent-encoded payload; an invalid escape throws
                // IllegalArgumentException and the original url is returned.
                String tempUrl = URLDecoder.decode(url, "utf-8");
                tempUrl = URLDecoder.decode(tempUrl, "utf-8");
                FavoriteLog.debug(TAG, "decode url = " + tempUrl);
                if (tempUrl.contains("{")) {
                    int startIndex = tempUrl.indexOf("{");
                    // Everything from the first '{' to the end is parsed, so text after the object
                    // makes Gson throw; a missing link-data object throws NullPointerException.
                    // Both fall back to url.
                    String json = tempUrl.substring(startIndex);
                    Gson gson = new Gson();
                    BaiDuUrlEntity baiDuUrlEntity = gson.fromJson(json, BaiDuUrlEntity.class);
                    String realUrl = baiDuUrlEntity.getLinkData().getUrl();
                    FavoriteLog.debug(TAG, "real url = " + realUrl);
                    return realUrl != null ? realUrl : url;
                }
                return url;

            } catch (Exception e) {
                FavoriteLog.error(TAG, "Exception = ", e);
            }
        }
        return url;
    }

    /**
     * Only the first matching branch applies, so a link that matches both the first and third
     * checks gets only the first change.
     */
    private static String rewriteUrl(String origin) {
        FavoriteLog.debug(TAG, "origin:=" + origin);
        String last = origin;
        if (origin != null) {
            if (origin.contains("vivo_video_show=0")) { // 去掉浏览器小故事强制宫格模式
                last = last.replace("vivo_video_show=0", "vivo_video_show=1");
            } else if (origin.contains("toutiao.com")) {// 去掉首页宫格模式
                last = last.replace("&compact_mode=1", "");
            } else if (origin.contains("&uitype=d")) {// 去掉三化白v强制单列模式
                last = last.replace("&uitype=d", "");
            }
        }
        return last;
    }
}
