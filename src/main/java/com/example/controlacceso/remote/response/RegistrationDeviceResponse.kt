/*
 * Holds the server's answer to registerDeviceAsync: the device id and the registration id.
 */
package com.example.controlacceso.remote.response

data class RegistrationDeviceResponse(val idDispositivo: String, val idRegistro: String)
