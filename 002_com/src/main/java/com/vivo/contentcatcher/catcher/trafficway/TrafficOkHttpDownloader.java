/*
 * Downloads one image URL with OkHttp and saves the body to a fixed file, replacing any earlier
 * copy. Each call builds a fresh client with a 10 s connect timeout, a 15 s read timeout and a
 * retry interceptor allowing three attempts in total. downloadImage returns true only when a body
 * was streamed to disk, and any error is logged and reported as false.
 */
package com.vivo.contentcatcher.catcher.trafficway;

import android.os.SystemClock;

import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TrafficOkHttpDownloader {

    /**
     * mRetryNum counts attempts starting at 1 and is never reset. With a maximum of 3, a failed
     * response is sent again while the count is 1 and 2, which gives at most three attempts.
     * downloadImage creates a new instance for each call.
     */
    private static class RetryInterceptor implements Interceptor {
        private int mRetryNum = 1;
        private int mMaxRetry;

        public RetryInterceptor(int maxRetryCount) {
            mMaxRetry = maxRetryCount;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            ContentLog.logInfo("TrafficOkHttp", "RetryInterceptor, mRetryNum is " + mRetryNum);
            Response response = chain.proceed(request);
            // Only unsuccessful status codes are retried; an IOException thrown by proceed
            // propagates without a retry.
            while (!response.isSuccessful() && mRetryNum < mMaxRetry) {
                mRetryNum++;
                // Each earlier response is closed before the next attempt so its connection is
                // released.
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }
    }

    public static boolean downloadImage(String imageUri) {
        ContentLog.logInfo("TrafficOkHttp", "downloadImageByOkHttp, imageUri is " + imageUri);
        long start = SystemClock.uptimeMillis();
        InputStream inputStream = null;
        OutputStream outStream = null;
        try {
            OkHttpClient client;
            // Both branches apply the same timeouts and interceptor and differ only in their
            // starting client; the "https" prefix check is case-sensitive.
            if (imageUri.startsWith("https")) {
                client = createHttpsClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS).
                        readTimeout(15, TimeUnit.SECONDS).addInterceptor(new RetryInterceptor(3)).build();
            } else {
                client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).
                        readTimeout(15, TimeUnit.SECONDS).addInterceptor(new RetryInterceptor(3)).build();
            }
            Request request = new Request.Builder().url(imageUri).build();
            Response response = client.newCall(request).execute();
            // A response that is still unsuccessful after all attempts becomes an IOException,
            // which the catch below turns into false.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected response code " + response.code());
            }
            ResponseBody body = response.body();
            // A null body leaves inputStream null, so the file is still created empty, but the
            // method returns false.
            inputStream = (body != null) ? body.byteStream() : null;

            String BitmapPath = "/sdcard/Android/data/com.vivo.vtouch/grabimage/";
            String BitmapName = "grabbed.image";
            String outFilePath = BitmapPath + BitmapName;
            File fileDir = new File(BitmapPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File outFile = new File(fileDir, BitmapName);
            // This is the same path that the router's pushBitmap writes to, so a download and a
            // push overwrite each other's file.
            if(outFile.exists()){
                outFile.delete();
            }
            ContentLog.logInfo("TrafficOkHttp", "outFilePath=======>" + outFilePath);
            outStream = new FileOutputStream(outFilePath);

            if (inputStream != null) {
                byte[] chunk = new byte[1024 * 1];
                int count;
                long downloadBytes = 0;
                while ((count = inputStream.read(chunk, 0, chunk.length)) > 0) {
                    outStream.write(chunk, 0, count);
                    downloadBytes += count;
                }
                outStream.flush();
                ContentLog.logInfo("TrafficOkHttp", "downloadImageByOkHttp, Download bytes: " + downloadBytes);
                // The finally block still closes both streams before this value is returned.
                return true;
            }
        } catch (Throwable t) {
            ContentLog.logError("TrafficOkHttp", "downloadImageByOkHttp:" + t);
        } finally {
            CommonUtils.closeStream(outStream);
            CommonUtils.closeStream(inputStream);
        }
        // Only failed downloads report the elapsed time
        ContentLog.logInfo("TrafficOkHttp", "downloadImageByOkHttp, cost time is " + (SystemClock.uptimeMillis() - start));
        return false;
    }

    private static OkHttpClient createHttpsClient() {
        // Uses the platform's default certificate and hostname verification
        return new OkHttpClient();
    }
}
