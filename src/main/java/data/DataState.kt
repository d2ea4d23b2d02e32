/*
 * Marks a result as loaded, failed with a cause, or still loading.
 */
package data

sealed class DataState<T> {
    data class Success<T>(val data: T) : DataState<T>()
    data class Failure<T>(val reason: Throwable, val data: T?) : DataState<T>()
    data class Loading<T>(val currentData: T? = null) : DataState<T>()
}
