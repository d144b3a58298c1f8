/*
 * Reports start, done, error codes, progress changes and stops to an outer layer.
 */
package com.vivo.favorite.controller.speak

/**
 * @des 该接口用于向外层提供判断进度，从而判断当前的朗读状态
 */
interface ISpeakProgressListener {

    fun onStart()

    fun onDone()

    fun onError(errorCode: Int)

    fun onProgressChange(progress: Float)

    fun onStop(isInside: Boolean)
}
