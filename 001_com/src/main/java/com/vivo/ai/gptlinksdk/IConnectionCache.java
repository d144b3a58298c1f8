package com.vivo.ai.gptlinksdk;

/**
 * Keeps bound remotes and located function addresses between calls, so a call can skip binding
 * and the locate round trip.
 */
public interface IConnectionCache {
    /** Makes sure a remote for remoteId is held in the cache. */
    void cacheRemote(String remoteId);

    /** The cached remote for remoteId, or null. */
    RemoteInfo getCachedRemote(String remoteId);

    /** The cached address of operationId, or null when it has not been located yet. */
    FuncAddr getCachedFunction(String operationId);
}
