/*
 * Declares the favorite-record operations with result types left open, so NailDataImpl returns
 * plain values and RxNailDataImplMaker's proxy returns Observables.
 */
package com.vivo.favorite.nail.data.presenter;

import com.vivo.favorite.nail.data.model.Nail;

/**
 * @param <N> 代表返回List<Nail>的方法返回
 * @param <V> 代表返回Void的方法返回
 */
public interface INail<N, V, L> {
    N getAllNails();

    N getNailsByCreateId(long createId);

    V deleteNail(Nail nail);

    V deleteAllNails();

    L saveNail(Nail nail);

    V updateNail(Nail nail);
}
