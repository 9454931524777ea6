package com.renvinia.android.util

/**
 * Wraps a value sent through LiveData so that it is handled once: the first
 * getContentIfNotHandled returns it, later calls return null.
 */
open class Event<out T>(private val content: T) {

    /**
     * Only getContentIfNotHandled sets this, and it never goes back to false.
     */
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
