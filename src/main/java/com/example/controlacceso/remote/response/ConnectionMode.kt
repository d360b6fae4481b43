/*
 * Enum naming the two connection modes, ONLINE and OFFLINE, as constants.
 */
package com.example.controlacceso.remote.response

enum class ConnectionMode { ONLINE, OFFLINE }
