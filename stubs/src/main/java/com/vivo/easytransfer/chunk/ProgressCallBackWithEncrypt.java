// Stand-in for the device-transfer SDK's ProgressCallBackWithEncrypt: progress and state of an
// encrypted backup or restore.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBackWithEncrypt {
    void onProgress(int position, int max, int controlType);

    void onStateChanged(int state);
}
