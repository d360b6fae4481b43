/*
 * Fetches the device configuration through AccessRepository and exposes the call's states through
 * a lazily created ApiCallObserver.
 */
package com.example.controlacceso.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.controlacceso.local.dtos.DeviceDTO
import com.example.controlacceso.repository.AccessRepository
import com.example.controlacceso.util.ApiCallObserver
import kotlinx.coroutines.launch

class DeviceViewModel(private val accessRepository: AccessRepository) : ViewModel() {

    val deviceObserver by lazy { ApiCallObserver<DeviceDTO>() }

    fun getDevice(id: String, token: String, version: String, url: String) {
        viewModelScope.launch {
            // The repository call is made inside viewModelScope, and build receives this
            // coroutine's scope to launch in.
            deviceObserver.build(this, accessRepository.getConfigurationAsync(token, id, url))
        }
    }
}
