package com.example.controlacceso.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A ticket of the selected habilitación, as the server sends it and as it is stored locally.
 */
@Entity
data class Access(
    val asiento: String?,
    val codigoExpedicion: String?,
    val codigoIngreso: String?,
    val documentoBeneficiario: String?,
    var estado: String,
    var fechaHora: Long,
    val fila: String?,
    var habilitacionControlId: Int,
    val funcionId: Int,
    val nombreSector: String?,
    var ultimoDispositivo: String?,
    val nombreBeneficiario: String?,
    val sectorId: Int,
    val socio: Boolean,
    @PrimaryKey val ticketId: Int,
    val tipoDocumentoBeneficario: String?,
    var usuario: String?,
    val syncAcceso: String?,
    var sincronizado: Boolean
)
