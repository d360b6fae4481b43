package com.example.controlacceso.local.dtos

import com.example.controlacceso.local.db.Access
import com.example.controlacceso.remote.response.ReadingMode

/** The result of looking up a read code: the access is null when no ticket has that code. */
class AccessStatus(val mode: ReadingMode, val code: String, val access: Access?) {
    /**
     * True when a ticket with the read code was found.
     */
    fun valid() = access != null
}
