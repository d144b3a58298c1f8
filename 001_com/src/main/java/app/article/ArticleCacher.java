/*
 * Downloads a favorite's web page, extracts the article body with a host-specific parser, saves
 * its images into app storage and writes a self-contained HTML file, then records the cache state
 * and path on the favorite. cacheAsync chains the steps on an I/O thread: fetchDocument loads the
 * page and creates cacheId, buildCachedDocument runs parseArticle, resolveImages, resolveFigures
 * and injectHead, and saveDocument writes the result. cacheId is instance state set by
 * fetchDocument and read by downloadResource and saveDocument, so a page must be fetched before
 * its images or HTML are written. Images go to files/html/<cacheId>.files and the page to
 * files/html/<cacheId>.html, so the relative image paths resolve from the page.
 */
package app.article;

import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.HttpUtils;
import app.util.IOUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import rx.Observable;

public class ArticleCacher {

    private static final String TAG = "JsoupCache";

    /**
     * Hosts that are sent a desktop browser User-Agent; userAgentFor compares the exact host
     * string, so a subdomain not listed here gets the default agent.
     */
    private static final List<String> desktopUaHosts = Arrays.asList(
            "m.toutiaocdn.com",
            "www.yidianzixun.com",
            "news.html5.qq.com",
            "t.zijieimg.com",
            "vivo.yidianzixun.com",
            "www.toutiao.com"
    );

    /**
     * One client shared by all instances and exposed through getHttpClient; only the connect
     * timeout is set, so read and write timeouts keep the OkHttp defaults.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .build();

    /**
     * Set to a fresh random UUID after each successful fetch; it names both the image folder and
     * the HTML file, so all files of one cached article share it.
     */
    private String cacheId; // 收藏的资讯缓存的唯一id

    /**
     * 处理head，加viewport属性、设置css style
     */
    private void injectHead(Document document, String title) {
        // Only the first head element is changed; if the document has none, nothing is injected
        // and the page renders without viewport or styles.
        Element head = document.getElementsByTag("head").first();

        if (head != null) {
            /* 加viewport属性 */
            head.appendElement("meta")
                    .attr("name", "viewport")
                    .attr("content", "width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no");

            head.appendElement("meta")
                    .attr("name", "content-type")
                    .attr("content", "text/html; charset=utf-8");

            head.appendElement("meta")
                    .attr("http-equiv", "Content-Type")
                    .attr("content", "text/html;charset=utf-8");

            // The title is read from the downloaded page in buildCachedDocument, because the
            // rebuilt document has no title of its own.
            head.appendElement("title")
                    .text(title);

            //设置css style
            String css = "<style type=\"text/css\"rel=\"stylesheet\">html,body {-webkit-backface-visibility: hidden;font-size: 62.5% !important;/*10(px) ÷ 16 × 100% = 62.5%*/font-family: &quot;Noto Sans&quot;color: #000;}html {width: 100%;}body {margin: 1.6rem 2.4rem 0 2.4rem;}header {margin-bottom: 1.6rem;}header p span {padding-right: 0.6rem;}header h3 {font-size: 1.8rem;margin-bottom: 0.8rem;}header p {font-size: 1.3rem;opacity: 0.5;}section,div,p {width: 100%;margin: 0 0 1.6rem 0;font-size: 1.5rem;line-height: 2.5rem;}img {width: 100%;margin-bottom: 0.8rem;}td {font-size: 1.5rem;}html {font-size: 100%;}* {box-sizing: border-box;margin: 0;padding: 0;}header,footer,section,figure,aside,article {display: block;box-sizing: border-box;}a,a:hover,a:link,a:active,a:visited {text-decoration: none;outline: none;pointer-events:none;}img {vertical-align: middle;border: none;height: auto;opacity: 1}li {list-style-type: none}input,button,select,textarea {outline: none;border: none}textarea {resize: none}h1,h2,h3,h4,h5,h6 {font-weight: bold;}table {word-break: break-all;margin-bottom: 1.6rem;}div,p,span,h1,h2,h3,h4,h5,h6 {word-break: break-word;}</style>";

            head.append(css);
        }
    }

    /**
     * Each figure with a data-echo attribute gets that image downloaded, the attribute blanked and
     * a new img child pointing at the local copy, and the figure's own src is set too. A figure
     * without data-echo, or whose download fails, goes to removeBrokenImage, which drops the
     * figure with everything inside it. This runs after resolveImages, so the img added here is
     * not processed again.
     */
    private void resolveFigures(Favorite favorite, Element element) {
        for (Element figure : element.getElementsByTag("figure")) {
            String echo = figure.attr("data-echo");
            String figureImgSrc = null;
            if (!TextUtils.isEmpty(echo)) {
                figureImgSrc = downloadResource(echo);
                figure.attr("data-echo", "");
                figure.appendElement("img").attr("src", figureImgSrc);
            }
            if (!TextUtils.isEmpty(figureImgSrc)) {
                figure.attr("src", figureImgSrc);
                ArticleUtils.adjustImageStyle(figure, favorite.getUrl());
            } else {
                ArticleUtils.removeBrokenImage(figure, favorite.getUrl());
            }
        }
    }

    /**
     * Picks one source per img in the order data-src, data-original, data-lazyload, src, so a
     * placeholder in src is ignored when a real URL sits in a data attribute. The chosen URL is
     * downloaded and src replaced by the local relative path; when no attribute is set or the
     * download gives null, removeBrokenImage deletes the tag.
     */
    private void resolveImages(Favorite favorite, Element element) {
        for (Element img : element.getElementsByTag("img")) {
            String attrSrc = img.attr("src");
            String attrDataSrc = img.attr("data-src");
            String attrDataOriginal = img.attr("data-original");
            String attrDataLazyLoad = img.attr("data-lazyload");

            String imgSrc = null;
            if (!TextUtils.isEmpty(attrDataSrc)) {
                imgSrc = downloadResource(attrDataSrc);
            } else if (!TextUtils.isEmpty(attrDataOriginal)) {
                imgSrc = downloadResource(attrDataOriginal);
            } else if (!TextUtils.isEmpty(attrDataLazyLoad)) {
                imgSrc = downloadResource(attrDataLazyLoad);
            } else if (!TextUtils.isEmpty(attrSrc)) {
                imgSrc = downloadResource(attrSrc);
            } else {
                // No source at all: the attributes are cleared and imgSrc stays null, so the tag
                // is removed below.
                img.removeAttr("src");
                img.removeAttr("data-src");
                img.removeAttr("data-original");
                img.removeAttr("data-lazyload");
            }
            if (!TextUtils.isEmpty(imgSrc)) {
                img.attr("src", imgSrc);
                ArticleUtils.adjustImageStyle(img, favorite.getUrl());
            } else {
                ArticleUtils.removeBrokenImage(img, favorite.getUrl());
            }
        }
    }

    /**
     * Returns a new document holding only the extracted article, with local image paths and an
     * injected head. Returns null when no parser finds content or any step throws, parser
     * instantiation errors included. A null here makes the next stage of cacheAsync mark the
     * favorite as failed.
     */
    private Document buildCachedDocument(Favorite favorite, Document document) {
        String title = document.title();

        // 获取内容，根据域名，选择不同解析策略
        try {
            Element contentElement = parseArticle(favorite, document);
            if (contentElement == null) {
                return null;
            }

            // 处理正文，下载图片
            Element bodyElement = contentElement;

            resolveImages(favorite, bodyElement);
            resolveFigures(favorite, bodyElement);

            // 将正文重新解析成文档，并注入head
            Document cachedDoc = org.jsoup.Jsoup.parseBodyFragment(bodyElement.outerHtml());
            injectHead(cachedDoc, title);

            return cachedDoc;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * Returns the saved file's path relative to the html directory, the input unchanged when it is
     * empty or not an http(s) URL, or null on an error status or IOException. Callers treat null
     * or empty as a broken image.
     */
    private String downloadResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // A protocol-relative URL (starting with //) is given the https: scheme so it can be
        // requested.
        if (url.startsWith("//")) {
            url = "https:" + url;
        }

        // Sources that HttpUtils.isHttpUrl rejects are returned as they are and become the img src
        // unchanged.
        if (!HttpUtils.isHttpUrl(url)) {
            return url;
        }

        Request request = new Request.Builder()
                .get()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgentFor(url))
                .build();
        Response response = null;
        BufferedSink sink = null;
        try {
            // Both directories are created with mkdir, which makes no parent folders, so the html
            // directory has to exist before the per-article folder is made.
            File assertsDir = new File(DataApplication.getInstance().getApplication().getFilesDir(), "html");
            if (!assertsDir.exists()) {
                assertsDir.mkdir();
            }
            String contentDirName = cacheId + ".files";
            File contentDir = new File(assertsDir, contentDirName);
            if (!contentDir.exists()) {
                contentDir.mkdir();
            }
            // A random UUID name keeps the images of one article from clashing; only .svg keeps
            // its extension, and other files are stored without one.
            String imageFileName = UUID.randomUUID().toString();
            if (url.endsWith(".svg")) {
                imageFileName += ".svg";
            }
            File imageFile = new File(contentDir, imageFileName);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            response = httpClient.newCall(request).execute();
            // The empty file created above is deleted on an error status so no zero-length image
            // is left behind.
            if (!response.isSuccessful()) {
                imageFile.delete();
                return null;
            }

            sink = Okio.buffer(Okio.sink(imageFile));
            // Streams the whole response body straight into the file without holding it in memory.
            sink.writeAll(response.body().source());
            sink.flush();
            // 返回相对于html目录的路径
            return contentDirName + "/" + imageFileName;
        } catch (IOException e) {
            FavoriteLog.error(TAG, "IOException", e);
        } finally {
            // Runs on every exit, including the early return on an error status.
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(sink);
        }
        return null;
    }

    /**
     * Returns the parsed page, or null when the URL is empty, the favorite switch in preferences
     * is off, or the request fails with an IOException.
     */
    private Document fetchDocument(Favorite favorite) {
        Document document = null;
        if (!TextUtils.isEmpty(favorite.getUrl()) && FavoriteSwitchPrefsUtil.isFavoriteSwitchSet()) {
            try {
                String realUrl = HttpUtils.resolveRealUrl(favorite.getUrl());
                // The result of resolveRealUrl is used only if it is an http(s) URL, otherwise the
                // stored URL, and then rewriteUrl may map it to another article address. The
                // User-Agent is still chosen from the stored URL, not the converted one.
                String convertedUrl = ArticleUtils.rewriteUrl(HttpUtils.isHttpUrl(realUrl) ? realUrl : favorite.getUrl());
                document = org.jsoup.Jsoup.connect(convertedUrl)
                        .header("User-Agent", userAgentFor(favorite.getUrl()))
                        .header("Connection", "close")
                        .cookie("cookie", "webpSupport=%7B%22lossy%22%3Atrue%2C%22animation%22%3Atrue%2C%22alpha%22%3Atrue%7D; csrftoken=YOUR_CSRF_TOKEN; tt_webid=YOUR_TT_WEBID; s_v_web_id=YOUR_S_V_WEB_ID; __ac_nonce=YOUR_AC_NONCE; __ac_signature=YOUR_AC_SIGNATURE; ttwid=YOUR_TTWID")
                        .get();
                // cacheId changes only after a successful fetch; on failure the old value stays,
                // but the pipeline then stops at the null document.
                cacheId = UUID.randomUUID().toString();
            } catch (IOException e) {
                FavoriteLog.debug(TAG, "get document failed:" + e.getLocalizedMessage());
            }
        }
        return document;
    }

    /**
     * Builds the ordered list parseArticle tries: at most two host-specific parsers followed by
     * DefaultArticleParser as the fallback, or an empty list when the host cannot be read, in
     * which case nothing is parsed and caching fails. Hosts are matched with contains and the
     * first matching branch wins, so more specific hosts are tested before the shorter names that
     * would also match them.
     */
    private List<Class<? extends ArticleParser>> selectParsers(Favorite favorite, String url) {
        String host = HttpUtils.getHost2(url);
        List<Class<? extends ArticleParser>> parsers = new ArrayList<>();
        if (host == null) {
            return parsers;
        }

        if (host.contains("mp.weixin.qq.com")) {
            parsers.add(WxPublicArticleParser.class);
        } else if (host.contains("qq.com")) {
            // Inside this branch the source app's package name takes priority over the host:
            // favorites saved from that package always use WeixinArticleParser.
            if (TextUtils.equals(favorite.getPackageName(), "com.tencent.mm")) {
                parsers.add(WeixinArticleParser.class);
            } else if (host.contains("kandianshare.html5.qq.com")) {
                parsers.add(KuaiKanArticle.class);
            } else {
                // Two candidates here: if TencentArticleParser returns null,
                // GlobalTagArticleParser is tried before the default.
                parsers.add(TencentArticleParser.class);
                parsers.add(GlobalTagArticleParser.class);
            }
        } else if (host.contains("m.toutiaocdn.com") || host.contains("t.zijieimg.com") || host.contains("www.toutiao.com")) {
            parsers.add(ToutiaoArticleParser.class);
        } else if (host.contains("m.weibo.cn")) {
            parsers.add(WeiboArticleParser.class);
        } else if (host.contains("h5.cp.cashtoutiao.com")) {
            parsers.add(CashArticleParser.class);
        } else if (host.contains("m.uczzd.cn") || host.contains(".uc.cn")) {
            parsers.add(UcArticleParser.class);
        } else if (host.contains("www.yidianzixun.com") || host.contains("vivo.yidianzixun.com")) {
            parsers.add(YidianArticleParser.class);
        } else if (host.contains("sina.cn")) {
            parsers.add(SinaArticleParser.class);
        } else if (host.contains("163.com")) {
            parsers.add(NeteaseArticle.class);
        } else if (host.contains("ithome.com")) {
            parsers.add(ITHomeArticleParser.class);
        } else if (host.contains("3g.k.sohu.com")) {
            parsers.add(SouhuArticleParser.class);
        } else if (host.contains("ishare.ifeng.com")) {
            parsers.add(IFengArticleParser.class);
        } else if (host.contains("mbd.baidu.com")) {
            parsers.add(BaiduArticleParser.class);
        } else if (host.contains("hupu.com")) {
            parsers.add(HupuArticleParser.class);
        } else if (host.contains("cctv.com")) {
            parsers.add(CctvArticleParser.class);
        } else if (host.contains("ifeng.com")) {
            parsers.add(IFengArticleParser.class);
        } else if (host.contains("html2.qktoutiao.com")) {
            parsers.add(QuTouTiaoArticle.class);
        }

        parsers.add(DefaultArticleParser.class);
        return parsers;
    }

    /**
     * Exposes the shared client so other code reuses its connection pool and timeout.
     */
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 按域名选出的解析器依次尝试获取文章正文，并记录缓存状态
     */
    private Element parseArticle(Favorite favorite, Document document) throws InstantiationException, IllegalAccessException {
        Element element = null;

        // Each parser class is created by reflection, so it needs an accessible no-argument
        // constructor, and failures propagate to buildCachedDocument. The value returned by
        // normalizeUrl is not used, and the first non-null element wins.
        List<Class<? extends ArticleParser>> parsers = selectParsers(favorite, favorite.getUrl());
        for (Class<? extends ArticleParser> parserClass : parsers) {
            ArticleParser parser = parserClass.newInstance();
            FavoriteLog.debug(TAG, "parseArticle use:" + parser.toString());
            parser.normalizeUrl(favorite.getUrl());
            element = parser.extractContent(favorite, document);
            if (element != null) {
                break;
            }
        }

        // The state set here is overwritten in cacheAsync after saving, so a later save failure
        // still ends as -1.
        if (element != null) {
            FavoriteLog.debug(TAG, "cache html SUCCESS");
            favorite.setCacheState(1);
        } else {
            FavoriteLog.debug(TAG, "cache html failed");
            favorite.setCacheState(-1);
        }
        return element;
    }

    /**
     * Returns true once the string is handed to the sink; the data reaches disk when the sink is
     * closed in finally. An existing file is overwritten.
     */
    private boolean writeFile(File file, String content) {
        boolean isWrite = false;
        BufferedSink sink = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            sink = Okio.buffer(Okio.sink(file));
            sink.writeString(content, Charset.forName("utf-8"));
            isWrite = true;
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
        } finally {
            IOUtils.closeQuietly(sink);
        }
        return isWrite;
    }

    /**
     * Writes the page next to its <cacheId>.files image folder and returns its absolute path, or
     * null when writing fails.
     */
    private String saveDocument(Document document) {
        File assertsDir = new File(DataApplication.getInstance().getApplication().getFilesDir(), "html");
        if (!assertsDir.exists()) {
            assertsDir.mkdir();
        }
        File cachedHtmlFile = new File(assertsDir, cacheId + ".html");
        if (writeFile(cachedHtmlFile, document.outerHtml())) {
            return cachedHtmlFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * A null host matches no entry and gets the app's own agent.
     */
    private String userAgentFor(String url) {
        String host = HttpUtils.getHost2(url);
        if (desktopUaHosts.contains(host)) {
            return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.72 Safari/537.36";
        }
        return DataApplication.getInstance().userAgent();
    }

    /**
     * 异步下载收藏的文章，解析正文并缓存为本地html文件
     *
     * @param favorite
     */
    public Observable<Favorite> cacheAsync(Favorite favorite) {
        // The filter drops null favorites and non-HTTP URLs; the stream then completes without
        // emitting and the favorite's state is not touched.
        return Observable.just(favorite)
                .filter(new rx.functions.Func1<Favorite, Boolean>() {
                    @Override
                    public Boolean call(Favorite favorite) {
                        return favorite != null && HttpUtils.isHttpUrl(favorite.getUrl());
                    }
                })
                .map(new rx.functions.Func1<Favorite, Document>() {
                    @Override
                    public Document call(Favorite favorite) {
                        return fetchDocument(favorite);
                    }
                })
                .map(new rx.functions.Func1<Document, Document>() {

                    @Override
                    public Document call(Document document) {
                        // Later stages use the captured favorite parameter, because the items
                        // passed along are documents. A null at any stage is carried through,
                        // which RxJava 1 allows, and ends as cache state -1.
                        if (document == null) {
                            favorite.setCacheState(-1);
                            return null;
                        }
                        return buildCachedDocument(favorite, document);
                    }
                })
                .map(new rx.functions.Func1<Document, Favorite>() {
                    @Override
                    public Favorite call(Document document) {
                        if (document == null) {
                            favorite.setCacheState(-1);
                            return favorite;
                        }
                        String htmlSavedPath = saveDocument(document);
                        if (!TextUtils.isEmpty(htmlSavedPath)) {
                            favorite.setCacheState(1);
                            favorite.setCachedPath(htmlSavedPath);

                        } else {
                            FavoriteLog.debug(TAG, "save html file failure");
                            favorite.setCacheState(-1);
                        }
                        return favorite;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
