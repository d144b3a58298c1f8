/*
 * Posts a lambda to HeavyWorker's worker or main thread, or runs it in place, logging any
 * Throwable instead of rethrowing it.
 */
package app.util

import request.HeavyWorker

fun runInBackground(block: () -> Unit) {
  HeavyWorker.getInstance().postToWorker(BlockRunnable(block))
}

fun runOnMain(block: () -> Unit) {
  HeavyWorker.getInstance().postToMain(BlockRunnable(block))
}

fun runSafely(block: () -> Unit) {
  runCatching {
    return@runCatching block.invoke()
  }.onFailure { e -> LogUtils.e("kotlinext", "runIgnoreExcept", e) }
}
