/*
 * Callback that receives a NetworkType value when network status changes.
 */
package com.vivo.favorite.common.ui.listener

import com.vivo.favorite.common.ui.constant.NetworkType

interface NetworkStatusListener {
    fun onNetworkStatusChanged(networkType: NetworkType)
}
