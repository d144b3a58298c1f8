package aisdk;

/**
 * Answer to the local-model query: whether the model is on the device, and whether the query
 * itself could be answered.
 */
public interface LocalInfoCallback {
    void onLocalInfo(boolean isLocalExit, boolean isRequestSuccessful);
}
