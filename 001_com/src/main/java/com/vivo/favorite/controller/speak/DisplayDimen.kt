/*
 * Empty class that exposes one lazily created, synchronized singleton instance.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 屏幕尺寸实体类
 */
class DisplayDimen {

    companion object {

        val instance: DisplayDimen by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DisplayDimen()
        }
    }

}
