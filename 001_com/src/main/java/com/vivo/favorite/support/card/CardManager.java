package com.vivo.favorite.support.card;

import app.AppContext;
import app.util.FavoriteLog;
import util.FavoriteCardUtils;

/**
 * Puts the favorite card on the launcher's card screen once a favorite has been saved, so there is
 * something for it to show.
 */
public class CardManager {
    private static final String TAG = "CardManager";
    private static volatile CardManager sInstance;

    private CardManager() {
    }

    public static CardManager getInstance() {
        if (sInstance == null) {
            synchronized (CardManager.class) {
                if (sInstance == null) {
                    sInstance = new CardManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adds the favorite card; the classification of the favorite that prompted it is only logged,
     * the card itself shows every kind.
     */
    public void showCard(int classification) {
        FavoriteLog.info(TAG, "showCard, classification = " + classification);
        FavoriteCardUtils.addFavoriteCard(AppContext.getContext());
    }
}
