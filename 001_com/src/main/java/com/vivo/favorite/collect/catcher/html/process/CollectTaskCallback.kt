package com.vivo.favorite.collect.catcher.html.process

/**
 * Told of the steps of one page task: collecting starts and ends, and the article parse ends.
 */
interface CollectTaskCallback {
    fun onCollectStart(task: HtmlCollectTaskInfo)

    fun onCollectFinish(task: HtmlCollectTaskInfo)

    fun onParseFinish(task: HtmlCollectTaskInfo)
}
