/*
 * Fetches a parsed description of a web page (WebParse) for a URL through a Retrofit client whose
 * OkHttp chain adds device query parameters, then signs every query parameter, then logs the
 * request and the response. parse() first tries HttpServiceV2, which uploads a zipped copy of the
 * page, and falls back to this class's GET request only when that path yields no non-null result.
 * The first result gets its title HTML-unescaped and is checked for an empty or URL-like title;
 * those cases are reported through ErrorReporter, as are errors. The last logged request is kept
 * in a static field that getLastRequest() returns.
 */
package app.dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.favorite.http.bean.WebParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.util.ErrorReporter;
import app.util.FavoriteLog;
import util.HtmlUtils;
import app.util.HttpUtils;
import app.util.Md5Utils;
import app.util.PlatformUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class HttpService {
    /**
     * Adds the model, em, timestamp and sysVer values, each URL-encoded by encode() and then added
     * as already encoded, plus protocolVer=v1. It runs before signInterceptor, so these parameters
     * are part of what gets signed.
     */
    private static final Interceptor commonParamsInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .addEncodedQueryParameter("model", encode(PlatformUtils.getProduct()))
                    .addEncodedQueryParameter("em", encode(PlatformUtils.getEmmcCid()))
                    .addEncodedQueryParameter("timestamp", encode(PlatformUtils.getElapsedRealtime()))
                    .addEncodedQueryParameter("sysVer", encode(PlatformUtils.getProductVersion()))
                    .addQueryParameter("protocolVer", "v1").build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    /**
     * Collects every query parameter in decoded form and appends sign, computed by buildSignature.
     * Because a HashMap holds one value per key, a repeated name keeps only its last value in the
     * signature input. The sign parameter is added after hashing, so it is not part of its own
     * input.
     */
    private static final Interceptor signInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            Map<String, Object> paramsMap = new HashMap<>();
            for (int i = 0; i < url.querySize(); i++) {
                paramsMap.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
            String sign = buildSignature(paramsMap);
            HttpUrl signUrl = request.url().newBuilder().addQueryParameter("sign", sign).build();
            return chain.proceed(request.newBuilder().url(signUrl).build());
        }
    };

    // MD5 over the query parameters sorted by name, followed by the salt
    private static String buildSignature(Map<String, Object> paramsMap) {
        Set<String> keySet = paramsMap.keySet();
        List<String> keyList = new ArrayList<>(keySet);
        // Sorting makes the signature independent of parameter order: for b=2 and a=1 the hashed
        // text is "a=1b=2" followed by the salt, with no separator between pairs.
        Collections.sort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyList) {
            sb.append(key).append("=").append(paramsMap.get(key));
        }
        // Lowercasing guarantees a lowercase hex result whatever case Md5Utils returns.
        return Md5Utils.md5(sb.toString() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
    }

    /**
     * Set by loggingInterceptor on each request and null until the first request is logged. All
     * calls share it, so it holds whichever request passed last.
     */
    private static String lastRequest = null;
    public static String getLastRequest() {
        return lastRequest;
    }

    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The body is copied into a buffer only for logging; the request itself is sent on
            // unchanged below.
            final Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                FavoriteLog.debug("HttpService", "request.body() == null");
            }

            // A request with a body logs as url?<decoded body>, or url?null for a multipart or
            // untyped body. A GET request logs just its URL with the query.
            lastRequest = request.url() + (request.body() == null ? "" : ("?" + HttpService.decodeBody(request.body(), buffer)));
            FavoriteLog.debug("HttpService", lastRequest);

            Response response = chain.proceed(request);
            // string() consumes the response body, which can be read only once, so a new body is
            // built from the same text and content type for Retrofit to convert.
            String content = response.body().string();
            MediaType contentType = response.body().contentType();
            FavoriteLog.debug("HttpService", "response: " + content);
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, content))
                    .build();
        }
    };

    @NonNull
    private static String decodeBody(RequestBody requestBody, Buffer buffer) throws UnsupportedEncodingException {
        // Only bodies that have a content type and are not multipart are read as text and
        // URL-decoded; anything else returns the literal "null", so binary uploads are never
        // decoded.
        return (requestBody.contentType() != null && !requestBody.contentType().toString().contains("multipart"))
                ? URLDecoder.decode(buffer.readUtf8(), "UTF-8") : "null";
    }

    private static String encode(String string) {
        try {
            // A null value becomes the literal text "null" before encoding. The catch returns an
            // empty string, but UTF-8 is a charset every Java platform must support.
            return URLEncoder.encode(string != null ? string : "null", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Interceptors run in the order added: common parameters, then signing, then logging, so the
     * logged URL already carries sign. The base URL is chosen once, at class initialization, from
     * isOverseas(), and connections time out after 3 seconds.
     */
    private static final ParseApi api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(commonParamsInterceptor)
                    .addInterceptor(signInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .dns(OkHttpDns.getInstance())
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(PlatformUtils.isOverseas() ? "https://global.example/api/favorite/v1/"
                    : "https://cn.example/api/favorite/v1/")
            .build().create(ParseApi.class);

    public static Observable<WebParse> parse(String url) {
        // An empty or null URL gives a stream that completes with no item, so none of the
        // reporting below runs.
        if (TextUtils.isEmpty(url)) {
            return Observable.empty();
        }
        final String host = HttpUtils.getHost2(url);
        // host is kept only for error reports; the V2 path and the GET below both receive the same
        // encodedUrl.
        final String encodedUrl = HttpUtils.encodeUrl("", url);
        Observable<WebParse> single = api.fetchWebParse(encodedUrl);
        // concat subscribes to the GET only after the V2 stream completes. With filter and
        // first(), a non-null V2 result ends the stream early, while the null V2 emits when its
        // upload is skipped falls through to the GET. An error from V2 ends the stream without
        // trying the GET.
        return Observable.concat(HttpServiceV2.parse(encodedUrl), single)
                .filter(new Func1<WebParse, Boolean>() {
                    @Override
                    public Boolean call(WebParse t) {
                        return t != null;
                    }
                })
                .map(new Func1<WebParse, WebParse>() {
                    @Override
                    public WebParse call(WebParse webParse) {
                        if (webParse != null && !TextUtils.isEmpty(webParse.getTitle())) {
                            webParse.setTitle(HtmlUtils.unescape(webParse.getTitle()));
                        }
                        return webParse;
                    }
                })
                .first()
                .doOnNext(new Action1<WebParse>() {
                    @Override
                    public void call(WebParse webParse) {
                        // Reports 10031_2_2 with the host when the title is empty, or 10031_2_1
                        // with the whole result when the title itself looks like an http URL.
                        if (webParse == null || TextUtils.isEmpty(webParse.getTitle())) {
                            ErrorReporter.report("10031_2", "10031_2_2", 3, 0, host);
                        } else if (HttpUtils.isHttpUrl(webParse.getTitle())) {
                            ErrorReporter.report("10031_2", "10031_2_1", 3, 0, webParse.toString());
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every error is reported as 10031_2_3 with the host and still reaches the
                        // subscriber. That includes the error first() raises when neither source
                        // yields an item. Subscription runs on the io scheduler and results arrive
                        // on the Android main thread.
                        ErrorReporter.report("10031_2", "10031_2_3", 3, 0, host);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

}
