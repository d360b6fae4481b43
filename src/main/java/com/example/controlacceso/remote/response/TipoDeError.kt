/*
 * Enum of three error kinds, held as plain constants.
 */
package com.example.controlacceso.remote.response

enum class TipoDeError { ERROR_DE_SISTEMA, NO_EXISTE, ESTADO_ILEGAL }
