/*
 * Holds the body posted for each marked access. Builder copies six fields from a stored Access and
 * leaves out the seat, the holder's details and the local sync flag.
 */
package com.example.controlacceso.local.dtos

import com.example.controlacceso.local.db.Access

/** What the app posts for each access it marked. */
data class AccessDTO(
    val ticketId: Int,
    val estado: String,
    val fechaHora: Long,
    val habilitacionControlId: Int,
    val usuario: String?,
    val ultimoDispositivo: String?
) {
    class Builder(private val access: Access) {
        fun build() = with(access) {
            AccessDTO(ticketId, estado, fechaHora, habilitacionControlId, usuario, ultimoDispositivo)
        }
    }
}
