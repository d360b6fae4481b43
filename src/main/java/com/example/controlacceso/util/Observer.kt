/*
 * Forwards, through one MediatorLiveData, the values of whichever LiveData was last passed to
 * build. Each build detaches the previous source before adding the new one, so later emissions of
 * a replaced source are dropped.
 */
package com.example.controlacceso.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** ApiCallObserver's counterpart for a plain LiveData: forwards the latest source's values. */
class Observer<T> {
    private val _mediator = MediatorLiveData<T>()
    private var source: LiveData<T>? = null

    val observable: LiveData<T> get() = _mediator

    fun build(launchingScope: CoroutineScope, sourceLiveData: LiveData<T>) {
        // Runs on the main dispatcher because MediatorLiveData sources are added and removed on
        // the main thread.
        launchingScope.launch(Dispatchers.Main) {
            source?.let { _mediator.removeSource(it) }
            source = sourceLiveData
            _mediator.addSource(sourceLiveData) {
                _mediator.value = it
            }
        }
    }
}
