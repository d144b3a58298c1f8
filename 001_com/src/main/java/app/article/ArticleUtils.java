/*
 * Helpers that the article parsers and ArticleCacher share. They remove images that could not be
 * cached, set inline styles on headings and on images for particular hosts, and rewrite some
 * article URLs to the address that serves the article page. The host-dependent helpers read the
 * host with HttpUtils.getHost2 and do nothing when it is null.
 */
package app.article;

import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.FavoriteLog;
import app.util.HttpUtils;
import app.util.FeatureUtils;

import org.jsoup.nodes.Element;

public class ArticleUtils {

    private static final String TAG = "JsoupHelper";

    /**
     * Removes the image element from its document; for one host its parent is removed as well.
     * When the URL has no readable host, nothing is removed.
     */
    public static void removeBrokenImage(Element image, String url) {
        String host = HttpUtils.getHost2(url);
        if (host == null) {
            return;
        }
        if (host.contains("mbd.baidu.com")) {
            Element figure = image.parent();
            figure.remove();
        }
        FavoriteLog.warn(TAG, "image cache failed , delete cache file img tag");
        image.remove();
    }

    /**
     * Styles one heading level only, chosen by a plain substring test on the markup: h1 at 1.8rem,
     * else h2 at 1.7rem, h3 at 1.6rem, h4 at 1.5rem. For markup with h2 and h3 but no "h1"
     * anywhere, every h2 gets 1.7rem and h3 is left alone; any "h1" in text or attributes selects
     * h1. Returns the markup of the whole parsed document, not just the input fragment.
     */
    public static String applyHeadingStyle(String html) {
        // 解析成dom节点
        Element element = org.jsoup.Jsoup.parse(html);
        String selector = "h1";
        String fontsize = "1.7rem";

        if (html.contains("h1")) {
            fontsize = "1.8rem";
        } else if (html.contains("h2")) {
            selector = "h2";
        } else if (html.contains("h3")) {
            selector = "h3";
            fontsize = "1.6rem";
        } else if (html.contains("h4")) {
            selector = "h4";
            fontsize = "1.5rem";
        }

        element.select(selector)
                .attr("style", "font-size:" + fontsize + "; margin-bottom: 1.25rem; margin-top: 1.25rem;");
        return element.html();
    }

    /**
     * 根据不同域名，调整图片的样式
     *
     * @param image
     */
    public static void adjustImageStyle(Element image, String url) {
        String host = HttpUtils.getHost2(url);
        if (host == null) {
            return;
        }
        if (host.contains("mp.weixin.qq.com") || host.contains("ithome.com")) {
            // CSS width is the screen's short side divided by density, minus 48, which equals the
            // two 2.4rem body margins at 10px per rem; a short side of 1080 at density 3 gives 360
            // - 48 = 312px.
            int px = (int) (FeatureUtils.getShortSide() / Resources.getSystem().getDisplayMetrics().density) - 48;
            image.attr("style", "width:" + px + "px !important");
        } else if (host.contains("mbd.baidu.com")) {
            // 百家号：图片的父节点也带格式，一并删除
            image.parent().removeAttr("style");
            image.removeAttr("style");
        } else if (host.contains("ifeng.com") && image.hasClass("empty_bg")) {
            // ifeng 懒加载的empty空图
            image.removeAttr("style");
        }
    }

    public static String rewriteUrl(String url) {
        String host = HttpUtils.getHost2(url);
        if (host == null) {
            return url;
        }
        if (host.contains("cctv.com")) {
            // Takes the id between "id=" and the next "&"; when id is the last parameter there is
            // no match and the URL is returned unchanged. The first four characters are
            // upper-cased, and the last six, read as yyMMdd, become a 20yy/MM/dd path. An id
            // shorter than six characters throws inside the try, and the original URL is returned.
            Pattern p = Pattern.compile("(?<=id=)(.*?)(?=&)");
            Matcher match = p.matcher(url);
            try {
                if (match.find()) {
                    String id = match.group();
                    id = id.substring(0, 4).toUpperCase() + id.substring(4);
                    FavoriteLog.debug(TAG, "handleUrl id " + id);
                    // id 末尾6位是 yyMMdd 日期
                    String date = id.substring(id.length() - 6);
                    String datePath = "20" + date.substring(0, 2) + "/" + date.substring(2, 4) + "/" + date.substring(4);
                    url = "https://m.news.cctv.com/" + datePath + "/" + id + ".shtml";
                }
            } catch (Exception e) {
                FavoriteLog.error(TAG, "Exception", e);
                return url;
            }
        } else if (host.contains("baidu.com")) {
            String sourceUrl = url;

            // Same extraction for the "nid" parameter, rebuilt into a landing URL with the id in a
            // JSON context; without a match sourceUrl keeps the input.
            Pattern p = Pattern.compile("(?<=nid=)(.*?)(?=&)");
            Matcher match = p.matcher(sourceUrl);
            try {
                if (match.find()) {

                    String id = match.group();
                    sourceUrl = String.format(
                            "https://mbd.baidu.com/newspage/data/landingsuper?context={\"nid\":\"%1$s\"}",
                            id);
                    FavoriteLog.debug(TAG, "---- url ---- " + sourceUrl);
                }
            } catch (Exception e) {
                FavoriteLog.error(TAG, "Exception", e);
            }
            url = sourceUrl;
        }
        return url;
    }
}
