package com.example.controlacceso.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs one network call and reports it as ApiCallState: LOADING at once, then SUCCESS with the
 * processed (and saved) response, or ERROR with the exception.
 */
abstract class CallUtil<Result, Request> {
    private val result = MutableLiveData<ApiCallState<Result>>()

    abstract suspend fun createCallAsync(): Deferred<Request>
    abstract suspend fun processResponse(response: Request?): Result?
    abstract suspend fun saveCallResults(items: Result?)
    abstract suspend fun loadFromDb(): Result?
    abstract fun shouldFetch(data: Result?): Boolean
    abstract fun useCache(): Boolean

    /** Called on the main thread; the call itself runs on the IO dispatcher, not tied to the caller. */
    suspend fun build(): CallUtil<Result, Request> {
        // Set synchronously, so observers see LOADING before any result is posted from the
        // background. This needs the main thread.
        result.value = ApiCallState(ApiCallState.Status.LOADING, null, null)
        // A fresh scope, so the call is not cancelled when the caller's scope ends.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (useCache()) {
                    val cached = loadFromDb()
                    // With caching on, a cached value that needs no refresh ends the call without
                    // touching the network. That cached value may be null.
                    if (!shouldFetch(cached)) {
                        result.postValue(ApiCallState(ApiCallState.Status.SUCCESS, cached, null))
                        return@launch
                    }
                }
                // saveCallResults runs before SUCCESS is posted, so anything reading the database
                // on SUCCESS sees the saved data.
                val data = processResponse(createCallAsync().await())
                saveCallResults(data)
                result.postValue(ApiCallState(ApiCallState.Status.SUCCESS, data, null))
            } catch (exception: Throwable) {
                // Any failure, including one in loadFromDb, processResponse or saveCallResults,
                // becomes ERROR with no data.
                result.postValue(ApiCallState(ApiCallState.Status.ERROR, null, exception))
            }
        }
        // Returned so callers can chain asLiveData.
        return this
    }

    fun asLiveData(): LiveData<ApiCallState<Result>> = result
}

/** Makes this call's states the source that the observer forwards. */
fun <T> LiveData<ApiCallState<T>>.fetchPolicy(observer: ApiCallObserver<T>) {
    observer.policySource = this
}
