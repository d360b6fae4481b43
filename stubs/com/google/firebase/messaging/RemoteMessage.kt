// Stand-in for the push-messaging RemoteMessage, which no registry here serves: the data and sender of a push.
package com.google.firebase.messaging

/**
 * Real getData is never null.
 */
class RemoteMessage(val data: Map<String, String>?, val from: String?)
