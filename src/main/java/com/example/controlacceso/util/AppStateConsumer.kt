/*
 * Methods a listener implements to hear of foreground and background moves.
 */
package com.example.controlacceso.util

interface AppStateConsumer {
    fun movedToForeground()
    fun movedToBackground()
    fun consumerId(): String
}
