// Stand-in for the device-transfer SDK's ProgressCallBack: hears progress and state of a backup
// or restore. A module reports start, counts, sizes and finish; the transfer side hears them as
// progress and state changes.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {
    void onProgress(int position, int max);

    void onStateChanged(int state);

    default void onStart(int total) {
        onProgress(0, total);
    }

    default void onProgressCount(int count, int total) {
        onProgress(count, total);
    }

    default void onProgressSize(int size, int total) {
    }

    default void onFinish(int code) {
        onStateChanged(code);
    }
}
