package com.vivo.velmevo.chunk;

/**
 * Hears the progress and state of an encrypted backup or restore.
 */
public interface ProgressCallBackWithEncrypt {
    void onProgress(int position, int max, int controlType);

    void onStateChanged(int state);
}
