/*
 * Interface with two retry calls, one for adding collections and one for cancelling them.
 */
package com.vivo.favorite.base.stitcher.manager;

public interface ICollectCloudManager {
    void retryAddCollectionList();

    void retryCancelCollectionList();
}
