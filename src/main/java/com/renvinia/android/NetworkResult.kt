/*
 * Outcome of a network call: either Success with its data, or Error with a message and an optional
 * code.
 */
package com.renvinia.android

import com.renvinia.android.util.CLZResponse

sealed class NetworkResult<T> {
    class Success<T>(val data: T) : NetworkResult<T>()
    class Error<T>(val message: String?, val code: Int? = null) : NetworkResult<T>() {

        /**
         * A message-only Error gets code -1, not null.
         */
        constructor(message: String) : this(message, -1)

        /**
         * Copies the message and code from the CLZResponse.
         */
        constructor(response: CLZResponse) : this(response.responseMessage, response.responseCode)
    }
}
