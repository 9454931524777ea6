/*
 * Runs submitted blocks one at a time. Each block becomes a lazily started job and goes into an
 * unbounded channel. One consumer coroutine, launched at construction, joins each job in turn, so
 * a job starts only after the previous one finishes.
 */
package com.renvinia.android.fragment

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class JobQueue() {
    private val scope: CoroutineScope = MainScope()
    private val queue: Channel<Job> = Channel(capacity = Channel.UNLIMITED)

    init {
        // Runs the submitted jobs one after another, in submission order
        scope.launch(Dispatchers.Default) {
            for (job in queue) {
                // join() on a LAZY job is what starts it, so execution order follows channel
                // order.
                job.join()
            }
        }
    }

    fun submit(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Locking makes launch and trySend one step, so channel order matches launch order across
        // threads.
        synchronized(this) {
            val job = scope.launch(context, start = CoroutineStart.LAZY, block = block)
            queue.trySend(job)
        }
    }

    fun cancel() {
        // Queued jobs not yet received are dropped, and later trySend calls fail without throwing.
        queue.cancel()
    }
}
