/*
 * Enum of reading modes; AccessStatus records the mode a code was read in.
 */
package com.example.controlacceso.remote.response

enum class ReadingMode { INGRESO, SALIDA_TEMPORAL }
