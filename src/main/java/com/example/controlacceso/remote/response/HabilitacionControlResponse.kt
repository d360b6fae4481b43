package com.example.controlacceso.remote.response

/** A control qualification; the date-times are server strings "yyyy-MM-dd'T'HH:mm:ss". */
data class HabilitacionControlResponse(
    val id: Int,
    val descripcion: String,
    val funcion: Funcion,
    val fechaHoraFuncion: String,
    val fechaHoraDesde: String,
    val fechaHoraHasta: String,
    val permiteReingreso: Boolean
)

/**
 * Read by Gson from the nested funcion object.
 */
data class Funcion(val id: Int, val nombre: String)
