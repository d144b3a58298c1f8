/*
 * Implements the upload-based parse path: the page URL is normalized, its HTML is downloaded,
 * zipped, encrypted through FileAesUtils with a key from LocalHtmlSupport, and posted as multipart
 * to the v2 parseUrl endpoint. The upload happens only when a daily request quota, a domain list
 * and that key all permit it and the encrypted file is under the size limit. Otherwise parse()
 * emits a single null so a caller can fall back. Temporary files live in the app's files directory
 * and are deleted as each step finishes with them, the encrypted zip once the upload ends. The
 * Retrofit client mirrors HttpService but sends protocolVer=v2 and keeps its own static
 * last-request field.
 */
package app.dns;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.favorite.configlist.LocalHtmlSupport;
import com.vivo.favorite.http.bean.WebParse;
import com.vivo.favorite.sdk.SdkApplication;

import request.PeriodCounter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.FavoriteLog;
import app.util.FileAesUtils;
import app.util.HttpUtils;
import app.util.IOUtils;
import app.util.Md5Utils;
import app.util.PlatformUtils;

import rx.functions.Action0;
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

public class HttpServiceV2 {
    /**
     * Same parameters as HttpService except protocolVer=v2; they are added before signing, so the
     * signature covers them.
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
                    .addQueryParameter("protocolVer", "v2").build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    /**
     * Signs the decoded query parameters, which here include url and the common parameters; the
     * multipart body is not part of the signature.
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
        // Example: url=x and em=y hash as "em=yurl=x" followed by the salt, because keys are
        // sorted before joining.
        Collections.sort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyList) {
            sb.append(key).append("=").append(paramsMap.get(key));
        }
        return Md5Utils.md5(sb.toString() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
    }

    /**
     * Overwritten by every request through this client and kept apart from HttpService's field of
     * the same name.
     */
    private static String lastRequest = null;
    public static String getLastRequest() {
        return lastRequest;
    }

    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            final Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                FavoriteLog.debug("HttpServiceV2", "request.body() == null");
            }

            // Uploads are multipart, so decodeBody yields "null" and the log ends in "?null"
            // instead of the zip bytes.
            lastRequest = request.url() + (request.body() == null ? "" : ("?" + HttpServiceV2.decodeBody(request.body(), buffer)));
            FavoriteLog.debug("HttpServiceV2", lastRequest);

            Response response = chain.proceed(request);
            // Reading the body consumes it, so it is rebuilt from the logged text before being
            // returned.
            String content = response.body().string();
            MediaType contentType = response.body().contentType();
            FavoriteLog.debug("HttpServiceV2", "response: " + content);
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, content))
                    .build();
        }
    };

    @NonNull
    private static String decodeBody(RequestBody requestBody, Buffer buffer) throws UnsupportedEncodingException {
        return (requestBody.contentType() != null && !requestBody.contentType().toString().contains("multipart"))
                ? URLDecoder.decode(buffer.readUtf8(), "UTF-8") : "null";
    }

    private static String encode(String string) {
        try {
            return URLEncoder.encode(string != null ? string : "null", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Same client setup as HttpService, but with a v2 base path chosen once from isOverseas() when
     * the class loads.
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
            .baseUrl(PlatformUtils.isOverseas() ? "https://global.example/api/favorite/v2/"
                    : "https://cn.example/api/favorite/v2/")
            .build().create(ParseApi.class);

    public static Observable<WebParse> parse(String url) {
        // normalizeUrl runs at once, on the thread that calls parse(), not on the io scheduler;
        // only the download, compression and upload inside flatMap move to io.
        url = normalizeUrl(url);
        Observable<WebParse> parseRequest = Observable.just(url)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<WebParse>>() {
                    @Override
                    public Observable<WebParse> call(String url) {
                        final File zipFile = prepareEncryptedZip(url);
                        if (zipFile == null) {
                            FavoriteLog.error("HttpServiceV2", "checkAndDownload  failed");
                            // A single null item, rather than an error, signals that the upload
                            // was skipped, so callers can filter it out and use another source.
                            return Observable.just(null);
                        }

                        RequestBody body = RequestBody.create(MediaType.parse("application/zip"), zipFile);
                        // doOnTerminate deletes the encrypted zip once the upload completes or
                        // fails.
                        return api.uploadHtmlZip(body, url).doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                IOUtils.deleteFilePath(zipFile.getAbsolutePath());
                            }
                        });
                    }
                });
        return parseRequest;
    }

    // Downloads the page, zips it and encrypts the zip; null when any step is not allowed or fails
    private static File prepareEncryptedZip(String url) {
        // Order matters: the quota check runs first and counts this request when it passes. URLs
        // later rejected for their domain, a missing key or a failed download therefore still use
        // up one request of the day.
        if (!checkRequestQuota()) {
            FavoriteLog.info("HttpServiceV2", "checkAndRefreshRequestTimes: do not pass");
            return null;
        }
        if (!isDomainSupported(url)) {
            FavoriteLog.info("HttpServiceV2", "isDomainSupport: do not pass");
            return null;
        }
        // checkRequestQuota has already returned false when getHtmlSupport() was null, so the bean
        // is present at this point.
        String key = LocalHtmlSupport.instance.getHtmlSupport().getKey();
        if (TextUtils.isEmpty(key)) {
            FavoriteLog.info("HttpServiceV2", "encrypt key is not found: do not pass");
            return null;
        }
        final String zipPath = downloadHtml(url);
        if (TextUtils.isEmpty(zipPath)) {
            FavoriteLog.info("HttpServiceV2", "zip path is null");
            return null;
        }
        // Example: "/files/123.html.zip" becomes "/files/123.html.zip.encrypt".
        final String encryptZipPath = zipPath + ".encrypt";
        try { 
            FileAesUtils.encryptFile(key, zipPath, encryptZipPath);
        } catch (Exception e) {
            FavoriteLog.error("HttpServiceV2", "checkAndDownload", e);
            IOUtils.deleteFilePath(zipPath);
            return null;
        }
        // The plain zip is removed on both the failure and the success path, leaving only the
        // encrypted copy.
        IOUtils.deleteFilePath(zipPath);
        // An oversized result is deleted here, so no file is left behind when null is returned.
        if (!isZipSizeValid(encryptZipPath)) {
            FavoriteLog.info("HttpServiceV2", "checkEncryptZipFileSize: do not pass");
            IOUtils.deleteFilePath(encryptZipPath);
            return null;
        }
        return new File(encryptZipPath);
    }

    private static boolean checkRequestQuota() {
        LocalHtmlSupport.HtmlSupportBean support = LocalHtmlSupport.instance.getHtmlSupport();
        if (support == null) {
            return false;
        }

        // The counter is keyed by web_parse_times_record, with a one-day period of 86,400,000 ms
        // and a limit read from the support bean's getMaxCount() on each call.
        PeriodCounter requestQuota = new PeriodCounter("web_parse_times_record", TimeUnit.DAYS.toMillis(1), support.getMaxCount());
        if (requestQuota.isUnderLimit()) {
            // The count goes up at check time, before any download or upload, so failed uploads
            // still count toward the limit.
            requestQuota.increment();
            return true;
        } else {
            FavoriteLog.info("HttpServiceV2", "There are too many requests on the day, come back later count: " + requestQuota.getCount());
            return false;
        }
    }

    public static boolean isDomainSupported(String url) {
        String host = HttpUtils.getHost2(url);
        if (!TextUtils.isEmpty(host)) {
            LocalHtmlSupport.HtmlSupportBean htmlSupport = LocalHtmlSupport.instance.getHtmlSupport();
            if (htmlSupport == null) {
                return false;
            }
            // Exact match on the host that getHost2 returns: a subdomain passes only if it is
            // listed itself.
            return htmlSupport.getDomains().contains(host);
        }
        // URLs whose host cannot be extracted are rejected.
        return false;
    }

    private static boolean isZipSizeValid(String encryptZipPath) {
        if (TextUtils.isEmpty(encryptZipPath)) {
            return false;
        }

        File encryptZip = new File(encryptZipPath);
        FavoriteLog.info("HttpServiceV2", "file size: " + encryptZip.length() + ",exit: " + encryptZip.exists());
        // The limit is 100,000 bytes and the check is strict: a 99,999-byte file passes, a
        // 100,000-byte file does not, and a missing file fails through exists().
        int maxZipSize = 100 * 1000;
        return encryptZip.exists() && encryptZip.length() < maxZipSize;
    }

    private static String normalizeUrl(String url) {
        try {
            // escape stray '%' signs so that decoding does not fail
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // Example: "a%zz%41" becomes "a%25zz%41" after the replacement and "a%zzA" after
            // decoding. "Utf-8" works because Java charset names are case-insensitive.
            url = URLDecoder.decode(url, "Utf-8");
        } catch (UnsupportedEncodingException e) {
            FavoriteLog.error("HttpServiceV2", "convertUrl", e);
        }

        FavoriteLog.info("HttpServiceV2","Original url: " + url);

        if (!TextUtils.isEmpty(url)) {
            String host = HttpUtils.getHost2(url);
            // Only this host is rewritten. substring drops the fixed prefix, so the URL must be at
            // least 31 characters long, and the rewritten URL does not go through followRedirects.
            if ("m.toutiaocdn.com".equals(host)) {
                // keep the part after the fixed 31-character prefix and move it to the desktop site
                String format = "https://www.toutiao.com/a";
                url = format + url.substring(31);
            } else {
                // For every other host, the redirect-followed URL is used when it is an http URL,
                // and the decoded URL otherwise. Both branches return early, so the conversion log
                // below runs only for the rewritten host or an empty URL.
                String originUrl = HttpUtils.followRedirects(url);
                if (HttpUtils.isHttpUrl(originUrl)) {
                    return originUrl;
                }
                return url;
            }
        }

        FavoriteLog.info("HttpServiceV2","After conversion url: " + url);
        return url;
    }

    private static String downloadHtml(String urlString) {
        InputStream inputStream = null;
        try {
            Context context = SdkApplication.getInstance().getApplication();

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only a 5-second connect timeout is set. Any status other than 200 returns null,
            // which skips the upload.
            connection.setConnectTimeout(5 * 1000);

            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                 connection.disconnect();
                 return null;
            }

            inputStream = connection.getInputStream();
            byte[] data = readStream(inputStream);
            // The page is decoded as UTF-8 whatever charset the server declares.
            String html = new String(data, StandardCharsets.UTF_8);
            // The name comes from the URL's hashCode, which may be negative, giving for example
            // "-12345.html"; the same URL string always maps to the same file.
            String htmlPath = context.getFilesDir().getAbsolutePath() + "/" + urlString.hashCode() + ".html";
            IOUtils.writeFile(htmlPath, html);

            String zipPath = compressHtml(htmlPath, context.getFilesDir().getAbsolutePath());
            // The HTML file is removed once zipped, and the zip path (the html name plus ".zip")
            // is returned for encryption.
            IOUtils.deleteFilePath(htmlPath);
            return zipPath;
        } catch (Exception e) {
            FavoriteLog.error("HttpServiceV2", "downloadHtmlAndCompress", e);
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads in 1 KB chunks until end of stream, so the whole page is held in memory before
        // being written to disk.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Closes the stream here; downloadHtml closes it again quietly in its finally block.
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * The zip is named after the html file with ".zip" appended, in fileTargetPath. ParseApi
     * declares parseUrlV2.html.zip as the upload filename.
     */
    private static String compressHtml(String html, String fileTargetPath) throws Exception {
        File file = new File(html);
        File fileFloder = new File(fileTargetPath);
        if (!fileFloder.exists()) {
            fileFloder.mkdirs();
        }

        ZipOutputStream out = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileTargetPath + "/" + file.getName() + ".zip");
            out = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            createCompressedFile(out, file, "");
        } finally {
            // Closing the zip stream first finishes the archive and closes the streams it wraps;
            // the later close of fileOutputStream is quiet.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(fileOutputStream);
        }

        // Read errors inside createCompressedFile are logged, not rethrown, so this path is
        // returned even when the entry is incomplete.
        String r = fileTargetPath + "/" + file.getName() + ".zip";
        return r;
    }

    private static void createCompressedFile(ZipOutputStream out, File file, String dir) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The entry sits at the archive root under the file's own name.
            ZipEntry entry = new ZipEntry(file.getName());
            out.putNextEntry(entry);
            int count;
            byte data[] = new byte[1024];
            // Copies in 1 KB chunks until read reports end of stream.
            while ((count = fis.read(data)) > 0) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            FavoriteLog.error("HttpServiceV2", "createCompressedFile: ", e);
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }
}
