package com.vivo.favorite.api.favorite

import com.vivo.favorite.services.IFavoriteRemoteCallback

/**
 * One saveFavorite request: the api it came through and the client callback that
 * FavoriteSaveCountDownTimer reports the result to.
 */
class SaveFavoriteTask(val owner: FavoriteApiKot, val callback: IFavoriteRemoteCallback?)
