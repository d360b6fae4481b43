/*
 * Lets AppStateConsumer listeners be added to or removed from notices.
 */
package com.example.controlacceso.util

interface AppStateProducer {
    fun registerConsumer(consumer: AppStateConsumer)
    fun unregisterConsumer(consumer: AppStateConsumer)
}
