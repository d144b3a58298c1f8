/*
 * RxBus event carrying one favorite switch value as an int, alongside the tag kept by RxEvent.
 */
package com.vivo.favorite.common.copilot;

import com.vivo.favorite.base.rx.RxEvent;

public class FavoriteSwitchEvent extends RxEvent {
    private int mFavoriteSwitch;

    public FavoriteSwitchEvent(String tag, int favoriteSwitch) {
        super(tag);
        this.mFavoriteSwitch = favoriteSwitch;
    }

    public int getFavoriteSwitch() {
        return mFavoriteSwitch;
    }

    @Override
    public String toString() {
        return "FavoriteSwitchEvent{" +
                "mFavoriteSwitch=" + mFavoriteSwitch +
                '}';
    }
}
