/*
 * A single shared string result handler that ignores the reply to a third-layer node style
 * refresh.
 */
package com.vivo.favorite.fdg.webview

/**
 * 刷新三层节点的样式的回调
 */
internal object RefreshThirdNodeStyleCallback : (String) -> Unit {

    override fun invoke(it: String) {
        // 结果不做处理
    }
}
