package com.vivo.favorite.nail.data.presenter;

import com.vivo.favorite.nail.data.model.EvteTra;

import java.util.List;

/**
 * 历史记录
 *
 * @param <N> List<EvteTra>
 * @param <V> Void
 * @param <L> Long
 */
public interface EvteTraData<N, V, L> {
    L saveEvteTra(EvteTra nail);

    V updateEvteTra(EvteTra nail);

    V deleteEvteTra(EvteTra nail);

    V deleteAllNailHistories();

    V deleteNailHistories(List<EvteTra> list);

    /**
     * N, V and L follow INail: list results, no result, and the save result.
     */
    N getAllNailHistories();

    N getNailHistoriesByCreateId(long createId);

    V updateNailHistories(List<EvteTra> list);

    /**
     * EvteTraDataImpl changes only the first matching record and posts no event when nothing
     * matches.
     */
    V updateEvteTraIsAddFavoriteByCreateId(long createId, int isAddFavorite);

    V updateEvteTraIsAddFavoriteByUrl(String url, int isAddFavorite);
}
