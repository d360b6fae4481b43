/*
 * Carries a call's status together with its data or its error.
 */
package com.example.controlacceso.util

class ApiCallState<T>(val status: Status, val data: T?, val error: Throwable?) {
    enum class Status { SUCCESS, LOADING, ERROR }
}
