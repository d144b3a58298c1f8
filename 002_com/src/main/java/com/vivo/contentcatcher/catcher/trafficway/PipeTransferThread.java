/*
 * Copies everything from one stream into another on a daemon background thread, then closes both
 * streams whatever happens. The router uses it to fill or drain one end of a pipe, which lets
 * openFile return the other end at once without blocking.
 */
package com.vivo.contentcatcher.catcher.trafficway;

import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The thread is a daemon, so an unfinished copy does not keep the process alive.
 */
public class PipeTransferThread extends Thread {
    private final InputStream input;
    private final OutputStream output;

    PipeTransferThread(InputStream input, OutputStream output) {
        super("ParcelFileDescriptor Transfer Thread");
        this.input = input;
        this.output = output;
        this.setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buf = new byte[5120];
        int read;
        try {
            while((read = this.input.read(buf)) > 0) {
                this.output.write(buf, 0, read);
            }
            this.output.flush();
        } catch (IOException e) {
            ContentLog.logInfoWithThrowable("TransferThread", "run", e);
        } finally {
            // When the output is the write end of a pipe, closing it lets the reader on the other
            // end see end of stream.
            CommonUtils.closeStream(input);
            CommonUtils.closeStream(output);
        }

    }
}
