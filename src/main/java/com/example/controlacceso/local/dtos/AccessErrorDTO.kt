package com.example.controlacceso.local.dtos

/** The server's answer for a posted access it could not take. */
data class AccessErrorDTO(val idTicket: Long, val mensaje: String?)
