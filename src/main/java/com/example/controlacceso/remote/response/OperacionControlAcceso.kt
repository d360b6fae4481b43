/*
 * Enum listing four access-control operation kinds as plain constants.
 */
package com.example.controlacceso.remote.response

enum class OperacionControlAcceso { ACCESO_SINC_INICIAL, ACCESO_SINC_IDA, INGRESO, SALIDA_MOMENTANEA }
