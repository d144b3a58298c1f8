/*
 * Runs submitted tasks one after another, in the order they were queued, on a single coroutine in
 * Dispatchers.Default. The first execute call lazily creates an unbounded channel and launches the
 * one consumer that drains it, and later calls only enqueue. Null commands are ignored.
 */
package com.vivo.logbuffer.common.utils

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object LogExecutor : Executor {

    private var channel: Channel<Runnable>? = null

    private val scope =
        CoroutineScope(Dispatchers.Default)

    private var job: Job? = null

    private fun ensureChannel() {
        if (channel == null) {
            channel = Channel(Channel.UNLIMITED)
        }
    }

    private fun ensureConsumer() {
        if (job == null) {
            job = scope.launch {
                if (channel == null) return@launch
                for (r in channel!!) {
                    try {
                        r.run()
                    } catch (e: Exception) {
                        // A failing task must not stop the tasks queued after it.
                    }
                }
            }
        }
    }

    @Synchronized
    private fun ensureStarted() {
        // The channel must exist first: a consumer that finds no channel returns at once, and
        // because job is then set, it is never launched again.
        ensureChannel()
        ensureConsumer()
    }

    override fun execute(command: Runnable?) {
        if (command == null) return
        ensureStarted()

        val result = channel?.trySend(command)
        if (result?.isSuccess != true) {
            channel?.trySend(command)
        }
    }
}
