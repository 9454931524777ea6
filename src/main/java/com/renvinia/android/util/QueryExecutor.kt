/*
 * Sends app requests to the account server over one shared OkHttp client, in two forms: mangled
 * multipart form posts whose replies are unmangled and handed to a ResponseParser, and JSON posts
 * whose "response" object supplies the error flag, code and message. mangledQuery is the main
 * path. It first swaps any stored password for tokens in a one-time migrating login, making
 * concurrent calls wait on a shared deferred. It then sends the query with the stored access token
 * and, on code 402, refreshes the tokens and retries once. The didEncounterInvalidPassword flag is
 * shared state: rejected credentials or tokens set it, and a successful logIn clears it.
 */
package com.renvinia.android.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import java.io.IOException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.codec.digest.DigestUtils
import org.json.JSONException
import org.json.JSONObject

object QueryExecutor {
    /**
     * Compared against responseCode: 401 and 402 are checked after a query in mangledQuery, 4001
     * after the migrating login, and 401 again when picking dialog text.
     */
    const val ERROR_CODE_INVALID_TOKEN: Int = 401
    private const val ERROR_CODE_EXPIRED_TOKEN: Int = 402
    private const val ERROR_CODE_LOGIN_FAILED: Int = 4001
    const val ERROR_CODE_2FA_REQUIRED: Int = 4002
    const val ERROR_CODE_2FA_INVALID: Int = 4002

    /** Set when the server rejected the stored credentials or token; cleared after a successful login. */
    var didEncounterInvalidPassword: Boolean = false

    /**
     * Set while [mangledQuery] performs the migrating login; other calls of
     * [mangledQuery] await it before proceeding.
     */
    @Volatile
    private var migrationDeferred: CompletableDeferred<Unit>? = null

    /**
     * One client serves every request here, with 15-second connect, read and write timeouts. Its
     * execute() call blocks, which is why doMangledQuery and postJsonRequest both switch to
     * Dispatchers.IO first.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()
        /**
         * Renaming the property getter on the JVM keeps it from clashing with the explicit
         * getOkHttpClient() below, which would otherwise have the same JVM signature.
         */
        @JvmName("okHttpClientValue") get

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = okHttpClient

    /**
     * These URLs are rebuilt from the current server base URL on every access, so a change to the
     * base URL applies to the next request.
     */
    private val URL_LOGIN: URL get() = URL(AppConstants.getServerBaseUrl() + "/accounts/api/v2/user/login")
    private val URL_TOKEN_REFRESH: URL get() = URL(AppConstants.getServerBaseUrl() + "/accounts/api/v2/access-token/refresh")
    private val URL_LOGOUT: URL get() = URL(AppConstants.getServerBaseUrl() + "/accounts/api/v2/user/logout")
    private val URL_SIGN_UP: URL get() = URL(AppConstants.getServerBaseUrl() + "/accounts/api/v2/user/signup")
    private val URL_TOKEN_EXPIRE: URL get() = URL(AppConstants.getServerBaseUrl() + "/accounts/api/v2/access-token/expire")

    /**
     * Builds the "meta" object that every JSON account request carries; deviceInfo falls back to a
     * fixed text when Build.MODEL is null.
     */
    private fun getMetaJsonObject(context: Context, appName: String): JSONObject {
        val json = JSONObject()
        json.put("app", appName)
        json.put("os", "android")
        json.put("version", ContextUtils.threeNumberAppVersionString(context))
        json.put("deviceInfo", Build.MODEL ?: "Unknown Android device")
        return json
    }

    /**
     * doMangledQuery calls this only when the request produced a non-empty body and no earlier
     * error response was set.
     */
    interface ResponseParser {
        fun getResponseFromXml(xml: String): CLZResponse
    }

    enum class QueryType {
        POST
    }

    interface QueryExecutorCallback {
        fun didExecuteQuery(result: String, response: CLZResponse)
    }

    /**
     * Callback form of the query: the query carries its own credentials and is sent mangled
     * without a token, off the main thread; the callback runs on the main thread with the
     * unmangled result XML ("" when there is none). The caller shows its own progress.
     */
    @JvmStatic
    fun executeQuery(
        context: Context,
        url: String,
        query: String,
        queryType: QueryType,
        showProgress: Boolean,
        callback: QueryExecutorCallback?
    ) {
        executeQuery(context, url, query, queryType, showProgress, CLZResponse.DefaultParser(), callback)
    }

    @JvmStatic
    fun executeQuery(
        context: Context,
        url: String,
        query: String,
        queryType: QueryType,
        showProgress: Boolean,
        parser: ResponseParser,
        callback: QueryExecutorCallback?
    ) {
        // doMangledQuery moves the network work to IO and back, so the callback runs on Main. The
        // empty token leaves out the Authorization header, and the null upload adds no file part.
        CoroutineScope(Dispatchers.Main).launch {
            val response = doMangledQuery("", url, query, parser, null)
            callback?.didExecuteQuery(response.result ?: "", response)
        }
    }

    /**
     * doMangledQuery passes formFirst and formSecond as the part name and filename arguments of
     * addFormDataPart, with fileBytes as the part body.
     */
    data class ImageUpload(
        val fileBytes: ByteArray,
        val mimeType: String?,
        val formFirst: String,
        val formSecond: String
    )

    /**
     * Posts a multipart form whose "q" field holds the mangled query, plus an optional file part,
     * then unmangles the reply and parses it. Failures become error responses with code -1 rather
     * than exceptions. An unknown host gives "No internet connection found.", an empty body gives
     * "No data received from server", and a non-empty body that unmangles to "" gives "Invalid
     * server response received". Only an IOException is caught, so other exceptions reach the
     * caller.
     */
    private suspend fun doMangledQuery(
        accessToken: String,
        urlAsString: String,
        query: String,
        parser: ResponseParser,
        upload: ImageUpload?
    ): CLZResponse {
        return withContext(Dispatchers.IO) {
            val bodyBuilder = MultipartBody.Builder()
            bodyBuilder.setType(MultipartBody.FORM)

            val mangledQueryString = CLZStringMangler.mangledString(query)
            bodyBuilder.addFormDataPart("q", mangledQueryString)

            if (CLZApplication.DEBUG) {
                Log.d("Query", "----------------")
                // The token itself is never logged; only whether one was present.
                Log.d("Query", "Token: " + if (accessToken.isNotEmpty()) "<hidden>" else "")
                Log.d("Query", "Url: $urlAsString")
                Log.d("Query", "q: $query")
                Log.d("Query", "mangled: $mangledQueryString")
            }

            upload?.let { imageUpload ->
                val byteArray = imageUpload.fileBytes
                // A null or unparsable mimeType gives a null media type, so the part is sent
                // without a content type.
                val mimeType = imageUpload.mimeType?.toMediaTypeOrNull()
                val requestBody = byteArray.toRequestBody(mimeType)

                bodyBuilder.addFormDataPart(imageUpload.formFirst, imageUpload.formSecond, requestBody)
            }

            val requestBody = bodyBuilder.build()
            val requestBuilder = Request.Builder()
            requestBuilder.url(urlAsString)
            if (accessToken.isNotEmpty()) {
                requestBuilder.header("Authorization", "Bearer ${accessToken}")
            }
            requestBuilder.post(requestBody)
            val request = requestBuilder.build()

            // The raw reply text is kept outside the try so that the checks below can tell an
            // empty reply apart from one that failed to unmangle.
            var responseStringNonRenviniaFailure: String? = null
            var clzResponse: CLZResponse? = null
            try {
                val startMs = System.currentTimeMillis()
                val responseObj = okHttpClient.newCall(request).execute()
                if (CLZApplication.DEBUG) {
                    val endMs = System.currentTimeMillis()

                    Log.d("Query", "query returned in ${endMs - startMs}ms with code ${responseObj.code}")
                }

                // The HTTP status is only logged; any body, whatever the status, is decoded as
                // UTF-8 and goes on to unmangling. A null body becomes an empty string.
                val rawResponse = responseObj.body?.bytes()
                responseStringNonRenviniaFailure = String(rawResponse ?: ByteArray(0), Charsets.UTF_8)

                if (CLZApplication.DEBUG) {
                    Log.d("Query", "result size: ${rawResponse?.size ?: 0} bytes")
                }

                responseObj.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // UnknownHostException is a subclass of IOException, so it has to be tested inside
                // this catch to get its own message.
                clzResponse = if (e is UnknownHostException) {
                    CLZResponse(true, -1, "No internet connection found.", null)
                } else {
                    CLZResponse(e)
                }
            }

            // Starting from "" rather than null means that a network failure leaves the logged
            // response empty.
            var unmangledResponse: String? = ""
            if (clzResponse == null) {
                if (!TextUtils.isEmpty(responseStringNonRenviniaFailure)) {
                    unmangledResponse = CLZStringMangler.unmangledString(responseStringNonRenviniaFailure!!)
                } else {
                    clzResponse = CLZResponse(true, -1, "No data received from server", null)
                }
            }

            // An error set above wins; the parser runs only on a successfully received reply.
            var actualResponse = clzResponse ?: parser.getResponseFromXml(unmangledResponse ?: "")
            val response = unmangledResponse ?: ""

            //couldn't unmangle it, return a generic error
            if (!TextUtils.isEmpty(responseStringNonRenviniaFailure) && TextUtils.isEmpty(response)) {
                // This replaces whatever the parser returned when it was given the empty string.
                actualResponse = CLZResponse(true, -1, "Invalid server response received", response)
            }

            if (CLZApplication.DEBUG) {
                Log.d("Query", "Response: ${if (response.isNotEmpty()) response else responseStringNonRenviniaFailure}")
                Log.d("Query", "----------------")
            }

            actualResponse
        }
    }

    /**
     * Posts the JSON body and expects a top-level "response" object holding a boolean "isError",
     * an optional "code" (-1 when missing) and "message". The raw text and the parsed object are
     * both returned, so callers can read fields such as tokens from the top level. The given token
     * goes into the Bearer header; the refresh and expire calls put the refresh token there.
     */
    suspend fun postJsonRequest(
        jsonObject: JSONObject,
        url: URL,
        accessToken: String
    ): CLZJsonResponse {
        return withContext(Dispatchers.IO) {
            val body = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())

            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.post(body)
            if (accessToken.isNotEmpty()) {
                requestBuilder.header("Authorization", "Bearer ${accessToken}")
            }

            val request = requestBuilder.build()
            if (CLZApplication.DEBUG) {
                Log.d("Query", "----------------")
                Log.d("Query", "Token: " + if (accessToken.isNotEmpty()) "<hidden>" else "")
                Log.d("Query", "Url: $url")
                Log.d("Query", "q: $request")
            }

            try {
                val startMs = System.currentTimeMillis()
                val response = okHttpClient.newCall(request).execute()
                val result = response.body?.string()
                response.close()

                if (CLZApplication.DEBUG) {
                    val endMs = System.currentTimeMillis()
                    Log.d("Query", "query in ${endMs - startMs}ms")

                    Log.d("Query", "Response: $result")
                    Log.d("Query", "----------------")
                }

                // A null or empty body is reported as an error before any JSON parsing is tried.
                if (result.isNullOrEmpty()) {
                    return@withContext CLZJsonResponse(true, -1, "No data received", null, null)
                }

                try {
                    val resultJson = JSONObject(result)

                    // getJSONObject and getBoolean throw JSONException when "response" or
                    // "isError" is missing, so such replies end up in the inner catch along with
                    // malformed JSON.
                    val metaJson = resultJson.getJSONObject("response")

                    val isError = metaJson.getBoolean("isError")
                    val code = JsonUtil.getInt(metaJson, "code") ?: -1
                    val message = JsonUtil.getString(metaJson, "message")

                    return@withContext CLZJsonResponse(isError, code, message, result, resultJson)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return@withContext CLZJsonResponse(true, -1, "Unable to parse response", null, null)
                }
            } catch (e: IOException) {
                e.printStackTrace()

                if (CLZApplication.DEBUG) {
                    Log.d("Query", "Response: ")
                    Log.d("Query", "----------------")
                }

                return@withContext if (e is UnknownHostException) {
                    CLZJsonResponse(true, -1, "No internet connection found.", null, null)
                } else {
                    CLZJsonResponse(true, -1, e.toString(), null, null)
                }
            }
        }
    }

    /**
     * runBlocking holds the calling thread for the whole of mangledQuery, which can mean up to
     * four requests (migration login, query, refresh, retry), each subject to the 15-second
     * timeouts.
     */
    @JvmStatic
    fun querySynchronously(
        context: Context,
        appName: String,
        prefs: Prefs,
        url: String,
        query: String,
        parser: ResponseParser
    ): CLZResponse {
        // Blocks the calling thread until the query has finished
        return runBlocking {
            mangledQuery(context, appName, prefs, url, query, parser)
        }
    }

    /**
     * Runs the optional migrating login, then the query with the stored access token, then reacts
     * to the token error codes. On 402 it refreshes the tokens and retries the query once, and the
     * retry's response is returned as it is. On 401 it clears both tokens. Any login or refresh
     * failure is returned in place of a query response.
     */
    suspend fun mangledQuery(
        context: Context,
        appName: String,
        prefs: Prefs,
        url: String,
        query: String,
        parser: ResponseParser,
        upload: ImageUpload? = null
    ): CLZResponse {
        // If a migrating login is in progress, wait for it to finish before executing the query;
        // otherwise claim the migration when a stored password is still present
        var ownsMigration = false
        // Each pass reads migrationDeferred under the object's lock. The first caller to find it
        // null while a password is stored installs a new one and claims ownership; also returns
        // the old null value, so that caller leaves the loop. Example: calls A and B with a stored
        // password. A claims and logs in, and B awaits. When A clears the deferred, B loops again.
        // If A's login succeeded the password is now "", so B breaks out. If it failed, the
        // password remains, so B claims and tries the migration itself.
        while (true) {
            val pending = synchronized(this) {
                migrationDeferred.also {
                    if (it == null && !prefs.clzPassword.isNullOrEmpty()) {
                        migrationDeferred = CompletableDeferred()
                        ownsMigration = true
                    }
                }
            }
            if (pending == null) break
            pending.await()
        }

        // --- Migration gate ---
        // If the user settings still hold a stored password, exchange it for tokens
        // with a one-time login before executing the actual query.
        if (ownsMigration) {
            // Concurrent queries were signalled above that migration is in progress

            val jsonResponse = logIn(context, appName, prefs.clzUserName, prefs.clzPassword, null, isMigration = true)

            // On failure the query is never sent; the login's JSON response is returned in its
            // place, after the waiting calls are released.
            if (jsonResponse.isError) {
                val errorResponse = jsonResponse
                if (errorResponse.responseCode == ERROR_CODE_LOGIN_FAILED) {
                    QueryExecutor.didEncounterInvalidPassword = true
                }
                // Release waiting queries before returning
                migrationDeferred?.complete(Unit)
                migrationDeferred = null
                return jsonResponse
            }

            // Login succeeded — store the new tokens and remove the password.
            val loginJson = jsonResponse.jsonObject
            // These fields are read from the top level of the login reply, not from its "response"
            // object.
            val newAccessToken = JsonUtil.getString(loginJson, "accessToken")
            val newRefreshToken = JsonUtil.getString(loginJson, "refreshToken")
            val newUsername = JsonUtil.getString(loginJson, "username")

            // The password is left in prefs here, so the next call tries the migration again.
            if (newAccessToken.isNullOrEmpty()) {
                migrationDeferred?.complete(Unit)
                migrationDeferred = null
                return CLZResponse(true, -1, "Invalid login", null)
            }

            // The tokens are written and the password cleared before the waiters are released, so
            // a released call reads the new access token and finds no password to migrate. The
            // username is replaced by the server's value, or "" when the reply lacks one.
            prefs.setAccessToken(newAccessToken)
            prefs.setRefreshToken(newRefreshToken ?: "")
            prefs.clzUserName = newUsername ?: ""
            prefs.clzPassword = ""
            // Release waiting queries after the tokens are written
            migrationDeferred?.complete(Unit)
            migrationDeferred = null
        }
        // --- End migration gate ---

        var accessToken = prefs.accessToken
        // After a 401 has cleared the tokens this is "", and the query goes out without an
        // Authorization header.
        var response = doMangledQuery(accessToken, url, query, parser, upload)
        val responseCode = response.responseCode

        // If the refresh reports an error, its response is returned. If it succeeds without both
        // tokens, both stored tokens are cleared and that response is returned. Only when both new
        // tokens arrive is the query sent a second time.
        if (responseCode == ERROR_CODE_EXPIRED_TOKEN) {
            //Token expired, refresh it!
            val refreshToken = prefs.refreshToken
            val jsonResponse = refreshToken(context, appName, refreshToken)
            val jsonObject = jsonResponse.jsonObject

            if (jsonResponse.isError || jsonObject == null) {
                response = jsonResponse
            } else {
                val newAccessToken: String? = JsonUtil.getString(jsonObject, "accessToken")
                val newRefreshToken: String? = JsonUtil.getString(jsonObject, "refreshToken")

                if (newAccessToken.isNullOrEmpty() || newRefreshToken.isNullOrEmpty()) {
                    prefs.setAccessToken("")
                    prefs.setRefreshToken("")
                    response = jsonResponse
                } else {
                    prefs.setAccessToken(newAccessToken)
                    prefs.setRefreshToken(newRefreshToken)

                    accessToken = prefs.accessToken
                    response = doMangledQuery(accessToken, url, query, parser, upload)
                }
            }
        } else if (responseCode == ERROR_CODE_INVALID_TOKEN) {
            //the token requested doesn't exist, clear it off
            prefs.setAccessToken("")
            prefs.setRefreshToken("")
            // The query's response is returned unchanged; the cleared tokens and the raised flag
            // are what later calls see.
            didEncounterInvalidPassword = true
        } else if (responseCode == 103) {
            // Code 103 raises the flag but keeps the stored tokens.
            didEncounterInvalidPassword = true
        }

        return response
    }

    /**
     * The refresh token is sent as the Bearer token; the body holds only the meta object.
     */
    private suspend fun refreshToken(context: Context, appName: String, refreshToken: String): CLZJsonResponse {
        val json = JSONObject()
        val metaJson = getMetaJsonObject(context, appName)
        json.put("meta", metaJson)
        return postJsonRequest(json, URL_TOKEN_REFRESH, refreshToken)
    }


    /**
     * Stored tokens in prefs are not touched here; this only tells the server.
     */
    suspend fun logOut(context: Context, appName: String, accessToken: String): CLZJsonResponse {
        val json = JSONObject()
        val metaJson = getMetaJsonObject(context, appName)

        json.put("meta", metaJson)

        return postJsonRequest(json, URL_LOGOUT, accessToken)
    }

    /**
     * Like refreshToken, this sends the refresh token in the Authorization header with a meta-only
     * body.
     */
    suspend fun expireToken(context: Context, appName: String, refreshToken: String): CLZJsonResponse {
        val json = JSONObject()
        val metaJson = getMetaJsonObject(context, appName)

        json.put("meta", metaJson)

        return postJsonRequest(json, URL_TOKEN_EXPIRE, refreshToken)
    }

    /**
     * Returns null for non-error responses. Codes 401 and 104 get fixed not-logged-in text; any
     * other code shows the server message, or an empty message when there is none.
     */
    fun getNewGenericErrorDialogForResponse(response: CLZResponse): ThreeButtonDialogFragment? {
        if (!response.isError) {
            return null
        }

        val title: String?
        val message: String

        if (response.responseCode == ERROR_CODE_INVALID_TOKEN || response.responseCode == 104) {
            title = "Not logged in"
            message = "Incorrect username/password combination"
        } else {
            title = "Error"
            message = response.responseMessage ?: ""
        }

        return ThreeButtonDialogFragment.newInstance(title, message)
    }

    /**
     * The password is sent as its MD5 hex digest, with no Authorization header. A successful reply
     * clears didEncounterInvalidPassword but stores no tokens; the migration path in mangledQuery
     * writes them itself. isMigration is sent as the string "true" and is left out otherwise.
     */
    suspend fun logIn(
        context: Context,
        appName: String,
        login: String,
        password: String,
        authCode: String?,
        isMigration: Boolean = false
    ): CLZJsonResponse {
        val json = JSONObject()
        val metaJson = getMetaJsonObject(context, appName)

        json.put("meta", metaJson)
        json.put("username", login)
        json.put("password", DigestUtils.md5Hex(password))

        // Flag logins that migrate a stored password
        if (isMigration) {
            json.put("isMigration", "true")
        }

        // Optional authCode added to the request if present
        if (!authCode.isNullOrEmpty()) {
            json.put("authCode", authCode)
        }

        val response = postJsonRequest(json, URL_LOGIN, "")

        if (!response.isError) {
            didEncounterInvalidPassword = false
        }

        return response
    }

    /**
     * Sends only the email and the meta object, without a token.
     */
    suspend fun signUp(context: Context, appName: String, email: String): CLZJsonResponse {
        val json = JSONObject()
        val metaJson = getMetaJsonObject(context, appName)
        json.put("meta", metaJson)
        json.put("email", email)

        return postJsonRequest(json, URL_SIGN_UP, "")
    }
}
