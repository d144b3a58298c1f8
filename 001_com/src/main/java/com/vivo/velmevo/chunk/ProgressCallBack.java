package com.vivo.velmevo.chunk;

/**
 * Hears the progress and state of a backup or restore.
 */
public interface ProgressCallBack {
    void onProgress(int position, int max);

    void onStateChanged(int state);
}
