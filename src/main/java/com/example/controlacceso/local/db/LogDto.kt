package com.example.controlacceso.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An operation log, kept until the server has taken it.
 */
@Entity
data class LogDto(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val ticketId: String?,
    val fecha: String?,
    val habilitacionControlId: String?,
    val usuario: String?,
    val identificadorDispositivo: String?,
    val codigoExpedicion: String?,
    val error: Boolean,
    val mensaje: String?,
    val tipodeError: String?,
    val demora: String?,
    val operacion: String?,
    val modo: String?,
    val sincronizado: Boolean,
    val estadoAcceso: String?
)
