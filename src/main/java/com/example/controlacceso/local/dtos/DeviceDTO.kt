package com.example.controlacceso.local.dtos

/**
 * Holds the device settings the server returns, with sync intervals in seconds.
 */
data class DeviceDTO(
    val segundosSicronizacionLog: Int,
    val segundosSicronizacionAccesos: Int,
    val etiqueta: String?,
    val idRegistro: String?,
    val idDispositivo: String,
    val usaCamara: Boolean
)
