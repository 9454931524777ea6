/*
 * Downloads cover images in the background from an in-memory queue and reports progress to a
 * listener on the main thread. Requests come from the database or from callers, and checkQueue
 * starts up to MAX_ACTIVE_WORKERS IO coroutines. Each runs runWorker, which takes requests from
 * the end of the queue until the queue empties, the loader is paused or the network is lost.
 * processDownload hands each downloaded file to the subclass's saveCoverToItem and removes
 * finished requests from the database, while failed downloads go back on the queue. A connectivity
 * callback registered at construction tracks network state, and onDestroy must be called to
 * unregister it and cancel all coroutines.
 */
package com.renvinia.android.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.renvinia.android.database.Database
import com.renvinia.android.util.CoverDownloaderKt
import com.renvinia.android.util.FilePathHelper
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Construction registers a network callback straight away, so every instance must be released with
 * onDestroy.
 */
abstract class LazyCoverLoader(
    private val context: Context,
    private val database: Database,
    private val filePathHelper: FilePathHelper
) {

    /**
     * Lookups match requests by id, coverType and url. Without an equals override, list removals
     * such as processedItems.remove compare by reference.
     */
    open class CoverRequest(
        val id: Int,
        val url: String,
        val coverType: CoverType,
        val coverTimeStamp: Long
    )

    /**
     * Passed to the listener only in the update that follows a successful saveCoverToItem.
     */
    open class CoverDownloadResult(
        val id: Int,
        val coverType: CoverType,
        val coverPath: String
    )

    /**
     * Snapshot returned by getCurrentProgress. itemsProcessed counts saved requests and HTTP-error
     * requests, but not requests put back for retry.
     */
    data class Progress(
        val queuedItems: Int,
        val itemsProcessed: Int,
        val maxItems: Int,
        val isPaused: Boolean,
        val isNetworkAvailable: Boolean
    )

    companion object {
        private const val MAX_ACTIVE_WORKERS = 3
    }

    var listener: Listener? = null

    /**
     * Listener calls run here, on the main thread. The SupervisorJob in both scopes keeps one
     * failing child from cancelling its siblings.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Downloads, database reads and workers run here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Synchronized list for bulk thread-safe operations
    private val downloadQueue = Collections.synchronizedList(mutableListOf<CoverRequest>())
    // Active processing jobs
    private val activeWorkers = Collections.synchronizedList(mutableListOf<Job>())
    /**
     * Requests taken by a worker since the last reset. isExactRequestQueuedOrProcessed checks this
     * list so a request is not queued again.
     */
    private val processedItems = Collections.synchronizedList(mutableListOf<CoverRequest>())

    /**
     * Total requests added since the last reset, minus those removed by removeCoverRequest.
     * progress counts finished requests against it.
     */
    private val maxItems = AtomicInteger(0)
    private val progress = AtomicInteger(0)

    /**
     * Volatile because the flag is written on the caller's or the network callback's thread and
     * read inside worker coroutines.
     */
    @Volatile
    private var isPaused = false
    @Volatile
    private var isNetworkAvailable = false

    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    init {
        registerNetworkCallback()
    }

    /**
     * Posts a snapshot to the listener, then tops up the workers. Example: 10 queued, 3 tracked
     * jobs of which 2 have completed, so the 2 completed jobs are dropped and 2 new workers start.
     */
    private fun checkQueue() {
        // Update UI
        mainScope.launch {
            listener?.didUpdateQueue(
                downloadQueue.size,
                progress.get(),
                maxItems.get(),
                null,
                isPaused,
                isNetworkAvailable
            )
        }

        // Ensure workers are running if we have items to process
        if (!isPaused && isNetworkAvailable) {
            // Holding the lock across the clean-up and the launch loop keeps concurrent calls from
            // the network callback and the queue methods from going over the worker cap.
            synchronized(activeWorkers) {
                // Clean up completed workers
                activeWorkers.removeAll { it.isCompleted }

                // Start new workers if needed and available
                while (downloadQueue.isNotEmpty() && activeWorkers.size < MAX_ACTIVE_WORKERS) {
                    val newWorker = scope.launch {
                        runWorker()
                    }
                    activeWorkers.add(newWorker)
                }
            }
        }
    }

    /**
     * Has three outcomes. A saved file or an HTTP code of 400 or above finishes the request, and
     * anything else puts it back for another try.
     */
    private suspend fun processDownload(coverRequest: CoverRequest) {
        val downloadResult = CoverDownloaderKt.downloadCover(coverRequest.url, filePathHelper)

        var coverDownloadResult: CoverDownloadResult? = null

        val coverFile = downloadResult.coverFile
        if (coverFile != null && coverFile.exists()) {
            coverDownloadResult = saveCoverToItem(coverRequest, coverFile)
            // Deleting the stored request keeps loadRequestsFromDatabase from loading it again
            // later.
            database.helper.removeRequestFromQueue(coverRequest)
            progress.incrementAndGet()
        } else if (downloadResult.httpCode >= 400) {
            // HTTP error responses - don't retry these
            database.helper.removeRequestFromQueue(coverRequest)
            progress.incrementAndGet()
        } else {
            // Re-queue for retry at the front, so it is retried after the other queued items
            synchronized(downloadQueue) {
                // Index 0 is the slot runWorker takes last, so the retried request waits behind
                // everything already queued.
                downloadQueue.add(0, coverRequest)
            }
            // The request is tracked in downloadQueue again, so it is dropped from the list of
            // taken requests.
            processedItems.remove(coverRequest)
        }

        // Move UI update to the main thread
        withContext(Dispatchers.Main) {
            listener?.didUpdateQueue(
                downloadQueue.size,
                progress.get(),
                maxItems.get(),
                coverDownloadResult,
                isPaused,
                isNetworkAvailable
            )
        }
    }

    private fun registerNetworkCallback() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) // ensure Internet
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) // ensure validated
            .build()

        // Check current network state
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // Sets the initial state. Example: an active network with INTERNET but not yet VALIDATED
        // gives false until onAvailable fires.
        isNetworkAvailable = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Counts every matching network, so losing Wi-Fi while mobile data remains keeps
            // isNetworkAvailable true.
            private val validNetworks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                validNetworks.add(network)
                // Only onAvailable restarts workers. onLost just clears the flag, and runWorker
                // reads that flag before taking each item.
                isNetworkAvailable = true
                // Resume work when network becomes available
                checkQueue()
            }

            override fun onLost(network: Network) {
                validNetworks.remove(network)
                isNetworkAvailable = validNetworks.isNotEmpty()
            }
        }

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * Worker coroutine that processes items until queue is empty or paused
     */
    private suspend fun runWorker() {
        // Stops when the coroutine is cancelled. The != false check treats a context without a Job
        // as active.
        while (coroutineContext[Job]?.isActive != false) {
            // Check if we should pause processing
            if (isPaused || !isNetworkAvailable) {
                break
            }

            // Get next item with minimal lock time
            val request = synchronized(downloadQueue) {
                if (downloadQueue.isEmpty()) {
                    // A non-local return out of the inline synchronized block, which ends this
                    // worker.
                    return // Exit when queue is empty
                }
                // Taking from the end makes the queue last-in first-out, which prioritize and the
                // retry placement rely on.
                downloadQueue.removeAt(downloadQueue.size - 1) // Get from end for LIFO behavior
            }

            processedItems.add(request)
            processDownload(request)
        }
    }

    /**
     * Workers already downloading are not cancelled, so their results can still raise progress
     * after the reset.
     */
    fun clearQueue() {
        synchronized(downloadQueue) {
            downloadQueue.clear()
        }
        processedItems.clear()
        resetCounters()

        mainScope.launch {
            listener?.didUpdateQueue(
                downloadQueue.size,
                progress.get(),
                maxItems.get(),
                null,
                isPaused,
                isNetworkAvailable
            )
        }
    }

    fun getCurrentProgress(): Progress {
        return Progress(
            downloadQueue.size,
            progress.get(),
            maxItems.get(),
            isPaused,
            isNetworkAvailable
        )
    }

    fun getQueueSize(): Int = downloadQueue.size

    /**
     * Both lists are locked while they are searched, because iterating a synchronized list is not
     * atomic.
     */
    fun isExactRequestQueuedOrProcessed(id: Int, coverType: CoverType, url: String): Boolean {
        // Check for exact URL matches in both queued and processed items
        synchronized(downloadQueue) {
            if (downloadQueue.any { it.id == id && it.coverType == coverType && it.url == url }) {
                return true
            }
        }

        synchronized(processedItems) {
            if (processedItems.any { it.id == id && it.coverType == coverType && it.url == url }) {
                return true
            }
        }

        return false
    }

    /**
     * maxItems and the queue are updated under the same lock, so readers never see one without the
     * other.
     */
    fun loadRequestsFromDatabase() {
        scope.launch {
            // Load from database in background to avoid blocking
            val requests = database.helper.getAllCoverRequests()
            synchronized(downloadQueue) {
                maxItems.addAndGet(requests.size)
                downloadQueue.addAll(requests)
            }
            // Start processing if we have items
            checkQueue()
        }
    }

    /**
     * Unregistering throws if the callback is not registered, so that error is caught and ignored.
     */
    fun onDestroy() {
        // Unregister network callback
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            // Handle case where callback wasn't registered
        }

        // Cancel all coroutines
        scope.cancel()
        mainScope.cancel()
        downloadQueue.clear()
        activeWorkers.clear()
    }

    /**
     * Workers finish their current download and then exit at the next loop check. The queue is
     * kept for resume.
     */
    fun pause() {
        isPaused = true
    }

    /**
     * Only FRONT covers are moved. Placing the request at the end makes it the next one a worker
     * takes.
     */
    fun prioritize(id: Int) {
        synchronized(downloadQueue) {
            val request = downloadQueue.firstOrNull {
                it.id == id && it.coverType == CoverType.FRONT
            }

            if (request != null) {
                downloadQueue.remove(request)
                downloadQueue.add(request) // Add to end (processed next in LIFO)
            }
        }

        checkQueue()
    }

    /**
     * Queues the request without a duplicate check, so callers use isExactRequestQueuedOrProcessed
     * first.
     */
    fun queueCoverRequest(coverRequest: CoverRequest) {
        downloadQueue.add(coverRequest)
        maxItems.incrementAndGet()

        mainScope.launch {
            listener?.didUpdateQueue(
                downloadQueue.size,
                progress.get(),
                maxItems.get(),
                null,
                isPaused,
                isNetworkAvailable
            )
        }

        checkQueue()
    }

    /**
     * Example: 5 queued, 2 matching, so maxItems drops by 2. A matching request that a worker has
     * already taken is not affected.
     */
    fun removeCoverRequest(id: Int, coverType: CoverType) {
        synchronized(downloadQueue) {
            val sizeBefore = downloadQueue.size
            val removed = downloadQueue.removeAll {
                it.id == id && it.coverType == coverType
            }
            if (removed) {
                val removedCount = sizeBefore - downloadQueue.size
                maxItems.addAndGet(-removedCount)
            }
        }

        mainScope.launch {
            listener?.didUpdateQueue(
                downloadQueue.size,
                progress.get(),
                maxItems.get(),
                null,
                isPaused,
                isNetworkAvailable
            )
        }
    }

    /**
     * Also clears processedItems, so finished requests no longer count as duplicates.
     */
    fun resetCounters() {
        maxItems.set(0)
        progress.set(0)
        processedItems.clear()
    }

    /**
     * Clears the pause flag and calls checkQueue, which starts new workers only while the network
     * is available.
     */
    fun resume() {
        isPaused = false
        checkQueue()
    }

    /**
     * Called on an IO worker thread. A null return still finishes the request and counts toward
     * progress.
     */
    abstract fun saveCoverToItem(request: CoverRequest, coverFile: File): CoverDownloadResult?

    interface Listener {
        // Always invoked on the main thread through mainScope or withContext(Dispatchers.Main).
        fun didUpdateQueue(
            queuedItems: Int,
            itemsProcessed: Int,
            maxItems: Int,
            result: CoverDownloadResult?,
            isPaused: Boolean,
            isNetworkAvailable: Boolean
        )
    }
}
