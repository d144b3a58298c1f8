/*
 * Maps content URIs under the traffic bus authority to pipe descriptors for openFile. The four
 * script paths return a read end that carries the matching script string from the helper, streamed
 * in by a PipeTransferThread. The two push paths return a write end instead, and the thread copies
 * whatever the caller writes into a fixed image file, replacing any earlier one. Null URIs,
 * unmatched paths and setup failures give null, and the mode argument is never consulted.
 */
package com.vivo.contentcatcher.catcher.trafficway;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.vivo.contentcatcher.sdk.helper.JsHelperFactory;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public  class TrafficBusFileRouter {
    /**
     * Starting from NO_MATCH makes any unregistered path yield -1, which falls through to the
     * default branch.
     */
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private Context context;

    TrafficBusFileRouter(Context context) {
        this.context = context;
        setupUriMatches();
    }

    /**
     * Codes 0–3 select scripts and 9–10 select image uploads, so the switch in openFile must use
     * the same numbers.
     */
    private void setupUriMatches() {
        uriMatcher.addURI("vivo.content.catcher.traffic.bus", "pointJs", 0);
        uriMatcher.addURI("vivo.content.catcher.traffic.bus", "titleJs", 1);
        uriMatcher.addURI("vivo.content.catcher.traffic.bus", "wholeJs", 2);
        uriMatcher.addURI("vivo.content.catcher.traffic.bus", "ttsJs", 3);
        uriMatcher.addURI("vivo.content.catcher.traffic.bus", "pushBitmap", 9);
        uriMatcher.addURI("vivo.content.catcher.traffic.bus", "pushScreenShot", 10);
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode)  {
        if(uri != null) {
            int urlType = uriMatcher.match(uri);
            switch (urlType) {
                case 0:
                    return openJsPipe(JsHelperFactory.getInstance(context).get().getPointJs());
                case 1:
                    return openJsPipe(JsHelperFactory.getInstance(context).get().getTitleJs());
                case 2:
                    return openJsPipe(JsHelperFactory.getInstance(context).get().getWholeJs());
                case 3:
                    return openJsPipe(JsHelperFactory.getInstance(context).get().getTtsJs());
                case 9:
                    return openBitmapPipe();
                case 10:
                    return openScreenShotPipe();
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Returns the read end, pipe[0], while the thread writes the UTF-8 bytes of js into pipe[1]
     * and closes it, so the reader sees end of stream after the last byte.
     */
    private ParcelFileDescriptor openJsPipe(String js)  {
        ParcelFileDescriptor[] pipe = null;
        try {
            // Create a pipe for the file contents
            pipe = ParcelFileDescriptor.createPipe();
            InputStream in = new ByteArrayInputStream(js.getBytes(StandardCharsets.UTF_8));
            // Copy the script into the write end of the pipe on a background thread
            OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
            PipeTransferThread thread = new PipeTransferThread(in, out);
            thread.start();
        } catch (Throwable t) {
            ContentLog.logInfoWithThrowable("TrafficBus", "[handlePullJsTask] Throwable = " ,t);
        }

        // Null here means createPipe failed or was never reached.
        return (pipe != null) ? pipe[0] : null;
    }

    /**
     * Returns the write end, pipe[1], to the caller while the thread reads pipe[0] into
     * grabbed.image. The FileOutputStream is opened before the pipe is created, so if the file
     * cannot be opened, no pipe exists and the method returns null.
     */
    private ParcelFileDescriptor openBitmapPipe() {
        ParcelFileDescriptor[] pipe = null;
        try {
            String BitmapPath = "/sdcard/Android/data/com.vivo.vtouch/grabimage/";
            String BitmapName = "grabbed.image";
            String outFilePath = BitmapPath + BitmapName;
            File fileDir = new File(BitmapPath);
            // The result of mkdirs is ignored; if the directory still does not exist, the
            // FileOutputStream below throws, and the method returns null.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File outFile = new File(fileDir, BitmapName);
            // The old file is deleted first, so each push starts from an empty file.
            if(outFile.exists()){
                outFile.delete();
            }
            OutputStream out = new FileOutputStream(outFilePath);
            // Create a pipe for the file contents
            pipe = ParcelFileDescriptor.createPipe();
            ContentLog.logInfo("TrafficBus", "[handlePushBitmapTask] outFilePath=======>" + outFilePath);
            PipeTransferThread pipeTransferThread = new PipeTransferThread(new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]), out);
            pipeTransferThread.start();
        }catch (Throwable t) {
            ContentLog.logInfoWithThrowable("TrafficBus", "[handlePushBitmapTask] Throwable = " ,t);
        }

        return (pipe != null) ? pipe[1] : null;
    }

    /**
     * Same flow as openBitmapPipe, but the data goes to screenshot.image in a different directory.
     */
    private ParcelFileDescriptor openScreenShotPipe() {
        ParcelFileDescriptor[] pipe = null;
        try {
            String BitmapPath = "/sdcard/Android/data/com.vivo.contentcatcher/grabimage/";
            String BitmapName = "screenshot.image";
            String outFilePath = BitmapPath + BitmapName;
            File fileDir = new File(BitmapPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File outFile = new File(fileDir, BitmapName);
            if(outFile.exists()){
                outFile.delete();
            }
            OutputStream out = new FileOutputStream(outFilePath);
            // Create a pipe for the file contents
            pipe = ParcelFileDescriptor.createPipe();
            ContentLog.logInfo("TrafficBus", "[handlePushScreenShotTask] outFilePath=======>" + outFilePath);
            PipeTransferThread pipeTransferThread = new PipeTransferThread(new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]), out);
            pipeTransferThread.start();
        }catch (Throwable t) {
            ContentLog.logInfoWithThrowable("TrafficBus", "[handlePushScreenShotTask] Throwable = " ,t);
        }

        return (pipe != null) ? pipe[1] : null;
    }
}
