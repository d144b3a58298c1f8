/*
 * Three connection states: Wi-Fi, mobile data, or no network.
 */
package com.vivo.favorite.common.ui.constant

/**
 * 网络状态
 */
enum class NetworkType {
    WIFI,
    MOBILE,
    NONE
}
