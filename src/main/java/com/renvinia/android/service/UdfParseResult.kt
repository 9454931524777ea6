package com.renvinia.android.service

sealed class UdfParseResult<out T> {
    data class Success<T>(val value: T) : UdfParseResult<T>()
    /**
     * Failure carries no value, so with the covariant out T one Failure can stand for any
     * UdfParseResult type.
     */
    data class Failure(val message: String) : UdfParseResult<Nothing>()

    /**
     * map and flatMap call transform only on a Success value and return a Failure unchanged, with
     * its message intact.
     */
    fun <R> map(transform: (T) -> R): UdfParseResult<R> {
        return when (this) {
            is Success -> Success(transform(value))
            is Failure -> this
        }
    }

    fun <R> flatMap(transform: (T) -> UdfParseResult<R>): UdfParseResult<R> {
        return when (this) {
            is Success -> transform(value)
            is Failure -> this
        }
    }
}
