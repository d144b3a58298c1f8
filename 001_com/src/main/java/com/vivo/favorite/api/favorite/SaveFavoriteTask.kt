package com.vivo.favorite.api.favorite

import com.vivo.favorite.services.IFavoriteRemoteCallback

/**
 * One saveFavorite call: the API it runs for and the client callback that is told the outcome.
 */
class SaveFavoriteTask(val owner: FavoriteApiKot, val callback: IFavoriteRemoteCallback?)
