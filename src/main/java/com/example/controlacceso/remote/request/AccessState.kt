/*
 * Enum of three access states; AccessDao counts INGRESADO as text.
 */
package com.example.controlacceso.remote.request

enum class AccessState { INGRESADO, SALIDA_MOMENTANEA, NO_INGRESADO }
