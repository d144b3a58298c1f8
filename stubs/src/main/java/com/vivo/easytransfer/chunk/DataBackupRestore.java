// Stand-in for the device-transfer SDK's DataBackupRestore. The transfer side calls the public
// steps (prepare, backup, writeData, feed, ...); an app's module answers them by overriding the
// on* hooks. Each step hands on to its hook; the async steps run the hook on a worker thread.
package com.vivo.easytransfer.chunk;

import android.content.Context;

public abstract class DataBackupRestore {

    // ---- hooks an app's module overrides ----

    public boolean onInit(Context context, int mode) {
        return false;
    }

    public String getInfo(int mode) {
        return null;
    }

    public boolean setInfo(int mode, String info) {
        return false;
    }

    public boolean onBackup(ProgressCallBack callBack) {
        return false;
    }

    public boolean onRestore(ProgressCallBack callBack) {
        return false;
    }

    public int onRead(byte[] buffer) {
        return -1;
    }

    public void onReadFinish(int errorCode) {
    }

    public void onWrite(byte[] buffer, int offset, int length) {
    }

    public void onWriteFinish(int errorCode) {
    }

    public void onClose() {
    }

    // ---- steps the transfer side calls ----

    public boolean prepare(Context context, int mode) {
        return onInit(context, mode);
    }

    public String getBackupName(int type) {
        return getInfo(type);
    }

    public boolean verify(int type, String token) {
        return setInfo(type, token);
    }

    public boolean backup(ProgressCallBack callBack) {
        return onBackup(callBack);
    }

    public boolean restore(ProgressCallBack callBack) {
        return onRestore(callBack);
    }

    /** Next piece of the backup data into buffer; -1 at the end. */
    public int writeData(byte[] buffer) {
        return onRead(buffer);
    }

    /** Reading of the backup data ended with this code (0 done, -1 failed, -2 cancelled). */
    public void onProgress(int code) {
        onReadFinish(code);
    }

    /** A piece of restore data arrived. */
    public void feed(byte[] bytes, int offset, int count) {
        onWrite(bytes, offset, count);
    }

    /** Writing of the restore data ended with this code (0 done, -1 failed, -2 cancelled). */
    public void setState(int state) {
        onWriteFinish(state);
    }

    public void reset() {
        onClose();
    }

    public void backupAsync(final ProgressCallBack callBack) {
        runAsync("backup", () -> {
            if (!onBackup(callBack) && callBack != null) {
                callBack.onStateChanged(-1);
            }
        });
    }

    public void restoreAsync(final ProgressCallBack callBack) {
        runAsync("restore", () -> {
            if (!onRestore(callBack) && callBack != null) {
                callBack.onStateChanged(-1);
            }
        });
    }

    public void backupAsyncWithEncryption(final ProgressCallBackWithEncrypt callBack, final int controlType) {
        backupAsync(plain(callBack, controlType));
    }

    public void restoreAsyncWithEncryption(final ProgressCallBackWithEncrypt callBack, final int controlType) {
        restoreAsync(plain(callBack, controlType));
    }

    private static ProgressCallBack plain(final ProgressCallBackWithEncrypt callBack, final int controlType) {
        return new ProgressCallBack() {
            @Override
            public void onProgress(int position, int max) {
                if (callBack != null) {
                    callBack.onProgress(position, max, controlType);
                }
            }

            @Override
            public void onStateChanged(int state) {
                if (callBack != null) {
                    callBack.onStateChanged(state);
                }
            }
        };
    }

    private static void runAsync(String name, Runnable task) {
        Thread thread = new Thread(task, "DataBackupRestore-" + name);
        thread.start();
    }
}
