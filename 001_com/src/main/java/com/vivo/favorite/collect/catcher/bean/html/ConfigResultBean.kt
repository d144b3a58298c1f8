/*
 * Mutable holder for title, image, artist and deeplink, each null until set.
 */
package com.vivo.favorite.collect.catcher.bean.html

class ConfigResultBean {
    var title: String? = null
    var image: String? = null
    var artist: String? = null
    var deeplink: String? = null
}
