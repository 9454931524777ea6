/*
 * Answers whether a barcode is partial by checking in-memory caches first and otherwise sending
 * one background POST per barcode to a pre-check endpoint. getStatus is the entry point. For an
 * unseen barcode it returns NOT_SEARCHED at once and launches a coroutine on the IO dispatcher.
 * When the server replies without error, the barcode goes into partialCache or nonPartialCache,
 * and the listener is notified on the main thread. Later getStatus calls read that cached answer,
 * while the companion's checkForPartialBarcode performs the HTTP exchange and turns every failure
 * into an error response.
 */
package com.renvinia.android.add

import android.os.Handler
import com.renvinia.android.AppConstants
import android.os.Looper
import com.renvinia.android.util.JsonUtil
import com.renvinia.android.util.QueryExecutor
import java.io.IOException
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class PartialBarcodeCache {
    /** The pre-check service's answer for one barcode. */
    data class IsPartialResponse(val isError: Boolean, val isPartial: Boolean)


    enum class Status {
        PARTIAL,
        NOT_PARTIAL,
        NOT_SEARCHED
    }

    fun interface Listener {
        fun didCheckBarcode(barcode: String?, isPartial: Boolean)
    }

    /**
     * Barcodes for which a request was started; entries are never removed, so a barcode whose
     * check failed keeps returning NOT_SEARCHED and is not requested again.
     */
    private val searchedBarcodes: MutableSet<String> = LinkedHashSet()
    var listener: Listener? = null
    /**
     * Written from the IO coroutine while getStatus reads it on the caller's thread, hence the
     * synchronized wrapper.
     */
    private val partialCache: MutableSet<String?> = Collections.synchronizedSet(LinkedHashSet())
    private val nonPartialCache: MutableList<String?> = Collections.synchronizedList(ArrayList())
    /**
     * SupervisorJob keeps one failed check from cancelling the scope and any other checks still in
     * flight.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    fun getStatus(barcode: String): Status {
        if (partialCache.contains(barcode)) {
            return Status.PARTIAL
        }

        if (nonPartialCache.contains(barcode)) {
            return Status.NOT_PARTIAL
        }

        // A request for this barcode is already in flight or ended in error, so no second one is
        // started.
        if (searchedBarcodes.contains(barcode)) {
            return Status.NOT_SEARCHED
        }

        searchedBarcodes.add(barcode)
        coroutineScope.async {
            val jsonObject = JSONObject().apply {
                put("app", "comic")
                put("barcode", barcode)
            }

            val url = URL(PRECHECK_URL_STRING)

            val isPartialResponse = checkForPartialBarcode(jsonObject, url)
            // On error neither cache is updated and the listener is never called for this barcode.
            if (isPartialResponse.isError) {
                return@async
            }

            if (isPartialResponse.isPartial) {
                partialCache.add(barcode)
            } else {
                nonPartialCache.add(barcode)
            }

            mainThreadHandler.post {
                listener?.didCheckBarcode(barcode, isPartialResponse.isPartial)
            }
        }

        return Status.NOT_SEARCHED
    }

    companion object {
        private val PRECHECK_URL_STRING: String get() = AppConstants.getServerBaseUrl() + "/barcodes/precheck.php"

        suspend fun checkForPartialBarcode(jsonObject: JSONObject, url: URL): IsPartialResponse {
            return withContext(Dispatchers.IO) {

                val body =
                    jsonObject.toString()
                        .toRequestBody("application/json".toMediaTypeOrNull())
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                requestBuilder.post(body)
                val request = requestBuilder.build()

                val okHttpClient = QueryExecutor.okHttpClient
                try {
                    val response = okHttpClient.newCall(request).execute()
                    val result = response.body?.string()
                    response.close()
                    // An empty or missing body counts as an error, the same as a transport or JSON
                    // failure.
                    if (result == null || result.isEmpty()) {
                        return@withContext IsPartialResponse(isError = true, isPartial = false)
                    }
                    try {
                        val jsonResponse = JSONObject(result)

                        val isError = JsonUtil.getBoolean(jsonResponse, "error")
                        val isPartial = JsonUtil.getBoolean(jsonResponse, "isPartial")

                        // Comparing with true turns a null result from JsonUtil.getBoolean into
                        // false, so a reply lacking both fields reads as not an error and not
                        // partial.
                        return@withContext IsPartialResponse(
                            isError = isError == true,
                            isPartial = isPartial == true
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        return@withContext IsPartialResponse(isError = true, isPartial = false)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return@withContext IsPartialResponse(isError = true, isPartial = false)
                }
            }
        }
    }
}
