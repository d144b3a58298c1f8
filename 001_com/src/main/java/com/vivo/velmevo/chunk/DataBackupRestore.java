/*
 * Backup and restore chunk whose every method returns a fixed result without using its arguments:
 * boolean methods return false, writeData returns -1, getBackupName returns null, and the void
 * methods do nothing.
 */
package com.vivo.velmevo.chunk;

import android.content.Context;

public class DataBackupRestore extends ChunkBase {
    public void feed(byte[] bytes, int offset, int count) {

    }

    public void setState(int state) {

    }

    /**
     * Returns -1 whatever the buffer holds; nothing is written into it.
     */
    public int writeData(byte[] buffer) {
        return -1;
    }

    public boolean verify(int type, String password) {
        return false;
    }

    public String getBackupName(int type) {
        return null;
    }

    public void reset() {

    }

    public boolean prepare(Context context, int type) {
        return false;
    }

    public boolean backup(ProgressCallBack callback) {
        return false;
    }

    public boolean backupEncrypted(ProgressCallBackWithEncrypt callback, int encrypt) {
        return false;
    }

    public void onProgress(int progress) {
    }

    public boolean restore(ProgressCallBack callback) {
        return false;
    }

    public boolean restoreEncrypted(ProgressCallBackWithEncrypt callback, int encrypt) {
        return false;
    }
}
