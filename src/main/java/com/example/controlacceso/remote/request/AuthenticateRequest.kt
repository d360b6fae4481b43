/*
 * Login body with the password and user for both authentication calls.
 */
package com.example.controlacceso.remote.request

data class AuthenticateRequest(val password: String, val user: String)
