/*
 * Keeps a currency list parsed from an XML file. On first run the file is seeded from a bundled
 * raw resource, and afterwards it is refreshed from a server at most once a day. Subclasses supply
 * the file path, download URL and resource id. Until init has parsed the file, currencyList is
 * empty and every lookup falls back to a USD currency built in code.
 */
package com.renvinia.android.util

import android.content.Context
import android.content.res.Resources
import androidx.annotation.RawRes
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import org.apache.commons.io.IOUtils

abstract class CurrencyManager(val context: Context, val prefs: Prefs) {

    /**
     * Only ever replaced as a whole by init, never changed in place.
     */
    var currencyList: List<CLZCurrency> = emptyList()
        private set

    /**
     * Walks sibling currency elements starting at the root's first child and builds one entry from
     * each. Missing text becomes an empty string. Returns an empty list when no bookmark or
     * navigator is obtained.
     */
    private fun parseFile(file: File): List<CLZCurrency> {
        val bm = VTDHelp.rootBookMarkForXmlFile(file)
        bm?.nav?.run {
            val mutableCurrencyList = arrayListOf<CLZCurrency>()
            if (VTDHelp.toFC(this, "currency")) {
                do {
                    val clzCurrency = CLZCurrency(
                            (VTDHelp.intForTag(this, "clzcurrencyid")),
                            (VTDHelp.textForTag(this, "displayname") ?: ""),
                            (VTDHelp.textForTag(this, "symbol") ?: "")
                    )
                    mutableCurrencyList.add(clzCurrency)

                } while (VTDHelp.toNextSibling(this))
            }
            return mutableCurrencyList
        }
        return emptyList()
    }

    abstract fun getCurrencyListXmlPath(): String

    abstract fun getCurrencyListUrl(): String

    @RawRes
    abstract fun getCurrencyListXmlResourceId(): Int

    /**
     * A null or unknown code yields the default currency rather than null.
     */
    fun getCurrencyForCode(code: String?): CLZCurrency {
        return currencyList.firstOrNull { currency -> (currency.currencyCode == code) }
                ?: getDefaultCurrency()
    }

    fun getCurrencyForCodeNullable(code: String?) : CLZCurrency? {
        return currencyList.firstOrNull { currency -> (currency.currencyCode == code) }
    }

    /**
     * Prefers the loaded USD entry and otherwise builds one with id 1, so callers always get a
     * value.
     */
    fun getDefaultCurrency(): CLZCurrency {
        return currencyList.firstOrNull { currency -> (currency.currencyCode == "USD") }
                ?: CLZCurrency(1, "USD", "$")
    }

    suspend fun init() {
        withContext(Dispatchers.IO) {
            var needUpdate: Boolean
            var inStream: InputStream? = null
            var outStream: FileOutputStream? = null
            val file = File(getCurrencyListXmlPath())
            val fileExists = file.exists()
            // Set when the bundled copy is made. That copy has a fresh timestamp, so this flag is
            // what forces an immediate server refresh after first run.
            needUpdate = !fileExists
            try {
                if (!fileExists) {
                    val resources: Resources = context.applicationContext.resources
                    inStream = resources.openRawResource(getCurrencyListXmlResourceId())
                    outStream = FileOutputStream(file)
                    val buffer = ByteArray(1024)
                    // Copying stops once read returns 0 or -1.
                    var size = inStream!!.read(buffer)
                    while (size > 0) {
                        outStream.write(buffer, 0, size)
                        size = inStream.read(buffer)
                    }
                    outStream.close()
                    inStream.close()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Closes streams left open when an exception skipped the explicit closes above.
                IOUtils.closeQuietly(inStream)
                IOUtils.closeQuietly(outStream)
            }

            // Parses even if seeding failed, in which case the list may come out empty.
            currencyList = parseFile(file)
            val lastModified = file.lastModified()
            val currentTime = System.currentTimeMillis()
            // Refresh from the server only when the bundled list was just copied or the file is a day old
            if (!needUpdate) {
                // With a file modified 23 hours ago this returns without touching the network. At
                // 25 hours the fetch goes ahead.
                if (currentTime - lastModified < NR_OF_MILLISECS_IN_A_DAY) return@withContext
            }

            val request = Request.Builder().url(getCurrencyListUrl()).build()
            try {
                val okHttpClient = QueryExecutor.getOkHttpClient()
                val response: Response = okHttpClient.newCall(request).execute()
                val responseBody = response.body
                val succeeded = response.isSuccessful
                // Starts as "" so a missing body counts as empty and is skipped below.
                var bodyString: String? = ""
                if (responseBody != null)
                    bodyString = responseBody.string()
                response.close()

                bodyString?.run {
                    // An empty body or an error status does not overwrite the file, which keeps the last good list.
                    if (length == 0 || !succeeded) return@run
                    try {
                        // The server text overwrites the file before parsing. A malformed successful
                        // response therefore replaces the stored list and its parse result, and the new
                        // write also resets the one-day timer.
                        val bufferedWriter = BufferedWriter(FileWriter(file))
                        bufferedWriter.use {
                            it.write(this)
                        }
                        currencyList = parseFile(file)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            } catch (e: IOException) {
                // A network failure keeps the list already parsed from disk.
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * 86,400,000 ms.
         */
        const val NR_OF_MILLISECS_IN_A_DAY = 1000L * 60 * 60 * 24
    }

}
