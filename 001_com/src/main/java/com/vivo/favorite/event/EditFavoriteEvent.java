/*
 * Carries a `FavoriteEntity` together with a `needUpdate` flag in public mutable fields;
 * `toString` prints both.
 */
package com.vivo.favorite.event;

import com.vivo.favorite.model.FavoriteEntity;

/**
 * 收藏信息编辑事件。<br/>
 */

public class EditFavoriteEvent {
    /**
     * Holds whatever the creator passed; nothing in this class reads or checks it.
     */
    public boolean needUpdate;
    public FavoriteEntity favoriteEntity;
    public EditFavoriteEvent(boolean needUpdate, FavoriteEntity favoriteEntity) {
        this.needUpdate = needUpdate;
        this.favoriteEntity = favoriteEntity;
    }

    @Override
    public String toString() {
        return "EditFavoriteEvent{" +
                "needUpdate=" + needUpdate +
                ", favoriteEntity=" + favoriteEntity +
                '}';
    }
}
