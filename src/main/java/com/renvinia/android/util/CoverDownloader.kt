/*
 * Downloads an image from a URL on the IO dispatcher into a uniquely named file under the helper's
 * temp path and reports the HTTP status with that file. The request goes through the shared OkHttp
 * client. A successful body is streamed to disk, and the response is then closed. When no file
 * exists afterwards, the function calls itself with one fewer attempt. The result of the deepest
 * call is returned unchanged.
 */
package com.renvinia.android.util

import android.util.Log
import com.renvinia.android.CLZApplication
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.apache.commons.io.FilenameUtils

object CoverDownloaderKt {

    private val LOG = "CoverDownloaderKt"

    /**
     * httpCode is the status of the last attempt. coverFile is null when no successful body
     * arrived, and may name a deleted file when the final copy failed.
     */
    data class Result (
        val httpCode: Int,
        val coverFile: File?
    )

    /**
     * retryCount counts total attempts: the default 3 allows the first call plus two recursive
     * calls, and 1 or less allows a single attempt.
     */
    suspend fun downloadCover(coverURL: String, filePathHelper: FilePathHelper, retryCount: Int = 3): Result {
        return withContext(Dispatchers.IO) {
            var cacheFile: File? = null
            val currentTime = System.currentTimeMillis()
            var httpResponse: Response? = null
            var body: ResponseBody? = null

            // Stays 0 when the request throws before any response, for example when
            // Request.Builder.url rejects a malformed URL with IllegalArgumentException.
            var statusCode = 0
            try {
                val request = Request.Builder().url(coverURL).build()
                val okHttpClient = QueryExecutor.getOkHttpClient()
                httpResponse = okHttpClient.newCall(request).execute()
                statusCode = httpResponse.code
                body = httpResponse.body
            } catch (ex: IOException) {
                if (CLZApplication.DEBUG) Log.d(LOG, "Error downloading cover: $coverURL")
                ex.printStackTrace()
            } catch (ex2: IllegalArgumentException) {
                ex2.printStackTrace()
            }

            if (body != null && httpResponse?.isSuccessful == true) {
                if (CLZApplication.DEBUG) {
                    val totalTime = System.currentTimeMillis() - currentTime
                    Log.d(LOG, "Cover downloaded in: " + totalTime + "ms "+coverURL)
                }
                val uuid = UUID.randomUUID()
                // For a URL ending in "cover.jpg" this gives "jpg", so the name becomes
                // "<uuid>.jpg". A URL without an extension leaves the name ending in a bare dot.
                val extension = FilenameUtils.getExtension(coverURL)
                val cacheFileName = uuid.toString() + "." + extension
                // Plain string concatenation, so tempPath must already end with a path separator.
                val cachePath = filePathHelper.tempPath + cacheFileName
                cacheFile = File(cachePath)

                if (cacheFile.exists()) {
                    cacheFile.delete()
                }

                try {
                    cacheFile.createNewFile()
                } catch (ex2: IOException) {
                    ex2.printStackTrace()
                }

                try {
                    // use closes the stream even when the copy throws. The partial file is then
                    // deleted, so the existence check below sees no file and retries.
                    val cacheStream = BufferedOutputStream(FileOutputStream(cacheFile), 8192)
                    cacheStream.use { bufferedOutputStream ->
                        body.byteStream().copyTo(bufferedOutputStream)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    cacheFile.delete()
                }

            }
            // Closed only after the copy because the body stream belongs to the response. It runs
            // on both the success and failure paths.
            httpResponse?.close()

            // A failed copy or a non-2xx response leaves no file, so the download is retried.
            if (cacheFile == null || !cacheFile.exists()) {
                if (retryCount > 1)
                    return@withContext downloadCover(coverURL, filePathHelper, retryCount-1)
            }

            Result(statusCode, cacheFile)
        }
    }
}
