/*
 * Declares nail-history operations on EvteTraEntity records and nail lookups, generic over result
 * shapes in the same way as IDataAccess.
 */
package com.vivo.favorite.dataaccess;

import com.vivo.favorite.model.EvteTraEntity;

import java.util.List;

/**
 * N is a history list, L a Long, V a result with no value, and M a nail list.
 */
public interface INailAccess <N, L, V, M> {
    N getAllNailHistories();
    N getNailHistoriesByCreateId(long createId);
    M getNailsByCreateId(long createId);
    L saveEvteTra(EvteTraEntity entity);
    V updateEvteTra(EvteTraEntity entity);
    V updateNailHistories(List<EvteTraEntity> list);
    V updateEvteTraIsAddFavoriteByCreateId(long createId, int isAddFavorite);
    V updateEvteTraIsAddFavoriteByUrl(String url, int isAddFavorite);
    V deleteNailHistories(List<EvteTraEntity> list);
    V deleteAllNailHistories();
    V deleteEvteTra(EvteTraEntity entity);
}
