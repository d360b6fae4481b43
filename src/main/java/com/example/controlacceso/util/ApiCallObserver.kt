/*
 * Exposes a single LiveData that keeps the same identity while its underlying API source changes
 * on each build call. build runs on the main thread, where MediatorLiveData requires its source
 * changes. It first detaches the previous policySource, runs fetchPolicy on the IO dispatcher, and
 * then attaches the current policySource so its states reach observers of observable.
 */
package com.example.controlacceso.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApiCallObserver<T> {
    private val _mediatorPolicy = MediatorLiveData<ApiCallState<T>>()
    var policySource: LiveData<ApiCallState<T>> = MutableLiveData<ApiCallState<T>>()

    val observable: LiveData<ApiCallState<T>> get() = _mediatorPolicy

    fun build(launchingScope: CoroutineScope, sourceLiveData: LiveData<ApiCallState<T>>) {
        launchingScope.launch(Dispatchers.Main) {
            _mediatorPolicy.removeSource(policySource)
            withContext(Dispatchers.IO) {
                sourceLiveData.fetchPolicy(this@ApiCallObserver)
            }
            // Forward every state of the source to the observers
            _mediatorPolicy.addSource(policySource) {
                _mediatorPolicy.value = it
            }
        }
    }
}
